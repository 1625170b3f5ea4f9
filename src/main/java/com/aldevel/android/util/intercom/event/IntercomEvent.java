/*
 * Common abstract base for every event type in these files; it holds no state of its own.
 */
package com.aldevel.android.util.intercom.event;

// 对讲机事件
public abstract class IntercomEvent {
    public IntercomEvent() {}
}
