/*
 * Builds two custom widgets in code on the signed-in main screen and checks what each one
 * produces.
 */
package com.bellevia.talentexchange.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;

import com.bellevia.talentexchange.AppTestBase;
import com.bellevia.talentexchange.common.widgets.CustomDatePickerT;
import com.bellevia.talentexchange.common.widgets.customheaderview.CustomHeaderView;

import org.junit.Test;

import java.util.Calendar;

/**
 * Widgets that no screen places yet, built in code as a screen would build them.
 */
public class WidgetsTest extends AppTestBase {

    @Test
    public void theDatePickerGivesTodayForNoDate() {
        launchSignedIn();
        // "0" as the picker time yields today's date at midnight, with a one-based month and no
        // leading zeros on month or day.
        CustomDatePickerT picker = new CustomDatePickerT(main, null);
        picker.setmDataPickerTimeT("0");
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-"
                + today.get(Calendar.DAY_OF_MONTH) + "T00:00:00", picker.getmDataPickerRealTime());
    }

    @Test
    public void theHeaderShowsARowForEachPiece() {
        launchSignedIn();
        // The text is split on ";" into Name and Email, and each piece is shown; adding the header
        // to the content lets it lay out.
        CustomHeaderView header = new CustomHeaderView(main, "Name;Email", ";", null, null);
        main.addContentView(header, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        assertNotNull(withText(header, "Name"));
        assertNotNull(withText(header, "Email"));
    }
}
