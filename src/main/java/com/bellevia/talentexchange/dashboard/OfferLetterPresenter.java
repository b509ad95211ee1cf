/*
 * Builds the HTML offer letter and the rate labels shown to a freelancer for a role offer. Each
 * piece goes to the attached view through updateOfferView, as a view id, a text and a visibility.
 * setOfferDetails must be called first, because every public method reads the stored offer
 * details. populateOfferLetter drives the work: it records the payment subtype unit, shows the
 * current rate, copies the offer's version number into a field, and picks a service label and fee.
 * It then chooses between the payroll and non-payroll letter builders, both of which switch on
 * that version field. The text is built with String.format and carries HTML line-break and bold
 * tags for the view to render.
 */
package com.bellevia.talentexchange.dashboard;

import android.util.Log;
import android.view.View;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.base.BasePresenter;
import com.bellevia.talentexchange.common.models.OfferDetailsBean;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.RoleReadiness.WorkArrangementView;
import com.bellevia.talentexchange.common.widgets.contractual.vo.ContractualVO;
import com.bellevia.talentexchange.fragments.offerdetails.OfferLetterView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The view field used by every show helper comes from BasePresenter, so a view must be attached
 * before any show or populate call.
 */
public class OfferLetterPresenter extends BasePresenter<OfferLetterView> {
    /**
     * Unit suffix for the payment subtype, appended after non-fixed-price amounts. Only
     * applyPaymentSubtype assigns it, so it stays null until populateOfferLetter has run.
     */
    private String rateUnit;

    private boolean prorated;
    private String paymentSubtype;
    /**
     * Assigned by setOfferDetails. Every public method dereferences it, so it must be set before
     * any of them is called.
     */
    private OfferDetailsBean offerDetails;
    /**
     * Template version copied from the offer in populateOfferLetter. Both letter builders switch
     * on it, so they must run after that assignment.
     */
    private int versionNumber;

    /**
     * Maps a survey status to a display label for versions 2, 3 and 4. Version 2 recognises four
     * statuses. Versions 3 and 4 have no Corporate Services branch, so a corporate status returns
     * the empty string there. Any other status or version also returns empty, and
     * populateOfferLetter sends an empty label down the payroll path.
     */
    private String getServiceLabel(int surveyStatus, int versionNumber) {
        String serviceLabel = "";
        switch (versionNumber) {
            case 2:
                if (surveyStatus == WorkArrangementView.VENDOR_SERVICE) {
                    serviceLabel = "Vendor Services";
                } else if (surveyStatus == WorkArrangementView.BUSINESS_SERVICE) {
                    serviceLabel = "Business Services";
                } else if (surveyStatus == WorkArrangementView.CORPORATE_SERVICE) {
                    serviceLabel = "Corporate Services";
                } else if (surveyStatus == WorkArrangementView.PAYROLL_SERVICE) {
                    serviceLabel = "Payroll Services";
                }
                break;
            case 3:
            case 4:
                if (surveyStatus == WorkArrangementView.VENDOR_SERVICE) {
                    serviceLabel = "Vendor Services";
                } else if (surveyStatus == WorkArrangementView.BUSINESS_SERVICE) {
                    serviceLabel = "Business Services";
                } else if (surveyStatus == WorkArrangementView.PAYROLL_SERVICE) {
                    serviceLabel = "Payroll Services";
                }
                break;
        }
        return serviceLabel;
    }


    /**
     * Keeps the first ten characters, which is the yyyy-MM-dd part of an ISO date-time. Shorter
     * strings and a missing date pass through unchanged.
     */
    private String truncateDate(String datetime) {
        return datetime != null && datetime.length() >= 10 ? datetime.substring(0, 10) : datetime;
    }

    /**
     * Builds the letter for the payroll arrangement. Version 2 writes the 16% fee into the text
     * itself, where %% is String.format's escaped percent sign, and ignores serviceLabel and
     * percentRate. Versions 3 and 4 insert both values and also set the rate label as a side
     * effect; version 2 leaves the label untouched. Any other version returns the empty string. In
     * each format call the arguments must match the %s placeholders one for one, in order.
     */
    private String formatPayrollOfferLetter(String freelancerFirstName, String managerFullName,
                                            String roleName, String startDate, String endDate, String serviceLabel,
                                            String percentRate, String netRate, int benchmarkRate) {
        String offerLetter = "";
        switch (versionNumber) {
            case 2:
                offerLetter = String.format("Dear %s," +
                                "<br><br>%s and team have reviewed the independent talent available in the Talent Exchange and are pleased to inform you that you have been selected for the %s role. " +
                                "<br><br>This assignment has an anticipated start date of %s and an anticipated end date of %s. The total offered rate budgeted for this project is %s. " +
                                "Because you have been preliminarily classified  in the Payroll Services work arrangement, by MBO Partners, a payrolling fee of 16%% applies. This fee includes the " +
                                "employer-side statutory payroll taxes MBO is required to remit. <br><br><b>As such, your pay rate will be %s. </b>" +
                                "<br><br>Please review the role details and let us know within 72 hours if you would like to accept the role. " +
                                "<br><br>If you accept this role, you will be contacted within three days by MBO Partners, our service provider, to discuss additional details regarding this assignment and to begin the on-boarding process. " +
                                "<br><br>Thank you and congratulations again! <br>Best, <br>%s and the Talent Exchange team",
                        freelancerFirstName, managerFullName, wrapInBold(roleName), wrapInBold(startDate), wrapInBold(endDate), wrapInBold("$" + benchmarkRate + "/hour"),
                        "$" + netRate, managerFullName);
                break;
            case 3:
                showRateLabel("Offered Rate", View.VISIBLE);
                offerLetter = String.format("Hello %s,<br><br>"
                                + "%s and team are pleased to inform you that you’ve been selected for the %s role. We’re excited to work with you!<br><br>"
                                + "This engagement has an expected start date of %s and an anticipated end date of %s. The final offered bill rate for this project is %s. "
                                + "<br><br>MBO Partners will support you during your Northwind on-boarding and throughout the engagement.\u202fYour initial survey results indicate that your work "
                                + "arrangement with MBO is %s, which carries a <b>%s service fee</b> to account for mandatory payroll taxes.<br><br><b>Therefore, your pay rate will be %s/Hour.</b>"
                                + "<br><br>Please review the role details and click the Accept button below within 72 hours to accept the role.<br><br>If you accept, MBO will contact you within one business day to confirm your work arrangement and guide you through on-boarding.<br><br>"
                                + "Thank you and congratulations again! Please let us know if you have any questions.<br><br>We look forward to working with you,<br><br>%s and the Talent Exchange team",
                        freelancerFirstName, managerFullName, wrapInBold(roleName),
                        wrapInBold(startDate), wrapInBold(endDate), wrapInBold("$" + benchmarkRate + "/hour"), wrapInBold(serviceLabel), percentRate,
                        "$" + netRate, managerFullName);
                break;

            case 4:
                // In version 4 the fixed-price payroll letter quotes the rounded whole-dollar
                // benchmark with no unit. Other payment types append the rate unit to both the
                // offered amount and the net amount.
                if (getPaymentTypeId() == ContractualVO.FIXED_PRICE) {
                    showRateLabel("Final Offered Price", View.VISIBLE);
                    offerLetter = String.format("<br>Hello %s,<br><br>"
                                    + "%s and team are pleased to inform you that you’ve been selected for the %s role. We’re excited to work with you.<br><br>"
                                    + "This engagement has an expected start date of %s and an anticipated end date of %s. The final offered price for this project is %s.<br><br>MBO Partners will support you during your Northwind on-boarding and throughout the engagement. As a reminder,\u202fyour initial survey results indicate that your work arrangement with MBO is %s, which carries a <b>%s service fee</b>. Please note: As some work arrangements require validation, this work arrangement—and the associated fee—are subject to change once you are selected for the role. The final offered rate above, however, does not change.<br><br><b>Under %s, the amount funded to your business would be %s.</b>This is calculated as your offered price above less the %s service fee.<br><br>"
                                    + "Please review the role details and click the Accept button below within 72 hours to accept the role.<br><br>If you accept, MBO will contact you within one business day to confirm your work arrangement and guide you through on-boarding.<br><br>"
                                    + "Thank you and congratulations again! Please let us know if you have any questions.<br><br>We look forward to working with you,<br><br>%s and the Talent Exchange team",
                            freelancerFirstName, managerFullName, wrapInBold(roleName),
                            wrapInBold(startDate),
                            wrapInBold(endDate),
                            wrapInBold("$" + benchmarkRate), wrapInBold(serviceLabel),
                            percentRate, serviceLabel, "$" + netRate, percentRate,
                            managerFullName);
                } else {
                    showRateLabel("Final Offered Rate", View.VISIBLE);
                    offerLetter = String.format("<br>Hello %s,<br><br>"
                                    + "%s and team are pleased to inform you that you’ve been selected for the %s role. We’re excited to work with you!<br><br>"
                                    + "This engagement has an expected start date of %s and an anticipated end date of %s. "
                                    + "The final offered rate for this project is %s. <br><br>"
                                    + "MBO Partners will support you during your Northwind on-boarding and throughout the engagement.\u202f"
                                    + "Your initial survey results indicate that your work arrangement "
                                    + "with MBO is %s, which carries a <b>%s service fee</b> to account for mandatory payroll taxes." + "<br><br><b>Therefore, your pay rate will be %s.</b>"
                                    + "<br><br>Please review the role details and click the Accept button below within 72 hours to accept the role.<br><br>If you accept, MBO will contact you within one business day to confirm your work arrangement and guide you through on-boarding.<br><br>"
                                    + "Thank you and congratulations again! Please let us know if you have any questions.<br><br>We look forward to working with you,<br><br>%s and the Talent Exchange team",
                            freelancerFirstName, managerFullName, wrapInBold(roleName),
                            wrapInBold(startDate),
                            wrapInBold(endDate),
                            wrapInBold("$" + benchmarkRate + getRateUnit()), wrapInBold(serviceLabel),
                            percentRate, "$" + netRate + getRateUnit(),
                            managerFullName);
                }
                break;

        }
        return offerLetter;
    }

    /**
     * Computes the net amount after the fee as the price or rate times (1 minus fee/100). A
     * percent sign in feePercent is stripped first, and what remains must be a plain number or new
     * BigDecimal throws NumberFormatException. Dividing by 100 always terminates, so the unscaled
     * divide cannot throw. Example: a rate of 47.5 with a fee of "10%" gives a multiplier of 0.1,
     * and 47.5 times 0.9 is 42.75. RoundingMode.UP rounds away from zero, so 33.333 becomes 33.34.
     * Unlike the letter's headline figure, the input here is not first rounded to whole dollars.
     */
    private BigDecimal calculateNetAmount(OfferDetailsBean.Offer offer, String feePercent) {
        String percentRate = feePercent.replace("%", "");
        BigDecimal rate;
        if (getPaymentTypeId() == ContractualVO.FIXED_PRICE) {// fixed price
            rate = new BigDecimal(offer.getTotalOfferPrice());
        } else {
            rate = new BigDecimal(offer.getRate());
        }
        BigDecimal multiplier = new BigDecimal(percentRate).divide(new BigDecimal(100));
        Log.e("Jordan", "calculatedoRate>>>" + percentRate + " " + rate + " " + multiplier);
        return rate.multiply(new BigDecimal(1).subtract(multiplier)).setScale(2, RoundingMode.UP);
    }

    private void showMilestones(int visibility) {
        view.updateOfferView(R.id.rv_milestones, null, visibility);
    }

    /**
     * populateOfferLetter calls this before updateCurrentRate, so the unit suffix is already in
     * place when the current-rate text is built.
     */
    private void applyPaymentSubtype(OfferDetailsBean.Offer offer) {
        rateUnit = Utility.getUnitSuffix(offer.getPaymentSubtypeId());
        prorated = Utility.isMoreThanOne(offer.getPaymentSubtypeId());

        paymentSubtype = offer.getPaymentSubtype();
    }

    /**
     * Writes the message, bolded as a whole, into the tv_offer_fixedPrice_hint view.
     */
    private void showFixedPriceHint(String messageForTitle, int visibility) {
        view.updateOfferView(R.id.tv_offer_fixedPrice_hint, wrapInBold(messageForTitle), visibility);

    }

    /**
     * Surrounds the text with HTML bold tags. A null argument becomes the text null inside the
     * tags, because of string concatenation.
     */
    private String wrapInBold(String str) {
        return "<b>" + str + "</b>";
    }

    /**
     * Builds the letter for the Vendor, Business and Corporate arrangements, including the amount
     * funded after the fee. Version 2 shows the rounded hourly benchmark. Version 3 appends /Hour
     * to the net rate. Version 4 splits fixed price from the other payment types, and for the
     * others it may add a daily or weekly notice. Only version 4 sets the rate label in this
     * method. Any other version returns the empty string.
     */
    private String formatOfferLetter(String freelancerFirstName, String managerFullName,
                                     String roleName, String startDate, String endDate,
                                     String serviceLabel, String percentRate,
                                     String netRate, int benchmarkRate) {
        String offerLetter = "";

        switch (versionNumber) {
            case 2:
                offerLetter = String.format("Dear %s,"
                                + "<br><br>%s and team have reviewed the independent talent available in the Talent Exchange and are pleased to inform you that you have been selected for the %s role. "
                                + "<br><br>This assignment has an anticipated start date of %s and an anticipated end date of %s. The total offered rate for this project is %s. "
                                + "We currently anticipate that your work arrangement will be %s, which carries a %s service fee. Please note: "
                                + "As some work arrangements require validation, this work arrangement-and the associated fee-are subject to change once you are selected for the role. The total offered rate above, however, does not change. "
                                + "<br><br><b>As such, the rate funded to your business would be %s. </b>"
                                + "<br><br>Please review the role details and let us know within 72 hours if you would like to accept the role. "
                                + "<br><br>If you accept this role, you will be contacted within three days by MBO Partners, our service provider, to discuss additional details regarding this assignment and to begin the on-boarding process. "
                                + "<br><br>Thank you and congratulations again! <br>Best, "
                                + "<br>%s and the Talent Exchange team",
                        freelancerFirstName, managerFullName, wrapInBold(roleName), wrapInBold(startDate), wrapInBold(endDate),
                        wrapInBold("$" + benchmarkRate + "/hour"), serviceLabel, percentRate, "$" + netRate, managerFullName);
                break;
            case 3:
                offerLetter = String.format("Hello %s,"
                                + "<br><br>%s and team are pleased to inform you that you’ve been selected for the %s role. We’re excited to work with you!"
                                + "<br><br>This engagement has an expected start date of %s and an anticipated end date of %s. "
                                + "The final offered bill rate for this project is %s. "
                                + "<br><br>MBO Partners will support you during your Northwind on-boarding and throughout the engagement.\u202f"
                                + "Your initial survey results indicate that your work arrangement with MBO is %s, "
                                + "which carries a <b>%s service fee</b>. Please note: "
                                + "As some work arrangements require validation, this work arrangement—and the associated fee—are subject to change once you are selected for the role. The final offered rate above, however, does not change."
                                + "<br><br><b>Under %s, the rate funded to your business would be %s.</b>This is calculated as your offered rate above minus the %s service fee."
                                + "<br><br>Please review the role details and click the Accept button below within 72 hours to accept the role.<br><br>If you accept, MBO will contact you within one business day to confirm your work arrangement and guide you through on-boarding.<br><br>"
                                + "Thank you and congratulations again! Please let us know if you have any questions.<br><br>We look forward to working with you,<br><br>%s and the Talent Exchange team",
                        freelancerFirstName, managerFullName, wrapInBold(roleName), wrapInBold(startDate), wrapInBold(endDate),
                        wrapInBold("$" + benchmarkRate + "/hour"),
                        wrapInBold(serviceLabel),
                        percentRate, serviceLabel, "$" + netRate + "/Hour", percentRate, managerFullName);
                break;
            case 4:
                // The fixed-price version 4 letter here quotes the offer's total price as given,
                // not the whole-dollar benchmark that the payroll builder uses.
                if (getPaymentTypeId() == ContractualVO.FIXED_PRICE) {
                    showRateLabel("Final Offered Price", View.VISIBLE);
                    offerLetter = String.format("<br>Hello %s,<br><br>"
                                    + "%s and team are pleased to inform you that you’ve been selected for the %s role. We’re excited to work with you.<br><br>"
                                    + "This engagement has an expected start date of %s and an anticipated end date of %s. The final offered price for this project is %s.<br><br>MBO Partners will support you during your Northwind on-boarding and throughout the engagement. As a reminder,\u202fyour initial survey results indicate that your work arrangement with MBO is %s, which carries a <b>%s service fee</b>. Please note: As some work arrangements require validation, this work arrangement—and the associated fee—are subject to change once you are selected for the role. The final offered rate above, however, does not change.<br><br><b>Under %s, the amount funded to your business would be %s.</b>This is calculated as your offered price above less the %s service fee.<br><br>"
                                    + "Please review the role details and click the Accept button below within 72 hours to accept the role.<br><br>If you accept, MBO will contact you within one business day to confirm your work arrangement and guide you through on-boarding.<br><br>"
                                    + "Thank you and congratulations again! Please let us know if you have any questions.<br><br>We look forward to working with you,<br><br>%s and the Talent Exchange team",
                            freelancerFirstName, managerFullName, wrapInBold(roleName),
                            wrapInBold(startDate),
                            wrapInBold(endDate),
                            wrapInBold("$" + offerDetails.getOffer().getTotalOfferPrice()), wrapInBold(serviceLabel),
                            percentRate, serviceLabel, "$" + netRate, percentRate,
                            managerFullName);
                } else {
                    offerLetter = String.format("<br>Hello %s,<br><br>"
                                    + "%s and team are pleased to inform you that you’ve been selected for the %s role. We’re excited to work with you.<br><br>"
                                    + "This engagement has an expected start date of %s and an anticipated end date of %s. The total offered rate budgeted for this project is %s.<br><br>MBO Partners will support you during your Northwind on-boarding and throughout the engagement. As a reminder,\u202fyour initial survey results indicate that your work arrangement with MBO is %s, which carries a <b>%s service fee</b>. Please note: As some work arrangements require validation, this work arrangement—and the associated fee—are subject to change once you are selected for the role. The final offered rate above, however, does not change.<br><br><b>Under %s, the rate funded to your business would be %s.</b>This is calculated as your offered rate above less the %s service fee.<br><br>"
                                    + "Please review the role details and click the Accept button below within 72 hours to accept the role.<br><br>If you accept, MBO will contact you within one business day to confirm your work arrangement and guide you through on-boarding.<br><br>"
                                    + "Thank you and congratulations again! Please let us know if you have any questions.<br><br>We look forward to working with you,<br><br>%s and the Talent Exchange team",
                            freelancerFirstName, managerFullName, wrapInBold(roleName),
                            wrapInBold(startDate),
                            wrapInBold(endDate),
                            wrapInBold("$" + benchmarkRate + getRateUnit()), wrapInBold(serviceLabel),
                            percentRate, serviceLabel, "$" + netRate + getRateUnit(), percentRate,
                            managerFullName);

                    showRateLabel("Final Offered Rate", View.VISIBLE);

                    // The notice is filled in with replaceAll rather than String.format, so the
                    // literal 60% in the weekly text stays as written. String.format would treat
                    // that % as the start of a format specifier. When the subtype is neither daily
                    // nor weekly, no hint is shown, and nothing here hides a hint set by an
                    // earlier call.
                    if (Utility.isDayPeriod(getPaymentSubtypeId())) {
                        showFixedPriceHint("Please note, given the nature of this role as a %s arrangement, if you accept, you will be unable to accept additional Talent Exchange roles until you off-board from this one."
                                .replaceAll("%s", "Daily"), View.VISIBLE);
                    } else if (Utility.isWeekUnit(getPaymentSubtypeId())) {
                        showFixedPriceHint(("Please note, given the nature of this role as a %s arrangement, if you accept, you will be unable to accept additional Talent Exchange roles until you off-board from this one."
                                + "<br><br>If the start / end date(s) falls mid-week, the system will prorate payment for those week(s), (e.g., if start is on a Wednesday, payment will be for 60% of negotiated weekly rate).")
                                .replaceAll("%s", "Weekly"), View.VISIBLE);
                    }
                }
                break;
        }
        return offerLetter;
    }

    /**
     * Each show helper forwards one value to a fixed view id through view.updateOfferView.
     */
    private void showRateLabel(String rateLabel, int visibility) {
        view.updateOfferView(R.id.tv_rate_label, rateLabel, visibility);
    }

    private void showCurrentRate(String currentRate) {
        view.updateOfferView(R.id.tv_current_rate, currentRate, -1);
    }

    private void showRateDescription(String rateDescription, int visibility) {
        view.updateOfferView(R.id.tv_rate_decription, rateDescription, visibility);
    }

    private void showOfferLetter(String offerLetter, int visibility) {
        view.updateOfferView(R.id.tv_offer_letter, offerLetter, visibility);
    }

    public void setOfferDetails(OfferDetailsBean offerDetails) {
        this.offerDetails = offerDetails;
    }

    /**
     * Fixed-price offers show the total price with no unit; other types show the rate followed by
     * rateUnit. Call this only after populateOfferLetter has set rateUnit. Before that the field
     * is null, and concatenation appends the text null.
     */
    public void updateCurrentRate() {
        String currentRate = getPaymentTypeId() == ContractualVO.FIXED_PRICE ?
                "$" + StringUtils.nullToEmpty(String.valueOf(offerDetails.getOffer().getTotalOfferPrice())) :
                "$" + StringUtils.nullToEmpty(String.valueOf(offerDetails.getOffer().getRate())) + getRateUnit();
        showCurrentRate(currentRate);
    }

    /**
     * Only ever makes the milestone list visible, and only for fixed-price offers. For other types
     * it leaves the view's visibility as it was.
     */
    public void refreshMilestones() {
        if (getPaymentTypeId() == ContractualVO.FIXED_PRICE) {
            showMilestones(View.VISIBLE);
        }
    }

    private String getRateUnit() {
        return rateUnit;
    }

    /**
     * Assembles and shows the whole offer, and the order of its steps matters. applyPaymentSubtype
     * sets rateUnit before updateCurrentRate reads it, and versionNumber is stored before either
     * builder reads it. Version 1 builds a simple hourly letter inline. Versions above 1 pick a
     * builder according to the service label. A version of 0 or below leaves the letter empty, but
     * it is still shown as visible.
     */
    public void populateOfferLetter() {
        OfferDetailsBean.Offer offer = offerDetails.getOffer();

        // get field values
        applyPaymentSubtype(offer);
        updateCurrentRate();
        versionNumber = offer.getVersionNumber();
        String startDate = StringUtils.trimOrEmpty(truncateDate(offerDetails.getOffer().getStartDate()));
        String endDate = StringUtils.trimOrEmpty(truncateDate(offerDetails.getOffer().getEndDate()));
        String roleName = StringUtils.trimOrEmpty(offer.getRoleName());
        StringUtils.trimOrEmpty(offer.getLocation());
        StringUtils.trimOrEmpty(offer.getPickupLocation());

        String freelancerFirstName = StringUtils.trimOrEmpty(offer.getFreelanceFirstName());
        String managerFullName = StringUtils.trimOrEmpty(offer.getManagerFirstName()) + " " +
                StringUtils.trimOrEmpty(offer.getManagerLastName());
        StringUtils.trimOrEmpty(offer.getReportingAt());
        // Rounds the price or rate half up to whole dollars for the letter's headline figure, so
        // 47.5 becomes 48 and 47.49 becomes 47. Fixed-price offers use the total offer price;
        // other types use the rate.
        int preNegotiateRate = (
                getPaymentTypeId() == ContractualVO.FIXED_PRICE ?
                        new BigDecimal(offer.getTotalOfferPrice()) // use total budgeted price for fixed price
                        : new BigDecimal(offer.getRate()))
                .setScale(0, RoundingMode.HALF_UP).intValue();
        String strPreNegotiateRate = String.valueOf(preNegotiateRate);
        String offerLetter = "";
        String serviceLabel, percentRate;
        // For versions above 1 the rate description is hidden, and the survey status selects both
        // the label and the fee.
        if (versionNumber > 1) {
            showRateDescription(null, View.GONE);
            int surveyStatus = offer.getSurveyStatusId();
            serviceLabel = getServiceLabel(surveyStatus, versionNumber);
            String rawPercentRate = Utility.getPercentRate(surveyStatus, versionNumber);
            serviceLabel = StringUtils.trimOrEmpty(serviceLabel);
            percentRate = StringUtils.trimOrEmpty(rawPercentRate);
            // Only these three labels use the fee-based net amount from calculateNetAmount.
            // Payroll Services, and the empty label produced by an unmatched status or version, go
            // to the payroll builder.
            if (serviceLabel.equals("Vendor Services") || serviceLabel.equals("Business Services") || serviceLabel.equals("Corporate Services")) {
                offerLetter = formatOfferLetter(freelancerFirstName, managerFullName, roleName, startDate,
                        endDate, serviceLabel, percentRate, calculateNetAmount(offer, rawPercentRate).toString(), preNegotiateRate);
            } else {
                // The payroll net rate divides the whole-dollar benchmark by 1.16, narrows the
                // result to float, and rounds it half up to two places. For example, 58 gives
                // 50.00 and 100 gives 86.21. percentRate plays no part, so the divisor stays 1.16
                // whatever fee the survey status maps to.
                offerLetter = formatPayrollOfferLetter(freelancerFirstName, managerFullName, roleName, startDate,
                        endDate, serviceLabel, percentRate, String.valueOf(new BigDecimal((float) (preNegotiateRate / 1.16)).setScale(2, RoundingMode.HALF_UP)), preNegotiateRate);
            }
        } else if (versionNumber == 1) {
            // Version 1 hides the rate description, labels the figure Negotiated Rate and quotes
            // the whole-dollar rate, formatting the letter here instead of in a builder.
            showRateDescription(null, View.GONE);
            showRateLabel("Negotiated Rate", View.VISIBLE);
            offerLetter = String.format("Dear %s,"
                            + "<br><br>%s and team have reviewed the independent talent available in the Talent Exchange and are pleased to inform you that you are selected for this role: %s. "
                            + "This assignment has a start date of %s and an anticipated end date of %s with an hourly rate of %s. "
                            + "Please review the role details and let us know within 72 hours if you would like to accept the role. "
                            + "<br><br>If you accept this role, you will be contacted within three days by MBO Partners, our service provider, to discuss additional details regarding this assignment and to begin on-boarding. "
                            + "<br><br>Thank you and congratulations. <br>Best, <br>%s and the Talent Exchange team",
                    freelancerFirstName, managerFullName, wrapInBold(roleName), wrapInBold(startDate),
                    wrapInBold(endDate), wrapInBold("$" + strPreNegotiateRate), managerFullName);
        }

        showOfferLetter(offerLetter, View.VISIBLE);

    }

    /**
     * Returns 0 when the offer is missing. offerDetails itself must already be set, or this throws
     * NullPointerException.
     */
    public int getPaymentTypeId() {
        return offerDetails.getOffer() == null ? 0 : offerDetails.getOffer().getPaymentTypeId();
    }

    /**
     * Returns 0 when the offer is missing, like getPaymentTypeId.
     */
    public int getPaymentSubtypeId() {
        return offerDetails.getOffer() == null ? 0 : offerDetails.getOffer().getPaymentSubtypeId();
    }

}
