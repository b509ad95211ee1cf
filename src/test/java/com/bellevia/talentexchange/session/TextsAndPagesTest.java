/*
 * Checks the texts and the web page that can be reached from sign-up. The agreement line's two
 * link spans open the terms and privacy screens, and the sign-in link replaces sign-up with login.
 * The web-view screen loads the URL passed in its "url" extra. follow() takes the activity each
 * click started, and assertSections checks a list screen through its adapter.
 */
package com.bellevia.talentexchange.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.LoginActivity;
import com.bellevia.talentexchange.activity.PrivacyPolicyActivity;
import com.bellevia.talentexchange.activity.SignUpActivity;
import com.bellevia.talentexchange.activity.SignUpWebViewActivity;
import com.bellevia.talentexchange.activity.TermsConditionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The terms and privacy texts of the sign-up, and the web page screens.
 */
public class TextsAndPagesTest extends SessionTestBase {

    private static final String PAGE = "https://www.example.com/portfolio";

    /**
     * Builds row 0 straight through getView with no recycled view, so the check does not depend on
     * the list having been laid out. Only the first row's title and content are compared; the rest
     * are checked by count alone.
     */
    private static void assertSections(Activity screen, int list, int count, int firstTitle, int firstContent) {
        ListView sections = screen.findViewById(list);
        assertEquals(count, sections.getAdapter().getCount());
        View first = sections.getAdapter().getView(0, null, sections);
        assertEquals(screen.getString(firstTitle), ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals(screen.getString(firstContent), ((TextView) first.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void theSignUpLinksOpenTheTermsThePrivacyStatementAndSignIn() {
        Activity signUp = signUp();
        TextView info = signUp.findViewById(R.id.signup_info);
        Spanned text = (Spanned) info.getText();
        assertEquals("By signing up, I agree to Acme's Terms & Conditions and Privacy Policy.", text.toString());
        // The spans come back in text order, so index 0 is the terms link and index 1 the privacy
        // link. Calling onClick directly avoids having to locate a tap on the text.
        SignUpActivity.TextLinkSpan[] links = text.getSpans(0, text.length(), SignUpActivity.TextLinkSpan.class);

        links[0].onClick(info);
        Activity terms = follow(signUp);
        assertEquals(TermsConditionActivity.class, terms.getClass());
        assertEquals(terms.getString(R.string.terms_condition), ((AppCompatActivity) terms).getSupportActionBar().getTitle());
        assertSections(terms, R.id.terms_conditions_list, 15, R.string.terms_condition1, R.string.terms_condition_content1);

        links[1].onClick(info);
        Activity privacy = follow(signUp);
        assertEquals(PrivacyPolicyActivity.class, privacy.getClass());
        assertEquals(privacy.getString(R.string.privacy_statement), ((AppCompatActivity) privacy).getSupportActionBar().getTitle());
        assertSections(privacy, R.id.privacy_policy_list, 10, R.string.privacy_policy1, R.string.privacy_policy_content1);

        // Unlike the two text screens, the sign-in link also finishes the sign-up screen after
        // starting login.
        tap(view(signUp, R.id.signup_signin_link));
        assertEquals(LoginActivity.class, follow(signUp).getClass());
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void theSignUpWebPageRunsWhenItsIntentIsSent() {
        Activity page = launch(new Intent(RuntimeEnvironment.getApplication(), SignUpWebViewActivity.class).putExtra("url", PAGE));
        WebView web = page.findViewById(R.id.webView);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // Reporting progress 100 through the shadow's chrome client marks the load as finished,
        // and the screen then hides its progress bar as INVISIBLE rather than GONE.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.myProgressBar).getVisibility());
    }
}
