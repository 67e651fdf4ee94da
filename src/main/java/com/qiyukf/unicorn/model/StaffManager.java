/*
 * Looks up staff profiles for chat display, caching them in memory by lower-cased id and falling
 * back to the persistent UserInfoCache; staff passed to addStaff go to both stores.
 */
package com.qiyukf.unicorn.model;

import android.text.TextUtils;

import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.UserInfoCache;
import com.qiyukf.unicorn.plugin.ItemSource;

import java.util.HashMap;
import java.util.Map;

import lib.im.api.model.user.UserInfoProvider;

public final class StaffManager implements UserInfoProvider {
    private Map<String, ItemSource> staffMap = new HashMap<>();

    @Override
    public final int getDefaultIconResId() {
        return UnicornCore.getContext().getApplicationInfo().icon;
    }

    public final ItemSource findStaff(String staffId) {
        if (TextUtils.isEmpty(staffId)) {
            return null;
        } else {
            // Lower-casing makes lookups case-insensitive and matches the keys addStaff writes, so
            // "AB1" and "ab1" find the same entry.
            String id = staffId.toLowerCase();
            ItemSource staffInfo = this.staffMap.get(id);
            if (staffInfo == null) {
                staffInfo = UserInfoCache.queryStaff(id);
                // Misses are not cached, so an absent staff member is queried from UserInfoCache
                // again on every call.
                if (staffInfo != null) {
                    this.staffMap.put(id, staffInfo);
                }
            }

            return staffInfo;
        }
    }

    public final void addStaff(StaffInfo staffInfo) {
        // A null info or an empty id is ignored.
        if (staffInfo != null && !TextUtils.isEmpty(staffInfo.getId())) {
            this.staffMap.put(staffInfo.getId().toLowerCase(), staffInfo);
            UserInfoCache.saveStaff(staffInfo);
        }
    }

    @Override
    public final UserInfoProvider.UserInfo getUserInfo(String key) {
        return this.findStaff(key);
    }
}
