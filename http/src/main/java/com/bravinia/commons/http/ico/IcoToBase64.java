/*
 * Loads an icon file from the classpath, Base64-encodes its bytes once into a static cache, and
 * builds an HTML link tag that embeds the icon as a data URI. getIco loads the icon on its first
 * call, and getHtmlIco goes through getIco.
 */
package com.bravinia.commons.http.ico;

import java.io.BufferedInputStream;
import java.io.IOException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class IcoToBase64 {
    private static final Logger log = Logger.getLogger(IcoToBase64.class);

    /**
     * One cache shared by all ICO values; it stays null after a failed load, so each later getIco
     * call retries init.
     */
    private static String ico64;

    public static enum ICO {
        CCMD_ICO("ccmd.ico");

        private String fileName;

        ICO(String fileName) {
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }
    }

    /**
     * The resource name has no leading slash, so it is resolved relative to this class's package.
     * Failures are only logged, never rethrown.
     */
    public static void init(ICO ico) {
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(IcoToBase64.class.getResourceAsStream(ico.getFileName()));

            byte[] buffer = IOUtils.toByteArray(in);
            ico64 = new String(Base64.encodeBase64(buffer));

            if (log.isDebugEnabled()) {
                log.debug("Ico: " + ico.getFileName() + " Base 64: " + ico64);
            }
        } catch (NullPointerException npe) {
            log.error("Ico: " + ico.getFileName() + " exist?", npe);
        } catch (IOException io) {
            log.error("IO exception, Ico: " + ico.getFileName() + " exist?", io);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    public static String getIco(ICO ico) {
        if (ico64 == null)
            init(ico);
        return ico64;
    }

    public static String getHtmlIco(ICO ico) {
        StringBuilder sb = new StringBuilder();
        sb.append("<link rel=\"shortcut icon\" type=\"image/x-icon\" href=\"data:image/ico;base64,");
        sb.append(getIco(ico)).append("\" />");

        return sb.toString();
    }

}
