/*
 * Shows one engagement's time records and expenses in a two-tab pager. The first tab is a
 * time-sheet page or an invoice-sheet page, chosen by whether the engagement's payment type is
 * fixed price. Once the activity exists and the network check passes, a worker thread requests the
 * talent's engagements and the common data. The engagements reply marks the current engagement,
 * builds the pager and then requests returned items; that reply is cached and decides which tab
 * and start date to show. The page fields and the shared callbacks object, which holds the last
 * returned bean, are used by every later step, and choosing another engagement rebuilds the pager.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.ApprovalPagerAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.models.TEEngagementsBean;
import com.bellevia.talentexchange.common.models.TEReturnedBean;
import com.bellevia.talentexchange.common.models.te.ExpenseMessage;
import com.bellevia.talentexchange.common.models.te.TEReportState;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.InputValidator;
import com.bellevia.talentexchange.common.network.ResponseCallback;
import com.bellevia.talentexchange.common.utils.CacheUtils.ACacheHelper;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.dashboard.FragmentFactory;
import com.bellevia.talentexchange.fragments.ToolbarFragment;
import com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense.ExpenseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 工时表&费用报销记录
 */
@SuppressLint("ValidFragment")
public class TimeAndExpenseFragment extends ToolbarFragment {

    /**
     * The user id from getUserId2 is appended to this URL in requestReturnedData.
     */
    public static final String RETURNED_URL = ApiConfig.BASE_URL + "api/Engagement/TimeAndExpense/Returned/";
    /**
     * The reply from this URL is stored raw under CACHE_TAG_COMMON_DATA and is never parsed here.
     */
    public static final String COMMON_DATA_URL = ApiConfig.BASE_URL + "api/Engagement/Common/Data";

    /**
     * Replaced on every setupPager call together with the child pages it holds.
     */
    private ApprovalPagerAdapter pagerAdapter;
    /**
     * Starts from the arguments, and onFragmentResult or restoreFromCache can replace it;
     * setupPager must run after any change so the pages and selection match it.
     */
    private int engagementId;
    /**
     * When non-empty, applyReturnedData uses this date for the time sheet and skips its search
     * through the returned items.
     */
    private String startDate; // accept parameters for run time
    /**
     * Set to -1 in onCreateView and filled by setupPager from the matching engagement; every
     * Utility.isFixedPrice branch reads it to choose the invoice page or the time-sheet page.
     */
    private int paymentTypeId; // selected payment type id
    private int paymentSubtypeId; // selected payment subtype id
    /** fragments of the pager */
    private TimeSheetsFragment timeSheetFragment;
    /**
     * Each setupPager call creates only one of this field and timeSheetFragment; the other keeps
     * its earlier value, which may be null.
     */
    private InvoiceSheetFragment invoiceSheetFragment;
    private ExpenseFragment expenseFragment;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * The selected flags on its active engagements are rewritten here whenever the selection
     * changes.
     */
    private TEEngagementsBean engagements;// 记录engagements的返回信息
    /**
     * These values are both indices into the fragments array and ViewPager positions.
     */
    private final int TAB_TIMESHEET = 0;
    private final int TAB_EXPENSES = 1;
    private final int TAB_COUNT = 2;
    /**
     * Index of the current engagement in the active engagements list; -1 means setupPager has not
     * found engagementId, and applyEngagements treats that as an inactive engagement.
     */
    private int selectedPosition = -1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 1 第一个显示：自动触发查询Engagement的Roles
        if (InputValidator.checkNetwork(getContext())) {
            // The worker thread sleeps 500 ms and then sends the engagements request before the
            // common-data request; any exception is logged, so the thread just ends.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                        requestEngagements();
                        requestCommonData();

                    } catch (NullPointerException e) {
                        LogUtils.logException("TimeAndExpenseFragment", e);
                    } catch (Exception e) {
                        LogUtils.logException("TimeAndExpenseFragment", e);
                    }
                }
            });
            thread.start();
        }
    }

    @Override
    public boolean onBackPress() {
        // With more than one back stack entry, only a pop is queued. Otherwise the stack is popped
        // immediately and the page from FragmentFactory index 1 is shown. Returning true marks the
        // back press as handled.
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            activity.getSupportFragmentManager().popBackStack();
        } else {
            activity.getSupportFragmentManager().popBackStackImmediate();
            ToolbarFragment fragment = FragmentFactory.createFragment(activity, 1);
            ToolbarFragment.pageTransition(activity, fragment, true);
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo("TimeAndExpenseFragment", "onCreateView");
        // Resetting both ids to -1 makes each new view start as "engagement not found" until
        // setupPager runs.
        paymentTypeId = -1;
        paymentSubtypeId = -1;
        View v = inflater.inflate(R.layout.fragment_time_expense, container, false);
        setToolbarTitle("Time & Expenses");
        disableUp();
        // Must run before the requests finish, since setupPager and the URLs depend on
        // engagementId.
        readArguments();
        viewPager = (ViewPager) v.findViewById(R.id.view_pager);
        tabLayout = (TabLayout) v.findViewById(R.id.tabs);

        return v;
    }

    /**
     * The arguments must be present; a missing key leaves engagementId at 0 and startDate null.
     */
    private void readArguments() {
        Bundle bundle = this.getArguments();
        engagementId = bundle.getInt("EXTRA_ENGAGEMENT_ID");
        startDate = bundle.getString("EXTRA_START_DATE");
    }

    /**
     * setupPager decides selectedPosition. For example, if engagementId 42 is absent from the
     * active list, selectedPosition stays -1 and the inactive dialog is shown instead of updating
     * the expenses page.
     */
    private void applyEngagements(TEEngagementsBean bean) {
        this.engagements = bean;
        // setup view pagers
        setupPager();
        if (selectedPosition == -1) {
            showInactiveDialog();
        } else {
            // The expenses page receives the whole bean and switches to engagementId with the
            // false flag.
            expenseFragment.setEngagements(engagements);
            expenseFragment.switchEngagement(engagementId, false);
        }
    }

    private ResponseCallback engagementsListener = new ResponseCallback() {

        @Override
        public void onResponse(String response) {
            LogUtils.logInfo("TimeAndExpenseFragment", "get role list onResponse");
            // A reply can arrive after the fragment is detached, so UI and child pages are touched
            // only when it is still added.
            if (!isAdded()) {
                LogUtils.logError("TimeAndExpenseFragment", "Fragment is not added");
                return;
            }
            hideLoading();
            try {
                TEEngagementsBean teEngagementsBean = new Gson().fromJson(response, TEEngagementsBean.class);
                // A reply that is not a success is ignored: loading is hidden, but no pager is
                // built and no dialog is shown.
                if (teEngagementsBean.isResponseSuccess()) {
                    applyEngagements(teEngagementsBean);
                }
            } catch (JsonSyntaxException e) {
                LogUtils.logError("TimeAndExpenseFragment", "parse get role list Exception:" + e);
            }

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.logError("TimeAndExpenseFragment", "get role list onErrorResponse:" + error);
            // Loading is hidden before the added check so the indicator does not stay up on a
            // detached fragment.
            hideLoading();
            if (!isAdded()) {
                LogUtils.logError("TimeAndExpenseFragment", "Fragment is not added");
                return;
            }
            // A failed engagements request is shown to the user the same way as an inactive
            // engagement.
            showInactiveDialog();

        }
    };

    private void requestEngagements() {
        // The URL is built on each call from the current user id.
        String url = ApiConfig.BASE_URL + "api/Engagement/Talent/" + BaseApplication.getInstance().getUserId2() + "/Engagements";
        LogUtils.logInfo("TimeAndExpenseFragment", "getRoleList");
        showLoading();
        ApiClient.get(activity, url, engagementsListener);
    }

    private void requestReturnedData() {
        LogUtils.logInfo("TimeAndExpenseFragment", "getReturnedData");
        showLoading();
        ApiClient.get(activity, RETURNED_URL + BaseApplication.getInstance().getUserId2(), returnedListener);
    }

    private void requestCommonData() {
        LogUtils.logInfo("TimeAndExpenseFragment", "getCommonData");
        showLoading();
        ApiClient.get(activity, COMMON_DATA_URL, commonDataListener);
    }

    private ResponseCallback returnedListener = new ResponseCallback() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.logError("TimeAndExpenseFragment", "query returned T&E onErrorResponse:" + error);
            hideLoading();
            if (!isAdded()) {
                LogUtils.logError("TimeAndExpenseFragment", "Fragment is not added");
                return;
            }
            // The cache is cleared, and then applyReturnedData(null) writes an empty string under
            // the same tag and resets the shared bean.
            ACacheHelper.clearCache(activity, "CACHE_TAG_RETURN_DATA");
            applyReturnedData(null);
        }

        @Override
        public void onResponse(String response) {
            LogUtils.logInfo("TimeAndExpenseFragment", "returned T&E onResponse");
            hideLoading();
            if (!isAdded()) {
                LogUtils.logError("TimeAndExpenseFragment", "Fragment is not added");
                return;
            }
            try {
                TEReturnedBean bean = new Gson().fromJson(response, TEReturnedBean.class);
                // Both a reply that is not a success and a parse failure fall through to
                // applyReturnedData(null) below.
                if (bean.isResponseSuccess()) {
                    applyReturnedData(bean);
                    return;
                }
            } catch (JsonSyntaxException e) {
                LogUtils.logError("TimeAndExpenseFragment", "parse returned T&E Exception:" + e);
            }
            applyReturnedData(null);
        }
    };

    private ResponseCallback commonDataListener = new ResponseCallback() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.logError("TimeAndExpenseFragment", "get common data onErrorResponse:" + error);
            hideLoading();
            if (!isAdded()) {
                LogUtils.logError("TimeAndExpenseFragment", "Fragment is not added");
                return;
            }
            // On failure the cached common data is removed; on success it is overwritten with the
            // raw reply.
            ACacheHelper.clearCache(activity, "CACHE_TAG_COMMON_DATA");
        }

        @Override
        public void onResponse(String response) {
            LogUtils.logInfo("TimeAndExpenseFragment", "get common data onResponse");
            hideLoading();
            if (!isAdded()) {
                LogUtils.logError("TimeAndExpenseFragment", "Fragment is not added");
                return;
            }
            ACacheHelper.setJsonToCache(activity, "CACHE_TAG_COMMON_DATA", response);
        }
    };

    /**
     * Caches the reply, sets the shared bean, then picks what to show. A non-empty startDate
     * argument wins. Otherwise returned expenses are searched before time sheets. With
     * engagementId 7 and an expense for 7, the expenses tab is selected and the sheet is refreshed
     * with a null date. With only a time sheet for 7 that starts on date D, the sheet is refreshed
     * with D. A null reply with an empty startDate refreshes nothing.
     */
    private void applyReturnedData(TEReturnedBean response) {
        cacheReturnedData(response);
        // 设置数据到历史和返回的标签
        // 根据engagementId，设置TimeSheet的历史开始时间
        callbacks.setBean(response);
        if (!TextUtils.isEmpty(startDate)) {
            refreshTimeSheetTab(startDate);
            return;
        }
        if (null != response) {
            String timesheetStartDate = null;
            List<TEReturnedBean.TimeSheetsBean> timeSheets = response.getTimeSheets();
            List<TEReturnedBean.ExpensesBean> expenses = response.getExpenses();
            // 遍历所有返回信息，只有任意一个匹配engagementId则显示，
            // 照顾支出已经返回的情况
            boolean hit = false;
            // A match here selects the expenses tab and skips the time-sheet search, so
            // timesheetStartDate stays null.
            if (expenses != null) {
                for (TEReturnedBean.ExpensesBean eb : expenses) {
                    if (eb.getExpenseSheet().getEngagementID() == engagementId) {
                        viewPager.setCurrentItem(TAB_EXPENSES);
                        hit = true;
                        break;
                    }
                }
            }
            if (!hit) {
                for (TEReturnedBean.TimeSheetsBean sb : timeSheets) {
                    if (engagementId == sb.getTimeSheet().getEngagementID()) {
                        timesheetStartDate = sb.getTimeSheet().getStartDate();
                        break;
                    }
                }
            }

            // Fixed-price engagements use the invoice page, which ignores any start date found
            // above.
            if (!Utility.isFixedPrice(paymentTypeId)) {
                timeSheetFragment.refreshTimeSheet(timesheetStartDate);
            } else {
                invoiceSheetFragment.refreshTimeSheet(null);
            }
        }
    }

    /**
     * Uses the same payment-type branch as createFragments, so it calls whichever sheet page
     * exists.
     */
    private void refreshTimeSheetTab(String startDate) {
        if (!Utility.isFixedPrice(paymentTypeId)) {
            timeSheetFragment.refreshTimeSheet(startDate);
        } else {
            invoiceSheetFragment.refreshTimeSheet(null);
        }
    }

    /**
     * A null reply still writes an empty string under the cache tag but updates no counts. For a
     * reply with 2 time sheets and 1 expense, returnedCount is 3, and that total goes to whichever
     * sheet page exists.
     */
    private void cacheReturnedData(TEReturnedBean response) {
        String json = "";
        if (null != response) {
            json = new Gson().toJson(response);
        }
        // add a cache here.
        ACacheHelper.setJsonToCache(activity, "CACHE_TAG_RETURN_DATA", json);
        if (null != response) {
            int returnedCount = 0;
            List<TEReturnedBean.TimeSheetsBean> timeSheets = response.getTimeSheets();
            List<TEReturnedBean.ExpensesBean> expenses = response.getExpenses();
            if (timeSheets != null) {
                returnedCount += timeSheets.size();
            }
            if (expenses != null) {
                returnedCount += expenses.size();
            }
            // 将返回的数量传递给工时表和费用页面
            expenseFragment.updateReturnBanner();
            // The shared bean is set before the sheet page gets its count, so a page reading
            // getBean then sees this reply.
            callbacks.setBean(response);
            if (!Utility.isFixedPrice(paymentTypeId)) {
                timeSheetFragment.setReturnedCount(returnedCount);
            } else {
                invoiceSheetFragment.setReturnedCount(returnedCount);
            }
            expenseFragment.updateReturnBanner();
        }
    }

    /**
     * Shows the return banner on the expenses page and reloads the sheet page with no start date.
     */
    private void reloadFragments() {
        if (!Utility.isFixedPrice(paymentTypeId)) {
            expenseFragment.setReturnBannerVisible(true);
            timeSheetFragment.refreshTimeSheet(null);
        } else {
            expenseFragment.setReturnBannerVisible(true);
            invoiceSheetFragment.refreshTimeSheet(null);
        }
    }

    /**
     * Pushes engagementId and the engagements bean into the new child pages after a pager rebuild.
     * The switchEngagement flag is true only while the expenses tab is the current item.
     */
    private void syncFragments() {
        if (!Utility.isFixedPrice(paymentTypeId)) {
            timeSheetFragment.setEngagementId(engagementId);
            timeSheetFragment.bindEngagements(engagements);
            if (viewPager.getCurrentItem() != TAB_EXPENSES) {
                expenseFragment.switchEngagement(engagementId, false);
            } else {
                expenseFragment.switchEngagement(engagementId, true);
            }
        } else {
            invoiceSheetFragment.setEngagementId(engagementId);
            invoiceSheetFragment.bindEngagement(engagements);
            if (viewPager.getCurrentItem() != TAB_EXPENSES) {
                expenseFragment.switchEngagement(engagementId, false);
            } else {
                expenseFragment.switchEngagement(engagementId, true);
            }
        }

        expenseFragment.setEngagements(engagements);
    }

    private Fragment[] createFragments() {
        // Array positions follow TAB_TIMESHEET and TAB_EXPENSES. Each call creates only one of
        // timeSheetFragment or invoiceSheetFragment. Every later isFixedPrice(paymentTypeId) branch
        // assumes paymentTypeId has not changed since this call.
        Fragment[] fragments = new Fragment[TAB_COUNT];
        if (!Utility.isFixedPrice(paymentTypeId)) {
            // The time-sheet page gets both the engagement id and the payment subtype id; the
            // invoice page below gets only the engagement id.
            timeSheetFragment = new ViewBoundTimeSheetsFragment();
            Bundle args = new Bundle();
            args.putInt("EXTRA_ENGAGEMENT_ID", engagementId);
            args.putInt("EXTRA_PAYMENT_SUB_TYPE_ID", paymentSubtypeId);
            timeSheetFragment.setArguments(args);
            timeSheetFragment.setCallback(callbacks);
            fragments[TAB_TIMESHEET] = timeSheetFragment;
        } else {
            invoiceSheetFragment = new ViewBoundInvoiceSheetFragment();
            Bundle args = new Bundle();
            args.putInt("EXTRA_ENGAGEMENT_ID", engagementId);
            invoiceSheetFragment.setArguments(args);
            invoiceSheetFragment.setCallback(callbacks);
            fragments[TAB_TIMESHEET] = invoiceSheetFragment;
        }

        // A new expenses page is created on every call, so earlier references to it are replaced.
        expenseFragment = ExpenseFragment.newInstance(engagementId);
        expenseFragment.setListener(callbacks);
        fragments[TAB_EXPENSES] = expenseFragment;
        return fragments;
    }

    /**
     * Only logs pager events; tab changes do not alter any state here.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            LogUtils.logInfo("TimeAndExpenseFragment", "onPageScrollStateChanged:" + state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LogUtils.logInfo("TimeAndExpenseFragment", "onPageScrolled:" + position + "positionOffset:" + positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            LogUtils.logInfo("TimeAndExpenseFragment", "onPageSelected:" + position);
        }
    };

    /**
     * Does nothing until engagements is known. Only the entry whose id equals engagementId is
     * marked selected. If several entries match, the last one's payment ids remain. If none match,
     * paymentTypeId and selectedPosition keep their earlier values.
     */
    private void setupPager() {
        if (null == engagements) {
            return;
        }
        ArrayList<TEEngagementsBean.ActiveEngagementsBean> beans = engagements.getActiveEngagements();
        // 只把当前engagement设置成selected
        for (TEEngagementsBean.ActiveEngagementsBean b : beans) {
            if (b.getEngagementId() == engagementId) {
                b.setSelected(true);
                paymentTypeId = b.getPaymentTypeId();
                paymentSubtypeId = b.getPaymentSubtypeId();
                selectedPosition = beans.indexOf(b);
            } else {
                b.setSelected(false);
            }
        }
        // Must follow the loop, because createFragments branches on the paymentTypeId just copied.
        Fragment[] fragments = createFragments();
        pagerAdapter = new ApprovalPagerAdapter(getChildFragmentManager(), fragments);
        pagerAdapter.showMilestoneTitle(paymentTypeId);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(TAB_TIMESHEET);
        // Removing before adding keeps repeated setupPager calls from registering the listener
        // more than once.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabLayout.setupWithViewPager(viewPager);
        if (!Utility.isFixedPrice(paymentTypeId)) {
            timeSheetFragment.bindEngagements(engagements);
        } else {
            invoiceSheetFragment.bindEngagement(engagements);
        }

        // Returned items are requested again after each rebuild, so the new pages get counts, tab
        // and start date.
        requestReturnedData();
    }

    /**
     * Handles the role-selection result, where pos indexes the active engagements list. Clearing
     * the old flag needs selectedPosition to be a valid index. The pager is then rebuilt, and the
     * new pages are synced and reloaded, in that order.
     */
    @Override
    public void onFragmentResult(Bundle data) {
        if (data != null) {
            int pos = data.getInt("EXTRA_SELECTED_POSITION", -1);
            if (pos != -1 && this.engagements != null) {
                TEEngagementsBean.ActiveEngagementsBean bean = this.engagements.getActiveEngagements().get(pos);
                engagementId = bean.getEngagementId();
                this.engagements.getActiveEngagements().get(this.selectedPosition).setSelected(false);
                bean.setSelected(true);
                this.selectedPosition = pos;

                setupPager();
                syncFragments();
                reloadFragments();
            }
        }

    }

    /**
     * Implemented by the callbacks field and passed to the child pages, so they can read and
     * replace the returned bean and ask this fragment to act.
     */
    public interface TimeSheetCallback {
        void setBean(TEReturnedBean bean);

        TEReturnedBean getBean();

        void setReturnBannerVisible(boolean loading);

        void updateBean(TEReturnedBean bean);

        void restoreFromCache();

        void openRoleSelection();
    }

    /**
     * Keeps the latest returned bean in its own field; setBean, updateBean and cacheReturnedData
     * all write it.
     */
    private TimeSheetCallback callbacks = new TimeSheetCallback() {

        private TEReturnedBean returnedBean;

        @Override
        public TEReturnedBean getBean() {
            return returnedBean;
        }

        @Override
        public void setBean(TEReturnedBean bean) {
            this.returnedBean = bean;
        }

        @Override
        public void setReturnBannerVisible(boolean show) {
            // The banner state goes to whichever sheet page exists and also to the expenses page.
            if (!Utility.isFixedPrice(paymentTypeId)) {
                timeSheetFragment.setHasReturned(show);
            } else {
                invoiceSheetFragment.setHasReturned(show);
            }
            expenseFragment.setReturnBannerVisible(show);
        }

        @Override
        public void openRoleSelection() {
            // The selection page gets the engagements bean and the current selectedPosition; its
            // choice comes back through onFragmentResult.
            RoleDisplayFragment timeSheetSectionFragment = new RoleDisplayFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_ENGAGEMENT_BEAN", engagements);
            bundle.putSerializable("EXTRA_SELECTED_POSITION", selectedPosition);
            timeSheetSectionFragment.setArguments(bundle);
            pageTransitionHide(timeSheetSectionFragment);
        }

        @Override
        public void updateBean(TEReturnedBean bean) {
            // cacheReturnedData also writes the cache, sets the bean and updates counts before the
            // field is set here.
            cacheReturnedData(bean);
            this.returnedBean = bean;
        }

        @Override
        public void restoreFromCache() {
            TEReturnedBean cachedReturnedBean = null;
            String cache = ACacheHelper.getJsonFromCache(activity, "CACHE_TAG_RETURN_DATA", true);
            cachedReturnedBean = new Gson().fromJson(cache, TEReturnedBean.class);
            // When the cache yields no bean, nothing changes.
            if (null != cachedReturnedBean) {
                try {
                    List<TEReturnedBean.TimeSheetsBean> sheets = cachedReturnedBean.getTimeSheets();
                    List<TEReturnedBean.ExpensesBean> costs = cachedReturnedBean.getExpenses();
                    if (costs != null && costs.size() >= 1) {
                        for (TEReturnedBean.ExpensesBean returnedExpense : costs) {
                            if (engagementId == returnedExpense.getExpenseSheet().getEngagementID()) {
                                String transactionId = returnedExpense.getExpenseSheet().getTransactionId();
                                expenseFragment.openTransactionDetail(engagementId, transactionId, ExpenseMessage.MODE_SAVE_CODE,
                                        TEReportState.getCodeByState(TEReportState.State.Returned));
                                viewPager.setCurrentItem(TAB_EXPENSES);
                                return;
                            }
                        }
                    }
                    if (sheets != null && sheets.size() >= 1) {
                        for (TEReturnedBean.TimeSheetsBean returnedSheet : sheets) {
                            if (engagementId == returnedSheet.getTimeSheet().getEngagementID()) {
                                String startDate = returnedSheet.getTimeSheet().getStartDate();
                                refreshTimeSheetTab(startDate);// 打开时，顺便刷新
                                viewPager.setCurrentItem(TAB_TIMESHEET);
                                return;
                            }
                        }
                    }
                    // 如果当前变更后的engagementId不匹配，重新设置一个新的engagement！
                    if (costs != null && costs.size() >= 1) {
                        // The first returned expense decides the new engagement. Its transaction
                        // id is kept as a pending tag on the new expenses page, because the pages
                        // are rebuilt just before.
                        engagementId = costs.get(0).getExpenseSheet().getEngagementID();
                        String transactionId = costs.get(0).getExpenseSheet().getTransactionId();
                        setupPager();
                        syncFragments();
                        expenseFragment.setPendingReturnTag(transactionId);
                        viewPager.setCurrentItem(TAB_EXPENSES);
                        refreshTimeSheetTab(null);
                    } else if (sheets != null && sheets.size() >= 1) {
                        // With no returned expenses, the first returned time sheet supplies both
                        // the new engagement and the date used to refresh the sheet tab.
                        engagementId = sheets.get(0).getTimeSheet().getEngagementID();
                        String startDate = sheets.get(0).getTimeSheet().getStartDate();
                        setupPager();
                        syncFragments();
                        viewPager.setCurrentItem(TAB_TIMESHEET);
                        refreshTimeSheetTab(startDate);// 打开时，顺便刷新
                    }
                } catch (Exception e) {
                    LogUtils.logException("TimeAndExpenseFragment", e);
                }

            }

        }
    };

    /**
     * Hides this view at once, then posts a persistent dialog on the UI thread; its button runs
     * onBackPress, which leaves this screen.
     */
    private void showInactiveDialog() {
        getView().setVisibility(View.INVISIBLE);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showPersistentDialog("", activity.getString(R.string.te_engagement_not_active), activity,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onBackPress();
                            }
                        });
            }
        });

    }
}
