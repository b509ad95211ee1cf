package com.bellevia.talentexchange.common.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.bellevia.talentexchange.common.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** InputValidator's rules for sign-in and profile input, and FormatUtils' date comparisons. */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    private final Context context = BaseApplication.getContext();

    private EditText field(String text) {
        EditText field = new EditText(context);
        field.setText(text);
        return field;
    }

    @Test
    public void usernameMustBeAnEmail() {
        EditText empty = field(" ");
        EditText malformed = field("pat@");
        EditText good = field("pat@example.com");

        assertFalse(InputValidator.validateUsername(context, empty));
        assertNotNull(empty.getError());
        assertFalse(InputValidator.validateUsername(context, malformed));
        assertNotNull(malformed.getError());
        assertTrue(InputValidator.validateUsername(context, good));
        assertNull(good.getError());
    }

    @Test
    public void passwordIsRequired() {
        EditText empty = field("");
        assertFalse(InputValidator.validatePassword(context, empty));
        assertNotNull(empty.getError());
        assertTrue(InputValidator.validatePassword(context, field("secret")));
    }

    @Test
    public void phoneIsRequiredInItsFormat() {
        assertFalse(InputValidator.validatePhone(context, ""));
        assertFalse(InputValidator.validatePhone(context, "12ab"));
        assertTrue(InputValidator.validatePhone(context, "555-123-4567"));
    }

    @Test
    public void rateRangeNeedsNumbersInOrder() {
        assertTrue(InputValidator.validateRateRange(context, "", "", false));
        assertFalse(InputValidator.validateRateRange(context, "", "90", true));
        assertFalse(InputValidator.validateRateRange(context, "100", "90", true));
        assertTrue(InputValidator.validateRateRange(context, "90", "90", true));
    }

    @Test
    public void dateComparisonsReadEveryDateForm() {
        assertTrue(FormatUtils.isNotAfter("2016-01-05", "2016-01-05"));
        assertFalse(FormatUtils.isBefore("2016-01-05", "2016-01-05"));
        assertTrue(FormatUtils.isBefore("01/04/2016", "2016-01-05T00:00:01"));
        assertFalse(FormatUtils.isNotAfter("2016-01-06", "01/05/2016"));
        assertFalse(FormatUtils.isNotAfter("", "2016-01-05"));
        assertTrue(FormatUtils.isBefore(FormatUtils.getCurrentDate(), FormatUtils.getCurrentDateTime())
                || FormatUtils.getCurrentDateTime().endsWith("T00:00:00"));
    }
}
