/*
 * Tests that SafeCallback.isEnclosingUIComponentDestroyed follows a callback out to an enclosing
 * Destroyable and reports its flag, answering false for null or when none encloses.
 */
package com.torsavik.safecallback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SafeCallbackTest {
    static class Screen implements Destroyable {
        boolean destroyed;
        public boolean alreadyDestroyed() { return destroyed; }
        /**
         * Returns an anonymous object nested inside another anonymous object, so the Destroyable
         * sits two enclosing levels above the callback.
         */
        Object callback() {
            return new Object() {
                Object inner = new Object() {};
            }.inner;
        }
    }

    @Test
    public void answersWhetherEnclosingDestroyableIsDestroyed() {
        Screen screen = new Screen();
        Object callback = screen.callback();
        assertFalse(SafeCallback.isEnclosingUIComponentDestroyed(callback));
        // Setting the flag after the callback exists shows the flag is read at call time.
        screen.destroyed = true;
        assertTrue(SafeCallback.isEnclosingUIComponentDestroyed(callback));
    }

    @Test
    public void answersFalseWhenNoDestroyableEncloses() {
        assertFalse(SafeCallback.isEnclosingUIComponentDestroyed(new Object() {}));
        assertFalse(SafeCallback.isEnclosingUIComponentDestroyed(null));
    }
}
