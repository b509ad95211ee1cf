/*
 * Second step of profile creation: the user builds a list of skills that is read from, and written
 * back to, a profile cached as JSON. loadFromCache fills two lists from the cached profile. skills
 * holds every skill, including ones marked with row state 3, and selectedSkills holds only the
 * skills shown in the list. A skill picked on the search screen comes back through
 * onFragmentResult, and a long press removes one after the user confirms. saveToCache writes
 * skills back before the next step opens, on back press and on a drawer click, and it relies on
 * loadFromCache having set profile and profileResponse.
 */
package com.bellevia.talentexchange.fragments.CreateProfile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.SkillAdapter;
import com.bellevia.talentexchange.common.config.ProfilePrefs;
import com.bellevia.talentexchange.common.models.profile.ProfileBean;
import com.bellevia.talentexchange.common.models.profile.ProfileResponseBean;
import com.bellevia.talentexchange.common.models.profile.SkillBean;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.ListViewForScrollView;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.fragments.profile.SearchSkillFragmentViews;

import java.util.ArrayList;
import java.util.Iterator;

public class SkillsStepFragment extends ToolbarFragment {
    /**
     * Inner profile of profileResponse; its skill list is what saveToCache replaces.
     */
    private ProfileBean profile;
    /**
     * Whole cached object; saveToCache serializes all of it back under the same key.
     */
    private ProfileResponseBean profileResponse;
    private ListViewForScrollView skillsListView;
    private TextView addSkillButton;
    private Button nextButton;
    private View rootView;
    private TextView emptyView;
    private SkillAdapter skillAdapter;
    private final int stepCount = 2;
    /**
     * Every skill in the profile, including those with row state 3, because that state is how a
     * removal of a skill with an id reaches the saved profile.
     */
    private ArrayList<SkillBean> skills = new ArrayList();
    /**
     * Only the skills shown in the list, so list positions index this list; each entry added here
     * is also added to skills.
     */
    private ArrayList<SkillBean> selectedSkills = new ArrayList();

    @Override
    public void onFragmentResult(Bundle bundle) {
        super.onFragmentResult(bundle);

        // A bundle carries the picked skill; with no bundle, both lists are rebuilt from the cache
        // instead.
        if (bundle != null) {
            handleSkillResult(bundle);

        }else {
            loadFromCache();
        }
    }

    private void handleSkillResult(Bundle bundle) {
        if (bundle != null) {
            SkillBean skillBean = bundle.getParcelable("EXTRA_SELECTED_SKILL");
            // contains uses SkillBean equality against skills, which also holds row-state-3
            // entries, so a skill already there, even one marked removed, is not added again.
            if (!skills.contains(skillBean)) {
                skills.add(skillBean);
                selectedSkills.add(skillBean);
                // The same bean object sits in both lists, so setting row state 1 here is seen
                // through either list.
                skillBean.setRowState(1);
                refreshSkillList(selectedSkills);
            }
        }
    }

    private void refreshSkillList(ArrayList<SkillBean> skillBeans) {
        skillAdapter.setSkills(skillBeans);
        // After the adapter gets new data, the height FormatUtils computes for the list view is
        // set on it, so the view's size follows its new rows.
        int height = FormatUtils.getListViewHeight(skillsListView);
        FormatUtils.setListViewHeight(skillsListView, height);
    }

    private class NextStepClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The edited skills are written to the cache before the next step is shown.
            saveToCache();
            CreateProfileStepThreeFragment stepThreeFragment = new CreateProfileStepThreeFragment();
            pageTransitionHide(stepThreeFragment);
        }
    }

    private class AddSkillClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            SearchSkillFragmentViews searchSkillFragment = new SearchSkillFragmentViews();
            pageTransitionHide(searchSkillFragment);
        }
    }

    private class RemoveSkillListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            // The dialog does not block; the removal runs only when the user confirms, after this
            // method has already returned.
            DialogUtils.showConfirmDialog("", getResources().getString(R.string.remove_this_skill), activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (profile != null && skills != null && skills.size() > 0) {
                        // Skills without an id were added locally and are dropped outright
                        if (selectedSkills.get(position).getId()==0){
                            // Such a skill is found in skills by name and only the first match is
                            // removed, so no row-state-3 entry stays behind for it.
                            Iterator<SkillBean> iterator = skills.iterator();
                            while (iterator.hasNext()){
                                SkillBean temp = iterator.next();
                                if (temp.getName().equals(selectedSkills.get(position).getName())){
                                    iterator.remove();
                                    break;
                                }
                            }
                            selectedSkills.remove(position);
                        }else {
                            // A skill with an id stays in skills and is only marked, so the saved
                            // profile still carries it.
                            removeSkill(position);
                        }

                        // Same adapter and height refresh as refreshSkillList, applied to the
                        // shortened list.
                        skillAdapter.setSkills(selectedSkills);
                        int height = FormatUtils.getListViewHeight(skillsListView);
                        FormatUtils.setListViewHeight(skillsListView, height);
                    }
                }
            });

            // Returning false leaves the long press unconsumed.
            return false;
        }
    }

    /** Marks the skill at the given position as removed (row state 3) and hides it from the list. */
    public void removeSkill(int position) {
        // Every entry in skills with the shown skill's id gets row state 3, so duplicates of one
        // id are all marked; only selectedSkills loses the row.
        for (SkillBean skillBean: skills) {
            if (skillBean.getId() == selectedSkills.get(position).getId()) {
                skillBean.setRowState(3);
            }
        }
        selectedSkills.remove(position);
    }

    @Override
    public boolean onBackPress() {
        saveToCache();
        Utility.hideKeyboard(rootView);
        // Saving comes first, so the popped screens see the edits in the cache; returning true
        // reports the back press as handled.
        activity.getSupportFragmentManager().popBackStackImmediate();
        return true;
    }

    @Override
    public boolean onNavigationDrawerClickEvent(int position) {
        saveToCache();
        Utility.hideKeyboard(rootView);
        activity.getSupportFragmentManager().popBackStackImmediate();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setToolbarTitle("Create Your Profile");
        rootView = inflater.inflate(R.layout.fragment_create_profile_step_two, container, false);
        // Views and adapter must exist before loadFromCache, because refreshSkillList uses
        // skillAdapter and skillsListView.
        bindViews();
        loadFromCache();
        return rootView;
    }


    /** Loads the cached profile and fills the skill lists from it. */
    private void loadFromCache() {
        // With no cached profile, both lists and profile keep their previous values.
        if (ACacheHelper.hasCache(activity,ProfilePrefs.profileKey)) {
            String profileJson = ACacheHelper.getJsonFromCache(activity, ProfilePrefs.profileKey,true);
            profileResponse = new Gson().fromJson(profileJson, ProfileResponseBean.class);

            if (profileResponse != null) {
                profile = profileResponse.getProfile();
                ArrayList<SkillBean> skillBeans = profile.getSkills();
                // Both lists are emptied before refilling, so reloading after onFragmentResult
                // does not duplicate entries.
                selectedSkills.clear();
                skills.clear();
                // When the cached profile has no skills, the adapter is not given new data here.
                if (skillBeans != null && skillBeans.size() > 0) {
                    skills.addAll(skillBeans);
                    for (SkillBean bean: skillBeans) {
                        // Row-state-3 skills stay in skills so they are saved again, but they are
                        // not shown.
                        if (bean.getRowState()!=3){
                            selectedSkills.add(bean);
                        }
                    }
                    refreshSkillList(selectedSkills);
                }
            }
        }
    }

    /** Binds the views, the adapter and the click listeners. */
    private void bindViews() {
        addSkillButton = (TextView) rootView.findViewById(R.id.rtv_add_skill);
        skillsListView = (ListViewForScrollView) rootView.findViewById(R.id.lv_skills);
        emptyView = (TextView) rootView.findViewById(R.id.tv_d_skill);
        nextButton = (Button) rootView.findViewById(R.id.next_btn);
        // The empty view appears whenever the adapter has no rows.
        skillsListView.setEmptyView(emptyView);
        skillAdapter = new SkillAdapter(activity);
        skillsListView.setAdapter(skillAdapter);
        skillsListView.setOnItemLongClickListener(new RemoveSkillListener());
        addSkillButton.setOnClickListener(new AddSkillClickListener());
        nextButton.setOnClickListener(new NextStepClickListener());

        TextView stepTitleTextView = (TextView) rootView.findViewById(R.id.step_two_title);
        try {
            // Authorized accounts see four steps and others three; if the account lookup throws
            // NullPointerException, the title falls back to four.
            boolean isAuth = BaseApplication.getInstance().getAccount().isAuthorize();
            stepTitleTextView.setText(isAuth ? "Step 2 of 4" : "Step 2 of 3");
        } catch (NullPointerException e) {
            stepTitleTextView.setText("Step 2 of 4");
        }
    }

    /** Writes the edited skills back into the cached profile. */
    private void saveToCache() {
        // Requires profile, which only the cache load in loadFromCache sets.
        if (profile.getSkills() != null) {
            profile.getSkills().clear();
            profile.setSkills(skills);
        } else {
            // With no list on the profile, a new list is set and receives every entry of skills,
            // including the marked ones.
            ArrayList<SkillBean> skills = new ArrayList<>();
            profile.setSkills(skills);
            profile.getSkills().addAll(this.skills);
        }
        // The whole response is serialized, so its other fields are written back with the new
        // skill list.
        ACacheHelper.setJsonToCache(activity, ProfilePrefs.profileKey, new Gson().toJson(profileResponse));
    }
}
