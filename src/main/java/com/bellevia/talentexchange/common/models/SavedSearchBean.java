/*
 * Holds a list of saved searches, each a SavedSearchSub with a name, two int IDs, and filter
 * settings kept both as text fields and as FilterBean and FilterInformationBean objects. Accessors
 * read and assign fields directly. Nothing here converts between the text and object forms, so
 * keeping them in step is up to the code that fills them.
 */
package com.bellevia.talentexchange.common.models;

import java.util.List;

public class SavedSearchBean extends BaseBean {
    private List<SavedSearchSub> personalizationExtensions;

    public List<SavedSearchSub> getPersonalizationExtensions() {
        return personalizationExtensions;
    }

    /**
     * Keeps the caller's list by reference; null clears it, and getPersonalizationExtensions then
     * returns null.
     */
    public void setPersonalizationExtensions(List<SavedSearchSub> personalizationExtensions) {
        this.personalizationExtensions = personalizationExtensions;
    }

    /**
     * Non-static inner class, so an instance created with new needs an enclosing SavedSearchBean.
     */
    public class SavedSearchSub {
        private String filterInformation;
        /**
         * Similar names, different types: this field is a FilterBean, while
         * filterInformationsBean, with an extra s, is a FilterInformationBean. Their getters
         * differ by that one letter too.
         */
        private FilterBean filterInformationBean;
        private String filterInformationUI;
        private FilterInformationBean filterInformationsBean;
        private String name;
        /**
         * Plain ints, so an unset ID reads as 0.
         */
        private int personalizationExtensionID;
        private int personalizationTypeID;

        public String getFilterInformation() {
            return filterInformation;
        }

        public FilterBean getFilterInformationBean() {
            return filterInformationBean;
        }

        public String getFilterInformationUI() {
            return filterInformationUI;
        }

        public FilterInformationBean getFilterInformationsBean() {
            return filterInformationsBean;
        }

        public String getName() {
            return name;
        }

        public int getPersonalizationExtensionID() {
            return personalizationExtensionID;
        }

        public int getPersonalizationTypeID() {
            return personalizationTypeID;
        }

        public void setFilterInformation(String filterInformation) {
            this.filterInformation = filterInformation;
        }

        public void setFilterInformationBean(FilterBean filterInformationBean) {
            this.filterInformationBean = filterInformationBean;
        }

        public void setFilterInformationUI(String filterInformationUI) {
            this.filterInformationUI = filterInformationUI;
        }

        public void setFilterInformationsBean(FilterInformationBean filterInformationsBean) {
            this.filterInformationsBean = filterInformationsBean;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPersonalizationExtensionID(int personalizationExtensionID) {
            this.personalizationExtensionID = personalizationExtensionID;
        }

        public void setPersonalizationTypeID(int personalizationTypeID) {
            this.personalizationTypeID = personalizationTypeID;
        }
    }
}
