/*
 * Shows one job offer for a role and lets the user accept or decline it. loadOfferDetails fetches
 * the offer by roleId and hands it to an OfferLetterPresenter, which feeds the rate, letter and
 * milestone parts back by view id through updateOfferView. showStatusView then adjusts the screen
 * for offer status codes 1 to 4. A follow-up request, loadPreCheck, rewrites the rate description
 * from the user's work-arrangement code. For status 2, a chain of two phone lookups fills in the
 * manager and first-contact details. Accepting needs a confirmation dialog, and for fixed-price
 * offers a ticked acknowledgement box first.
 */
package com.bellevia.talentexchange.fragments.offerdetails;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.base.BaseMvpFragment;
import com.bellevia.talentexchange.base.BasePresenter;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.RateBreakdownAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.network.GsonRequest;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.models.OfferDetailsBean;
import com.bellevia.talentexchange.common.models.OfferDetailsPhoneNumBean;
import com.bellevia.talentexchange.common.models.PreCheckBean;
import com.bellevia.talentexchange.common.models.contractual.Milestone;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.EmailActiveUtil;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.NotificationData;
import com.bellevia.talentexchange.common.utils.PermissionUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.utils.AnalyticsTracker;
import com.bellevia.talentexchange.common.widgets.SpacesItemDecoration;
import com.bellevia.talentexchange.common.widgets.contractual.vo.ContractualVO;
import com.bellevia.talentexchange.dashboard.FragmentFactory;
import com.bellevia.talentexchange.dashboard.OfferLetterPresenter;
import com.bellevia.talentexchange.fragments.RoleDetails.RoleDetailsContainerFragment;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.fragments.dashboard.MapFragment;
import com.bellevia.talentexchange.fragments.dashboard.ViewBoundMapFragment;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The OnCheckedChangeListener side of this class serves only the acknowledgement checkbox, which
 * updateAcknowledgement attaches for fixed-price offers.
 */
public class OfferDetailsFragment extends BaseMvpFragment
        implements CompoundButton.OnCheckedChangeListener, OfferLetterView {

    private LinearLayout offerLetterLayout;
    private LinearLayout pickupLayout;
    private LinearLayout workLocationLayout;
    private LinearLayout specialNotesLayout;

    /**
     * Set through setRoleAndOffer before initViews runs. It is sent with the offer, phone and
     * accept requests and is used to open role details and the decline screen.
     */
    private int roleId;
    private int contextId;
    /**
     * Used only to update the cached notification status after an accept and to build the decline
     * screen.
     */
    private int offerId;

    /**
     * Raw status code from the offer response; showStatusView maps 1 to 4 onto view states, and
     * any other code leaves the layout defaults as they are.
     */
    private int offerStatus;

    private View offerDetailsLayout;
    private View acknowledgeLayout;
    private CheckBox acknowledgeCheckBox;

    private TextView offerStatusText;

    private TextView roleNameText;
    private TextView industryText;
    private TextView locationText;
    private TextView viewRoleDetailsText;

    private LinearLayout buttonGroup;
    private Button acceptButton;
    private Button declineButton;
    private TextView rateDescriptionText;
    private TextView rateLabelText;
    private TextView fixedPriceHintText;

    private TextView startTimeText;
    private TextView endTimeText;

    private TextView offerLetterText;

    private View acceptOfferView;
    private TextView currentRateText;
    private View currentRateView;

    private TextView nameText;
    private TextView positionText;
    private TextView emailText;
    private TextView phoneText;

    private TextView timeText;
    private TextView pickupLocationText;
    private TextView workLocationText;
    private TextView firstContactNameText;
    private TextView firstContactPhoneText;
    private TextView specialNotesText;

    /**
     * Null until loadOfferDetails gets a response. Every click listener and status method reads it
     * when it runs, so they depend on that response having arrived.
     */
    private OfferDetailsBean offerDetails;
    private PreCheckBean preCheck;
    /**
     * Stays 0 until loadPreCheck's response sets it; openOfferLetter passes whatever value it
     * holds at click time.
     */
    private int surveyStatusId;

    /**
     * Phone numbers are kept in fields so the click listeners read the latest bound value when
     * tapped rather than a copy taken when they were attached.
     */
    private String primaryPhone;
    private String contactPhone;

    /**
     * Holds the code returned by PermissionUtils.requestCallPhonePermission, so
     * onRequestPermissionsResult can tell its own call-permission result from others.
     */
    private int permissionRequestCode = 0;

    /**
     * Remembered by callNumber so the call can still be placed after the permission dialog
     * returns, when the original argument is gone.
     */
    private String pendingCallNumber;

    /**
     * Shared callback for both email links, started by sendContactEmail, which showed the loading
     * indicator.
     */
    EmailActiveUtil.EmailCheckCallback emailCheckCallback = new EmailActiveUtil.EmailCheckCallback() {
        @Override
        public void onResult(boolean canEmail, String email) {
            // Hidden before the isAdded check so the spinner is cleared even when the fragment has
            // been detached and nothing else is done.
            hideLoading();
            if (!isAdded()) {
                return;
            }
            if (canEmail) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type narrows the chooser to mail apps. A device with none
                // throws ActivityNotFoundException, which becomes a toast instead of a crash.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A false result from the email check shows a dialog instead of opening any mail
                // app.
                DialogUtils.showDismissDialog("", activity.getString(R.string.email_disabled), activity);
            }
        }

        @Override
        public void onFailure() {
            hideLoading();
        }
    };

    /**
     * Must run only after offerDetails is set, because the fee cases read the offer's rate.
     * loadOfferDetails calls it after binding. Errors are only logged, so the description keeps
     * whatever text it already had.
     */
    private void loadPreCheck() {
        ApiClient.get(activity, ApiConfig.PRE_CHECK_URL, new ResponseCallback() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("OfferDetailsFragment", "load PreckBean onErrorResponse");
            }

            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    LogUtils.logError("OfferDetailsFragment", "Fragment is not added");
                    return;
                }
                preCheck = GsonRequest.fromJson(response, PreCheckBean.class);
                // Stored for openOfferLetter as well as driving the switch below.
                surveyStatusId = preCheck.getWorkArrangement().getSurveyStatusId();
                String finalOfferRate;
                // Codes 3, 5 and 6 scale the offer rate down by a fixed factor and quote it. For
                // example, a rate of 40 gives 0.975 * 40 = 39 shown as "39.00" for code 3, 37.7
                // shown as "37.70" for code 5, and 38.4 shown as "38.40" for code 6. Code 4 quotes
                // no rate, and any other code leaves the text untouched.
                switch (surveyStatusId) {
                    case 3:
                        finalOfferRate = formatRate(0.975 * offerDetails.getOffer().getRate());
                        rateDescriptionText.setText("As a reminder, our service provider, MBO Partners, has identified your work arrangement as Vendor Services. All Vendor Services members are required to pay a 2.5% service fee to MBO. Your final rate, inclusive of the fee would be $" + finalOfferRate + "/Hour. MBO will confirm your work arrangements upon acceptance of an offer.");
                        break;
                    case 4:
                        rateDescriptionText.setText("As a reminder, our service provider, MBO Partners, has identified your work arrangement to be Payroll Services. MBO will confirm your work arrangements upon acceptance of an offer.");
                        break;
                    case 5:
                        finalOfferRate = formatRate(0.9425 * offerDetails.getOffer().getRate());
                        rateDescriptionText.setText("As a reminder, our service provider, MBO Partners, has identified your work arrangement to be Business Services. All Business Services members are required to pay a 5.75% service fee to MBO. Your final rate, inclusive of the fee would be $" + finalOfferRate + "/Hour. MBO will confirm your work arrangements upon acceptance of an offer.");
                        break;
                    case 6:
                        finalOfferRate = formatRate(0.96 * offerDetails.getOffer().getRate());
                        rateDescriptionText.setText("As a reminder, our service provider, MBO Partners, has identified your work arrangement as Corporate Services. All Corporates Services members are required to pay a 4% service fee to MBO. Your final rate, inclusive of the fee would be $" + finalOfferRate + "/Hour.  MBO will confirm your work arrangements upon acceptance of an offer.");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Enabled, clickable and focusable-in-touch-mode are switched together so the button is fully
     * inert while disabled.
     */
    private void setAcceptEnabled(boolean isEnabled) {
        acceptButton.setEnabled(isEnabled);
        acceptButton.setClickable(isEnabled);
        acceptButton.setFocusableInTouchMode(isEnabled);
    }


    /**
     * Appends the Total row first, so the adapter is built on a list that already contains it. The
     * visibility from updateOfferView applies to both the hint and the list.
     */
    private void showMilestones(int visibility) {
        fixedPriceHintText.setVisibility(visibility);
        addTotalMilestone();
        RateBreakdownAdapter rateBreakdownAdapter = new RateBreakdownAdapter(offerDetails.getOffer().getMilestoneDeliverables());
        rateBreakdownAdapter.setShowBid(true);
        // Passes the offer's own survey status and version, which may differ from the
        // surveyStatusId field that loadPreCheck fills in.
        rateBreakdownAdapter.setMboRange(offerDetails.getOffer().getSurveyStatusId(), offerDetails.getOffer().getVersionNumber());
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_milestones);
        recyclerView.setVisibility(visibility);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpacesItemDecoration(activity));
        recyclerView.setAdapter(rateBreakdownAdapter);
        // A fresh adapter and layout manager are created on each call.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Code 2 swaps the buttons for the accepted-offer panel, 1 only hides the status line, and 3
     * and 4 write a dated status line and hide the buttons. Unlisted codes change nothing.
     */
    private void showStatusView(int status) {

        switch (status) {
            case 2:
                showAcceptedStatus();
                break;
            case 1:
                hideOfferStatus();
                break;
            case 3:
                showDeclinedStatus();
                break;
            case 4:
                showExpiredStatus();
                break;
        }
    }

    private void setupTitle() {
        setToolbarTitleRes(R.string.offerdetails_toolbar_title);
        // remove navigation text
        setToolbarTitle(null);
    }

    /**
     * Must run before setClickListeners and loadOfferDetails, since both use these fields. The
     * details block starts hidden and is shown only when the offer response reports status 1.
     */
    private void bindViews() {
        offerDetailsLayout = rootView.findViewById(R.id.ll_offer_details);
        offerDetailsLayout.setVisibility(View.GONE);

        offerStatusText = (TextView) rootView.findViewById(R.id.tv_offer_status);
        roleNameText = (TextView) rootView.findViewById(R.id.tv_role_name);
        locationText = (TextView) rootView.findViewById(R.id.tv_location);
        industryText = (TextView) rootView.findViewById(R.id.tv_industry);
        viewRoleDetailsText = (TextView) rootView.findViewById(R.id.tv_view_role_details);

        buttonGroup = (LinearLayout) rootView.findViewById(R.id.ll_button_group);
        acceptButton = (Button) rootView.findViewById(R.id.btn_role_details_base_information_consider_me);
        declineButton = (Button) rootView.findViewById(R.id.tv_refer_a_collage);

        startTimeText = (TextView) rootView.findViewById(R.id.tv_start_time);
        endTimeText = (TextView) rootView.findViewById(R.id.tv_end_time);

        offerLetterText = (TextView) rootView.findViewById(R.id.tv_offer_letter);
        currentRateText = (TextView) rootView.findViewById(R.id.tv_current_rate);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        positionText = (TextView) rootView.findViewById(R.id.tv_position);
        emailText = (TextView) rootView.findViewById(R.id.tv_email);
        phoneText = (TextView) rootView.findViewById(R.id.tv_phone_num);
        pickupLocationText = (TextView) rootView.findViewById(R.id.tv_pickup_location);
        workLocationText = (TextView) rootView.findViewById(R.id.tv_work_location);
        firstContactNameText = (TextView) rootView.findViewById(R.id.tv_first_contact_name);
        firstContactPhoneText = (TextView) rootView.findViewById(R.id.tv_first_contact_phone);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        specialNotesText = (TextView) rootView.findViewById(R.id.tv_special_notes);
        offerLetterLayout = (LinearLayout) rootView.findViewById(R.id.ll_offer_letter);
        rateDescriptionText = (TextView) rootView.findViewById(R.id.tv_rate_decription);
        rateLabelText = (TextView) rootView.findViewById(R.id.tv_rate_label);

        acceptOfferView = rootView.findViewById(R.id.include_accept_offer);
        currentRateView = rootView.findViewById(R.id.include_current_rate);
        pickupLayout = (LinearLayout) rootView.findViewById(R.id.ll_pickup);
        workLocationLayout = (LinearLayout) rootView.findViewById(R.id.ll_work_location);
        specialNotesLayout = (LinearLayout) rootView.findViewById(R.id.ll_special_notes);

        acknowledgeCheckBox = (CheckBox) rootView.findViewById(R.id.chk_acknowledge);
        acknowledgeLayout = rootView.findViewById(R.id.ll_acknowledge);
        fixedPriceHintText = (TextView) rootView.findViewById(R.id.tv_offer_fixedPrice_hint);
        // The final-offer-rate row is always hidden here, and nothing in this class shows it
        // again.
        rootView.findViewById(R.id.ll_final_offer_rate).setVisibility(View.GONE);
    }

    /**
     * Marks every real milestone as view type 3 and appends a synthetic "Total" row of type 4
     * carrying the offer's total price. It adds to the offer's own list, so the adapter sees the
     * extra row. A null list returns early, so no Total row is added.
     */
    private void addTotalMilestone() {
        if (offerDetails.getOffer().getMilestoneDeliverables() == null) {
            return;
        }
        for (Milestone milestone : offerDetails.getOffer().getMilestoneDeliverables()) {
            milestone.setViewType(3);
        }
        Milestone totalMilestone = new Milestone();
        totalMilestone.setMilestoneDeliverableType("Total");
        totalMilestone.setOfferPrice(offerDetails.getOffer().getTotalOfferPrice());
        totalMilestone.setViewType(4);
        offerDetails.getOffer().getMilestoneDeliverables().add(totalMilestone);
    }

    /**
     * Each listener reads offerDetails when it is clicked, not when it is attached. Empty
     * addresses and null locations are ignored at click time.
     */
    private void setClickListeners() {
        emailText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isEmptyString(offerDetails.getOffer().getManagerEmail())) {
                    sendContactEmail(offerDetails.getOffer().getManagerEmail());
                }
            }
        });

        firstContactNameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isEmptyString(offerDetails.getOffer().getPointOfContactEmail())) {
                    sendContactEmail(offerDetails.getOffer().getPointOfContactEmail());
                }

            }
        });
        viewRoleDetailsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openRoleDetails(roleId);
            }
        });
        pickupLocationText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (offerDetails.getOffer().getPickupLocation() != null) {
                    showAddressMap(offerDetails.getOffer().getPickupLocation());
                }
            }
        });
        workLocationText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (offerDetails.getOffer().getWorkLocation() != null) {
                    showAddressMap(offerDetails.getOffer().getWorkLocation());
                }
            }
        });
        // Records the accept tap with both trackers before asking for confirmation. The offer
        // itself is accepted only when the dialog is confirmed.
        acceptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                com.bellevia.talentexchange.common.analytics.AnalyticsTracker.getInstance().logOfferAccepted();
                AnalyticsTracker.getInstance(activity).sendEvent("Role", "Offer Accepted");
                confirmAcceptRole();
            }
        });
        declineButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openDeclineOffer();
            }
        });

        offerLetterLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openOfferLetter();
            }
        });
    }


    /**
     * The presenter is given the offer before updateAcknowledgement and the presenter calls below,
     * because those read the payment type and build the letter and milestones from it.
     */
    private void bindOfferDetails() {
        roleNameText.setText(StringUtils.nullToEmpty(offerDetails.getOffer().getRoleName()));
        industryText.setText(StringUtils.nullToEmpty(offerDetails.getOffer().getSectorName()));
        locationText.setText("Location " + StringUtils.nullToEmpty(offerDetails.getOffer().getLocation()));

        industryText.setTypeface(FormatUtils.getFontTypeface(getContext()));
        startTimeText.setText(StringUtils.nullToEmpty(truncateDate(offerDetails.getOffer().getStartDate())));
        // truncateDate keeps only the date part, so null dates show as empty text.
        endTimeText.setText(StringUtils.nullToEmpty(truncateDate(offerDetails.getOffer().getEndDate())));

        ((OfferLetterPresenter) presenter).setOfferDetails(offerDetails);
        updateAcknowledgement();
        ((OfferLetterPresenter) presenter).populateOfferLetter();
        ((OfferLetterPresenter) presenter).refreshMilestones();
    }


    private void confirmAcceptRole() {
        DialogUtils.showConfirmDialog("", getResources().getString(R.string.accept_the_role), activity,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        acceptOffer();
                    }
                });
    }

    /**
     * For fixed-price offers, Accept stays disabled until the acknowledgement box is ticked, and
     * onCheckedChanged re-enables it. Any other payment type hides the box and enables Accept at
     * once.
     */
    private void updateAcknowledgement() {
        if (((OfferLetterPresenter) presenter).getPaymentTypeId() == ContractualVO.FIXED_PRICE) {
            acknowledgeLayout.setVisibility(View.VISIBLE);
            acknowledgeCheckBox.setOnCheckedChangeListener(this);
            setAcceptEnabled(false);
        } else {
            acknowledgeLayout.setVisibility(View.GONE);
            setAcceptEnabled(true);
        }
    }

    /**
     * The "#.00" pattern always gives two decimals but drops a leading zero, so 39 becomes "39.00"
     * and 0.5 becomes ".50". Rounding is DecimalFormat's default, half-even.
     */
    String formatRate(double fRate) {
        return new DecimalFormat("#.00").format(fRate);
    }

    void openRoleDetails(int roleId) {
        pageTransitionHide(RoleDetailsContainerFragment.newInstance(roleId));
    }

    /**
     * OfferLetterView callback that routes text and visibility to the view with the given id. Ids
     * not listed are ignored.
     */
    @Override
    public void updateOfferView(int id, String text, int visibility) {
        switch (id) {
            case R.id.tv_rate_decription:
                // A negative visibility means the description's visibility is left as it is.
                if (visibility > -1) {
                    rateDescriptionText.setVisibility(visibility);
                }
                break;
            case R.id.rv_milestones:
                showMilestones(visibility);
                break;
            case R.id.tv_current_rate:
                currentRateText.setText(text);
                break;
            case R.id.tv_offer_fixedPrice_hint:
                fixedPriceHintText.setText(text);
                fixedPriceHintText.setVisibility(visibility);
                break;
            case R.id.tv_rate_label:
                // The rate label and offer letter arrive as HTML markup and are rendered with
                // Html.fromHtml.
                rateLabelText.setText(Html.fromHtml(text));
                break;
            case R.id.tv_offer_letter:
                offerLetterText.setText(Html.fromHtml(text));
                break;
            default:
                break;
        }
    }

    /**
     * createPresenter delegates here. Elsewhere, presenter is cast to OfferLetterPresenter, so
     * this must keep returning that type.
     */
    public OfferLetterPresenter newPresenter() {
        return new OfferLetterPresenter();
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Has to be called before the fragment's views are initialised; see initViews.
     */
    public void setRoleAndOffer(int roleId, int offerId) {
        this.offerId = offerId;
        this.roleId = roleId;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_offer_details;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Views must be bound before listeners are attached. loadOfferDetails uses roleId, so
        // setRoleAndOffer has to be called before the views are initialised.
        setupTitle();
        bindViews();
        setClickListeners();
        loadOfferDetails(roleId);
    }

    void hideOfferStatus() {
        offerStatusText.setVisibility(View.GONE);
    }

    /**
     * Replaces the accept and decline buttons with the accepted-offer panel and fills in the
     * manager, contact, schedule and location rows. Its final lookup keeps the loading indicator
     * that loadOfferDetails left showing for this status.
     */
    void showAcceptedStatus() {
        buttonGroup.setVisibility(View.GONE);
        acceptOfferView.setVisibility(View.VISIBLE);
        currentRateView.setVisibility(View.GONE);
        String localTime;
        try {

            // The accepted date is parsed, re-formatted as "MM/dd/yyyy HH:mm:ss" and shifted to
            // the local zone. Any exception in that chain falls back to the raw server string,
            // which truncateDate then cuts to its first 10 characters.
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            Date date = DateUtils.parseTime(offerDetails.getOffer().getOfferAcceptedDate());
            String dateStr = DateUtils.formatDateWithFormatter(date, formatter);
            localTime = DateUtils.convertToLocalZone(dateStr, formatter);
        } catch (Exception e) {
            localTime = offerDetails.getOffer().getOfferAcceptedDate();
        }
        offerStatusText.setText("You accepted this role on " + truncateDate(localTime) + ".");

        nameText.setText(StringUtils.nullToEmpty(offerDetails.getOffer().getManagerFirstName())
                + " " + StringUtils.nullToEmpty(offerDetails.getOffer().getManagerLastName()));
        firstContactNameText.setText(StringUtils.nullToEmpty(offerDetails.getOffer().getPointOfContactName()));
        // With no manager email, the row is made unclickable and keeps its layout text.
        if (StringUtils.isEmptyString(offerDetails.getOffer().getManagerEmail())) {
            emailText.setClickable(false);
        } else {
            emailText.setText(StringUtils.nullToEmpty(offerDetails.getOffer().getManagerEmail()));
        }


        // Job start date, start time and time zone are joined with single spaces; only the time
        // and zone go through nullToEmpty.
        String timeInfo = offerDetails.getOffer().getJobStartDate() + " "
                + StringUtils.nullToEmpty(offerDetails.getOffer().getJobStartTime());
        timeText.setText(StringUtils.nullToEmpty(timeInfo)
                + " " + StringUtils.nullToEmpty(offerDetails.getOffer().getJobStartTimeZone()));

        if (StringUtils.isEmptyString(offerDetails.getOffer().getPickupLocation())) {
            pickupLayout.setVisibility(View.GONE);
        } else {
            pickupLocationText.setText(StringUtils.nullToEmpty(offerDetails.getOffer().getPickupLocation()));
        }

        // A work location matching Utility's separator pattern shows "N/A" in black. Its listener
        // is removed so it no longer opens the map.
        if (Utility.matchesSeparatorPattern(offerDetails.getOffer().getWorkLocation())) {
            workLocationText.setText(StringUtils.nullToEmpty("N/A"));
            workLocationText.setTextColor(Color.parseColor("#000000"));
            workLocationText.setOnClickListener(null);
        } else {
            workLocationText.setText(StringUtils.nullToEmpty(offerDetails.getOffer().getWorkLocation()));
        }


        if (StringUtils.isEmptyString(offerDetails.getOffer().getSpecialNotes())) {
            specialNotesLayout.setVisibility(View.GONE);
        } else {
            specialNotesText.setText(StringUtils.nullToEmpty(offerDetails.getOffer().getSpecialNotes()));
        }
        // Starts the two-step phone lookup: type 0 for the manager, whose success then triggers
        // type 1 for the point of contact.
        loadPhoneByEmail(offerDetails.getOffer().getManagerEmail(), 0);

    }

    /**
     * Uses the same date conversion and fallback as showAcceptedStatus, but reads the declined
     * date from the top-level bean rather than from the offer.
     */
    void showDeclinedStatus() {
        String localTime;
        try {

            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            Date date = DateUtils.parseTime(offerDetails.getOfferDeclinedDate());
            String dateStr = DateUtils.formatDateWithFormatter(date, formatter);
            localTime = DateUtils.convertToLocalZone(dateStr, formatter);
        } catch (Exception e) {
            localTime = offerDetails.getOfferDeclinedDate();
        }
        offerStatusText.setText("You declined this role on " + truncateDate(localTime) + ".");
        buttonGroup.setVisibility(View.GONE);
    }

    /**
     * Same conversion as the declined case, using the expiry date from the top-level bean.
     */
    void showExpiredStatus() {
        String localTime;
        try {

            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            Date date = DateUtils.parseTime(offerDetails.getOfferExpiredDate());
            String dateStr = DateUtils.formatDateWithFormatter(date, formatter);
            localTime = DateUtils.convertToLocalZone(dateStr, formatter);
        } catch (Exception e) {
            localTime = offerDetails.getOfferExpiredDate();
        }
        offerStatusText.setText("This role selection expired on " + truncateDate(localTime) + ".");
        buttonGroup.setVisibility(View.GONE);
    }

    void openOfferLetter() {
        OfferLetterFragment fragment = new OfferLetterFragment();

        // The survey status passed here is 0 if loadPreCheck has not answered yet.
        fragment.setOfferDetails(offerDetails, surveyStatusId);
        pageTransitionHide(fragment);
    }

    /**
     * Posts roleId and the address to the phone service. Type 0 binds the first phone and first
     * organisation title from the response as the manager's details. Type 1 ignores the response's
     * phones and binds the offer's own contact phone. Every path that does not continue the chain
     * hides the loading indicator.
     */
    void loadPhoneByEmail(String emailAddress, final int type) {
        String url = ApiConfig.BASE_URL + "api/Contractor/Profile/GetPwcUserPhone";
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("roleId", roleId);
        param.put("emailAddr", emailAddress);
        JSONObject jsonObj = new JSONObject(param);
        ApiClient.post(activity, url, jsonObj, new ResponseCallback() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    hideLoading();
                    return;
                }

                OfferDetailsPhoneNumBean numBean = new Gson().fromJson(response, OfferDetailsPhoneNumBean.class);

                // Only a response status of 1 is used; any other status just hides the loading
                // indicator.
                if (numBean.getResponseStatus() == 1) {
                    if (type == 0) {
                        if (numBean.getPhones() != null && numBean.getOrganizations() != null
                                && !numBean.getPhones().isEmpty() && !numBean.getOrganizations().isEmpty()) {
                            bindManagerContact(numBean.getPhones().get(0).getValue(),
                                    numBean.getOrganizations().get(0).getTitle());
                        } else {
                            hideLoading();
                        }

                    } else {
                        hideLoading();
                        if (offerDetails.getOffer() != null && offerDetails.getOffer().getContactPhone() != null) {
                            bindContactPhone(offerDetails.getOffer().getContactPhone());
                        } else {
                            hideLoading();
                        }
                    }

                } else {
                    hideLoading();
                }
            }

        });
    }

    /**
     * Binding the manager's details also starts the type 1 lookup for the point of contact, so
     * both rows fill in order.
     */
    void bindManagerContact(String phone, String title) {
        primaryPhone = phone;
        if (StringUtils.isEmptyString(phone)) {
            phoneText.setClickable(false);
        } else {
            phoneText.setText(StringUtils.nullToEmpty(phone));
        }
        positionText.setText(StringUtils.nullToEmpty(title));
        phoneText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                callNumber(primaryPhone);
            }
        });

        // Loading stays visible here because the type 1 response is what finally hides it.
        loadPhoneByEmail(offerDetails.getOffer().getPointOfContactEmail(), 1);
    }

    void bindContactPhone(String phone) {
        contactPhone = phone;
        if (StringUtils.isEmptyString(phone)) {
            firstContactPhoneText.setClickable(false);
        } else {
            firstContactPhoneText.setText(StringUtils.nullToEmpty(phone));
        }
        firstContactPhoneText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                callNumber(contactPhone);
            }
        });
    }

    /**
     * The address goes to the map fragment under the "EXTRA_ADDRESS" argument key.
     */
    void showAddressMap(String address) {
        MapFragment fragment = new ViewBoundMapFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_ADDRESS", address);
        fragment.setArguments(args);
        pageTransitionHide(fragment);
    }

    /**
     * Each "{roleId}" token in the configured URL is replaced by the id, so 57 becomes "57".
     * Binding must come before showStatusView, which reads the bound offer. loadPreCheck comes
     * last because it needs offerDetails.
     */
    public void loadOfferDetails(int roleId) {
        showLoading();
        String url = ApiConfig.offerDetailsUrl.replace("{roleId}", String.valueOf(roleId));
        ApiClient.get(activity, url, new ResponseCallback() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                // A detached fragment returns here without hiding the loading indicator.
                if (!isAdded()) {
                    return;
                }
                offerDetails = new Gson().fromJson(response, OfferDetailsBean.class);

                if (offerDetails.getResponseStatus() == 1) {

                    offerDetailsLayout.setVisibility(View.VISIBLE);

                    offerStatus = offerDetails.getOfferStatusType();

                    // For status 2, loading is left showing because showAcceptedStatus starts the
                    // phone-lookup chain, whose responses hide it.
                    if (offerStatus != 2) {
                        hideLoading();
                    }

                    bindOfferDetails();

                    showStatusView(offerStatus);
                    loadPreCheck();
                } else {
                    hideLoading();
                }

            }
        });
    }

    /**
     * Loading is shown here and hidden by emailCheckCallback on either result.
     */
    void sendContactEmail(String emailAddress) {
        showLoading();
        EmailActiveUtil.checkEmailUser(activity, emailAddress, BaseApplication.getInstance().getUserId2(), emailCheckCallback);
    }

    /**
     * Without CALL_PHONE, a permission request is made, and the call waits for
     * onRequestPermissionsResult using pendingCallNumber. With the permission already granted, the
     * call is placed at once.
     */
    void callNumber(String number) {
        pendingCallNumber = number;


        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.hasCallPhonePermission(activity)) {
                permissionRequestCode = PermissionUtils.requestCallPhonePermission(activity);
            }
        } else {
            placeCall(number);
        }
    }


    /**
     * ACTION_CALL dials straight away with no confirmation screen, which is why the CALL_PHONE
     * check in callNumber comes first.
     */
    void placeCall(String number) {
        String uri = "tel:" + number;
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse(uri));
        startActivity(intent);
    }

    // keeps only the date part (first 10 characters) of a date-time string
    String truncateDate(String dateTime) {
        String date;
        // For the "MM/dd/yyyy HH:mm:ss" pattern this keeps "MM/dd/yyyy". Strings shorter than 10
        // characters are returned unchanged, and a missing date gives "".
        if (dateTime == null) {
            date = "";
        } else if (dateTime.length() >= 10) {
            date = dateTime.substring(0, 10);
        } else {
            date = dateTime;
        }
        return date;
    }

    /**
     * With more than one back-stack entry, it pops normally. Otherwise it pops immediately and
     * moves to the fragment built by FragmentFactory for 1. It always returns true, so the back
     * press counts as handled.
     */
    @Override
    public boolean onBackPress() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            fragmentManager.popBackStackImmediate();
            ToolbarFragment toolbarFragment = FragmentFactory.createFragment(activity, 1);
            ToolbarFragment.pageTransition(activity, toolbarFragment, true);
        }
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setAcceptEnabled(isChecked);
    }

    /**
     * Runs on both hide and show. Reapplying the title makes the toolbar show this screen's title
     * again when the fragment is revealed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setupTitle();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission is checked again rather than relying on grantResults. The stored number
        // is dialled only for this fragment's own request code.
        if (requestCode == permissionRequestCode && PermissionUtils.hasCallPhonePermission(activity)) {
            placeCall(pendingCallNumber);
        }
    }

    /**
     * Sends roleId and profileId. For fixed-price offers it also sends the acknowledgement flag,
     * which Accept could only be pressed with after the box was ticked.
     */
    void acceptOffer() {
        showLoading();

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("roleId", roleId);
        if (presenter != null && ((OfferLetterPresenter) presenter).getPaymentTypeId() == ContractualVO.FIXED_PRICE) {
            param.put("isPwcUserAcknowledged", true);
        }

        param.put("profileId", BaseApplication.getInstance().getUserId2());

        JSONObject jsonObj = new JSONObject(param);

        ApiClient.post(activity, ApiConfig.acceptOfferUrl, jsonObj, new ResponseCallback() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                AnalyticsTracker.getInstance(activity).sendEvent("Role", "Offer Accepted");

                // The cached notification status is set to 2, the same accepted code
                // showStatusView handles, before the fragment's state is checked.
                NotificationData.getInstance()
                        .updateOfferStatus(offerId, 2);

                // Loading is hidden before the isAdded check so it is cleared even when the
                // response arrives after detach.
                hideLoading();
                if (!isAdded()) {
                    return;
                }

                BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
                // Status 1 pops back off this screen, and status 2 shows the server's message. Any
                // other status gives no feedback.
                if (baseBean.getResponseStatus() == 1) {
                    BaseApplication.getInstance().setLoginState(true);
                    activity.getSupportFragmentManager().popBackStackImmediate();
                } else if (baseBean.getResponseStatus() == 2) {
                    DialogUtils.showMessageDialog("", baseBean.getResponseMessage(), activity);
                }
            }
        });
    }

    /**
     * The decline screen receives roleId, contextId and offerId through its constructor.
     */
    void openDeclineOffer() {
        BaseApplication.getInstance().setLoginState(true);
        pageTransitionHide(new OfferDeclinedFragment(roleId, contextId, offerId));
    }
}
