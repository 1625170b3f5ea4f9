/*
 * Holds one replay wireframe for its owning listener, along with dirty, sent and closed flags. All
 * flags start false and the wireframe starts null.
 */
package app.runner;

import com.posthog.internal.replay.RRWireframe;

public final class WireframeState {
    public final TriggerCloseListener owner;
    public RRWireframe wireframe;
    public boolean dirty;
    public boolean sent;
    public boolean closed;

    public WireframeState(TriggerCloseListener owner) {
        this.owner = owner;
        this.dirty = false;
        this.sent = false;
        this.closed = false;
        this.wireframe = null;
    }
}
