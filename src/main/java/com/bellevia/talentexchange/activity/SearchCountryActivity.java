/*
 * Searches countries by name and returns the picked one to the calling activity. initView focuses
 * the search field and opens the keyboard; a keyboard action or key-down in that field runs
 * searchCountry, which shows a blocking progress dialog and requests the country search endpoint
 * with the typed text. The response is parsed into filterBean, whose list backs the adapter, and
 * tapping a row returns that row's "value" and "id" with RESULT_OK.
 */
package com.bellevia.talentexchange.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.FilterCountryAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.models.FilterCountryBean;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.ClearEditText;
import com.bellevia.talentexchange.fragments.CommonProgressDialogFragment;

public class SearchCountryActivity extends AppCompatActivity {

    private ClearEditText searchEditText;
    private ListView countryListView;
    /**
     * Holds the last parsed search result; row clicks read from it by position, so it must stay in
     * step with the list's adapter.
     */
    private FilterCountryBean filterBean;
    private CommonProgressDialogFragment loadingDialog;


    private void initView() {
        searchEditText = (ClearEditText) findViewById(R.id.additional_filter_text);
        countryListView = (ListView) findViewById(R.id.lv_country);

        searchEditText.setHint("Search Country");
        searchEditText.setVisibility(View.VISIBLE);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) searchEditText.getContext().
                getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, 0);

        searchEditText.setOnEditorActionListener(editorActionListener);
        countryListView.setOnItemClickListener(itemClickListener);
    }


    /**
     * An empty response leaves the previous results and adapter in place.
     */
    private void showCountries(String json) {
        if (StringUtils.isNotEmpty(json)) {
            Gson gson = new Gson();
            filterBean = gson.fromJson(json, FilterCountryBean.class);
            FilterCountryAdapter countryAdapter = new FilterCountryAdapter(this, filterBean.getFiltersList());
            countryListView.setAdapter(countryAdapter);
        }
    }

    private void searchCountry() {
        // Shown before the empty check so every path, including a blank search, dismisses it.
        loadingDialog = CommonProgressDialogFragment.newInstance(getString(R.string.login));
        loadingDialog.show(getSupportFragmentManager(), "dialog");
        loadingDialog.setCancelable(false);
        String search = searchEditText.getText().toString();
        if (TextUtils.isEmpty(search.trim())) {
            // nothing to search, so the loading dialog must not stay open
            loadingDialog.dismissAllowingStateLoss();
            return;
        }
        // The query is URL-encoded into the path, so "New Zealand" is sent as "New%20Zealand".
        ApiClient.get(SearchCountryActivity.this, ApiConfig.BASE_URL + "api/search/country/" + Uri.encode(search), new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error only the dialog is closed; the earlier results stay visible.
                loadingDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onResponse(String response) {
                loadingDialog.dismissAllowingStateLoss();
                showCountries(response);
            }
        });

    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // Soft keyboard actions, which carry no KeyEvent, and key-down events start a search.
            // Returning false leaves the action to default handling.
            if (null == event || event.getAction() == KeyEvent.ACTION_DOWN) {
                searchCountry();
            }
            return false;
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent data = new Intent();
            // The position indexes the same list given to the adapter, so the row tapped and the
            // entry returned match.
            data.putExtra("value", filterBean.getFiltersList().get(position).getValue());
            data.putExtra("id", filterBean.getFiltersList().get(position).getId());
            setResult(RESULT_OK, data);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before the content is set, because window features can't be requested
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_country);
        initView();
    }
}
