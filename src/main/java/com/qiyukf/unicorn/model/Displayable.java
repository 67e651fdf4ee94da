/*
 * Serializable contract for anything shown with an avatar and a name.
 */
package com.qiyukf.unicorn.model;

import java.io.Serializable;

public interface Displayable extends Serializable {
    String getAvatar();

    String getName();
}
