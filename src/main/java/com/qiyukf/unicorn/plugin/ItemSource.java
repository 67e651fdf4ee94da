/*
 * Marker interface that adopts the IM library's user info type without adding members.
 */
package com.qiyukf.unicorn.plugin;

import lib.im.api.model.user.UserInfoProvider;

public interface ItemSource extends UserInfoProvider.UserInfo {
}
