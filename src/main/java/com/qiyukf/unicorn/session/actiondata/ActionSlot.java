/*
 * Refers to one index within a provider; the provider is not serialized.
 */
package com.qiyukf.unicorn.session.actiondata;

import java.io.Serializable;

public class ActionSlot implements Serializable {

    public transient ActionProvider provider;
    public int index;
}
