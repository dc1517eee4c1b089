package app.reward.quiz;

/**
 * 완료 콜백 인터페이스
 */
public interface DoneCallback {
    /**
     * Called when the awaited work finishes; AnimationEndListener calls it when an animation ends.
     */
    void onDone();
}
