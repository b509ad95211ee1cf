/*
 * Drives the time sheet's line editor and note screen through their views against a scripted
 * backend, then checks what the screens show and the JSON bodies they post. Each test stubs the
 * Display answer and opens the sheet with openTimeAndExpenses. Display is stubbed again before any
 * step that reloads the sheet, so the reload shows the week the test expects. Stubs for code
 * lookup, validation or actions likewise go in before the tap that sends them. Saves go to ACTION
 * with actionType 2, deletions go to api/Engagement/Time/Delete, and sendAndWait holds each step
 * until its request has gone out.
 */
package com.bellevia.talentexchange.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.EditTimeSheetEntryFragment2;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.TimeAndExpenseFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.TimeSheetNoteFragment2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * A line of the week (WBS code, location, hours) added, edited and deleted, and the sheet's note.
 */
public class TimeEntryTest extends TimeTestBase {

    /**
     * Engagement 77 on payment subtype 1, which the sheet totals in hours ("Hour(s)"); its end
     * date defaults to END_2099.
     */
    private static final String HOURLY = engagements(engagement(77, "Data Analyst", 1, 1));
    /**
     * Answer for the engagement's recent WBS codes: two codes, which is the count the code list
     * shows before any search.
     */
    private static final String RECENT_CODES = "{\"responseStatus\":1,\"wbsCodes\":[{\"wbsCode\":\"W-100\",\"description\":"
            + "\"Audit\",\"clientName\":\"Acme\"},{\"wbsCode\":\"W-200\",\"description\":\"Review\",\"clientName\":\"Acme\"}]}";

    @Test
    public void lineIsAddedWithItsCodeLocationAndHours() throws Exception {
        // This week's draft sheet with one line, W-100 at Boston, with 8 hours on Monday and 7.5
        // on Tuesday.
        backend.put("POST", DISPLAY, 200, sheet(77, 1, 0, "Draft", 38, line(0, "W-100", "Boston", 8, 7.5)));
        backend.put("GET", "api/Engagement/WbsCode/77", 200, RECENT_CODES);
        openTimeAndExpenses(77, HOURLY, DISPLAY);
        tap(view(R.id.add_entry));
        settle();
        assertTrue(shown() instanceof EditTimeSheetEntryFragment2);

        // Opening the code field fetches the recent codes; sendAndWait returns once that GET has
        // gone out and the screen has settled.
        sendAndWait("api/Engagement/WbsCode/77", () -> tap(view(R.id.wbs_code_layout)));
        ListView codes = (ListView) view(R.id.listview);
        assertEquals(2, codes.getCount());
        // recent_search stays visible while the list holds the recent codes rather than search
        // results.
        assertEquals(View.VISIBLE, view(R.id.recent_search).getVisibility());
        String validate = "api/Engagement/77/WbsCode/W-300-12345/Validate";
        backend.put("GET", validate, 200, "{\"responseStatus\":1,\"wbsCode\":\"W-300-12345\",\"description\":\"Migration\","
                + "\"clientName\":\"Acme\"}");
        // Typing a full code sends a Validate request for exactly that code, so its stub is
        // registered just before the text is set.
        sendAndWait(validate, () -> ((EditText) view(R.id.search_wbs_edit_text)).setText("W-300-12345"));
        // The validated code replaces the two recent ones, leaving one row; picking it copies the
        // code, description and client from the Validate answer.
        assertEquals(1, codes.getCount());
        codes.performItemClick(codes.getChildAt(0), 0, 0);
        settle();
        assertEquals("W-300-12345", textOf(R.id.wbs_code));
        assertEquals("Migration", textOf(R.id.description));
        assertEquals("Acme", textOf(R.id.client_name));

        tap(view(R.id.location_layout));
        settle();
        ListView places = (ListView) view(R.id.location_listview);
        // The list reads Austin, Boston, Chicago (index 1 is Boston, as the duplicate check in the
        // third test shows); Remote, the only common-data location with sequenceNumber 20, is not
        // listed.
        assertEquals(3, places.getCount());
        assertEquals("Austin", ((TextView) places.getChildAt(0).findViewById(R.id.location_description)).getText());
        View bar = view(R.id.location_slide_bar);
        // the big letter over the list (the rows' letter headers share its id)
        TextView letter = (TextView) ((ViewGroup) bar.getParent().getParent()).getChildAt(1);
        // The bar is split into 26 letter slots, and y = height × 2.5 / 26 falls in the middle of
        // the third slot, so the big letter shows C; a 520-pixel bar gives y = 50, and 50 / 20 =
        // 2.5 slots.
        bar.dispatchTouchEvent(touchAt(MotionEvent.ACTION_DOWN, bar.getHeight() * 2.5f / 26));
        assertEquals("C", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        // Lifting the finger at the same spot hides the letter again.
        bar.dispatchTouchEvent(touchAt(MotionEvent.ACTION_UP, bar.getHeight() * 2.5f / 26));
        assertEquals(View.INVISIBLE, letter.getVisibility());
        places.getChildAt(2).findViewById(R.id.location_description).performClick();
        settle();
        assertEquals("Chicago", textOf(R.id.location));

        // Monday's cell with 6 whole hours and half-hour index 1 gives 6.5, the only hours on the
        // new line.
        pickHours(0, 6, 1);
        assertEquals("6.5 Hour(s)", textOf(R.id.total_hours));
        // The reload after saving must show both lines, so Display is stubbed again before the
        // save.
        backend.put("POST", DISPLAY, 200, sheet(77, 1, 0, "Draft", 38, line(0, "W-100", "Boston", 8, 7.5),
                line(0, "W-300-12345", "Chicago", 6.5)));
        sendAndWait(ACTION, () -> menu(R.id.first_item));
        JSONObject sent = sent(null, ACTION);
        // actionType 2 is a save; the submit and withdraw tests send 1 and 3.
        assertEquals(2, sent.getInt("actionType"));
        // The whole sheet is posted, with the existing line first and the new one appended at
        // index 1.
        JSONArray lines = sent.getJSONObject("timesheet").getJSONArray("timeLineItems");
        assertEquals(2, lines.length());
        JSONObject added = lines.getJSONObject(1);
        assertEquals("W-300-12345", added.getJSONObject("wbsCodeDetail").getString("wbsCode"));
        // 5 is Chicago's id in COMMON_DATA.
        assertEquals(5, added.getJSONObject("locationDetail").getInt("locationId"));
        assertEquals(6.5, added.getJSONArray("times").getJSONObject(0).getDouble("billedHours"), 0);
        // The hours sit on Monday's entry, dated MM/dd/yyyy like the sheet's days.
        assertEquals(monday(0), added.getJSONArray("times").getJSONObject(0).getString("billingDate"));
        assertEquals("Timesheet saved.", toast());
        assertTrue(shown() instanceof TimeAndExpenseFragment);
        // The two rows come from the Display answer stubbed before the save.
        assertEquals(2, ((ListView) view(R.id.detail_list)).getCount());
    }

    @Test
    public void lineIsEditedAndDeleted() throws Exception {
        backend.put("POST", DISPLAY, 200, sheet(77, 1, 0, "Draft", 38, line(0, "W-100", "Boston", 8)));
        openTimeAndExpenses(77, HOURLY, DISPLAY);
        // last week, whose days are all open
        backend.put("POST", DISPLAY, 200, sheet(77, 1, -1, "Draft", 38, line(-1, "W-100", "Boston", 8, 7.5),
                line(-1, "W-200", "Austin", 4)));
        // The back arrow requests the previous week, answered by the sheet built with weeks = -1.
        sendAndWait(DISPLAY, () -> tap(view(R.id.rex_backward)));
        ListView rows = (ListView) view(R.id.detail_list);
        tap(rows.getChildAt(0).findViewById(R.id.edit_wbs));
        settle();
        assertEquals("W-100", textOf(R.id.wbs_code));
        assertEquals("Boston", textOf(R.id.location));
        // 8 + 7.5 = 15.5, the sum of the line's Monday and Tuesday.
        assertEquals("15.5 Hour(s)", textOf(R.id.total_hours));
        pickHours(1, 6, 0);
        // Setting Tuesday to 6 whole hours gives 8 + 6 = 14.
        assertEquals("14 Hour(s)", textOf(R.id.total_hours));
        sendAndWait(ACTION, () -> menu(R.id.first_item));
        JSONObject edited = sent(null, ACTION).getJSONObject("timesheet").getJSONArray("timeLineItems").getJSONObject(0);
        // The edited line keeps the id line() gave it, "L-" followed by its code.
        assertEquals("L-W-100", edited.getString("transactionId"));
        assertEquals(6, edited.getJSONArray("times").getJSONObject(1).getDouble("billedHours"), 0);
        assertEquals("Timesheet saved.", toast());

        // After the delete, the reload holds only W-100, with Tuesday now at 6.
        backend.put("POST", DISPLAY, 200, sheet(77, 1, -1, "Draft", 38, line(-1, "W-100", "Boston", 8, 6)));
        // Row 1 is W-200 at Austin, the line to be deleted.
        tap(((ListView) view(R.id.detail_list)).getChildAt(1).findViewById(R.id.edit_wbs));
        settle();
        tap(view(R.id.delete_timesheet));
        assertEquals("Are you sure you want to delete this time entry?", dialogMessage());
        String delete = "api/Engagement/Time/Delete";
        // The delete request goes out only after the confirm dialog's positive button.
        sendAndWait(delete, () -> press(DialogInterface.BUTTON_POSITIVE));
        JSONObject timesheet = sent(null, delete).getJSONObject("timesheet");
        // The delete posts the sheet's id, "T-" plus the week offset (here T--1), with the line
        // being removed as its only line item.
        assertEquals("T--1", timesheet.getString("transactionId"));
        assertEquals("L-W-200", timesheet.getJSONArray("timeLineItems").getJSONObject(0).getString("transactionId"));
        assertEquals("Time entry deleted.", toast());
        // One row remains, from the Display answer stubbed before the delete.
        assertEquals(1, ((ListView) view(R.id.detail_list)).getCount());

        // a line not given a transaction id yet beside the edited one
        backend.put("POST", DISPLAY, 200, sheet(77, 1, -2, "Draft", 38, line(-2, "W-100", "Boston", 8),
                line(-2, "W-300", "Austin", 4).replace("\"transactionId\":\"L-W-300\",", "")));
        // Two weeks back, the W-300 line has no transactionId; opening the W-100 line beside it
        // must still load its code.
        sendAndWait(DISPLAY, () -> tap(view(R.id.rex_backward)));
        tap(((ListView) view(R.id.detail_list)).getChildAt(0).findViewById(R.id.edit_wbs));
        settle();
        assertEquals("W-100", textOf(R.id.wbs_code));
    }

    @Test
    public void lineNeedsACodeAndALocationNotYetOnTheSheet() throws Exception {
        backend.put("POST", DISPLAY, 200, sheet(77, 1, 0, "Draft", 38, line(0, "W-100", "Boston", 8)));
        backend.put("GET", "api/Engagement/WbsCode/77", 200, RECENT_CODES);
        openTimeAndExpenses(77, HOURLY, DISPLAY);
        tap(view(R.id.add_entry));
        settle();
        // Baseline count of save requests, compared at the end to show that none of the rejected
        // saves reached the server.
        int saves = count(null, ACTION);
        // Saving with no code is stopped on the device, with a toast.
        menu(R.id.first_item);
        assertEquals("Please select a WBS code.", toast());

        sendAndWait("api/Engagement/WbsCode/77", () -> tap(view(R.id.wbs_code_layout)));
        String validate = "api/Engagement/77/WbsCode/W-999-99999/Validate";
        // responseStatus 0 marks the typed code as not valid, so the empty layout shows instead of
        // a row.
        backend.put("GET", validate, 200, "{\"responseStatus\":0}");
        sendAndWait(validate, () -> ((EditText) view(R.id.search_wbs_edit_text)).setText("W-999-99999"));
        assertEquals(View.VISIBLE, view(R.id.empty_layout).getVisibility());
        ((EditText) view(R.id.search_wbs_edit_text)).setText("W-1");
        settle();
        ListView codes = (ListView) view(R.id.listview);
        // "W-1" filtered the recent codes without a request: of W-100 and W-200, only W-100
        // matches.
        assertEquals(1, codes.getCount());
        codes.performItemClick(codes.getChildAt(0), 0, 0);
        settle();
        assertEquals("W-100", textOf(R.id.wbs_code));
        // With a code but no location, the save is stopped again.
        menu(R.id.first_item);
        assertEquals("Please select a location.", toast());

        tap(view(R.id.location_layout));
        settle();
        ((ListView) view(R.id.location_listview)).getChildAt(1).findViewById(R.id.location_description)
                .performClick();
        settle();
        // The row picked was index 1, Boston, and W-100 at Boston is already the sheet's line.
        menu(R.id.first_item);
        assertEquals("This WBS code and location are already on this timesheet.", toast());
        assertEquals(saves, count(null, ACTION));

        // Back with unsaved changes asks whether to discard them; the negative button stays in the
        // editor and the positive one returns to the sheet.
        back();
        assertEquals("Discard your changes?", dialogMessage());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shown() instanceof EditTimeSheetEntryFragment2);
        back();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown() instanceof TimeAndExpenseFragment);
    }

    @Test
    public void noteIsSavedWithTheSheet() throws Exception {
        backend.put("POST", DISPLAY, 200, sheet(77, 1, 0, "Draft", 38, line(0, "W-100", "Boston", 8)));
        openTimeAndExpenses(77, HOURLY, DISPLAY);
        // The note button opens the note editor over the sheet.
        tap(view(R.id.note_edit));
        settle();
        assertTrue(shown() instanceof TimeSheetNoteFragment2);
        EditText note = (EditText) view(R.id.edit_note);
        note.setText(new String(new char[1200]).replace('\0', 'x'));
        // A 1200-character text is cut to 1000, and the counter shows the characters left, 0 of
        // 1000.
        assertEquals(1000, note.length());
        assertEquals("0/1000", textOf(R.id.note_count));
        note.setText("Worked on site");
        // "Worked on site" is 14 characters, so 1000 − 14 = 986 are left.
        assertEquals("986/1000", textOf(R.id.note_count));

        // The toast repeats the action answer's responseMessage, here "Note saved.".
        backend.put("POST", ACTION, 200, "{\"responseStatus\":1,\"responseMessage\":\"Note saved.\"}");
        // The reload carries the note in comments, and the sheet then shows that text.
        backend.put("POST", DISPLAY, 200, sheet(77, 1, 0, "Draft", 38, line(0, "W-100", "Boston", 8))
                .replace("\"comments\":[]", "\"comments\":[{\"comments\":\"Worked on site\"}]"));
        sendAndWait(ACTION, () -> menu(R.id.first_item));
        JSONObject comment = sent(null, ACTION).getJSONObject("timesheet").getJSONArray("comments").getJSONObject(0);
        // The note is saved through the same action as a line, actionType 2, inside the
        // timesheet's comments array.
        assertEquals(2, sent(null, ACTION).getInt("actionType"));
        assertEquals("Worked on site", comment.getString("comments"));
        // createrEmailId carries 42, the same user id that appears in the stubbed per-user paths.
        assertEquals("42", comment.getString("createrEmailId"));
        assertEquals("Note saved.", toast());
        assertTrue(shown() instanceof TimeAndExpenseFragment);
        assertEquals("Worked on site", textOf(R.id.timesheet_note));

        tap(view(R.id.note_edit));
        settle();
        // Going back from an unchanged note returns straight to the sheet, with no dialog to
        // answer.
        back();
        settle();
        assertTrue(shown() instanceof TimeAndExpenseFragment);
    }

    /** Taps the day's cell and picks whole and half hours in the time picker. */
    private void pickHours(int day, int hours, int half) {
        // The week grid's cells run from Monday = 0 to Sunday = 6; tapping a cell's hours_layout
        // opens the picker dialog.
        GridView days = (GridView) view(R.id.hours_week);
        days.getChildAt(day).findViewById(R.id.hours_layout).performClick();
        ((NumberPicker) dialog().findViewById(R.id.integer_picker)).setValue(hours);
        ((NumberPicker) dialog().findViewById(R.id.decimal_picker)).setValue(half);
        // The positive button writes the picked hours into the day and updates the total.
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Builds a touch at x = 5 and the given y, with down time and event time both set to now and
     * no meta state.
     */
    private static MotionEvent touchAt(int action, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, y, 0);
    }
}
