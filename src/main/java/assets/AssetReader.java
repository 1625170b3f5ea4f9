package assets;

import com.aldevel.android.AldevelApplication;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a text file from the app's assets, e.g. the scripts that the provider WebViews inject.
 */
public final class AssetReader {

    /**
     * Returns the whole file as UTF-8 text, or an empty string when it cannot be read.
     */
    public static String read(String path) {
        // try-with-resources closes the stream on the success path and on the failure path.
        try (InputStream input = AldevelApplication.instance.getAssets().open(path)) {
            return new String(input.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            // Callers cannot tell an unreadable file from an empty one.
            return "";
        }
    }
}
