/*
 * Key/value pair for the query; its Object value becomes text only when toQueryString concatenates
 * it.
 */
package app.request;

public class RequestParam {
    private String key;
    private Object value;

    public RequestParam(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

}
