package com.bravinia.commons.i18n.shared;

/**
 * The locales of the platform. This package is shared with GWT clients, so it uses no
 * java.util.Locale: a locale has an id ("en_US", the form of Locale.toString()) and an ISO form
 * ("en-US", the form of the emv_locale cookie and of the locale URL parameter).
 */
public enum I18nLocale {

    EN_US("en", "US"),
    FR_FR("fr", "FR");

    private final String lang;

    private final String country;

    private I18nLocale(final String lang, final String country) {
        this.lang = lang;
        this.country = country;
    }

    public static I18nLocale getDefault() {
        return EN_US;
    }

    public String getLang() {
        return lang;
    }

    public String getCountry() {
        return country;
    }

    public String getLocaleId() {
        return lang + "_" + country;
    }

    public String getLocaleISO() {
        return lang + "-" + country;
    }

    /**
     * @return the locale id, as I18nContext.getLocale reads it.
     */
    public String getLocale() {
        return getLocaleId();
    }

    /**
     * @param value the ISO form when ISOValue, else the id; case is ignored.
     */
    public static boolean isExist(final String value, final boolean ISOValue) {
        return find(value, ISOValue) != null;
    }

    /**
     * @return the locale of that ISO form or id, the default one when there is none.
     */
    public static I18nLocale getI18NLocale(final String value, final boolean ISOValue) {
        final I18nLocale i18nLocale = find(value, ISOValue);
        return i18nLocale == null ? getDefault() : i18nLocale;
    }

    private static I18nLocale find(final String value, final boolean ISOValue) {
        for (final I18nLocale i18nLocale : values()) {
            if ((ISOValue ? i18nLocale.getLocaleISO() : i18nLocale.getLocaleId()).equalsIgnoreCase(value)) {
                return i18nLocale;
            }
        }
        return null;
    }
}
