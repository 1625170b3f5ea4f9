package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.aldevel.android.AldevelApplication;

/**
 * Puts a text on the clipboard and tells the user so with a short toast.
 */
public final class ClipboardUtil {
    public static void copy(String text, String message) {
        // AldevelApplication.instance must already be set. The application context ties the
        // clipboard and the toast to no particular activity.
        Context context = AldevelApplication.instance.getApplicationContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The message also serves as the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText(message, text));
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
