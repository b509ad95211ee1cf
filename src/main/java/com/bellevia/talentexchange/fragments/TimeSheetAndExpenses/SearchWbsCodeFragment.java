/*
 * Lets the user pick a WBS code for one engagement and hands it back to the previous screen. After
 * the views are bound, setupToolbar fetches the engagement's code list through
 * validateResponseListener. Each later edit in the search box does one of three things: it filters
 * that list locally, it fetches the list again, or, at exactly 11 characters, it sends a one-code
 * validation request whose reply goes to searchResponseListener. The text watcher and the
 * callbacks share searchText and showingRecent, so a list reply can tell whether the user has
 * since typed up to the validation length. Tapping a row returns the chosen bean with from-type 1
 * and pops this fragment.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.WbsAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.profile.TEValidateWbsBean;
import com.bellevia.talentexchange.common.models.profile.TEWbsBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.widgets.ClearEditText;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_search_wbs_code)
public class SearchWbsCodeFragment extends ToolbarFragment {

    @ViewById(R.id.recent_search)
    TextView recentSearchView;

    @ViewById(R.id.listview)
    ListView listView;

    @ViewById(R.id.search_wbs_edit_text)
    ClearEditText searchEditText;

    @ViewById(R.id.empty_layout)
    LinearLayout emptyLayout;

    private WbsAdapter adapter;

    private final String logTag = "TESearchWBSCodeFragment";

    private final String wbsUrl = ApiConfig.BASE_URL + "api/Engagement/WbsCode/";

    /**
     * Typing exactly this many characters sends a validation request instead of a list fetch; 10
     * or 12 characters fetch the list again.
     */
    private final int wbsCodeLength = 11;

    /**
     * Latest text of the search box, written on every edit and read by validateResponseListener to
     * filter or discard list replies; it is null until the first edit.
     */
    private String searchText;
    private int engagementId;
    /**
     * True until a non-empty code list arrives; while it is true, clearing the box fetches the
     * list again rather than only resetting the local filter.
     */
    private boolean showingRecent = true;

    @AfterViews
    void setupToolbar() {
        disableHome();

        // Runs after the views are bound, through onViewChanged in SearchWbsCodeFragmentWithViews;
        // getArguments() must be non-null, and a missing key gives engagement ID 0.
        engagementId = getArguments().getInt("EXTRA_ENGAGEMENT_ID", 0);

        adapter = new WbsAdapter(this.getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setBackgroundColor(activity.getResources().getColor(R.color.white));

        //UI Listeners
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnFocusChangeListener(focusChangeListener);
        searchEditText.setOnEditorActionListener(editorActionListener);

        // Focus the box and open the keyboard at once so the user can type without tapping the
        // field.
        searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager)searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, 0);

        //request recent search
        showLoading();
        // The list request carries no search text; while the box is still empty its reply is shown
        // under the recent header.
        ApiClient.get(activity, wbsUrl + engagementId, validateResponseListener);
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard through searchEditText and the root view, so both must still be set
        // here; SearchWbsCodeFragmentWithViews clears its view fields only after calling this.
        super.onDestroyView();
        // Hide soft keyboard
        InputMethodManager imm = (InputMethodManager)searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // validate wbs code input
    private void validateWbsCode(String wbsCode) {
        // The typed code is placed in the path as typed, so the reply describes that single code
        // and goes to searchResponseListener.
        String url = ApiConfig.BASE_URL + "api/Engagement/" + engagementId + "/WbsCode/" + wbsCode + "/Validate";
        showLoading();
        ApiClient.get(activity, url, searchResponseListener);
        LogUtils.logDebug(logTag, "query WBS Code:" + wbsCode);
    }

    /*
            LISTENERS
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The row's bean is returned whole with from-type 1, and popping the fragment lets the
            // caller receive it through setResult.
            LogUtils.logInfo(logTag, "onItemClick:" + position);
            int fromType = 1;
            TEWbsBean item = (TEWbsBean)adapter.getItem(position);

            Bundle data = new Bundle();
            data.putSerializable("EXTRA_WBS_CODE", item);
            data.putInt("EXTRA_FROM_TYPE", fromType);
            setResult(data);
            popBackStack();
        }
    };

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // The keyboard search key validates whatever is in the box, at any length; returning
            // false leaves the event to default handling as well.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keywords = searchEditText.getText().toString();
                validateWbsCode(keywords);
            }
            return false;
        }
    };

    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean focused) {
            // Hides the keyboard whenever the search box loses focus.
            if (!focused) {
                InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            searchEditText.setClearIconVisible(editable.length() > 0);
            emptyLayout.setVisibility(View.GONE);

            // Stored before any request is sent, so validateResponseListener compares replies with
            // the newest text.
            searchText =  editable.toString();

            // Clearing the box after a list has arrived only resets the local filter and shows the
            // recent header; clearing it while showingRecent is still true falls through to a new
            // list fetch.
            if (TextUtils.isEmpty(editable) && !showingRecent) {
                //searching on local data
                adapter.getFilter().filter(editable);

                recentSearchView.setVisibility(View.VISIBLE);
            } else {
                recentSearchView.setVisibility(View.GONE);

                //request remote search when have 11 characters only
                if (editable.length() == wbsCodeLength) {
                    //request remote search
                    //local search at the same time
                    adapter.getFilter().filter(editable);

                    // At length 11 the local list is filtered and the server validates the same
                    // text; the validation reply then replaces the adapter contents.
                    validateWbsCode(editable.toString());
                } else {
                    // Any other length fetches the full list again; e.g. after typing "ABC" the
                    // reply is applied and filtered by "ABC".
                    ApiClient.get(activity, wbsUrl + engagementId, validateResponseListener);
                }
            }
        }
    };

    /*
                REQUEST LISTENERS
     */
    private ResponseCallback searchResponseListener = new ResponseCallback() {
        @Override
        public void onResponse(String response) {
            hideLoading();

            // Replies can arrive after the fragment has left its activity; returning here keeps
            // the callback away from the views.
            if (!isAdded()) {
                LogUtils.logError(logTag, "Fragment is not added");
                return;
            }

            ArrayList<TEWbsBean> wbsList = new ArrayList<>();

            Gson gson = new Gson();
            // The reply is one code, not a list; on success it becomes the adapter's only row.
            TEWbsBean wbsBean = gson.fromJson(response, TEWbsBean.class);
            if (wbsBean.isResponseSuccess()) {
                wbsList = new ArrayList<>(1);
                wbsList.add(wbsBean);
                adapter.setWbsList(wbsList);
            }

            // On failure the adapter keeps its earlier rows while the empty layout is made
            // visible, because wbsList stayed empty.
            emptyLayout.setVisibility(wbsList.size() > 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            hideLoading();

            if (!isAdded()) {
                LogUtils.logError(logTag, "Fragment is not added");
                return;
            }

            // Any network error on validation shows the empty layout.
            emptyLayout.setVisibility(View.VISIBLE);
        }
    };

    private ResponseCallback validateResponseListener = new ResponseCallback() {
        @Override
        public void onResponse(String response) {
            hideLoading();
            if (!isAdded()) {
                LogUtils.logError(logTag, "Fragment is not added");
                return;
            }

            // This reply carries the engagement's code list; an unsuccessful one changes nothing
            // on screen.
            TEValidateWbsBean validateWbsBean = new Gson().fromJson(response, TEValidateWbsBean.class);

            boolean isSuccess = validateWbsBean.isResponseSuccess();

            // At the validation length the adapter holds the validated result, so a recent list
            // from an earlier keystroke is not applied.
            if (searchText != null && searchText.length() == wbsCodeLength) {
                return;
            }

            if (isSuccess) {
                // A null or empty list is passed straight to the adapter, which clears the rows.
                if (validateWbsBean.getWbsCodes() == null || validateWbsBean.getWbsCodes().size() <= 0) {
                    // Keyword not found in our WBS code list, clear list view
                    adapter.setWbsList(validateWbsBean.getWbsCodes());
                } else {
                    // From now on, clearing the box filters locally instead of fetching again.
                    showingRecent = false;

                    // With text in the box the new list is applied and then narrowed by that text;
                    // with an empty box the whole list is shown under the recent header.
                    if (searchText != null && searchText.length() > 0) {
                        // Search keyword
                        adapter.applyWbsList(validateWbsBean.getWbsCodes());
                        adapter.getFilter().filter(searchText);
                    } else {
                        // Search recent
                        adapter.setWbsList(validateWbsBean.getWbsCodes());
                        recentSearchView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Errors only hide loading; the rows already shown stay as they are.
            hideLoading();

            if (!isAdded()) {
                LogUtils.logError(logTag, "Fragment is not added");
                return;
            }
        }
    };
}
