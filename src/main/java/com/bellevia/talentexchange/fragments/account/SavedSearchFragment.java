/*
 * Edits the saved-search part of the communication settings: a digest-frequency spinner, a push
 * switch, and a list of subscribed items that can be deleted by long press. onActivityCreated
 * binds the views, then reads the digest options and the settings bean from the arguments and
 * fills the widgets. Each edit writes into the shared bean and sets a change marker.
 * hasUnsavedChanges combines the switch flag, the removal flag and a comparison of the digest id
 * with its starting value. When there are changes, saveSearch posts the serialized bean, and the
 * response decides whether to report a changed result before leaving.
 */
package com.bellevia.talentexchange.fragments.account;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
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
import com.bellevia.talentexchange.common.adapters.SubscribedItemsAdapter;
import com.bellevia.talentexchange.common.config.ApiUrls;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.models.FeedBackReason;
import com.bellevia.talentexchange.common.models.SettingCommunicationBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ErrorMessages;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.widgets.ListViewForScrollView;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// on back press, pending changes are sent to the api before leaving.
public class SavedSearchFragment extends  ToolbarFragment {
    private View rootView;
    /**
     * Id currently chosen in the spinner. It starts as the bean's saved id when that id is among
     * the options, and otherwise stays 0.
     */
    private int selectedDigestId;
    private boolean hasNotificationChange = false;

    private Spinner emailSpinner;
    private SwitchButton notificationSwitch;
    private ListViewForScrollView subscribedItemsList;
    private TextView contentText;

    private SubscribedItemsAdapter subscribedItemsAdapter;
    /**
     * digestValues and digestIds are parallel lists filled in the same loop: entry i of
     * digestValues is shown in the spinner and entry i of digestIds is its id.
     */
    private ArrayList<String> digestValues = new ArrayList<>();
    private ArrayList<Integer> digestIds = new ArrayList<>();
    /**
     * Last id picked in the spinner; it stays 0 until a real option is chosen.
     */
    private int pendingDigestId = 0;
    /**
     * Collects the id of every item deleted on this screen; the same list object is handed to the
     * bean on each deletion.
     */
    private ArrayList<Integer> removedSubscriptionIds = new ArrayList<>();

    private SettingCommunicationBean settingBean;
    private boolean pushNotificationInitial = false;
    private boolean hasRemovedSubscription = false;

    /**
     * Baseline for hasUnsavedChanges, set only in loadDigestFrequencies.
     */
    private int initialDigestId = 0;

    private CompoundButton.OnCheckedChangeListener pushSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The flag follows the difference from the starting state, so switching back clears
            // it; the new value also goes into the bean that saveSearch sends.
            if (pushNotificationInitial!=isChecked) {
                hasNotificationChange = true;
            } else {
                hasNotificationChange = false;
            }

            settingBean.getSavedSearch().setPushNotificationSelected(isChecked);
        }
    };

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            DialogUtils.showConfirmDialog("", "Are you sure you want to delete this record", activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The id is read before the item is removed, because the lookup needs the item
                    // still in the list. notifyDataSetChanged below refreshes the adapter, which
                    // bindSavedSearch built from this same list.
                    removedSubscriptionIds.add(settingBean.getSavedSearch().getSubscribedItems().get(position).getId());
                    settingBean.getSavedSearch().setRemovedSubscriptionIds(removedSubscriptionIds);
                    settingBean.getSavedSearch().getSubscribedItems().remove(settingBean.getSavedSearch().getSubscribedItems().get(position));

                    subscribedItemsAdapter.notifyDataSetChanged();

                    // Once the last item is gone, the empty state disables both controls.
                    if (subscribedItemsAdapter.getCount()==0) {
                        showNoSubscriptions();
                    }

                    hasRemovedSubscription = true;
                }
            });

            return false;
        }
    };

    /**
     * Fills the parallel lists and picks the starting selection. Example: options with ids 1, 2, 3
     * and a saved id of 2 give digestIds [1, 2, 3] and selectedDigestId 2; a saved id not among
     * them leaves both selection fields at 0. feedBackReason must not be null.
     */
    private void loadDigestFrequencies(FeedBackReason feedBackReason) {
        if (feedBackReason.getDigestFrequencies()!=null && feedBackReason.getDigestFrequencies().size()>0) {
            for (int i=0;i<feedBackReason.getDigestFrequencies().size();i++) {
                digestValues.add(feedBackReason.getDigestFrequencies().get(i).getValue());
                digestIds.add(feedBackReason.getDigestFrequencies().get(i).getId());

                if (settingBean.getSavedSearch().getSelectedDigestFrequencyId()==feedBackReason.getDigestFrequencies().get(i).getId()) {
                    selectedDigestId = feedBackReason.getDigestFrequencies().get(i).getId();
                    initialDigestId = selectedDigestId;
                }
            }
        }

        // Builds the spinner even when there are no options, so emailSpinner must already be
        // bound.
        setupDigestSpinner();
    }

    private void bindSavedSearch(SettingCommunicationBean settingBean) {
        // With no items the list gets no adapter, and the empty state is shown instead.
        if (settingBean.getSavedSearch().getSubscribedItems()!=null && settingBean.getSavedSearch().getSubscribedItems().size()>0) {
            subscribedItemsAdapter = new SubscribedItemsAdapter(settingBean.getSavedSearch().getSubscribedItems());
            subscribedItemsList.setAdapter(subscribedItemsAdapter);
        } else {
            showNoSubscriptions();
        }

        // Recorded before setChecked. The listener attached in bindViews may fire on setChecked;
        // it then compares against this value, leaves hasNotificationChange false and writes the
        // same value back.
        pushNotificationInitial = settingBean.getSavedSearch().isPushNotificationSelected();

        notificationSwitch.setChecked(pushNotificationInitial);
    }

    /**
     * Listeners are attached here, before any data is bound, so they can fire during the first
     * bind.
     */
    private void bindViews() {
        emailSpinner = (Spinner) rootView.findViewById(R.id.sp_email);
        emailSpinner.setBackgroundResource(R.drawable.picker);

        notificationSwitch = (SwitchButton) rootView.findViewById(R.id.sbtn_notification);
        notificationSwitch.setOnCheckedChangeListener(pushSwitchListener);

        contentText = (TextView) rootView.findViewById(R.id.text_content);

        subscribedItemsList = (ListViewForScrollView) rootView.findViewById(R.id.lv_skills);
        subscribedItemsList.setOnItemLongClickListener(itemLongClickListener);
    }

    private void loadFromArguments() {
        // The keys must match those used by SettingCommunicationFragment.openSavedSearch.
        FeedBackReason reasons = (FeedBackReason) getArguments().getSerializable("emailList");
        settingBean = (SettingCommunicationBean) getArguments().getSerializable("saveSearch");

        // Order matters: loadDigestFrequencies reads settingBean, which is assigned just above.
        loadDigestFrequencies(reasons);
        bindSavedSearch(settingBean);
    }

    private ArrayAdapter<String> createDigestAdapter() {
        // The closed spinner and its dropdown rows use different layouts.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_text_item);
        arrayAdapter.addAll(digestValues);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return arrayAdapter;
    }

    private void setupDigestSpinner() {
        // Position 0 is treated as an extra row ahead of the options, so option i sits at position
        // i + 1.
        HeaderSpinnerAdapter headerSpinnerAdapter = new HeaderSpinnerAdapter(createDigestAdapter(), R.layout.simple_spinner_default_weekly, activity);
        emailSpinner.setAdapter(headerSpinnerAdapter);
        // Example: digestIds [1, 2, 3] with selected id 2 selects position 2; an id not in the
        // list gives indexOf -1, which selects position 0.
        emailSpinner.setSelection(digestIds.indexOf(selectedDigestId)+1);
        emailSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView,
                                       final int position, long id) {
                // A null selectedView makes the callback do nothing at all, including no selection
                // change.
                if (selectedView != null) {
                    TextView selectedTextView = (TextView) selectedView;
                    selectedTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    selectedTextView.setTextColor(Color.GRAY);

                    // Position 0 never changes the selection. Position 3 with ids [1, 2, 3] picks
                    // id 3. If this fires for the selection set above, it writes back the same id,
                    // so no change is counted.
                    if (position!=0) {
                        pendingDigestId = digestIds.get(position-1);
                        selectedDigestId = pendingDigestId;
                        settingBean.getSavedSearch().setSelectedDigestFrequencyId(pendingDigestId);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    
    /**
     * Both controls are disabled, so no switch or frequency edits can follow; the values already
     * in the bean are left as they are.
     */
    private void showNoSubscriptions() {
        notificationSwitch.setEnabled(false);
        emailSpinner.setEnabled(false);
        contentText.setText("When you save a search for a role, you can sign up to receive push notifications and emails digests for new matches. To manage these subscriptions, please sign in from a web-based browser.");
    }
    
    /**
     * Example: starting digest id 1 and current id 3 returns true even with the switch back at its
     * start and nothing deleted.
     */
    private boolean hasUnsavedChanges() {
        boolean hasDigestFrequencyChange = false;

        if (initialDigestId!=selectedDigestId) {
            hasDigestFrequencyChange = true;
        }

        if (hasNotificationChange || hasRemovedSubscription || hasDigestFrequencyChange) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets only "hasChange". If this bundle reaches SettingCommunicationFragment.onFragmentResult,
     * it triggers a reload there but is not forwarded further up, since it lacks "change".
     */
    private void setResultChanged() {
        Bundle bundle = new Bundle();
        bundle.putString("hasChange", "hasChange");
        setResult(bundle);
    }

    private void goBack() {
        if (isAdded()) {
            getFragmentManager().popBackStackImmediate();
        }
    }

    // calling setting update API
    private void saveSearch() {
        showLoading();
        // Gson leaves out null fields by default, so a null list is replaced with an empty one.
        // After deletions, the list built by the long-press handler is kept.
        if (settingBean.getSavedSearch().getRemovedSubscriptionIds()==null) {
            settingBean.getSavedSearch().setRemovedSubscriptionIds(new ArrayList<Integer>());
        }

        // Focus-area removals are always sent empty from this screen.
        settingBean.getFocusArea().setRemovedSubscriptionIds(new ArrayList<Integer>());

        // convert the bean to json.
        Gson gson = new Gson();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(gson.toJson(settingBean));
        } catch (JSONException e) {
            LogUtils.logDebug("SearchesFragment", e.toString());
        }

        ApiClient.post(activity, ApiUrls.digestSubscriptionUrl, jsonObject,
                new ResponseCallback() {
                    @Override
                    public void onErrorResponse(VolleyError result) {
                        // Errors show a message and keep the fragment open with its change markers
                        // intact, so the next back press sends the save again.
                        hideLoading();
                        DialogUtils.showOkOnlyDialog("", ErrorMessages.getErrorMessage(result), activity, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    }

                    @Override
                    public void onResponse(String results) {
                        hideLoading();
                        BaseBean baseBean = new Gson().fromJson(results, BaseBean.class);
                        int statusCode = baseBean.getResponseStatus();
                        String message = baseBean.getResponseMessage();
                        // A status of 2 shows the server message and leaves after OK without
                        // reporting a change; any other status reports a change and leaves at
                        // once.
                        if (statusCode == 2) {
                            DialogUtils.showOkOnlyDialog("", message, activity, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                   goBack();
                                }
                            });
                            return;
                        }

                        setResultChanged();
                        goBack();
                    }
                });
    }

    @Override
    public boolean onBackPress() {
        if (hasUnsavedChanges()) {
            saveSearch();
        } else {
            goBack();
        }

        // Returns true in both branches, so the host never handles the back press itself.
        return true;
    }

    @Override
    public boolean onNavigationDrawerClickEvent(int position) {
        // Unlike onBackPress, nothing happens here when there are no changes. With changes, the
        // save's response still pops the fragment.
        if (hasUnsavedChanges()) {
            saveSearch();
        } 
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_searches, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onCreateView has already run at this point, so rootView is set for bindViews.
        super.onActivityCreated(savedInstanceState);
        setToolbarTitle("Saved Searches");
        // Views must be looked up before loadFromArguments binds data into them.
        bindViews();
        loadFromArguments();
    }
}
