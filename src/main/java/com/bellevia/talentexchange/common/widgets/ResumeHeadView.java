package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.ContractAdapter;
import com.bellevia.talentexchange.common.models.ContractItemBean;
import com.bellevia.talentexchange.common.models.profile.ContactInfoBean;
import com.bellevia.talentexchange.common.models.profile.ProfileBean;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.utils.HeadPhotoManager;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.ArrayList;

/**
 * Shows the resume header: avatar, name, title, location with its authorization state, join date
 * and a list of contact entries. setData is the entry point. It stores the import flag, fills the
 * name from the signed-in account, and passes the rest to setTitle, setContractData and
 * setIsAuthorize; in import mode these hide placeholder texts, the more/less toggle and the
 * contact edit icon. The contact list can be expanded or collapsed with the "View More"/"View
 * Less" text, and its height is recalculated through FormatUtils after each change. Contact
 * editing is handed to an IContractCallBack set by the host.
 */
public class ResumeHeadView extends RelativeLayout {

    private static final String TAG = "ProfileHeadView";

    private Context mContext;
    private RelativeLayout mInVisibleLayout;

    private Button mInVisibleButton;
    private CircleImageView mHeadPhoto;
    private TextView mTvUserName;
    private TextView mTvRoleName;
    private TextView mTvRateScore;
    private TextView mTvLocation;
    private TextView mTvJoinDate;
    ContractAdapter mAdapter;
    private ListView mLvContract;
    private TextView mTvMoreOrLess;
    private ImageView mImgContact;
    private Bitmap mHeadPhotoBitmap;

    /**
     * Authorization value after the account fallback in setIsAuthorize; may still be null.
     */
    private Boolean mIsAuthorize;
    /**
     * Import flag stored by setData; setTitle and setIsAuthorize read it, so setData sets it
     * before calling them.
     */
    private boolean isImport;
    /**
     * True while the contact list is expanded; starts false, so the list starts collapsed.
     */
    private boolean isPreview;
    private IContractCallBack contractCallBack;

    /**
     * The adapter is created here but attached only in setContractData; the avatar is filled from
     * the photo cache straight away.
     */
    public ResumeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        RelativeLayout item = (RelativeLayout) LayoutInflater.from(mContext).inflate(
                R.layout.widget_resume_head, this);
        initWidget(item);
        mAdapter = new ContractAdapter(context);
        setHeadPhoto();
        initListener();
    }

    private void initListener() {
        mImgContact.setOnClickListener(new OnEditContractAction());
    }

    private void initWidget(View item) {
        mInVisibleLayout = (RelativeLayout) item.findViewById(R.id.invisible_layout);
        mInVisibleButton = (Button) item.findViewById(R.id.head_view_invisible_button);
        mImgContact = (ImageView) item.findViewById(R.id.img_edit_contact);
        mHeadPhoto = (CircleImageView) item.findViewById(R.id.profile_avatar);
        mTvUserName = (TextView) item.findViewById(R.id.profile_username);
        mTvRoleName = (TextView) item.findViewById(R.id.tv_role_name);
        mTvRateScore = (TextView) item.findViewById(R.id.tv_number_of_rated);
        mTvLocation = (TextView) item.findViewById(R.id.profile_location);
        mTvJoinDate = (TextView) item.findViewById(R.id.profile_join_date);
        mLvContract = (ListView) item.findViewById(R.id.lv_contract);
        mTvMoreOrLess = (TextView) item.findViewById(R.id.tv_more_or_less);

        mTvMoreOrLess.setOnClickListener(new OnMoreOrLessClickAction());
    }


    /**
     * Reuses an already loaded bitmap, otherwise loads the cached one. If there is none, it only
     * logs, and the avatar keeps the image it already shows.
     */
    private void setHeadPhoto() {
        if (mHeadPhotoBitmap == null) {
            mHeadPhotoBitmap = HeadPhotoManager.getInstance().loadCachedPhoto();
        }
        if (mHeadPhotoBitmap != null) {
            mHeadPhoto.setImageBitmap(mHeadPhotoBitmap);
        } else {
            LogUtils.logInfo(TAG, "headPhoto ===  NULLLLLLLLLLLLLLLLLLLLL !!!");
        }
    }

    /**
     * Phone and email are always added when contact info exists, even as empty strings, while
     * Skype, Hangout, WeChat and WhatsApp are added only when non-empty, in that order. Missing
     * contact info gives an empty list. The isImport parameter hides the field, so a direct call
     * does not change the stored flag.
     */
    public void setContractData(ProfileBean resumeBean, boolean isImport) {
        ArrayList<ContractItemBean> dataList = new ArrayList<>();
        ContactInfoBean contactInfoBean = resumeBean.getContactInfo();
        if (contactInfoBean != null) {
            //手机
            ContractItemBean itemBean = new ContractItemBean();
            itemBean.setName(StringUtils.trimOrEmpty(contactInfoBean.getPhone()));
            itemBean.setDrawableID(R.drawable.icon_phone);
            dataList.add(itemBean);

            //邮箱
            itemBean = new ContractItemBean();
            itemBean.setName(StringUtils.trimOrEmpty(contactInfoBean.getEmail()));
            itemBean.setDrawableID(R.drawable.icon_email);
            dataList.add(itemBean);

            //Skype
            if (!StringUtils.isEmptyString(contactInfoBean.getSkypeId())) {
                itemBean = new ContractItemBean();
                itemBean.setName(StringUtils.trimOrEmpty(contactInfoBean.getSkypeId()));
                itemBean.setDrawableID(R.drawable.icon_skype);
                dataList.add(itemBean);
            }

            // Google Hangout
            if (!StringUtils.isEmptyString(contactInfoBean.getGoogleHangOutID())) {
                itemBean = new ContractItemBean();
                itemBean.setName(StringUtils.trimOrEmpty(contactInfoBean.getGoogleHangOutID()));
                itemBean.setDrawableID(R.drawable.icon_hangout);
                dataList.add(itemBean);
            }

            // WeChat
            if (!StringUtils.isEmptyString(contactInfoBean.getWeChat())) {
                itemBean = new ContractItemBean();
                itemBean.setName(StringUtils.trimOrEmpty(contactInfoBean.getWeChat()));
                itemBean.setDrawableID(R.drawable.icon_wechat);
                dataList.add(itemBean);
            }

            // WhatsApp
            if (!StringUtils.isEmptyString(contactInfoBean.getWhatsApp())) {
                itemBean = new ContractItemBean();
                itemBean.setName(StringUtils.trimOrEmpty(contactInfoBean.getWhatsApp()));
                itemBean.setDrawableID(R.drawable.icon_whatsapp);
                dataList.add(itemBean);
            }
        }

        mLvContract.setAdapter(mAdapter);
        mAdapter.setContracts(dataList, isImport);
        FormatUtils.setListViewHeight(mLvContract, FormatUtils.getListViewHeight(mLvContract));

        // The toggle appears only outside import mode and with more than two entries, which
        // happens only when an optional channel was added. For example, phone, email and Skype
        // give 3 entries and show it.
        if (!isImport && dataList.size() > 2) {
            mTvMoreOrLess.setVisibility(VISIBLE);
        } else {
            mTvMoreOrLess.setVisibility(GONE);
        }

        mImgContact.setVisibility(isImport ? GONE : VISIBLE);
    }

    /**
     * The name comes from the signed-in account rather than resumeBean. getEligibilityData() is
     * dereferenced directly, so resumeBean must carry eligibility data.
     */
    public void setData(ProfileBean resumeBean, boolean isImport) {
        this.isImport = isImport;
        mTvUserName.setTypeface(FormatUtils.getFontTypeface(getContext()));
        mTvUserName.setText(StringUtils.trimOrEmpty(BaseApplication.getInstance().getAccount().getFirst_name())
                + " " + StringUtils.trimOrEmpty(BaseApplication.getInstance().getAccount().getLast_name()));
        mTvJoinDate.setText(StringUtils.trimOrEmpty(resumeBean.getJoinDate()));
        if (resumeBean.getContactInfo() != null) {
            setTitle(resumeBean.getContactInfo().getTitle());
        } else {
            setTitle("");
        }
        setContractData(resumeBean, isImport);
        setIsAuthorize(resumeBean.getEligibilityData().getAuthorize(),
                StringUtils.trimOrEmpty(resumeBean.getLocation()));

    }

    /**
     * A null isAuthorize falls back to the account's value. If that is also null, the text becomes
     * the not-authorized message on light orange outside import mode and is hidden in import mode.
     * When authorized or not, an empty location is replaced by the not-provided or not-eligible
     * message, but a non-empty one is shown as given, and visibility is left unchanged.
     */
    public void setIsAuthorize(Boolean isAuthorize, String location) {
        if (isAuthorize == null) {
            isAuthorize = BaseApplication.getInstance().getAccount().getAuthorize();
        }
        mIsAuthorize = isAuthorize;
        // The background is reset to white first, so the orange highlight from an earlier call
        // does not remain.
        mTvLocation.setBackgroundResource(R.color.white);
        if (isAuthorize == null) {
            location = getContext().getResources().getString(R.string.location_not_authorize);
            if(isImport) {
                mTvLocation.setVisibility(GONE);
            } else {
                mTvLocation.setBackgroundResource(R.color.light_orange);
                mTvLocation.setVisibility(VISIBLE);
            }
        } else if (isAuthorize) {
            if (TextUtils.isEmpty(location)) {
                location = getContext().getResources().getString(R.string.location_not_provided);
                if(isImport) {
                    mTvLocation.setVisibility(GONE);
                } else {
                    mTvLocation.setVisibility(VISIBLE);
                }
            }
        } else {
            if (TextUtils.isEmpty(location)) {
                location = getContext().getResources().getString(R.string.location_not_eligible);
                if(isImport) {
                    mTvLocation.setVisibility(GONE);
                } else {
                    mTvLocation.setVisibility(VISIBLE);
                }
            }
        }

        mTvLocation.setText(location);
    }

    /**
     * 设置头像
     */
    public void setPhoto(Bitmap photo) {
        mHeadPhoto.setImageBitmap(photo);
    }

    /**
     * An empty title shows the no-title placeholder, hidden in import mode, and depends on
     * isImport having been set by setData. A real title gets a white background, but its
     * visibility is left as it was.
     */
    public void setTitle(String title) {
        if (StringUtils.isEmptyString(title)) {
            mTvRoleName.setText(getContext().getResources().getString(R.string.no_title));
            mTvRoleName.setVisibility(isImport ? GONE : VISIBLE);
        } else {
            mTvRoleName.setText(String.valueOf(title));
            mTvRoleName.setBackgroundResource(R.color.white);
        }
    }

    private class OnEditContractAction implements OnClickListener {
        @Override
        public void onClick(View view) {
            LogUtils.logError("--", "contract");
            if (contractCallBack != null) {
                contractCallBack.startEditContract();
            }
        }
    }

    /**
     * Each tap flips the expanded state: the first tap passes true to setExpanded and shows "View
     * Less". The list height is then recalculated so the ListView fits the new number of rows.
     */
    private class OnMoreOrLessClickAction implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (mAdapter != null) {
                mAdapter.setExpanded(!isPreview);
                isPreview = !isPreview;
                mTvMoreOrLess.setText(isPreview ? "View Less" : "View More");
                FormatUtils.setListViewHeight(mLvContract, FormatUtils.getListViewHeight(mLvContract));
            }
        }
    }

    public interface IContractCallBack {
        void startEditContract();
    }

    /**
     * Until this is set, taps on the contact edit icon do nothing.
     */
    public void setContractCallBack(IContractCallBack callBack) {

        this.contractCallBack = callBack;

    }

}
