/*
 * Pins ValidationUtils.isValidZipCode to strings of four to six digits. Four, five and six digits
 * pass, while three or seven digits, an embedded space and null are all rejected. Null gives false
 * rather than an exception.
 */
package com.jalnero.conseilbienetre.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidationUtilsTest {

    @Test
    public void zipCodeTakesFourToSixDigitsInThisFlavour() {
        assertTrue(ValidationUtils.isValidZipCode("1111"));
        assertTrue(ValidationUtils.isValidZipCode("75001"));
        assertTrue(ValidationUtils.isValidZipCode("123456"));
        assertFalse(ValidationUtils.isValidZipCode("123"));
        assertFalse(ValidationUtils.isValidZipCode("1234567"));
        assertFalse(ValidationUtils.isValidZipCode("75 01"));
        assertFalse(ValidationUtils.isValidZipCode(null));
    }
}
