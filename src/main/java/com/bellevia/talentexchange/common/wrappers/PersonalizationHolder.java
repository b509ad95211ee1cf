/*
 * Carries one PersonalizationBean from whoever posts the event to its subscribers; the field is
 * set only in the constructor and read through the getter.
 */
package com.bellevia.talentexchange.common.wrappers;

import com.bellevia.talentexchange.common.models.PersonalizationBean;

/**
 * Bus event carrying freshly loaded personalization data.
 */
public class PersonalizationHolder {

    private PersonalizationBean personalization;

    public PersonalizationHolder(PersonalizationBean personalization) {
        this.personalization = personalization;
    }

    public PersonalizationBean getPersonalization() {
        return personalization;
    }
}
