package com.dalvitec.data.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Job 22: CashierInputFilter takes amounts: no leading 0 or dot, two decimals at most, no more than Integer.MAX_VALUE. */
@RunWith(RobolectricTestRunner.class)
public class CashierInputFilterTest {

    private static String type(String keys) {
        Editable amount = new SpannableStringBuilder();
        amount.setFilters(new InputFilter[]{new CashierInputFilter()});
        for (char key : keys.toCharArray()) {
            amount.append(String.valueOf(key));
        }
        return amount.toString();
    }

    @Test
    public void amountsKeepTwoDecimalsAndStayInRange() {
        assertEquals("12.34", type("012.345"));
        assertEquals("5", type(".5"));
        assertEquals("10.05", type("10.05"));
        assertEquals("214748364", type("2147483648"));
        assertEquals("2147483647", type("2147483647"));
        // once there is a dot, only digits follow
        assertEquals("1.23", type("1.2.3"));
        assertEquals("1.5", type("1.5a"));
        // a digit typed over a selection replaces it
        Editable amount = new SpannableStringBuilder("12.5");
        amount.setFilters(new InputFilter[]{new CashierInputFilter()});
        amount.replace(0, 2, "3");
        assertEquals("3.5", amount.toString());
    }
}
