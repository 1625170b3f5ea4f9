/*
 * Suspending InputDispatcher extension that calls dispatchEvent(uri, event) inside a with(handler)
 * scope.
 */
package app.input

import android.net.Uri
import android.view.InputEvent

internal suspend fun InputDispatcher.dispatchEventContinuation(uri: Uri, event: InputEvent): Unit = with(handler) {

    dispatchEvent(uri, event)
}
