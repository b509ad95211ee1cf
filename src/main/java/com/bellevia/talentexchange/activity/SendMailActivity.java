/*
 * Composes and posts one of several kinds of email to the backend, with the mode picked by the
 * integer "EXTRA_SHARE_FLAG" intent extra. onCreate reads that flag and the starting favourite
 * state, then setupToolbar titles the bar and wires its Send text to sendClickListener, bindViews
 * pre-fills and locks fields for the mode, and outside invite mode a cached role fills the role
 * card. The Send listener validates input and hands off to sendEmail, inviteByEmail, shareRole or
 * referRole; each builds a JSON body, posts it through ApiClient behind a loading dialog and
 * finishes the screen on success. Favourite toggles report back to the caller through setResult.
 */
package com.bellevia.talentexchange.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.mc0mm0n.widget.SwitchButton;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.models.ContractorRole;
import com.bellevia.talentexchange.common.models.SendEmailBean;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.ShareImgButton;
import com.bellevia.talentexchange.fragments.CommonProgressDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import com.bellevia.talentexchange.common.utils.ToastUtils;

public class SendMailActivity extends AppCompatActivity implements TextView.OnEditorActionListener {
    // Send email views
    private Context context;
    /**
     * Same object as context; toggleFavourite passes it to ApiClient.post.
     */
    private AppCompatActivity activity;
    /**
     * Starting star state from the "favStar" extra (false if absent); bindRoleDetails applies it
     * to the star image.
     */
    private boolean favourited;
    /**
     * Mode selector read from "EXTRA_SHARE_FLAG" in onCreate (0 if absent). bindViews,
     * setupToolbar and the Send listener each branch on it, so it must be set before any of them
     * run.
     */
    private int shareFlag =0 ;

    private LinearLayout shareRoleLayout, referOtherLayout;
    private TextView descriptionTextView, sendTextView;
    private EditText emailToEditText, emailFromEditText, subjectEditText, contentEditText, inviteEmailEditText;
    private Toolbar toolbar;
    /**
     * True only for the invite-people mode; onCreate then skips the cached role load because that
     * mode hides the role card.
     */
    private boolean inviteMode;

    // Role card views
    private LinearLayout roleCardLayout;
    private TextView serviceCatalogView, roleTitleView, locationView, roleDescriptionView;
    private ImageView starImage;
    private LinearLayout fourthLineLayout, firstLineLayout;
    private TextView calendarDateView, durationView, travelLocationView, travelPercentageView;
    private ImageView calendarImage, travelImage;
    private TextView postDateView;
    private LinearLayout ccLayout;
    private SwitchButton ccSwitch;

    /**
     * Filled only by loadRoleFromCache, so it stays null in invite mode or when the cache has no
     * entry. shareRole, referRole, toggleFavourite and bindRoleDetails read it.
     */
    private ContractorRole role;

    /**
     * Non-null while a request is in flight. The Send listener treats it as a busy flag, and
     * hideLoading clears it when a response or error arrives.
     */
    private CommonProgressDialogFragment loadingDialog;

    /**
     * Validates the form for the current mode and dispatches to one request method. Every rejected
     * input shows a toast and sends nothing.
     */
    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A request is still pending, so a second tap is ignored rather than posting twice.
            if (loadingDialog != null) {
                return;
            }
            final String email;
            final String subject;
            final String body;
            // Refer mode reads only the invite address field; subject and body are not part of the
            // refer request.
            if (shareFlag == ShareImgButton.REFER_OTHER) {
                email = inviteEmailEditText.getText().toString().replace(" ", "");
                if (StringUtils.isEmptyString(email)) {
                    Toast.makeText(context, "Please edit the email", Toast.LENGTH_SHORT).show();
                } else {
                    if (isValidEmail(email)) {
                        // contains() tests the whole string, so one blocked-domain address
                        // anywhere in a list rejects the entire send.
                        if (!email.contains("contoso.example")) {
                            referRole(email);
                        } else {
                            Toast.makeText(context, "Cannot use the email ending with 'contoso.example' .", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Invalid email address.", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // The other modes need recipient, subject and body, checked in that order; the
                // first empty one stops the send with its own toast.
                email = emailToEditText.getText().toString().replace(" ", "");
                subject = subjectEditText.getText().toString();
                body = contentEditText.getText().toString();

                if (StringUtils.isEmptyString(email)) {
                    Toast.makeText(context, "Email address is required.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmptyString(subject)) {
                    Toast.makeText(context, "Subject is required.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmptyString(body)) {
                    Toast.makeText(context, "Message is required.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isValidEmail(email)) {
                    // These flags post to the generic send endpoint, each using its own value as
                    // the email class in buildEmailJson.
                    if (shareFlag == 3 || shareFlag == 5||shareFlag==6) {
                        sendEmail(shareFlag);
                    } else if (shareFlag == ShareImgButton.INVITE_PEOPLE) {
                        if (!email.contains("contoso.example")) {
                            inviteByEmail(email);
                        } else {
                            Toast.makeText(context, "Cannot use the email ending with 'contoso.example' .", Toast.LENGTH_SHORT).show();
                        }
                    } else if (shareFlag == ShareImgButton.SHARE) {
                        if (!email.contains("contoso.example")) {
                            shareRole(email);
                        } else {
                            Toast.makeText(context, "Cannot use the email ending with 'contoso.example' .", Toast.LENGTH_SHORT).show();
                        }
                    }else if(shareFlag==8){
                        sendEmail(3);
                    }
                } else {
                    Toast.makeText(context, "Invalid email address.", Toast.LENGTH_SHORT).show();
                }
            }

        }
    };

    /**
     * Builds a SendEmailBean whose fields depend on emailClass and serialises it with Gson.
     * Classes 4 (invite) and 1 (share) fill toAddresses, message and senderEmail. Classes 3, 5, 6
     * and 7 fill toAddress, body, fromAddress and a cc list. Any other class gives a bean with
     * nothing set.
     */
    private String buildEmailJson(int emailClass, String to, String from, String body, String subject, String adId, String profileId, int roleId, String shareLink, String sendName, Boolean cc) {
        SendEmailBean mailBean = new SendEmailBean();
        ArrayList<String> ccLists = new ArrayList<>();
        List<String> items = Arrays.asList(to.split("[;,]", -1));

        // The invite payload carries cc as a flag for the server, plus the staff and profile ids
        // passed in.
        if (emailClass == 4) {
            //invite others
            mailBean.setToAddresses(items);
            mailBean.setSubject(subject);
            mailBean.setMessage(body);
            mailBean.setSenderEmail(from);
            mailBean.setStaffGuid(adId);
            mailBean.setProfileId(profileId);
            mailBean.setEmailCopyRequiredForSender(cc);
        } else if (emailClass == 3 || emailClass == 5||emailClass==6 ||emailClass==7) {
            mailBean.setToAddress(items);
            if (cc == true) {
                String useremail = BaseApplication.getInstance().getUserName();
                ccLists.add(useremail);
            }
            mailBean.setCcAddress(ccLists);
            mailBean.setFromAddress(from);
            mailBean.setSubject(subject);
            mailBean.setBody(body);
        } else if (emailClass == 1) {
            //share role
            mailBean.setToAddresses(items);
            mailBean.setRoleId(roleId);
            mailBean.setShareLink(shareLink);
            mailBean.setSenderName(sendName);
            mailBean.setSenderEmail(from);
            mailBean.setSubject(subject);
            mailBean.setMessage(body);
            mailBean.setEmailCopyRequiredForSender(cc);
        }

        // Gson skips null fields by default, so arguments passed as null (such as adId) are left
        // out of the JSON.
        Gson gson = new Gson();
        return gson.toJson(mailBean);
    }

    /**
     * Parses the "MM/dd/yyyy" start date from the role model and reformats it with DateUtils'
     * default display format.
     */
    private String formatDate(String input) {
        Date date = DateUtils.parseDate(input, "MM/dd/yyyy");
        return DateUtils.formatDate(date);
    }

    /**
     * Posts an invitation built as email class 4 to the invite endpoint. On success it toasts and
     * closes the screen; a status of 2 shows the server's message.
     */
    private void inviteByEmail(String email) {
        showLoading();
        final String url = ApiConfig.BASE_URL +
                "api/Contractor/inviteother";

        // The sender field was filled and disabled in bindViews, so this is the signed-in user
        // name.
        final String from = emailFromEditText.getText().toString();
        final String subject = subjectEditText.getText().toString();
        final String body = contentEditText.getText().toString();
        Boolean cc = ccSwitch.isChecked();


        // getText().toString() drops the link that bindViews rendered with Html.fromHtml. Every
        // exact occurrence of the product phrase is therefore wrapped again in an anchor to
        // BASE_URL before sending.
        String toSend = body.replace("Contoso's Talent Exchange", "<a href='" + ApiConfig.BASE_URL + "'>Contoso's Talent Exchange</a>");

        try {
            // The profile id comes from getUserId2; adId, roleId, shareLink and sendName do not
            // apply to invites and are passed empty.
            JSONObject jsonObject = new JSONObject(buildEmailJson(4, email, from, toSend, subject, null, BaseApplication.getInstance().getUserId2(), 0, null, null,cc));
            ApiClient.post(context, url, jsonObject, new ResponseCallback() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoading();
                }

                @Override
                public void onResponse(String response) {
                    Log.e("inviteemail---",response);
                    hideLoading();
                    BaseBean bean = new Gson().fromJson(response, BaseBean.class);

                    // Success is judged by isResponseSuccess here, while the other handlers
                    // compare the status to 1. Statuses other than 2 close only the dialog and
                    // show no message.
                    if (bean.isResponseSuccess()) {
                        ToastUtils.showMessage(BaseApplication.getContext(), "Email sent");
                        SendMailActivity.this.finish();
                    } else {
                        if (bean.getResponseStatus() == 2) {
                            ToastUtils.showMessage(BaseApplication.getContext(),  bean.getResponseMessage());
                        }
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view, then shows, hides, pre-fills and locks fields according to shareFlag.
     * It needs shareFlag already set and the content view inflated.
     */
    void bindViews() {
        shareRoleLayout = (LinearLayout) findViewById(R.id.ll_share_role);
        emailToEditText = (EditText) findViewById(R.id.et_email_to);
        emailFromEditText = (EditText) findViewById(R.id.et_email_from);
        subjectEditText = (EditText) findViewById(R.id.et_email_subject);
        contentEditText = (EditText) findViewById(R.id.email_content);
        referOtherLayout = (LinearLayout) findViewById(R.id.ll_refer_other);
        descriptionTextView = (TextView) findViewById(R.id.tv_decription);
        inviteEmailEditText = (EditText) findViewById(R.id.invite_people_editEmail);
        roleCardLayout = (LinearLayout) findViewById(R.id.ll_role_card);
        ccLayout = (LinearLayout) findViewById(R.id.ll_email_cc);
        ccSwitch = (SwitchButton) findViewById(R.id.email_cc_switch);
        /*role card layout*/
        roleTitleView = (TextView) findViewById(R.id.single_role_title);
        serviceCatalogView = (TextView) findViewById(R.id.single_role_service_catalog);
        locationView = (TextView) findViewById(R.id.single_role_location);
        starImage = (ImageView) findViewById(R.id.single_role_star);
        fourthLineLayout = (LinearLayout) findViewById(R.id.single_role_fourth_line_2tv);
        firstLineLayout = (LinearLayout) findViewById(R.id.single_role_first_line);
        calendarDateView = (TextView) findViewById(R.id.single_role_calender_data);
        durationView = (TextView) findViewById(R.id.single_role_calender_duration);
        travelLocationView = (TextView) findViewById(R.id.single_role_travel_location);
        travelPercentageView = (TextView) findViewById(R.id.single_role_travel_percentage);
        calendarImage = (ImageView) findViewById(R.id.single_role_calender_image);
        travelImage = (ImageView) findViewById(R.id.single_role_travel_image);
        postDateView = (TextView) findViewById(R.id.role_post_date);
        roleDescriptionView = (TextView) findViewById(R.id.single_role_description);


        // Share mode shows the compose form, role card and cc switch (on by default), and supplies
        // a stock subject and body the user can still edit.
        if (shareFlag == ShareImgButton.SHARE) {
            shareRoleLayout.setVisibility(View.VISIBLE);
            roleCardLayout.setVisibility(View.VISIBLE);
            ccLayout.setVisibility(View.VISIBLE);
            ccSwitch.setChecked(true);
            emailFromEditText.setText(BaseApplication.getInstance().getUserName());
            emailFromEditText.setEnabled(false);
            emailFromEditText.setText(BaseApplication.getInstance().getUserName());
            subjectEditText.setText("Check out this role on Contoso's Talent Exchange");
            contentEditText.setText("I came across this role on Contoso's Talent Exchange and thought of you."+
                            "The Talent Exchange is a marketplace that connects independent talent with exciting opportunities at Contoso.");

        } else if (shareFlag == ShareImgButton.REFER_OTHER) {
            referOtherLayout.setVisibility(View.VISIBLE);
            descriptionTextView.setText("Who would you like to refer?");
            roleCardLayout.setVisibility(View.VISIBLE);
            shareRoleLayout.setVisibility(View.GONE);
        }else if(shareFlag==3||shareFlag==5||shareFlag==6||shareFlag==7) {
            shareRoleLayout.setVisibility(View.VISIBLE);
            roleCardLayout.setVisibility(View.GONE);
            ccLayout.setVisibility(View.VISIBLE);
            String em_email = getIntent().getStringExtra("EXTRA_EM_NAME");
            emailToEditText.setText(em_email);
            emailToEditText.setEnabled(false);
            emailFromEditText.setEnabled(false);
            emailFromEditText.setText(BaseApplication.getInstance().getUserName());
        } else if (shareFlag == ShareImgButton.INVITE_PEOPLE) {
            shareRoleLayout.setVisibility(View.VISIBLE);
            roleCardLayout.setVisibility(View.GONE);
            String em_email = getIntent().getStringExtra("EXTRA_EM_NAME");
            ccLayout.setVisibility(View.VISIBLE);
            ccSwitch.setChecked(true);
            emailToEditText.setText(em_email);
            emailToEditText.setEnabled(true);
            emailFromEditText.setEnabled(false);
            emailFromEditText.setText(BaseApplication.getInstance().getUserName());
            subjectEditText.setText("It just got easier to fill your pipeline with interesting work");
            // HTML markup so the product name shows as a coloured link; inviteByEmail re-adds the
            // anchor because the rendered text loses it.
            String result = "Check out <a href= \"" + ApiConfig.BASE_URL +
                    "\"><font color=\"#FC5912\">Contoso's Talent Exchange</font></a>" + ", a first-of-its kind marketplace that connects independent talent with exciting opportunities at Contoso." +
                    "<br></br>" +
                    "With the Talent Exchange you will have the opportunity to work on high-profile projects and interesting challenges for leading brands, get direct access to Contoso teams and have greater transparency into proposed project pipelines, timing and even market pricing.";
            contentEditText.setText(Html.fromHtml(result));
            // LinkMovementMethod makes the link in the EditText respond to taps instead of acting
            // only as text.
            contentEditText.setMovementMethod(LinkMovementMethod.getInstance());
            contentEditText.setClickable(true);
            contentEditText.setLinksClickable(true);
        }
else if(shareFlag==8){
        emailToEditText.setText("talent@staffing.example");
        emailFromEditText.setText(BaseApplication.getInstance().getUserName());
            emailToEditText.setEnabled(false);
            emailFromEditText.setEnabled(false);
        }


        // The star sits on the role card; tapping it toggles the favourite on the server through
        // toggleFavourite.
        starImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavourite(v);
            }
        });
    }

    /**
     * Posts to the generic send endpoint with the payload shaped for the given email class. Status
     * 1 toasts and finishes; status 2 shows the server's message.
     */
    void sendEmail(int flag) {
        showLoading();
        final String url = ApiConfig.BASE_URL
                + "api/Contractor/Email/Send";

        final String from = emailFromEditText.getText().toString();
        // The recipient is read raw from the field here; only the validation copy in the Send
        // listener had its spaces removed.
        final String to = emailToEditText.getText().toString();
        final String subject = subjectEditText.getText().toString();
        final String body = contentEditText.getText().toString();

        Boolean cc = ccSwitch.isChecked();
        // Debug log of the payload; the JSON actually posted is built again just below.
        LogUtils.logDebug("SendMailActivity", "getPost" + buildEmailJson(flag, to, from, body, subject, null, null, 0, null, null,cc));

        try {
            JSONObject jsonObject = new JSONObject(buildEmailJson(flag, to, from, body, subject, null, null, 0, "", "",cc));
            ApiClient.post(context, url, jsonObject, new ResponseCallback() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoading();
                }

                @Override
                public void onResponse(String response) {
                    hideLoading();
                    LogUtils.logDebug("SendMailActivity", response);
                    BaseBean bean = new Gson().fromJson(response, BaseBean.class);

                    if (bean.getResponseStatus() == 1) {
                        ToastUtils.showMessage(BaseApplication.getContext(), "Email sent");
                        SendMailActivity.this.finish();
                    } else if (bean.getResponseStatus() == 2) {
                        ToastUtils.showMessage(BaseApplication.getContext(),  bean.getResponseMessage());
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the toolbar title per mode and turns the toolbar's search text view into the Send
     * button. It also assigns toolbar, which setupBackNavigation uses afterwards.
     */
    public void setupToolbar(final AppCompatActivity activity) {
        // Reset first; only the invite-people branch sets it to true.
        inviteMode = false;
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        sendTextView = (TextView) activity.findViewById(R.id.search_text_view);
        sendTextView.setText("Send");

        if (shareFlag == ShareImgButton.SHARE) {
            toolbar.setTitle("Share Role via Email");
        } else if (shareFlag == ShareImgButton.REFER_OTHER) {
            toolbar.setTitle("Refer others for this role");
        } else if (shareFlag == 3) {
            toolbar.setTitle("Contact EM via Email");
        } else if (shareFlag == ShareImgButton.INVITE_PEOPLE) {
            toolbar.setTitle("Invite Talent via Email");
            inviteMode = true;
        }else if(shareFlag ==5){
            toolbar.setTitle("Contact Screener via Email");
        }else if(shareFlag==6){
            toolbar.setTitle("Contact EM via Email");

        }else if(shareFlag==7){
            toolbar.setTitle("Contact EM via Email");
        }
        else if(shareFlag ==8){
            toolbar.setTitle("Send Email");
        }

        // The title must be set before setSupportActionBar, since the action bar takes over the
        // toolbar from this point.
        activity.setSupportActionBar(toolbar);
        // hide overflow icon.
        toolbar.setOverflowIcon(null);

        toolbar.setNavigationIcon(null);

        // The send listener is the only path from the UI to the request methods.
        sendTextView.setOnClickListener(sendClickListener);
    }

    /**
     * Reads the mode and favourite state, then builds the toolbar, back navigation and the views
     * in that order, and loads the role unless in invite mode.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_mail);
        context = this;
        activity = this;
        favourited=getIntent().getBooleanExtra("favStar",false);
        shareFlag=getIntent().getIntExtra("EXTRA_SHARE_FLAG",0);
        // Must precede setupBackNavigation, which uses the toolbar field assigned here.
        setupToolbar(activity);
        setupBackNavigation(activity);
        bindViews();
        // bindViews has already run, so the role card views loadRoleFromCache fills are bound.
        if (!inviteMode) {
            loadRoleFromCache();
        }

    }

    /**
     * Flips the star at once, then posts the new state. The star's selected state after the flip
     * is what gets sent as "check".
     */
    void toggleFavourite(View v) {
        final String url = ApiConfig.BASE_URL + "/api/Contractor/Profile/FavouriteRole";
        Map<String, Object> params = new HashMap<>();
        v.setSelected(!v.isSelected());

        params.put("profileId", BaseApplication.getInstance().getUserId2() );
        // The role id is sent as a string, taken from the cached role.
        params.put("roleId", String.valueOf(role.getRoleId()));
        final boolean check = v.isSelected();
        params.put("check", check);

        JSONObject jsonObject = new JSONObject(params);

        ApiClient.post(activity, url, jsonObject, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                // retract UI change
                starImage.setSelected(!check);
                setFavResult(!check);
            }

            @Override
            public void onResponse(String response) {
                BaseBean bean = new Gson().fromJson(response, BaseBean.class);

                // Only status 1 reports the new state to the caller; other statuses leave the star
                // flipped without setting a result.
                if (bean.getResponseStatus() == 1) {
                    setFavResult(starImage.isSelected());
                }
            }
        });
    }

    /**
     * Reports the favourite state to the launching screen with result code 405 and a "favStar"
     * extra. Each call replaces the previous result, so the last toggle before finishing wins.
     */
    void setFavResult(boolean favourited) {
        Intent result = new Intent();
        result.putExtra("favStar", favourited);
        setResult(405, result);
    }

    boolean isValidEmail(String str) {
        String regex = "^((\\w)+(\\.\\w+)*@[\\w-]+((\\.[\\w-]+)+))+(\\s*([;,])+\\s*((\\w)+(\\.\\w+)*@[\\w-]+((\\.[\\w-]+)+))+)*$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Reads the role JSON stored under "key_role_info" and, if present, deserialises it and fills
     * the role card. With no entry, role stays null and the card keeps its layout defaults.
     */
    void loadRoleFromCache() {

        String roleJson = ACacheHelper.getJsonFromCache(context, "key_role_info", true);
        if(roleJson!=null)
        {
            role = new Gson().fromJson(roleJson, ContractorRole.class);
            bindRoleDetails();
        }

    }


    /**
     * set up click listener for toolbar up navigation
     */
    public void setupBackNavigation(final AppCompatActivity activity) {
        // Clears the toolbar padding, makes it visible and closes the activity on the navigation
        // click. It needs setupToolbar to have assigned toolbar first.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Posts a role share built as email class 1 with the cached role's id, the "shareLink" extra
     * and the sender's name. Status 1 toasts and finishes; status 2 shows the server's message.
     */
    void shareRole(String email) {
        showLoading();
        final String url = ApiConfig.BASE_URL +
                "api/Contractor/Role/Share";

        final String body = contentEditText.getText().toString();
        final String subject = subjectEditText.getText().toString();
        final String from = emailFromEditText.getText().toString();

        Boolean cc = ccSwitch.isChecked();

        // The sender name is the account's first and last name concatenated.
        String senderName = BaseApplication.getInstance().getAccount().getFirst_name()+BaseApplication.getInstance().getAccount().getLast_name();

        String shareUrl = getIntent().getStringExtra("shareLink");

        try {
            // The role id is stored as a string in the model and is parsed to int for this
            // payload.
            JSONObject jsonObject = new JSONObject(buildEmailJson(1, email, from, body, subject, null, null, Integer.parseInt(role.getRoleId()), shareUrl, senderName,cc));
            ApiClient.post(context, url, jsonObject, new ResponseCallback() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoading();
                }

                @Override
                public void onResponse(String response) {
                    Log.e("shareemail---",response);
                    hideLoading();
                    BaseBean bean = new Gson().fromJson(response, BaseBean.class);

                    if (bean.getResponseStatus() == 1) {
                        ToastUtils.showMessage(BaseApplication.getContext(), "Email sent");
                        SendMailActivity.this.finish();
                    } else if (bean.getResponseStatus() == 2) {
                        ToastUtils.showMessage(BaseApplication.getContext(),  bean.getResponseMessage());
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies the cached role into the role card: favourite star, title, sector, plain-text
     * description, start date, location, duration and travel. It expects role and its nested
     * detail objects to be non-null.
     */
    void bindRoleDetails() {

        starImage.setSelected(favourited);
        roleTitleView.setText(role.getRoleName());
        serviceCatalogView.setText(role.getRoleDetail().getRoutingAndReporting().getSectorName());
        serviceCatalogView.setTypeface(FormatUtils.getFontTypeface(context));
        String description = role.getRoleDetail().getInformation().getRoleDescription();
        // List tags are converted to paragraphs before HTML parsing, and toString() keeps only the
        // plain text, dropping any styling.
        roleDescriptionView.setText(Html.fromHtml(Utility.convertListTagsToParagraphs(description)).toString());
        // nullToEmpty hands formatDate an empty string instead of null when no start date is set.
        String dateInfo = StringUtils.nullToEmpty(role.getRoleDetail().getRequirement().getStartDate());
        calendarDateView.setText(formatDate(dateInfo));


        // A general region, when flagged, takes priority over city and state, with "N/A" if it is
        // blank.
        if (role.getRoleDetail().getRequirement().isHasGeneralRegion() == true) {
            travelLocationView.setText(StringUtils.isNotEmpty(role.getRoleDetail().getRequirement().getGeneralRegion()) ? role.getRoleDetail().getRequirement().getGeneralRegion()
                    : "N/A");
        } else {
            // City and state each show alone when the other is empty. When both are set they are
            // joined with a comma, e.g. "Austin" and "TX" give "Austin,TX"; when neither is set
            // the view shows "N/A".
            if (!(StringUtils.isEmptyString(role.getRoleDetail().getRequirement().getWorklocationCity()))
                    || !(StringUtils.isEmptyString(role.getRoleDetail().getRequirement().getWorklocationStateName()))) {
                if (StringUtils.isEmptyString(role.getRoleDetail().getRequirement().getWorklocationStateName())) {
                    travelLocationView.setText(role.getRoleDetail().getRequirement().getWorklocationCity());
                } else if (StringUtils.isEmptyString(role.getRoleDetail().getRequirement().getWorklocationCity())) {
                    travelLocationView.setText(role.getRoleDetail().getRequirement().getWorklocationStateName());
                } else {
                    StringBuffer travelLocationBuffer = new StringBuffer();
                    travelLocationBuffer.append(StringUtils.trimOrEmpty(role.getRoleDetail().getRequirement().getWorklocationCity())).append(",");
                    travelLocationBuffer.append(role.getRoleDetail().getRequirement().getWorklocationStateName());
                    travelLocationView.setText(StringUtils.nullToEmpty(travelLocationBuffer.toString()));
                }
            } else {
                travelLocationView.setText("N/A");
            }
        }


        // Duration and unit are trimmed and joined by a space, e.g. "6" and "Months" give "6
        // Months".
        StringBuffer durationBuffer = new StringBuffer();
        durationBuffer.append(StringUtils.trimOrEmpty(role.getRoleDetail().getRequirement().getDuration())).append( " ");
        durationBuffer.append(StringUtils.trimOrEmpty(role.getRoleDetail().getRequirement().getDurationType()));
        durationView.setText(StringUtils.nullToEmpty(durationBuffer.toString()));

        StringBuffer travelPercentageBuffer = new StringBuffer();
        // Exact string match; any other value gets " Travel" appended, so "25%" shows "25%
        // Travel".
        if (role.getRoleDetail().getRequirement().getTravelPercentageName().equals("No Travel Required")) {
            travelPercentageView.setText("No Travel Required");
        } else {
            travelPercentageBuffer.append(StringUtils.trimOrEmpty(role.getRoleDetail().getRequirement().getTravelPercentageName())).append(" Travel");
            travelPercentageView.setText(StringUtils.nullToEmpty(travelPercentageBuffer.toString()));

        }

    }

    /**
     * Posts a referral for the cached role. The whole validated address string, separators
     * included, goes as one referredEmailIDs value rather than a list.
     */
    void referRole(String email) {
        showLoading();
        final String url = ApiConfig.BASE_URL +
                "api/Contractor/Role/Refer";

        Map<String, String> params = new HashMap<>();
        params.put("roleId", role.getRoleId());
        params.put("profileId",BaseApplication.getInstance().getUserId2());
        params.put("referredEmailIDs", email);
        JSONObject jsonObject = new JSONObject(params);


        ApiClient.post(context, url, jsonObject, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                BaseBean bean = new Gson().fromJson(response, BaseBean.class);

                // Gson returns null for an empty response body, so the null check stops the status
                // read from failing.
                if(bean!=null) {
                    // On status 1 the field is cleared and made unfocusable before the screen
                    // closes. Other statuses only close the dialog and show nothing.
                    if (bean.getResponseStatus() == 1) {
                        try {
                            inviteEmailEditText.setText("");
                                    inviteEmailEditText.clearFocus();
                            inviteEmailEditText.setFocusable(false);
                            inviteEmailEditText.setFocusableInTouchMode(false);
                            ToastUtils.showMessage(BaseApplication.getContext(), "Email sent");
                            SendMailActivity.this.finish();
                        }
                        catch(NullPointerException e){
                            LogUtils.logException("SendMailActivity",e);
                        }
                        catch(Exception e){
                            LogUtils.logException("SendMailActivity",e);

                        }
                    }
                }

            }
        });
    }

    /**
     * show live full - screen loading view
     */
    void showLoading() {
        // A new dialog is created on each call; the busy check in the Send listener stops Send
        // taps from stacking them.
        loadingDialog = CommonProgressDialogFragment.newInstance("loading");
        loadingDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * dismiss loading view
     */
    void hideLoading() {
        if (loadingDialog != null) {
            // dismissAllowingStateLoss lets a response that arrives after the activity has saved
            // its state still close the dialog.
            loadingDialog.dismissAllowingStateLoss();
            // Clearing the field reopens the Send button's busy check.
            loadingDialog = null;
        }
    }

    /* Regarding to avoid Fragment Memory Leaks, on Destroy, force stop the loading
    fragment if it is still running*/
    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }


    /**
     * Hides the soft keyboard when the Done action fires, using the invite field's window token.
     * It returns true only for Done, so other actions keep their default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean handled = false;

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager ims = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            ims.hideSoftInputFromWindow(inviteEmailEditText.getWindowToken(), 0);
            handled = true;
        }
        return handled;
    }

}
