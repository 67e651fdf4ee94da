/*
 * Serializable holder of a name, read through getName and null while unset.
 */
package com.qiyukf.unicorn.plugin;

import java.io.Serializable;

public class NamedItem implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
