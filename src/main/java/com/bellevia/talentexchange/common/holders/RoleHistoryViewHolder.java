/*
 * Renders one entry of a role-history list in one of two layouts chosen by the bound item.
 * createView inflates the item layout and caches its views, and bindDataWithExtra does all the
 * filling. An item with a ProfileStatus gets a short visibility-change activity line. Any other
 * item gets a role card with title, sector, description, dates, location and travel, plus click
 * handlers that pass the role id to the listener given as extra. classifyChangedBy sorts the
 * visibility-change author into one of three kinds, which choose the activity message.
 */
package com.bellevia.talentexchange.common.holders;

import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.RoleHistoryAdapter;
import com.bellevia.talentexchange.common.models.RoleHistoryBean;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.CustomerRatingBar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RoleHistoryViewHolder extends ActivityHolderBase<RoleHistoryBean.TalentHistories> {

    private TextView roleTitleView;
    private TextView activityNameView;
    private TextView activityDateView;
    private TextView serviceCatalogView;
    private TextView postDateView;
    private TextView roleDescriptionView;
    private TextView calendarDateView;
    private TextView calendarDurationView;
    private TextView travelLocationView;
    private TextView travelPercentageView;
    private TextView activityLabelView;
    /**
     * The last bound profile status and its author kind are kept in fields; each profile-status
     * bind overwrites them.
     */
    private RoleHistoryBean.TalentHistories.ProfileStatus profileStatus;
    private LinearLayout roleCardLayout;
    private LinearLayout activityLayout;
    private LinearLayout simpleActivityLayout;
    private TextView fitScoreBanner;
    private CustomerRatingBar ratingBar;
    private ImageView starIcon;
    /**
     * Read when a click happens, not when the handler is created, so clicks reach whichever
     * listener the latest bind stored.
     */
    public RoleHistoryAdapter.ItemActionListener actionListener;
    private String changedByType;

    /**
     * Views are looked up in createView, which must run before bindDataWithExtra.
     */
    public RoleHistoryViewHolder() {

    }


    @Override
    public void bindData(RoleHistoryBean.TalentHistories history) {

    }

    @Override
    public View createView() {

        // Inflates with the application context and no parent, so the root's layout_ attributes
        // are not applied until whoever adds the view supplies layout params.
        View rootView = View.inflate(BaseApplication.getContext(), R.layout.item_role_history, null);

        roleTitleView = (TextView) rootView.findViewById(R.id.single_role_title);
        activityNameView = (TextView) rootView.findViewById(R.id.simple_activity_name);
        activityDateView = (TextView) rootView.findViewById(R.id.simple_activity_date);

        serviceCatalogView = (TextView) rootView.findViewById(R.id.single_role_service_catalog);
        postDateView = (TextView) rootView.findViewById(R.id.role_post_date);
        roleDescriptionView = (TextView) rootView.findViewById(R.id.single_role_description);
        calendarDateView = (TextView) rootView.findViewById(R.id.single_role_calender_data);
        calendarDurationView = (TextView) rootView.findViewById(R.id.single_role_calender_duration);
        travelLocationView = (TextView) rootView.findViewById(R.id.single_role_travel_location);
        travelPercentageView = (TextView) rootView.findViewById(R.id.single_role_travel_percentage);
        activityLabelView = (TextView) rootView.findViewById(R.id.tv_activity);
        roleCardLayout = (LinearLayout) rootView.findViewById(R.id.ll_role_card);
        activityLayout = (LinearLayout) rootView.findViewById(R.id.ll_activity);
        simpleActivityLayout = (LinearLayout) rootView.findViewById(R.id.ll_simple_activity);
        fitScoreBanner = (TextView) rootView.findViewById(R.id.fit_score_banner);
        ratingBar = (CustomerRatingBar) rootView.findViewById(R.id.rb_score);
        starIcon = (ImageView) rootView.findViewById(R.id.single_role_star);


        return rootView;
    }

    /**
     * Any string containing '@' counts as talent, the word system in any letter case as system,
     * and everything else as admin: SYSTEM gives system, ops gives admin. A null argument throws
     * NullPointerException.
     */
    public String classifyChangedBy(String changedBy) {
        if (changedBy.indexOf('@') > -1) {
            return "talent";
        } else if (changedBy.toLowerCase().equals("system")) {
            return "system";
        } else {
            return "admin";
        }

    }

    @Override
    public void bindDataWithExtra(final RoleHistoryBean.TalentHistories item, Object extra) {

        //Show the profile status card
        simpleActivityLayout.setVisibility(View.GONE);
        if (item.getProfileStatus() != null) {
            roleCardLayout.setVisibility(View.GONE);
            simpleActivityLayout.setVisibility(View.VISIBLE);
            profileStatus = item.getProfileStatus();
            changedByType = classifyChangedBy(profileStatus.getVisibilityStatusChangedBy());
            // The message depends on author kind and the invisible flag. A talent or admin author
            // gets one of its two messages, and the system kind always reads visible whatever the
            // flag.
            if (changedByType.equals("talent") && profileStatus.getIsInvisibleProfile()) {
                activityNameView.setText("You set the profile to invisible");
            } else if (changedByType.equals("talent") && !profileStatus.getIsInvisibleProfile()) {
                activityNameView.setText("You set the profile to visible");
            }
            if (changedByType.equals("admin") && profileStatus.getIsInvisibleProfile()) {
                activityNameView.setText("Talent Exchange Operations set the profile to invisible");
            } else if (changedByType.equals("admin") && !profileStatus.getIsInvisibleProfile()) {
                activityNameView.setText("Talent Exchange Operations set the profile to visible");
            }
            if (changedByType.equals("system")) {
                activityNameView.setText("System set the profile to visible");
            }
            if (profileStatus.getDate() != null) {
                String activityDate;
                try {
                    // SimpleDateFormat.parse reads from the start of the string and ignores
                    // anything after the minutes, such as seconds. The result is reformatted to
                    // month/day/year and shifted to the local zone; any failure shows the raw
                    // stored string instead.
                    Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm").parse(profileStatus.getDate());
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                    String formattedDate = DateUtils.formatDateWithFormatter(date, sdf);
                    activityDate = DateUtils.convertToLocalZone(formattedDate, sdf);
                } catch (Exception e) {
                    activityDate = profileStatus.getDate();
                }
                activityDateView.setText(activityDate);
            }

        } else {

            //Show the role card
            roleCardLayout.setVisibility(View.VISIBLE);
            simpleActivityLayout.setVisibility(View.GONE);
            // The fit-score banner, star and rating bar are hidden on every role card; the
            // activity strip is shown so the comment click below has a target.
            fitScoreBanner.setVisibility(View.GONE);
            starIcon.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
            activityLayout.setVisibility(View.VISIBLE);
            roleTitleView.setText(item.getRoleName());
            serviceCatalogView.setText(item.getSector());
            serviceCatalogView.setTypeface(FormatUtils.getFontTypeface(BaseApplication.getContext()));
            postDateView.setText(item.getHistoryStatus());
            String htmlContent = Utility.convertListTagsToParagraphs(item.getProjectDescription());
            // Converts list tags to paragraphs, then Html.fromHtml(...).toString() drops all
            // markup and styling, leaving plain text for the description.
            roleDescriptionView.setText(Html.fromHtml(htmlContent).toString());
            travelLocationView.setText(item.getJobLocation());
            calendarDateView.setText(DateUtils.normalizeDate(item.getJobStartDate()));
            calendarDurationView.setText(item.getDuration());
            travelLocationView.setText(item.getJobLocation());
            // An exact No Travel Required is shown unchanged; any other value gets the word Travel
            // appended, so 25% becomes 25% Travel.
            if ("No Travel Required".equals(item.getTravelPercentage())) {
                travelPercentageView.setText("No Travel Required");
            } else {
                travelPercentageView.setText(item.getTravelPercentage() + " Travel");
            }
            // extra must implement ItemActionListener, or this cast throws
            // ClassCastException. A null value makes both click handlers do nothing.
            actionListener = (RoleHistoryAdapter.ItemActionListener) extra;
            roleTitleView.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.orange));
            // Both handlers parse the role id with Integer.parseInt at click time, so a
            // non-numeric id throws NumberFormatException then. The card tap calls onItemSelected
            // and the activity strip calls onCommentClick.
            roleCardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onItemSelected(Integer.parseInt(item.getRoleId()));
                    }
                }
            });
            activityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onCommentClick(Integer.parseInt(item.getRoleId()));
                    }
                }
            });
        }

    }

}
