/*
 * An editable list of resume links, kept in two lists. mShowList is what the adapter displays.
 * mPostList is what getPostData returns, and it keeps each entry with a row state (add, update,
 * delete), including deleted entries, so the whole change set can be sent. setContentData fills
 * both lists and creates the adapter, so it must run before adding a link or setting the adapter's
 * edit flag. Adding from the text field prepends to both lists, and a confirmed long-click marks
 * states in mPostList while removing the row from mShowList.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.LinksAdapter;
import com.bellevia.talentexchange.common.models.profile.LinksAndUrls;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.ResumeListText.ResumeListTextView;

import java.util.ArrayList;

public class ResumeLinksUrlsView extends LinearLayout {
    private ListView mListView;
    private Context mContext;
    private LinksAdapter mAdapter;
    private ArrayList<LinksAndUrls> mShowList = new ArrayList<>();
    private ArrayList<LinksAndUrls> mPostList = new ArrayList<>();
    private EditText mEtAddLink;
    private RightImgTextView mTitleView;
    private boolean mIsEdit;
    /**
     * Set by any add or delete. isModified also counts text still in the field.
     */
    public boolean isLinkChanged;

    public ResumeLinksUrlsView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.widget_resume_links_urls, this);
        initWidget(view);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application's context rather than an Activity.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String url = StringUtils.trimOrEmpty(mShowList.get(i).getUrl());
            if (!url.startsWith("https://") && !url.startsWith("http://")) {
                url = "http://" + url;
            }

            intent.setData(Uri.parse(url));
            BaseApplication.getInstance().getBaseContext().startActivity(intent);


        }
    };
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int postition, long l) {
            // The long-click returns true so the event is consumed and no item click follows.
            DialogUtils.showConfirmDialog(null, mContext.getString(R.string.resume_remove_link), mContext,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                if (!InputValidator.checkNetwork(mContext))
                                    return;
                                // Saved links are matched by id and new links (id 0) by the
                                // entry itself; matches get ROW_STATE_DELETE. Entries still at
                                // ROW_STATE_NORMAL move to ROW_STATE_UPDATE; other states are kept.
                                for (int j = 0; j < mPostList.size(); j++) {
                                    if (mPostList.get(j) == mShowList.get(postition)
                                            || (mShowList.get(postition).getId() != 0
                                            && mPostList.get(j).getId() == mShowList.get(postition).getId())) {
                                        mPostList.get(j).setRowState(ResumeListTextView.ROW_STATE_DELETE);
                                    } else if (mPostList.get(j).getRowState() == ResumeListTextView.ROW_STATE_NORMAL) {
                                        mPostList.get(j).setRowState(ResumeListTextView.ROW_STATE_UPDATE);
                                    }
                                }
                                isLinkChanged = true;
                                mShowList.remove(postition);
                                mAdapter.setLinks(mShowList);
                                FormatUtils.setListViewHeight(mListView, FormatUtils.getListViewHeight(mListView));
                                isLinkChanged = true;
                            }
                        }
                    });
            return true;
        }
    };
    private void initWidget(View view) {
        mTitleView = (RightImgTextView) view.findViewById(R.id.rtv_link);

        mEtAddLink = (EditText) view.findViewById(R.id.et_add_link);
        mListView = (ListView) view.findViewById(R.id.lv_link);
        mListView.setDivider(null);
        // Fires for any editor action, such as the Done key, and returns true so the keyboard
        // action is consumed here.
        mEtAddLink.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                addLink();
                return true;
            }
        });
    }

    /**
     * Does nothing while the field is empty or before setContentData has created the adapter. New
     * links get id 0 and row state ROW_STATE_ADD and go first in both lists.
     */
    private void addLink() {
        if (!TextUtils.isEmpty(mEtAddLink.getText()) && null != mAdapter) {
            LinksAndUrls links = new LinksAndUrls();
            links.setId(0);
            links.setRowState(ResumeListTextView.ROW_STATE_ADD);
            links.setUrl(mEtAddLink.getText().toString());
            // The user id is a string parsed as an int. A non-numeric value throws
            // NumberFormatException.
            links.setProfileId(Integer.parseInt(BaseApplication.getInstance()
                    .getUserId2()));
            mShowList.add(0, links);
            mAdapter.setLinks(mShowList);
            FormatUtils.setListViewHeight(mListView, FormatUtils.getListViewHeight(mListView));
            // The same object goes into both lists, and the delete loop relies on this to match a
            // new (id 0) entry by identity.
            mPostList.add(0, links);
            isLinkChanged = true;
            mEtAddLink.setText("");
        }
    }

    public void clearPostData() {
        if (null != mPostList) {
            mPostList.clear();
        }
    }

    /**
     * Calls addLink first, so text typed but not yet confirmed is included. As a side effect this
     * clears the field and sets isLinkChanged.
     */
    public ArrayList<LinksAndUrls> getPostData() {
        addLink();
        return mPostList;
    }

    public boolean isModified() {
        return isLinkChanged || !TextUtils.isEmpty(mEtAddLink.getText());
    }

    /**
     * mShowList becomes the caller's own list. mPostList gets the same entry objects, so row
     * states set later are visible through both. Entries are appended to mPostList without
     * clearing it, and clearPostData is what empties it.
     */
    public void setContentData(ArrayList<LinksAndUrls> linksAndUrls) {
        mShowList = linksAndUrls;
        if (null == mShowList) {
            mShowList = new ArrayList<>();
        }
        mPostList.addAll(mShowList);
        if (null == mAdapter) {
            mAdapter = new LinksAdapter(mContext);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.setLinks(linksAndUrls);
        FormatUtils.setListViewHeight(mListView, FormatUtils.getListViewHeight(mListView));
    }

    public void setTitleData(String title) {
        mTitleView.setContentText(title);
    }

    /**
     * Both branches hide the title's right icon. Long-click deletion is only wired in edit mode,
     * while tapping a link to open it works in both modes.
     */
    public void setEditMode(boolean bEdit) {
        mIsEdit = bEdit;
        if (mIsEdit) {
            mTitleView.setRightIconVisible(false);

            mEtAddLink.setVisibility(View.VISIBLE);
            mListView.setOnItemLongClickListener(mOnItemLongClickListener);
        } else {
            mTitleView.setRightIconVisible(false);

            mEtAddLink.setVisibility(View.GONE);
            mListView.setOnItemLongClickListener(null);
        }
        mListView.setOnItemClickListener(mOnItemClickListener);
        // If this runs before setContentData there is no adapter yet, and the edit flag is not
        // passed on when the adapter is later created.
        if (null != mAdapter) {
            mAdapter.setEditable(mIsEdit);
        }
    }
}
