/*
 * Carries two independent lists found for a user: organization titles and phone numbers. Nothing
 * in the entries ties a phone to an organization, so their positions should not be paired.
 */
package com.bellevia.talentexchange.common.models;

import java.util.ArrayList;

/**
 * Phone numbers and organization titles found for a PwC user.
 */
public class OfferDetailsPhoneNumBean extends BaseBean {

    /**
     * Both lists have only getters, so they stay null unless filled by reflection.
     */
    private ArrayList<Organizations> organizations;
    private ArrayList<Phones> phones;

    public ArrayList<Organizations> getOrganizations() {
        return organizations;
    }

    public ArrayList<Phones> getPhones() {
        return phones;
    }

    public static class Organizations {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    /**
     * Each phone is just its text value, with no type or country code beside it.
     */
    public static class Phones {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
