/*
 * Marker type for nested objects that JsonMapper instantiates and CommandMessage serializes.
 */
package com.qiyukf.unicorn.message;

import java.io.Serializable;

public interface JsonModel extends Serializable {
}
