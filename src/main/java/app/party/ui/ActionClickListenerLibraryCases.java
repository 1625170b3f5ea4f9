package app.party.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.chunks.ChunkKind;
import app.dialogs.DialogHolder;
import app.events.EventBus;
import app.fieldicons.ClearableField;
import app.fieldicons.EntryAnimator;
import app.fieldicons.PasswordVisibilityHolder;
import app.formatting.StringFormatter;
import app.fragments.ConfirmDialogFragment;
import app.fragments.TwoButtonFragment;
import app.media.MediaUtil;
import app.player.PlayerAccess;
import app.playerui.AnimatedPanel;
import app.playerui.ControlViewHolder;
import app.playerui.ControlsHolder;
import app.playerui.PlayerControls;
import app.strings.StringUtil;
import app.tracks.TrackSelectionBuilder;
import app.tracks.TrackSelectionParameters;
import app.util.FragmentNav;
import com.google.android.exoplayer2.Player;
import com.aldevel.android.FullscreenActivity;
import com.aldevel.android.R;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.party.ActiveSessionHolder;
import com.aldevel.android.party.WatchParty;
import com.aldevel.android.util.intercom.event.provider.SelectedProviderChangeEvent;
import com.aldevel.android.util.intercom.event.ui.ShowServiceSwitchDialogEvent;
import com.aldevel.android.util.intercom.event.ui.TriggerDialogCloseAnimationEvent;
import com.aldevel.android.views.ToggleSwitchView;
import provider.Provider;

import java.util.Objects;

/**
 * Shared click handler; the kind picks the branch and fixes the payload's runtime type, so a wrong
 * pairing fails with a ClassCastException on click.
 */
// Library bodies that R8 had merged into ActionClickListener; nothing of the app reaches them. Left out of the build.
class ActionClickListenerLibraryCases implements View.OnClickListener {

    /**
     * kind picks the branch in onClick; 14 and any value not handled by a case reach the default
     * password-visibility branch.
     */
    public final int kind;
    public final Object payload;

    public ActionClickListenerLibraryCases(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {

        Object payload = this.payload;

        switch (this.kind) {

            case 8: {
                com.google.android.material.datepicker.k_2 host = (com.google.android.material.datepicker.k_2) payload;
                host.h();
                throw null;
            }

            case 9: {
                // Case 9 passes the payload itself as PlayerControls, unlike cases 10 and 12,
                // which take a ControlsHolder and read its controls.
                PlayerControls.resetState((PlayerControls) payload);
                return;
            }

            case 10: {
                // With no player attached, the tap does nothing and the popup stays open.
                PlayerControls host = ((ControlsHolder) payload).controls;
                Player player = host.player;
                if (player != null) {
                    PlayerAccess pa = (PlayerAccess) player;
                    // Track settings are changed only when the player reports command 29 as
                    // available; otherwise the tap leaves the popup open.
                    if (pa.isCommandAvailable(29)) {
                        // The player's current parameters are the base, so only the settings
                        // changed below differ from what it already uses.
                        TrackSelectionParameters params = host.player.getTrackSelectionParameters();
                        Player target = host.player;
                        int flags = MediaUtil.mediaFlags;
                        // getClass() throws a NullPointerException here if the player returned no
                        // parameters, before any builder is made.
                        params.getClass();
                        TrackSelectionBuilder builder = new TrackSelectionBuilder(params);
                        builder.setDisabledTrackType(1);
                        builder.setPreferredTrackType(1);
                        target.setTrackSelectionParameters(builder.build());
                        String label = host.getResources().getString(R.string.speed_default);
                        // Slot 1 of the labels shows the default-speed string after this reset.
                        host.labelsHolder.labels[1] = label;
                        host.popup.dismiss();
                    }
                }
                return;
            }

            case 11: {
                ControlViewHolder host = (ControlViewHolder) payload;
                int position = host.getAdapterPosition();
                PlayerControls controls = host.controls;
                View anchor = controls.anchorView;

                // Adapter rows 0 and 1 map to the two options; any other row, including
                // NO_POSITION, just closes the popup.
                if (position == 0) {
                    // getClass() throws if the anchor view is null, before selectOption runs.
                    anchor.getClass();
                    controls.selectOption(controls.firstOption, anchor);
                } else if (position == 1) {
                    anchor.getClass();
                    controls.selectOption(controls.secondOption, anchor);
                } else {
                    controls.popup.dismiss();
                }
                return;
            }

            case 12: {
                PlayerControls host = ((ControlsHolder) payload).controls;
                Player player = host.player;
                if (player != null) {
                    PlayerAccess pa = (PlayerAccess) player;
                    if (pa.isCommandAvailable(29)) {
                        TrackSelectionParameters params = host.player.getTrackSelectionParameters();
                        Player target = host.player;
                        params.getClass();
                        TrackSelectionBuilder builder = new TrackSelectionBuilder(params);
                        builder.setDisabledTrackType(3);
                        // Unlike case 10, overrides are cleared here and no label slot is changed.
                        builder.clearOverrides();
                        target.setTrackSelectionParameters(builder.build());
                        host.popup.dismiss();
                    }
                }
                return;
            }

            case 13: {
                AnimatedPanel host = (AnimatedPanel) payload;
                // State is reset before either animator starts, so a new animation begins from a
                // known state.
                host.reset();
                // Only the two pin buttons start an animation; any other view id leaves the panel
                // just reset.
                if (view.getId() == R.id.show_pin_button) {
                    host.showAnimator.start();
                } else if (view.getId() == R.id.hide_pin_button) {
                    host.hideAnimator.start();
                }
                return;
            }

            case 15: {
                ClearableField host = (ClearableField) payload;
                EditText field = host.input;
                // With no input field, nothing is cleared and onTextCleared is not called.
                if (field != null) {
                    Editable text = field.getText();
                    if (text != null) {
                        text.clear();
                    }
                    // onTextCleared runs even when getText() returned null and nothing was
                    // cleared.
                    host.onTextCleared();
                }
                return;
            }

            case 16: {
                EntryAnimator host = (EntryAnimator) payload;
                host.playEntry();
                return;
            }

            default: {
                // Every kind not handled above lands here, so the payload must be a
                // PasswordVisibilityHolder.
                PasswordVisibilityHolder host = (PasswordVisibilityHolder) payload;
                TextView field = host.passwordField;
                if (field != null) {
                    // The cursor is saved because changing the transformation method moves the
                    // selection; a negative value means there is none.
                    int cursorIndex = field.getSelectionEnd();
                    if (field != null
                            && field.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        // A null transformation shows the text in plain form; the next tap puts
                        // the password mask back.
                        field.setTransformationMethod(null);
                    } else {
                        field.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (cursorIndex >= 0) {
                        field.setSelection(cursorIndex);
                    }
                    // Called only when the field exists, after the cursor has been restored.
                    host.onVisibilityChanged();
                }
                return;
            }
        }
    }
}
