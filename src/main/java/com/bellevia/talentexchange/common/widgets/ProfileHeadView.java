/*
 * Builds the profile header card: avatar, name, role title, location, join date, an editable phone
 * field, email, links to history and resume export, and an overlay layer shown to unauthorized
 * users. The constructor inflates the layout, binds the views, loads the cached avatar and wires
 * the listeners. After that, setData fills the fields and records the saved phone, setEditMode
 * switches the phone between editable and read-only, and setIsAuthorize controls the overlay and
 * location text. Clicks are forwarded to a ChoosePhotoCallBack, and isModified and isPhoneValid
 * let the host check the phone before saving.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.models.profile.ProfileBean;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.utils.HeadPhotoManager;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;

public class ProfileHeadView extends RelativeLayout {

    /**
     * Only gates the avatar click; setEditMode does not change it.
     */
    private boolean isEditable = true;

    private static final String TAG = "ProfileHeadView";

    private ChoosePhotoCallBack mChoosePhotoCallBack;

    private CircleImageView mHeadPhoto;

    private TextView mTvUserName;

    private TextView mTvRoleName;

    private TextView mTvLocation;

    private TextView mTvJoinDate;

    private EditText mTvPhone;

    private TextView mTvEmail;

    private TextView mTvRateScore;

    private TextView mTvShowHistory;

    private TextView mTvExportResume;

    private TextView mDividerExportResume;

    private Bitmap mHeadPhotoBitmap;

    private LinearLayout mLayoutHistory;

    /**
     * Read by setPhoneVerification to choose the empty-phone highlight and the hint text.
     */
    private boolean mIsEdit;

    /**
     * beforeLength and afterLength hold the phone text length before and after each edit, so the
     * watcher can tell typing from deleting.
     */
    private int beforeLength = 0;

    private int afterLength = 0;

    private RelativeLayout mInVisibleLayout;

    private Button mInVisibleButton;

    /**
     * Starts true, so the overlay stays hidden until setIsAuthorize says otherwise.
     */
    private boolean mIsAuthorize = true;

    /**
     * Trimmed phone from the last setData with contact info, the baseline for isModified; it stays
     * null until then, and isModified treats null as empty.
     */
    private String mServerString;

    private Context mContext;

    public interface ChoosePhotoCallBack{

        void showPhotoChooser();

        void showHistory();

        void exportResume();

        void setEdit();
    }

    /**
     * Inserts dashes while digits are typed: when typing brings the text to 3 characters, as with
     * "555", it becomes "555-", and at 7 characters ("555-123") it becomes "555-123-", with the
     * cursor moved to the end. Deleting never adds a dash. The setText call re-enters the watcher,
     * but the length is then 4 or 8, so no further dash is added.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeLength = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String tempString = StringUtils.nullToEmpty(mTvPhone.getText());
            afterLength = tempString.length();
            if(afterLength > beforeLength) {
                if(tempString.length() == 3 || tempString.length() == 7) {
                    mTvPhone.setText(mTvPhone.getText()+"-");
                    mTvPhone.setSelection(mTvPhone.getText().length());
                }
            }
            setPhoneVerification();
        }
    };

    public ProfileHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.widget_profile_head, this);
        initWidget(view);
        // initWidget must bind the fields before the photo and listeners use them.
        setHeadPhoto();
        initListener();
    }

    private void initListener() {
        mHeadPhoto.setOnClickListener(new OnHeadChooseAction());
        mTvShowHistory.setOnClickListener(new OnShowHistoryAction());
        mTvExportResume.setOnClickListener(new OnExportResumeAction());
        mInVisibleButton.setOnClickListener(new OnEditResumeAction());
        mTvPhone.addTextChangedListener(textWatcher);
    }

    private void initWidget(View view) {
        mInVisibleLayout = (RelativeLayout) view.findViewById(R.id.invisible_layout);
        mInVisibleButton = (Button) view.findViewById(R.id.head_view_invisible_button);
        TextView mInvisibleTitle = (TextView) view.findViewById(R.id.head_view_invisible_title);
        mInvisibleTitle.setTypeface(FormatUtils.getFontTypeface(mContext));
        mHeadPhoto = (CircleImageView) view.findViewById(R.id.profile_avatar);
        mTvUserName = (TextView) view.findViewById(R.id.profile_username);
        mTvRoleName = (TextView) view.findViewById(R.id.tv_role_name);
        mTvRateScore = (TextView) view.findViewById(R.id.tv_number_of_rated);
        mTvLocation = (TextView) view.findViewById(R.id.profile_location);
        mTvJoinDate = (TextView) view.findViewById(R.id.profile_join_date);
        mTvPhone = (EditText) view.findViewById(R.id.tv_profile_phone);
        mTvEmail = (TextView) view.findViewById(R.id.tv_profile_email);
        mTvShowHistory = (TextView) view.findViewById(R.id.tv_view_history);
        mTvExportResume = (TextView) view.findViewById(R.id.tv_export_resume);
        mDividerExportResume = (TextView) view.findViewById(R.id.divider_export_resume);
        mLayoutHistory = (LinearLayout) view.findViewById(R.id.ll_3);
    }

    private void refreshInvisibleLayout() {
        mInVisibleLayout.setVisibility(mIsAuthorize ? View.GONE : View.VISIBLE);
    }

    /**
     * set user's head photo on the photo view
     */
    private void setHeadPhoto() {
        if (mHeadPhotoBitmap == null) {
            // Falls back to the photo cached by HeadPhotoManager; if that is also null, the avatar
            // keeps the layout's image.
            mHeadPhotoBitmap = HeadPhotoManager.getInstance().loadCachedPhoto();
        }

        if (mHeadPhotoBitmap != null) {
            mHeadPhoto.setImageBitmap(mHeadPhotoBitmap);
        } else {
            LogUtils.logInfo(TAG,"headPhoto ===  NULLLLLLLLLLLLLLLLLLLLL !!!");
        }

    }

    public String getPhoneNumber(){
        // The returned text includes any dashes the watcher inserted.
        return StringUtils.trimOrEmpty(mTvPhone.getText().toString()) ;
    }

    public void hideHistory() {
        mLayoutHistory.setVisibility(View.GONE);
    }

    public void hideTitle(){
        mTvRoleName.setVisibility(View.GONE);
    }

    public boolean isEditable(){
        return isEditable;
    }

    public boolean isModified() {
        // Compares the trimmed current text with the saved phone, so surrounding whitespace does
        // not count as a change, but an added or removed dash does.
        String phoneNumber = StringUtils.nullToEmpty(mTvPhone.getText()).trim();
        return !StringUtils.nullToEmpty(mServerString).equals(phoneNumber);
    }

    public boolean isPhoneValid() {
        return InputValidator.validatePhone(getContext(), mTvPhone.getText().toString());
    }

    public void setChoosePhotoCallBack(ChoosePhotoCallBack choosePhotoCallBack) {
        mChoosePhotoCallBack = choosePhotoCallBack;
    }

    public void setData(ProfileBean dataBean) {
        mTvUserName.setTypeface(FormatUtils.getFontTypeface(getContext()));
        // The name comes from the signed-in account held by BaseApplication, not from dataBean.
        mTvUserName.setText(StringUtils.trimOrEmpty(BaseApplication.getInstance().getAccount().getFirst_name()) + " "
                + StringUtils.trimOrEmpty(BaseApplication.getInstance().getAccount().getLast_name()));
        mTvJoinDate.setText(StringUtils.trimOrEmpty(dataBean.getJoinDate()));

        String mTitle = "";
        // Without contact info, phone and email keep their previous text and the role falls back
        // to the no-title string.
        if (dataBean.getContactInfo() != null) {
            mServerString = StringUtils.trimOrEmpty(dataBean.getContactInfo().getPhone());
            mTvPhone.setText(StringUtils.trimOrEmpty(dataBean.getContactInfo().getPhone()));
            mTvEmail.setText(StringUtils.trimOrEmpty(dataBean.getContactInfo().getEmail()));
            mTitle = dataBean.getContactInfo().getTitle();
        }
        setTitle(mTitle);
        setPhoneVerification();
    }

    private void setPhoneVerification() {
        // An empty phone in edit mode gets an orange background at alpha 20 out of 255 to flag it.
        if(mIsEdit && TextUtils.isEmpty(mTvPhone.getText())) {
            mTvPhone.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.orange));
            mTvPhone.getBackground().setAlpha(20);
        } else {
            mTvPhone.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        }
        if (mIsEdit) {
            mTvPhone.setHint(getContext().getResources().getString(R.string.preference_phone));
            mTvPhone.setHintTextColor(ContextCompat.getColor(getContext(), R.color.dbGrey));
        } else {
            mTvPhone.setHint(getContext().getResources().getString(R.string.phone_view_hint));
        }
    }

    public void setEditMode(boolean isEdit) {
        mIsEdit = isEdit;
        if (isEdit) {
            mTvExportResume.setVisibility(View.GONE);
            mDividerExportResume.setVisibility(View.GONE);
            mTvPhone.setEnabled(true);
        } else{
            mTvPhone.setEnabled(false);
            mTvExportResume.setVisibility(View.VISIBLE);
            mDividerExportResume.setVisibility(View.VISIBLE);
        }

        // Runs after mIsEdit is updated, because setPhoneVerification reads it.
        setPhoneVerification();
        refreshInvisibleLayout();
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public void setIsAuthorize(boolean isAuthorize, String location) {
        mIsAuthorize = isAuthorize;
        // An authorized user with no location sees the not-provided text; an unauthorized one sees
        // the not-eligible text whatever location was passed.
        if(mIsAuthorize) {
            if(TextUtils.isEmpty(location)) {
                location = getContext().getResources().getString(R.string.location_not_provided);
            }
        } else {
            location = getContext().getResources().getString(R.string.location_not_eligible);
        }
        mTvLocation.setText(location);
        refreshInvisibleLayout();
    }

    public void setPhoto(Bitmap bitmap) {
        mHeadPhoto.setImageBitmap(bitmap);
    }

    public void setTitle(String title){
        if(StringUtils.isEmptyString(title)){
              mTvRoleName.setText(getContext().getResources().getString(R.string.no_title));
        }else{
            mTvRoleName.setText(String.valueOf(title));
        }
    }

    /**
     * Each click handler calls mChoosePhotoCallBack without a null check, so
     * setChoosePhotoCallBack must run before the user can tap these views.
     */
    private class OnEditResumeAction implements OnClickListener {
        @Override
        public void onClick(View v) {
            mChoosePhotoCallBack.setEdit();
        }
    }

    private class OnExportResumeAction implements OnClickListener {
        @Override
        public void onClick(View v) {
            mChoosePhotoCallBack.exportResume();
        }
    }

    private class OnShowHistoryAction implements OnClickListener {
        @Override
        public void onClick(View v) {
            mChoosePhotoCallBack.showHistory();
        }
    }

    private class OnHeadChooseAction implements OnClickListener {
        @Override
        public void onClick(View v) {
            // The chooser opens only while setEditable has not turned editing off.
            if (isEditable()) {
                mChoosePhotoCallBack.showPhotoChooser();
            }
        }
    }
}
