/*
 * Holds a timesheet's change history as parsed from JSON. It is a list of entries, each wrapping
 * one HistoryBean that records who made the change and when, a comment, a name and a summary list
 * whose items hold pairs of old and new values. The nesting follows the JSON nesting, with only
 * getters and setters at each level. All nested types are static, so they can be created without
 * an enclosing instance.
 */
package com.bellevia.talentexchange.common.models;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class TETimesheetsHistoryBean extends BaseBean {

	/**
	 * This annotation matters only to a Gson built with excludeFieldsWithoutExposeAnnotation,
	 * which then skips paymentSubTypeId for reading and writing, along with the unannotated
	 * fields; a default Gson ignores it.
	 */
	@Expose(deserialize = false, serialize = false)
    private int paymentSubTypeId;
    /**
     * Stays null when the JSON has no matching array.
     */
    private ArrayList<TimeHistoriesBean> timeHistories;

    public int getPaymentSubTypeId() {
        return paymentSubTypeId;
    }

    public ArrayList<TimeHistoriesBean> getTimeHistories() {
        return timeHistories;
    }

    public void setPaymentSubTypeId(int paymentSubTypeId) {
        this.paymentSubTypeId = paymentSubTypeId;
    }

    public void setTimeHistories(ArrayList<TimeHistoriesBean> timeHistories) {
        this.timeHistories = timeHistories;
    }

    public static class TimeHistoriesBean {
        /**
         * Each entry nests its details under a history key, following the field name.
         */
        private HistoryBean history;

        public HistoryBean getHistory() {
            return history;
        }

        public void setHistory(HistoryBean history) {
            this.history = history;
        }

        public static class HistoryBean {
            private String comment;
            private String name;
            private String updatedBy;
            /**
             * Kept as the raw response string; no parsing happens here.
             */
            private String updatedDateTime;
            private String updatedByEmail;
            /**
             * Each summary item holds a list of changes rather than a single one.
             */
            private ArrayList<SummaryBean> summary;

            public String getComment() {
                return comment;
            }

            public String getName() {
                return name;
            }

            public ArrayList<SummaryBean> getSummary() {
                return summary;
            }

            public String getUpdatedBy() {
                return updatedBy;
            }

            public String getUpdatedByEmail() {
                return updatedByEmail;
            }

            public String getUpdatedDateTime() {
                return updatedDateTime;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSummary(ArrayList<SummaryBean> summary) {
                this.summary = summary;
            }

            public void setUpdatedBy(String updatedBy) {
                this.updatedBy = updatedBy;
            }

            public void setUpdatedByEmail(String updatedByEmail) {
                this.updatedByEmail = updatedByEmail;
            }

            public void setUpdatedDateTime(String updatedDateTime) {
                this.updatedDateTime = updatedDateTime;
            }

            public static class SummaryBean {
                private ArrayList<ChangesBean> changes;

                public ArrayList<ChangesBean> getChanges() {
                    return changes;
                }

                public void setChanges(ArrayList<ChangesBean> changes) {
                    this.changes = changes;
                }

                public static class ChangesBean {
                    /**
                     * Old and new values are plain strings, whatever the type of the changed
                     * field.
                     */
                    private String newValue;
                    private String oldValue;

                    public String getNewValue() {
                        return newValue;
                    }

                    public String getOldValue() {
                        return oldValue;
                    }

                    public void setNewValue(String newValue) {
                        this.newValue = newValue;
                    }

                    public void setOldValue(String oldValue) {
                        this.oldValue = oldValue;
                    }
                }
            }
        }
    }
}
