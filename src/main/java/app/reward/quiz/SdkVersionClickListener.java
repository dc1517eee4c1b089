package app.reward.quiz;

import android.widget.Toast;

/**
 * SDK 버전 10회 클릭 시 토스트 표시
 */
public final class SdkVersionClickListener implements android.view.View.OnClickListener {
    public final QuizListDialog owner;

    public SdkVersionClickListener(QuizListDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(android.view.View v) {
        QuizListDialog dlg = owner;
        // Clicks 10, 20 and 30 each show the toast and reset versionClickCount.
        dlg.versionClickCount++;
        if (dlg.versionClickCount % 10 == 0) {
            dlg.versionClickCount = 0;
            Toast.makeText(dlg.activity, "SDK VERSION : 1.0.32", Toast.LENGTH_SHORT).show();
        }
    }
}
