/*
 * Lets the user search for a skill and returns the tapped one as a SkillBean. Each text change
 * cancels the outstanding request filed under Md5Utils.md5(searchUrl) and posts {"searchText":
 * text} to the skill search endpoint. The response is turned into at most 19 FindRoleDataDetails
 * and shown through FindRoleAdapter. While the field is empty the list shows suggested skills
 * gathered from the focus areas in the EXTRA_FOCUS_BEAN argument, and the label appears when there
 * are any. setupToolbar has to run once the views are bound, because it creates the adapter that
 * the watcher and callbacks use.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.FindRoleAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.FindRoleDataDetails;
import com.bellevia.talentexchange.common.models.FocusAreas;
import com.bellevia.talentexchange.common.models.FocusItemBean;
import com.bellevia.talentexchange.common.models.RoleFilterAdditionalBean;
import com.bellevia.talentexchange.common.models.profile.SkillBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.Md5Utils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.ClearEditText;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_search_skills)
public class SearchSkillFragment extends ToolbarFragment {

    private final String tag = "ProfileSearchSkillFragment";

    @ViewById(R.id.additional_filter_text)
    ClearEditText filterText;

    @ViewById(R.id.label)
    TextView label;

    @ViewById(R.id.additional_filter_list)
    ListView filterList;

    private String searchUrl = ApiConfig.BASE_URL + "api/Search/Skill";
    /**
     * The list shown by the adapter: either the suggestedSkills list itself or the latest search
     * results.
     */
    ArrayList<FindRoleDataDetails> results = new ArrayList<>();

    /**
     * Suggestions from the focus-area argument, rebuilt on each setupToolbar and restored whenever
     * the field is emptied.
     */
    ArrayList<FindRoleDataDetails> suggestedSkills = new ArrayList<>();

    FindRoleAdapter adapter;

    ArrayList<FindRoleDataDetails> filteredResults = new ArrayList<>();

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // A search is posted only when the action comes with a KeyEvent; calls with a null
            // event only return false, leaving the action unconsumed.
            if (event != null) {
                ApiClient.post(activity, searchUrl, buildRequestJson(), responseListener);
            }
            return false;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Drop the running search before starting a new one
            ApiClient.cancelRequests(Md5Utils.md5(searchUrl));
            // An empty field posts nothing; afterTextChanged restores the suggestions instead.
            if (s.toString().length() > 0) {
                ApiClient.post(activity, searchUrl, buildRequestJson(), responseListener);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                // results now refers to the suggestedSkills list itself, not a copy.
                results = suggestedSkills;
                if(suggestedSkills.size() > 0)
                    label.setVisibility(View.VISIBLE);

                filteredResults.clear();
                adapter.setRoles(results);
            }
        }
    };

    private ResponseCallback responseListener = new ResponseCallback() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.logError(tag, "VolleyError:" + error);
            if (!isAdded()) {
                LogUtils.logError(tag, "Fragment is not added");
                return;
            }
            filterText.requestFocus();
        }

        @Override
        public void onResponse(String response) {
            if (!isAdded()) {
                LogUtils.logError(tag, "Fragment is not added");
                return;
            }

            Gson gson = new Gson();
            RoleFilterAdditionalBean additionalBean = new RoleFilterAdditionalBean();
            try {
                additionalBean = gson.fromJson(response, RoleFilterAdditionalBean.class);
            } catch (JsonSyntaxException e) {
                LogUtils.logError(tag, "onResponse JsonSyntaxException:" + e);
            }

            List<RoleFilterAdditionalBean.Additional> additionals = additionalBean == null ? null : additionalBean.getList();
            if (additionals == null) {
                additionals = new ArrayList<>();
            }
            // count starts at 1 and is raised after each add, so the 19th add makes it 20 and ends
            // the loop.
            int count = 1;
            ArrayList<FindRoleDataDetails> tempResults = new ArrayList<FindRoleDataDetails>();
            String currentSearch = StringUtils.trimOrEmpty(filterText.getText().toString());
            for (RoleFilterAdditionalBean.Additional additional : additionals) {
                FindRoleDataDetails roleData = new FindRoleDataDetails();
                roleData.setValue(additional.getValue());
                tempResults.add(roleData);
                currentSearch.equalsIgnoreCase(StringUtils.trimOrEmpty(additional.getValue()));
                // Show at most 19 results
                if (++count > 19)
                    break;
            }
            // A new list replaces results, so suggestedSkills stays intact for when the field is
            // cleared.
            results = tempResults;

            filterText.requestFocus();
            adapter.setRoles(results);
            // The label belongs to the suggestions and is hidden while search results are shown.
            label.setVisibility(View.GONE);
        }
    };


    @AfterViews
    void setupToolbar() {
        disableHomeButton();
        filterText.setHint(activity.getResources().getString(R.string.search_skill));
        filterText.setVisibility(View.VISIBLE);
        filterText.setFocusableInTouchMode(true);
        filterText.requestFocus();
        InputMethodManager imm = (InputMethodManager) filterText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(filterText, 0);
        filterText.setOnEditorActionListener(editorActionListener);
        filterText.addTextChangedListener(textWatcher);

        // Cleared first because setupToolbar runs again each time the view is recreated, which
        // would otherwise append the focus-area skills twice.
        suggestedSkills.clear();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getSerializable returns null when the key is absent, and addFocusAreaSkills then
            // adds nothing.
            FocusAreas focusBean = (FocusAreas) bundle.getSerializable("EXTRA_FOCUS_BEAN");
            addFocusAreaSkills(focusBean);
        }

        // The adapter starts on the suggestions, which may be empty when no focus areas were
        // passed.
        results = suggestedSkills;
        adapter = new FindRoleAdapter(activity, results);
        filterList.setAdapter(adapter);
        filterList.setOnItemClickListener(itemClickListener);
        if(suggestedSkills.size() > 0){
            label.setVisibility(View.VISIBLE);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            FindRoleDataDetails skill = adapter.getFilteredRole(position);
            SkillBean skillBean = new SkillBean();
            skillBean.setId(skill.getId());
            skillBean.setName(skill.getValue());
            skillBean.setRowState(1);
            // getUserId2 must return a decimal integer string, otherwise parseInt throws
            // NumberFormatException.
            skillBean.setProfileId(Integer.parseInt(BaseApplication.getInstance().getUserId2()));
            Bundle bundle = new Bundle();
            bundle.putParcelable("EXTRA_SELECTED_SKILL", skillBean);
            setResult(bundle);
            popBackStack();
        }
    };

    @Override
    public void onDestroyView() {
        hideKeyboard();
        super.onDestroyView();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void disableHomeButton() {
        disableHome();
    }

    /**
     * Builds {"searchText": current field text}; the object is null only if put throws, and that
     * null goes to ApiClient.post as is.
     */
    private JSONObject buildRequestJson() {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("searchText", filterText.getText().toString());
        } catch (JSONException e) {
            LogUtils.logError(tag, " new JSONObject ERROR");
            object = null;
        }
        LogUtils.logError(tag, "jsonStr:" + object);
        return object;
    }

    /**
     * Appends the suggested skills of every focus area in list order, keeping duplicates that
     * appear in more than one area.
     */
    private void addFocusAreaSkills(FocusAreas focusBean) {
        if (focusBean != null) {
            List<FocusItemBean> focusList = focusBean.getFocusArea();
            for (FocusItemBean focusArea : focusList) {
                ArrayList<FindRoleDataDetails> areaSkills = focusArea.getSuggestedSkills();
                suggestedSkills.addAll(areaSkills);
            }
        }
    }
}
