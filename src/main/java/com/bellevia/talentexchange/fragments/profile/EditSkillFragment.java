/*
 * Lets the user edit a list of skills passed in the fragment arguments and save it to the server.
 * setupData clones the incoming beans into skills, and setupState binds them to a RecyclerView
 * whose rows can be dragged to reorder. The add button opens a search page whose chosen skill
 * comes back through onFragmentResult. A row click asks for confirmation and then removes the row.
 * saveData posts the remaining skills together with the removed ones, and a successful reply
 * replaces skills with the server's list, hands it back through returnResult and pops the back
 * stack.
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
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.adapters.EditSkillAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.listeners.DragStartListener;
import com.bellevia.talentexchange.common.listeners.ItemClickListener;
import com.bellevia.talentexchange.common.listeners.ItemMoveCallback;
import com.bellevia.talentexchange.common.listeners.MoveListener;
import com.bellevia.talentexchange.common.models.FocusAreas;
import com.bellevia.talentexchange.common.models.profile.SkillBean;
import com.bellevia.talentexchange.common.models.profile.SkillResponseBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.PriceDividerItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

public class EditSkillFragment extends AbstractResumeEditFragment implements ItemClickListener, DragStartListener {

    private TextView addButton;
    private RecyclerView recyclerView;
    /**
     * Working list shared with the adapter; reordering and removal change it in place, and
     * saveData sends it in its current order.
     */
    private ArrayList<SkillBean> skills  = new ArrayList<>();
    /**
     * Holds removed beans marked with row state 3 until the next save, when they are sent after
     * the kept skills.
     */
    private ArrayList<SkillBean> removedSkills = new ArrayList<>();

    private EditSkillAdapter skillAdapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Only ever set to true, through markDirty; isValid returns it, so after any change a back
     * press asks before leaving.
     */
    private boolean isDirty;
    private FocusAreas focusArea;

    /**
     * The save action is updated on every change, so removing the last skill or adding the first
     * one updates it.
     */
    private void markDirty() {
        this.isDirty = true;
        updateSaveEnabled();
    }

    @Override
    public void onItemClick(final int position) {

        // The row position is captured at click time and read only after the user confirms.
        DialogUtils.showConfirmDialog("", getResources().getString(R.string.remove_this_skill), activity,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        markDirty();
                        SkillBean currentBean = skills.get(position);
                        // skills that are new and unsaved are simply dropped, the rest are sent as deleted
                        if (!(currentBean.getId() == 0 && currentBean.getRowState() == 1)) {
                            currentBean.setRowState(3);
                            //add to return bean
                            removedSkills.add(currentBean);
                        }
                        // notifyDataSetChanged redraws the whole list, so rows after the removed
                        // one show their new positions.
                        skills.remove(position);
                        skillAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {

        // The page is marked dirty as soon as a drag starts, even if the row is dropped back where
        // it began.
        markDirty();
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void applyMode(int currentMode) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_skill;
    }

    @Override
    public String[] getPageTitles() {
        return activity.getResources().getStringArray(R.array.a_skill);
    }

    @Override
    public void setupViews() {
        addButton = (TextView) contentView.findViewById(R.id.tv_add_new);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new PriceDividerItemDecoration(activity,
                PriceDividerItemDecoration.VERTICAL_LIST));
    }

    @Override
    public boolean onBackPress() {

        // Consumes the back press only when something changed, after asking whether to leave.
        if(isValid()) {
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
        } else {
            SkillBean skill = bundle.getParcelable("EXTRA_SELECTED_SKILL");
            // contains relies on SkillBean equality, so picking a skill already in the list
            // neither adds it again nor marks the page dirty.
            if(!skills.contains(skill)) {
                skills.add(skill);
                skillAdapter.notifyDataSetChanged();
                markDirty();
            }

        }
    }

    @Override
    public void onRightTvClick() {
        saveData();
    }

    @Override
    public void setupListeners() {

        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The focus area from the arguments is forwarded to the search page, and its
                // chosen skill comes back here under EXTRA_SELECTED_SKILL.
                SearchSkillFragment searchSkillFragment = new SearchSkillFragmentViews();
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_FOCUS_BEAN", focusArea);
                searchSkillFragment.setArguments(bundle);
                pageTransitionHide(searchSkillFragment);
            }
        });
    }

    @Override
    public void setupData() {
        Bundle bundle = getArguments();
        // Input skills arrive under EXTRA_LANGUAGE_BEAN_LIST, the same key returnResult uses to
        // hand the saved list back; a missing list leaves skills empty.
        ArrayList<SkillBean> skillBeanArrayList = bundle.getParcelableArrayList("EXTRA_LANGUAGE_BEAN_LIST");
        this.focusArea = (FocusAreas) bundle.getSerializable("EXTRA_FOCUS_BEAN");
        if (skillBeanArrayList != null) {
            for (SkillBean skill : skillBeanArrayList) {
                // Each bean is cloned before it is edited, so setRowState(3) on removal acts on
                // the copy held in skills.
                this.skills.add((SkillBean) skill.clone());
            }
        }
        currentMode = bundle.getInt("EXTRA_PAGE_MODE");
    }

    @Override
    public void setupState() {
        // The fragment is passed twice, as the row click listener and as the drag start listener.
        skillAdapter = new EditSkillAdapter(skills, activity, this, this);
        recyclerView.setAdapter(skillAdapter);
        MoveListener moveListener = new MoveListener() {
            @Override
            public void onItemMoved(int from, int to) {
                // Each reported move swaps the two positions in skills, so the list order that
                // saveData sends matches the order on screen.
                Collections.swap(skills, from, to);
                skillAdapter.notifyItemMoved(from, to);
            }
        };
        ItemMoveCallback callback = new ItemMoveCallback(moveListener);
        itemTouchHelper = new ItemTouchHelper(callback);
        // setupState needs recyclerView, which setupViews looks up.
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void saveData() {

        // Kept skills come first and removed ones follow in the posted array.
        ArrayList<SkillBean> newSkills = new ArrayList<>();
        newSkills.addAll(skills);
        newSkills.addAll(removedSkills);

        // Example: adding a skill and then removing it before saving leaves both lists empty, so
        // no request is made and the page stays open.
        if (newSkills.size() == 0) {
            return;
        }

        JSONArray jsonArray = null;

        // ArrayList.toString wraps the elements' toString results in brackets, separated by
        // commas; parsing that as a JSONArray depends on each SkillBean's toString output.
        String json = newSkills.toString();

        try {
            jsonArray = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showLoading();

        ApiClient.post(activity, ApiConfig.BASE_URL + "api/contractor/Skills", jsonArray, new ResponseCallback() {

            @Override
            public void onResponse(String response) {

                try {
                    // The reply is read as a list of SkillResponseBean, and only its first element
                    // decides success or error.
                    Type listType = new TypeToken<ArrayList<SkillResponseBean>>(){}.getType();
                    ArrayList<SkillResponseBean> summary = new Gson().fromJson(response, listType);
                    if( summary != null && summary.size() > 0) {
                        if(summary.get(0).isResponseSuccess())
                        {
                            // The server's list replaces the local one before returnResult, so the
                            // caller receives what the server stored, not the local edits.
                            skills = summary.get(0).getSkills();
                            returnResult();
                            activity.getSupportFragmentManager().popBackStackImmediate();
                            Toast.makeText(activity, R.string.skills_saved, Toast.LENGTH_SHORT).show();
                        }
                        else if(summary.get(0).isResponseError()) {
                            // The server's message is trimmed, with empty text used when it has
                            // none.
                            Toast.makeText(activity, StringUtils.trimOrEmpty(summary.get(0).getResponseMessage()), Toast.LENGTH_SHORT).show();
                            hideLoading();
                        }
                    }
                }
                catch (JsonSyntaxException e) {
                    // A reply that cannot be parsed shows no message; the loading state is hidden
                    // below and the page stays open.
                    e.printStackTrace();
                }
                hideLoading();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

                // Network errors only hide the loading state; local edits are kept so the user can
                // save again.
                hideLoading();
            }
        });
    }

    @Override
    public boolean isValid() {
        return this.isDirty;
    }

    /**
     * Flag 22 together with the skill list under EXTRA_LANGUAGE_BEAN_LIST is what the receiving
     * page gets back.
     */
    public void returnResult() {
        Bundle bundle = new Bundle();
        //return bean
        bundle.putInt("EXTRA_FROM_FLAG", 22);
        bundle.putParcelableArrayList("EXTRA_LANGUAGE_BEAN_LIST", this.skills);
        setResult(bundle);
    }
}
