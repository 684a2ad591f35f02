/*
 * Reads the "i18ntest" bundle from the test classes root through I18nContext. A locale given as id
 * or ISO form, in any case, selects its bundle, and any other or null locale gives the en_US text.
 * A missing key comes back marked, and an optional flag reads the files as UTF-8.
 */
package com.bravinia.commons.i18n;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The locales of I18nContext are read once per JVM, by the first lookup: these tests make it on the
 * bundle "i18ntest" of the test classes.
 */
public class I18nContextTest {

    private static final String BUNDLE = "i18ntest";

    private static String path;

    @BeforeClass
    public static void importLocales() throws Exception {
        // Fixes the JVM default locale so the fallback lookups do not depend on the machine
        // running the tests.
        Locale.setDefault(Locale.US);
        // This is the root of the compiled test classes, where the bundle files sit.
        path = I18nContextTest.class.getResource("/").getPath();
        // Built in @BeforeClass so the one-time locale import of the class comment happens before
        // any test runs.
        new I18nContext(BUNDLE, "en_US", path);
    }

    @Test
    public void aLocaleFoundAmongTheFilesGivesItsText() {
        assertEquals("Bonjour", new I18nContext(BUNDLE, "fr-FR", path).getString("greeting"));
        // Case is ignored in the id form, so "FR_fr" still selects the French bundle.
        assertEquals("Bonjour", new I18nContext(BUNDLE, "FR_fr", path).getString("greeting"));
        // The extra argument fills the placeholder of the "welcome" text.
        assertEquals("Welcome Bob", new I18nContext(BUNDLE, "fr_FR", path).getString("welcome", "Bob"));
    }

    @Test
    public void anyOtherLocaleGivesTheDefaultOne() {
        assertEquals("Hello", new I18nContext(BUNDLE, "de_DE", path).getString("greeting"));
        // A null locale takes the same fallback as an unknown one.
        assertEquals("Hello", new I18nContext(BUNDLE, null, path).getString("greeting"));
    }

    @Test
    public void aMissingKeyIsMarked() {
        // The key is wrapped in ??? with its spaces written as '+'. For example, "no such key"
        // gives "???no+such+key???".
        assertEquals("???no+such+key???", new I18nContext(BUNDLE, "fr_FR", path).getString("no such key"));
    }

    @Test
    public void isoTextsCanBeReadAsUtf8() {
        assertEquals("caf\u00e9", new I18nContext(BUNDLE, "en_US", path, true).getString("accent"));
        assertEquals("caf\u00c3\u00a9", new I18nContext(BUNDLE, "en_US", path).getString("accent"));
    }
}
