/*
 * Closes the consecutive-reward dialog, then tells the view model that the consecutive reward is
 * finished.
 */
package com.zenvitec.buzzad.benefit.feed.benefithub.luckybox

import android.app.Dialog

internal class DismissDialogAction(
    private val dialog: Dialog,
    private val activity: LuckyBoxActivity
) {

    operator fun invoke() {
        dialog.dismiss()
        activity.viewModel.onConsecutiveRewardComplete()
    }

}
