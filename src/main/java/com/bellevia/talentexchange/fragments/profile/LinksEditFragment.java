/*
 * Edits, adds or removes a single link and saves each change straight to the OtherStrengths
 * endpoint. setupData reads the mode and the link, and setupState shows its URL in both the
 * read-only label and the input. saveData, or a confirmed removal, builds a one-entry request with
 * buildRequest and posts it through submit. The saving flag stays set while a request is pending;
 * on success the page closes and the server's list is kept in links, which onDestroyView returns
 * under flag 256. Comparing the trimmed input with originalUrl decides whether back asks for
 * confirmation.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.BaseWebViewActivity;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.profile.LinksAndUrls;
import com.bellevia.talentexchange.common.models.profile.OtherStrenghBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LinksEditFragment extends AbstractResumeEditFragment {
    private TextView urlLabel;
    private EditText urlInput;
    private Button removeButton;
    private ArrayList<LinksAndUrls> links = new ArrayList<>();
    /**
     * Set only after a successful response; without it onDestroyView sends an empty bundle.
     */
    private boolean saved = false;
    private LinksAndUrls currentLink;
    /**
     * Trimmed URL as loaded, the baseline for isValid; it stays empty when no link was passed.
     */
    private String originalUrl = "";
    /**
     * True from the start of saveData until the response or error arrives.
     */
    private boolean saving;
    /**
     * Used in the response callbacks and in isValid to ask whether the fragment is still attached.
     */
    private LinksEditFragment selfFragment;

    @SuppressLint("ValidFragment")
    public LinksEditFragment(AppCompatActivity hostActivity) {
        this.selfFragment = this;
    }

    public LinksEditFragment() {
        this.selfFragment = this;
    }

    /**
     * Builds a one-entry request from the input. Mode 1 sends id 0 with the logged-in user's
     * profile id, while any other mode copies id and profile id from currentLink and so needs a
     * link in the arguments. rowState is whatever mode the caller passes, such as finishMode on
     * removal.
     */
    private OtherStrenghBean buildRequest(int rowState) {
        int profileId;
        LinksAndUrls link = new LinksAndUrls();
        if (currentMode == 1) {
            link.setId(0);
            profileId = Integer.parseInt(BaseApplication.getInstance().getUserId2());
        } else {
            link.setId(currentLink.getId());
            profileId = currentLink.getProfileId();
        }
        link.setProfileId(profileId);
        link.setUrl(urlInput.getText().toString());
        link.setRowState(rowState);

        ArrayList<LinksAndUrls> linksArrayList = new ArrayList<>();
        linksArrayList.add(link);

        OtherStrenghBean otherStrenghBean = new OtherStrenghBean();
        // The outer profile id always comes from the logged-in user, even when the link's own
        // profile id was copied from currentLink.
        otherStrenghBean.setProfileId(Integer.parseInt(BaseApplication.getInstance().getUserId2()));
        otherStrenghBean.setLinksAndUrls(linksArrayList);
        return otherStrenghBean;
    }

    private void submit(OtherStrenghBean otherStrenghBean) {

        JSONObject json;
        Gson gson = new Gson();
        try {
            // Gson output is parsed again into a JSONObject for ApiClient.post; a JSONException is
            // logged and json is set to null.
            json = new JSONObject(gson.toJson(otherStrenghBean));
        } catch (JSONException e) {
            LogUtils.logException("", e);
            json = null;
        }
        ApiClient.post(activity, ApiConfig.BASE_URL + "api/contractor/OtherStrengths", json, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Views are touched only while the fragment is attached. After an error an existing
                // link goes back to confirmMode, the editing state that shows the remove button.
                saving = false;
                if (selfFragment.isAdded()) {
                    if (currentMode != 1) {
                        currentMode = confirmMode;
                    }
                    applyMode(currentMode);
                    hideLoading();
                }
            }

            @Override
            public void onResponse(String response) {
                // A response that arrives after the fragment has detached is dropped without being
                // read.
                if (selfFragment.isAdded()) {
                    saving = false;
                    OtherStrenghBean bean = new Gson().fromJson(response, OtherStrenghBean.class);
                    if (bean.isResponseSuccess()) {

                        onSaved();
                        closePage();
                        Toast.makeText(activity, activity.getResources().getString(R.string.links_urls_service_success), Toast.LENGTH_SHORT).show();
                        links = bean.getLinksAndUrls();
                        saved = true;
                    } else {
                        // Any non-success response shows the generic failure message, not the
                        // server's text.
                        Toast.makeText(activity, activity.getResources().getString(R.string.links_urls_service_failure), Toast.LENGTH_SHORT).show();
                    }
                    hideLoading();
                }
            }
        });
    }

    private void setInputEnabled(boolean isEnabled) {
        urlInput.setEnabled(isEnabled);
    }

    private boolean canSubmit() {
        return true;
    }

    @Override
    public void applyMode(int currentModeSignal) {
        if (currentModeSignal == initialMode) {
            // In initialMode the label is orange and read-only, and tapping it opens the link;
            // other modes show the editable input.
            urlLabel.setTextColor(activity.getResources().getColor(R.color.orange));
            urlLabel.setVisibility(View.VISIBLE);
            urlInput.setVisibility(View.GONE);
            setInputEnabled(false);
        } else {
            urlLabel.setVisibility(View.GONE);
            urlInput.setVisibility(View.VISIBLE);
            setInputEnabled(true);
        }
        // The remove button shows only in confirmMode.
        if (currentModeSignal == confirmMode) {
            removeButton.setVisibility(View.VISIBLE);
        } else {
            removeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_profile_links_urls;
    }

    @Override
    public String[] getPageTitles() {
        return getResources().getStringArray(R.array.links_page_status);
    }

    @Override
    public void setupViews() {
        urlLabel = (TextView) contentView.findViewById(R.id.tv_links_content);
        urlInput = (EditText) contentView.findViewById(R.id.et_links_content);
        removeButton = (Button) contentView.findViewById(R.id.edit_exp_remove_links);
    }

    @Override
    public boolean onBackPress() {
        if (isValid()) {
            askBeforeLeaving();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Bundle args = new Bundle();
        if (saved) {
            args.putInt("EXTRA_FROM_FLAG", 256);
            args.putParcelableArrayList("EXTRA_SECURITY_BEAN_LIST", links);
        }
        setResult(args);
        Utility.hideKeyboard(contentView);
    }

    @Override
    public void setupListeners() {
        // The label opens the link in the in-app web view, and the watcher keeps the label text in
        // step with the input.
        urlLabel.setOnClickListener(openLinkListener);
        urlInput.addTextChangedListener(urlWatcher);
        removeButton.setOnClickListener(new RemoveClickListener());
    }

    @Override
    public void setupData() {
        Bundle extras = getArguments();
        currentMode = extras.getInt("EXTRA_PAGE_MODE");
        // Null for a new link; buildRequest reads it only when the mode is not 1.
        currentLink = getArguments().getParcelable("extra_security_bean");
    }

    @Override
    public void setupState() {
        if (currentLink != null) {
            // Kept trimmed so isValid ignores surrounding spaces: an original "abc" and an input "
            // abc " count as unchanged.
            originalUrl = StringUtils.trimOrEmpty(currentLink.getUrl());
            urlLabel.setText(currentLink.getUrl());
            urlInput.setText(currentLink.getUrl());
        }
    }

    @Override
    public void saveData() {
        // A call made while a request is pending only calls enterEditMode.
        // With no network, the loading indicator is hidden and saving is cleared.
        if (!saving) {
            // canSubmit always returns true, so this never returns early.
            if (currentMode != finishMode && !canSubmit()) {
                return;
            }
            saving = true;
            showLoading();
            if (InputValidator.checkNetwork(activity)) {
                // saving stays set until the response arrives
                submit(buildRequest(currentMode));
                return;
            } else {
                hideLoading();
            }
        } else {
            enterEditMode();
            return;
        }
        // Reached only after the no-network branch, which leaves the page ready for another try.
        saving = false;
    }

    @Override
    public boolean isValid() {
        // Dirty when the trimmed input differs from originalUrl, and only while the fragment is
        // attached.
        return !originalUrl.equals(StringUtils.trimOrEmpty(urlInput.getText().toString())) && selfFragment.isAdded();
    }

    public void onSaved() {

    }

    private TextWatcher urlWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // Copies the text into the label, so read-only mode and a tap on the label both use
            // the latest input.
            urlLabel.setText(urlInput.getText().toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            updateSaveEnabled();
        }
    };

    private View.OnClickListener openLinkListener = new View.OnClickListener() {
        public void onClick(View v) {
            String url = StringUtils.trimOrEmpty(urlLabel.getText().toString());
            if (!url.startsWith("https://") && !url.startsWith("http://")) {
                url = "http://" + url;
            }
            Intent intent = new Intent(activity, BaseWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("ssh", true);
            startActivity(intent);
        }
    };

    private class RemoveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            DialogUtils.showConfirmDialog("", getResources().getString(R.string.remove_profile_item), activity, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // finishMode (3) is sent as the row state for removal. saving is cleared so
                    // the request is not skipped.
                    int previousMode = currentMode;
                    currentMode = finishMode;
                    saving = false;
                    saveData();
                    // When a request was posted, buildRequest already read finishMode inside
                    // saveData, so restoring the previous mode does not change what was sent;
                    // callbacks that run later read the restored mode.
                    currentMode = previousMode;
                }
            });
        }
    }
}
