/*
 * Feedback screen. When the view is created it loads feedback types from the common data endpoint
 * into a spinner; choosing a type shows guidance text and a comment box, and submitting posts the
 * comment, the user's profile id and the spinner position to FEEDBACK_URL. The spinner listener
 * writes feedbackType and shows or hides the comment box, and the comment watcher turns the submit
 * button on and off. A reply with status 1 swaps the form for a success panel, where a "FAQs"
 * mention opens the FAQ page. Both requests put their work between showLoading and hideLoading
 * from BaseFragment.
 */
package com.bellevia.talentexchange.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.HeaderSpinnerAdapter;
import com.bellevia.talentexchange.common.analytics.AnalyticsTracker;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.models.FeedBackReason;
import com.bellevia.talentexchange.common.models.MatchingEventResponse;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.NoLineClickableSpan;
import com.bellevia.talentexchange.dashboard.FragmentFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import com.bellevia.talentexchange.common.utils.ToastUtils;

/**
 * Feedback fragment
 */
public class FeedbackFragment extends ToolbarFragment {

    private Button submitButton;

    private View rootView;
    private Spinner typeSpinner;
    private EditText commentInput;
    /**
     * Spinner position of the chosen type, sent as feedbackTypes; stays 0 until the listener sees
     * a selection with a non-null view.
     */
    private int feedbackType = 0;
    private LinearLayout submitLayout;

    private LinearLayout successLayout;

    private TextView contentText;
    private TextView resultText;
    /**
     * typeLabels and typeCodes are filled side by side, so index i of each belongs to the same
     * server entry; both stay null until loadFeedbackTypes runs.
     */
    private ArrayList<String> typeLabels = null;
    private ArrayList<String> typeCodes = null;

    /**
     * Opens FAQ_URL through the activity with an ACTION_VIEW intent, which hands the link to
     * whatever app handles it.
     */
    private void openFaqs() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(ApiConfig.FAQ_URL));
        activity.startActivity(intent);
    }

    /**
     * Creates fresh empty lists before each request, so a later reload doesn't add to the old
     * entries. On error only the dialog is hidden, and the spinner keeps no adapter.
     */
    private void loadFeedbackTypes() {
        showLoading();
        typeLabels = new ArrayList<>();
        typeCodes = new ArrayList<>();
        String sUrl = ApiConfig.BASE_URL + "api/DashBoard/Common/Data";
        ApiClient.get(activity, sUrl, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException("FeedbackFragment", error);
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                Gson gson = new Gson();
                // Gson parses the reply into FeedBackReason; each type's value goes into
                // typeLabels and its code into typeCodes at the same index.
                FeedBackReason res = gson.fromJson(response, FeedBackReason.class);

                for (int i = 0; i < res.getFeedbacktypes().size(); i++) {
                    typeLabels.add(res.getFeedbacktypes().get(i).getValue());
                    typeCodes.add(res.getFeedbacktypes().get(i).getCode());
                }
                // The spinner items are the codes; the selection listener looks up the labels by
                // position.
                setupSpinner(typeCodes);

            }
        });
    }

    private void submitFeedback() {

        // An empty comment shows the require_comments message and sends nothing.
        final String comments = commentInput.getText().toString();
        if (StringUtils.isEmptyString(comments)) {
            ToastUtils.showMessage(activity, getResources().getString(R.string.require_comments));
            return;
        }

        showLoading();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("comments", comments);
        // getUserId2 must return a decimal integer string, otherwise parseInt throws before any
        // request is made.
        params.put("profileId", Integer.parseInt(BaseApplication.getInstance().getUserId2()));
        // Sends the spinner position, not the code string from typeCodes.
        params.put("feedbackTypes", feedbackType);
        ApiClient.post(activity, ApiConfig.FEEDBACK_URL, new JSONObject(params), new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException("FeedbackFragment", error);
                hideLoading();
                if (isAdded()) {
                    ToastUtils.showMessage(activity, "Unable to submit feedback. Please try again.");
                }
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                // The reply can arrive after the fragment has left its activity, when its views
                // and resources can no longer be used.
                if (!isAdded()) {
                    LogUtils.logError("FeedbackFragment", "Fragment is not added");
                    return;
                }
                Utility.hideKeyboard(getView());
                // Parsed as MatchingEventResponse and read only through BaseBean's status and
                // message.
                BaseBean res = new Gson().fromJson(response, MatchingEventResponse.class);
                // Only status 1 switches to the success view. Other statuses leave the form as it
                // is, with no message; network errors show a short message.
                if (res.getResponseStatus() == 1) {
                    showResult(res.getResponseMessage());
                }
            }
        });

    }

    /**
     * Wraps a plain ArrayAdapter of codes in HeaderSpinnerAdapter and selects position 0. The
     * listener maps position p in 1 to 5 to typeLabels[p-1], so typeLabels must hold at least p
     * entries; position 0 and positions above 5 only update feedbackType.
     */
    void setupSpinner(ArrayList<String> typeCodes) {
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_spinner_item, typeCodes);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(new HeaderSpinnerAdapter(typeAdapter, R.layout.simple_spinner_text_item,
                rootView.getContext()));
        typeSpinner.setSelection(0);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // With a null item view nothing changes, not even feedbackType.
                if (view != null) {
                    feedbackType = position;
                    // set gray text color of subject title
                    ((TextView) view).setTextColor(ContextCompat.getColor(activity, R.color.brownGrey));
                    ((TextView) view).setPadding(0, 0, 0, 0);
                    if (position == 1) {
                        contentText.setVisibility(View.VISIBLE);
                        contentText.setText(typeLabels.get(0));
                        commentInput.setVisibility(View.VISIBLE);
                    }
                    if (position == 2) {
                        contentText.setVisibility(View.VISIBLE);
                        // The server text marks line breaks with "<br/>", which a plain TextView
                        // would show as it is, so they are turned into newlines.
                        contentText.setText(typeLabels.get(1).replaceAll("<br/>", "\n"));
                        commentInput.setVisibility(View.VISIBLE);
                    }
                    if (position == 3) {
                        contentText.setVisibility(View.VISIBLE);
                        contentText.setText(typeLabels.get(2));
                        commentInput.setVisibility(View.VISIBLE);
                    }
                    // This type can't be submitted: the comment box is hidden and emptied and
                    // submit is disabled. When its text contains "FAQ", the "FAQs" part becomes a
                    // link that opens the FAQ page.
                    if (position == 4) {
                        contentText.setVisibility(View.VISIBLE);
                        String content = typeLabels.get(3).replaceAll("<br/>", "\n");
                        CharSequence text = content;
                        if (StringUtils.isNotEmpty(text) && content.contains("FAQ")) {
                            contentText.setMovementMethod(LinkMovementMethod.getInstance());
                            text = StringUtils.highlightName(content, "FAQs", new NoLineClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    openFaqs();
                                }
                            });
                        }
                        contentText.setText(text);
                        commentInput.setVisibility(View.GONE);
                        commentInput.setText("");
                        submitButton.setBackground(activity.getResources().getDrawable(R.drawable.grey_bg_clicked_darkgrey_bg));
                        submitButton.setEnabled(false);
                    }
                    // Positions 1, 2, 3 and 5 show the comment box but don't touch the submit
                    // button; the text watcher enables it once the box has text. After position 4
                    // has emptied the box, the button stays disabled until the user types.
                    if (position == 5) {
                        contentText.setVisibility(View.VISIBLE);
                        contentText.setText(typeLabels.get(4));
                        commentInput.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Hides the form and shows the success panel with the server message, with "<br/>" turned into
     * newlines and "FAQs" made into a link to the FAQ page. msg must not be null.
     */
    void showResult(String msg) {
        submitLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
        String content = msg.replaceAll("<br/>", "\n");
        CharSequence text = content;
        if (StringUtils.isNotEmpty(text) && content.contains("FAQs")) {

            resultText.setMovementMethod(LinkMovementMethod.getInstance());
            text = StringUtils.highlightName(content, "FAQs", new NoLineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openFaqs();
                }
            });

        }
        resultText.setText(text);
    }

    /***
     * Binds the views and sets up the comment input and submit button
     */
    void initViews() {
        // Submit starts disabled with the grey background, and the comment box stays hidden until
        // a type is picked.
        submitButton = (Button) rootView.findViewById(R.id.submit_btn);
        submitButton.setEnabled(false);
        submitButton.setBackground(activity.getResources().getDrawable(R.drawable.grey_bg_clicked_darkgrey_bg));
        submitLayout = (LinearLayout) rootView.findViewById(R.id.ll_submit);
        submitLayout.setVisibility(View.VISIBLE);

        successLayout = (LinearLayout) rootView.findViewById(R.id.ll_sucess_title);
        successLayout.setVisibility(View.GONE);

        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        resultText = (TextView) rootView.findViewById(R.id.tv_result);


        typeSpinner = (Spinner) rootView.findViewById(R.id.activities_title);

        commentInput = (EditText) rootView.findViewById(R.id.et_comments);
        commentInput.setVisibility(View.GONE);
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text gives a grey, disabled button; any text gives an orange, enabled
                // button and keeps focus on the box. From 1000 characters on, every further edit
                // shows the length message again, and the text isn't cut here.
                int count = commentInput.getText().toString().length();
                if (count == 0) {

                    submitButton.setBackground(activity.getResources().getDrawable(R.drawable.grey_bg_clicked_darkgrey_bg));
                    submitButton.setEnabled(false);
                } else {
                    commentInput.requestFocus();
                    commentInput.setFocusable(true);
                    commentInput.setFocusableInTouchMode(true);
                    submitButton.setBackground(activity.getResources().getDrawable(R.drawable.orange_bg_clicked_darkorange_bg));
                    submitButton.setEnabled(true);
                    if (count >= 1000)
                        ToastUtils.showMessage(BaseApplication.getContext(),
                                activity.getResources().getString(R.string.less_than_100_characters));
                }
            }
        });

        // The click goes straight to submitFeedback, which checks for an empty comment itself.
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitFeedback();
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
        // The return value is ignored; the call only runs BaseFragment's lifecycle logging.
        super.onCreateView(inflater, container, savedInstanceState);
        com.bellevia.talentexchange.common.utils.AnalyticsTracker.getInstance(activity).sendScreenView("FeedBack");
        AnalyticsTracker.getInstance().logScreen("FeedBack");

        // Inflating with a null parent means the layout_ attributes on the layout's root are not
        // applied.
        View v = inflater.inflate(R.layout.fragment_feedback, null);
        rootView = v;
        setToolbarTitle(activity.getResources().getString(R.string.feedback_title));
        initViews();

        // Runs after initViews because the reply handler fills typeSpinner and the views it binds.
        loadFeedbackTypes();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the comment box and hides the keyboard when the view goes away.
        commentInput.setText("");
        Utility.hideKeyboard(rootView);
    }
}
