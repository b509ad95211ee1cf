/*
 * Holds the keys and mode codes shared across the expense flow, process-wide static report state,
 * and three helpers that derive a report's date range and total from its line items. Whatever one
 * caller assigns to the five static bean fields is what every other caller reads, until
 * clearAllData sets them all back to null. The calculator methods only read the report they are
 * given and never touch that static state.
 */
package com.bellevia.talentexchange.common.models.te;

import com.bellevia.talentexchange.common.utils.DateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 该类用于保持需要跨页面传递的数据
 */
public class ExpenseMessage
{

    /**
     * Key names kept in one place so that the code storing a value and the code looking it up use
     * the identical string.
     */
    public static final String KEY_ENGAGEMENT_ID = "engagementID";
    public static final String KEY_MODE_CODE = "modeCode";
    public static final String KEY_STATE_CODE = "stateCode";
    public static final String KEY_REPORT_TRANSACTION_ID = "transactionId";
    public static final String KEY_EXPENSE_TRANSACTION_ID = "lineItemId";
    public static final String KEY_EDIT_ABLE = "edit_able"; //报告是否可编辑
    public static final String KEY_VIEW_MODE_ABLE = "viewModeAble"; //报告时否可查看权限
    public static final String KEY_IS_FIRST_CREATED = "incentiveFirstCreated";
    public static final String KEY_LINE_ITEM_POSITION = "line_item_position";

    /**
     * Distinct codes 1, 2 and 3 compared by equality, not bit flags: 0x01 | 0x02 equals 0x03, the
     * view code.
     */
    public static final int MODE_EDIT_CODE = 0x01;
    public static final int MODE_SAVE_CODE = 0x02;
    public static final int MODE_VIEW_CODE = 0x03;
    /**
     * -1 lies outside any list index range, so it cannot collide with a real item position.
     */
    public static final int NO_LINE_ITEM_POSITION = -1;
    public static final String NO_TRANSACTION_ID = "0";
    /**
     * Both defaults alias NO_TRANSACTION_ID, so all three compare equal to "0".
     */
    public static final String DEFAULT_TRANSACTION_ID = ExpenseMessage.NO_TRANSACTION_ID;
    public static final String DEFAULT_EXPENSE_TRANSACTION_ID = ExpenseMessage.NO_TRANSACTION_ID;
    public static TECommonBean commonBean;
    public static TEReportBean reportBean;
    public static TEReportBriefBean openReport;
    public static TEReportBriefBean approvedReport;
    public static TEReportBriefBean canceledReport;

    /**
     * Starts from the first line item's date as formatted by DateUtils.formatDateOrEmpty, then
     * folds each following item's raw date in through DateUtils.laterDate. With items a, b and c
     * the result is laterDate(laterDate(fmt(a), b), c). A null or empty item list returns an empty
     * string, and a null report throws NullPointerException.
     */
    public static String calculatorEndDate(TEReportBean report)
    {
        ArrayList<TEReportBean.ExpenseLineItemsBean> mLineItemsBeanList = report.getExpenseLineItems();
        if (mLineItemsBeanList == null || mLineItemsBeanList.size() == 0)
        {
            return "";
        }

        String resultDate = DateUtils.formatDateOrEmpty(mLineItemsBeanList.get(0).getExpenseDate());
        for (int i = 1; i < mLineItemsBeanList.size(); i++)
        {
            resultDate = DateUtils.laterDate(resultDate,
                    mLineItemsBeanList.get(i).getExpenseDate());
        }
        return resultDate;

    }

    /**
     * The same fold as calculatorEndDate, but through DateUtils.earlierDate. A report with a
     * single item returns just that item's formatted date.
     */
    public static String calculatorStartDate(TEReportBean report)
    {
        ArrayList<TEReportBean.ExpenseLineItemsBean> mLineItemsBeanList = report.getExpenseLineItems();
        if (mLineItemsBeanList == null || mLineItemsBeanList.size() == 0)
        {
            return "";
        }

        String resultDate = DateUtils.formatDateOrEmpty(mLineItemsBeanList.get(0).getExpenseDate());
        for (int i = 1; i < mLineItemsBeanList.size(); i++)
        {
            resultDate = DateUtils.earlierDate(resultDate,
                    mLineItemsBeanList.get(i).getExpenseDate());
        }
        return resultDate;
    }

    /**
     * Adds up every line item's amount in BigDecimal and converts to double only once, at the end.
     * A null or empty item list returns 0; a null report throws NullPointerException.
     */
    public static double calculatorTotalAmount(TEReportBean report)
    {
        ArrayList<TEReportBean.ExpenseLineItemsBean> mLineItemsBeanList = report.getExpenseLineItems();
        if (mLineItemsBeanList == null || mLineItemsBeanList.size() == 0)
        {
            return 0D;
        }

        BigDecimal totalCost = new BigDecimal(0.0D);
        for (int i = 0; i < mLineItemsBeanList.size(); i++)
        {
            // Each running total is set to scale 2 before the next item is added.
            totalCost = totalCost.add(new BigDecimal(mLineItemsBeanList.get(i).getAmount()))
                    .setScale(2);
        }
        return totalCost.doubleValue();
    }

    /**
     * Nulls all five shared static references; the key and mode constants are untouched.
     */
    public static void clearAllData()
    {
        commonBean = null;
        reportBean = null;
        openReport = null;
        approvedReport = null;
        canceledReport = null;

    }

}
