package com.bravinia.commons.i18n;

import com.bravinia.commons.i18n.shared.I18nLocale;
import com.bravinia.commons.properties.EmvProperties;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * The {@link com.bravinia.commons.i18n.I18nContext} class wraps a {@link
 * java.util.ResourceBundle}. This class is providing the properties based on: <UL> <LI>language
 * (like en, fr, de)</LI> <LI>country (like us, ca, uk)</LI> </UL> <P> Values can optionally be
 * re-decoded from ISO-8859-1 to UTF-8 when they are read. </P>
 *
 */
public class I18nContext {

    /**
     * The target encoding of the values: UTF-8
     */
    public static final String TARGET_BUNDLE_ENCODING = "UTF-8";
    /**
     * The default encoding of the properties files: ISO-8859-1
     */
    public static final String DEFAULT_BUNDLE_ENCODING = "ISO-8859-1";
    private final static Logger log = Logger.getLogger(I18nContext.class.getName());
    /**
     * The locales of each bundle, shared by every instance: a bundle's set is filled once, from the
     * path of its first lookup, and then reused for all later lookups of that bundle.
     */
    private static final Map<String, Set<Locale>> ccmdLocales = new ConcurrentHashMap<String, Set<Locale>>();
    /**
     * The {@link java.util.ResourceBundle} containing the properties of the {@link
     * com.bravinia.commons.i18n.shared.I18nLocale}.
     */
    private ResourceBundle resourceBundle;
    /**
     * True if the values read from the bundle must be converted from ISO-8859-1 to UTF-8.
     */
    private boolean needISOToUTF8Transform = false;

    /**
     * Public constructor used to get a {@link com.bravinia.commons.i18n.I18nContext}
     * for the specified {@link #resourceBundle} and the specified language.
     *
     * @param bundle   The name of the {@link #resourceBundle} (relative to the CLASSPATH).
     * @param language The language of the {@link #resourceBundle} (ISO 2 letters code).
     */
    public I18nContext(final String bundle, final String language) {
        // The language goes in with an empty country and variant, so "fr" gives the plain fr
        // locale.
        this(bundle, new Locale(language, "", ""));
    }

    /**
     * Constructor without ISO-8859-1 to UTF-8 conversion.
     *
     * @param bundle The name of the {@link #resourceBundle} (relative to the CLASSPATH).
     * @param locale The {@link com.bravinia.commons.i18n.shared.I18nLocale}.
     * @param path   The path of the language properties files in the servlet context.
     */
    public I18nContext(final String bundle, final String locale, final String path) {
        this(bundle, locale, path, false);
    }

    /**
     * Public constructor used to get a {@link com.bravinia.commons.i18n.I18nContext}
     * for the specified bundle and the specified language.
     *
     * @param bundle                     The name of the {@link #resourceBundle} (relative to the
     *                                   CLASSPATH).
     * @param locale                     The {@link com.bravinia.commons.i18n.shared.I18nLocale}.
     * @param path                       The path of the language properties files in the servlet context.
     * @param needISOToUTF8Transform     True if the values must be converted from ISO-8859-1 to UTF-8.
     */
    public I18nContext(final String bundle, final String locale, final String path, final boolean needISOToUTF8Transform) {
        // Only this constructor chain sets the flag. The Locale and I18nLocale constructors always
        // leave it false.
        this.needISOToUTF8Transform = needISOToUTF8Transform;
        // getLocale falls back to the default I18nLocale when the asked locale is not among the
        // imported ones.
        Locale l = locale == null ? null : this.getLocale(locale, bundle, path);
        if (locale == null) {
            log.warn(MessageFormat.format("Couldn''t find locale for bundle \"{0}\" and language \"{1}\" at path \"{2}\"! Trying to get it for the default language ...", bundle, locale, path));
            l = this.getLocale(I18nLocale.getDefault().getLocale(), bundle, path);
        }
        if (l == null) {
            log.warn(MessageFormat.format("Couldn''t find the default locale for bundle \"{0}\"!", bundle));
            if (log.isDebugEnabled()) {
                log.debug("Loaded locales: " + ccmdLocales);
            }
            // Every lookup in this bundle throws MissingResourceException, so getString returns
            // the "???key???" placeholders instead of text.
            resourceBundle = new EmptyResourceBundle();
        } else {
            // getBundle may still pick a parent or the JVM default locale's file, and throws
            // MissingResourceException if no file for the bundle exists.
            resourceBundle = ResourceBundle.getBundle(bundle, l);
        }
    }

    /**
     * Constructor using a {@link com.bravinia.commons.i18n.shared.I18nLocale}.
     *
     * @param bundle     The name of the {@link #resourceBundle} (relative to the CLASSPATH).
     * @param i18nLocale The {@link com.bravinia.commons.i18n.shared.I18nLocale}.
     */
    public I18nContext(final String bundle, final I18nLocale i18nLocale) {
        this(bundle, I18nLocaleHelper.convertToLocale(i18nLocale));
    }

    /**
     * Constructor using a {@link java.util.Locale}:
     *
     * @param bundle The name of the {@link #resourceBundle} (relative to the CLASSPATH).
     * @param locale The {@link java.util.Locale} {@link I18nLocale}.
     */
    public I18nContext(final String bundle, final Locale locale) {
        // FORMAT_PROPERTIES limits the lookup to .properties files and skips class-based bundles.
        resourceBundle = ResourceBundle.getBundle(bundle, locale, ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));
    }

    /**
     * The method retrieves the text associated with the specified key.
     *
     * @param key The key used to access the {@link #resourceBundle}.
     * @return The text associated with the specified key.
     */
    public String getString(final String key) {
        String keyValue;

        try {
            keyValue = resourceBundle.getString(key);
            // Properties files are read as ISO-8859-1, so UTF-8 bytes arrive as two chars each.
            // "é" is stored as C3 A9 and read as "Ã©"; getBytes gives back C3 A9, and decoding
            // that as UTF-8 gives "é".
            if (needISOToUTF8Transform)
                keyValue = new String(keyValue.getBytes(DEFAULT_BUNDLE_ENCODING), TARGET_BUNDLE_ENCODING);
        } catch (MissingResourceException e) {
            log.error("Key not found on language properties. key = " + key);
            try {
                // A missing key never reaches the caller. It becomes "???" plus the URL-encoded
                // key plus "???", so key "a b" gives "???a+b???".
                keyValue = "???" + URLEncoder.encode(key, "UTF-8") + "???";
            } catch (UnsupportedEncodingException e1) {
                keyValue = "???" + e1.getClass().getSimpleName() + "???";
            }
        } catch (UnsupportedEncodingException e) {
            log.error(String.format("Can not convert %s to %s  ", key, TARGET_BUNDLE_ENCODING));
            // The raw key is used here, not the encoded form.
            keyValue = "???" + key + "???";
        }
        return keyValue;
    }

    /**
     * The method retrieves the text associated with the specified key with parameters.
     *
     * @param key    The key used to access the {@link #resourceBundle}.
     * @param params String... The parameters used into the String returned.
     * @return The text associated with the specified key.
     */
    public String getString(final String key, final String... params) {
        final String keyValue = this.getString(key);

        // Values pass through MessageFormat, so a single quote must be written as '' in the
        // properties file to show up. Placeholders run {0}, {1} in the order of params.
        return MessageFormat.format(keyValue, (Object[]) params);
    }

    /**
     * Get the {@link java.util.Locale} for the specified locale if it is available for the bundle.
     *
     * @param locale The {@link java.util.Locale} asked.
     * @param bundle The name of the {@link #resourceBundle} (relative to the CLASSPATH).
     * @param path   The path of the language properties files in the servlet context.
     *
     * @return The {@link java.util.Locale} asked if it exists, the default one if not.
     */
    public Locale getLocale(final String locale, final String bundle, final String path) {
        Locale currentLocale = null;

        if (log.isDebugEnabled()) {
            log.debug("locale=" + locale);
        }
        final Set<Locale> locales = this.getCcmdLocales(bundle, path);
        // Locale lowercases the language and uppercases the country, so "en-us", "en_US" and
        // "EN_us" all match an imported en_US.
        currentLocale = locales.contains(this.transformISOLocale(locale)) ? this.transformISOLocale(locale) : null;
        if (currentLocale == null) {
            currentLocale = I18nLocaleHelper.convertToLocale(I18nLocale.getDefault());
        }
        return currentLocale;
    }

    /**
     * Get {@link #ccmdLocales}.
     *
     * @param bundle The name of the {@link #resourceBundle} (relative to the CLASSPATH).
     * @param path   The path of the language properties files in the servlet context.
     * @return The bundle's {@link #ccmdLocales}.
     */
    private Set<Locale> getCcmdLocales(final String bundle, final String path) {
        // The null check is repeated inside importCcmdLocales before the set is filled.
        if (ccmdLocales.get(bundle) == null)
            importCcmdLocales(bundle, path);
        return ccmdLocales.get(bundle);
    }

    /**
     * Import all languages on java.util.Locale from languages properties.
     *
     * @param bundle The name of the {@link #resourceBundle} (relative to the CLASSPATH).
     * @param path   The path of the language properties files in the servlet context.
     */
    private synchronized void importCcmdLocales(final String bundle, String path) {
        if (ccmdLocales.get(bundle) == null) {
            // Filled here, then published whole, so no other thread reads a partial set.
            final Set<Locale> locales = new HashSet<Locale>();
            if (path == null) {
                // With no path, the root of this class loader's classpath is scanned.
                path = this.getClass().getClassLoader().getResource("").getPath();
            }
            final String[] listelanguagesProperties = new EmvProperties().getLanguagePropertiesFilesname(new File(path), bundle);
            if (log.isDebugEnabled()) {
                log.debug(MessageFormat.format("Importing bundle \"{0}\" from the path: \"{1}\"", bundle, path));
            }
            if (listelanguagesProperties != null && listelanguagesProperties.length != 0) {
                for (String fileName : listelanguagesProperties) {
                    // Only locale-suffixed files count. The base file of the bundle, without "_",
                    // adds no locale.
                    if (fileName.contains("_")) {
                        String f = fileName.replace(".properties", "");
                        // The file name must start with the bundle name and one separator:
                        // "messages_fr_FR.properties" for bundle "messages" gives "fr_FR".
                        String locale = f.substring(bundle.length() + 1, f.length());
                        locales.add(this.transformISOLocale(locale));
                        if (log.isDebugEnabled()) {
                            log.debug(MessageFormat.format("Imported locale \"{0}\", filename \"{1}\"", locale, fileName));
                        }
                    }
                }
            } else {
                // The set stays empty, so every later lookup falls back to the default locale.
                log.warn(MessageFormat.format("Couldn''t find language properties for bundle \"{0}\" in the path: \"{1}\"!", bundle, path));
            }
            ccmdLocales.put(bundle, locales);
        }
    }

    /**
     * Transform a locale string (like en, en_US or en-US) into a java.util.Locale.
     *
     * @param locale The locale string to transform.
     *
     * @return The java.util.Locale.
     */
    private Locale transformISOLocale(final String locale) {
        // "-" is checked before "_", and only the first two parts are kept: "en_US_POSIX" gives
        // en_US.
        if (locale.indexOf('-') != -1) {
            final String[] parts = locale.split("-");
            return new Locale(parts[0], parts[1], "");
        } else if (locale.indexOf('_') != -1) {
            final String[] parts = locale.split("_");
            return new Locale(parts[0], parts[1], "");
        } else {
            return new Locale(locale, "", "");
        }
    }

    /**
     * <B>Empty enumeration of strings.</B>
     *
     */
    private static class EmptyStringEnumeration implements Enumeration<String> {
        /**
         * Test if the {@link java.util.Enumeration} contain more elements.
         *
         * @return Always false.
         */
        public boolean hasMoreElements() {
            return false;
        }

        /**
         * Get next string element.
         *
         * @return Always null.
         */
        public String nextElement() {
            return null;
        }
    }

    /**
     * <B>Empty implementation for {@link java.util.ResourceBundle}.</B>
     *
     */
    private static class EmptyResourceBundle extends ResourceBundle {
        private final Enumeration<String> emptyEnumeration = new EmptyStringEnumeration();

        @Override
        protected Object handleGetObject(final String key) {
            log.warn(MessageFormat.format("No value in this empty ResourceBundle (queried key: \"{0}\") ...", key));
            // The exception reaches getString, which turns it into the "???key???" placeholder.
            throw new MissingResourceException("No value in this empty ResourceBundle", "Empty ResourceBundle", key);
        }

        @Override
        public Enumeration<String> getKeys() {
            log.warn("No keys in this empty ResourceBundle ...");
            return emptyEnumeration;
        }
    }
}
