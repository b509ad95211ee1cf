/*
 * Lets the user pick skills for one focus area and saves the changes to the contractor's skill
 * list. loadSkills sends two GET requests, one for the focus-area skills and one for the
 * contractor's own skills. onSkillsLoaded records each arrival in loadMask and builds the
 * checkable flow view, with owned skills marked, only once both lists are in. The add button runs
 * saveSkills, which compares the view's check state against ownedSkills by the same index as
 * areaSkills, posts the difference, and on success calls loadSkills again to rebuild the view.
 */
package com.bellevia.talentexchange.fragments.focusareas;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.SkillFlowAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.profile.SkillBean;
import com.bellevia.talentexchange.common.models.profile.SkillResponseBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.flowview.FlowView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AddSkillsFragment extends BaseLayoutFragment {

    private TextView standoutText, contentText;
    private FlowView skillsView;
    private Button addButton;

    /**
     * areaSkills backs the flow view adapter; ownedSkills is the server's current list for this
     * contractor and is the baseline that saveSkills compares against.
     */
    private ArrayList<SkillBean> areaSkills = new ArrayList<>();
    private ArrayList<SkillBean> ownedSkills = new ArrayList<>();

    /**
     * Bit set of the requests that have completed successfully: bit 1 for the focus-area list and
     * bit 2 for the owned list, so 3 means both are in.
     */
    private int loadMask = 0;

    /**
     * focusId fills the skills URL in loadSkills, and value is substituted into the intro text in
     * initViews.
     */
    public static AddSkillsFragment newInstance(int id, String value) {
        AddSkillsFragment fragment = new AddSkillsFragment();
        Bundle args = new Bundle();
        args.putInt("focusId", id);
        args.putString("value", value);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * requestCode 1 is the focus-area skill list, stored in areaSkills. requestCode 2 is the
     * contractor skill list, stored in ownedSkills. For requestCode 1, a null or empty list
     * keeps the previous contents.
     */
    private void onSkillsLoaded(SkillResponseBean data, int requestCode) {
        ArrayList<SkillBean> skills = data.getSkills();
        switch (requestCode) {
            case 1:
                if ((skills != null) && (skills.size() > 0)) {
                    areaSkills = skills;
                }
                break;
            case 2:
                ownedSkills = (skills != null) ? skills : new ArrayList<SkillBean>();

                break;
        }

        // Requests can finish in either order, so each ORs in its code; e.g. 2 arrives first
        // giving 2, then 1 gives 3 and the view is built. If either request fails or returns an
        // error, the mask does not reach 3 and the view is not built for that load.
        loadMask |= requestCode;
        if (loadMask == 3) {
            hideLoading();
            // Reset so the next loadSkills cycle starts from zero.
            loadMask = 0;
            // Each owned skill found in areaSkills, matched by SkillBean equality through contains
            // and indexOf, gets row state 1 and the owned entry's id.
            for (SkillBean item : ownedSkills) {
                if (areaSkills.contains(item)) {
                    areaSkills.get(areaSkills.indexOf(item)).setRowState(1);
                    areaSkills.get(areaSkills.indexOf(item)).setId(item.getId());
                }
            }

            SkillFlowAdapter adapter = new SkillFlowAdapter(activity, areaSkills);
            skillsView.setAdapter(adapter);
        }
    }

    private void loadSkills() {
        // The focus id from the arguments replaces the {focusareaid} placeholder, and the type
        // query is appended.
        String summaryUrl = ApiConfig.FOCUS_AREA_SKILLS_URL_TEMPLATE.replace("{focusareaid}", String.valueOf(getArguments().getInt("focusId")));
        summaryUrl += "?type=displayrecord";
        String ownedSkillsUrl = ApiConfig.BASE_URL + "api/contractor/Skills";
        // Cleared before both requests go out so bits left by an earlier, incomplete load cannot
        // make one response count as two.
        loadMask = 0;
        for (int i = 1; i < 3; i++) {
            // Copied into a final local so each anonymous callback keeps its own code, 1 or 2.
            final int requestCode = i;

            String url = (i == 1) ? summaryUrl : ownedSkillsUrl;
            showLoading();
            ApiClient.get(this.activity, url, new ResponseCallback() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoading();
                }

                @Override
                public void onResponse(String response) {
                    Gson gson = new Gson();
                    SkillResponseBean data = gson.fromJson(response, SkillResponseBean.class);
                    // A response that is neither success nor error is ignored, leaving the mask
                    // unchanged.
                    if (data.isResponseSuccess()) {
                        onSkillsLoaded(data, requestCode);
                    } else if (data.isResponseError()) {
                        Toast.makeText(activity, StringUtils.trimOrEmpty(data.getResponseMessage()), Toast.LENGTH_LONG).show();
                        hideLoading();
                    }
                }
            });
        }
    }

    /**
     * A checked skill not yet owned goes in with row state 1, an unchecked skill that is owned
     * goes in with row state 3, and each owned skill not already listed goes in with row state 0,
     * all stamped with the user's profile id. For example, with areaSkills A, B, C, owned B, C and
     * A, B checked, the list is A(1), C(3), B(0).
     */
    private void saveSkills() {
        ArrayList<SkillBean> submitSkills = new ArrayList<>();

        for (int i = 0; i < areaSkills.size(); i++) {
            if (skillsView.isCheck(i)) {
                if (!ownedSkills.contains(areaSkills.get(i))) {
                    areaSkills.get(i).setRowState(1);
                    areaSkills.get(i).setProfileId(Integer.parseInt(BaseApplication.getInstance().getUserId2()));
                    submitSkills.add(areaSkills.get(i));
                }
            } else {
                //Cancel
                if (ownedSkills.contains(areaSkills.get(i))) {
                    areaSkills.get(i).setRowState(3);
                    areaSkills.get(i).setProfileId(Integer.parseInt(BaseApplication.getInstance().getUserId2()));
                    submitSkills.add(areaSkills.get(i));
                }
            }
        }
        for (SkillBean item : ownedSkills) {
            if (!submitSkills.contains(item)) {
                item.setRowState(0);
                item.setProfileId(Integer.parseInt(BaseApplication.getInstance().getUserId2()));
                submitSkills.add(item);
            }
        }

        // The list can only be empty when nothing is owned and nothing new is checked, in which
        // case no request is made.
        if (submitSkills.size() == 0) {
            return;
        }

        JSONArray array = null;
        // The JSON array is built from the list's string form; if parsing fails the exception is
        // logged and array is still null when the post is made.
        String json = submitSkills.toString();
        try {
            // convert the json string to json array;
            array = new JSONArray(json);
        } catch (JSONException e) {
            LogUtils.logException("FocusAreasAddSkillFragment", e);
        }


        showLoading();
        ApiClient.post(activity, ApiConfig.BASE_URL + "api/contractor/Skills", array, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                try {
                    // The save endpoint answers with an array, so the TypeToken gives Gson the
                    // generic list type; only the first element's status is checked.
                    Type type = new TypeToken<ArrayList<SkillResponseBean>>() {
                    }.getType();
                    Gson gson = new Gson();

                    ArrayList<SkillResponseBean> data = gson.fromJson(response, type);

                    if (data != null && data.size() > 0) {
                        // On success loading stays shown, since the reload in loadSkills hides it
                        // once both lists arrive.
                        if (data.get(0).isResponseSuccess()) {
                            //get the updated skills
                            loadSkills();
                            Toast.makeText(activity, getText(R.string.skills_saved), Toast.LENGTH_LONG).show();
                        } else if (data.get(0).isResponseError()) {
                            Toast.makeText(activity, StringUtils.trimOrEmpty(data.get(0).getResponseMessage()), Toast.LENGTH_LONG).show();
                            hideLoading();
                        }
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_focusareas_follow;
    }

    @Override
    protected void initViews() {
        // Runs from onActivityCreated, after rootView has been inflated from the layout returned
        // by getLayoutResId.
        standoutText = (TextView) rootView.findViewById(R.id.tv_standout);
        contentText = (TextView) rootView.findViewById(R.id.tv_content);

        skillsView = (FlowView) rootView.findViewById(R.id.fw_skills);

        addButton = (Button) rootView.findViewById(R.id.btn_add_to_profile);
        addButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveSkills();
                    }
                }
        );

        setToolbarTitle("Add Skills");
        String value = StringUtils.trimOrEmpty(getArguments().getString("value"));
        // {value} in the resource string is replaced with the focus area value passed to
        // newInstance.
        String content = getString(R.string.focus_areas_add_skill_content).replace("{value}", value);
        contentText.setText(content);
        loadSkills();

    }
}
