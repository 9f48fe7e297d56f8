/*
 * Keeps the app's language choice in a lazily created singleton. The constructor and refresh map
 * the system locale to a numeric language type, let a type saved under "lang_type" in "version_sp"
 * override it, and pass the result to setLanguageType, which sets languageCode and currentLocale.
 * wrapContext then applies currentLocale to a context. The language, country and locale fields are
 * filled from the system locale rather than the chosen one, so isChinese and isEnglish describe
 * the system language.
 */
package com.bradavel.live.club.love.locale;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.bradavel.live.club.love.http.StringIds;
import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.cache.PrefsStore;

import java.util.Locale;

/**
 * 语种管理者
 */
public class LocaleManager {

    private Context context;

    private String languageCode;

    private String country;

    private String language;

    private static LocaleManager instance;

    private Locale currentLocale;

    private Locale locale;

    @TargetApi(Build.VERSION_CODES.N)
    private Context createConfigContext() {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(getLocale());

        return context.createConfigurationContext(configuration);
    }


    /**
     * The initial language is the saved "lang_type", else it comes from the system locale: Malay
     * gives 4, Chinese gives the number in the StringIds.language_type resource, and anything else
     * gives 3 (English).
     */
    private LocaleManager(Context context) {
        this.context = context;
        PrefsStore prefs = PrefsStore.open(context, "version_sp");
        // Before API 24 (N) only the single legacy locale field exists; from N on, the first entry
        // of the locale list is used.
        currentLocale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? this.context.getResources().getConfiguration().getLocales().get(0) : this.context.getResources().getConfiguration().locale;

        String language = currentLocale.getLanguage();

        int languageType = 3;

        if (language != null) {
            if (language.toLowerCase().endsWith("ms"))
                languageType = 4;
            else if (language.toLowerCase().startsWith("zh"))
                languageType = Integer.valueOf(context.getString(StringIds.language_type));
        }

        // The Integer default makes PrefsStore read an int, so a saved type wins over the detected
        // one. Passing false keeps the detected value unsaved, so refresh can still follow later
        // system changes.
        setLanguageType((Integer) prefs.get("lang_type", languageType), false);
    }

    public static LocaleManager getInstance() {
        // Lazy creation relies on AppContext.init having run; otherwise a null context reaches the
        // constructor.
        if (instance == null)
            LocaleManager.init(AppContext.getContext());

        return instance;
    }

    public static void init(Context context) {
        // The outer test skips locking once the instance exists. The inner test stops two threads
        // that both passed the outer test from each creating an instance. Later calls with another
        // context are ignored.
        if (instance == null) {
            synchronized (LocaleManager.class) {
                if (instance == null)
                    instance = new LocaleManager(context);
            }
        }
    }

    /**
     * Used before N: it changes the configuration of the stored context's resources in place.
     */
    private void updateResources() {

        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        configuration.locale = getLocale();

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

    }

    public Context wrapContext(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // From N on, the returned context is built from the manager's stored context with
            // currentLocale applied; ctx itself is not used.
            return createConfigContext();
        } else {
            updateResources();
            return ctx;
        }
    }

    public Context getContext() {
        return context;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public Locale getLocale() {
        return currentLocale;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isChinese() {
        return language != null && language.startsWith("zh");
    }

    public boolean isEnglish() {
        return language != null && language.endsWith("en");
    }

    /**
     * Types 1, 2 and 4 map to simplified Chinese, traditional Chinese and Malay. Every other
     * value, including the detected default 3, falls back to English. For example, type 2 gives
     * languageCode "zh-TW".
     */
    public void setLanguageType(int languageType, boolean save) {
        if (languageType == 1) {
            languageCode = "zh-CN";
            currentLocale = Locale.SIMPLIFIED_CHINESE;
        } else if (languageType == 2) {
            languageCode = "zh-TW";
            currentLocale = Locale.TRADITIONAL_CHINESE;
        } else if (languageType == 4) {
            //马来西亚
            languageCode = "ms";
            currentLocale = new Locale("ms");
        } else {
            languageCode = "en";
            currentLocale = Locale.ENGLISH;
        }

        // The system locale is read here for locale, language and country; the locale chosen above
        // is not used for them.
        Locale systemCurrent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = context.getResources().getConfiguration().getLocales();
            // An empty locale list falls back to the JVM default locale.
            if (locales != null && locales.size() > 0) {
                systemCurrent = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                systemCurrent = Locale.getDefault();
            }
        } else {
            systemCurrent = context.getResources().getConfiguration().locale;
        }

        locale = systemCurrent;
        language = locale.getLanguage();
        country = locale.getCountry();

        // The type is saved only when asked (the settings' choice); the constructor and refresh read it.
        if (save)
            PrefsStore.open(context, "version_sp").put("lang_type", languageType);
    }

    /**
     * This repeats the constructor's detection so that changes to the system locale are picked up
     * while no language is saved.
     */
    public void refresh() {
        currentLocale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? this.context.getResources().getConfiguration().getLocales().get(0) : this.context.getResources().getConfiguration().locale;

        String language = currentLocale.getLanguage();

        int languageType = 3;

        if (language != null) {
            if (language.toLowerCase().endsWith("ms"))
                languageType = 4;
            else if (language.toLowerCase().startsWith("zh"))
                languageType = Integer.valueOf(getContext().getString(StringIds.language_type));
        }
        // With no saved type, the newly detected type is used; a saved type still takes
        // precedence.
        setLanguageType((Integer) PrefsStore.open(context, "version_sp").get("lang_type", languageType), false);
    }
}
