/*
 * Waits three seconds on the IO dispatcher, then switches to the main dispatcher to dismiss the
 * dialog and notify the view model.
 */
package com.zenvitec.buzzad.benefit.feed.benefithub.luckybox

import android.app.Dialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ConsecutiveRewardCoroutine(
    private val dialog: Dialog,
    private val activity: LuckyBoxActivity
) {

    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            LongDelayCoroutine().invoke()
        }
        withContext(Dispatchers.Main) {
            DismissDialogAction(dialog, activity).invoke()
        }
    }

}
