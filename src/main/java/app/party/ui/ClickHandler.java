/*
 * Handles clicks by kind: kind 0 counts rapid taps on a list of timestamps, and any other kind
 * turns the payload telemetry item into JSON with the target Gson and posts it for a dialog.
 */
package app.party.ui;

import android.app.AlertDialog;
import android.view.View;

import app.util.ClipboardUtil;
import com.google.gson.Gson;
import com.aldevel.android.telemetry.model.TelemetryItem;
import com.aldevel.android.util.intercom.event.ui.ShowTelemetryItemDialogEvent;

import events.EventBus;

import java.util.List;

public final class ClickHandler implements View.OnClickListener {

	public final Object target, payload;


	public ClickHandler(final Object target, final Object payload, final int kind) {
		this.kind = kind;
		this.target = target;
		this.payload = payload;
	}

	public final int kind;

	@Override
	public final void onClick(View v) {
		switch (this.kind) {
		case 0:  {
			final long currentTime = System.currentTimeMillis();
			final List list = (List) this.target;
			list.removeIf(new RecentTapFilter(currentTime));
			list.add(currentTime);
			// Taps older than 1500 ms were just dropped, so taps at 0, 300, 600, 900 and 1200 ms
			// reach five and open the prompt; clearing the list restarts the count. A lone tap
			// copies the payload user ID.
			if (list.size() >= 5) {
				list.clear();
				new AlertDialog.Builder(v.getContext()).setTitle("Debug Mode").setMessage("Would you like to enable debug mode?").setPositiveButton("Yes", new LoggingConsentListener(2)).setNegativeButton("No", new LoggingConsentListener(3)).show();
			} else if (list.size() == 1) {
				ClipboardUtil.copy((String) this.payload, "User ID copied.");
			}

			return;
		}
		default:  {
			EventBus.getInstance().post(new ShowTelemetryItemDialogEvent(((Gson) this.target).toJson((TelemetryItem) this.payload)));
			return;
		}
		}
	}
}
