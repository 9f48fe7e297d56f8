/*
 * Gives TabIconView two fixed ARGB colours, one for tabs at rest and one for the selected tab. The
 * keyboard also paints its end entries with the rest colour.
 */
package com.valnezo.store.ui.style;

import com.valnezo.store.keyboard.paging.TabIconView;

/**
 * Backgrounds of the keyboard's tab icons.
 */
public class TabColorScheme implements TabIconView.ColorScheme {
    @Override
    public int getNormalColor() {
        return 0xfff8f8f8;
    }

    @Override
    public int getSelectedColor() {
        return 0xffe4e4e4;
    }
}
