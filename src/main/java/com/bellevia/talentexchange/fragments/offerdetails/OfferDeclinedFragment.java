/*
 * Screen for declining an offer. It loads the decline reasons for roleId from the server and lets
 * the user tick any of them; ticking the last reason reveals a comment box with a 500-character
 * counter. It then posts the selected reason ids and the optional comment. On success it records
 * status 3 for offerId in NotificationData and pops two back-stack entries. A help-desk line
 * carries a clickable phone number, which calls once CALL_PHONE is granted, and a clickable
 * support address, which opens a mail chooser if the address is active. onCreateView must load
 * supportEmail before onActivityCreated builds that line.
 */
package com.bellevia.talentexchange.fragments.offerdetails;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.ReasonAdapter2;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.OfferMailBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.EmailActiveUtil;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.NotificationData;
import com.bellevia.talentexchange.common.utils.PermissionUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.ListViewForScrollView;
import com.bellevia.talentexchange.common.widgets.NoLineClickableSpan;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class OfferDeclinedFragment extends ToolbarFragment implements AdapterView.OnItemClickListener {

    private View rootView;
    private int roleId;
    private int activityId;
    private int offerId;
    /**
     * Ids of the reasons currently ticked. Being a set, a reason can appear only once. Its size
     * decides whether the decline button is enabled, and it is sent as is in the decline request.
     */
    private HashSet<Integer> selectedReasons = new HashSet<>();
    private ReasonAdapter2 reasonsAdapter;
    private ListViewForScrollView reasonsList;
    private Button declineButton;
    private LinearLayout commentLayout;
    private EditText commentInput;
    private TextView remainingCountView;
    private TextView phoneEmailView;
    /**
     * Request code returned when CALL_PHONE is requested. onRequestPermissionsResult compares
     * against it before placing the call.
     */
    private int permissionRequestCode;

    String helpDeskMessage = "For questions about this process, please call the Northwind Help Desk at ";

    String helpDeskPhone = "1-555-010-0100";
    /**
     * Read from a string resource in onCreateView. buildSupportText locates this value inside its
     * text, so it must be set first.
     */
    String supportEmail;

    @SuppressLint("ValidFragment")
    public OfferDeclinedFragment(int roleId, int activityId, int offerId) {
        this.roleId = roleId;
        this.activityId = activityId;
        this.offerId = offerId;
    }

    /**
     * Until a response with status 1 arrives, reasonsAdapter stays null and the list shows no
     * rows, so onItemClick cannot fire. An error or any other status leaves the screen in that
     * state.
     */
    private void loadDeclineReasons(int roleId, int activityId) {
        showLoading();
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("roleId", roleId);
        dataMap.put("profileId", BaseApplication.getInstance().getUserId2());
        ApiClient.post(activity, ApiConfig.GET_DECLINE_REASONS, new JSONObject(dataMap), new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                // The response can arrive after the fragment has left, so it returns before
                // touching views.
                if (!isAdded()) {
                    LogUtils.logError("OfferDeclinedFragment", "Fragment is not added");
                    return;
                }
                OfferMailBean msg = new Gson().fromJson(response, OfferMailBean.class);
                if (msg.getResponseStatus() == 1) {
                    reasonsAdapter = new ReasonAdapter2(activity, msg.getReasons());
                    reasonsList.setAdapter(reasonsAdapter);
                }
            }
        });
    }

    private void setupToolbar() {
        setToolbarTitleRes(R.string.Declined_Offer_toolbar_title);
    }

    private void initViews() {
        reasonsList = (ListViewForScrollView) rootView.findViewById(R.id.lv_decline_reason);
        reasonsList.setOnItemClickListener(this);
        phoneEmailView = (TextView) rootView.findViewById(R.id.tv_phone_email);
        phoneEmailView.setMovementMethod(LinkMovementMethod.getInstance());
        phoneEmailView.setText(helpDeskMessage);
        // The span-bearing text is appended after the plain lead-in, so the clickable regions sit
        // right after the message.
        phoneEmailView.append(buildSupportText());

        declineButton = (Button) rootView.findViewById(R.id.btn_decline);
        declineButton.setBackground(getResources().getDrawable(R.drawable.grey_bg_clicked_darkgrey_bg));
        // The button starts grey and disabled. onItemClick enables it once at least one reason is
        // ticked.
        declineButton.setEnabled(false);
        commentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        commentInput = (EditText) rootView.findViewById(R.id.et_content);
        remainingCountView = (TextView) rootView.findViewById(R.id.tv_available_num);

    }

    private SpannableString buildSupportText() {
        // The text starts with the help-desk number, so index is 0 and offset equals the number's
        // length, 14. The phone span therefore covers exactly the first 14 characters.
        String text = "1-555-010-0100. Support is available M-F, 8:30 AM - 6:00 PM EST. You can also send an email to: " + supportEmail + ".";
        int index = text.indexOf(helpDeskPhone);
        int offset = index + helpDeskPhone.length();
        final SpannableString ss = new SpannableString(text);
        ss.setSpan(new NoLineClickableSpan() {
            @Override
            public void onClick(View widget) {
                int hasPermission = ActivityCompat.checkSelfPermission(activity,
                        Manifest.permission.CALL_PHONE);
                // With the permission granted it calls at once. Otherwise, on Android M or later,
                // it requests the permission and keeps the request code, and the call then happens
                // in onRequestPermissionsResult.
                if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                    callHelpDesk();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && !PermissionUtils.hasCallPhonePermission(activity)) {
                        permissionRequestCode = PermissionUtils.requestCallPhonePermission(
                                activity);
                    }
                }
            }
        }, index, offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                BaseApplication.getContext(), R.color.orange)), index, offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //Email
        int emailIndex = text.indexOf(supportEmail);
        // The email span covers exactly the support address, located by searching the built text
        // for it.
        int emailOffset = emailIndex + supportEmail.length();
        ss.setSpan(new NoLineClickableSpan() {
            @Override
            public void onClick(View widget) {
                emailSupport();
            }
        }, emailIndex, emailOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                BaseApplication.getContext(), R.color.orange)), emailIndex, emailOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private void emailSupport() {
        showLoading();
        // The spinner shown here is hidden by emailListener on both failure and result.
        EmailActiveUtil.checkEmailUser(activity, supportEmail, BaseApplication.getInstance().getUserId2(), emailListener);
    }

    private void submitDecline() {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("roleId", roleId);
        dataMap.put("profileId", BaseApplication.getInstance().getUserId2());
        dataMap.put("selectedReasons", selectedReasons);
        // The comment box is only visible while the last reason is ticked, so the trimmed comment
        // is sent only in that case.
        if (commentLayout.getVisibility() == View.VISIBLE) {
            dataMap.put("comment", StringUtils.trimOrEmpty(commentInput.getText().toString()));
        }

        showLoading();
        ApiClient.post(activity, ApiConfig.DECLINE_OFFER, new JSONObject(dataMap), new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                OfferMailBean msg = new Gson().fromJson(response, OfferMailBean.class);
                // A missing body or any status other than 1 stops the spinner and leaves the user
                // on this screen.
                if (msg == null || msg.getResponseStatus() != 1) {
                    hideLoading();
                    return;
                }
                // The shared offer status is updated before the isAdded check, so the decline is
                // recorded even if the screen has already gone.
                NotificationData.getInstance().updateOfferStatus(offerId, 3);
                hideLoading();
                if (!isAdded()) {
                    LogUtils.logError("OfferDeclinedFragment", "Fragment is not added");
                    return;
                }
                closeOfferScreens();
            }
        });
    }

    /**
     * Shared callback for the support-email link. An active address opens a chooser for an
     * ACTION_SEND message/rfc822 intent, with a toast if no app can handle it. An inactive address
     * shows the email-disabled dialog.
     */
    EmailActiveUtil.EmailCheckCallback emailListener = new EmailActiveUtil.EmailCheckCallback() {
        @Override
        public void onFailure() {
            hideLoading();
        }

        @Override
        public void onResult(boolean isActive, String email) {
            hideLoading();
            if (!isAdded()) {
                return;
            }
            if (isActive) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{supportEmail});
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            } else {
                DialogUtils.showDismissDialog("", activity.getString(R.string.email_disabled), activity);
            }
        }
    };

    void setupCommentCounter() {

        commentInput.addTextChangedListener(new TextWatcher() {
            private CharSequence txtBeforeChange;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                txtBeforeChange = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.logError("OfferDeclinedFragment", "afterTextChanged");
                // The counter shows 500 minus the current length. For example, 480 characters
                // shows 20, and the value goes negative past 500.
                int remainingCharCount = 500 - s.length();

                remainingCountView.setText("" + remainingCharCount);

                selectionStart = commentInput.getSelectionStart();
                selectionEnd = commentInput.getSelectionEnd();

                // When the length seen in beforeTextChanged exceeds 500 and the cursor is not at
                // the start, the character just before the cursor is removed.
                if (txtBeforeChange.length() > 500 && selectionStart > 0) {
                    s.delete(selectionStart - 1, selectionEnd);

                    int cursorPosition = selectionStart - 1;

                    // setText resets the cursor, so setSelection moves it back to where the
                    // character was removed. The new text also runs this watcher again, which
                    // refreshes the counter.
                    commentInput.setText(s);
                    commentInput.setSelection(cursorPosition);

                }
            }
        });

    }

    void callHelpDesk() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        // ACTION_CALL dials directly and needs CALL_PHONE. Both callers check the permission
        // before calling this.
        intent.setData(Uri.parse("tel:1-555-010-0100"));
        startActivity(intent);
    }

    void closeOfferScreens() {
        // Pops two entries, this screen and the one below it, so a successful decline returns past
        // both.
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar();
        initViews();
        // The watcher uses commentInput and remainingCountView, so initViews must run first.
        setupCommentCounter();
        loadDeclineReasons(roleId, activityId);
    }

    @Override
    public boolean onBackPress() {
        // Back pops only this screen and returns true to mark the press as handled.
        activity.getSupportFragmentManager().popBackStackImmediate();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Resolved here because onActivityCreated, which runs later, builds the support text that
        // searches for this address.
        supportEmail = getString(R.string.support_email);

        rootView = inflater.inflate(R.layout.fragment_offer_declined, container, false);

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setupToolbar();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row's check icon visibility is the toggle state, and selectedReasons is kept in step
        // with it. Ticking or unticking the last position shows or hides the comment box. For
        // example, with 5 reasons, position 4 controls it.
        OfferMailBean.Reasons msg = reasonsAdapter.getReason(position);
        reasonsAdapter.getCount();
        int reasonId = msg.getId();
        ImageView img = (ImageView) view.findViewById(R.id.multi_select_button);
        if (img.getVisibility() == View.INVISIBLE) {
            img.setVisibility(View.VISIBLE);
            selectedReasons.add(reasonId);
            if (position == reasonsAdapter.getCount() - 1) {
                commentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            img.setVisibility(View.INVISIBLE);
            selectedReasons.remove(reasonId);
            if (position == reasonsAdapter.getCount() - 1) {
                commentLayout.setVisibility(View.GONE);
            }
        }
        // The button state is recomputed from the set size on every tap. The click listener is
        // reattached each time the set is non-empty.
        if (selectedReasons.size() == 0) {
            declineButton.setBackground(getResources().getDrawable(R.drawable.grey_bg_clicked_darkgrey_bg));
            declineButton.setEnabled(false);
        } else {
            declineButton.setBackground(getResources().getDrawable(R.drawable.orange_bg_clicked_darkorange_bg));
            declineButton.setEnabled(true);
            declineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitDecline();
                }
            });
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The call is placed only when the result matches the stored request code and the
        // permission is now held.
        if (requestCode == permissionRequestCode &&
                PermissionUtils.hasCallPhonePermission(activity)) {
            callHelpDesk();
        }
    }
}
