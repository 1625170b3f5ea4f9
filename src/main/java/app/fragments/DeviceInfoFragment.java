/*
 * Fragment that fills an information screen with fixed version and build texts, the codecs found
 * for five format names, and six DRM properties. All of it runs once in onViewCreated after the
 * text views are looked up; only the scroll view is reported as an action view.
 */
package app.fragments;

import app.core3.CodecSupport;

import android.media.MediaCodecInfo;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aldevel.android.R;

import java.util.ArrayList;
import java.util.Date;

public class DeviceInfoFragment extends BaseActionFragment {

    public ScrollView scrollView;
    public TextView versionView;

    public TextView versionCodeView;

    public TextView buildTimeView;

    public TextView releaseTypeView;

    @NonNull
    @Override
    public final ArrayList<View> getActionViews() {
        ArrayList<View> views = new ArrayList<>();
        views.add(scrollView);
        return views;
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_information, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.scrollView = view.findViewById(R.id.scrollView);
        this.versionCodeView = view.findViewById(R.id.about_versioncode);
        this.versionView = view.findViewById(R.id.about_versionname);
        this.buildTimeView = view.findViewById(R.id.about_buildtime);
        this.releaseTypeView = view.findViewById(R.id.about_releasetype);

        // These four texts are fixed literals, not read from the package or the build
        // configuration.
        this.versionView.setText("Version: 1.1");
        this.versionCodeView.setText("Version Code: 470");
        // toLocaleString formats the fixed millisecond timestamp in the device's default locale
        // and time zone.
        this.buildTimeView.setText("Build Timestamp: " + new Date(1750102137008L).toLocaleString());
        this.releaseTypeView.setText("Release Type: release");

        TextView supportedCodecsView = view.findViewById(R.id.supported_codecs);
        // Names go to CodecSupport.findCodecByName as they stand, and their order here is the
        // order of lines in the output.
        String[] types = {"av1", "hvec", "vp9", "h264", "avc"};

        StringBuilder stringBuilder = new StringBuilder("Supported Codecs:");
        for (String str : types) {
            // The first lookup passes both flags true; only when it finds nothing does the loop
            // retry with both false and tag that result as insecure. A name with no match in
            // either lookup adds no line, so with no codecs the text is just the heading.
            MediaCodecInfo securecodec = CodecSupport.findCodecByName(str, true, true);
            if (securecodec != null) {
                stringBuilder.append('\n').append(securecodec.getName());
                continue;
            }
            MediaCodecInfo unsecurecodec = CodecSupport.findCodecByName(str, false, false);
            if (unsecurecodec != null) {
                stringBuilder.append('\n').append(unsecurecodec.getName()).append(" (insecure)");
            }
        }

        supportedCodecsView.setText(stringBuilder.toString());

        TextView widevineInfoView = view.findViewById(R.id.widevine_info);
        // String concatenation turns a null result into the text null, so with an unsupported
        // scheme every field shows null and Sessions reads null/null.
        widevineInfoView.setText("DRM Info:" + '\n' +
                "Version: " + getDrmProperty("version") + '\n' +
                "Security: " + getDrmProperty("securityLevel") + '\n' +
                "System ID: " + getDrmProperty("systemId") + '\n' +
                "HDCP: " + getDrmProperty("maxHdcpLevel") + '\n' +
                "Sessions: " + getDrmProperty("numberOfOpenSessions") + '/' + getDrmProperty("maxNumberOfSessions"));
    }

    // Each property is read from a new MediaDrm; null when the scheme is unsupported
    private static String getDrmProperty(String name) {
        try {
            return new MediaDrm(CodecSupport.DRM_SCHEME_UUID).getPropertyString(name);
        } catch (UnsupportedSchemeException e) {
            e.printStackTrace();
            // After the stack trace is printed the caller gets null instead of an exception.
            return null;
        }
    }
}
