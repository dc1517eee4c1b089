/*
 * Receives a request's response data together with its ResultCode.
 */
package app.reward.quiz;

public interface ResultCallback {
	public abstract void onResult(Object data, ResultCode resultCode);
}
