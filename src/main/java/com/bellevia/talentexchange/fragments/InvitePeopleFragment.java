/*
 * Invite screen: it builds an invitation text from four string resources and turns the
 * invite_people_2 part into a link that opens BASE_URL in a browser. Tapping the send button logs
 * an analytics event and opens a share popup from a ShareImgButton made in code, anchored to the
 * button. onCreateView sends the screen views, inflates the layout, sets the title and runs
 * initViews. Back pops this screen and pushes the factory's fragment 1 in its place.
 */
package com.bellevia.talentexchange.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.analytics.AnalyticsTracker;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.utils.BrowserUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.NoLineClickableSpan;
import com.bellevia.talentexchange.common.widgets.ShareImgButton;
import com.bellevia.talentexchange.dashboard.FragmentFactory;

@SuppressLint("ValidFragment")
public class InvitePeopleFragment extends ToolbarFragment {

    private Button sendButton;
    private TextView emailContent;
    private View rootView;

    @SuppressLint("ValidFragment")
    public InvitePeopleFragment(AppCompatActivity activity) {

    }

    /***
     * Binds the views, the invitation text and the share button
     */
    private void initViews() {
        sendButton = (Button) rootView.findViewById(R.id.invite_people_sendEmail);
        emailContent = (TextView) rootView.findViewById(R.id.email_content);
        emailContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Parts 1 and 2 are plain strings, while 3 and 4 go through Html.fromHtml, which turns the
        // br tags into line breaks; joining the result with + turns the Spanned back into a plain
        // String, so only the text and breaks remain.
        String content = activity.getResources().getString(R.string.invite_people_1)
                + activity.getResources().getString(R.string.invite_people_2)
                + Html.fromHtml(activity.getResources().getString(R.string.invite_people_3) + "<br><br></br>"
                + activity.getResources().getString(R.string.invite_people_4)  + "</br>");

        // highlightName makes the invite_people_2 text clickable, and the LinkMovementMethod set
        // above makes the TextView pass taps on it to onClick.
        emailContent.setText(StringUtils.highlightName(content,
                activity.getResources().getString(R.string.invite_people_2),
                new NoLineClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        String htmlLink = ApiConfig.BASE_URL;
                        BrowserUtils.openUrl(activity, htmlLink);
                    }
                }

        ));

        // Made in code with a transparent image and used only to open its share popup, anchored to
        // the send button view that was tapped.
        final ShareImgButton shareButton = new ShareImgButton(activity);
        shareButton.setImageResource(R.drawable.bg_transparent);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.bellevia.talentexchange.common.utils.AnalyticsTracker.getInstance(activity).sendEvent("Content Sharing", "Submit Form");
		shareButton.startSharePopupWindow(v);
            }
        });
    }

    /**
     * Pops this screen immediately, then pushes the fragment FragmentFactory builds for index 1
     * with a back stack entry, and returns true so the press counts as handled.
     */
    @Override
    public boolean onBackPress() {
        activity.getSupportFragmentManager().popBackStackImmediate();
        ToolbarFragment fragment = FragmentFactory.createFragment(activity, 1);
        pageTransition(activity, fragment, true);
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        com.bellevia.talentexchange.common.utils.AnalyticsTracker.getInstance(activity).sendScreenView("Invite Talent");
        AnalyticsTracker.getInstance().logScreen("Invite Talent");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_invite_people, container, false);
        rootView = v;
        setToolbarTitle("Invite Others");

        initViews();

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard when the view is torn down.
        Utility.hideKeyboard(rootView);
    }
}
