/*
 * Adds a side-chat overlay to the player controls: a panel whose alpha moves opposite to the
 * controls, and a small feed of the latest party messages. bindViews looks up the panel views and
 * the inherited control views. onViewCreated reads the last side-chat toggle event to set
 * sideChatHidden and the toggle arrow, wires the three panel icons to PanelClickListener, and
 * shows any message already held in pendingParty. showPartyMessage builds one row per message,
 * keeps the feed short and starts a slide animation. fadeAnimator2 is shared by both fade methods,
 * so cancelFade stops whichever fade started last.
 */
package app.party.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.shim.ConsumingTouchListener;
import app.core3.AvatarUrlResolver;
import events.EventBus;
import com.aldevel.android.R;
import com.aldevel.android.party.ChatMessage;
import com.aldevel.android.util.intercom.event.ui.HubPartyFragmentSideChatToggleEvent;
import com.aldevel.android.views.MemberIconView;
import widgets.MemberRowView;

public class ChatFragment extends PlayerControlsFragment {

    /**
     * Panel whose alpha the fade methods animate; it must be bound before either fade method runs.
     */
    public FrameLayout overlayFrame;
    public AppCompatImageView toggleIcon;
    public AppCompatImageView leftIcon;
    public AppCompatImageView rightIcon;
    public LinearLayout sideChatContainer;
    public LinearLayout messageContainer;

    /**
     * True only when the last toggle event asked to close the side chat; with no event posted it
     * stays false and the side chat counts as open.
     */
    public boolean sideChatHidden = false;

    /**
     * Reassigned by every fade call, so only the most recent fade can be cancelled through it.
     */
    public ObjectAnimator fadeAnimator2;
    public ObjectAnimator hideAnimator;
    /**
     * At most one slide runs at a time, because showPartyMessage cancels a running one before
     * starting the next.
     */
    public ValueAnimator slideAnimator;

    /**
     * Shown by onViewCreated if it is set when the view is created.
     */
    public ChatMessage pendingParty;

    @Override
    public final void fadeOutControls() {
        // When the controls fade out, the overlay fades back in, but only while the side chat is
        // hidden; otherwise the overlay keeps its current alpha. Starting from getAlpha() avoids a
        // jump if an earlier fade was cut short.
        super.fadeOutControls();
        if (sideChatHidden) {
            fadeAnimator2 = ObjectAnimator.ofFloat(overlayFrame, "alpha", new float[]{overlayFrame.getAlpha(), 1f});
            fadeAnimator2.start();
        }
    }

    @Override
    public final void fadeInControls() {
        // The overlay fades to fully transparent whatever sideChatHidden is, so it is never faded
        // in alongside the controls.
        super.fadeInControls();
        fadeAnimator2 = ObjectAnimator.ofFloat(overlayFrame, "alpha", new float[]{overlayFrame.getAlpha(), 0f});
        fadeAnimator2.start();
    }

    @Override
    public final void cancelFade() {
        super.cancelFade();
        // fadeAnimator2 is null until a fade method has run, hence the check.
        if (fadeAnimator2 != null && fadeAnimator2.isRunning()) {
            fadeAnimator2.cancel();
        }
    }

    @Override
    public final void bindViews(View view) {
        // If messageContainer is not found, showPartyMessage returns early and drops the message.
        overlayFrame = view.findViewById(R.id.chat_msg_panel_overlay);
        messageContainer = view.findViewById(R.id.chat_msg_placeholder);
        toggleIcon = view.findViewById(R.id.chat_msg_panel_toggle);
        leftIcon = view.findViewById(R.id.chat_msg_panel_left);
        rightIcon = view.findViewById(R.id.chat_msg_panel_right);
        overlay = view.findViewById(R.id.video_overlay);
        timeText = view.findViewById(R.id.txt_time);
        durationText = view.findViewById(R.id.txt_duration);
        playButton = view.findViewById(R.id.btn_play);
        previousButton = view.findViewById(R.id.btn_previous);
        nextButton = view.findViewById(R.id.btn_next);
        loadingDots = view.findViewById(R.id.loading_dots);
        rewindButton = view.findViewById(R.id.btn_rewind);
        seekBarContainer = view.findViewById(R.id.seekbar_container);
        progressTrack = view.findViewById(R.id.progress_track);
        thumb = view.findViewById(R.id.thumb);
        skipLayout = view.findViewById(R.id.skip_layout);
        forwardButton = view.findViewById(R.id.btn_forward);
        zoomButton = view.findViewById(R.id.btn_zoom);
        loopLayout = view.findViewById(R.id.loop_layout);
        chapterLabel = view.findViewById(R.id.txt_loop_label);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false, so the fragment machinery attaches the inflated view itself.
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Takes the most recent toggle event posted on the bus, if there is one, so the panel
        // opens in the state last requested.
        HubPartyFragmentSideChatToggleEvent event = (HubPartyFragmentSideChatToggleEvent) EventBus.getInstance().getLastEvent(HubPartyFragmentSideChatToggleEvent.class);
        sideChatHidden = event != null && !event.isShouldOpen();
        if (sideChatHidden) {
            // Back arrow while hidden, forward arrow while open.
            toggleIcon.setImageResource(R.drawable.baseline_arrow_back_ios_new_24);
        } else {
            toggleIcon.setImageResource(R.drawable.round_arrow_forward_ios_24);
        }
        // Looked up here rather than in bindViews; getView() returns the view just created.
        sideChatContainer = getView().findViewById(R.id.hub_panel_overlay);

        // The listener's second argument picks the action: 0 for the toggle, 1 for the left icon
        // and 2 for the right icon.
        toggleIcon.setOnClickListener(new PanelClickListener(this, 0));

        leftIcon.setOnTouchListener(new ConsumingTouchListener(2));
        leftIcon.setOnClickListener(new PanelClickListener(this, 1));
        rightIcon.setOnTouchListener(new ConsumingTouchListener(2));
        rightIcon.setOnClickListener(new PanelClickListener(this, 2));
        if (pendingParty != null) {
            showPartyMessage(pendingParty);
        }
    }

    /**
     * Adds one row (avatar and single-line text) for a party message and slides it in. System
     * messages take the system text style; a message without text shows the GIF
     * preview string.
     */
    public final void showPartyMessage(ChatMessage party) {

        // Null until bindViews has run; the message is then dropped, not stored in pendingParty.
        if (messageContainer == null) {
            return;
        }
        Context context = getContext();
        MemberRowView view = new MemberRowView(context);
        ViewGroup.LayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        view.setOrientation(LinearLayout.HORIZONTAL);

        // The avatar URL comes from the message's userIcon, and the icon size comes from the
        // member_icon_size dimension.
        MemberIconView icon = new MemberIconView(context, AvatarUrlResolver.resolve(party.userIcon),
                R.dimen.member_icon_size);
        view.addView(icon);
        TextView msg = new TextView(context);
        if (party.isSystemMessage) {
            // The color and the 12sp size set below are applied after this style, so they override
            // whatever the style sets for those values.
            msg.setTextAppearance(R.style.Party_ChatMessageSystem);
        } else {
            msg.setTextAppearance(R.style.Party_ChatMessage);
        }

        if (party.isText()) {
            msg.setText(party.body);
        } else {
            msg.setText(R.string.preview_gif_message);
        }
        // Together with maxLines 1, long text is cut to one line and ends in an ellipsis.
        msg.setEllipsize(TextUtils.TruncateAt.END);
        msg.setMaxLines(1);
        msg.setTextColor(view.getResources().getColor(R.color.white, context.getTheme()));
        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        // getDimension returns pixels as a float, and the cast below truncates it; 10.5 px becomes
        // a 10 px start margin.
        float margin = view.getResources().getDimension(R.dimen.member_container_space_4);
        ViewGroup.MarginLayoutParams params =
                new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMarginStart((int) margin);
        msg.setLayoutParams(params);
        view.addView(msg);
        // The row is added fully transparent, before the 0-to-1 animation below starts.
        view.setAlpha(0f);
        messageContainer.addView(view);
        // keep only the two most recent rows
        if (messageContainer.getChildCount() > 2) {
            // The oldest rows sit at the lowest indexes. With 3 children this removes 1 view from
            // index 0, leaving the two newest.
            messageContainer.removeViews(0, messageContainer.getChildCount() - 2);
        }
        if (slideAnimator != null && slideAnimator.isRunning()) {
            // Cancelled so that two update handlers never drive the feed at the same time.
            slideAnimator.cancel();
        }
        slideAnimator = ValueAnimator.ofFloat(0f, 1f);
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.addUpdateListener(new AnimatorUpdateHandler(this, 5));
        slideAnimator.start();
    }
}
