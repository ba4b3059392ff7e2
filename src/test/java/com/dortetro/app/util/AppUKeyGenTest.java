/*
 * Checks that AppUKeyGen places the user number, held in static state, in the leading digits of
 * every key, and that separate generators never repeat a key, even across threads.
 */
package com.dortetro.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;

public class AppUKeyGenTest {

    @Test
    public void keysCarryTheAppUserNumberInTheirHighDigits() {
        AppUKeyGen.setAppUserNo(3);
        // With user 3, id 42 is expected as 300000000000042, so the 3 sits ahead of fourteen
        // digits that hold 42.
        assertEquals(300000000000042L, AppUKeyGen.convertIdByUserNo(42));

        AppUKeyGen keyGen = new AppUKeyGen();
        long first = keyGen.next();
        long second = keyGen.next();
        assertNotEquals(first, second);
        assertEquals(3, first / AppUKeyGen.base);
        assertEquals(3, second / AppUKeyGen.base);
    }

    @Test
    public void threadsCallingAtOnceGetDistinctKeys() throws Exception {
        Set<Long> keys = ConcurrentHashMap.newKeySet();
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            // Each thread gets its own generator, so distinct keys must hold across instances as
            // well as within one.
            threads[t] = new Thread(() -> {
                AppUKeyGen keyGen = new AppUKeyGen();
                for (int i = 0; i < 100; i++) keys.add(keyGen.next());
            });
            threads[t].start();
        }
        for (Thread thread : threads) thread.join();
        // Four threads each add 100 keys to a set, and any repeated key would leave it below 400.
        assertEquals(400, keys.size());
    }
}
