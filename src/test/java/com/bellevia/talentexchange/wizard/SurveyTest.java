/*
 * Checks the work-arrangement survey, which opens when the personalization answer marks the survey
 * incomplete or when an app link asks for it. finishPage confirms the bundled page loaded, then
 * fires its page-finished callback, because the test WebView does not run the page itself. It
 * returns the "control" bridge through which a test posts the page's answer. That answer becomes a
 * POST to MBOProcess and returns the user to the dashboard.
 */
package com.bellevia.talentexchange.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.models.RexPerson;
import com.bellevia.talentexchange.dashboard.EligibilityPresenter;
import com.bellevia.talentexchange.fragments.CreateProfile.WorkArrangementSurveyFragment;
import com.bellevia.talentexchange.fragments.dashboard.ContractorDashboardFragment;

import org.json.JSONObject;
import org.junit.Test;

public class SurveyTest extends WizardTestBase {

    /**
     * DONE and SURVEY_DUE differ only in userStatus and isSurveyComplete; the survey is due when
     * isSurveyComplete is false.
     */
    static final String DONE = "'userStatus':2,'isProfileComplete':true,'isSurveyComplete':true,'isAuthorize':true";
    static final String SURVEY_DUE = "'userStatus':1,'isProfileComplete':true,'isSurveyComplete':false,'isAuthorize':true";

    /** The survey page as the renderer finishes it; returns the page's "control" bridge. */
    static WorkArrangementSurveyFragment.JsBridge finishPage(AppCompatActivity main) {
        WebView page = main.findViewById(R.id.mboWebView);
        assertEquals("file:///android_asset/web/mboview.html", shadowOf(page).getLastLoadedUrl());
        // Only after onPageFinished does the fragment push the account into the page, so the
        // autoShow call checked below depends on this step.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/web/mboview.html");
        return (WorkArrangementSurveyFragment.JsBridge) shadowOf(page).getJavascriptInterface("control");
    }

    @Test
    public void theSurveyTheServerAsksForIsFilledAndItsAnswerPosted() throws Exception {
        signIn();
        RexPerson account = BaseApplication.getInstance().getAccount();
        account.setFirst_name("Pat");
        // The apostrophe checks the escaping: it must reach the script as \' inside its
        // single-quoted argument.
        account.setLast_name("O'Neil");
        BaseApplication.getInstance().saveAccount(account);
        AppCompatActivity main = startSignedIn(SURVEY_DUE, "'forceMBOSurvey':false");
        idleUntil(() -> shown(main) instanceof WorkArrangementSurveyFragment);
        assertEquals(main.getString(R.string.complete_survey), main.getTitle().toString());

        WorkArrangementSurveyFragment.JsBridge control = finishPage(main);
        WebView page = main.findViewById(R.id.mboWebView);
        assertEquals("javascript:autoShow('42','Pat','O\\'Neil','pat@example.com','','','','US','true','LOCAL','AND_PHONE')",
                shadowOf(page).getLastLoadedUrl());

        // The page's answer is posted as a JSON string through the bridge, as the page's script
        // would send it.
        control.postMessage("{\"userId\":\"42\",\"arrangement\":\"payroll\"}");
        JSONObject sent = sent("POST", "api/Contractor/MBOProcess");
        assertEquals(42, sent.getInt("profileId"));
        assertEquals(2, sent.getJSONObject("workArrangement").getInt("surveyStatusId"));
        // The request carries the profile id 42 together with the fixed status id 2 and
        // verification type 6 shown in the assertions.
        assertEquals(6, sent.getJSONObject("workArrangement").getInt("verificationTypeId"));
        idleUntil(() -> shown(main) instanceof ContractorDashboardFragment);
        // The dashboard must be shown and the presenter must record the survey as finished.
        assertTrue(EligibilityPresenter.isMboFinished());
    }

    @Test
    public void aLinkOpensTheSurveyWhichBackDoesNotLeaveWithoutAScreenBelow() {
        // Even with the survey complete (DONE), the link with redirectType=11 opens the survey
        // first.
        AppCompatActivity main = startSignedIn(DONE, "'forceMBOSurvey':false", link("redirectType=11"));
        assertTrue(shown(main) instanceof WorkArrangementSurveyFragment);

        main.onBackPressed();
        follow(main);
        // With no screen beneath, back leaves the survey in place and posts nothing to MBOProcess.
        assertTrue(shown(main) instanceof WorkArrangementSurveyFragment);
        assertTrue(requests("POST", "api/Contractor/MBOProcess").isEmpty());
    }
}
