/*
 * Lets the user search for skills or industries by text and collect a list of chosen values, which
 * is handed back when the view is torn down. setSearchMode must run before the views are bound,
 * because it sets the search kind, the hint and the starting selections that setupToolbar passes
 * to the adapter. Typing (skill mode only) or an editor action that carries a key event posts the
 * search text to the matching endpoint. responseListener turns the reply into at most 20
 * suggestions for the adapter. Tapping a row adds it to selectedValues, and onDestroyView turns
 * that list into a Bundle passed to setResult.
 */
package com.bellevia.talentexchange.fragments.filter;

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
import com.bellevia.talentexchange.common.adapters.SelectableListAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.FindRoleDataDetails;
import com.bellevia.talentexchange.common.models.RoleFilterAdditionalBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.Md5Utils;
import com.bellevia.talentexchange.common.widgets.ClearEditText;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_additional_filter)
public class AdditionalFilterFragment extends ToolbarFragment{

    private final String tag = "AdditionalFilterFragment";
    /**
     * Endpoints for the two search modes; skillSearch decides which one each request goes to.
     */
    private String skillUrl = ApiConfig.BASE_URL + "api/Search/Skill";
    private String industryUrl = ApiConfig.BASE_URL + "api/Search/Industry";
    /**
     * Shared across replies: cleared and refilled on each response before being handed to the
     * adapter.
     */
    List<String> suggestions = new LinkedList<>();
    @ViewById(R.id.additional_filter_text)
    ClearEditText searchField;
    @ViewById(R.id.additional_filter_list)
    ListView resultList;

    /**
     * Set only by setSearchMode; the default false means industry search.
     */
    boolean skillSearch;
    String hint;
    SelectableListAdapter adapter;
    /**
     * Chosen values in pick order; it is what the adapter shows after a pick and the source for
     * buildResult.
     */
    ArrayList<String> selectedValues = new ArrayList<>();

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Actions delivered without a KeyEvent send no request; returning false lets the
            // default handling of the action continue.
            if (event != null) {
                if(skillSearch){
                    ApiClient.post(activity, skillUrl, searchJson(), responseListener);
                }else{
                    ApiClient.post(activity, industryUrl, searchJson(), responseListener);
                }
                // The loader shown here is hidden by both callbacks in responseListener.
                showLoading();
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

            // Only skill mode searches while the user types; industry search waits for the editor
            // action.
            if(skillSearch){
                // Clear the cached response for the skill URL
                String skillMD5Url = Md5Utils.md5(skillUrl);
                // The key comes from the URL alone, so every skill query shares one cache entry;
                // it is cleared on every change, even when the text becomes empty.
                ApiClient.clearCache(skillMD5Url);

                // Deleting down to empty text sends no request; afterTextChanged then switches the
                // adapter back to showing all items.
                if(s.toString().length()>0){
                    ApiClient.post(activity, skillUrl, searchJson(), responseListener);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text makes the adapter show all its items; any text limits it to the filtered
            // items that onResponse supplies.
            if(TextUtils.isEmpty(s)){
                adapter.setShowAll(true);
            }else{
                adapter.setShowAll(false);
            }
        }
    };

    private ResponseCallback responseListener = new ResponseCallback() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.logError("AdditionalFilterFragment", "VolleyError:" + error);
            hideLoading();
            // hideLoading runs before this check, so a failed request never leaves the loader up,
            // even after the fragment is detached.
            if (!isAdded()) return;

        searchField.requestFocus();
        }

        @Override
        public void onResponse(String response) {
            Gson gson = new Gson();
            // Starts as an empty bean so a reply that fails to parse still reaches the list code;
            // fromJson may also return null, which the null check below turns into an empty list.
            RoleFilterAdditionalBean responseObj = new RoleFilterAdditionalBean();

            try {
                responseObj = gson.fromJson(response, RoleFilterAdditionalBean.class);
            } catch (JsonSyntaxException e) {
                LogUtils.logError("AdditionalFilterFragment", "onResponse JsonSyntaxException:" + e);
            }
            // The loader is hidden even when the fragment is detached. Checked before any view or
            // adapter access; a reply can arrive after the view is gone.
            hideLoading();
            if (!isAdded()){
                LogUtils.logError("AdditionalFilterFragment", "Fragment is not added");
                return;
            }
            List<RoleFilterAdditionalBean.Additional> list = responseObj == null ? null : responseObj.getList();
            if (list == null) {
                list = new ArrayList<>();
            }

            suggestions.clear();
            // keep at most 20 suggestions
            int i = 0;
            for(RoleFilterAdditionalBean.Additional additional : list){
                suggestions.add(additional.getValue());
                // i is incremented after each add, so the loop stops once the 20th value is in: at
                // that point i becomes 20, and 20 > 19.
                if(++i>19){
                    break;
                }
            }
            searchField.requestFocus();
            adapter.setFilteredItems(true, suggestions);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes the adapter's current rows, which may be filtered suggestions
            // rather than the selections.
            String selectedVal = adapter.getItemAt(position);

            if(selectedValues == null){
                selectedValues = new ArrayList<>();
            }

            // Taps never add a value twice; a repeated pick only resets the list and the text.
            if(!selectedValues.contains(selectedVal)){
                selectedValues.add(selectedVal);
            }

            adapter.setItems(selectedValues);
            // Clearing the text fires the watcher; in skill mode that clears the cache but sends
            // no request, since the text is now empty.
            searchField.setText("");
        }
    };

    /**
     * Unlike a tap, this does not skip values already present; calls made before setupToolbar seed
     * the list the adapter is built with.
     */
    private void addSelectedValues(final List<FindRoleDataDetails> selectedSkills){
        if(selectedSkills == null) return;

        for(FindRoleDataDetails aSkill : selectedSkills){
            selectedValues.add(aSkill.getValue());
        }
    }

    private void hideKeyboard(){
       //close keyboard
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the fragment's root view token, so it needs getView() to still return the view.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onDestroyView(){
        hideKeyboard();
        super.onDestroyView();

        // The result is built only from selectedValues and needs no views.
        Bundle bundle = buildResult();

        setResult(bundle);
    }

    private Bundle buildResult(){
        Bundle bundle = new Bundle();
        List<FindRoleDataDetails> filteredList = buildSelectedItems();

        if(filteredList != null){
            // buildSelectedItems never returns null, so PARCEL_RESULT is always set, possibly as
            // an empty array.
            bundle.putParcelableArray("PARCEL_RESULT", filteredList.toArray(new FindRoleDataDetails[filteredList.size()]));
        }
        // NEXT_TYPE is "Skills" in both search modes.
        bundle.putString("NEXT_TYPE", "Skills");

        return bundle;
    }

    private List<FindRoleDataDetails> buildSelectedItems(){
        // Each selection becomes a FindRoleDataDetails marked selected, keeping the order of
        // selectedValues.
        List<FindRoleDataDetails> filterCount = new ArrayList<>();

        if(selectedValues != null){
            for(final String selectedValue : selectedValues){
                FindRoleDataDetails aFilter = new FindRoleDataDetails();
                aFilter.setValue(selectedValue);
                aFilter.setIsSelected(true);
                filterCount.add(aFilter);
            }
        }
        return filterCount;
    }

    private void prepareData() {
        disableHome();
    }

    private JSONObject searchJson(){
        // Builds {"searchText": current field text} for either endpoint; it reads searchField, so
        // it must run only while the view is bound.
        JSONObject jsonObj = new JSONObject();
        try {
            // put() escapes the search text
            jsonObj.put("searchText", searchField.getText().toString());
        }catch(JSONException e){ jsonObj = null; LogUtils.logError("AdditionalFilterFragment"," new JSONObject ERROR");}
        LogUtils.logError("AdditionalFilterFragment", "jsonStr:" + jsonObj);
        return jsonObj;
    }

    /**
     * Must run before the view is created, since setupToolbar reads hint and hands selectedValues
     * to the adapter; a second call appends the given selections again.
     */
    public void setSearchMode(boolean isSkill, final List<FindRoleDataDetails> selectedSkills){
        skillSearch = isSkill;
        hint = skillSearch? "Skills Type" : "Industry Name";
        addSelectedValues(selectedSkills);
    }

    /**
     *  searchField auto popup keyboard
     *  Listener for search confirmation:
     */
    @AfterViews
    void setupToolbar(){
        prepareData();

        searchField.setHint(hint);
        searchField.setVisibility(View.VISIBLE);
        searchField.setFocusableInTouchMode(true);
        searchField.requestFocus();
        InputMethodManager imm = (InputMethodManager) searchField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field is focused before showSoftInput, which opens the keyboard for that view.
        imm.showSoftInput(searchField, 0);
        searchField.setOnEditorActionListener(editorActionListener);
        searchField.addTextChangedListener(textWatcher);

        adapter = new SelectableListAdapter(activity, selectedValues);
        resultList.setAdapter(adapter);
        // Starts the list on the current selections; typing then switches it to suggestions.
        adapter.setItems(selectedValues);
        resultList.setOnItemClickListener(itemClickListener);
    }
}
