/*
 * Serializable record of a file attachment's size, name and URL.
 */
package com.qiyukf.unicorn.model;

import java.io.Serializable;

public final class AttachmentInfo implements Serializable {
    public long size;
    public String name;
    public String url;
}
