/*
 * Staff member identity made of an id, a name and a logo, built directly or filled from a JSON
 * string with those three keys.
 */
package com.qiyukf.unicorn.model;

import com.qiyukf.unicorn.plugin.ItemSource;

import base.sdk.common.util.JsonHelper;

import org.json.JSONObject;

public final class StaffInfo implements ItemSource {
    private String id;
    private String name;
    private String logo;

    public StaffInfo() {
    }

    public StaffInfo(String id, String name, String logo) {
        this.id = id;
        this.name = name;
        this.logo = logo;
    }

    public final void parseFromJson(String json) {
        JSONObject content = JsonHelper.parse(json);
        // Unparseable JSON leaves all three fields unchanged; otherwise each is overwritten with
        // whatever JsonHelper.getString returns, absent keys included.
        if (content != null) {
            this.id = JsonHelper.getString(content, "id");
            this.name = JsonHelper.getString(content, "name");
            this.logo = JsonHelper.getString(content, "logo");
        }

    }

    @Override
    public final String getName() {
        return this.name;
    }

    public final String getId() {
        return this.id;
    }

    @Override
    public final String getLogo() {
        return this.logo;
    }
}
