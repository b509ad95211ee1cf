/*
 * Holds a time sheet's change history as read-only data: an array of TimeHistory entries, each
 * with status, author, date, description and an array of HistoryChangeTrack records. Each record
 * carries a field name, old and new value, group id and action type id. Fields are package-private
 * and only getters exist, so nothing outside this package can set them through the bean. Getters
 * return the stored arrays themselves, which stay null until assigned.
 */
package com.bellevia.talentexchange.common.models;

public class TimeSheetHistoryBean extends BaseBean {

    /**
     * Has no getter, so it can be read only from within this package.
     */
    int timeHeaderId;

    TimeHistory[] timeHistory;

    public TimeHistory[] getTimeHistory() {
        return timeHistory;
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing TimeSheetHistoryBean.
     */
    public class TimeHistory {

        String status;
        String createdBy;
        String createdByDate;
        String createdByEmail;
        String description;
        HistoryChangeTrack[] historyChangeTracking;

        public String getCreatedBy() {
            return createdBy;
        }

        public String getCreatedByDate() {
            return createdByDate;
        }

        public String getCreatedByEmail() {
            return createdByEmail;
        }

        public String getDescription() {
            return description;
        }

        public HistoryChangeTrack[] getHistoryChangeTracking() {
            return historyChangeTracking;
        }

        public String getStatus() {
            return status;
        }

    }

    /**
     * This is also a non-static inner class; one instance describes one changed field of a history
     * entry.
     */
    public class HistoryChangeTrack {

        String groupId;
        String fieldName;
        String newValue;
        int actionTypeId;
        String oldValue;

        public int getActionTypeId() {
            return actionTypeId;
        }

        public String getFieldName() {
            return fieldName;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getNewValue() {
            return newValue;
        }

        public String getOldValue() {
            return oldValue;
        }
    }
}
