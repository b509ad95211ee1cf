/*
 * Lets a user give reasons for deleting their account and submit them, then logs the user out.
 * `loadReasons` fetches the reason lists with a GET, and `bindViews` wires ticking rows of the
 * list into `selectedReasons`. A platform picked in a child fragment comes back through
 * `onFragmentResult`, and `onRightTvClick` checks that something was chosen before posting
 * `deleteReasonBean`. A success response shows a dialog whose button clears the session and opens
 * the login screen. `selectedReasons` is handed to `deleteReasonBean` once in `bindViews`; later
 * steps edit that list rather than handing it over again.
 */
package com.bellevia.talentexchange.fragments.account;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.LoginActivity;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.DeleteReasonsAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.DeleteReasonBean;
import com.bellevia.talentexchange.common.models.DeleteReasonsBean;
import com.bellevia.talentexchange.common.models.SelectedReasonBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.BadgeDelegator;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.ToastUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class AccountDeleteReasonFragment extends ToolbarFragment {

    /**
     * These view fields are looked up in `bindViews` from `rootView`, so they are null until
     * `onCreateView` has run.
     */
    private ListView             reasonListView;
    private EditText             otherReasonEdit;
    private View                 rootView;
    private TextView             otherText;
    private TextView             otherPlatformText;
    private TextView             preferText;
    private RelativeLayout       preferSelectLayout;

    /**
     * Read from the "transCode" argument in `onCreateView`, falling back to "0", and set on every
     * delete request.
     */
    private String               transCode;

    /**
     * Number of list rows currently ticked. Zero counts as "no reason chosen" in isNothingSelected.
     */
    public int                   selectedCount = 0;
    /**
     * Created in `bindReasons` only when the response holds more than two reasons.
     */
    DeleteReasonsAdapter reasonsAdapter;
    /**
     * The request body is filled in stages: profile ID, email and the selected list in
     * `bindViews`, the other-platform ID in `onFragmentResult`, and comments in `onRightTvClick`,
     * before it is posted.
     */
    DeleteReasonBean             deleteReasonBean = new DeleteReasonBean();
    /**
     * Replaced by the parsed GET response, whatever its status.
     */
    DeleteReasonsBean            deleteReasonsBean = new DeleteReasonsBean();

    /**
     * Holds one entry per ticked row, plus at most one `platformReason` and at most one
     * `lastReasonEntry`.
     */
    ArrayList<SelectedReasonBean> selectedReasons = new ArrayList();
    /**
     * Entry for the second-to-last reason, added when a platform other than "None" is chosen and
     * kept so the next result can remove it first.
     */
    private SelectedReasonBean platformReason;
    /**
     * Entry for the last reason, appended on submit and kept so a repeated submit replaces it
     * rather than adding a second copy.
     */
    private SelectedReasonBean lastReasonEntry;
    /**
     * Starts empty, so a submit made before a successful load adds no last-reason entry.
     */
    ArrayList<DeleteReasonsBean.DeleteReasons> deleteReasons = new ArrayList();
    ArrayList<DeleteReasonsBean.OtherDeleteReasons> otherDeleteReasons = new ArrayList();

    @SuppressLint("ValidFragment")
    public AccountDeleteReasonFragment(AppCompatActivity appCompatActivity)
    {
    }

    private SelectedReasonBean createSelectedReason(int id, String value)
    {
        SelectedReasonBean bean = new SelectedReasonBean();
        bean.setId(id);
        bean.setValue(value);
        return bean;
    }

    /**
     * Posts the bean to the same path that `loadReasons` reads with GET. Only a response whose
     * status is 1 leads on, to a dialog whose button logs out; any other status, or an error, just
     * hides the loader.
     */
    private void requestDeleteAccount(DeleteReasonBean bean)
    {
        showLoading();
        bean.setTransCode(transCode);
        bean.setIgnoreAuthorization(true);
        Gson gson = new Gson();
        JSONObject requestObject = null;
        try
        {
            // If conversion throws, requestObject stays null and is still passed to post as
            // is.
            requestObject = new JSONObject(gson.toJson(bean));
        }
        catch (JSONException exception)
        {
            LogUtils.logException("AccountDeleteReasonFragment", exception);
        }
        ApiClient.post(activity, ApiConfig.BASE_URL + "api/Contractor/Delete/Reasons", requestObject, new ResponseCallback()
        {
            public void onErrorResponse(VolleyError error)
            {
                AccountDeleteReasonFragment.this.hideLoading();
            }

            public void onResponse(String response)
            {
                AccountDeleteReasonFragment.this.hideLoading();
                if (1 == new Gson().fromJson(response, DeleteReasonBean.class).getResponseStatus())
                {
                    // Checked after `hideLoading`, so the loader is cleared even when the fragment
                    // has been detached; the dialog needs the fragment's resources.
                    if (!AccountDeleteReasonFragment.this.isAdded())
                    {
                        LogUtils.logDebug("AccountDeleteReasonFragment", "Fragment is not added");
                        return;
                    }
                    DialogUtils.showOkOnlyDialog("", activity.getResources().getString(R.string.account_delete_feedback), activity, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            AccountDeleteReasonFragment.this.logoutToLogin();
                        }
                    });
                }
            }
        });
    }

    /**
     * 用获取到的删除原因填充列表，倒数第二项和最后一项显示在下面的文本中。
     */
    private void bindReasons()
    {
        // Needs more than two reasons because the last two are also shown in the text rows below
        // the list; with exactly two, nothing is bound.
        if ((deleteReasonsBean != null) && (deleteReasonsBean.getDeleteReasons() != null) && (deleteReasonsBean.getOtherDeleteReasons() != null)
                && (deleteReasonsBean.getDeleteReasons().size() > 2)) {
            deleteReasons = deleteReasonsBean.getDeleteReasons();
            otherDeleteReasons = deleteReasonsBean.getOtherDeleteReasons();
            // With five reasons, index 3 labels the platform row and index 4 labels the other row;
            // the adapter still receives all five.
            this.preferText.setText(deleteReasons.get(-2 + deleteReasons.size()).getValue());
            this.otherText.setText(deleteReasons.get(-1 + deleteReasons.size()).getValue());
            reasonsAdapter = new DeleteReasonsAdapter(activity, deleteReasons);
            reasonListView.setAdapter(reasonsAdapter);
        }
    }

    private void bindViews()
    {
        reasonListView = ((ListView)this.rootView.findViewById(R.id.delete_reason_list));
        otherReasonEdit = ((EditText)this.rootView.findViewById(R.id.other_reason_edit));
        preferSelectLayout = ((RelativeLayout)this.rootView.findViewById(R.id.prefer_select));
        otherPlatformText = ((TextView)this.rootView.findViewById(R.id.other_paltform_text));
        otherText = ((TextView)this.rootView.findViewById(R.id.other_text));
        preferText = ((TextView)this.rootView.findViewById(R.id.prefer_text));
        preferSelectLayout.setOnClickListener(new OtherPlatformClickListener());
        deleteReasonBean.setProfileID(BaseApplication.getInstance().getUserId2());
        deleteReasonBean.setEmailId(BaseApplication.getInstance().getUserName());
        reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tick image's visibility is the only record of whether a row is selected, so
                // a tap toggles it.
                ImageView checkedImage = (ImageView)view.findViewById(R.id.checked_delete_reason);
                if (checkedImage.getVisibility() != View.INVISIBLE)
                {
                    checkedImage.setVisibility(View.INVISIBLE);
                    Iterator<SelectedReasonBean> iterator = selectedReasons.iterator();
                    while (iterator.hasNext())
                    {
                        SelectedReasonBean bean = iterator.next();
                        // Entries are matched by value, and only the first match is removed.
                        if (!bean.getValue().equals(deleteReasons.get(position).getValue()))
                            continue;
                        // The `break` right after removing stops the iterator from advancing over
                        // a changed list, which would throw `ConcurrentModificationException`.
                        selectedReasons.remove(bean);
                        selectedCount = (-1 + selectedCount);
                        break;
                    }
                }
                else
                {
                    checkedImage.setVisibility(View.VISIBLE);
                    // Each tick appends a fresh entry and raises `selectedCount` by one.
                    selectedReasons.add(createSelectedReason(deleteReasons.get(position).getId(), deleteReasons.get(position).getValue()));
                    selectedCount = (1 + selectedCount);
                }

            }
        });
        deleteReasonBean.setSelectedReasons(selectedReasons);
    }

    /**
     * True only when no row is ticked, the comment box is empty and the platform label reads
     * "None". For example, with no rows ticked but a platform picked, it returns false and the
     * submit goes ahead.
     */
    private boolean isNothingSelected()
    {
        return (selectedCount == 0) && (StringUtils.isEmpty(otherReasonEdit.getText())) && (StringUtils.equalsSafe(otherPlatformText.getText().toString(), "None"));
    }

    private void logoutToLogin()
    {
        // The session and badges are cleared before the login screen starts, and the host activity
        // is finished so that going back cannot reach it.
        ApiClient.clearSession(getContext());
        BadgeDelegator.getInstance().clearBadges();
        Intent intent = new Intent(this.activity, LoginActivity.class);
        startActivity(intent);
        this.activity.finish();
    }

    private void setupToolbar()
    {
        setToolbarTitleRes(R.string.delete_account);
        setActionText("Submit");
    }

    /**
     * 请求删除原因，用来获取下面list的内容
     */
    void loadReasons()
    {
        showLoading();
        // The response fills views found by bindViews, which runs right after this request
        // is started in onCreateView.
        ApiClient.get(activity, ApiConfig.BASE_URL + "api/Contractor/Delete/Reasons", new ResponseCallback()
        {
            public void onErrorResponse(VolleyError error)
            {
                AccountDeleteReasonFragment.this.hideLoading();
            }

            public void onResponse(String response)
            {
                AccountDeleteReasonFragment.this.hideLoading();
                Gson gson = new Gson();
                deleteReasonsBean = gson.fromJson(response, DeleteReasonsBean.class);
                Log.e("bean", String.valueOf(deleteReasonsBean.getDeleteReasons()));
                // This check only logs; binding still proceeds when the status is 1.
                if (!isAdded())
                    LogUtils.logDebug("AccountDeleteReasonFragment", "Fragment is not added");
                // A status of 1 binds the lists; anything else shows a toast.
                if (1 == deleteReasonsBean.getResponseStatus())
                {
                    bindReasons();
                    return;
                }
                ToastUtils.showMessage(activity, "Can't get reasons.");
            }
        });
    }


    @Override
    public boolean onBackPress()
    {
        // Going back asks for confirmation, and confirming logs out to the login screen instead of
        // returning to the previous page.
        DialogUtils.showConfirmDialog("", getResources().getString(R.string.account_delete_sure), getContext(), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                logoutToLogin();
            }
        });
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.rootView = inflater.inflate(R.layout.fragment_delete_reason, container, false);
        setupToolbar();
        this.transCode = getArguments().getString("transCode", "0");
        loadReasons();
        bindViews();
        return this.rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The keyboard is hidden through `rootView` after the base teardown.
        Utility.hideKeyboard(this.rootView);
    }

    @Override
    public void onFragmentResult(Bundle bundle)
    {
        super.onFragmentResult(bundle);
        // The platform label is first set from the last entry in `otherDeleteReasons` marked
        // selected, then overridden by "otherPlatformValue" when that value is non-empty.
        String otherPlatformValue = bundle.getString("otherPlatformValue");
        Iterator<DeleteReasonsBean.OtherDeleteReasons> iterator = otherDeleteReasons.iterator();
        while (iterator.hasNext())
        {
            DeleteReasonsBean.OtherDeleteReasons reason = iterator.next();
            if (reason.getIsSelected())
                otherPlatformText.setText(reason.getValue());
        }
        if (!StringUtils.isEmptyString(otherPlatformValue))
            otherPlatformText.setText(otherPlatformValue);
        // When `platformReason` is null, nothing is removed, because only built entries are ever
        // added to the list.
        this.selectedReasons.remove(this.platformReason);
        this.platformReason = null;
        if (!this.otherPlatformText.getText().equals("None"))
        {
            // `Bundle.getInt` gives 0 when "otherPlatformId" is absent.
            int otherPlatformId = bundle.getInt("otherPlatformId");
            this.deleteReasonBean.setOtherReasonId(otherPlatformId);
            // Any copy from an earlier result was removed above, so the reason is held once.
            this.platformReason = createSelectedReason(this.deleteReasons.get(-2 + this.deleteReasons.size()).getId(), this.deleteReasons.get(-2 + this.deleteReasons.size()).getValue());
            this.selectedReasons.add(this.platformReason);
        }
    }

    /**
     * Handles the toolbar action. It needs at least one reason, comment or platform, adds the last
     * reason, copies the comment text and posts only when the network check passes.
     */
    @Override
    public void onRightTvClick()
    {
        if (!isNothingSelected())
        {
            ArrayList<SelectedReasonBean> selected = this.selectedReasons;
            selected.remove(this.lastReasonEntry);
            this.lastReasonEntry = null;
            if (!this.deleteReasons.isEmpty())
            {
            DeleteReasonsBean.DeleteReasons lastReason = this.deleteReasons.get(-1 + this.deleteReasons.size());
            // Appended before the network check; the copy from an earlier attempt is removed
            // first.
            this.lastReasonEntry = createSelectedReason(lastReason.getId(), this.deleteReasons.get(-1 + this.deleteReasons.size()).getValue());
            selected.add(this.lastReasonEntry);
            }
            // Comments are copied on every submit, so later edits are picked up on a retry.
            deleteReasonBean.setComments(otherReasonEdit.getText().toString());
            // The network check comes after the list and comments are updated, so a retry starts
            // from entries that are already in place.
            if (!InputValidator.checkNetwork(activity))
            {
                ToastUtils.showMessage(activity, BaseApplication.getInstance().getString(R.string.no_internet));
                return;
            }
            requestDeleteAccount(deleteReasonBean);
            return;
        }
        ToastUtils.showMessage(BaseApplication.getContext(), getResources().getString(R.string.reason_must_be_specified));
    }

    /**
     * Opens the platform picker with `otherDeleteReasons`, the list whose selected flags
     * `onFragmentResult` later reads.
     */
    private class OtherPlatformClickListener
            implements View.OnClickListener
    {
        private OtherPlatformClickListener()
        {
        }

        public void onClick(View view)
        {
            // The keyboard is hidden before the page changes, so it does not stay over the picker.
            Utility.hideKeyboard(AccountDeleteReasonFragment.this.rootView);
            OtherPlatformsFragment otherPlatformsFragment = new OtherPlatformsFragment(activity);
            otherPlatformsFragment.setReasons(otherDeleteReasons);
            AccountDeleteReasonFragment.this.pageTransitionHide(otherPlatformsFragment);
        }
    }
}
