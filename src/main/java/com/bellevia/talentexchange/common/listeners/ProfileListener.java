/*
 * Each of the nine methods takes a single bean of one kind of profile entry. Links are the only
 * kind with two callbacks, addLinks and openLink. Because no method has a default body, an
 * implementer has to supply all nine.
 */
package com.bellevia.talentexchange.common.listeners;

import com.bellevia.talentexchange.common.models.profile.AwardsBean;
import com.bellevia.talentexchange.common.models.profile.DocumentsBean;
import com.bellevia.talentexchange.common.models.profile.FreelancerReferencesBean;
import com.bellevia.talentexchange.common.models.profile.LinksAndUrls;
import com.bellevia.talentexchange.common.models.profile.MilitaryServicesBean;
import com.bellevia.talentexchange.common.models.profile.PatentsBean;
import com.bellevia.talentexchange.common.models.profile.ProfessionalAffiliationsBean;
import com.bellevia.talentexchange.common.models.profile.PublicationBean;

/**
 * Callbacks that push single profile entries into a screen. Links can also be opened.
 */
public interface ProfileListener {
    void addPatent(PatentsBean patent);

    void addFreelancerReference(FreelancerReferencesBean freelancerReferences);

    void addAward(AwardsBean awards);

    void addPublication(PublicationBean publication);

    void addLinks(LinksAndUrls linksAndUrls);

    void addProfessionalAffiliation(ProfessionalAffiliationsBean professionalAffiliations);

    void addDocument(DocumentsBean document);

    void openLink(LinksAndUrls linksAndUrls);

    void addMilitaryService(MilitaryServicesBean militaryServicesBean);
}
