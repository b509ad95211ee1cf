/*
 * Lets the user pick a location from the lists held in ExpenseMessage.commonBean, either countries
 * or states depending on type. The adapter is built once the views are bound. Typing filters it,
 * touching a letter on the slide bar scrolls to that letter's first entry, and tapping a row
 * returns the name, id and type in a result bundle and pops this fragment. The listener fields are
 * created with the instance but read adapter, so they only work after setupToolbar has run.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.CountrySearchAdapter;
import com.bellevia.talentexchange.common.models.te.TECommonBean.LocationsBean;
import com.bellevia.talentexchange.common.models.te.ExpenseMessage;
import com.bellevia.talentexchange.common.widgets.ClearEditText;
import com.bellevia.talentexchange.common.widgets.SlideBar;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_search_location)
public class LocationSearchFragment extends ToolbarFragment {

    /**
     * Keys of the result bundle built in onCountrySelected.
     */
    public static String KEY_TYPE = "BUNDLE_TYPE";
    public static String KEY_LOCATION = "BUNDLE_LOCATION";
    public static String KEY_LOCATION_ID = "BUNDLE_LOCATION_ID";

    @ViewById(R.id.location_input_text)
    ClearEditText inputView;

    @ViewById(R.id.location_letter)
    TextView letterView;

    @ViewById(R.id.location_slide_bar)
    SlideBar slideBar;

    @ViewById(R.id.location_listview)
    ListView listView;

    CountrySearchAdapter adapter;

    /**
     * Only 1 selects countries; 0 and every other value fall through to the states list. setType
     * has to be called before setupToolbar, since the adapter's source is chosen there just once.
     */
    private int type = 0;  // 0 state, 1 country

    LocationsBean location = new LocationsBean();

    public void setType(int type) {
        this.type = type;
    }

    @AfterViews
    void setupToolbar() {
        setToolbarTitleRes(R.string.te_search_location);
        slideBar.setTextView(letterView);
        slideBar.setOnTouchingLetterChangedListener(touchListener);

        if (type == 1) {
            adapter = new CountrySearchAdapter(activity, ExpenseMessage.commonBean.getCountries(), itemClickListener);
        } else {
            adapter = new CountrySearchAdapter(activity, ExpenseMessage.commonBean.getStates(), itemClickListener);
        }

        listView.setAdapter(adapter);
        inputView.addTextChangedListener(textWatcher);
        inputView.setOnFocusChangeListener(focusListener);
        // Focus and the soft keyboard go to the search field as soon as the screen opens.
        inputView.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(inputView, 0);
    }

    SlideBar.OnTouchingLetterChangedListener touchListener = new SlideBar.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String s) {
            // Uses the first character of the touched letter; a position of -1 means no entry
            // starts with that letter, and the list is left where it is.
            int position = adapter.getPositionForSection(s.charAt(0));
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
            adapter.getFilter().filter(s);
        }

    };

    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Hides the keyboard when the search field loses focus; gaining focus does nothing
            // here.
            if (!hasFocus) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    };

    CountrySearchAdapter.OnCountrySelectedListener itemClickListener = new CountrySearchAdapter.OnCountrySelectedListener() {

        @Override
        public void onCountrySelected(int pos) {
            final Bundle args = new Bundle();
            args.putString("Country", "fromCountryFragment");
            args.putString(KEY_LOCATION, adapter.getCountry(pos).getValue());
            args.putInt(KEY_LOCATION_ID, adapter.getCountry(pos).getId());
            args.putInt(KEY_TYPE, type);
            // The result is set before the back stack is popped, so it is in place by the time
            // this fragment leaves.
            setResult(args);
            activity.getSupportFragmentManager().popBackStackImmediate();
        }
    };
}
