/*
 * Wraps a list of active engagements, each entry holding client, role, talent, payment type and
 * subtype, WBS code, status and start and end dates, plus a selection flag kept alongside the
 * data. Entries are plain mutable records read and written through accessors, with no checks or
 * derived values.
 */
package com.bellevia.talentexchange.common.models;

import java.util.ArrayList;

/**
 * This class is used as model for API communication and parse the JSON
 */
public class TEEngagementsBean extends BaseBean {
    private ArrayList<ActiveEngagementsBean> activeEngagements;

    public ArrayList<ActiveEngagementsBean> getActiveEngagements() {
        return activeEngagements;
    }

    public void setActiveEngagements(ArrayList<ActiveEngagementsBean> activeEngagements) {
        this.activeEngagements = activeEngagements;
    }

    /**
     * Static nested, so entries can be created without an outer TEEngagementsBean.
     */
    public static class ActiveEngagementsBean {
        private String clientName;
        private String endDate;
        /**
         * id and engagementId are separate ints with no link between them; each reads 0 until set.
         */
        private int id;
        private int engagementId;
        private int paymentSubtypeId;
        private int paymentTypeId;
        private int roleId;
        private String roleName;
        private String status;
        private int talentId;
        private String talentName;
        private String wbsCode;
        private String wbsCodeDescription;
        /**
         * Dates are kept as strings exactly as set; nothing here parses or compares them.
         */
        private String startDate;
        /**
         * Boxed Boolean starting at false; setSelected accepts null, after which getSelected
         * returns null and unboxing that result throws NullPointerException.
         */
        private Boolean isSelected = false;

        public String getClientName() {
            return clientName;
        }

        public String getEndDate() {
            return endDate;
        }

        public int getId() {
            return id;
        }

        public int getEngagementId() {
            return engagementId;
        }

        public int getPaymentSubtypeId() {
            return paymentSubtypeId;
        }

        public int getPaymentTypeId() {
            return paymentTypeId;
        }

        public int getRoleId() {
            return roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public Boolean getSelected() {
            return isSelected;
        }

        public int getTalentId() {
            return talentId;
        }

        public String getWbsCode() {
            return wbsCode;
        }

        public String getWbsCodeDescription() {
            return wbsCodeDescription;
        }

        /**
         * Declared to return Object though the field is a String, so callers must cast to use
         * String methods; getStatus and getTalentName below do the same.
         */
        public Object getStartDate() {
            return startDate;
        }

        public Object getStatus() {
            return status;
        }

        public Object getTalentName() {
            return talentName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setEngagementId(int engagementId) {
            this.engagementId = engagementId;
        }

        public void setPaymentSubtypeId(int paymentSubtypeId) {
            this.paymentSubtypeId = paymentSubtypeId;
        }

        public void setPaymentTypeId(int paymentTypeId) {
            this.paymentTypeId = paymentTypeId;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        /**
         * Stores the given value as is, null included.
         */
        public void setSelected(Boolean selected) {
            isSelected = selected;
        }

        public void setTalentId(int talentId) {
            this.talentId = talentId;
        }

        public void setWbsCode(String wbsCode) {
            this.wbsCode = wbsCode;
        }

        public void setWbsCodeDescription(String wbsCodeDescription) {
            this.wbsCodeDescription = wbsCodeDescription;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTalentName(String talentName) {
            this.talentName = talentName;
        }
    }
}
