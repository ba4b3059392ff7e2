package com.dortetro.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class AppUKeyGenTest {

    @Test
    public void keysCarryTheAppUserNumberInTheirHighDigits() {
        AppUKeyGen.setAppUserNo(3);
        assertEquals(300000000000042L, AppUKeyGen.convertIdByUserNo(42));

        AppUKeyGen keyGen = new AppUKeyGen();
        long first = keyGen.next();
        long second = keyGen.next();
        assertNotEquals(first, second);
        assertEquals(3, first / AppUKeyGen.base);
        assertEquals(3, second / AppUKeyGen.base);
    }
}
