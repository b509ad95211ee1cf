/*
 * Binds role search results into list rows and lets the user star or unstar a role. bindItem fills
 * each row from a RoleBean, including a relative posted time, fit-score stars and a travel share.
 * A star click flips the check, writes the new state into the bean, posts it through postFavourite
 * and can drop the row at once. A successful reply tells the FavouriteListener, and any parsed
 * reply clears the cached role search for the current user. The role list lives in the base
 * class's data field, which setRoles and setRoleBean replace.
 */
package com.bellevia.talentexchange.common.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.bellevia.android.ui.adapter.BaseListAdapter;
import com.bellevia.android.ui.adapter.ListViewHolder;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.models.RoleBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.AnalyticsTracker;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.CustomerRatingBar;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class RoleAdapter extends BaseListAdapter<RoleBean> {

    // URL of the role search; prefixed with the current user id, it forms the cache key cleared
    // after a favourite change
    private static final String roleSearchUrl = ApiConfig.BASE_URL + "api/Search/Role";
    private FavouriteListener listener;
    private String listenerTag;
    /**
     * When true, unstarring removes the role's row right after the request is sent, without
     * waiting for the reply.
     */
    private boolean removeOnUnfavourite = false;
    private boolean showFavourite = false;

    /**
     * Shared by every bind. It formats the parsed posted time, and that text is then moved from UTC
     * to the local zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

    public RoleAdapter(Context context, List<RoleBean> roles) {
        this(context, roles, false);
    }

    public RoleAdapter(Context context, List<RoleBean> roles, boolean showStar) {
        this(context, roles, showStar, R.layout.single_role);
    }

    /**
     * The other constructors end here: the two-argument one passes showStar as false, and both use
     * the single_role layout.
     */
    public RoleAdapter(Context context, List<RoleBean> roles, boolean showStar, int layoutId) {
        super(context, layoutId, roles);
        this.showFavourite = showStar;
    }

    /**
     * Posts params as a JSON body; the context must be an Activity, because a success reply casts
     * it for the analytics event.
     */
    void postFavourite(final Context context, String url, Map<String, Object> params) {
        ApiClient.post(context, url, new JSONObject(params), new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logError("FindRoleAdapter", "Faverate ERROR::" + error.networkResponse);
            }

            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                    // Status 1 counts as success; only then, and only while the adapter still
                    // holds a list, is the listener told of a change.
                    if ((baseBean.getResponseStatus() == 1) && (RoleAdapter.this.data != null)) {
                        AnalyticsTracker.getInstance((Activity) context).sendEvent("Role", "Button Click");
                        RoleAdapter.this.notifyListener(true);
                    }
                    // Runs after any parsed reply, whatever its status, dropping the cached search
                    // results stored under the user id followed by the search URL.
                    ACacheHelper.clearCache(context, BaseApplication.getInstance().getUserId2().concat(roleSearchUrl));
                    return;
                } catch (JsonParseException e) {
                    LogUtils.logException("FindRoleAdapter", e);
                    return;
                } catch (Exception e) {
                    LogUtils.logException("FindRoleAdapter", e);
                }
            }
        });
    }

    @Override
    protected void bindItem(final ListViewHolder holder, final RoleBean role) {

        String formattedDate;
        // If parsing or zone conversion throws, the raw posted time, lowercased in the US locale,
        // is handed to timeAgo instead.
        try {
            formattedDate = DateUtils.convertToLocalZone(DateUtils.formatDateWithFormatter(DateUtils.parseTime(role.getJobPostedTime()), dateFormat), dateFormat);
        } catch (Exception e) {
            formattedDate = StringUtils.nullToEmpty(role.getJobPostedTime()).toLowerCase(Locale.US);
        }
        // timeAgo reads the text with the pattern MM/dd/yyyy, and the label puts the posted string
        // and a space in front of it.
        String postedDate = this.context.getText(R.string.posted) + " " + DateUtils.timeAgo(formattedDate, "MM/dd/yyyy");

        holder.setText(R.id.single_role_title, role.getRoleName())
                .setText(R.id.single_role_service_catalog, role.getSector())
                .setTypeface(R.id.single_role_service_catalog, FormatUtils.getFontTypeface(this.context))
                .setText(R.id.single_role_description, Html.fromHtml(Utility.convertListTagsToParagraphs(role.getJobDescription())).toString().trim())
                .setText(R.id.single_role_calender_data, DateUtils.formatDate(DateUtils.parseDate(role.getJobStartDate(), "yyyy-MM-dd")))
                .setText(R.id.single_role_calender_duration, role.getDuration())
                .setText(R.id.single_role_travel_location, StringUtils.asIs(role.getJobLocation()))
                .setText(R.id.role_post_date, postedDate)
                .setText(R.id.paymentType, role.getPaymentType());
        // A fit score that is null or the text "null" in any case hides the score line; otherwise
        // the percentage becomes a star rating.
        if (role.getFitScore() != null && !"null".equalsIgnoreCase(role.getFitScore())) {
            holder.setGone(R.id.single_role_third_line, false);
            CustomerRatingBar bar = (CustomerRatingBar) holder.getView(R.id.rb_score);
            bar.setStar(Utility.percentToRating(role.getFitScore()));
        } else {
            holder.setGone(R.id.single_role_third_line, true);
        }

        if (StringUtils.isNotEmpty(role.getTravelPercentage())) {
            // A value holding a percent sign gets " Travel" added, so "25%" reads "25% Travel";
            // "Occasional" is shown unchanged, and an empty value clears the field.
            if (role.getTravelPercentage().contains("%")) {
                holder.setText(R.id.single_role_travel_percentage, role.getTravelPercentage() + " Travel");
            } else {
                holder.setText(R.id.single_role_travel_percentage, role.getTravelPercentage());
            }
        } else {
            holder.setText(R.id.single_role_travel_percentage, "");
        }
        // The star starts from the bean's stored state, which a click updates, so a rebound row
        // keeps the user's last choice.
        holder.setChecked(R.id.single_role_star, role.getFavourite());
        holder.setOnClickListener(R.id.single_role_star, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.single_role_star) {
                    AnalyticsTracker.getInstance((Activity) RoleAdapter.this.context).sendEvent("Role", "Button Click");
                    com.bellevia.talentexchange.common.analytics.AnalyticsTracker.getInstance().logStarRole(role.getRoleName());
                    // Toggle first, then read. favourite is the new state, and the bean is updated
                    // before the server answers.
                    holder.toggle(R.id.single_role_star);
                    boolean favourite = holder.isChecked(R.id.single_role_star);
                    role.setFavourite(favourite);
                    String url = ApiConfig.BASE_URL + "/api/Contractor/Profile/FavouriteRole";
                    Map<String, Object> params = new HashMap<>();
                    String roleID = String.valueOf(role.getRoleId());
                    params.put("profileId", BaseApplication.getInstance().getUserId2());
                    params.put("roleId", roleID);
                    // check carries the state read after the toggle.
                    params.put("check", favourite);
                    RoleAdapter.this.postFavourite(RoleAdapter.this.context, url, params);
                    if (!favourite && removeOnUnfavourite) {
                        // Removal uses the holder's current position and happens before the server
                        // replies.
                        RoleAdapter.this.removeItem(holder.getPosition(), role);
                    }
                }
            }
        });
    }

    /**
     * The tag is stored alongside the listener; callbacks pass only the changed flag.
     */
    public void setListener(FavouriteListener favouriteListener, String tag) {
        this.listener = favouriteListener;
        this.listenerTag = tag;
    }

    public void setRemoveOnUnfavourite(boolean removeOnUnfavourite) {
        this.removeOnUnfavourite = removeOnUnfavourite;
    }

    /**
     * Replaces the role at the given position, e.g. after its details changed, and redraws.
     */
    public void setRoleBean(int position, RoleBean bean) {
        this.data.set(position, bean);
        notifyDataSetChanged();
    }

    /**
     * Shows another list of roles.
     */
    public void setRoles(List<RoleBean> roles) {
        this.data = roles;
        notifyDataSetChanged();
    }

    /**
     * Does nothing when no listener is set; postFavourite calls it with true after a successful
     * reply.
     */
    void notifyListener(boolean changed) {
        if (this.listener != null) {
            this.listener.onFavouriteChanged(changed);
        }
    }

    /**
     * Receives onFavouriteChanged(true) after the server accepts a favourite change.
     */
    public static abstract interface FavouriteListener {
        public abstract void onFavouriteChanged(boolean changed);
    }
}
