/*
 * Suspends the caller for 3000 ms without blocking its thread.
 */
package com.zenvitec.buzzad.benefit.feed.benefithub.luckybox

import kotlinx.coroutines.delay

internal class LongDelayCoroutine {
    suspend operator fun invoke() {
        delay(3000)
    }
}
