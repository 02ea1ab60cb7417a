/*
 * JUnit 3 test of LibUtils.validateNumberFormat; the second argument matches each string's total
 * length, and the third matches its digits after the separator.
 */
package com.norvimex.vtolClientLib.utils;

import junit.framework.TestCase;

public class LibUtilsTest extends TestCase {

    public void testvalidateNumberFormat1(){
        assertTrue(LibUtils.validateNumberFormat("123456789012", 12, 0));
        assertTrue(LibUtils.validateNumberFormat("1234567890.99", 13, 2));
        // A comma is accepted as the separator, just like the dot above.
        assertTrue(LibUtils.validateNumberFormat("1234567890,99", 13, 2));
        // Twelve characters exceed a limit of 11, so validation fails.
        assertFalse(LibUtils.validateNumberFormat("123456789012", 11, 0));
        // A hyphen in the separator position is rejected.
        assertFalse(LibUtils.validateNumberFormat("1234567890-99", 13, 2));
    }
}
