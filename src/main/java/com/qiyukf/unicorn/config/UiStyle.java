/*
 * Serializable set of styling values: theme, font, colours, sizes, margins, padding, stroke and
 * state flags. Every field is public and starts at its Java default (0, false or null), and
 * nothing here checks ranges or units. UnicornConfig keeps its style field transient, so a style
 * held there is lost when that config is serialized.
 */
package com.qiyukf.unicorn.config;

import java.io.Serializable;

public class UiStyle implements Serializable {

    public String themeName;
    public boolean hasShadow;

    public String fontFamily;
    public String iconName;

    public float scale;
    public float elevation;
    public float lineSpacing;

    public int textColor;
    public int textSize;
    public boolean bold;
    public boolean italic;

    public int maxWidth;
    public int minHeight;

    public int maxLines;
    public int lineCount;

    public int iconSize;
    public int strokeWidth;
    public int strokeColor;
    public int radius;

    public int gravity;

    public int marginTop;
    public int marginStart;
    public int marginEnd;
    public int marginBottom;

    public int paddingTop;
    public int paddingStart;
    public int paddingEnd;
    public int paddingBottom;

    public int padTop;
    public int padBottom;

    public float alpha;

    public boolean showDivider;
    public boolean autoScroll;
    public boolean loading;
    public boolean clickable;

}
