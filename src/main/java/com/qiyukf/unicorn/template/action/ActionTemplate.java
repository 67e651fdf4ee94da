/*
 * Base for templates that report themselves as actions: isAction returns true here instead of
 * false.
 */
package com.qiyukf.unicorn.template.action;

import com.qiyukf.unicorn.template.BaseTemplate;

public abstract class ActionTemplate extends BaseTemplate {

    @Override
    public boolean isAction() {
        return true;
    }
}
