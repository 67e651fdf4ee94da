/*
 * Resolves user profiles for chat accounts, keeping RobotProfile objects in an in-memory map
 * backed by the persistent UserInfoCache. Registration writes to both stores. A lookup checks the
 * map, then the current IM account, then the cache, and finally creates an empty profile;
 * whichever result it reaches is kept in the map.
 */
package com.qiyukf.unicorn.model;

import android.text.TextUtils;

import com.qiyukf.unicorn.SessionPrefs;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.UserInfoCache;

import java.util.HashMap;
import java.util.Map;

import lib.im.api.model.user.UserInfoProvider;

public final class SessionRegistry implements UserInfoProvider {
    private Map<String, RobotProfile> profiles = new HashMap<>();

    /**
     * Builds prefixed keys, e.g. group "12" becomes "STAFF_GROUP12"; robotKey works the same way
     * with its own prefix.
     */
    public static String staffGroupKey(String groupId) {
        return "STAFF_GROUP" + groupId;
    }


    public static String robotKey(String robotId) {
        return "QIYU_ROBOT" + robotId;
    }

    @Override
    public final int getDefaultIconResId() {
        return UnicornCore.getContext().getApplicationInfo().icon;
    }

    public final void register(String accountId, String name, String iconLogo) {
        this.registerWithSuffix(accountId, name, iconLogo, "");
    }

    public final void registerWithSuffix(String accountId, String name, String iconLogo, String suffix) {
        // The profile id includes the suffix, e.g. account "a" with suffix "_x" becomes "a_x", and
        // the map key below gets the same suffix.
        RobotProfile robotProfile = new RobotProfile(accountId + suffix, name, iconLogo);
        UserInfoCache.saveProfile(robotProfile);
        Map<String, RobotProfile> target;
        if (TextUtils.isEmpty(suffix)) {
            target = this.profiles;
        } else {
            target = this.profiles;
            accountId = accountId + suffix;
        }

        target.put(accountId, robotProfile);
    }

    @Override
    public final UserInfoProvider.UserInfo getUserInfo(String key) {
        RobotProfile profile = this.profiles.get(key);
        if (profile == null) {
            if (TextUtils.equals(key, SessionPrefs.getImAccount())) {
                // The current account gets a blank profile, and RobotProfile.getLogo later
                // resolves its avatar.
                profile = new RobotProfile(SessionPrefs.getImAccount(), "", "");
            } else {
                profile = UserInfoCache.queryProfile(key);
                if (profile == null) {
                    profile = new RobotProfile(key, "", "");
                }
            }

            // Placeholder profiles are kept too, so a cache entry saved later for this key is not
            // read until register overwrites the map entry.
            this.profiles.put(key, profile);
        }

        return profile;
    }
}
