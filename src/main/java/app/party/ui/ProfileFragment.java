/*
 * Profile settings screen. It binds the rows and controls of the profile layout to touch, click,
 * focus and editor listeners, shows a shortened user id, loads the avatar from Firebase Storage
 * and fills the nickname field. The nickname is written to default shared preferences when Done is
 * pressed, through EditorActionListener, and again when the view is torn down. A
 * PreferenceChangeListener is registered on the same preferences at the end of onViewCreated.
 * loadAvatar reads the application's current UserSettings, so it shows whatever values are held
 * when it runs.
 */
package app.party.ui;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core3.AvatarUrlResolver;
import app.shim.ConsumingTouchListener;
import text.StringFormatter;
import app.util.ActivityUtil;
import handlers.PartyListClearer;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.aldevel.android.ImageRequestManager;
import com.aldevel.android.R;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.party.message.UserSettings;
import com.aldevel.android.views.ToggleSwitchView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class ProfileFragment extends BaseFragment {
    /**
     * Kept in a field because SharedPreferences holds change listeners only weakly. A listener
     * with no other reference could be collected and stop receiving changes.
     */
    public PreferenceChangeListener prefsListener;
    public TextView userIdView;

    public ShapeableImageView avatarView;
    public ShapeableImageView avatarEditView;

    /**
     * Read by EditorActionListener and by onDestroyView when they save the nickname.
     */
    public TextView nicknameView;

    public ToggleSwitchView compatibilityToggle;

    public LinearLayout copyIdRow;
    public LinearLayout timeRow;
    public LinearLayout sendRow;
    public LinearLayout notifyRow;
    public LinearLayout iconRow;
    public LinearLayout nameRow;
    public LinearLayout themeRow;
    public LinearLayout profileRow;
    public View divider;

    public ProfileFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Must run first so that actionBar exists before setHeaderTitle and setBackEnabled.
        super.onViewCreated(view, savedInstanceState);

        setHeaderTitle("My Profile");
        setBackEnabled(false);

        themeRow = view.findViewById(R.id.profile_theme_row);
        TextView theme = view.findViewById(R.id.theme);
        copyIdRow = view.findViewById(R.id.profile_copy_id_row);
        userIdView = view.findViewById(R.id.profile_user_id);
        nameRow = view.findViewById(R.id.profile_name_row);
        iconRow = view.findViewById(R.id.profile_icon_row);
        compatibilityToggle = view.findViewById(R.id.profile_compatibility_mode);
        sendRow = view.findViewById(R.id.profile_sendfeedback_row);
        timeRow = view.findViewById(R.id.profile_timestamps_row);

        ToggleSwitchView compat = compatibilityToggle;

        // The switch is toggled only when the stored maximizeCompatibility flag (default false)
        // differs from its state. This happens before the state listener is set below, so the sync
        // does not go through that listener.
        if (AldevelApplication.preferences.getBoolean("maximizeCompatibility", false) != compat.state) {
            compat.toggle(false);
        }

        compatibilityToggle.setStateListener(new PartyListClearer(4));

        // Each tappable row gets a ConsumingTouchListener(2) plus a click listener. The number
        // passed to each DrawerClickListener differs per row, and that number decides what the
        // click does.
        iconRow.setOnTouchListener(new ConsumingTouchListener(2));
        iconRow.setOnClickListener(new ActionClickListener(this, 4));

        nameRow.setOnTouchListener(new ConsumingTouchListener(2));
        nameRow.setOnClickListener(new DrawerClickListener(8));

        timeRow.setOnTouchListener(new ConsumingTouchListener(2));
        timeRow.setOnClickListener(new DrawerClickListener(9));

        themeRow.setOnTouchListener(new ConsumingTouchListener(2));
        themeRow.setOnClickListener(new DrawerClickListener(10));

        profileRow = view.findViewById(R.id.profile_profile_row);
        profileRow.setOnTouchListener(new ConsumingTouchListener(2));
        profileRow.setOnClickListener(new DrawerClickListener(11));

        avatarView = getView().findViewById(R.id.profile_avatar);
        nicknameView = getView().findViewById(R.id.profile_nickname);

        setHeaderTitle("My Profile");
        setBackEnabled(false);

       // Type 1 makes the Done key save the field's text as the nickname, as any type other than 0
       // does.
       nicknameView.setOnEditorActionListener(new EditorActionListener(this, 1));

        nicknameView.setOnFocusChangeListener(new FocusListener(this, 0));

        avatarEditView = getView().findViewById(R.id.profile_avatar_edit);

        avatarEditView.setOnTouchListener(new ConsumingTouchListener(2));
        avatarEditView.setOnClickListener(new DrawerClickListener(4));

        avatarView.setOnTouchListener(new ConsumingTouchListener(2));
        avatarView.setOnClickListener(new DrawerClickListener(5));

        // The id must have at least 18 characters, or substring throws
        // StringIndexOutOfBoundsException. A 36-character id is shown as its first 18 characters
        // followed by "...".
        String userId = AldevelApplication.getAppUserId();

        StringBuilder stringBuilder = new StringBuilder("User ID: ");
        stringBuilder.append(userId.substring(0, 18));
        stringBuilder.append("...");

        userIdView.setText(stringBuilder);

        ArrayList stringList = new ArrayList<>();

        copyIdRow.setOnTouchListener(new ConsumingTouchListener(2));
        // The handler gets the full userId, not the shortened label text.
        copyIdRow.setOnClickListener(new ClickHandler(stringList, userId, 0));
        sendRow.setOnTouchListener(new ConsumingTouchListener(2));
        sendRow.setOnClickListener(new DrawerClickListener(6));

        notifyRow = view.findViewById(R.id.profile_notify_row);
        divider = view.findViewById(R.id.profile_divider);

        // The notify row and its divider are hidden here. The click listener attached below can
        // only fire if something else makes the row visible.
        notifyRow.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);

        notifyRow.setOnTouchListener(new ConsumingTouchListener(2));
        notifyRow.setOnClickListener(new DrawerClickListener(7));

        // Runs after avatarView and nicknameView are bound, because it writes to both.
        loadAvatar();

        prefsListener = new PreferenceChangeListener(this);
        // A new listener is registered on each view creation. saveNickname writes to this same
        // preferences store, so saving the nickname notifies it.
        PreferenceManager.getDefaultSharedPreferences(AldevelApplication.instance.getApplicationContext()).registerOnSharedPreferenceChangeListener(prefsListener);
    }

    public final void saveNickname(String nickname) {
        // Input longer than 25 characters is cut to its first 25. Shorter input, including an
        // empty string, is stored unchanged under userNickname.
        if (nickname.length() > 25) {
            nickname = nickname.substring(0, 25);
        }

        // apply() writes to disk asynchronously, but the in-memory preferences see the new value
        // at once.
        PreferenceManager.getDefaultSharedPreferences(AldevelApplication.instance.getApplicationContext()).edit().putString("userNickname", nickname).apply();

        // Needs an attached activity. It is reached both from the Done action and from
        // onDestroyView.
        ActivityUtil.hideKeyboard(getActivity());
    }

   public final void loadAvatar() {
        FirebaseStorage url = FirebaseStorage.getInstance();

        // The icon path is normalised step by step. For example, "Smile.svg?newIconUrl=x" becomes
        // "Smile.svg", then "General/Smile.svg", then "General/Smile.png", then
        // "general/smile.png", which is passed with the storage prefix to StringFormatter.concat.
        String iconPath = ((UserSettings)AldevelApplication.getUserInfo().value).getUserIcon();

        Map iconUrlMap = AvatarUrlResolver.ICON_PATHS;

        // Only the text before the first marker is kept.
        if (iconPath.contains("?newIconUrl=")) {
            iconPath = iconPath.split("\\?newIconUrl=")[0];
        }

        // Icons without a folder belong to the "General" set; storage holds PNG copies
        if (!iconPath.contains("/")) {
            iconPath = "General/".concat(iconPath);
        }

        iconPath = iconPath.replace(".svg", ".png");
        // Replaces each doubled dot with one, e.g. "smile..png" becomes "smile.png".
        iconPath = iconPath.replace("..", ".");
        // Locale.ROOT keeps the lowercasing independent of the device language. Under a Turkish
        // locale, for example, "I" would otherwise not become a plain "i".
        iconPath = iconPath.toLowerCase(Locale.ROOT);

        String path = "public/assets/icons_png/";

        path = StringFormatter.concat(path, iconPath);

        // Glide then loads this storage reference into avatarView. Until the image arrives, it
        // shows a solid placeholder in the theme's fullscreen window background colour.
        StorageReference ref = url.getReference(path);

        ((ImageRequestManager) Glide.with(AldevelApplication.instance.getApplicationContext())).loadFromStorage(ref).placeholder(new ColorDrawable(AldevelApplication.instance.getApplicationContext().getResources().getColor(R.color.fullscreen_window_background, AldevelApplication.instance.getApplicationContext().getTheme()))).into(avatarView);

        String nickname = ((UserSettings)AldevelApplication.getUserInfo().value).getUserNickname();

        // An empty nickname is shown as an italic "Anonymous" hint; the field's text stays empty,
        // so nothing of the placeholder is saved.
        if (nickname.length() == 0) {
            nickname = "Anonymous";

            SpannableString spannableString = new SpannableString(nickname);
            spannableString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spannableString.length(), 0);

            nicknameView.setHint(spannableString);
        } else {
            // A non-empty nickname fills the field. The hint branch above leaves the field's text
            // as it was.
            nicknameView.setText(nickname);
        }
    }

    @Override public void onDestroyView() {
        // The nickname is saved on teardown so edits are kept even when the user never pressed
        // Done.
        saveNickname(nicknameView.getText().toString());

        // super runs last so the field is still bound, and the activity still reachable, while the
        // nickname is saved and the keyboard hidden.
        super.onDestroyView();
    }
}
