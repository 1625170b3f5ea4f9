package com.aldevel.android.party;

/**
 * One audio or text track the user can pick.
 */
public final class TrackOption {
    public final String name;
    ///language tag format, for example 'en' for English, 'es' for Spanish
    public final String languageTag;
    ///true if it's a special track eg. closed captions or audio description
    public final boolean flag;

    public TrackOption(String name, String languageTag, boolean flag) {
        this.name = name;
        this.languageTag = languageTag;
        this.flag = flag;
    }

    /**
     * Equal when name, tag and flag all match, so duplicate tracks collapse in the sets.
     */
    @Override
    public final boolean equals(Object object) {
        if(object instanceof TrackOption) {
            TrackOption option = (TrackOption)object;
            return option.flag == this.flag && option.name.equals(this.name) && option.languageTag.equals(this.languageTag);
        } else {
            return super.equals(object);
        }
    }

    @Override
    public final int hashCode() {
        return this.languageTag.hashCode() + this.name.hashCode() + (this.flag ? 1 : 0);
    }
}
