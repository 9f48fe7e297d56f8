/*
 * Fallback colours held as ARGB int constants. The lookup finds them by field name, so renaming a
 * field stops it from being found.
 */
package com.ixdetec.bqmmsdk.resourceutil;

/**
 * Colours used when the host app defines none; ResourceHelper.getDefaultColor(name) reads the field
 * DEFAULT_COLOR_ plus the upper-cased name.
 */
public class DefaultResValues {
    public static final int DEFAULT_COLOR_BQMM_MESSAGE_TIP_BACKGROUND_COLOR = 0xFFEBEBEB;
    public static final int DEFAULT_COLOR_BQMM_MESSAGE_TIP_TEXT_COLOR_1 = 0xFF1AC6DF;
    public static final int DEFAULT_COLOR_BQMM_MESSAGE_TIP_TEXT_COLOR_2 = 0xFF9B9B9B;
}
