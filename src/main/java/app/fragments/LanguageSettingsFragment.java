/*
 * Hosts an audio language list and a text language list inside a scroll view and lays them out to
 * suit the app's orientation. onViewCreated gives each list its own LanguageListAdapter and a
 * TrackItemClickListener (kind 0 for audio, 1 for text). It then applies the orientation from the
 * last AppOrientationChangeEvent, or 1 when none has been posted. Later orientation events reach
 * the fragment through an EventConsumer2 of kind 4.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.aldevel.android.AldevelApplication;
import com.aldevel.android.R;
import com.aldevel.android.util.ScrollAdaptableListView;
import com.aldevel.android.util.intercom.event.ui.AppOrientationChangeEvent;
import app.party.ui.EventConsumer2;
import events.EventBus;
import android.util.TypedValue;

import java.util.ArrayList;

public class LanguageSettingsFragment extends BaseActionFragment {
  public ScrollAdaptableListView audioList;
  public LinearLayout container;
  public ScrollAdaptableListView textList;
  public ScrollView scrollView;

  @Override
  public final ArrayList getActionViews() {
    // The scroll view and both lists are returned as action views, in that order.
    final ArrayList list = new ArrayList();
    list.add(this.scrollView);
    list.add(this.audioList);
    list.add(this.textList);
    return list;
  }

  /**
   * Orientation 1 stacks the lists at wrap_content height inside the outer scroll. Any other value
   * puts them side by side, each scrolling within a fixed 200 dp height converted with
   * the application context.
   */
  public final void applyOrientation(int orientation) {
    if (orientation == 1) {
      this.container.setOrientation(1);
      this.audioList.setClipToPadding(true);
      this.audioList.setScrolling(false);
      // -2 is WRAP_CONTENT, so each list takes the full height of its rows instead of a fixed one.
      this.audioList.getLayoutParams().height = -2;
      // Changing LayoutParams.height in place does not by itself schedule a new layout, so each
      // list is invalidated and asked to lay out again.
      this.audioList.invalidate();
      this.audioList.requestLayout();
      this.textList.setClipToPadding(true);
      this.textList.setScrolling(false);
      this.textList.getLayoutParams().height = -2;
      this.textList.invalidate();
      this.textList.requestLayout();
    }
    else {
      this.container.setOrientation(0);
      this.audioList.setClipToPadding(false);
      this.audioList.setScrolling(true);
      // At a display density of 2.0, for example, 200 dp becomes 400 px; the int cast drops any
      // fraction.
      this.audioList.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200.0f, AldevelApplication.instance.getApplicationContext().getResources().getDisplayMetrics());
      this.audioList.invalidate();
      this.audioList.requestLayout();
      this.textList.setClipToPadding(false);
      this.textList.setScrolling(true);
      this.textList.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200.0f, AldevelApplication.instance.getApplicationContext().getResources().getDisplayMetrics());
      this.textList.invalidate();
      this.textList.requestLayout();
    }
  }

  @Override
  public final View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(R.layout.fragment_language_settings, viewGroup, false);
  }

  @Override
  public final void onViewCreated(final View view, final Bundle bundle) {
    super.onViewCreated(view, bundle);
    scrollView = view.findViewById(R.id.language_scroll);
    container = view.findViewById(R.id.language_container);
    audioList = view.findViewById(R.id.language_audio_list);
    // The true flag makes this the audio adapter, and the fragment reference gives the adapter its
    // Context for building rows.
    this.audioList.setAdapter(new LanguageListAdapter(this, true));
    this.textList = (ScrollAdaptableListView)view.findViewById(R.id.language_text_list);
    this.textList.setAdapter(new LanguageListAdapter(this, false));
    this.audioList.setOnItemClickListener(new TrackItemClickListener(this, 0));
    this.textList.setOnItemClickListener(new TrackItemClickListener(this, 1));
    // Reading the last posted event lets the first layout match an orientation change that
    // happened before this view existed.
    AppOrientationChangeEvent lastEvent = (AppOrientationChangeEvent) EventBus.getBus().getLastEvent(AppOrientationChangeEvent.class);
    // Without any event, orientation 1 selects the stacked layout.
    int orientation = 1;
    if (lastEvent != null) {
      orientation = lastEvent.getOrientation();
    }
    this.applyOrientation(orientation);
    // Later orientation changes are handled by an EventConsumer2 of kind 4, registered against the
    // activity.
    EventBus.getBus().observe(this.getActivity(), AppOrientationChangeEvent.class, new EventConsumer2(this, 4));
  }
}
