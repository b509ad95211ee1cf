/*
 * Lets the user search for a city and returns the tapped one to the previous screen. Text changes
 * and the IME action send the input to GoogleMapPlaceUtil, whose callback shows the results in a
 * SelectableListAdapter or reveals the empty view. Three shared fields pace the searches:
 * inputHistory records every text, pendingSearch lets a new text-change search start only on the
 * first character or after the last results arrived, and skipSearch stops the IME action from
 * repeating a search right after a text change. When results return for text that is no longer the
 * newest, the callback searches again with the newest text instead of showing them. Tapping a row
 * puts the city in a result bundle and pops the back stack.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.SelectableListAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.SearchCityBean;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.GoogleMapPlaceUtil;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.ClearEditText;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_search_location_filter)
public class SearchCityFragment extends ToolbarFragment {

    private final String tag = "SearchCityFragment";
    /**
     * Loaded from the account on a search that finds it empty, then reused for later searches.
     */
    private String googlePlaceKey;
    @ViewById(R.id.additional_filter_text)
    ClearEditText searchInput;
    @ViewById(R.id.additional_filter_list)
    ListView cityListView;
    @ViewById(R.id.search_empty_layout)
    LinearLayout emptyLayout;
    @ViewById(R.id.empty_title)
    TextView emptyTitle;
    private String searchUrl = ApiConfig.BASE_URL + "api/Search/City";
    SelectableListAdapter cityAdapter;
    List<String> cityNames = new LinkedList<String>();
    String searchTitle;
    /**
     * preLoadingTab of the last results shown; the item click strips a numeric prefix only when it
     * is 4.
     */
    private int searchType = 0;
    /**
     * Gate for text-change searches. Example: typing "a" searches at once; "ab" typed before
     * results return does not search. When the "a" results arrive, the newest input "ab" differs,
     * so "ab" is searched and the flag stays false. When the "ab" results arrive they match, the
     * list fills and the flag turns true, so typing "abc" searches immediately.
     */
    private boolean pendingSearch = false;
    /**
     * Every text change is appended; only the newest entry is read, to tell whether incoming
     * results still match the field.
     */
    private List<String> inputHistory = new ArrayList<>();

    /**
     * Set by each text change and cleared by the next IME action or back key, so pressing the
     * action key right after typing does not search again, while a second press does.
     */
    private boolean skipSearch = false;

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (!skipSearch) {
                String input = v.getText().toString();
                searchLocation(input);
            }
            skipSearch = false;
            // Returning false leaves the action unconsumed so the default handling still runs.
            return false;
        }
    };

    /**
     * The pattern also matches an empty string, but the only caller passes exactly four
     * characters.
     */
    private boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    private void searchLocation(String input) {

        LogUtils.logInfo(tag, "searchLocation input = " + input);
        // Both branches issue the same place request; the other branch first loads the key from
        // the account.
        if (StringUtils.isNotEmpty(googlePlaceKey)) {
            GoogleMapPlaceUtil placeUtil = new GoogleMapPlaceUtil(activity, input, googlePlaceKey, placesCallback);
            placeUtil.requestPlaces();
        } else {
            searchWithGoogleKey(input);
        }

    }

    private void searchWithGoogleKey(String input) {
        googlePlaceKey = BaseApplication.getInstance().getAccount().getGoogleAPIKeyAndroid();
        LogUtils.logInfo(tag, "input = " + input);
        GoogleMapPlaceUtil placeUtil = new GoogleMapPlaceUtil(activity, input, googlePlaceKey, placesCallback);
        placeUtil.requestPlaces();
    }

    private GoogleMapPlaceUtil.PlaceCallback placesCallback = new GoogleMapPlaceUtil.PlaceCallback() {
        @Override
        public void onResult(ArrayList<String> list, int preLoadingTab, String searchStr) {
            // The empty view is hidden when preLoadingTab is 5 or the list has entries, and shown
            // otherwise.
            if (preLoadingTab == 5 || (list != null && list.size() != 0)) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            // Search again if the input changed while this search was running
            if (inputHistory != null && inputHistory.size() > 0) {
                String newInputStr = inputHistory.get(inputHistory.size() - 1);
                LogUtils.logInfo(tag, "newInputStr = " + newInputStr + " searchStr = " + searchStr);
                // Example: results for "ab" arrive while the newest input is "abc", so "abc" is
                // searched instead.
                if (StringUtils.isNotEmpty(newInputStr) && StringUtils.isNotEmpty(searchStr) && !newInputStr.equals(searchStr)) {
                    // Returning here skips the adapter update and leaves pendingSearch false, so
                    // only results matching the newest text can fill the list.
                    searchLocation(newInputStr);
                    return;
                } else {
                    // A field cleared meanwhile gets an emptied list and no empty view, even
                    // though results for the old text came back.
                    if (StringUtils.isEmptyString(newInputStr)) {
                        emptyLayout.setVisibility(View.GONE);
                        if (null != list && list.size() > 0) {
                            list.clear();
                        }
                    }
                }
            }

            // Results matching the field are in, so the next text change may start a search again.
            pendingSearch = true;
            searchInput.requestFocus();
            cityAdapter.setFilteredItems(true, list);
            searchType = preLoadingTab;
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String input = s.toString();
            inputHistory.add(input);
            skipSearch = true;
            if (input.length() > 0) {
                // The first character always searches; later characters search only when the
                // previous results have arrived, otherwise the callback's newest-input check
                // catches up.
                if (input.length() == 1 || pendingSearch) {
                    pendingSearch = false;
                    LogUtils.logInfo(tag, "onTextChanged input = " + input);
                    searchLocation(input);
                }
            } else {
                // Clearing the field hides the empty view and starts no search.
                emptyLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The adapter's show-all mode is on for an empty field and off otherwise.
            if (TextUtils.isEmpty(s)) {
                cityAdapter.setShowAll(true);
            } else {
                cityAdapter.setShowAll(false);
            }
        }
    };

    private ResponseCallback responseListener = new ResponseCallback() {
        @Override
        public void onResponse(String response) {
            hideLoading();
            if (!isAdded()) {
                LogUtils.logError(tag, "Fragment is not added");
                return;
            }
            Gson gson = new Gson();
            SearchCityBean bean = new SearchCityBean();
            try {
                bean = gson.fromJson(response, SearchCityBean.class);
            } catch (JsonSyntaxException e) {
                LogUtils.logError(tag, "onResponse JsonSyntaxException:" + e);
            }

            List<SearchCityBean.CityBean> beanList = bean.getCityList();
            cityNames.clear();
            for (SearchCityBean.CityBean city : beanList) {
                cityNames.add(city.getValue());
            }
            searchInput.requestFocus();
            cityAdapter.setFilteredItems(true, cityNames);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.logError(tag, "VolleyError:" + error);
            hideLoading();
            if (!isAdded()) {
                LogUtils.logError(tag, "Fragment is not added");
                return;
            }
            searchInput.requestFocus();
        }
    };

    @AfterViews
    void setupToolbar() {
        searchTitle = getResources().getString(R.string.search_location);
        disableHomeButton();
        searchInput.setHint(activity.getResources().getString(R.string.search_location_hint));
        searchInput.setVisibility(View.VISIBLE);
        searchInput.setFocusableInTouchMode(true);
        // Focus and the soft keyboard are requested so typing can start as soon as the screen
        // opens.
        searchInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchInput, 0);
        searchInput.setOnEditorActionListener(editorActionListener);
        searchInput.addTextChangedListener(textWatcher);

        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back resets skipSearch so the next IME action searches; returning false lets the
                // edit text still handle the key.
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    skipSearch = false;
                }
                return false;
            }
        });

        // The adapter starts with no items; the list stays empty until the first results are
        // passed in.
        cityAdapter = new SelectableListAdapter(activity, null);
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(itemClickListener);

    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String city = cityAdapter.getItemAt(position);
            // For this search type, drop a leading four-digit prefix
            if (searchType == 4 && city != null && !city.equals(" ") && city.length() > 6) {
                String number = city.substring(0, 4);
                if (isNumeric(number)) {
                    city = city.substring(6, city.length());
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_FROM_FLAG", 14);
            bundle.putString("NEXT_TYPE", "EXTRA_FROM_LOCATION");
            bundle.putString("BUNDLE_CITY", city);
            // The result bundle is set before popBackStackImmediate removes this fragment.
            setResult(bundle);
            getFragmentManager().popBackStackImmediate();
        }
    };

    @Override
    public void onDestroyView() {
        // hideKeyboard reads the window token from getView(), so it runs first in onDestroyView,
        // while the view still exists.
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
}
