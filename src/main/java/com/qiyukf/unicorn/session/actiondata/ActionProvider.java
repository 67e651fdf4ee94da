/*
 * Contract for anything that supplies a list of BaseAction instances.
 */
package com.qiyukf.unicorn.session.actiondata;

import com.qiyukf.unicorn.session.action.BaseAction;

import java.util.List;

public interface ActionProvider {

    List<BaseAction> getActions();
}
