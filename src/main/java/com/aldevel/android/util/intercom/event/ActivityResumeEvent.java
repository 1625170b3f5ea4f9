/*
 * Stateless event for an activity resume; its type alone carries the meaning.
 */
package com.aldevel.android.util.intercom.event;

// 恢复
public class ActivityResumeEvent extends IntercomEvent {
    public ActivityResumeEvent() {}
}
