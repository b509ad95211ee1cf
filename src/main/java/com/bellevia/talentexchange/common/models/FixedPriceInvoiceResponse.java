/*
 * Holds one fixed price invoice response: engagement id, role and manager details, start and end
 * dates, milestone deliverables and the WBS codes that go with it. It only stores and returns
 * values. Dates stay as strings and are not parsed, and lists are returned as the same objects
 * that were set.
 */
package com.bellevia.talentexchange.common.models;

import com.bellevia.talentexchange.common.models.contractual.InvoiceMilestone;

import java.util.List;

/**
 * Bean for fixed price invoice response
 */
public class FixedPriceInvoiceResponse extends BaseBean {

    /**
     * Both dates are raw strings; no format is enforced here, so any date comparison needs parsing
     * first.
     */
    private String endDate;
    private int engagementId;
    private String managerEmail;
    private String managerName;
    /**
     * Entries use the contractual package's InvoiceMilestone type and are held by reference as
     * set.
     */
    private List<InvoiceMilestone> milestoneDeliverables;
    private String roleName;
    private String startDate;
    private List<WbscodeBean> wbsCodes;


    /**
     * WBS codes Bean
     */
    public class WbscodeBean {

        /**
         * Non-static inner bean, so each instance needs an enclosing FixedPriceInvoiceResponse;
         * each code carries its own client name alongside its id and value.
         */
        private String clientName;
        private int id;
        private String value;

        public WbscodeBean() {
        }

        public String getClientName() {
            return this.clientName;
        }

        public int getId() {
            return this.id;
        }

        public String getValue() {
            return this.value;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * @return End date
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * @return Engagement ID
     */
    public int getEngagementId() {
        return engagementId;
    }

    /**
     * @return Email value
     */
    public String getManagerEmail() {
        return managerEmail;
    }

    /**
     * @return Name of manager
     */
    public String getManagerName() {
        return managerName;
    }

    /**
     * @return List of milestones
     */
    public List<InvoiceMilestone> getMilestoneDeliverables() {
        return milestoneDeliverables;
    }

    /**
     * @return Name of role
     */
    public String getRoleName() {
        return roleName;
    }

    /**
     * @return Start date
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * @return List of WBS codes
     */
    public List<WbscodeBean> getWbsCodes() {
        // Returns the stored list itself, so edits made by the caller change this response.
        return wbsCodes;
    }

    /**
     * @param endDate
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * @param engagementId
     */
    public void setEngagementId(int engagementId) {
        this.engagementId = engagementId;
    }

    /**
     * @param managerEmail
     */
    public void setManagerEmail(String managerEmail) {
        this.managerEmail = managerEmail;
    }

    /**
     * @param managerName
     */
    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    /**
     * @param milestoneDeliverables
     */
    public void setMilestoneDeliverables(List<InvoiceMilestone> milestoneDeliverables) {
        this.milestoneDeliverables = milestoneDeliverables;
    }

    /**
     * @param roleName
     */
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * @param startDate
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * @param wbsCodes
     */
    public void setWbsCodes(List<WbscodeBean> wbsCodes) {
        this.wbsCodes = wbsCodes;
    }
}
