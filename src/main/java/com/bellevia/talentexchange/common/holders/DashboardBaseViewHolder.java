/*
 * Fills a role card from one role record and keeps its favourite star in step with the server. The
 * constructor looks up every child view once. fillData then writes the trimmed texts, the bill
 * rate and the travel label, sets the star from the record and installs a click listener. A star
 * click flips the star on screen first and then calls doPostFavouriteStar, which sends the new
 * state; if the request fails or the server reports failure, it flips the star back.
 */
package com.bellevia.talentexchange.common.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.BaseBean;
import com.bellevia.talentexchange.common.models.OnProjectsBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DashboardBaseViewHolder {

    private static final String TAG = "DashboardBaseViewHolder";

    protected View mView;
    protected LinearLayout mSingleRoleFirstLine;
    protected TextView mRoleCardRolename;
    protected TextView mRoleCardClientname;
    protected TextView mRoleCardReportinglocation;
    protected ImageView mRoleCardStar;

    protected LinearLayout mRoleCardLlWbscode;
    protected TextView mRoleCardWbscode;
    protected LinearLayout mSingleRoleFourthLine2tv;
    //calendar /date /duration
    protected RelativeLayout mSingleRoleRlCalenderLeft;
    protected ImageView mSingleRoleCalenderImage;
    protected TextView mRoleCardDate;
    protected TextView mRoleCardDuration;
    //right  travel
    protected RelativeLayout mSingleRoleRlTravelRight;
    protected ImageView mSingleRoleTravelImage;
    protected TextView mRoleCardBillrate;
    protected TextView mRoleCardTravelprecentage;
    /**
     * The trimmed travel value is compared with this exactly and case-sensitively; only this value
     * is shown without the TRAVEL suffix.
     */
    private static final String TRAVEL_REMOTE = "Remote";
    /**
     * The leading space makes it read as a separate word after the percentage, so "50%" becomes
     * "50% Travel".
     */
    private static final String TRAVEL = " Travel";

    public DashboardBaseViewHolder(View view) {
        this.mView = view;

        mSingleRoleFirstLine = mView.findViewById(R.id.single_role_first_line);
        mRoleCardRolename = mView.findViewById(R.id.role_card_rolename);
        mRoleCardClientname = mView.findViewById(R.id.role_card_clientname);
        mRoleCardReportinglocation = mView.findViewById(R.id.role_card_reportinglocation);
        mRoleCardStar = mView.findViewById(R.id.role_card_star);

        mRoleCardLlWbscode = mView.findViewById(R.id.role_card_ll_wbscode);
        mRoleCardWbscode = mView.findViewById(R.id.role_card_wbscode);
        mSingleRoleFourthLine2tv = mView.findViewById(R.id.single_role_fourth_line_2tv);
        //left
        mSingleRoleRlCalenderLeft = mView.findViewById(R.id.single_role_rl_calender_left);
        mSingleRoleCalenderImage = mView.findViewById(R.id.single_role_calender_image);
        mRoleCardDate = mView.findViewById(R.id.role_card_date);
        mRoleCardDuration = mView.findViewById(R.id.role_card_duration);
        //right
        mSingleRoleRlTravelRight = mView.findViewById(R.id.single_role_rl_travel_right);
        mSingleRoleTravelImage = mView.findViewById(R.id.single_role_travel_image);
        mRoleCardBillrate = mView.findViewById(R.id.role_card_billrate);
        mRoleCardTravelprecentage = mView.findViewById(R.id.role_card_travelprecentage);
    }

    /**
     * Must run after the star has already been toggled, because the star's current selected state
     * is read as the value to send.
     */
    void doPostFavouriteStar(Context context, final int roleId) {
        String url = ApiConfig.BASE_URL + "/api/Contractor/Profile/FavouriteRole";
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("profileId", BaseApplication.getInstance().getUserId2());
        // roleId is sent as a string, while check goes into the JSON as a boolean.
        paramsMap.put("roleId", String.valueOf(roleId));
        // Captured once, so both callbacks restore the state from before this click, even if the
        // star is tapped again while the request is pending.
        final boolean check = mRoleCardStar.isSelected();
        paramsMap.put("check", check);
        ApiClient.post(context, url, new JSONObject(paramsMap), new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //revert the star state
                mRoleCardStar.setSelected(!check);
                LogUtils.logInfo(TAG, "UpdateFavouriteStar Failed");
            }

            @Override
            public void onResponse(String response) {
                LogUtils.logInfo(TAG, "UpdateFavouriteStar Success");
                // A body that parses into a bean reporting failure is handled the same way as a
                // network error.
                BaseBean res = new Gson().fromJson(response, BaseBean.class);
                if (!res.isResponseSuccess()) {
                    //SetFavourite Failed
                    LogUtils.logInfo(TAG, "UpdateFavouriteStar Failed");
                    mRoleCardStar.setSelected(!check);
                }
            }
        });

    }

    public void fillData(int paymentType, OnProjectsBean.Role bean, final Context context) {
        final int roleId = bean.getRoleId();
        // The WBS code row is hidden on every bind.
        mRoleCardLlWbscode.setVisibility(View.GONE);//gone
        // The duration comes from the trimmed start and end dates; a missing date is passed as an
        // empty string rather than null.
        String wks = DateUtils.weeksBetween(StringUtils.trimOrEmpty(bean.getStartDate())
                , StringUtils.trimOrEmpty(bean.getEndDate()));
        mRoleCardDuration.setText(wks);
        mRoleCardStar.setSelected(bean.isFavourite());
        mRoleCardReportinglocation.setText(StringUtils.trimOrEmpty(StringUtils.asIs(bean.getLocation())));
        mRoleCardDate.setText(StringUtils.trimOrEmpty(bean.getStartDate()));
        mRoleCardRolename.setText(StringUtils.trimOrEmpty(bean.getRoleName()));
        mRoleCardClientname.setText(StringUtils.trimOrEmpty(bean.getClientName()));
        // The fixed-price test uses the record's payment type, while the unit suffix for other
        // prices comes from the paymentType argument.
        if (Utility.isFixedPrice(bean.getPaymentTypeId())) {
            mRoleCardBillrate.setText(context.getString(R.string.dollar) + String.valueOf(bean.getBillRate()));
        } else {
            mRoleCardBillrate.setText(context.getString(R.string.dollar) + String.valueOf(bean.getBillRate()) + Utility.getUnitSuffix(paymentType));
        }
        String travelPrecentage = StringUtils.trimOrEmpty(bean.getTravelPrecentage());
        // An empty travel value is not "Remote", so it becomes " Travel".
        if (!travelPrecentage.equals(TRAVEL_REMOTE)) {
            travelPrecentage += TRAVEL;
        }
        mRoleCardTravelprecentage.setText(travelPrecentage);

        //star
        mRoleCardStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling before the request makes the UI respond at once and lets
                // doPostFavouriteStar read the new state.
                mRoleCardStar.setSelected(!mRoleCardStar.isSelected());
                //api
                doPostFavouriteStar(context, roleId);
            }
        });

    }
}
