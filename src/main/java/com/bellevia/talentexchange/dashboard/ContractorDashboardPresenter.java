/*
 * Drives the contractor dashboard: loadDashboard fires seven independent GET requests whose
 * callbacks parse JSON with Gson and push the results into the ContractorDashboardFragment view.
 * Responses can arrive in any order, and each fills in its own section. Click listeners built in
 * showProjects route to role records, engagements, a map, an email check or the offboarding
 * search. These go through view.pageTransitionHide, and most of them first lower shouldRefresh.
 * Role data is cached per user and replayed from the cache when the request fails. setHeadPhoto
 * receives profile bitmaps as an Otto event.
 */
package com.bellevia.talentexchange.dashboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.SendMailActivity;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.OffboardingAdapter;
import com.bellevia.talentexchange.common.adapters.OnProjectsAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.wrappers.BitmapHolder;
import com.bellevia.talentexchange.common.models.AvailableBean;
import com.bellevia.talentexchange.common.models.ManageRoleResponse;
import com.bellevia.talentexchange.common.models.MessageBean;
import com.bellevia.talentexchange.common.models.Notification;
import com.bellevia.talentexchange.common.models.OnProjectsBean;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.BadgeDelegator;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.DateUtils;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.EmailActiveUtil;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.NotificationData;
import com.bellevia.talentexchange.common.utils.SpannableUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.widgets.DashboardOnboardingHelper;
import com.bellevia.talentexchange.common.widgets.DashboardOnboardingView;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.fragments.dashboard.AvailabilityFragment;
import com.bellevia.talentexchange.fragments.dashboard.ContractorDashboardFragment;
import com.bellevia.talentexchange.fragments.dashboard.MapFragment;
import com.bellevia.talentexchange.fragments.dashboard.ViewBoundMapFragment;
import com.bellevia.talentexchange.fragments.filter.MostRecentSearchFragment;
import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ContractorDashboardPresenter {
    /**
     * The raw response from this endpoint is stored in the cache under otherStrengthUrlKey().
     */
    public static final String otherStrengthsEndpoint = ApiConfig.BASE_URL + "api/contractor/OtherStrengths";
    /**
     * Built on each call from the user id then current.
     */
    public static String otherStrengthUrlKey() {
        // Prefixing with the user id keeps each user's cached copy separate; for a user id "42"
        // the key is "42URL_OTHERSTRENGTH".
        return BaseApplication.getInstance().getUserId2().concat("URL_OTHERSTRENGTH");
    }

    private ContractorDashboardFragment view;
    /**
     * Starts true; sendEmailRequest, openLocation and openEngagement set it to false when leaving
     * for another screen, and nothing in this class sets it back to true.
     */
    public boolean shouldRefresh = true;

    public ContractorDashboardPresenter(ContractorDashboardFragment view) {
        this.view = view;
    }

    /**
     * Compares two MM/dd/yyyy dates; returns 0 if either is empty or cannot be parsed.
     */
    private int compareDates(String availableDate, String endDate) {
        // A result of 0 is treated by loadAvailability as "not before", so an unparseable pair
        // makes the end date fall back to the available date.
        int c=0;
        if (TextUtils.isEmpty(availableDate)||TextUtils.isEmpty(endDate)) {
            return c;
        }
        // SimpleDateFormat is lenient by default, so an out-of-range month such as 13 rolls into
        // the next year instead of throwing ParseException.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        try {
            Date dateStart = format.parse(availableDate);
            Date dateEnd = format.parse(endDate);
            c = dateStart.compareTo(dateEnd);
        } catch (ParseException e) {
            LogUtils.logError(ContractorDashboardPresenter.class.getSimpleName(), e.getMessage());
        }
            return c;
        }

    private void sendEmailRequest(Context context, String email) {
        shouldRefresh = false;
        view.showLoading();
        // The result arrives in emailCallback, which hides the loading indicator shown just above
        // on both success and failure.
        EmailActiveUtil.checkEmailUser(view.getContext(), email, BaseApplication.getInstance().getUserId2(), emailCallback);
    }

    /**
     * Hides the loader first, then either opens SendMailActivity with the returned name or shows
     * the email-disabled dialog.
     */
    EmailActiveUtil.EmailCheckCallback emailCallback = new EmailActiveUtil.EmailCheckCallback() {
        @Override
        public void onResult(boolean emailActiveFlag, String emailName) {
            view.hideLoading();
            // The check is asynchronous; once the fragment is detached, getActivity() can be null,
            // so nothing further is done.
            if (!view.isAdded()) {
                return;
            }
            if (emailActiveFlag) {
                Intent intent = new Intent(view.getActivity(), SendMailActivity.class);
                intent.putExtra("EXTRA_EM_NAME", emailName);
                intent.putExtra("EXTRA_SHARE_FLAG", 3);
                view.getActivity().startActivity(intent);
            } else {
                DialogUtils.showDismissDialog("", view.getString(R.string.email_disabled), view.getContext());
            }
        }

        @Override
        public void onFailure() {
            view.hideLoading();
        }
    };


    private void showMessage(String response) {
        MessageBean messageBean = new Gson().fromJson(response, MessageBean.class);
        // Only the first message is shown, and only when the response status is 1 and the list is
        // non-empty; otherwise the view is left unchanged.
        if (messageBean.getResponseStatus() == 1 && messageBean.getMessages() != null && messageBean.getMessages().size() > 0) {
            ArrayList<MessageBean.FreelancerMessage> messages = messageBean.getMessages();
            MessageBean.FreelancerMessage message = messages.get(0);
            view.showMessage(message);
            boolean isPURL = StringUtils.isNotEmpty(message.getButtonText()) && StringUtils.isNotEmpty(message.getButtonLink());
            // The welcome area is visible only when the first message has both a button text and a
            // button link.
            view.setWelcomeVisibility(isPURL ? View.VISIBLE : View.GONE);
        }
    }

    private void openLocation(String address) {
        shouldRefresh = false;
        MapFragment mapFragment = new ViewBoundMapFragment();
        Bundle bundle = new Bundle();
        // The address reaches the map fragment as the EXTRA_ADDRESS argument.
        bundle.putString("EXTRA_ADDRESS", address);
        mapFragment.setArguments(bundle);
        view.pageTransitionHide(mapFragment);
    }


    /**
     * Created when the presenter is constructed; loadNotifications stores the latest sourceLink in
     * it.
     */
    SharedPreferences preferences = BaseApplication.getContext().getSharedPreferences("TalentExchange", Context.MODE_PRIVATE);

    private void loadNotifications(final Context context) {
        // A page size of 1 is enough here, because the callback reads only the unread counts and
        // sourceLink, not the list items.
        final String url = ApiConfig.notificationUrl + "?param=preview&pageIndex=1&pageSize=1&viewType=list";
        ApiClient.get(context, url, new ResponseCallback() {
            @Override
            public void onResponse(String result) {
                Notification notification = new Gson().fromJson(result, Notification.class);
                if (notification.getResponseStatus() != 1) {
                    return;
                }
                NotificationData.getInstance().updateNonOfferUnreadCount(notification.getNonOfferNotificationUnReadCount());
                NotificationData.getInstance().updateOfferUnreadCount(notification.getOfferNotificationUnReadCount());
                // commit() writes to disk synchronously on the thread that runs this callback.
                preferences.edit().putString("sourceLink", notification.getSourceLink()).commit();
                //compare whether need to update badge
                if (BadgeDelegator.getInstance().getBadgeCount() < NotificationData.getInstance().getTotalCount()) {
                    BadgeDelegator.getInstance().clearBadges();
                    BadgeDelegator.getInstance().addBadges(NotificationData.getInstance().getTotalCount());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    private void cacheOtherStrengths(final Context context) {
        ApiClient.get(context, otherStrengthsEndpoint, new ResponseCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    // On a failed request the error is ignored, so any previously cached copy
                    // stays in place.
                    ACacheHelper.setJsonToCache(BaseApplication.getContext(), otherStrengthUrlKey(), result);
                } catch (NullPointerException e) {
                    LogUtils.logException(ContractorDashboardPresenter.class.getSimpleName(), e);
                } catch (Exception e) {
                    LogUtils.logException(ContractorDashboardPresenter.class.getSimpleName(), e);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    public void loadDashboard(final Context context) {
        // None of these calls waits for another; only loadMessages shows and hides the loading
        // indicator and ends the pull-to-refresh state.
        loadMessages(context);
        loadAvailability(context);
        loadRoles(context);
        cacheOtherStrengths(context);
        loadNotifications(context);
        loadAnnouncements(context);
        loadProjects(context);
    }

    public void showProjects(final Context context, final OnProjectsBean response) {
        // Every section is hidden first and re-shown only when its list is non-empty, so an empty
        // or missing list leaves that section hidden.
        view.hideSections();
        ArrayList<OnProjectsBean.OnProjects> onProjects = response.getOnProjects();
        if (onProjects != null && onProjects.size() > 0) {
            int size = response.getOnProjects().size();
            OnProjectsAdapter onProjectsAdapter = new OnProjectsAdapter(context, response);
            OnProjectsAdapter.OnProjectsListener onProjectsListener = new OnProjectsAdapter.OnProjectsListener() {
                @Override
                public void onRoleClicked(int roleId) {
                    // The context must be an AppCompatActivity; any other context throws
                    // ClassCastException when the item is clicked, not when the listener is built.
                    view.workFragment.openRecordForActivity((AppCompatActivity) context, roleId);
                }

                @Override
                public void onEngagementClicked(int engagementId) {
                    openEngagement((AppCompatActivity) context, engagementId);
                }
            };
            onProjectsAdapter.setListener(onProjectsListener);
            view.showOnProject(onProjectsAdapter, size);
        }

        if (response.getOnboardings() != null && response.getOnboardings().size() > 0) {
            // Cleared before re-adding, so repeated loads do not stack duplicate onboarding rows.
            view.clearOnboardingViews();
            int size = response.getOnboardings().size();
            for (int i = 0; i < size; i++) {
                OnProjectsBean.Onboardings onboardings = response.getOnboardings().get(i);
                DashboardOnboardingView onboardingView = new DashboardOnboardingView(context);
                onboardingView.setData(onboardings);
                DashboardOnboardingView.OnBoardingClickListener listener = new DashboardOnboardingView.OnBoardingClickListener() {

                    @Override
                    public void onRoleClick(int roleId) {
                        view.workFragment.openRecordForActivity((AppCompatActivity) context, roleId);
                    }

                    @Override
                    public void onOfferClick(int roleId) {
                        view.workFragment.openRecord(roleId);
                    }

                    @Override
                    public void onLocationClick(String address) {
                        openLocation(address);
                    }

                    @Override
                    public void onEmailClick(String email) {
                        sendEmailRequest(context, email);
                    }
                };
                onboardingView.setOnBoardingClickListener(listener);

                View newOnboardingView = onboardingView.getView();

                // set divider gone for the first list item
                if (i == 0) {
                    View divider = newOnboardingView.findViewById(R.id.onboarding_divider);
                    divider.setVisibility(View.GONE);

                }
                TextView complianceStatus = (TextView) newOnboardingView.findViewById(R.id.compliance_status);

                TextView complianceDesc = (TextView) newOnboardingView.findViewById(R.id.compliance_description);
                // Each onboarding must carry a compliance object, because getCompliance() is
                // dereferenced without a null check.
                boolean needCompliance = response.getOnboardings().get(i).getCompliance().isComplete();

                String complianceDate = response.getOnboardings().get(i).getCompliance().getDate();
                String compliancestatus = response.getOnboardings().get(i).getCompliance().getStatus();
                String complianceDescription = response.getOnboardings().get(i).getCompliance().getDescription();
                int color = context.getResources().getColor(R.color.darkGrey);


                if (StringUtils.isNotEmpty(complianceDescription)) {
                    complianceDesc.setText(complianceDescription);
                }
                // The status is styled bold and dark grey in both branches below; only a complete
                // compliance adds the date line.
                SpannableString styledComplianceStatus = SpannableUtils.applySpans(compliancestatus,
                        new ForegroundColorSpan(color), new StyleSpan(Typeface.BOLD));

                if (needCompliance) {
                    if (StringUtils.isNotEmpty(compliancestatus)) {
                        complianceStatus.setText(styledComplianceStatus);
                    }

                    if (StringUtils.isNotEmpty(complianceDate)) {
                        try {
                            // If parsing or formatting throws, the raw date string from the
                            // response is kept and still appended.
                            complianceDate = DateUtils.formatDate(DateUtils.parseDateSafe(complianceDate, "MM/dd/yyyy"));
                        } catch (Exception e) {
                            LogUtils.logException("Compliance", e);
                        }
                        // The date goes on a new line after the status; if the status was empty,
                        // it is appended to whatever text the view already held.
                        complianceStatus.append("\n" + "On " + complianceDate);
                    }
                } else {
                    if (StringUtils.isNotEmpty(compliancestatus)) {
                        complianceStatus.setText(styledComplianceStatus);
                    }
                }
                // The whole response is passed here, not just the current onboarding entry.
                DashboardOnboardingHelper.setPreCheckData(context, newOnboardingView, response);
                view.addOnboardingView(onboardingView.getView());
            }
            // Called once, after every onboarding row has been added.
            view.showOnboarding(size);
        }
        if (response.getOffboardings() != null && response.getOffboardings().size() > 0) {
            int size = response.getOffboardings().size();
            OffboardingAdapter offboardingAdapter = new OffboardingAdapter(context, response.getOffboardings());
            OffboardingAdapter.OffboardingListener offBoardingListener = new OffboardingAdapter.OffboardingListener() {
                @Override
                public void onRoleClicked(int roleId) {
                    view.workFragment.openRecordForActivity((AppCompatActivity) context, roleId);
                }

                @Override
                public void onEngagementClicked(int engagementId) {
                    openEngagement((AppCompatActivity) context, engagementId);
                }

                @Override
                public void onRolesClicked() {
                    // The roles link opens the most-recent search page rather than a single
                    // record.
                    openOffboardingPage(context);
                }

                @Override
                public void onEmailClicked(String email) {
                    sendEmailRequest(context, email);
                }
            };
            offboardingAdapter.setListener(offBoardingListener);
            view.showOffboarding(offboardingAdapter, size);

        }

        //hide the Role matches section if there are onboardings or any engagement is over 30 days.
        boolean hasRecentOnproject = false;
        if (onProjects != null && onProjects.size() > 0) {
            for (int i = 0; i < onProjects.size(); i++) {
                // A project whose end date was 31 days ago sets the flag; one that ended exactly
                // 30 days ago does not.
                if (DateUtils.daysSince(onProjects.get(i).getProjectEndDate()) > 30) {
                    hasRecentOnproject = true;
                    break;
                }
            }
        }
        // && binds tighter than ||, so the section is hidden when there are onboardings or when
        // any project ended more than 30 days ago.
        if (response.getOnboardings() != null && response.getOnboardings().size() > 0 || hasRecentOnproject) {
            view.setRoleMatchesVisibility(View.GONE);
        } else {
            view.setRoleMatchesVisibility(View.VISIBLE);
        }
    }

    public void showAvailability(Context context, boolean hasAvailable, String endDate) {
        Bundle bundle = new Bundle();
        // AvailabilityFragment receives these two values under the keys hasSelectedAvailability
        // and showDate.
        bundle.putBoolean("hasSelectedAvailability", hasAvailable);
        bundle.putString("showDate", endDate);
        Log.e("dash", hasAvailable + endDate);
        AvailabilityFragment availabilityFragment = new AvailabilityFragment();
        availabilityFragment.setArguments(bundle);
        view.pageTransitionHide(availabilityFragment);
    }

    public void openEngagement(final AppCompatActivity context, int engagementid) {
        shouldRefresh = false;
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_ENGAGEMENT_ID", engagementid);
        ToolbarFragment toolbarFragment = FragmentFactory.createFragment(context, 400);
        // The engagement id reaches the fragment as the EXTRA_ENGAGEMENT_ID argument.
        toolbarFragment.setArguments(bundle);
        view.pageTransitionHide(toolbarFragment);
    }

    public void onMessageAction(AppCompatActivity context, MessageBean.FreelancerMessage message) {
        // When canClick() is false the tap is ignored entirely.
        if (view.canClick()) {
            int roleid = message.getRoleID();
            int type = message.getDestinationTypeId();
            // A button reading exactly "Update Profile" overrides the message's destination type
            // with 4.
            if ("Update Profile".equals(message.getButtonText())) {
                type = 4;
            }
            view.workFragment.routeActionDefault(context, roleid, type, 0, null);
        }
    }

    public void loadMessages(Context context) {
        // The loading indicator is shown only when isRefreshing() returns false.
        if (!view.isRefreshing()) {
            view.showLoading();
        }
        ApiClient.get(context, ApiConfig.messageUrl, new ResponseCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.hideLoading();
                view.setRefreshing(false);
                view.showContractorContainer();
            }

            @Override
            public void onResponse(String result) {
                LogUtils.logInfo(ContractorDashboardPresenter.class.getSimpleName(), "Message info" + result);
                showMessage(result);
                view.hideLoading();
                view.setRefreshing(false);
                view.showContractorContainer();
            }
        });
    }

    public void loadAvailability(final Context context) {
        // The client's GMT offset is sent as the TimeZone query parameter.
        String url = ApiConfig.AVAILABILITY_URL + "?TimeZone=" + DateUtils.gmtOffsetString(false, null);
        LogUtils.logDebug(ContractorDashboardPresenter.class.getSimpleName(), "loadAvailable>>>>" + url);
        ApiClient.get(context, url, new ResponseCallback() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(String result) {
                AvailableBean bean = new Gson().fromJson(result, AvailableBean.class);
                String availableDate = StringUtils.trimOrEmpty(bean.getAvailableDate());
                String endDate = StringUtils.trimOrEmpty(bean.getProjectEndDate());
                boolean hasAvailable = bean.isHasSelectedAvailability();
                // For example, if the available date is later than the project end, endDate
                // becomes the available date. If availableDate is empty but endDate is not,
                // compareDates returns 0, so endDate becomes empty.
                if (TextUtils.isEmpty(endDate) || compareDates(availableDate, endDate) >= 0) {
                    //if no project end date, or availableDate is not before endDate
                    endDate = availableDate;
                }

                //prevent async
                if (!view.isAdded()) {
                    return;
                }
                // When hasAvailable is false, the last two branches differ only on whether
                // availableDate is empty, so one of them always sets the text.
                if (hasAvailable) {
                    if (bean.isOnDailyWeekly()) {
                        view.setAvailabilityText(Html.fromHtml(context.getResources().getString(
                                R.string.talent_available_week_daily)));
                        view.setAvailabilityBottomMargin(R.dimen.size_4);
                    } else {
                        view.setAvailabilityText(Html.fromHtml("Available"));
                        view.setAvailabilityBottomMargin(R.dimen.size_1);

                    }
                } else if (!hasAvailable && availableDate.isEmpty()) {
                    view.setAvailabilityText(Html.fromHtml("Unavailable"));
                } else if (!availableDate.isEmpty()) {
                    String[] text = new String[]{"Not Available Until ", availableDate};
                    // Each color pairs with the text segment at the same index, so the date is
                    // drawn in a different color from the label.
                    String[] colors = new String[]{"#333333", "#FC5912"};
                    String txt = FormatUtils.buildColoredHtml(text, colors);
                    view.setAvailabilityText(Html.fromHtml(txt));
                }
                Log.e("dashboard--->", hasAvailable + "" + endDate);
                // The listener receives endDate after the fallback above, not the raw project end
                // date.
                view.setAvailabilityEditListener(hasAvailable, endDate);
                view.showAvailability();
            }

        });
    }

    public void loadRoles(Context context) {
        // The key joins the user id and the API path, so each user's cached roles are stored
        // separately.
        final String cacheKey = BaseApplication.getInstance().getUserId2().concat("api/Dashboard/Contractor/RoleByStatus");

        String url = ApiConfig.roleStatusUrl;
        ApiClient.get(context, url, new ResponseCallback() {
            @Override
            public void onResponse(final String result) {
                try {
                    // The cache is written before parsing, so a response that fails to parse is
                    // still stored and will be replayed on a later network error.
                    ACacheHelper.setJsonToCache(BaseApplication.getContext(), cacheKey, result);
                    ManageRoleResponse res = new Gson().fromJson(result, ManageRoleResponse.class);
                    view.showManageRoles(res);
                } catch (NullPointerException e) {
                    LogUtils.logException(cacheKey, e);
                } catch (Exception e) {
                    LogUtils.logException(cacheKey, e);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

                // The copy from the last successful response is shown; when nothing is cached the
                // roles section is left as it was.
                final String result = ACacheHelper.getJsonFromCache(BaseApplication.getContext(), cacheKey, true);
                if (result != null) {
                    ManageRoleResponse res = new Gson().fromJson(result, ManageRoleResponse.class);
                    view.showManageRoles(res);
                }
            }
        });
    }

    public void loadProjects(final Context context) {
        ApiClient.get(context, ApiConfig.onProjectsUrl, new ResponseCallback() {
            @Override
            public void onResponse(String result) {
                OnProjectsBean onProjectsResponse = new Gson().fromJson(result, OnProjectsBean.class);
                // showProjects runs on every successful response and rebuilds all three
                // project-related sections from scratch.
                showProjects(context, onProjectsResponse);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    public void loadAnnouncements(final Context context) {
        ApiClient.get(context, ApiConfig.roleMatchesUrl, new ResponseCallback() {
            @Override
            public void onResponse(String result) {
                // The raw response string is handed to the view unparsed.
                view.showRoleMatches(result);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void openOffboardingPage(Context context) {
        final MostRecentSearchFragment workfragment = MostRecentSearchFragment.newInstance();
        Bundle bundle = new Bundle();
        // searchRoleUrl() is used here only as a bundle key set to true.
        bundle.putBoolean(SearchRolePresenter.searchRoleUrl(), true);
        workfragment.setArguments(bundle);
        view.pageTransitionHide(workfragment);
    }


    /**
     * This class never registers itself with the bus, so events arrive only after a caller
     * registers this presenter.
     */
    @Subscribe
    @SuppressLint("NewApi")
    public void setHeadPhoto(BitmapHolder holder) {
        LogUtils.logInfo(ContractorDashboardPresenter.class.getSimpleName(), "" +
                ">>>>>> Update " + ContractorDashboardPresenter.class.getSimpleName() + " <<<<<<<");
        Bitmap bitmap = holder.getBitmap();
        // A null bitmap is ignored, so the current profile photo stays as it is.
        if (bitmap != null) {
            view.setProfilePhoto(bitmap);
        }
    }

}
