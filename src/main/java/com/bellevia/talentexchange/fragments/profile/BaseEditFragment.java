/*
 * Edits the profile's focus-area subscriptions. It fetches the full focus-area list from the
 * server and shows the entries whose code is "1" as the selected list. The user can remove an
 * entry by long-pressing it or add one through AddFocusAreaFragment, and on save every entry is
 * posted back with a row state. selectedValues mirrors the entries coded "1", and originalValues
 * keeps the selection as it was loaded, so hasChanges can decide whether back, the Save action or
 * either tip link must first confirm or save. The model is handed back to the previous screen
 * through setResult when the view is destroyed.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.FocusAreaAdapter2;
import com.bellevia.talentexchange.common.analytics.AnalyticsTracker;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.FocusAreaSaveBean;
import com.bellevia.talentexchange.common.models.FocusAreas;
import com.bellevia.talentexchange.common.models.FocusItemBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.fragments.focusareas.FocusAreasFragment;
import com.bellevia.talentexchange.fragments.account.SettingFocusAreasFragment;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * <p>
 * BaseEditFragment shows the profile focus area edit information.
 */
@EFragment(R.layout.fragment_edit_focus)
public class BaseEditFragment extends ToolbarFragment {
    private static final String LOG_TAG = "com.bellevia.talentexchange.fragments.e.y";

    /**
     * Server model of every focus area, where this code uses code "1" for selected and "0" for
     * removed. It stays null until the first load response is parsed, and each later reload
     * replaces it.
     */
    private FocusAreas focusAreas;
    private FocusAreaAdapter2 focusAreaAdapter;
    @ViewById(R.id.focus_areas_list)
    ListView focusAreaList;
    @ViewById(R.id.tips_navigate_focusarea)
    TextView focusAreaTipView;
    @ViewById(R.id.tips_navigate_setting)
    TextView settingTipView;
    @ViewById(R.id.focus_areas_add)
    Button addFocusButton;
    /**
     * Values of the selected entries, in the order of focusAreas. collectSelectedValues rebuilds
     * it and a long-press removal shrinks it. It is the list handed to the adapter by setItems and
     * indexed by the long-press position.
     */
    private ArrayList<String> selectedValues = new ArrayList<>();
    /**
     * Snapshot of selectedValues taken right after each successful load. It is the baseline for
     * hasChanges and trackNewSubscriptions.
     */
    private ArrayList<String> originalValues = new ArrayList<>();

    /**
     * A long-press asks for confirmation, then drops the value from both the model and the shown
     * list. Nothing is sent to the server until a save.
     */
    private FocusAreaAdapter2.OnItemLongClickListener longClickListener = new FocusAreaAdapter2.OnItemLongClickListener() {
        @Override
        public void onItemLongClick(View view, final int position) {
            DialogUtils.showConfirmDialog("", getResources().getString(R.string.remove_this_focus), activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The value is read before the index is removed. Every model entry with that
                    // value gets code "0", so a later save sends it with row state 3.
                    String val = selectedValues.get(position);
                    for (FocusItemBean entry : focusAreas.getFocusArea()) {
                        if (val.equals(entry.getValue())) {
                            entry.setCode("0");
                        }
                    }
                    // remove(int) removes by index, so the position must still match the list the
                    // adapter showed.
                    selectedValues.remove(position);
                    focusAreaAdapter.notifyDataSetChanged();
                    updateSettingTipVisibility();
                }
            });
        }
    };

    /**
     * A single span class serves both tip links by switching on the id of the TextView that was
     * tapped. With unsaved changes it shows a save-first dialog whose listener saves and then
     * navigates. Without changes it navigates at once.
     */
    private class NavigationSpan extends ClickableSpan {
        @Override
        public void onClick(View v) {
            LogUtils.logInfo(LOG_TAG, "clicked email link");
            String msg;
            AppCompatActivity act;
            DialogInterface.OnClickListener listener;
            switch (v.getId()) {
                case R.id.tips_navigate_setting:
                    if (hasChanges()) {
                        msg = activity.getString(R.string.profile_focus_save_alert);
                        act = activity;
                        listener = settingsNavListener;
                    } else {
                        navigateToSettings();
                        return;
                    }
                    break;
                case R.id.tips_navigate_focusarea:
                    if (hasChanges()) {
                        msg = activity.getString(R.string.profile_focus_save_alert);
                        act = activity;
                        listener = focusAreasNavListener;
                    } else {
                        navigateToFocusAreas();
                        return;
                    }
                    break;
                // A span placed in any other view does nothing.
                default:
                    return;
            }
            DialogUtils.showConfirmDialog(null, msg, act, listener);
        }

        /**
         * Draws the link orange with no underline instead of the default link style.
         */
        @Override
        public void updateDrawState(TextPaint ds) {// override updateDrawState
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(activity, R.color.orange));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Tells saveFocusAreas where to go after a successful post: back to the previous screen, or to
     * one of the two link targets.
     */
    private static final int NAV_SAVE = 0, NAV_FOCUS = 1, NAV_SETTINGS = 2;
    /**
     * Confirm actions for the save-before-leaving dialogs. They save first and navigate only from
     * the success callback.
     */
    DialogInterface.OnClickListener focusAreasNavListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            saveFocusAreas(NAV_FOCUS);
        }
    };
    DialogInterface.OnClickListener settingsNavListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            saveFocusAreas(NAV_SETTINGS);
        }
    };

    /**
     * Sends every entry in focusAreas, not only the changed ones: code "1" maps to row state 1 and
     * any other code to 3. For example, A("1") and B("0") are sent as [A:1, B:3]. New
     * subscriptions are logged before the post. On error the loader is hidden and the user stays
     * on this screen. On success navOption picks the next screen.
     */
    private void saveFocusAreas(final int navOption) {
        FocusAreaSaveBean saveBean = new FocusAreaSaveBean();
        ArrayList<FocusAreaSaveBean.FocusAreasBean> saveList = new ArrayList<>();
        for (FocusItemBean entry : focusAreas.getFocusArea()) {
            FocusAreaSaveBean.FocusAreasBean dataBean = new FocusAreaSaveBean.FocusAreasBean();
            dataBean.setId(entry.getId());
            dataBean.setRowState(entry.getCode().equals("1") ? 1 : 3);
            saveList.add(dataBean);
        }
        saveBean.setFocusAreas(saveList);
        trackNewSubscriptions();
        showLoading();
        ApiClient.post(activity, ApiConfig.saveFocusAreasUrl,
                saveBean, new ResponseCallback() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                        LogUtils.logError(LOG_TAG, "saveFocusData onErrorResponse:" + error);
                    }

                    @Override
                    public void onResponse(String response) {
                        hideLoading();
                        LogUtils.logInfo(LOG_TAG, "saveFocusData onResponse");
                        switch (navOption) {
                            case NAV_FOCUS:
                                navigateToFocusAreas();
                                break;
                            case NAV_SETTINGS:
                                navigateToSettings();
                                break;
                            case NAV_SAVE:
                                popBackStack();
                                break;
                        }
                    }
                });
    }

    /**
     * Locate context within the given carrier string, make it clickable and set color
     *
     * @param view
     * @param carrier     Carrier string with links
     * @param focusString Sub string to make clickable
     */
    private void makeLinkSpan(TextView view, String carrier, String focusString) {
        // Only the first occurrence of focusString becomes clickable. If the phrase is absent, the
        // view keeps its layout text with no link.
        int index = carrier.indexOf(focusString);
        if (index != -1) {
            int end = index + focusString.length();
            NavigationSpan clickableSpan = new NavigationSpan();
            SpannableString string = new SpannableString(carrier);
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
            string.setSpan(clickableSpan, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(string);
            // LinkMovementMethod is what delivers taps to the ClickableSpan.
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Looks for focus area identified by item. If already checked, does nothing, otherwise sets
     * check and return true. If nothing selected, returns false.
     *
     * @param item
     * @return True if change to list occurred.
     */
    private boolean selectFocusArea(String item) {
        // Stops at the first matching value. It returns false both when that entry is already
        // selected and when no entry matches, so the caller refreshes only on a real change.
        for (FocusItemBean entry : focusAreas.getFocusArea()) {
            if (entry.getValue().equals(item)) {
                if (!entry.getCode().equals("1")) {
                    entry.setCode("1");
                    return true;
                } else return false;
            }
        }
        return false;
    }

    /**
     * The link phrases are fixed literals and must appear verbatim in the string resources.
     * Otherwise makeLinkSpan leaves the tip as plain text.
     */
    private void setupAdapterAndTips() {
        focusAreaAdapter = new FocusAreaAdapter2(activity, longClickListener);
        focusAreaList.setAdapter(focusAreaAdapter);
        String focusAreaString = activity.getString(R.string.tips_navigate_focusarea);
        makeLinkSpan(focusAreaTipView, focusAreaString, "Talent Exchange Focus Areas");
        String settingString = activity.getString(R.string.tips_navigate_setting);
        makeLinkSpan(settingTipView, settingString, "Account Setting");
    }

    /**
     * Updates the adapter based on the selected focus area codes
     */
    private void refreshAdapter() {
        // selectedValues must be rebuilt before it goes to the adapter and before the tip
        // visibility is computed from its size.
        collectSelectedValues();
        focusAreaAdapter.setItems(selectedValues);
        updateSettingTipVisibility();
    }

    /**
     * Collect the values of the selected focus areas to selectedValues
     */
    private void collectSelectedValues() {
        // The list is cleared and refilled in place rather than replaced.
        selectedValues.clear();
        for (FocusItemBean entry : focusAreas.getFocusArea()) {
            if ("1".equals(entry.getCode())) {
                selectedValues.add(entry.getValue());
            }
        }
    }

    private void updateSettingTipVisibility() {
        // The settings tip shows only while at least one focus area is selected.
        settingTipView.setVisibility(selectedValues.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void navigateToFocusAreas() {
        pageTransitionHide(FocusAreasFragment.newInstance());
    }

    private void navigateToSettings() {
        SettingFocusAreasFragment settingsFocusArea = new SettingFocusAreasFragment();
        Bundle args = new Bundle();
        // Marks the settings screen as opened from the profile.
        args.putBoolean("EXTRA_FROM_PROFILE", true);
        settingsFocusArea.setArguments(args);
        pageTransitionHide(settingsFocusArea);
    }

    /**
     * A size difference is a change at once. Otherwise values are compared position by position,
     * so order matters: original [A,B] against selected [B,A] returns true.
     */
    private boolean hasChanges() {
        boolean changes = selectedValues.size() != originalValues.size();
        if (!changes) {
            for (int i = 0, n = selectedValues.size(); i < n; i++) {
                if (!selectedValues.get(i).equals(originalValues.get(i))) {
                    changes = true;
                    break;
                }
            }
        }
        return changes;
    }

    /**
     * Log  any new subscriptions to the analytics tracker
     */
    private void trackNewSubscriptions() {
        // Logs only values absent from the loaded snapshot. Removals are not tracked.
        for (String value : selectedValues) {
            if (!originalValues.contains(value)) {
                AnalyticsTracker.getInstance().logFocusAreaSubscribe(value);
            }
        }
    }

    /**
     * Load the contractor focus area with API call
     */
    private void loadFocusAreaData() {
        // Runs on view setup, and again whenever a fragment result arrives without an added value.
        showLoading();
        ApiClient.get(activity, ApiConfig.loadFocusAreasUrl,
                new ResponseCallback() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtils.logError(LOG_TAG, "loadFocusAreaData onErrorResponse");
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response) {
                        hideLoading();
                        // A response that arrives after the fragment is detached is logged and
                        // dropped.
                        if (isAdded()) {
                            Gson gson = new Gson();
                            focusAreas = gson.fromJson(response, FocusAreas.class);
                            refreshAdapter();
                            // The clone is taken after refreshAdapter, so the baseline equals the
                            // server state and later edits to selectedValues leave it untouched.
                            originalValues = ((ArrayList) selectedValues.clone());
                        } else {
                            LogUtils.logError(LOG_TAG, "Fragment is not added");
                        }
                    }
                });
    }

    @Click(R.id.focus_areas_add)
    void onAddFocusArea() {
        // Passes the whole model to the add screen, and onFragmentResult applies the value it
        // returns.
        AddFocusAreaFragment addFocusAreaFragment = new ViewInjectingAddFocusAreaFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_LIST", focusAreas);
        addFocusAreaFragment.setArguments(bundle);
        pageTransitionHide(addFocusAreaFragment);
    }

    @AfterViews
    void initViews() {
        // The load is asynchronous. The adapter and tip links are set up here regardless of when
        // the response comes.
        AnalyticsTracker.getInstance().logScreen("Profile Focus Area");
        setToolbarTitleRes(R.string.focus_areas);
        setActionTextRes(R.string.te_save);
        loadFocusAreaData();
        setupAdapterAndTips();
    }

    @Override
    public boolean onBackPress() {
        boolean ret = false;
        if (hasChanges()) {
            DialogUtils.showConfirmDialog(getResources().getString(R.string.confirm_navigation),
                    getResources().getString(R.string.leave_page), activity,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            popBackStack();
                        }
                    });
            ret = true;
        }
        return ret;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Returns the current model with from-flag 18 whenever the view goes away, saved or not.
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_FROM_FLAG", 18);
        bundle.putSerializable("EXTRA_FOCUS_AREA_BEAN", focusAreas);
        setResult(bundle);
    }

    @Override
    public void onFragmentResult(Bundle data) {
        // A non-empty EXTRA_RESULT_VALUE is applied locally without a reload. A null bundle or a
        // missing value reloads from the server, which discards unsaved local edits.
        if (data != null) {
            String addResult = data.getString("EXTRA_RESULT_VALUE");
            if (!TextUtils.isEmpty(addResult)) {
                if (selectFocusArea(addResult)) refreshAdapter();
                return;
            }
        }
        loadFocusAreaData();
    }

    @Override
    public void onRightTvClick() {
        // Saves and then pops only when the selection differs from the loaded one. Otherwise it
        // pops at once.
        if (hasChanges()) saveFocusAreas(NAV_SAVE);
        else {
            popBackStack();
        }
    }
}
