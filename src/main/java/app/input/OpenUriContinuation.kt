/*
 * Suspending InputDispatcher extension that calls openUri(uri) inside a with(handler) scope and
 * returns Unit.
 */
package app.input

import android.net.Uri

internal suspend fun InputDispatcher.openUriContinuation(uri: Uri): Unit = with(handler) {

    openUri(uri)
}
