/*
 * Suspends the caller for 1000 ms without blocking its thread.
 */
package com.zenvitec.buzzad.benefit.feed.benefithub.luckybox

import kotlinx.coroutines.delay

internal class ShortDelayCoroutine {
    suspend operator fun invoke() {
        delay(1000)
    }
}
