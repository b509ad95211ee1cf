/*
 * Lets the user search languages by typed text and returns the tapped one to the previous screen,
 * turned into a FreelancerLanguages record. Each edit cancels pending searches and, if the box is
 * not empty, posts a new one. The response callback refills the results list the adapter was built
 * over, keeping at most 20 rows. Tapping a row marks it selected, adds it to selectedItems, builds
 * the result Bundle and pops the fragment; clearing the box empties both lists.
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
import com.bellevia.talentexchange.common.adapters.LanguageAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.LanguageDataDetails;
import com.bellevia.talentexchange.common.models.RoleFilterAdditionalBean;
import com.bellevia.talentexchange.common.models.profile.FreelancerLanguages;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.Md5Utils;
import com.bellevia.talentexchange.common.widgets.ClearEditText;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索语言
 */
@EFragment(R.layout.fragment_additional_filter)
public class LanguageSearchFragment extends ToolbarFragment {

    private final String logTag = "ProfileSearchLanguageFragment";

    /**
     * Endpoint for every search here; its MD5 is also the key passed to ApiClient.cancelRequests.
     */
    private String searchUrl = ApiConfig.BASE_URL + "api/Search/Language";

    @ViewById(R.id.additional_filter_text)
    ClearEditText searchEditText;

    @ViewById(R.id.additional_filter_list)
    ListView resultList;

    /**
     * Rows shown by the adapter, which is built over this list, so it is changed in place and
     * followed by notifyDataSetChanged.
     */
    ArrayList<LanguageDataDetails> results = new ArrayList<>();

    /**
     * Rows picked by a tap; this list is emptied only when the search box is cleared.
     */
    ArrayList<LanguageDataDetails> selectedItems = new ArrayList<>();

    LanguageAdapter adapter;

    int fromFlag = 101;

    /**
     * Shows, focuses and opens the keyboard on the search box, then attaches the listeners and
     * creates the adapter over results that they all use.
     */
    @AfterViews
    void setupToolbar() {

        disableHomeButton();


        searchEditText.setHint(activity.getResources().getString(R.string.search_language));
        searchEditText.setVisibility(View.VISIBLE);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(searchEditText, 0);
        searchEditText.setOnEditorActionListener(editorActionListener);
        searchEditText.addTextChangedListener(textWatcher);

        adapter = new LanguageAdapter(activity, results);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(itemClickListener);
    }

    /**
     * Other rows are not unflagged, and the tapped row is only set selected, never toggled; the
     * tap then returns the result straight away.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {

            final LanguageDataDetails language = adapter.getLanguageAt(position);

            language.setIsSelected(true);

            selectedItems.add(language);

            onRightTvClick();
        }
    };

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The keyboard is hidden before super so that the view's window token is still available.
     */
    @Override
    public void onDestroyView() {
        hideKeyboard();
        super.onDestroyView();
    }


    /**
     * Turns each still-selected row into a FreelancerLanguages record. The record gets id 0,
     * rowState 1, the row's code as a string, its id as languageId, its value as the language
     * name, and the profile id from BaseApplication. The flag sent is the literal 1002 under
     * "EXTRA_FROM_FLAG". With nothing selected the list is empty, and typed text is never sent as
     * free text.
     */
    private Bundle buildResult() {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_FROM_FLAG", 1002);
        ArrayList<FreelancerLanguages> list = new ArrayList<>();

        for (LanguageDataDetails language : selectedItems) {
            if (language.getIsSelected()) {
                FreelancerLanguages freelancerLanguage = new FreelancerLanguages();
                freelancerLanguage.setId(0);
                freelancerLanguage.setLanguageCode(String.valueOf(language.getCode()));
                freelancerLanguage.setLanguageId(language.getId());
                freelancerLanguage.setLanguage(language.getValue());
                //默认传1
                freelancerLanguage.setRowState(1);
                freelancerLanguage.setProfileId(BaseApplication.getInstance().getUserId2());
                list.add(freelancerLanguage);
            }
        }

        bundle.putParcelableArrayList("BUNDLE_LANGUAGE", list);

        return bundle;
    }

    private void disableHomeButton() {
        disableHome();
    }

    @Override
    public void onRightTvClick() {
        setResult(buildResult());
        activity.getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * 设置搜索框的键盘回车键
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        // Searches whenever the action comes with a key event, whatever the text length; returning
        // false leaves the action unconsumed.
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (event != null) {//绑定硬件回车键
                ApiClient.post(activity, searchUrl, buildRequestJson(),
                        responseListener);
            }
            return false;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Any non-empty text posts a search after pending ones are cancelled. There is no minimum
        // length, and old rows stay on screen until a reply replaces them.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ApiClient.cancelRequests(Md5Utils.md5(searchUrl));
            if (s.toString().length() > 0) {
                ApiClient.post(activity, searchUrl,
                        buildRequestJson(), responseListener);

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the box empties the rows and the selection, since onTextChanged posts
            // nothing for empty text.
            if (TextUtils.isEmpty(s)) {
                results.clear();
                selectedItems.clear();
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Builds {"searchText": current text}; returns null if the put throws.
     */
    private JSONObject buildRequestJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("searchText", searchEditText.getText().toString());
        } catch (JSONException e) {
            LogUtils.logError(logTag, " new JSONObject ERROR");
            json = null;
        }

        LogUtils.logError(logTag, "jsonStr:" + json);
        return json;
    }

    /**
     * Both callbacks return early, before touching views, once the fragment is no longer added.
     */
    private ResponseCallback responseListener = new ResponseCallback() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.logError(logTag, "VolleyError:" + error);

            if (!isAdded()) {
                LogUtils.logError(logTag, "Fragment is not added");
                return;
            }

            searchEditText.requestFocus();

        }

        @Override
        public void onResponse(String responseInfo) {
            if (!isAdded()) {
                LogUtils.logError(logTag, "Fragment is not added");
                return;
            }
            Gson gson = new Gson();
            RoleFilterAdditionalBean responseBean = new RoleFilterAdditionalBean();

            // A parse failure keeps the empty bean, and a null bean or list becomes an empty list,
            // so the rows just clear.
            try {
                responseBean = gson.fromJson(responseInfo, RoleFilterAdditionalBean.class);
            } catch (JsonSyntaxException e) {
                LogUtils.logError(logTag, "onResponse JsonSyntaxException:" + e);
            }
            List<RoleFilterAdditionalBean.Additional> value = responseBean == null ? null : responseBean.getList();
            if (value == null) {
                value = new ArrayList<>();
            }
            results.clear();
            // i counts the rows added and the loop breaks once it passes 19, so at most 20 server
            // rows are shown; no typed-text row is added here.
            int i = 0;
            for (RoleFilterAdditionalBean.Additional additional : value) {
                LanguageDataDetails language = new LanguageDataDetails();
                language.setId(Integer.valueOf(additional.getId()));
                language.setValue(additional.getValue());
                language.setCode(additional.getCode());
                results.add(language);

                i++;
                if (i > 19) {
                    break;
                }
            }

            searchEditText.requestFocus();
            adapter.notifyDataSetChanged();
        }
    };
}
