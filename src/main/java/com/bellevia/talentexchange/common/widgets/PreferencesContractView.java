/*
 * Shows and edits contact preferences: one email field plus four PreferencesEditLayout children
 * for messenger IDs. The constructor inflates the layout and gives each child two string resources
 * and an input type. setData fills the email field and each child from a ContactInfoBean, and
 * getData copies them back. setEditMode and isModified are passed on to the four children.
 */
package com.bellevia.talentexchange.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.models.profile.ContactInfoBean;
import com.bellevia.talentexchange.common.utils.StringUtils;

public class PreferencesContractView extends LinearLayout {
    /**
     * These fields are package-private, so other classes in this package can reach these children
     * directly.
     */
    TextView mDescribe;
    EditText mEmailEditText;
    PreferencesEditLayout mSkypeView;
    PreferencesEditLayout mHangoutView;
    PreferencesEditLayout mWeChatView;
    PreferencesEditLayout mWhatAppView;

    public PreferencesContractView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.widget_preferences_contract_view, this);
        mDescribe = (TextView) layout.findViewById(R.id.preferences_contract_describe);
        mEmailEditText = (EditText) layout.findViewById(R.id.email);
        mSkypeView = (PreferencesEditLayout) layout.findViewById(R.id.preferences_contract_skype);
        mHangoutView = (PreferencesEditLayout) layout.findViewById(R.id.preferences_contract_hangout);
        mWeChatView = (PreferencesEditLayout) layout.findViewById(R.id.preferences_contract_wechat);
        mWhatAppView = (PreferencesEditLayout) layout.findViewById(R.id.preferences_contract_whatsapp);

        // Each child gets a pair of strings and an input type; the first three children use EMAIL,
        // and the WhatsApp child is the only one set to PHONE.
        mSkypeView.setType(getString(R.string.contact_skype),
                getString(R.string.preference_skype),
                PreferencesEditLayout.InputType.EMAIL);
        mHangoutView.setType(getString(R.string.contact_google_hangout),
                getString(R.string.preference_google),
                PreferencesEditLayout.InputType.EMAIL
                );
        mWeChatView.setType(getString(R.string.contact_weChat),
                getString(R.string.preference_wechat),
                PreferencesEditLayout.InputType.EMAIL
                 );
        mWhatAppView.setType(getString(R.string.contact_whatsApp),
                getString(R.string.preference_whatsapp),
                PreferencesEditLayout.InputType.PHONE);
    }

    /**
     * Shorthand so the setType calls can read string resources through the view's Context.
     */
    private String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * A null target is ignored. Email text goes through StringUtils.nullToEmpty; the four entries are
     * stored as each child returns them.
     */
    public void getData(ContactInfoBean prefenceBean) {
        if (prefenceBean == null) {
            return;
        }
        prefenceBean.setEmail(StringUtils.nullToEmpty(mEmailEditText.getText()));
        prefenceBean.setSkypeId(mSkypeView.getData());
        prefenceBean.setGoogleHangOutID(mHangoutView.getData());
        prefenceBean.setWeChat(mWeChatView.getData());
        prefenceBean.setWhatsApp(mWhatAppView.getData());
    }

    /**
     * Only the four children are checked, so an edited email field alone does not make this return
     * true.
     */
    public boolean isModified() {
        return mSkypeView.isModified()
                || mHangoutView.isModified()
                || mWeChatView.isModified()
                || mWhatAppView.isModified();
    }

    /**
     * A null bean leaves every field unchanged; otherwise each child's setData receives the bean's
     * value as it is.
     */
    public void setData(ContactInfoBean data) {
        if (data == null) {
            return;
        }
        mEmailEditText.setText(data.getEmail());
        mSkypeView.setData(data.getSkypeId());
        mHangoutView.setData(data.getGoogleHangOutID());
        mWeChatView.setData(data.getWeChat());
        mWhatAppView.setData(data.getWhatsApp());
    }

    /**
     * Shows the description only in edit mode and passes the mode to the four children; the email
     * field is not touched and behaves the same in both modes.
     */
    public void setEditMode(boolean edit) {
        mDescribe.setVisibility(edit ? VISIBLE : GONE);
        mSkypeView.setEditMode(edit);
        mHangoutView.setEditMode(edit);
        mWeChatView.setEditMode(edit);
        mWhatAppView.setEditMode(edit);
    }
}
