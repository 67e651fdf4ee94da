/*
 * Displayable view of a service user: getName returns userName, and getAvatar returns the userId
 * field.
 */
package com.qiyukf.unicorn.config;

import com.qiyukf.unicorn.model.Displayable;

public class ServiceUser implements Displayable {

    private String userName;

    private String userId;

    @Override
    public String getName() {
        return userName;
    }

    @Override
    public String getAvatar() {
        return userId;
    }
}
