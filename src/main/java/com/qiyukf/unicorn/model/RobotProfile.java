/*
 * User profile for a chat participant whose avatar depends on who it is. The current IM account
 * resolves to the configured self avatar. Any other account gets its own logo, else the configured
 * staff avatar, with fixed fallback strings when nothing is configured.
 */
package com.qiyukf.unicorn.model;

import android.text.TextUtils;

import com.qiyukf.unicorn.SessionPrefs;
import com.qiyukf.unicorn.UnicornCore;

import lib.im.api.model.user.UserInfoProvider;

public final class RobotProfile implements UserInfoProvider.UserInfo {
    private String id;
    private String name;
    private String logo;

    public RobotProfile(String robotId, String robotName, String robotLogo) {
        this.id = robotId;
        this.name = robotName;
        this.logo = robotLogo;
    }

    public final String getId() {
        return this.id;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final String getLogo() {
        // the current account uses the self avatar, everyone else the staff avatar
        if (this.id.equals(SessionPrefs.getImAccount())) {
            String selfLogo = null;
            if (UnicornCore.getConfig().customization != null) {
                selfLogo = UnicornCore.getConfig().customization.selfAvatar;
            }

            if (TextUtils.isEmpty(selfLogo)) {
                // The self fallback is recomputed on each call and never stored, unlike the staff
                // branch below.
                selfLogo = "selfDefault";
            }

            return selfLogo;
        } else {
            if (TextUtils.isEmpty(this.logo)) {
                if (UnicornCore.getConfig().customization != null && !TextUtils.isEmpty(UnicornCore.getConfig().customization.staffAvatar)) {
                    // The resolved staff avatar is written back into logo, so later configuration
                    // changes no longer affect this profile.
                    this.logo = UnicornCore.getConfig().customization.staffAvatar;
                } else {
                    this.logo = "staffDefault";
                }
            }

            return this.logo;
        }
    }
}
