/*
 * Shows a searchable, letter-indexed list of locations for the user to pick one, and returns the
 * choice to the previous screen. Location data comes from a JSON memory cache, and only entries
 * with sequence number 10 are kept, sorted by value. The generated subclass binds the @ViewById
 * fields and then calls setupToolbar, which wires up the slide bar, the adapter, the text filter
 * and the keyboard. Typing filters the adapter, and touching a letter jumps to that letter's rows.
 * Tapping a row sends the location's value and id through setResult and pops the back stack.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.LocationAdapter;
import com.bellevia.talentexchange.common.models.te.TECommonBean;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.widgets.ClearEditText;
import com.bellevia.talentexchange.common.widgets.SlideBar;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_search_location)
public class LocationSearchFragment extends ToolbarFragment {

    /**
     * The first two are the keys itemCallback uses for the result bundle.
     */
    public static String extraLocationValue = "EXTRA_LOCATION_VALUE";
    public static String extraLocationId = "EXTRA_LOCATION_ID";
    public static String extraLocationList = "EXTRA_LOCATION_LIST";

    /**
     * These view fields stay null until the generated subclass looks them up after the view is
     * created, so nothing here may touch them before setupToolbar runs.
     */
    @ViewById(R.id.location_input_text)
    ClearEditText inputText;

    @ViewById(R.id.location_letter)
    TextView letterView;

    @ViewById(R.id.location_slide_bar)
    SlideBar slideBar;

    @ViewById(R.id.location_listview)
    ListView listView;

    /**
     * Created in setupToolbar. Every listener below dereferences it, so they work only after that
     * call.
     */
    LocationAdapter locationAdapter;


    /**
     * Moves the list to the section of the letter touched on the slide bar. Only the first
     * character of the reported string is used.
     */
    SlideBar.OnTouchingLetterChangedListener sectionListener =
            new SlideBar.OnTouchingLetterChangedListener() {

                @Override
                public void onTouchingLetterChanged(String s) {
                    // 该字母首次出现的位置
                    int position = locationAdapter.getPositionForSection(s
                            .charAt(0));
                    // A position of -1 means no row starts with that letter, so the list is left
                    // where it is.
                    if (position != -1) {
                        listView.setSelection(position);
                    }

                }
            };

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon is visible only while there is text. Every edit re-runs the adapter's
            // filter on the whole current text; for example, typing "o" after "L" filters on "Lo".
            inputText.setClearIconVisible(s.length() > 0);
            locationAdapter.getFilter().filter(s);
        }
    };

    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The soft keyboard is hidden only when focus is lost; gaining focus does nothing
            // here.
            if (!hasFocus) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    };


    LocationAdapter.LocationClickListener itemCallback = new LocationAdapter.LocationClickListener() {
        @Override
        public void onLocationClick(int position) {
            // Both the value and the id come from the adapter's entry at the tapped position.
            // setResult is called before the immediate back-stack pop, so the result is set before
            // this screen closes.
            Bundle bs = new Bundle();
            bs.putString(extraLocationValue, locationAdapter.getLocation(position).getValue());
            bs.putInt(extraLocationId, locationAdapter.getLocation(position).getId());
            setResult(bs);
            activity.getSupportFragmentManager().popBackStackImmediate();
        }
    };

    /**
     * Keeps only entries whose sequence number is exactly 10 and returns them in a new list,
     * leaving the input list untouched. The sort uses String.compareTo, which is case-sensitive,
     * so "Zurich" sorts before "amsterdam". valueList must not be null, and a kept entry with a
     * null value makes the comparison throw.
     */
    private List<TECommonBean.LocationsBean> sortLocations(List<TECommonBean.LocationsBean> valueList) {
        List<TECommonBean.LocationsBean> tempList = new ArrayList<>();
        for (TECommonBean.LocationsBean obj : valueList) {
            if (obj.getSequenceNumber() == 10) {
                tempList.add(obj);
            }
        }

        Collections.sort(tempList, new Comparator<TECommonBean.LocationsBean>() {
            @Override
            public int compare(TECommonBean.LocationsBean lhs, TECommonBean.LocationsBean rhs) {
                return lhs.getValue().compareTo(rhs.getValue());
            }
        });

        return tempList;
    }


    /**
     * Runs only after the generated subclass has bound all four views. Besides the toolbar, it
     * sets up the whole screen.
     */
    @AfterViews
    void setupToolbar() {
        disableHome();

        slideBar.setTextView(letterView);
        slideBar.setOnTouchingLetterChangedListener(sectionListener);
        List<TECommonBean.LocationsBean> valueList = new ArrayList<>();
        // If the cache holds nothing, Gson returns null for the null string, and the location list
        // stays empty.
        String cacheData = ACacheHelper.getMemoryCache(activity, "CACHE_TAG_COMMON_DATA");
        TECommonBean commonBean = new Gson().fromJson(cacheData, TECommonBean.class);
        if (commonBean != null) {
            valueList = commonBean.getLocations();
        }

        // The adapter receives only the filtered and sorted entries, so the positions it reports
        // refer to that list.
        locationAdapter = new LocationAdapter(activity, sortLocations(valueList), itemCallback);
        listView.setAdapter(locationAdapter);

        inputText.addTextChangedListener(textWatcher);
        inputText.setOnFocusChangeListener(focusListener);
        // Requesting focus and then calling showSoftInput opens the keyboard as the screen
        // appears, so the user can type at once.
        inputText.requestFocus();
        InputMethodManager imm = (InputMethodManager) inputText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputText, 0);

    }
}
