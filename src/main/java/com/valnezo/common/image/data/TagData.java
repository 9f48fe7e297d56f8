/*
 * Holds mutable label data. The colours are boxed, so null means not set, and icons has two slots
 * that stay null until filled.
 */
package com.valnezo.common.image.data;

/**
 * A label on an image: its text and colours, and an icon at each side.
 */
public class TagData {
    public String text;
    public Integer textColor;
    public Integer backgroundColor;
    public final String[] icons = new String[2];
}
