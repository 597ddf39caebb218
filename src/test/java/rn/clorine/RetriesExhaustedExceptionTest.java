/*
 * Builds RetriesExhaustedException through both Java constructors and checks what the init
 * function's spec hands to Throwable and to the errors field. Both forms set the message, only the
 * three-argument form sets a cause, and errors holds the caller's own list object.
 */
package rn.clorine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The two constructors as a Java caller meets them: the init function's spec decides message,
 * cause and errors.
 */
public class RetriesExhaustedExceptionTest {
    /**
     * Each test instance gets one list, so assertSame can prove errors holds that exact list and
     * not an equal one.
     */
    private final List<Exception> tries = Arrays.<Exception>asList(new IOException("first"), new IOException("second"));

    @Test
    public void messageAndListKeepTheListAndHaveNoCause() {
        RetriesExhaustedException e = new RetriesExhaustedException("gave up", tries);
        assertEquals("gave up", e.getMessage());
        assertSame(tries, e.errors);
        // The two-argument spec puts only the message among the superclass arguments, so no cause
        // is set.
        assertNull(e.getCause());
    }

    @Test
    public void messageCauseAndListCarryTheCause() {
        IllegalStateException cause = new IllegalStateException("last");
        RetriesExhaustedException e = new RetriesExhaustedException("gave up", cause, tries);
        assertEquals("gave up", e.getMessage());
        assertSame(cause, e.getCause());
        assertSame(tries, e.errors);
    }
}
