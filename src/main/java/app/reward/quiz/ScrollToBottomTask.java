/*
 * Scrolls the host's scroll view down to the bottom edge of its container group, as a Runnable
 * meant to be posted.
 */
package app.reward.quiz;

public final class ScrollToBottomTask implements Runnable {
    public final FocusScrollListener host;

    public ScrollToBottomTask(FocusScrollListener host) {
        this.host = host;
    }

    @Override
    public final void run() {
        FocusScrollListener host = this.host;
        host.scrollView.scrollTo(0, host.containerGroup.getBottom());
    }
}
