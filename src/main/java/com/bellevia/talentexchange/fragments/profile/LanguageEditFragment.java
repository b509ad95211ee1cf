/*
 * Lets the user remove, add and reorder the freelancer's languages, then posts the whole set in
 * one request. setupData copies the passed list into languages. setupState binds that list to
 * EditLanguageAdapter and to an ItemTouchHelper for drag reordering. onItemClick and
 * onFragmentResult change the list, moving deleted saved entries into removedLanguages and calling
 * markDirty. saveData posts languages plus removedLanguages to the OtherStrengths endpoint; on
 * success returnResult hands the server's list back and the page pops itself. isDirty, set only
 * through markDirty, decides whether leaving asks for confirmation.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.EditLanguageAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.listeners.DragStartListener;
import com.bellevia.talentexchange.common.listeners.ItemClickListener;
import com.bellevia.talentexchange.common.listeners.ItemMoveCallback;
import com.bellevia.talentexchange.common.listeners.MoveListener;
import com.bellevia.talentexchange.common.models.profile.FreelancerLanguages;
import com.bellevia.talentexchange.common.models.profile.OtherStrenghBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.widgets.PriceDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;

public class LanguageEditFragment extends AbstractResumeEditFragment implements ItemClickListener, DragStartListener {

    /**
     * Backing list handed to the adapter in setupState; edits change it in place and then notify
     * the adapter, and its order is the order saveData sends.
     */
    private ArrayList<FreelancerLanguages> languages = new ArrayList<FreelancerLanguages>();
    /**
     * Deleted entries that still have to be reported; saveData appends them after languages in the
     * same request.
     */
    private ArrayList<FreelancerLanguages> removedLanguages = new ArrayList<FreelancerLanguages>();
    private EditLanguageAdapter languageAdapter;
    private RecyclerView recyclerView;
    private TextView tvAddNew;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Set on any add or remove and never cleared here; isValid returns it, so onBackPress asks
     * before leaving only after such a change.
     */
    private boolean isDirty;

    /**
     * Every add or remove goes through here, so the dirty flag and the save control are updated
     * together.
     */
    private void markDirty() {
        isDirty = true;
        updateSaveEnabled();
    }

    @Override
    public void onItemClick(final int position) {
        DialogUtils.showConfirmDialog("", getResources().getString(R.string.remove_this_language), activity, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                markDirty();
                // position is the index captured when the row was clicked, and it is read only
                // after the user confirms.
                FreelancerLanguages deleteLang = languages.get(position);
                // entries that are not new are kept with row state 3 so the removal is sent on save
                if (!removedLanguages.contains(deleteLang)) {
                    // Only an entry with id 0 and row state 1 is dropped without a trace; for
                    // example an entry with id 0 and row state 2, or any non-zero id, is still
                    // recorded for removal.
                    if (deleteLang.getId() != 0 || deleteLang.getRowState() != 1) {
                        deleteLang.setRowState(3);
                        removedLanguages.add(deleteLang);
                    }
                }
                languages.remove(position);

                // Refreshes every row because each row after the removed one has a new index.
                languageAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void applyMode(int currentModeSignal) {
        // do nothing
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_language;
    }

    @Override
    public String[] getPageTitles() {
        return activity.getResources().getStringArray(R.array.a_language);
    }

    @Override
    public void setupViews() {
        tvAddNew = (TextView) contentView.findViewById(R.id.tv_add_new);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new PriceDividerItemDecoration(activity, PriceDividerItemDecoration.VERTICAL_LIST));
    }

    @Override
    public boolean onBackPress() {
        // Consumes the back press while there are unsaved changes and leaves the choice to
        // askBeforeLeaving; returns false when nothing changed.
        if (isValid()) {
            askBeforeLeaving();
            return true;
        }
        return false;
    }

    @Override
    public void onFragmentResult(Bundle bundle) {
        super.onFragmentResult(bundle);
        if (bundle == null) {
            return;
        }
        // Result from the language search page: entries not already present, judged by
        // FreelancerLanguages.equals, are appended at the end. A null bundle or a missing or empty
        // list changes nothing.
        ArrayList<FreelancerLanguages> language = bundle.getParcelableArrayList("BUNDLE_LANGUAGE");

        if (language != null && language.size() > 0) {
            for (FreelancerLanguages ml : language) {
                if (!languages.contains(ml)) {
                    markDirty();
                    languages.add(ml);
                    // Taking a re-added entry off the removal list keeps it from appearing twice
                    // in the list saveData builds.
                    if (removedLanguages.contains(ml)) {
                        removedLanguages.remove(ml);
                    }
                }
            }
            languageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRightTvClick() {
        saveData();
    }

    @Override
    public void setupListeners() {
        tvAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanguageSearchFragmentViews fragment = new LanguageSearchFragmentViews();
                pageTransitionHide(fragment);
            }
        });

    }

    @Override
    public void setupData() {
        Bundle extras = getArguments();
        // Fills languages with clones of the passed entries rather than with the entries
        // themselves.
        ArrayList<FreelancerLanguages> tempLanguages = extras.getParcelableArrayList("EXTRA_LANGUAGE_BEAN_LIST");
        for (FreelancerLanguages p : tempLanguages) {
            languages.add((FreelancerLanguages) p.clone());
        }
        currentMode = extras.getInt("EXTRA_PAGE_MODE");
        LogUtils.logInfo("languageList-->", languages.toString());
    }

    @Override
    public void setupState() {
        // The fragment is passed for both listener roles it implements, ItemClickListener for row
        // removal and DragStartListener for drags.
        languageAdapter = new EditLanguageAdapter(languages, activity, this, this);
        recyclerView.setAdapter(languageAdapter);

        MoveListener moveListener = new MoveListener() {

            @Override
            public void onItemMoved(int fromPositon, int targetPosition) {
                // Swapping keeps languages in the on-screen order that saveData sends; for
                // example, dragging row 2 onto row 1 swaps those two entries.
                Collections.swap(languages, fromPositon, targetPosition);
                languageAdapter.notifyItemMoved(fromPositon, targetPosition);
            }
        };

        ItemMoveCallback callback = new ItemMoveCallback(moveListener);
        // startDrag uses this field, so it stays null until setupState has run.
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void saveData() {

        // Builds the request list from kept entries followed by removed ones; two kept and one
        // deleted language give three entries. With both lists empty no request is made.
        ArrayList<FreelancerLanguages> tempLanguages = new ArrayList<FreelancerLanguages>();
        tempLanguages.addAll(languages);
        tempLanguages.addAll(removedLanguages);
        if (tempLanguages.size() == 0) return;

        OtherStrenghBean otherStrenghBean = new OtherStrenghBean();

        // The user id is stored as a string; Integer.parseInt throws NumberFormatException if it
        // is not a number.
        otherStrenghBean.setProfileId(Integer.parseInt(BaseApplication.getInstance().getUserId2()));

        otherStrenghBean.setFreelancerLanguages(tempLanguages);

        showLoading();
        ApiClient.post(activity, ApiConfig.BASE_URL + "api/contractor/OtherStrengths", otherStrenghBean, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();

                OtherStrenghBean bean = new Gson().fromJson(response, OtherStrenghBean.class);

                if (bean.isResponseSuccess()) {
                    // languages now points to the server's list, which returnResult passes back
                    // before the page is popped.
                    languages = bean.getFreelancerLanguages();
                    returnResult();
                    activity.getSupportFragmentManager().popBackStackImmediate();
                    Toast.makeText(activity, R.string.language_save, Toast.LENGTH_SHORT).show();
                } else if (bean.isResponseError()) {
                    // A response that is neither success nor error shows nothing, and a network
                    // error only hides the loading indicator.
                    Toast.makeText(activity, StringUtils.trimOrEmpty(bean.getResponseMessage()), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean isValid() {
        return isDirty;
    }

    public void returnResult() {
        Bundle args = new Bundle();
        // Flag 11 goes under EXTRA_FROM_FLAG with the list; the license page uses 6 and the links
        // page 256 under the same key.
        args.putInt("EXTRA_FROM_FLAG", 11);
        args.putParcelableArrayList("EXTRA_LANGUAGE_BEAN_LIST", languages);
        setResult(args);
    }
}
