/*
 * Mutable holder for the fields of a GIF logical screen descriptor.
 */
package com.valnezo.sdk.codec.gif;

/**
 * A GIF logical screen descriptor.
 */
public class ScreenDescriptor {
    public int width;
    public int height;
    public int packedFields;
    public boolean hasGlobalTable;
    public int globalTableSize;
    public int backgroundIndex;
    public int aspectRatio;

    /**
     * Fields left at their default of zero fail this check.
     */
    public boolean isValid() {
        return width > 0 && height > 0;
    }
}
