/*
 * Result codes carrying a display message, which toString returns instead of the constant name.
 */
package app.reward.quiz;

public enum ResultCode {
    SUCCESS("Success"),
    UNKNOWN_ERROR("Unknown Failure"),
    CANCELLED("Canceled"),
    INTERNAL_ERROR("Internal Error"),
    NETWORK_NOT_AVAILABLE("Network Not Available"),
    NETWORK_TIMEOUT("Network Timeout");

    private final String message;
    ResultCode(String message) {
        this.message = message;
    }

    /**
     * Matches text against each message exactly, then maps case-insensitive "ok" to SUCCESS and
     * null or anything else to UNKNOWN_ERROR; "Network Timeout" gives NETWORK_TIMEOUT but
     * "NETWORK_TIMEOUT" gives UNKNOWN_ERROR.
     */
    public static ResultCode from(String text) {
        for (ResultCode code: ResultCode.values()) {
            if (code.toString().equals(text)) {
                return code;
            }
        }
        if (text == null) {
            return ResultCode.UNKNOWN_ERROR;
        } else if ("ok".equalsIgnoreCase(text)) {
            return ResultCode.SUCCESS;
        } else if ("error".equalsIgnoreCase(text)) {
            return ResultCode.UNKNOWN_ERROR;
        } else {
            return ResultCode.UNKNOWN_ERROR;
        }
    }

    @Override
    public String toString() {
        return message;
    }
}
