/*
 * Serializable holder whose presenter factory is transient, so it is dropped when serialized.
 */
package com.qiyukf.unicorn.session.callback;

import java.io.Serializable;

public class DelegateHolder implements Serializable {

    public transient ViewHolderFactory presenterFactory;
}
