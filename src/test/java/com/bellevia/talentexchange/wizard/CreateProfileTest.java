/*
 * Walks a new user through the profile wizard on a signed-in main screen: the welcome step, the
 * manual steps for work history, skills and contact, the resume import, and the way out by back.
 * start signs in, marks the account as a first login, sets the new-user eligibility flag and
 * starts the app on the welcome step. Each test stubs the contractor endpoints first and taps
 * through the steps, calling follow after each move. It reads the posted bodies with sent and
 * request, and both the manual path and the import path end in the work-arrangement survey, which
 * SurveyTest.finishPage completes.
 */
package com.bellevia.talentexchange.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.LoginActivity;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.models.RexPerson;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.widgets.CustomDatePicker;
import com.bellevia.talentexchange.fragments.CreateProfile.CreateProfileStepOneFragment;
import com.bellevia.talentexchange.fragments.CreateProfile.CreateProfileStepThreeFragment;
import com.bellevia.talentexchange.fragments.CreateProfile.CreateProfileWelcomeFragment;
import com.bellevia.talentexchange.fragments.CreateProfile.SkillsStepFragment;
import com.bellevia.talentexchange.fragments.CreateProfile.WorkArrangementSurveyFragment;
import com.bellevia.talentexchange.fragments.profile.DocPreviewFragment;
import com.bellevia.talentexchange.fragments.profile.ProfileFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CreateProfileTest extends WizardTestBase {

    /**
     * Flags of a user with neither profile nor survey complete, which startSignedIn receives along
     * with forceMBOSurvey false.
     */
    static final String NEW_USER = "'userStatus':1,'isProfileComplete':false,'isSurveyComplete':false,'isAuthorize':true";

    /** A new user's first start after sign-in, as the sign-in leaves the account: the welcome step. */
    AppCompatActivity start() {
        signIn();
        // The account is changed and saved again before the app starts, so the welcome step sees
        // the first name and the first-login flag.
        RexPerson account = BaseApplication.getInstance().getAccount();
        account.setFirst_name("Pat");
        account.setIsFisrtLogin(true);
        BaseApplication.getInstance().saveAccount(account);
        // The new-user eligibility flag goes into the memory cache under ELIGIBILITY_FLAG.
        ACacheHelper.setMemoryCache(RuntimeEnvironment.getApplication(), "ELIGIBILITY_FLAG", "ELIGIBILITY_FLAG_NEW_USER", true);
        AppCompatActivity main = startSignedIn(NEW_USER, "'forceMBOSurvey':false");
        assertTrue(shown(main) instanceof CreateProfileWelcomeFragment);
        // The welcome title greets the account's first name.
        assertEquals("Welcome, Pat!", ((TextView) main.findViewById(R.id.create_welcome_title)).getText().toString());
        return main;
    }

    @Test
    public void theManualStepsPostTheProfileAndOpenTheSurvey() throws Exception {
        // Stubs for the skill search and the three saves, in place before the first step.
        backend.put("POST", "api/Search/Skill", 200, json("{'responseStatus':1,'filters':[{'value':'Audit'}]}"));
        backend.put("POST", "api/contractor/workexperience", 200, json("{'responseStatus':1,'workExperiences':[{'id':9,'company':'Acme'}]}"));
        backend.put("POST", "api/contractor/Skills", 200, json("[{'responseStatus':1,'skills':[{'id':21,'name':'Audit'}]}]"));
        backend.put("POST", "api/contractor/ContactAndAvailability", 200, json("{'responseStatus':1,'contactInfo':{'title':'Auditor','phone':'555-123-4567'}}"));
        AppCompatActivity main = start();
        main.findViewById(R.id.input_resume_manually_button).performClick();
        follow(main);
        assertTrue(shown(main) instanceof CreateProfileStepOneFragment);
        assertEquals("Step 1 of 4", ((TextView) main.findViewById(R.id.step_one_title)).getText().toString());
        type(view(main, R.id.et_company), "Acme");
        type(view(main, R.id.et_title), "Auditor");
        ((CustomDatePicker) view(main, R.id.date_picker_start)).OnDateSelected(new GregorianCalendar(2015, Calendar.JANUARY, 1));
        ((CustomDatePicker) view(main, R.id.date_picker_end)).OnDateSelected(new GregorianCalendar(2019, Calendar.JUNE, 15));
        // Ticking present and then clearing it leaves the picked end date as the one saved.
        CheckBox present = view(main, R.id.chk_present);
        present.setChecked(true);
        present.setChecked(false);
        // The button with id edit_profile_remove_position is what moves on to the skills step
        // here.
        main.findViewById(R.id.edit_profile_remove_position).performClick();
        follow(main);

        assertTrue(shown(main) instanceof SkillsStepFragment);
        main.findViewById(R.id.rtv_add_skill).performClick();
        follow(main);
        // Typing "Aud" searches api/Search/Skill, whose stub returns one match, Audit.
        type(view(main, R.id.additional_filter_text), "Aud");
        ListView found = main.findViewById(R.id.additional_filter_list);
        idleUntil(() -> found.getAdapter().getCount() == 1);
        shadowOf(found).performItemClick(0);
        follow(main);
        ListView skills = main.findViewById(R.id.lv_skills);
        // The picked skill is the only row in the skills list.
        assertEquals(1, skills.getAdapter().getCount());
        main.findViewById(R.id.next_btn).performClick();
        follow(main);

        assertTrue(shown(main) instanceof CreateProfileStepThreeFragment);
        type(view(main, R.id.step_three_title_edit), "Auditor");
        type(view(main, R.id.step_three_phone_edit), "555-123-4567");
        // With responseStatus 2 from both saves, the wizard stays on step three.
        backend.put("POST", "api/contractor/Skills", 200, json("[{'responseStatus':2}]"));
        backend.put("POST", "api/contractor/ContactAndAvailability", 200, json("{'responseStatus':2}"));
        main.findViewById(R.id.step_three_next_button).performClick();
        request("POST", "api/contractor/Skills", 3);
        request("POST", "api/contractor/ContactAndAvailability", 3);
        assertTrue(shown(main) instanceof CreateProfileStepThreeFragment);
        // Success answers are restored before the retry.
        backend.put("POST", "api/contractor/Skills", 200, json("[{'responseStatus':1,'skills':[{'id':21,'name':'Audit'}]}]"));
        backend.put("POST", "api/contractor/ContactAndAvailability", 200, json("{'responseStatus':1,'contactInfo':{'title':'Auditor','phone':'555-123-4567'}}"));
        main.findViewById(R.id.step_three_next_button).performClick();
        // The first work-experience post carries the company typed in step one.
        JSONObject experience = sent("POST", "api/contractor/workexperience");
        assertEquals("Acme", experience.getJSONArray("workExperiences").getJSONObject(0).getString("company"));
        // The end date picked in mid-June goes out as the first of that month, in MM/dd/yyyy.
        assertEquals("06/01/2019", sent("POST", "api/contractor/workexperience", 1)
                .getJSONArray("workExperiences").getJSONObject(0).getString("endDate"));
        // The skills body is a JSON array, so it is parsed from the raw text rather than through
        // sent.
        JSONArray skillsSent = new JSONArray(request("POST", "api/contractor/Skills").bodyText());
        assertEquals("Audit", skillsSent.getJSONObject(0).getString("name"));
        JSONObject contact = sent("POST", "api/contractor/ContactAndAvailability");
        assertEquals("555-123-4567", contact.getJSONObject("contactInfo").getString("phone"));
        assertEquals("Auditor", contact.getJSONObject("contactInfo").getString("title"));
        // Once skills and contact are saved, the survey opens.
        idleUntil(() -> shown(main) instanceof WorkArrangementSurveyFragment);

        // Profile and pre-check answers that the app asks for after the survey.
        backend.put("GET", "api/contractor/Profile", 200, json(PROFILE));
        backend.put("api/Contractor/PreCheck", json(PRECHECK));
        // Finishing the survey posts to MBOProcess, and then the profile is shown.
        SurveyTest.finishPage(main).postMessage("{\"arrangement\":\"vendor\"}");
        request("POST", "api/Contractor/MBOProcess");
        idleUntil(() -> shown(main) instanceof ProfileFragment);
    }

    @Test
    public void anImportedResumeIsUploadedAlongsideTheSurvey() throws Exception {
        backend.put("POST", "api/contractor/ResumeDocument/Upload", 200, json(PROFILE));
        AppCompatActivity main = start();
        // Storage permission is granted before the import button is tapped.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.import_resume_button).performClick();
        // The import opens a chooser for a result.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File resume = new File(main.getFilesDir(), "resume.docx");
        Files.write(resume.toPath(), "Pat Lee, Auditor".getBytes());
        // The result hands back the written file's Uri, as if it had been picked.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(resume)));
        follow(main);

        assertTrue(shown(main) instanceof WorkArrangementSurveyFragment);
        String upload = new String(request("POST", "api/contractor/ResumeDocument/Upload").body);
        // The upload is multipart, with the file under resumeAsFile and its content in the body.
        assertTrue(upload.contains("name=\"resumeAsFile\";filename=\"resume.docx\""));
        assertTrue(upload.contains("Pat Lee, Auditor"));
        // After the upload answer, the approved mark shows and the progress row is gone.
        idleUntil(() -> main.findViewById(R.id.ivApproved).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.llProgress).getVisibility());

        SurveyTest.finishPage(main).postMessage("{\"arrangement\":\"vendor\"}");
        // After an imported resume, the survey ends in the document preview rather than the
        // profile.
        idleUntil(() -> shown(main) instanceof DocPreviewFragment);
    }

    @Test
    public void stepsCheckTheirFieldsAndBackOnTheWelcomeSignsOut() {
        AppCompatActivity main = start();
        main.findViewById(R.id.input_resume_manually_button).performClick();
        follow(main);
        main.findViewById(R.id.edit_profile_remove_position).performClick();
        follow(main);
        main.findViewById(R.id.next_btn).performClick();
        follow(main);
        main.findViewById(R.id.step_three_next_button).performClick();
        // An empty phone is rejected with the empty_phoneNumber_error toast.
        assertEquals(main.getString(R.string.empty_phoneNumber_error), toast());
        type(view(main, R.id.step_three_phone_edit), "555-1234");
        main.findViewById(R.id.step_three_next_button).performClick();
        // "555-1234" is rejected with phone_format; the form accepted in the first test is
        // 555-123-4567.
        assertEquals(main.getString(R.string.phone_format), toast());
        assertTrue(shown(main) instanceof CreateProfileStepThreeFragment);

        // Three backs from step three lead back to the welcome step.
        main.onBackPressed();
        main.onBackPressed();
        main.onBackPressed();
        follow(main);
        assertTrue(shown(main) instanceof CreateProfileWelcomeFragment);
        // Back on the welcome step asks for confirmation; confirming starts LoginActivity and
        // finishes main.
        main.onBackPressed();
        confirm();
        assertEquals(LoginActivity.class.getName(),
                nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // No contact save was posted, since step three never passed its checks.
        assertTrue(requests("POST", "api/contractor/ContactAndAvailability").isEmpty());
    }
}
