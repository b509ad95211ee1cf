/*
 * A resume section widget that shows a "default" resume document row above a list of other
 * documents. In edit mode it also lets the user add documents and remove them after a confirmation
 * dialog. Data comes in through setContentData for the list and setDefaultData for the default
 * row. Taps and the title's right icon are passed to a host StartDocCallback, which does the
 * previewing and adding. Long presses, wired only by setEditMode(true), post a removal request; on
 * success the list entry is dropped, or the default row is cleared and the host is told.
 * setContentData must run before addData or any list long press, because it creates the adapter
 * and list those paths use.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.DocumentsAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.DocumentResultBean;
import com.bellevia.talentexchange.common.models.profile.DocBean;
import com.bellevia.talentexchange.common.models.profile.DocumentsBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeDocumentView extends LinearLayout {
    private static final String TAG = "ResumeDocumentView";

    private Context mContext;

    private ListView mListView;

    /**
     * 添加文档
     */
    private RightImgTextView mTitleView;
    private RelativeLayout mRlDefaultDocument;
    private TextView mTvDocumentName;
    private TextView mTvDocumentDivider;

    private DocumentsAdapter mAdapter;

    /**
     * Server ID of the default resume document; sent as documentId when the default row is
     * removed, and reset to 0 after a successful removal.
     */
    private int mResumeDocumentID;
    private boolean mIsEdit;
    /**
     * Holds the caller's list itself, as assigned in setContentData, so addData and successful
     * removals change that same list.
     */
    private ArrayList<DocumentsBean> mDataList;

    private StartDocCallback mStartDocCallback;

    public ResumeDocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LinearLayout item = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.widget_resume_document, this);
        initWidget(item);
    }

    /**
     * Inserts at index 0 so the newest document is shown first, then hands the whole list back to
     * the adapter; a null document is ignored.
     */
    public void addData(DocumentsBean data) {
        if (data != null) {
            mDataList.add(0, data);
            mAdapter.setDocuments(mDataList);
        }
    }

    /**
     * A null list is ignored and the previous contents stay. The adapter is created and attached
     * once, on the first non-null call, and reused afterwards.
     */
    public void setContentData(ArrayList<DocumentsBean> dataList) {
        if (dataList == null) return;
        mDataList = dataList;
        if (mAdapter == null) {
            mAdapter = new DocumentsAdapter(mContext);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.setDocuments(mDataList);

        // The divider is only made visible here; an empty list leaves its current visibility
        // unchanged.
        if (mDataList.size() > 0) {
            mTvDocumentDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty name hides the default row; removeResumeDoc calls this with ("", 0) to clear
     * the row after deletion.
     */
    public void setDefaultData(String documentName, int resumeDocumentID) {
        mResumeDocumentID = resumeDocumentID;
        mTvDocumentName.setText(StringUtils.trimOrEmpty(documentName));
        mRlDefaultDocument.setVisibility(TextUtils.isEmpty(documentName) ? GONE : VISIBLE);
    }

    /**
     * Switches the add icon and both long-press removal listeners on or off together, so removal
     * is only reachable in edit mode.
     */
    public void setEditMode(boolean isEdit) {
        mIsEdit = isEdit;
        if (isEdit) {
            mTitleView.setRightIconVisible(true);
            mListView.setOnItemLongClickListener(mOnItemLongClickListener);
            mRlDefaultDocument.setOnLongClickListener(new OnDefaultDocAction());
        } else {
            mTitleView.setRightIconVisible(false);
            mListView.setOnItemLongClickListener(null);
            mRlDefaultDocument.setOnLongClickListener(null);
        }

        // Visibility is recomputed from the name currently displayed, so a default row cleared by
        // setDefaultData stays hidden in either mode.
        mRlDefaultDocument.setVisibility(TextUtils.isEmpty(mTvDocumentName.getText()) ? GONE : VISIBLE);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setStartDocCallback(StartDocCallback startDocCallback) {
        this.mStartDocCallback = startDocCallback;
    }

    public void setTitleData(String titleText) {
        mTitleView.setContentText(titleText);
    }

    //初始化控件
    private void initWidget(View item) {
        mTitleView = (RightImgTextView) item.findViewById(R.id.rtv_add_doc);
        mListView = (ListView) item.findViewById(R.id.lv_document);
        mTvDocumentDivider = (TextView) item.findViewById(R.id.tv_document_divider);
        mRlDefaultDocument = (RelativeLayout) item.findViewById(R.id.layout_add_document);
        mTvDocumentName = (TextView) item.findViewById(R.id.tv_doc_name);
        mTvDocumentDivider = (TextView) item.findViewById(R.id.tv_document_divider);

        mTitleView.setOnRightImageClickListener(mOnRightImageClick);
        mRlDefaultDocument.setOnClickListener(new OnDefaultPreviewAction());
        mListView.setOnItemClickListener(new OnItemPreviewAction());
    }

    /**
     * Shows a confirm dialog for a list row and returns true, which consumes the long press so the
     * row's preview tap does not also fire.
     */
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            String title = null;
            String content = mContext.
                    getString(R.string.resume_remove_document);
            DialogInterface.OnClickListener clickListener =
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Any button other than BUTTON_POSITIVE only closes the dialog, and no
                            // request is sent unless InputValidator.checkNetwork passes.
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                if (InputValidator.checkNetwork(mContext)) {
                                    // position is read again from mDataList when the user
                                    // confirms, so the entry removed is whatever sits at that
                                    // index at that moment.
                                    removeDoc(getDocument(mDataList.get(position)), mDataList.get(position));
                                }
                            }
                        }
                    };
            DialogUtils.showConfirmDialog(title, content, mContext, clickListener);
            return true;
        }
    };

    /**
     * Builds the request body for a removal from a list entry: the entry's id becomes documentId,
     * the profile ID is copied, the name is blank and the project ID is 0. For example, an entry
     * with id 42 and profile 7 gives {documentId 42, profileId 7, name "", projectId 0}.
     */
    private DocumentsBean getDocument(DocumentsBean data) {
        DocumentsBean oldBean = new DocumentsBean();
        oldBean.setDocumentId(data.getId());
        oldBean.setName("");
        oldBean.setProfileId(data.getProfileId());
        oldBean.setProjectId(0);
        return oldBean;
    }

    /**
     * 删除文档
     */
    private void removeDoc(DocumentsBean data, final DocumentsBean removeData) {
        String url = ApiConfig.BASE_URL + "api/contractor/Document/Remove";
        ApiClient.post(mContext, url, data, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(mContext, "Remove failed!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response) {
                DocumentResultBean resultBean = new Gson().fromJson(response, DocumentResultBean.class);
                String result = "";
                if (resultBean.isResponseSuccess()) {
                    if (removeData != null) {
                        mDataList.remove(removeData);
                        mAdapter.setDocuments(mDataList);
                    }

                    result = "Remove succeed!";
                }
                else {
                    result = "Remove failed!";
                }
                Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 添加文档按钮事件
     */
    private RightImgTextView.OnRightImageClick mOnRightImageClick = new RightImgTextView.OnRightImageClick() {
        @Override
        public void onRightImageClick() {
            if (mStartDocCallback != null) {
                mStartDocCallback.hideSoftInputMethod();
                mStartDocCallback.addDocument();
            }
        }
    };

    private class OnDefaultPreviewAction implements OnClickListener {
        @Override
        public void onClick(View view) {
            if (mStartDocCallback != null) {
                mStartDocCallback.hideSoftInputMethod();
                mStartDocCallback.previewDefaultResume();
            }
        }
    }

    /**
     * Passes the tapped row position to the host, which must map it onto its own copy of the
     * document list.
     */
    private class OnItemPreviewAction implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mStartDocCallback != null) {
                mStartDocCallback.hideSoftInputMethod();
                mStartDocCallback.previewDoc(position);
            }
        }
    }

    /**
     * Long press on the default row: on confirmation it builds a DocBean from the application's
     * getUserId2 value and mResumeDocumentID and posts it. Returning true consumes the press so
     * the preview tap does not fire.
     */
    private class OnDefaultDocAction implements OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            String title = null;
            String content = mContext.
                    getString(R.string.resume_remove_document);
            DialogInterface.OnClickListener clickListener =
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (DialogInterface.BUTTON_POSITIVE == which) {
                                if (InputValidator.checkNetwork(mContext)) {
                                    DocBean docBean = new DocBean();
                                    docBean.setProfileId(BaseApplication.getInstance().getUserId2());
                                    docBean.setDocumentId(mResumeDocumentID);
                                    removeResumeDoc(docBean);
                                }
                            }
                        }
                    };
            DialogUtils.showConfirmDialog(title, content, mContext, clickListener);
            return true;
        }
    }

    /**
     * 删除resume document
     */
    private void removeResumeDoc(DocBean data) {
        String url = ApiConfig.BASE_URL + "api/contractor/ResumeDocument/Remove";
        Gson gson = new Gson();
        JSONObject json = null;
        try {
            json = new JSONObject(gson.toJson(data));
        } catch (JSONException e) {
            LogUtils.logException(TAG, e);
        }
        ApiClient.post(mContext, url, json, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(mContext, "Remove failed!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response) {
                DocumentResultBean resultBean = new Gson().fromJson(response, DocumentResultBean.class);
                String result = "";
                if (resultBean.isResponseSuccess()) {
                    // On success the default row is hidden and its ID reset before the host is
                    // told through removeDefaultResume, so the host sees an already cleared view.
                    setDefaultData("", 0);
                    if (mStartDocCallback != null) {
                        mStartDocCallback.removeDefaultResume();
                    }

                    result = "Remove succeed!";
                }
                else {
                    result = "Remove failed!";
                }
                Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Implemented by the host screen. addDocument, previewDefaultResume and previewDoc are each
     * called right after hideSoftInputMethod, while removeDefaultResume only follows a successful
     * server removal.
     */
    public interface StartDocCallback {
        void addDocument();
        void previewDefaultResume();
        void previewDoc(int position);
        void removeDefaultResume();
        void hideSoftInputMethod();
    }
}
