/*
 * Shows a value of type T in a context and takes a ResultCallback of the same type.
 */
package com.qiyukf.unicorn.session.callback;

import android.content.Context;

public interface Presenter<T> {

    void show(T t, Context context, ResultCallback<T> callback);
}
