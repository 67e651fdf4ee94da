/*
 * Process-wide caches keep robot profiles and staff info by id. Every method is synchronized on
 * the class, so one lock serializes all reads and writes.
 */
package com.qiyukf.unicorn;

import com.qiyukf.unicorn.model.RobotProfile;
import com.qiyukf.unicorn.model.StaffInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Profiles and staff met in this process, kept past the session that registered them.
 */
public final class UserInfoCache {
    private static final Map<String, RobotProfile> profiles = new HashMap<>();
    private static final Map<String, StaffInfo> staff = new HashMap<>();

    public static synchronized void saveProfile(RobotProfile profile) {
        profiles.put(profile.getId(), profile);
    }

    public static synchronized RobotProfile queryProfile(String id) {
        return profiles.get(id);
    }

    public static synchronized void saveStaff(StaffInfo staffInfo) {
        // Staff are stored under the lower-cased id, so ids that differ only in case replace one
        // another.
        staff.put(staffInfo.getId().toLowerCase(), staffInfo);
    }

    public static synchronized StaffInfo queryStaff(String id) {
        return staff.get(id);
    }
}
