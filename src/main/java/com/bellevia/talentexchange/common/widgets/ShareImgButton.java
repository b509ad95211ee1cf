/*
 * Image button that opens a share sheet and sends a role link or an invite link to LinkedIn,
 * Facebook, Twitter, Google+, an in-app mail screen or the clipboard. setRoleMessage must be
 * called before a click, because the click handler builds every link from the fields it sets. Tag
 * SHARE builds role links from roleUrl, roleName, roleId and sourceLink. Any other tag builds
 * invite links from ApiConfig.BASE_URL and a source read from shared preferences. A click dims the
 * host window and shows a SharePopupWindow whose rows all report to popupClick, which then
 * dispatches on the tapped row's id.
 */
package com.bellevia.talentexchange.common.widgets;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.ShareCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.analytics.AnalyticsTracker;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareImgButton extends ImageButton {
    public static final int INVITE_PEOPLE = 4;
    public static final int REFER_OTHER = 2;
    public static final int SHARE = 1;
    private static final String TAG = "ShareImgButton";
    private CallbackManager callbackManager;
    private String inviteSourceLink;
    private boolean isFavStar;
    private Context mContext;
    private SharePopupWindow mSharePopupWindow;
    private SharedPreferences preferences;
    private String roleId;
    private String roleName;
    private String roleUrl;
    private ShareDialog shareDialog;
    private String sourceLink;
    private int tag;

    public ShareImgButton(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public ShareImgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    /**
     * Only SHARE and INVITE_PEOPLE are logged; REFER_OTHER or any other tag logs nothing.
     */
    private void firebaseLogEvent() {
        if (tag == SHARE) {
            AnalyticsTracker.getInstance().logShareRole(roleName);
        } else if (tag == INVITE_PEOPLE) {
            AnalyticsTracker.getInstance().logInviteTalent();
        }
    }

    /**
     * Initialises the Facebook SDK and the share dialog against the host; a context that is not an
     * Activity throws ClassCastException here.
     */
    private void init(Context context) {
        FacebookSdk.sdkInitialize(context);
        AppEventsLogger.activateApp(((Activity) context).getApplication());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog((Activity) context);
        setOnClickListener(shareImgBtnClick);
        setVisibility(View.VISIBLE);
    }

    /**
     * Applies form encoding for a query value, so spaces become '+'; for example "a b#" becomes
     * "a+b%23". Java platforms must support UTF-8, so the catch is not expected to run.
     */
    public static String urlEncode(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException uee) {
            Log.wtf("jdoe", "UTF-8 should always be supported", uee);
            throw new RuntimeException("URLEncoder.encode() failed for " + url);
        }
    }

    private OnClickListener shareImgBtnClick = new OnClickListener() {
        public void onClick(View v) {
            startSharePopupWindow(v);
        }
    };

    private OnClickListener popupClick = new OnClickListener() {
        public void onClick(View v) {
            String text;
            String linkPrefix;
            String source;
            firebaseLogEvent();
            // Every row tap closes the sheet and undims the window before dispatching, including
            // taps that end up sending nothing.
            mSharePopupWindow.dismiss();
            backgroundAlpha(1.0f);
            if (tag == SHARE) {
                text = "Check out this role on Acme's Talent Exchange, a marketplace that connects independent talent with exciting opportunities at Acme: " + roleName + "\n";
                linkPrefix = roleUrl + "?type=";
                source = "&source=" + sourceLink;
            } else {
                text = "Check out #AcmeTalentExchange, a marketplace that connects independent talent with exciting opportunities at Acme:";
                // Invite links take their source from the TalentExchange preferences, which give
                // an empty value when the key is missing. The result is kept in inviteSourceLink
                // for the email and copy branches below.
                preferences = mContext.getSharedPreferences("TalentExchange", Context.MODE_PRIVATE);
                inviteSourceLink = preferences.getString("sourceLink", "");
                linkPrefix = ApiConfig.BASE_URL + "?type=";
                source = "&source=" + inviteSourceLink;
            }

            int id = v.getId();
            String url;
            Intent intent;
            // The link is built as linkPrefix + channel + source. For example, roleUrl "<role>"
            // and sourceLink "s1" give "<role>?type=Linkedin&source=s1".
            if (id == R.id.layout_linkedin) {
                url = linkPrefix + "Linkedin" + source;
                // Sends plain text straight to the LinkedIn app by package name.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.linkedin.android");
                intent.setType("text/*");
                intent.putExtra(Intent.EXTRA_TEXT, text + url);
                mContext.startActivity(intent);
            } else if (id == R.id.layout_facebook) {
                // When the SDK cannot show link content the tap does nothing; otherwise the text
                // goes as the quote and the URL as the content link.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    url = linkPrefix + "Facebook" + source;
                    ShareLinkContent content = new ShareLinkContent.Builder().setQuote(text).setContentUrl(Uri.parse(url)).build();
                    shareDialog.show(content);
                }
            } else if (id == R.id.layout_twitter) {
                url = linkPrefix + "Twitter" + source;
                String tweetText;
                if (tag == SHARE) {
                    // A name of 36 characters or more is cut to its first 36 and gets "..."
                    // appended, so a 40-character name becomes 39 characters.
                    if (roleName.length() >= 36) {
                        roleName = roleName.substring(0, 36) + "...";
                    }
                    tweetText = "Check out this role on #AcmeTalentExchange, an independent talent marketplace:" + roleName;
                } else {
                    tweetText = "Check out #AcmeTalentExchange, a marketplace that connects independent talent with exciting opportunities at Acme: ";
                }

                String mUrl = "https://twitter.com/intent/tweet?text=%s&url=%s";
                // Both parts are encoded into the web intent URL, so a browser can open it when no
                // Twitter app handles it.
                String twitterUrl = String.format(mUrl, new Object[]{urlEncode(tweetText), urlEncode(url)});

                Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse(twitterUrl));
                // Among activities that resolve this VIEW intent, a package starting with
                // com.twitter is pinned as the target, and if several match the last one wins.
                // With no match the system chooses the handler.
                for (ResolveInfo info : mContext.getPackageManager().queryIntentActivities(webIntent, 0)) {
                    String packageName = info.activityInfo.packageName;
                    if (packageName.toLowerCase().startsWith("com.twitter")) {
                        webIntent.setPackage(packageName);
                    }
                }
                mContext.startActivity(webIntent);
            } else if (id == R.id.layout_google_plus) {
                url = linkPrefix + "GooglePlus" + source;
                Intent mShareIntent =
                        ShareCompat.IntentBuilder.from((Activity) mContext)
                                .setType("text/plain")
                                .setText(text + url)
                                .getIntent()
                                .setPackage("com.google.android.apps.plus");
                // The missing-activity exception is logged and the tap then does nothing.
                try {
                    ((Activity) mContext).startActivityForResult(mShareIntent, 0);
                } catch (ActivityNotFoundException exc) {
                    LogUtils.logException(TAG, exc);
                }
            } else if (id == R.id.layout_email) {
                // The email link is built from BASE_URL, roleName and roleId, not roleUrl. For
                // example, roleName "dev", roleId "7" and sourceLink "s1" give BASE_URL +
                // "dev-contractor-jobs/7?type=share&source=s1".
                if (tag == SHARE) {
                    String strUrl = ApiConfig.BASE_URL + roleName + "-contractor-jobs/" + roleId + "?type=share&source=" + sourceLink;
                    startSendMailActivity(SHARE, isFavStar, strUrl);
                } else {
                    String strUrl = ApiConfig.BASE_URL + "?type=invite&source=" + inviteSourceLink;
                    startSendMailActivity(INVITE_PEOPLE, strUrl);
                }
            } else if (id == R.id.layout_copy_link) {
                // Copies the same link forms as the email branch, with the share text in front and
                // the link trimmed.
                String copyLink = ApiConfig.BASE_URL;
                String message;
                if (tag == SHARE) {
                    copyLink = copyLink + roleName + "-contractor-jobs/" + roleId + "?type=share&source=" + sourceLink;
                    message = "The link of this role has been copied.";
                } else {
                    copyLink = copyLink + "?type=invite&source=" + inviteSourceLink;
                    message = "The link of Talent Exchange has been copied.";
                }

                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text + copyLink.trim());
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Alpha 0.5 dims the host window while the sheet is up, and 1.0 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * Stores every field that popupClick reads. tag picks the branch: SHARE for role links,
     * anything else for invite links.
     */
    public void setRoleMessage(String url, boolean isFavStar, String sourceLink, int tag, String roleName, String roleID) {
        roleUrl = url;
        this.isFavStar = isFavStar;
        this.sourceLink = sourceLink;
        this.tag = tag;
        this.roleName = roleName;
        roleId = roleID;
    }

    /**
     * Opens the in-app mail screen by action string, and its result returns to the host activity
     * with request code 405. The overload below also passes favStar and is used only on the
     * role-share path.
     */
    void startSendMailActivity(int shareType, String link) {
        Intent intent = new Intent("com.bellevia.talentexchange.SEND_MAIL");
        intent.putExtra("EXTRA_SHARE_FLAG", shareType);
        intent.putExtra("shareLink", link);
        ((Activity) mContext).startActivityForResult(intent, 405);
    }

    void startSendMailActivity(int shareType, boolean isFavStar, String link) {
        Intent intent = new Intent("com.bellevia.talentexchange.SEND_MAIL");
        intent.putExtra("EXTRA_SHARE_FLAG", shareType);
        intent.putExtra("favStar", isFavStar);
        intent.putExtra("shareLink", link);
        ((Activity) mContext).startActivityForResult(intent, 405);
    }

    /**
     * A new popup is built on each click, so its clickable rows match the apps installed at that
     * moment. The dismiss listener restores alpha when the sheet closes some other way, such as
     * Back.
     */
    public void startSharePopupWindow(View v) {
        backgroundAlpha(0.5f);
        mSharePopupWindow = new SharePopupWindow(mContext, popupClick);
        mSharePopupWindow.setAnimationStyle(R.style.popupWindow);
        mSharePopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mSharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }
}
