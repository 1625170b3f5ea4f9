/*
 * Stateless event for showing the loading overlay on the player.
 */
package com.aldevel.android.util.intercom.event.player;

import com.aldevel.android.util.intercom.event.IntercomEvent;

// 显示加载播放器覆盖
public class ShowLoadingPlayerOverlayEvent extends IntercomEvent {
    public ShowLoadingPlayerOverlayEvent() {}
}
