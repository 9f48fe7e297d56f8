/*
 * Base state for translatable items: the translated text, whether it is shown and whether a
 * translation is in progress, inherited by Dynamic and DynamicComment; nothing here performs the
 * translation or ties the three values together.
 */
package com.bradavel.keep.bean.dynamic;

import java.io.Serializable;

/**
 * 翻译model
 */
public class TranslateModel implements Serializable {
    private boolean showTransContent;
    private String translate_content;
    private boolean isTranslating;

    public String getTranslate_content() {
        return translate_content;
    }

    public boolean isShowTransContent() {
        return showTransContent;
    }

    public boolean isTranslating() {
        return isTranslating;
    }

    public void setShowTransContent(boolean showTransContent) {
        this.showTransContent = showTransContent;
    }

    public void setTranslate_content(String translate_content) {
        this.translate_content = translate_content;
    }

    public void setTranslating(boolean translating) {
        isTranslating = translating;
    }
}
