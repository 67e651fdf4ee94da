/*
 * Serializable record of one consult session: credentials come through the constructor, and
 * channel, status, assigned staff, service info, the message list and timestamps are filled in
 * through public fields. Only appKey, uid and token are set on construction; every other field
 * starts at its Java default (null, 0 or false).
 */
package com.qiyukf.unicorn.config;

import com.qiyukf.unicorn.plugin.CornerSupport;
import com.qiyukf.unicorn.plugin.NamedItem;
import com.qiyukf.unicorn.session.toggle.ToggleItem;

import java.io.Serializable;
import java.util.ArrayList;

public class ConsultSession implements Serializable {

    public String appKey;
    public String uid;
    public String token;

    public String channel;
    public String source;

    public String remark;
    public String tag;

    public boolean robot;

    public int status;
    public boolean closed;

    public String title;

    public String sessionName;

    public CornerSupport queue;

    public NamedItem staff;

    public ServiceInfo serviceInfo;

    public ToggleItem rule;

    public ArrayList<ServiceUser> messages;

    public long createTime;

    public long updateTime;

    public long expireTime;

    public long lastActiveTime;

    public ConsultSession(String appKey, String uid, String token) {
        this.appKey = appKey;
        this.uid = uid;
        this.token = token;
    }

}
