/*
 * getLanguage checks only the language part of the locale, so zh_CN and zh_TW both give "Chinese".
 */
package com.ixdetec.bqmmsdk.core;

import java.util.Locale;

/**
 * The SDK's language, from the device locale: "Chinese" for Chinese, "English" for any other.
 */
public class LanguageSettings {

    public static String getLanguage() {
        return "zh".equals(Locale.getDefault().getLanguage()) ? "Chinese" : "English";
    }
}
