/*
 * Plain holder for the header values that ReportDetailView shows and fills.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses.expense.incentive;

public class ReportHeader {
    public String title;
    public String wbsCode;
    public String wbsCodeDescription;
    public String clientName;
}
