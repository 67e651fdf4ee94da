/*
 * Holds a staff read switch parsed from the "setting" object of a JSON string.
 */
package com.qiyukf.unicorn.model;

import java.io.Serializable;

import base.sdk.common.util.JsonHelper;

import org.json.JSONObject;

public final class StaffSettings implements Serializable {
    private String staffReadSwitch;

    public final String getStaffReadSwitch() {
        return this.staffReadSwitch;
    }

    public final void parseSetting(String json) {
        JSONObject content = JsonHelper.parse(json);
        // When "setting" is absent or is not an object, staffReadSwitch keeps its previous value.
        if (content.has("setting")) {
            JSONObject setting = JsonHelper.getJsonObject(content, "setting");
            if (setting != null) {
                JsonHelper.getString(setting, "inputSwitch");
                this.staffReadSwitch = JsonHelper.getString(setting, "staffReadSwitch");
                JsonHelper.getString(setting, "sendingRate");
            }
        }
    }
}
