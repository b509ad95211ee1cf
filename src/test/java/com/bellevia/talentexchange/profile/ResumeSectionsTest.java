/*
 * Robolectric tests of the resume section editors. Summary, work-experience and education editors
 * are opened from the resume page, edited, and saved through the first menu item. Each test checks
 * the posted body and the resume text afterwards. Other tests cover the experience date rules, how
 * picking a degree selects its qualification, and what a failed save leaves on screen.
 */
package com.bellevia.talentexchange.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.ExperienceEditFragment;
import com.bellevia.talentexchange.fragments.profile.EditEducationFragment;
import com.bellevia.talentexchange.fragments.profile.ResumeFragment;
import com.bellevia.talentexchange.fragments.profile.SummaryFragment;

import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;
import android.widget.Spinner;

import com.bellevia.talentexchange.common.models.profile.EducationBean;
import com.bellevia.talentexchange.common.widgets.CustomDatePicker;
import com.bellevia.talentexchange.fragments.profile.ProfileFragment;

import org.json.JSONObject;

import java.util.Calendar;
import org.junit.Test;

public class ResumeSectionsTest extends ProfileTestBase {

    @Test
    public void anEducationEntryPrintedKeepsItsRowState() {
        EducationBean education = new EducationBean();
        // A new entry's toString text and its getRowState value are checked separately: the text
        // must contain rowState=2, and the getter must return 0.
        assertTrue(String.valueOf(education).contains("rowState=2"));
        assertEquals(0, education.getRowState());
    }

    @Test
    public void theSummaryIsEditedAndSaved() throws Exception {
        ResumeFragment resume = openProfile();
        tapEdit(resume, R.id.resume_edit_summary);
        SummaryFragment summary = shown(SummaryFragment.class);
        // The summary is saved through the work-experience endpoint, and the summary in this
        // answer is the one the resume then shows.
        backend.put("POST", "api/contractor/workexperience", 200, json("{'responseStatus':1,'summary':'Twelve years of audit.'}"));
        type(view(summary, R.id.et_summary), "Twelve years of audit.");
        menu(R.id.first_item);
        JSONObject sent = sent("POST", "api/contractor/workexperience");
        assertEquals("Twelve years of audit.", sent.getString("summary"));
        assertEquals(42, sent.getInt("profileId"));
        // Only the summary changed, so the body carries profileId 42 and an empty workExperiences
        // array.
        assertEquals(0, sent.getJSONArray("workExperiences").length());
        shown(ProfileFragment.class);
        assertTrue(texts(resume.getView()).contains("Twelve years of audit."));
    }

    @Test
    public void anExperienceIsEditedAndShown() throws Exception {
        ResumeFragment resume = openProfile();
        tapRow(resume, R.id.resume_work_experience, 0);
        ExperienceEditFragment editor = shown(ExperienceEditFragment.class);
        backend.put("POST", "api/contractor/workexperience", 200, json("{'responseStatus':1,'workExperiences':[{'id':7,"
                + "'profileId':42,'role':'Audit Lead','company':'Acme','startDate':'2015-01-01T00:00:00','endDate':'2019-06-01T00:00:00'}]}"));
        type(view(editor, R.id.et_title), "Audit Lead");
        menu(R.id.first_item);
        JSONObject sent = sent("POST", "api/contractor/workexperience");
        JSONObject row = sent.getJSONArray("workExperiences").getJSONObject(0);
        assertEquals("Audit Lead", row.getString("role"));
        // Row id 7 comes from the fixture. An edited row sends rowState 2, where the new education
        // entry below sends 1. The unchanged summary is sent along with it.
        assertEquals(7, row.getInt("id"));
        assertEquals(2, row.getInt("rowState"));
        assertEquals("Ten years of audit work.", sent.getString("summary"));
        shown(ProfileFragment.class);
        assertTrue(texts(resume.getView()).contains("Audit Lead"));
    }

    @Test
    public void anEducationIsEditedAndShown() throws Exception {
        ResumeFragment resume = openProfile();
        tapRow(resume, R.id.resume_education, 0);
        EditEducationFragment editor = shown(EditEducationFragment.class);
        // The Education answer is a JSON array holding one response object.
        backend.put("POST", "api/contractor/Education", 200, json("[{'responseStatus':1,'educations':[{'id':8,'profileId':42,"
                + "'university':'City College','majorSubject':'Accounting','startDate':'2005-09-01T00:00:00','endDate':'2009-06-01T00:00:00'}]}]"));
        type(view(editor, R.id.et_edit_education_school), "City College");
        menu(R.id.first_item);
        JSONObject sent = sent("POST", "api/contractor/Education");
        assertEquals("City College", sent.getString("university"));
        // Education ids are sent as strings, here "8".
        assertEquals("8", sent.getString("id"));
        shown(ProfileFragment.class);
        assertTrue(texts(resume.getView()).contains("City College"));
    }

    /** Picks a month in a date picker, as its calendar dialog does. */
    static void pickMonth(CustomDatePicker picker, int year, int month) {
        // month is 1-based and converted to Calendar's 0-based field. pickMonth(p, 2020, 5) sets 1
        // May 2020, Calendar month 4, and leaves the time of day as it is now.
        Calendar date = Calendar.getInstance();
        date.set(year, month - 1, 1);
        picker.OnDateSelected(date);
    }

    @Test
    public void experienceDatesMustBeInOrderAndNotAhead() throws Exception {
        tapRow(openProfile(), R.id.resume_work_experience, 0);
        ExperienceEditFragment editor = shown(ExperienceEditFragment.class);
        // A start in May 2020 is later than the fixture's end in June 2019.
        pickMonth(view(editor, R.id.date_picker_start), 2020, 5);
        menu(R.id.first_item);
        assertEquals(string(R.string.startDate_later_endDate), toast());
        // An end in January 2099 lies ahead of today.
        pickMonth(view(editor, R.id.date_picker_end), 2099, 1);
        menu(R.id.first_item);
        assertEquals(string(R.string.end_date_time_error), toast());
        // Neither rejected save reached the server.
        assertEquals(0, count("POST", "api/contractor/workexperience"));
        // Still there: the end date does not count, and none is sent.
        ((CheckBox) view(editor, R.id.chk_present)).setChecked(true);
        backend.put("POST", "api/contractor/workexperience", 200, json("{'responseStatus':2}"));
        menu(R.id.first_item);
        JSONObject row = sent("POST", "api/contractor/workexperience").getJSONArray("workExperiences").getJSONObject(0);
        assertTrue(row.getBoolean("isPresent"));
        // With present checked, the row carries isPresent true and has no endDate key at all.
        assertFalse(row.has("endDate"));
        idleUntil(() -> string(R.string.exp_date_save_failure).equals(toast()));
        // After the failed save the editor stays on screen.
        assertEquals(ExperienceEditFragment.class, shown().getClass());
    }

    @Test
    public void aDegreePicksItsQualificationAndAFailedSaveCanBeLeft() throws Exception {
        tapEdit(openProfile(), R.id.resume_education);
        EditEducationFragment editor = shown(EditEducationFragment.class);
        Spinner qualification = view(editor, R.id.sp_degree);
        Spinner degree = view(editor, R.id.sp_degree_name);
        // Position 3 of the degree list holds Master of Science, whose id in the Education stub is
        // 4.
        assertEquals("Master of Science", degree.getItemAtPosition(3).toString());
        // Selected without animation; idle lets the selection listener run.
        degree.setSelection(3, false);
        idle();
        // Picking that degree moves the qualification spinner to position 2, the Master entry.
        assertEquals(2, qualification.getSelectedItemPosition());
        assertEquals("Master of Science", degree.getSelectedItem().toString());
        type(view(editor, R.id.et_edit_education_school), "Tech Institute");
        backend.put("POST", "api/contractor/Education", 200, json("[{'responseStatus':2}]"));
        menu(R.id.first_item);
        JSONObject sent = sent("POST", "api/contractor/Education");
        // The ids come from the Education stub: qualification 2 (Master), degree 4 (Master of
        // Science).
        assertEquals(2, sent.getInt("qualificationId"));
        assertEquals(4, sent.getInt("degreeId"));
        // A new entry sends rowState 1 and id "0".
        assertEquals(1, sent.getInt("rowState"));
        assertEquals("0", sent.getString("id"));
        idleUntil(() -> string(R.string.edu_date_save_failure).equals(toast()));
        // Leaving after the failed save asks for confirmation, and confirming returns to the
        // profile without a second post.
        back();
        assertEquals(string(R.string.leave_page), dialogMessage());
        confirm();
        shown(ProfileFragment.class);
        assertEquals(1, count("POST", "api/contractor/Education"));
    }
}
