/*
 * Lists the five communication categories and opens an editor for the one tapped. When the views
 * are ready, setupToolbar starts two requests in a chain: first the settings bean, then the common
 * data holding the digest-frequency options. The options' display values are copied into the
 * saved-search and focus-area parts of the bean before the list is built. Each editor receives the
 * same bean through its arguments. When an editor returns a result bundle, the settings are
 * fetched again, and a "change" flag is passed further up.
 */
package com.bellevia.talentexchange.fragments.account;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.SubscriptionAdapter;
import com.bellevia.talentexchange.common.config.ApiUrls;
import com.bellevia.talentexchange.common.models.FeedBackReason;
import com.bellevia.talentexchange.common.models.SettingCommunicationBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_setting_communication)
public class SettingCommunicationFragment extends ToolbarFragment {

    @ViewById(R.id.lv_setting_commu)
    ListView settingsList;

    /**
     * Filled by onDigestOptionsLoaded and passed as "emailList" to the saved-search and focus-area
     * editors.
     */
    private FeedBackReason digestOptions;
    private SettingCommunicationBean communicationBean;
    /**
     * Rebuilt on each options response, with the same order the click positions rely on.
     */
    private ArrayList<SettingCommunicationBean.Subscribe> subscribeItems;

    private SubscriptionAdapter adapter;

    /**
     * Called at the start of onFragmentResult whenever one is held.
     */
    public interface ResultListener {
        void onResult();
    }
    private ResultListener resultListener2 = null;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // These positions must match the order in which buildSubscribeItems adds items.
            if (position==0) {
               openRoleActivity();
            } else if (position==1) {
               openNurturingEmails();
            } else if (position==2) {
                openSavedSearch();
            } else if (position==3) {
                openFocusAreas();
            } else if (position==4) {
               openInviteShare();
            }
        }
    };

    // parse the option list from api.
    private void onDigestOptionsLoaded(String response) {
        digestOptions = new Gson().fromJson(response, FeedBackReason.class);
        if (digestOptions.getDigestFrequencies()!=null && digestOptions.getDigestFrequencies().size()>0) {
            for (int i=0;i<digestOptions.getDigestFrequencies().size();i++) {
                // communicationBean is set here, because this runs only after loadSettings has
                // parsed it. Example: a saved-search id of 2 and a focus-area id of 3 with option
                // ids 1, 2, 3 copy option 2's value into the saved-search part and option 3's into
                // the focus-area part; an id with no matching option leaves its value unchanged.
                if (digestOptions.getDigestFrequencies().get(i).getId()==communicationBean.getSavedSearch().getSelectedDigestFrequencyId()) {
                    communicationBean.getSavedSearch().setSelectedDigestFrequencyValue(digestOptions.getDigestFrequencies().get(i).getValue());
                }

                if (digestOptions.getDigestFrequencies().get(i).getId()==communicationBean.getFocusArea().getSelectedDigestFrequencyId()) {
                    communicationBean.getFocusArea().setSelectedDigestFrequencyValue(digestOptions.getDigestFrequencies().get(i).getValue());
                }
            }
        }

        buildSubscribeItems();

        // settingsList is null if the view was destroyed while the requests were in flight; the
        // data is then kept, but no adapter is set.
        if (settingsList != null && subscribeItems !=null && subscribeItems.size()>0) {
            adapter = new SubscriptionAdapter(activity, subscribeItems);
            settingsList.setAdapter(adapter);
        }
    }

    // load the communication settings, then the digest options.
    private void loadSettings() {
        showLoading();
        ApiClient.get(activity, ApiUrls.digestSubscriptionUrl,
                new ResponseCallback() {
                    @Override
                    public void onErrorResponse(VolleyError result) {
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String results) {
                        // With an empty body the chain stops here, and hideLoading is not called
                        // on this path.
                        if (StringUtils.isNotEmpty(results)) {
                            communicationBean = new Gson().fromJson(results, SettingCommunicationBean.class);
                            loadDigestOptions();
                        }
                    }
                });
    }

    /**
     * Called only from loadSettings' success path. Its hideLoading calls end the spinner that
     * loadSettings showed.
     */
    private void loadDigestOptions() {
        ApiClient.get(activity, ApiUrls.commonDataUrl,
                new ResponseCallback() {
                    @Override
                    public void onErrorResponse(VolleyError result) {
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String results) {
                        hideLoading();
                        if (StringUtils.isNotEmpty(results)) {
                            onDigestOptionsLoaded(results);
                        }
                    }
                });
    }

    private void buildSubscribeItems() {
        subscribeItems = new ArrayList<>();
        // With a null bean the list stays empty, so onDigestOptionsLoaded sets no adapter.
        if (communicationBean!=null) {
            subscribeItems.add(communicationBean.getRoleActivity());
            subscribeItems.add(communicationBean.getNurturingEmails());
            subscribeItems.add(communicationBean.getSavedSearch());
            subscribeItems.add(communicationBean.getFocusArea());
            subscribeItems.add(communicationBean.getInviteAndShares());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onFragmentResult(Bundle bundle) {
        super.onFragmentResult(bundle);
        // Runs even when the bundle is null.
        if (resultListener2 != null) {
            resultListener2.onResult();
        }

        // Any non-null result, including the "hasChange" bundles the editors send, triggers a full
        // reload; only a bundle with "change" set to true is forwarded through setResultChanged.
        if (bundle != null) {
            loadSettings();

            if (bundle.getBoolean("change")) {
                setResultChanged();
            }
        }
    }

    private void openNurturingEmails() {
        ToolbarFragment toolbarFragment = new SettingInformationalUpdatesFragmentViews();
        Bundle bundle = new Bundle();
        // This editor reads the bean under "EXTRA_COMMUNICATION_BEAN", a different key from the
        // other editors.
        bundle.putSerializable("EXTRA_COMMUNICATION_BEAN", communicationBean);
        toolbarFragment.setArguments(bundle);
        pageTransitionHide(toolbarFragment);
    }

    private void openRoleActivity() {
        RoleActivityFragment roleActivityFragment = new RoleActivityFragment();
        Bundle b = new Bundle();
        b.putSerializable("roleActivity", communicationBean);
        roleActivityFragment.setArguments(b);
        pageTransitionHide(roleActivityFragment);
    }

    /**
     * SavedSearchFragment.loadFromArguments reads the "emailList" and "saveSearch" keys.
     * digestOptions is still null until the options response arrives.
     */
    private void openSavedSearch() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("emailList", digestOptions);
        bundle.putSerializable("saveSearch", communicationBean);
        SavedSearchFragment savedSearchFragment = new SavedSearchFragment();
        savedSearchFragment.setArguments(bundle);
        pageTransitionHide(savedSearchFragment);
    }

    private void openFocusAreas() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("emailList", digestOptions);
        // Same argument pattern as openSavedSearch, but with the bean under "focusAreas".
        bundle.putSerializable("focusAreas", communicationBean);
        SettingFocusAreasFragment settingFocusAreasFragment = new SettingFocusAreasFragment();
        settingFocusAreasFragment.setArguments(bundle);
        pageTransitionHide(settingFocusAreasFragment);
    }

    private void openInviteShare() {
        Bundle b = new Bundle();
        b.putSerializable("inviteShare", communicationBean);
        // The view-binding subclass is used because only it assigns the switch fields and calls
        // setupToolbar.
        InviteShareFragment inviteShareFragment = new InviteShareViewsFragment();
        inviteShareFragment.setArguments(b);
        pageTransitionHide(inviteShareFragment);
    }

    private void setResultChanged() {
        Bundle bundle = new Bundle();
        bundle.putString("hasChange", "hasChange");
        // "change" is the flag this class's own onFragmentResult checks before forwarding a result
        // further up.
        bundle.putBoolean("change", true);
        setResult(bundle);
    }

    @AfterViews
    void setupToolbar() {
        setToolbarTitle("Communication");

        // The settings are fetched each time this runs.
        loadSettings();

        settingsList.setOnItemClickListener(itemClickListener);
    }
}
