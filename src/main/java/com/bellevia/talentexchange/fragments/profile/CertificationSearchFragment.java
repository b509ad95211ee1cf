/*
 * Lets the user look up a certification by typed text and sends one choice back to the previous
 * screen. Under three characters, the list shows only the typed text as a free-text row. From
 * three characters on, each edit cancels pending searches and posts a new one, and the response
 * callback refills the shared results list behind the adapter. Tapping a row makes it the only
 * selection, builds a result Bundle and pops this fragment off the back stack.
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
import com.bellevia.talentexchange.common.adapters.LanguageAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.LanguageDataDetails;
import com.bellevia.talentexchange.common.models.RoleFilterAdditionalBean;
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

/**
 * 搜索证书
 */
@EFragment(R.layout.fragment_additional_filter)
public class CertificationSearchFragment extends ToolbarFragment {

    private final String logTag = "ProfileSearchCertificationFragment";

    /**
     * Endpoint used by both the editor-action search and the text-watcher search; its MD5 is also
     * the key passed to ApiClient.cancelRequests.
     */
    private String searchUrl = ApiConfig.BASE_URL + "api/Search/Certification";

    @ViewById(R.id.additional_filter_text)
    ClearEditText searchEditText;

    @ViewById(R.id.additional_filter_list)
    ListView resultList;

    /**
     * Rows shown by the adapter, which is built over this same list, so it is changed in place and
     * each change is followed by notifyDataSetChanged.
     */
    ArrayList<LanguageDataDetails> results = new ArrayList<>();

    /**
     * Holds at most the one row picked in the click handler; buildResult reads only entries that
     * are still flagged selected.
     */
    ArrayList<LanguageDataDetails> selectedItems = new ArrayList<>();

    LanguageAdapter adapter;

    /**
     * Sent back under "FromFlag" in the result Bundle.
     */
    int fromFlag = 102;


    /**
     * Runs once the views are bound: shows, focuses and opens the keyboard on the search box, then
     * attaches the editor-action, text and click listeners. The adapter they all use is created
     * here over results.
     */
    @AfterViews
    void setupToolbar() {

        disableHomeButton();


        searchEditText.setHint(activity.getResources().getString(R.string.search_certification));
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
     * Single-select: toggles the tapped row, unflags every other row and returns at once. Tapping
     * an unselected row leaves selectedItems as [that row]. Tapping the row that is already
     * selected unflags it and leaves selectedItems empty, so buildResult falls back to the typed
     * text.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
            // Clearing first keeps selectedItems to at most one entry.
            selectedItems.clear();

            final LanguageDataDetails language = adapter.getLanguageAt(position);
            boolean isSelected = language.getIsSelected();
            language.setIsSelected(!isSelected);
            clearOtherSelections(language);//点击后清掉其它的

            if (language.getIsSelected()) {
                selectedItems.add(language);
            } else {
                selectedItems.remove(language);
            }

            adapter.notifyDataSetChanged();

            onRightTvClick();//点击后直接回传

        }
    };

    /**
     * Unflags every row in results except the given one, compared with equals; the returned value
     * is always false.
     */
    private boolean clearOtherSelections(LanguageDataDetails language) {
        for(LanguageDataDetails data : results){
            if(!data.equals(language)){
                data.setIsSelected(false);
            }
        }
        return false;
    }

    /**
     * Needs the fragment's view for its window token, so it must run while getView() still returns
     * the view.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The keyboard is hidden before super.onDestroyView so that the view and its window token
     * still exist.
     */
    @Override
    public void onDestroyView() {
        hideKeyboard();
        super.onDestroyView();
    }


    /**
     * Only entries in selectedItems that are still flagged selected are sent. If none are and the
     * box has text, a single row with id 0 and that text is sent instead: typing "ITIL" with
     * nothing picked returns [{id 0, value "ITIL"}]. With nothing picked and an empty box, the
     * list is empty.
     */
    private Bundle buildResult() {
        Bundle bundle = new Bundle();
        bundle.putInt("FromFlag", fromFlag);
        ArrayList<LanguageDataDetails> selected = new ArrayList<>();//这里判断是否有有选择的

        for (LanguageDataDetails item : selectedItems) {
            if (item.getIsSelected()) {
                selected.add(item);
            }
        }

        //当都没有选择 且输入框文字不为空
        if (selected.size() == 0 && !TextUtils.isEmpty(searchEditText.getText())) {
            LanguageDataDetails language = new LanguageDataDetails();
            language.setId(0);
            language.setValue(StringUtils.nullToEmpty(searchEditText.getText().toString()));
            selected.add(language);
        }

        bundle.putParcelableArrayList("BUNDLE_CERTIFICATION", selected);

        return bundle;
    }

    private void disableHomeButton() {
        disableHome();
    }

    /**
     * Sets the result and pops this fragment synchronously; the click handler calls this directly,
     * so a tap both selects and leaves the screen.
     */
    @Override
    public void onRightTvClick() {
        setResult(buildResult());
        activity.getSupportFragmentManager().popBackStackImmediate();

    }

    /**
     * Searches on an editor action only when a key event comes with it and the text has at least
     * three characters. Returning false leaves the action unconsumed, so the widget's default
     * handling still runs.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            String value = searchEditText.getText().toString();
            if ((event != null && value.length() >= 3)) {

                ApiClient.post(activity, searchUrl, buildRequestJson(),
                        responseListener);
            }
            return false;
        }
    };


    /**
     * 添加textWatcher 用于监控输入框
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Each edit first drops the old rows and the selection. With three or more characters a
        // new search is posted. With fewer, the list becomes one row holding the typed text, so
        // "ab" shows the single row "ab", which can be tapped as free text.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (results.size() > 0) {
                results.clear();
                selectedItems.clear();
                adapter.notifyDataSetChanged();
            }
            // Cancels requests under the key made from the MD5 of searchUrl before any new one is
            // posted.
            ApiClient.cancelRequests(Md5Utils.md5(searchUrl));
            if (s.toString().length() >= 3) {
                ApiClient.post(activity, searchUrl,
                        buildRequestJson(), responseListener);
            } else {
                //长度不足3时
                results.clear();
                LanguageDataDetails language = new LanguageDataDetails();
                language.setValue(StringUtils.nullToEmpty(searchEditText.getText().toString()));
                results.add(0, language);
                searchEditText.requestFocus();
                adapter.notifyDataSetChanged();
            }
        }

        // When the box becomes empty, this runs after onTextChanged and removes the empty-text row
        // that method just added, leaving an empty list.
        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                results.clear();
                selectedItems.clear();
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Builds {"searchText": current text}; on JSONException it returns null, and that null is what
     * ApiClient.post receives as the body.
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
     * A reply can arrive after the fragment has been removed, so both callbacks return early when
     * isAdded() is false, before touching any view.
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

            // A JsonSyntaxException keeps the empty bean made above, and a null bean or null list
            // becomes an empty list, so an unreadable reply just clears the rows.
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
            // i starts at 1 and is checked after each add, so the loop stops after 19 server rows;
            // with the typed-text row the list holds at most 20.
            int i = 1;
            boolean flag = true;//是否没有与输入一致的结果
            String searchText = StringUtils.nullToEmpty(searchEditText.getText().toString());
            for (RoleFilterAdditionalBean.Additional additional : value) {
                LanguageDataDetails language = new LanguageDataDetails();
                language.setId(Integer.valueOf(additional.getId()));
                language.setValue(additional.getValue());
                language.setCode(additional.getCode());
                results.add(language);

                // The typed text gets its own row only if no returned value equals it ignoring
                // case. Typing "pmp" with "PMP" returned adds nothing, while typing "pmx" puts a
                // "pmx" row at index 0.
                if (searchText
                        .equalsIgnoreCase(StringUtils.nullToEmpty(additional.getValue()))) {
                    flag = false;
                }

                i++;
                if (i > 19) {
                    break;
                }
            }

            if (flag){
                LanguageDataDetails language = new LanguageDataDetails();
                language.setValue(searchText);
                results.add(0, language);
            }
            searchEditText.requestFocus();
            adapter.notifyDataSetChanged();
        }
    };
}
