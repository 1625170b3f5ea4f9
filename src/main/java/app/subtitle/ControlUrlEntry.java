/*
 * An immutable metadata entry that pairs a control code with a URL, built by SubtitleDecoder. It
 * is parcelled as the url string followed by the int, so any reader must take them in that order.
 */
package app.subtitle;

import creators.ParcelableCreator;

import android.os.Parcel;
import android.os.Parcelable;

import metadata.MetadataEntry;

import util.StringHelper;

public final class ControlUrlEntry implements MetadataEntry {
    public static final Parcelable.Creator<ControlUrlEntry> CREATOR = new ParcelableCreator(4);

    public final int controlCode;

    public final String url;

    public ControlUrlEntry(int controlCode, String str) {
        this.controlCode = controlCode;
        this.url = str;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Ait(controlCode=");
        sb.append(this.controlCode);
        sb.append(",url=");
        return StringHelper.appendAndBuild(sb, this.url, ")");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Reordering these writes would break reading of parcels written in this order.
        parcel.writeString(this.url);
        parcel.writeInt(this.controlCode);
    }
}
