/*
 * Suspending InputDispatcher extension that calls reset() inside a with(handler) scope; its return
 * type is inferred from that call's result.
 */
package app.input

internal suspend fun InputDispatcher.resetContinuation() = with(handler) {

    reset()
}
