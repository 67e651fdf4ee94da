/*
 * Plain mutable holder for a user's id, nickname and avatar, without Serializable.
 */
package com.qiyukf.unicorn.config;

public class UserInfo {

    public String userId;
    public String nickname;
    public String avatar;

}
