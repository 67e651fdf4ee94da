/*
 * Creates the Presenter for a given integer option id.
 */
package com.qiyukf.unicorn.session.callback;

public interface ViewHolderFactory {

    Presenter createPresenter(int optionId);
}
