/*
 * Serializable description of a service agent or staff entry: identity strings, flags, priority, a
 * profile link and a list of labelled items. The constructor is private and pending is the only
 * field with a setter, so outside code reads the other fields through getters. Two instances are
 * equal when serviceId, accountId and nickname match, and hashCode uses the same three fields,
 * which keeps the pair consistent for hash-based collections.
 */
package com.qiyukf.unicorn.config;

import android.text.TextUtils;

import com.qiyukf.unicorn.session.message.LinkListener;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class ServiceInfo implements Serializable, Cloneable {

    private String nickname;
    private String avatar;
    private String headline;
    private String phone;

    private String accountId;
    private String serviceId;

    private boolean robotFlag;

    private int sessionType;
    private boolean enabledFlag;
    private boolean visible;
    private boolean pending;
    private LinkListener profile;
    private String remark;
    private int priority;
    private List<ServiceItem> itemList;
    private String logoUrl;
    private String staffName;
    private String extraInfo;

    /**
     * Private, so no outside code can create an instance with new.
     */
    private ServiceInfo() {
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadline() {
        return headline;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public LinkListener getProfile() {
        return profile;
    }

    public String getRemark() {
        return remark;
    }

    public int getSessionType() {
        return sessionType;
    }

    public String getStaffName() {
        return staffName;
    }

    public List<ServiceItem> getItemList() {
        return itemList;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public boolean isRobot() {
        return robotFlag;
    }

    public boolean isEnabled() {
        return enabledFlag;
    }

    public boolean isPending() {
        return pending;
    }

    /**
     * pending is not part of equals or hashCode, so toggling it does not move the object between
     * hash buckets.
     */
    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * True when at least one of accountId, nickname, avatar, serviceId or phone is non-empty;
     * TextUtils.isEmpty treats null and "" alike, so an info whose five fields are all null or ""
     * has no identity. headline and the other fields are not checked.
     */
    public final boolean hasIdentity() {
        return !TextUtils.isEmpty(accountId) || !TextUtils.isEmpty(nickname) || !TextUtils.isEmpty(avatar)
                || !TextUtils.isEmpty(serviceId) || !TextUtils.isEmpty(phone);
    }

    @Override
    public final ServiceInfo clone() {
        // Object.clone makes a shallow copy, so itemList and profile are shared with the original;
        // if the catch were reached, null would be returned.
        ServiceInfo clone = null;
        try {
            clone = (ServiceInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    @Override
    public final boolean equals(Object o) {
        // TextUtils.equals lets two nulls match. Example: the same serviceId and accountId with
        // nicknames "A" and null are not equal.
        if (o instanceof ServiceInfo) {
            ServiceInfo info = (ServiceInfo) o;
            return TextUtils.equals(serviceId, info.serviceId)
                    && TextUtils.equals(accountId, info.accountId)
                    && TextUtils.equals(nickname, info.nickname);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes exactly the fields equals compares, so equal objects always share a hash code.
        return Objects.hash(serviceId, accountId, nickname);
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getPriority() {
        return priority;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Getter-only holder for one entry of itemList: title, key, value and icon.
     */
    public static class ServiceItem implements Serializable, Cloneable {

        private String itemTitle;
        private String itemKey;
        private String itemValue;
        private String itemIcon;

        public String getItemTitle() {
            return itemTitle;
        }

        public String getItemIcon() {
            return itemIcon;
        }

        public String getItemValue() {
            return itemValue;
        }

        public String getItemKey() {
            return itemKey;
        }
    }
}
