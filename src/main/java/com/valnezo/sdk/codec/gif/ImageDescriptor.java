/*
 * Mutable holder for one GIF frame's image descriptor: its position and size on the logical
 * screen, plus interlacing and local colour table details.
 */
package com.valnezo.sdk.codec.gif;

/**
 * A GIF image descriptor: where the frame sits on the screen and its local colour table.
 */
public class ImageDescriptor {
    public int left;
    public int top;
    public int width;
    public int height;
    public boolean hasLocalTable;
    public boolean interlaced;
    public int localTableSize;
}
