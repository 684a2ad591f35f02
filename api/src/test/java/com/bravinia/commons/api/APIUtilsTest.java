/*
 * Checks two static helpers of APIUtils. The first test checks that every error key of the API's
 * three error enums (the general, service and connection ones) has text in the bundle that
 * buidI18N loads. The second checks that logError writes one message layout whether the id is a
 * number or a text. It captures the log events with an appender added to a named logger.
 */
package com.bravinia.commons.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bravinia.commons.api.error.APIErrorMessage;
import com.bravinia.commons.api.exception.connection.ConnectionErrorMessage;
import com.bravinia.commons.i18n.I18nContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.varia.NullAppender;
import org.junit.Test;

public class APIUtilsTest {

    @Test
    public void everyErrorKeyHasItsTextInTheApiBundle() {
        // The constants of the three enums are gathered through their common APIErrorMessage type,
        // so one loop checks them all.
        List<APIErrorMessage> keys = new ArrayList<APIErrorMessage>();
        keys.addAll(Arrays.asList(com.bravinia.commons.api.error.ErrorMessage.values()));
        keys.addAll(Arrays.asList(com.bravinia.commons.api.exception.service.ErrorMessage.values()));
        keys.addAll(Arrays.asList(ConnectionErrorMessage.values()));
        I18nContext i18n = APIUtils.buidI18N();
        for (APIErrorMessage key : keys) {
            // A key absent from the bundle comes back wrapped in ???, as the lookup of api.unknown
            // below shows, so the assertion fails on that prefix and names the missing key as its
            // message.
            assertFalse(key.getI18nKey(), i18n.getString(key.getI18nKey()).startsWith("???"));
        }
        assertEquals("The token is invalid", i18n.getString(ConnectionErrorMessage.INCORRECT_TOKEN.getI18nKey()));
        // The lookup for fr is expected to give the same English text for this key.
        assertEquals("An internal server error occurred", APIUtils.buidI18N("fr").getString("api.error.server"));
        assertEquals("???api.unknown???", i18n.getString("api.unknown"));
    }

    @Test
    public void logErrorLinesShareOneLayout() {
        final List<LoggingEvent> events = new ArrayList<LoggingEvent>();
        Logger logger = Logger.getLogger("APIUtilsTest");
        // The appender is added beside any the logger already has. It keeps each event instead of
        // writing it, so the test reads the exact message and throwable.
        logger.addAppender(new NullAppender() {
            @Override
            public void doAppend(LoggingEvent event) {
                events.add(event);
            }
        });
        Exception exception = new IllegalStateException("cause");

        APIUtils.logError(logger, 42L, "openConnection", "FAILED", "bad key", exception);
        APIUtils.logError(logger, "partner-7", "checkToken", "DENIED", "expired", null);

        // A numeric id is written as managerId # 42 and a text id as it stands. The exception
        // given is kept as the event's throwable, and a null one leaves the event with no
        // throwable information.
        assertEquals("ERROR [managerId # 42] *** openConnection FAILED: bad key", events.get(0).getMessage());
        assertSame(exception, events.get(0).getThrowableInformation().getThrowable());
        assertEquals("ERROR [partner-7] *** checkToken DENIED: expired", events.get(1).getMessage());
        assertNull(events.get(1).getThrowableInformation());
    }
}
