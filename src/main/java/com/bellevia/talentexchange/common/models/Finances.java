/*
 * Holds a finance settings payload: the selected FinancialPreference plus three lists of id/value
 * options for bill rate types, overtime and tax. The three option types are inner classes tied to
 * a Finances instance. FinancialPreference is static, so it can be built, cloned and compared on
 * its own. The preference refers to options through its int fields billRateType,
 * overtimePreferenceID and taxPreference, and nothing here checks those ids against the lists.
 * Getters return the stored list and preference objects themselves, so changes made through them
 * show up in this bean.
 */
package com.bellevia.talentexchange.common.models;

import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.ArrayList;

public class Finances extends BaseBean {
    /**
     * Option list for bill rate types; unlike the other two option types, its entries keep the
     * default toString.
     */
    private ArrayList<BillRateTypes> billRateTypes;
    private FinancialPreference financialPreference;
    private ArrayList<OvertimePreferences> overtimePreferences;
    private ArrayList<TaxPreferences> taxPreferences;

    /**
     * Non-static inner class, so creating one needs an enclosing Finances instance, as in
     * finances.new BillRateTypes().
     */
    public class BillRateTypes {
        private int id;
        private String value;

        public BillRateTypes() {
        }

        public int getId() {
            return this.id;
        }

        public String getValue() {
            return this.value;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Static, so it needs no enclosing Finances; rates are primitive long fields, so an unset rate
     * reads as 0 rather than null.
     */
    public static class FinancialPreference extends BaseBean implements Cloneable {
        private int billRateType;
        private boolean isRangeBillRate;
        private long maxBillRate;
        private long minBillRate;
        private int overtimePreferenceID;
        private int profileId;
        private int taxPreference;
        private long usualBillrate;

        /**
         * Builds a new instance and copies the eight declared fields one by one instead of calling
         * super.clone(), so CloneNotSupportedException never arises; all eight are primitives, so
         * the copy shares no state with the original.
         */
        @Override
        public Object clone() {
            FinancialPreference retFinancialPreference = new FinancialPreference();
            retFinancialPreference.billRateType = billRateType;
            retFinancialPreference.isRangeBillRate = isRangeBillRate;
            retFinancialPreference.maxBillRate = maxBillRate;
            retFinancialPreference.minBillRate = minBillRate;
            retFinancialPreference.overtimePreferenceID = overtimePreferenceID;
            retFinancialPreference.profileId = profileId;
            retFinancialPreference.taxPreference = taxPreference;
            retFinancialPreference.usualBillrate = usualBillrate;
            return retFinancialPreference;
        }

        /**
         * Overloads rather than overrides equals(Object), so it is chosen only when the argument's
         * static type is FinancialPreference. It compares the range flag and the three rates only:
         * two preferences with max 100, min 50 and usual 80 are equal even if their bill rate
         * type, overtime, profile or tax ids differ.
         */
        public boolean equals(FinancialPreference other) {
            if (other == null) {
                return false;
            }
            if (other.isRangeBillRate != this.isRangeBillRate
                    || Long.compare(other.maxBillRate, this.maxBillRate) != 0
                    || Long.compare(other.minBillRate, this.minBillRate) != 0
                    || Long.compare(other.usualBillrate, this.usualBillrate) != 0
                    ) {
                return false;
            }
            return true;
        }

        public int getBillRateType() {
            return this.billRateType;
        }

        /**
         * Boxes the primitive field, so this and the other Long getters never return null.
         */
        public Long getMaxBillRate() {
            return this.maxBillRate;
        }

        public Long getMinBillRate() {
            return this.minBillRate;
        }

        public int getOvertimePreferenceID() {
            return this.overtimePreferenceID;
        }

        public int getProfileId() {
            return this.profileId;
        }

        public int getTaxPreference() {
            return this.taxPreference;
        }

        public Long getUsualBillrate() {
            return this.usualBillrate;
        }

        public boolean isRangeBillRate() {
            return this.isRangeBillRate;
        }

        public void setBillRateType(int billRateType) {
            this.billRateType = billRateType;
        }

        public void setIsRangeBillRate(boolean isRangeBillRate) {
            this.isRangeBillRate = isRangeBillRate;
        }

        /**
         * Unboxes the argument, as the other Long setters do; passing null throws
         * NullPointerException.
         */
        public void setMaxBillRate(Long maxBillRate) {
            this.maxBillRate = maxBillRate;
        }

        public void setMinBillRate(Long minBillRate) {
            this.minBillRate = minBillRate;
        }

        public void setOvertimePreferenceID(int overtimePreferenceID) {
            this.overtimePreferenceID = overtimePreferenceID;
        }

        public void setProfileId(int profileId) {
            this.profileId = profileId;
        }

        public void setTaxPreference(int taxPreference) {
            this.taxPreference = taxPreference;
        }

        public void setUsualBillrate(Long usualBillrate) {
            this.usualBillrate = usualBillrate;
        }
    }

    /**
     * Inner class that also needs an enclosing Finances; toString returns value passed through
     * StringUtils.trimOrEmpty instead of the default identity string.
     */
    public class OvertimePreferences {
        private int id;
        private String value;

        public OvertimePreferences() {
        }

        public int getId() {
            return this.id;
        }

        public String getValue() {
            return this.value;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String toString() {
            return StringUtils.trimOrEmpty(this.value);
        }
    }

    /**
     * Same shape and toString as OvertimePreferences, kept as a separate type for the tax option
     * list.
     */
    public class TaxPreferences {
        private int id;
        private String value;

        public TaxPreferences() {
        }

        public int getId() {
            return this.id;
        }

        public String getValue() {
            return this.value;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String toString() {
            return StringUtils.trimOrEmpty(this.value);
        }
    }

    public ArrayList<BillRateTypes> getBillRateTypes() {
        return this.billRateTypes;
    }

    public FinancialPreference getFinancialPreference() {
        return this.financialPreference;
    }

    public ArrayList<OvertimePreferences> getOvertimePreferences() {
        return this.overtimePreferences;
    }

    public ArrayList<TaxPreferences> getTaxPreferences() {
        return this.taxPreferences;
    }

    public void setBillRateTypes(ArrayList<BillRateTypes> billRateTypes) {
        this.billRateTypes = billRateTypes;
    }

    public void setFinancialPreference(FinancialPreference financialPreference) {
        this.financialPreference = financialPreference;
    }

    public void setOvertimePreferences(ArrayList<OvertimePreferences> overtimePreferences) {
        this.overtimePreferences = overtimePreferences;
    }

    public void setTaxPreferences(ArrayList<TaxPreferences> taxPreferences) {
        this.taxPreferences = taxPreferences;
    }
}
