/*
 * Holds the offer answer for role 301 that the offer tests share. Tests derive variants by string
 * replace on its fields, such as offerStatusType, paymentTypeId, versionNumber or the start and
 * end dates, so each replaced substring must stay exactly as written here.
 */
package com.bellevia.talentexchange.history;

import com.bellevia.talentexchange.AppTestBase;

/**
 * The offer of role 301 as the server answers it.
 */
public abstract class HistoryTestBase extends AppTestBase {

    protected static final String OFFER = "{\"responseStatus\":1,\"offerStatusType\":1,\"offer\":{\"roleId\":301,"
            + "\"roleName\":\"Audit Lead\",\"sectorName\":\"Audit\",\"location\":\"Boston\",\"startDate\":\"2019-06-01T00:00:00\","
            + "\"endDate\":\"2019-09-01T00:00:00\",\"rate\":100,\"versionNumber\":3,\"surveyStatusId\":5,\"paymentTypeId\":1,"
            + "\"paymentSubtypeId\":1,\"freelanceFirstName\":\"Pat\",\"managerFirstName\":\"Dana\",\"managerLastName\":\"Fox\","
            + "\"managerEmail\":\"dana@example.com\",\"pointOfContactName\":\"Sam Lee\",\"pointOfContactEmail\":\"sam@example.com\","
            + "\"contactPhone\":\"555-0199\",\"workLocation\":\"1 Main St, Boston\"}}";
}
