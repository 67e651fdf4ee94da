/*
 * Generic interface declaring no methods, used as Presenter's callback type.
 */
package com.qiyukf.unicorn.session.callback;

public interface ResultCallback<T> {

}
