/*
 * Shows and edits the focus-area email settings: a digest-frequency spinner, a push-notification
 * switch and a list of subscribed items. Data comes either from the fragment arguments or from two
 * chained server calls, loadCommunicationData then fetchFrequencyOptions. All edits write straight
 * into the shared communicationBean, and flags record what differs from the loaded state. On back
 * press or a drawer click, hasChanges decides between posting the whole bean through saveSettings
 * and simply popping the back stack. The explore link always saves first, then opens
 * FocusAreasFragment.
 */
package com.bellevia.talentexchange.fragments.account;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import cc.mc0mm0n.widget.SwitchButton;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.HeaderSpinnerAdapter;
import com.bellevia.talentexchange.common.adapters.SubscribedItemsAdapter2;
import com.bellevia.talentexchange.common.config.ApiUrls;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.models.FeedBackReason;
import com.bellevia.talentexchange.common.models.SettingCommunicationBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.ListViewForScrollView;
import com.bellevia.talentexchange.common.widgets.NoLineClickableSpan;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.fragments.focusareas.FocusAreasFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述： 管理邮件
 */
public class SettingFocusAreasFragment extends ToolbarFragment {
    /**
     * Shared model that the switch, spinner and long-click listeners write into, and that
     * saveSettings serializes whole. It must be set before any of those listeners fire.
     */
    private SettingCommunicationBean communicationBean;
    private Spinner frequencySpinner;
    private SwitchButton notificationSwitch;
    private TextView contentText, titleText;
    private ListViewForScrollView subscribedList;
    /**
     * Parallel to frequencyIds: index i in both lists describes the same option, and spinner
     * position p maps to index p - 1.
     */
    private ArrayList<String> frequencyLabels = new ArrayList<>();
    private ArrayList<Integer> frequencyIds = new ArrayList<>();
    private View rootView;
    /**
     * selectedFrequencyId starts at 0 and changes only when an option id matches the bean's saved
     * id or when the user picks a row.
     */
    private int selectedFrequencyId, pendingFrequencyId = 0;
    /**
     * Accumulates the ids of every item deleted on this screen, across several deletions.
     */
    private ArrayList<Integer> removedSubscriptionIds = new ArrayList<>();
    /**
     * pushChanged, subscriptionsRemoved and refreshed feed hasChanges; openExplore tells a
     * successful save to open FocusAreasFragment instead of closing.
     */
    private boolean pushChanged = false, subscriptionsRemoved = false, openExplore = false, refreshed = false;
    /**
     * Baseline id captured when options are loaded; hasChanges compares selectedFrequencyId
     * against it.
     */
    private int originalFrequencyId = 0;
    private SubscribedItemsAdapter2 subscribedItemsAdapter;
    /**
     * Push setting as loaded, used as the baseline the switch listener compares against.
     */
    private boolean pushNotificationEnabled;
    FeedBackReason feedbackReason;
    /**
     * Comparing with the loaded value, not just flagging any toggle, means switching back to the
     * original state clears pushChanged.
     */
    private CompoundButton.OnCheckedChangeListener pushSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            pushChanged = pushNotificationEnabled != isChecked;
            communicationBean.getFocusArea().setPushNotificationSelected(isChecked);
        }
    };

    /**
     * Rebuilds both option lists from feedbackReason, then rebuilds the spinner. Reads
     * communicationBean, so the bean must be assigned first. Example: option ids [3, 5, 7] with a
     * saved id of 5 set selectedFrequencyId and originalFrequencyId to 5.
     */
    private void populateFrequencies(FeedBackReason feedbackReason) {
        frequencyLabels.clear();
        frequencyIds.clear();
        // A null or empty option list leaves both lists empty, so the spinner shows only its
        // header row.
        if (feedbackReason.getDigestFrequencies() != null && feedbackReason.getDigestFrequencies().size() > 0) {
            for (int i = 0; i < feedbackReason.getDigestFrequencies().size(); i++) {
                frequencyLabels.add(feedbackReason.getDigestFrequencies().get(i).getValue());
                frequencyIds.add(feedbackReason.getDigestFrequencies().get(i).getId());
                if (communicationBean.getFocusArea().getSelectedDigestFrequencyId() == feedbackReason.getDigestFrequencies().get(i).getId()) {
                    selectedFrequencyId = feedbackReason.getDigestFrequencies().get(i).getId();
                    originalFrequencyId = selectedFrequencyId;
                }
            }
        }
        // Must run after the lists are filled, because the adapter copies the labels when it is
        // created and setSelection looks up frequencyIds.
        setupFrequencySpinner();
    }


    private void bindCommunicationData(final SettingCommunicationBean communicationBean) {
        subscribedItemsAdapter = new SubscribedItemsAdapter2(communicationBean.getFocusArea().getSubscribedItems());
        subscribedList.setAdapter(subscribedItemsAdapter);
        subscribedItemsAdapter.notifyDataSetChanged();
        // A null or empty list switches to the empty-state text and disables the controls.
        if (communicationBean.getFocusArea().getSubscribedItems() != null && communicationBean.getFocusArea().getSubscribedItems().size() > 0) {
            enableSubscriptionUi();
        } else {
            disableSubscriptionUi();
        }
        pushNotificationEnabled = this.communicationBean.getFocusArea().isPushNotificationSelected();
        notificationSwitch.setChecked(pushNotificationEnabled);
    }


    /**
     * Needs rootView from onCreateView, so it can only run after the view is inflated.
     */
    private void bindViews() {
        frequencySpinner = rootView.findViewById(R.id.sp_email);
        frequencySpinner.setBackgroundResource(R.drawable.picker);
        notificationSwitch = rootView.findViewById(R.id.sbtn_notification);
        notificationSwitch.setOnCheckedChangeListener(pushSwitchListener);
        contentText = rootView.findViewById(R.id.text_content);
        subscribedList = rootView.findViewById(R.id.lv_skills);
        subscribedList.setOnItemLongClickListener(subscriptionLongClickListener);
        titleText = rootView.findViewById(R.id.tv_title);
        titleText.setText("Manage Your Focus Areas");
    }

    /**
     * When EXTRA_FROM_PROFILE is true, the bean and the options are fetched from the server;
     * otherwise both come from the arguments "emailList" and "focusAreas".
     */
    private void loadInitialData() {
        boolean fromProfile = false;
        FeedBackReason frequencyReason = null;
        if (getArguments() != null) {
            fromProfile = getArguments().getBoolean("EXTRA_FROM_PROFILE");
        }
        if (!fromProfile) {
            if (getArguments() != null) {
                frequencyReason = (FeedBackReason) getArguments().getSerializable("emailList");
                communicationBean = (SettingCommunicationBean) getArguments().getSerializable("focusAreas");
            }
            // The bean is read from the arguments before this call because populateFrequencies
            // reads its focus-area id.
            populateFrequencies(frequencyReason);
            bindCommunicationData(communicationBean);
        } else {
            loadCommunicationData();
        }
    }

    /**
     * The labels are copied into the adapter here, so later edits to frequencyLabels only show
     * after setupFrequencySpinner runs again.
     */
    private ArrayAdapter<String> createFrequencyAdapter() {
        ArrayAdapter<String> frequencyAdapter = new ArrayAdapter<>(this.activity, R.layout.simple_spinner_text_item);
        frequencyAdapter.addAll(frequencyLabels);
        frequencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return frequencyAdapter;
    }

    /**
     * The spinner starts at the row of selectedFrequencyId, one past its index in frequencyIds
     * (row 0 is the placeholder); for example, the second id selects position 2.
     */
    private void setupFrequencySpinner() {
        HeaderSpinnerAdapter adapter = new HeaderSpinnerAdapter(createFrequencyAdapter(), R.layout.simple_spinner_default_weekly, activity);
        frequencySpinner.setAdapter(adapter);
        // If selectedFrequencyId is not among the options, indexOf returns -1 and the spinner
        // lands on row 0, the placeholder.
        frequencySpinner.setSelection(frequencyIds.indexOf(selectedFrequencyId) + 1);
        frequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Styling and the id update are skipped when no row view is supplied.
                if (view != null) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    ((TextView) view).setTextColor(Color.GRAY);
                    // Row 0 is ignored, so the header never overwrites a real choice. When the
                    // spinner reports its initial row, the same id is written back, so hasChanges
                    // sees no difference.
                    if (position != 0) {
                        pendingFrequencyId = frequencyIds.get(position - 1);
                        selectedFrequencyId = pendingFrequencyId;
                        // Written into the bean so that the next saveSettings posts the new
                        // frequency.
                        communicationBean.getFocusArea().setSelectedDigestFrequencyId(pendingFrequencyId);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Used when at least one subscription exists, and as the default text before data is bound.
     * The link saves the settings whether or not anything changed; with openExplore set, a
     * successful save opens FocusAreasFragment.
     */
    private void enableSubscriptionUi() {
        notificationSwitch.setEnabled(true);
        frequencySpinner.setEnabled(true);
        // LinkMovementMethod is what lets the clickable span in the text receive taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(StringUtils.highlightName("You're currently subscribed to the Focus Areas listed below. Swipe left on each to unsubscribe. To explore additional areas, visit the [ReplaceName].", "Talent Exchange Focus Areas", new NoLineClickableSpan() {
            @Override
            public void onClick(View widget) {
                openExplore = true;
                saveSettings();
            }
        }));
    }

    /**
     * Empty state: with nothing subscribed, the frequency and push controls are disabled, but the
     * explore link still works.
     */
    private void disableSubscriptionUi() {
        notificationSwitch.setEnabled(false);
        frequencySpinner.setEnabled(false);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(StringUtils.highlightName("You're not following any Focus Areas. Browse your areas of interest, be the first to hear about new roles, and have your profile move to the top of the list for roles that match your expertise with the [ReplaceName].", "Talent Exchange Focus Areas", new NoLineClickableSpan() {
            @Override
            public void onClick(View widget) {
                openExplore = true;
                saveSettings();
            }
        }));
    }

    /**
     * Only reached from loadCommunicationData, which shows the loading indicator that both
     * callbacks here hide.
     */
    private void fetchFrequencyOptions() {
        ApiClient.get(activity, ApiUrls.commonDataUrl, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                LogUtils.logError("SettingFocusAreasFragment", "getEmails onErrorResponse:" + error);
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                // Kept in a field; a failed response leaves the spinner untouched.
                feedbackReason = new Gson().fromJson(response, FeedBackReason.class);
                if (feedbackReason.isResponseSuccess()) {
                    if (feedbackReason.getDigestFrequencies() != null && feedbackReason.getDigestFrequencies().size() > 0) {
                        for (int i = 0; i < feedbackReason.getDigestFrequencies().size(); i++) {
                            // Fills in the display values for both the saved-search and the
                            // focus-area frequency ids, since the whole bean is posted back later.
                            if (feedbackReason.getDigestFrequencies().get(i).getId() == communicationBean.getSavedSearch().getSelectedDigestFrequencyId()) {
                                communicationBean.getSavedSearch().setSelectedDigestFrequencyValue(feedbackReason.getDigestFrequencies().get(i).getValue());
                            }
                            if (feedbackReason.getDigestFrequencies().get(i).getId() == communicationBean.getFocusArea().getSelectedDigestFrequencyId()) {
                                communicationBean.getFocusArea().setSelectedDigestFrequencyValue(feedbackReason.getDigestFrequencies().get(i).getValue());
                            }
                        }
                    }
                    // The response can arrive after the fragment is detached; populateFrequencies
                    // uses the activity and the views, so it runs only while the fragment is
                    // attached.
                    if (isAdded()) {
                        populateFrequencies(feedbackReason);
                    }
                }
            }
        });
    }

    /**
     * Long-pressing a row asks for confirmation, then drops that item from the bean and records
     * its id. Returning false reports the long click as not consumed.
     */
    private AdapterView.OnItemLongClickListener subscriptionLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            DialogUtils.showConfirmDialog("", "Are you sure you want to delete this record", activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The id is recorded before the item is removed, using the position captured
                    // at long-press time.
                    removedSubscriptionIds.add(communicationBean.getFocusArea().getSubscribedItems().get(position).getId());
                    // Passes the accumulated list, so the bean sees every id removed so far on
                    // this screen.
                    communicationBean.getFocusArea().setRemovedSubscriptionIds(removedSubscriptionIds);
                    communicationBean.getFocusArea().getSubscribedItems().remove(communicationBean.getFocusArea().getSubscribedItems().get(position));
                    subscribedItemsAdapter.notifyDataSetChanged();
                    // Removing the last item switches to the empty state and disables the
                    // controls.
                    if (subscribedItemsAdapter.getCount() == 0) {
                        disableSubscriptionUi();
                    }
                    subscriptionsRemoved = true;
                }
            });
            return false;
        }
    };

    /**
     * refreshed is counted as a change so that returning from a screen that delivered a result
     * always triggers a save.
     */
    private boolean hasChanges() {
        boolean hasFrequencyChanged = originalFrequencyId != selectedFrequencyId;
        return pushChanged || subscriptionsRemoved || hasFrequencyChanged || refreshed;
    }

    /**
     * Guarded by isAdded because network callbacks and dialogs can call it after the fragment is
     * detached.
     */
    private void closeFragment() {
        if (isAdded()) {
            getFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * Attaches a bundle with a "hasChange" entry as this fragment's result, before the save
     * begins.
     */
    private void setResultChanged() {
        Bundle resultBundle = new Bundle();
        resultBundle.putString("hasChange", "hasChange");
        setResult(resultBundle);
    }

    /**
     * Posts the entire bean to the digest-subscription URL. Status 2 shows the server message and
     * closes on OK. Status 1 either opens the explore screen or closes. Any other status or a
     * network error only hides the loading indicator and stays on this screen.
     */
    private void saveSettings() {
        showLoading();
        // Clears the saved-search removal list so that only focus-area removals are sent from
        // here.
        communicationBean.getSavedSearch().setRemovedSubscriptionIds(new ArrayList<Integer>());
        JSONObject jsonObject = null;
        Gson gson = new Gson();
        try {
            jsonObject = new JSONObject(gson.toJson(communicationBean));
        } catch (JSONException e) {
            LogUtils.logDebug("SettingFocusAreasFragment", e.toString());
        }
        ApiClient.post(activity, ApiUrls.digestSubscriptionUrl, jsonObject, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                LogUtils.logError("SettingFocusAreasFragment", "doPost onErrorResponse:" + error);
            }

            @Override
            public void onResponse(String response) {

                hideLoading();
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson(response, BaseBean.class);
                int responseStatus = bean.getResponseStatus();
                String message = bean.getResponseMessage();
                if (responseStatus == 2) {
                    DialogUtils.showOkOnlyDialog("", message, activity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            closeFragment();
                        }
                    });
                } else if (responseStatus == 1) {
                    if (openExplore) {
                        // Reset before navigating, so a later save from this screen closes
                        // normally.
                        openExplore = false;
                        FocusAreasFragment focusAreasFragment = new FocusAreasFragment();
                        pageTransitionHide(focusAreasFragment);
                    } else {
                        closeFragment();
                    }
                }
            }
        });
    }

    /**
     * Fetches the bean, binds it, then chains fetchFrequencyOptions. That order matters because
     * the option lookup reads both frequency ids from the bean.
     */
    private void loadCommunicationData() {
        showLoading();
        ApiClient.get(activity, ApiUrls.digestSubscriptionUrl, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                LogUtils.logError("SettingFocusAreasFragment", "getCommunicationDataFromServer onErrorResponse:" + error);
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                Gson gson = new Gson();
                communicationBean = gson.fromJson(response, SettingCommunicationBean.class);
                if (isAdded()) {
                    bindCommunicationData(communicationBean);
                    // Shown again because the first hideLoading above already ran, and
                    // fetchFrequencyOptions' callbacks hide it once more.
                    showLoading();
                    fetchFrequencyOptions();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbarTitle("Focus Areas");
        // bindViews must bind the views first. The enabled text is the default, and
        // loadInitialData may then switch it to the empty state once data is bound.
        bindViews();
        enableSubscriptionUi();
        loadInitialData();
    }

    /**
     * Always returns true: this fragment either saves, which closes it later, or closes itself at
     * once.
     */
    @Override
    public boolean onBackPress() {
        if (hasChanges()) {
            setResultChanged();
            saveSettings();
        } else {
            closeFragment();
        }
        return true;
    }

    /**
     * rootView is kept because bindViews, in onActivityCreated, looks up every view through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_searches, container, false);
        return rootView;
    }

    /**
     * A non-null result reloads the data from the server and sets refreshed, so the next back
     * press saves even without edits.
     */
    @Override
    public void onFragmentResult(Bundle bundle) {
        super.onFragmentResult(bundle);
        if (bundle != null) {
            refreshed = true;
            loadCommunicationData();
        }
    }

    /**
     * Same save-or-close decision as onBackPress; the drawer position is ignored and true is
     * always returned.
     */
    @Override
    public boolean onNavigationDrawerClickEvent(int position) {
        if (hasChanges()) {
            setResultChanged();
            saveSettings();
        } else {
            closeFragment();
        }
        return true;
    }
}
