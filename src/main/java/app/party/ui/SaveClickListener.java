/*
 * Confirms one of two choices, with the mode fixed by the constructor used. Mode 0, built from an
 * IconListAdapter and an icon name, stores the chosen icon path in default shared preferences and
 * leaves the picker by pressing back. Mode 1, built from a DialogHolder and two fields, checks the
 * email and password. If they pass, it stores encrypted credentials in the account map, hands that
 * map to the application and dismisses the dialog. If they fail, it puts an error on the email
 * field.
 */
package app.party.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import accounts.AccountManager;
import app.dialogs.DialogHolder;
import provider.EncryptionException;
import app.core3.AvatarUrlResolver;
import text.StringUtil;

import com.aldevel.android.FullscreenActivity;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.provider.ProviderUserAuthInfo;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SaveClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object input;
    public final Object input2;
    /**
     * 0 for an icon choice and 1 for the credentials dialog. The actual types of owner, input and
     * input2 depend on it.
     */
    public final int mode;

    public SaveClickListener(IconListAdapter owner, String iconName) {
        this.mode = 0;
        this.owner = owner;
        this.input = "general";
        this.input2 = iconName;
    }

    public SaveClickListener(DialogHolder owner, EditText a, EditText b) {
        this.mode = 1;
        this.owner = owner;
        this.input = a;
        this.input2 = b;
    }

    @Override
    public void onClick(View arg0) {
        switch (mode) {
            case 0: {
                IconListAdapter adapter = (IconListAdapter) owner;
                // Joins the folder, a slash, the name and ".svg", e.g. "general/smile.svg" for
                // "smile". If AvatarUrlResolver.ICON_PATHS has that key, its value is stored
                // instead, otherwise the built path itself.
                String path = StringUtil.concat(new StringBuilder().append((String) input).append("/"), (String) input2, ".svg");
                IconPickerFragment fragment = adapter.fragment;
                Map urlMap = AvatarUrlResolver.ICON_PATHS;
                path = (String) urlMap.getOrDefault(path, path);
                // Stored under userIcon. Going back requires the hosting activity to be a
                // FullscreenActivity, or the cast throws.
                PreferenceManager.getDefaultSharedPreferences(AldevelApplication.instance.getApplicationContext())
                        .edit().putString("userIcon", path).apply();
                ((FullscreenActivity) fragment.getActivity()).onBackPressed();
                break;
            }
            default: {
                DialogHolder manager = (DialogHolder) owner;
                EditText emailInput = (EditText) input;
                // Both fields are trimmed, so leading or trailing spaces never count toward the
                // checks.
                String email = emailInput.getText().toString().trim();
                String password = ((EditText) input2).getText().toString().trim();

                int valid = 0;
                if (!email.isEmpty()) {
                    Pattern pattern = Patterns.EMAIL_ADDRESS;
                    Matcher matcher = pattern.matcher(email);
                    boolean matched = matcher.matches();
                    if (matched && !password.isEmpty() && password.length() >= 2) {
                        valid = 1;
                    }
                }

                if (valid != 0) {
                    // With a null account map, no credentials are stored, yet the dialog is still
                    // dismissed below.
                    if (manager.accounts != null) {
                        try {
                            FullscreenActivity.symmetricDifference(
                                    password, AccountManager.getInstance().getUserAuthInfo().getDecryptedPassword()).toString();

                            // An EncryptionException from this call or from the password lookup
                            // above skips the map update. The exception is only printed, and the
                            // dialog still closes.
                            ProviderUserAuthInfo info = ProviderUserAuthInfo.fromPlaintextCredentialsAndEncrypt(email, password, null);

                            AccountManager accountManager = AccountManager.getInstance();
                            ((Map) accountManager.accounts).put("NETFLIX".toUpperCase(Locale.ENGLISH), info);
                            // The entry goes under one fixed uppercase provider key, so a later
                            // save replaces the earlier one. The whole map is then handed to the
                            // application.
                            AldevelApplication.setProviderAccountsMap((Map) accountManager.accounts);
                        }
                        catch (EncryptionException e) {
                            e.printStackTrace();
                        }
                    }

                    Dialog dialog = (AlertDialog) manager.dialog;
                    // dismiss is called only while the dialog is showing, because it may already
                    // be gone or never shown.
                    if (dialog != null && dialog.isShowing()) {
                        ((AlertDialog) manager.dialog).dismiss();
                    }
                } else {
                    // On failure the dialog stays open, with the error shown on the email field.
                    emailInput.setError("Please enter valid credentials");
                }
                break;
            }
        }
    }
}
