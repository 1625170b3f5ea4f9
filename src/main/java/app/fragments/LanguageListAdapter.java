/*
 * Supplies the rows of one language list, either audio tracks or text tracks, and remembers which
 * option is selected so that its row is drawn as selected. refresh rebuilds the options and the
 * selection from TrackManager's per-context track sets and the player's current track selections.
 * For the special-cased provider, it instead reads the last CrunchyrollAudioLanguageEvent on the
 * bus. The constructor calls refresh once and then subscribes PreferenceChangeListener instances.
 * Those listeners call refresh again and walk the observers that this adapter collects through
 * registerDataSetObserver.
 */
package app.fragments;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.R;
import com.aldevel.android.party.TrackManager;
import com.aldevel.android.party.TrackOption;
import com.aldevel.android.util.intercom.event.player.PlayerAudioOrTextTracksChangeEvent;
import com.aldevel.android.util.intercom.event.player.PreferredAudioLanguageChangeEvent;
import com.aldevel.android.util.intercom.event.player.PreferredTextLanguageChangeEvent;
import com.aldevel.android.util.intercom.event.provider.CrunchyrollAudioLanguageEvent;
import events.EventBus;
import provider.Provider;
import widgets.LanguageItemView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class LanguageListAdapter implements ListAdapter {
  /**
   * Options shown, copied from a Set, so row order follows that set's iteration order rather than
   * any sort; refresh replaces the whole list each time.
   */
  public ArrayList languages;
  /**
   * True for the audio list and false for the text list; fixed at construction, it picks both the
   * refresh branch and which preference event is subscribed.
   */
  public final boolean audioOnly;
  /**
   * DataSetObserver instances registered by the list view; this class only stores them, and
   * PreferenceChangeListener walks this list after each refresh.
   */
  public final ArrayList observers;
  /**
   * Option whose row is drawn selected; null marks no row, as happens on the special-cased
   * provider before its language event has been posted.
   */
  public TrackOption selectedLanguage;
  public final LanguageSettingsFragment fragment;

  public LanguageListAdapter(final LanguageSettingsFragment fragment, boolean audioOnly) {
    this.fragment = fragment;
    this.audioOnly = audioOnly;
    this.languages = new ArrayList();
    observers = new ArrayList();
    // Fills languages and selectedLanguage before the list first asks for rows; the subscriptions
    // below keep them current afterwards.
    refresh();
    if (audioOnly) {
      // Kind 0 makes the listener refresh and then take the event's language as the selection,
      // overriding what refresh read from the player.
      EventBus.getBus().subscribe(PreferredAudioLanguageChangeEvent.class, new PreferenceChangeListener(this, 0));
    }
    else {
      EventBus.getBus().subscribe(PreferredTextLanguageChangeEvent.class, new PreferenceChangeListener(this, 1));
    }
    // Both the audio and text adapters follow player track changes; kind 2 refreshes without
    // overriding the selection from an event.
    EventBus.getBus().subscribe(PlayerAudioOrTextTracksChangeEvent.class, new PreferenceChangeListener(this, 2));
  }

  public final void refresh() {
    // Text branch: the selection is the first track selection whose first format has a text MIME
    // type, an id and a language; OFF_OPTION stands when no slot matches.
    if (!audioOnly) {
      // An application context with no entry yields an empty list instead of null.
      Set textTrackSet = (Set)TrackManager.textTracks.getOrDefault(AldevelApplication.instance.getApplicationContext(), new HashSet());
      this.languages = new ArrayList(textTrackSet);
      ExoPlayer exoPlayer = TrackManager.getPlayer(AldevelApplication.instance.getApplicationContext());
      TrackOption off = TrackManager.OFF_OPTION;
      for (int i = 0; i < exoPlayer.getCurrentTrackSelections().length; ++i) {
        // Slots with no active selection are null and skipped, and only format 0 of each selection
        // is inspected.
        if (exoPlayer.getCurrentTrackSelections().get(i) != null) {
          Format format = exoPlayer.getCurrentTrackSelections().get(i).getFormat(0);
          if (TrackManager.isTextMime(format.sampleMimeType) && format.id != null && format.language != null) {
            off = TrackManager.toTrackOption(format);
            break;
          }
        }
      }
      this.selectedLanguage = off;
      return;
    }
    else {
      // Any provider other than the special-cased one reads audio tracks the same way as text,
      // matching the first format whose MIME type contains "audio".
      if (!Provider.getSelectedProvider().getUpperCaseId().equalsIgnoreCase("crunchyroll")) {
        Set audioTrackSet = (Set)TrackManager.audioTracks.getOrDefault(AldevelApplication.instance.getApplicationContext(), new HashSet());
        this.languages = new ArrayList(audioTrackSet);
        ExoPlayer exoPlayer2 = TrackManager.getPlayer(AldevelApplication.instance.getApplicationContext());
        TrackOption off2 = TrackManager.OFF_OPTION;
        for (int j = 0; j < exoPlayer2.getCurrentTrackSelections().length; ++j) {
          if (exoPlayer2.getCurrentTrackSelections().get(j) != null) {
            Format format2 = exoPlayer2.getCurrentTrackSelections().get(j).getFormat(0);
            if (format2.sampleMimeType.contains("audio") && format2.id != null && format2.language != null) {
              off2 = TrackManager.toTrackOption(format2);
              break;
            }
          }
        }
        this.selectedLanguage = off2;
        return;
      }
      else {
        // With no such event posted yet, the list is empty and selectedLanguage is null, so
        // getView marks no row.
        if (EventBus.getBus().getLastEvent(CrunchyrollAudioLanguageEvent.class) == null) {
          this.languages = new ArrayList();
          this.selectedLanguage = null;
          return;
        }
        else {
          // Options are the keys of the event's language map; TrackItemClickListener later looks
          // up the chosen key's value and passes it to playViewable.
          Set crunchyrollLanguages = ((CrunchyrollAudioLanguageEvent) EventBus.getBus().getLastEvent(CrunchyrollAudioLanguageEvent.class)).getTrackLanguageHashMap().keySet();
          Set trackOptionSet = new HashSet(crunchyrollLanguages);
          this.languages = new ArrayList(trackOptionSet);
          this.selectedLanguage = ((CrunchyrollAudioLanguageEvent) EventBus.getBus().getLastEvent(CrunchyrollAudioLanguageEvent.class)).getSelectedLanguage();
          return;
        }
      }
    }
  }

  @Override
  public final boolean areAllItemsEnabled() { return true; }

  @Override
  public final int getCount() { return languages.size(); }

  @Override
  public final Object getItem(final int position) { return languages.get(position); }

  @Override
  public final long getItemId(final int position) {
    // Ids come from TrackOption.hashCode, so any two options with equal hashes share an id.
    return ((TrackOption)languages.get(position)).hashCode();
  }

  @Override
  public final int getItemViewType(int position) { return 0; }

  @Override
  public final View getView(final int position, final View view, final ViewGroup viewGroup) {
    // Builds a new row on every call from the position alone; the recycled view passed in is not
    // used.
    final Context context = fragment.getContext();
    LanguageItemView languageView = new LanguageItemView(context);
    final int verticalPadding = (int)languageView.getResources().getDimension(R.dimen.language_row_vertical_padding);
    final int horizontalPadding = (int)languageView.getResources().getDimension(R.dimen.language_row_horizontal_padding);
    languageView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; on the next lines, orientation 0 is horizontal
    // and gravity 16 is CENTER_VERTICAL.
    languageView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    languageView.setOrientation(0);
    languageView.setGravity(16);
    ShapeableImageView imageView = new ShapeableImageView(context);
    languageView.iconView = imageView;
    float dimension2 = languageView.getResources().getDimension(R.dimen.language_icon_size);
    int iconMarginEnd = (int)languageView.getResources().getDimension(R.dimen.language_row_horizontal_padding);
    // The icon is a square of language_icon_size, with an end margin equal to the row's horizontal
    // padding to separate it from the label.
    final ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams((int)dimension2, (int)dimension2);
    marginLayoutParams.setMarginEnd(iconMarginEnd);
    imageView.setLayoutParams(new LinearLayout.LayoutParams(marginLayoutParams));
    // rounded to a circle: every corner gets half the icon size
    dimension2 /= 2.0f;
    ShapeAppearanceModel shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED, dimension2).build();
    imageView.setShapeAppearanceModel(shapeAppearanceModel);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    imageView.setImageResource(R.drawable.language_icon);
    languageView.addView(imageView);
    final TextView labelView = new TextView(context);
    languageView.labelView = labelView;
    labelView.setTextAppearance(R.style.uib_language_label);
    languageView.addView(labelView);
    // Reset first, so a null selection leaves the row unselected; otherwise the row is selected
    // only when its option equals selectedLanguage.
    languageView.setSelected(false);
    final TrackOption selectedLanguage = this.selectedLanguage;
    if (selectedLanguage != null) {
      languageView.setSelected(selectedLanguage.equals(this.languages.get(position)));
    }
    // The label shows the option's name field.
    languageView.setText(((TrackOption)this.languages.get(position)).name);
    return languageView;
  }

  @Override
  public final int getViewTypeCount() { return 1; }

  @Override
  public final boolean hasStableIds() { return true; }

  @Override
  public final boolean isEmpty() { return languages.isEmpty(); }

  @Override
  public final boolean isEnabled(final int position) { return true; }

  @Override
  public final void registerDataSetObserver(final DataSetObserver dataSetObserver) { observers.add(dataSetObserver); }

  @Override
  public final void unregisterDataSetObserver(final DataSetObserver dataSetObserver) { observers.remove(dataSetObserver); }
}
