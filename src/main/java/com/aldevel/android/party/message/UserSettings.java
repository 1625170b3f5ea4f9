package com.aldevel.android.party.message;

/**
 * A member's avatar and nickname, as the party server sends and receives them.
 */
public class UserSettings {
    private final String userIcon;
    private final String userNickname;

    /**
     * Both values are stored as given, and null is accepted for either.
     */
    public UserSettings(String userIcon, String userNickname) {
        this.userIcon = userIcon;
        this.userNickname = userNickname;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserNickname() {
        return userNickname;
    }
}
