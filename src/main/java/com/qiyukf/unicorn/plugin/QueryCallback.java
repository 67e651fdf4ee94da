/*
 * Receives the outcome of a query: a list of providers on success, or an error text.
 */
package com.qiyukf.unicorn.plugin;

import java.util.List;

public interface QueryCallback {
    void onResult(List<Provider> list);

    void onError(String errorText);
}
