/*
 * Gson model that reads the eab_id string from a JSON response and exposes it read-only.
 */
package com.aldevel.android.provider.hulu.schemas;

import com.google.gson.annotations.SerializedName;

public class EabResponseSchema {
    @SerializedName("eab_id")
    String eabId;

    public String getEabId() {
        return eabId;
    }
}
