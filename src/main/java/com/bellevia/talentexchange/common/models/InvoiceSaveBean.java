/*
 * Holds an action code, an engagement id and a list of InvoiceMilestone items; the one constructor
 * sets all three, and BaseBean is extended without overriding anything.
 */
package com.bellevia.talentexchange.common.models;

import com.bellevia.talentexchange.common.models.contractual.InvoiceMilestone;

import java.util.List;

public class InvoiceSaveBean extends BaseBean {
    /**
     * The initializer 1 never survives construction, since the only constructor assigns actionType
     * from its argument.
     */
    private int actionType = 1;
    private List<InvoiceMilestone> milestoneDeliverables;
    private int engagementId;

    /**
     * The caller's list is kept by reference, so later edits to it are seen through
     * getMilestoneDeliverables.
     */
    public InvoiceSaveBean(int actionType, int engagementId, List<InvoiceMilestone> milestoneDeliverables) {
        this.milestoneDeliverables = milestoneDeliverables;
        this.engagementId = engagementId;
        this.actionType = actionType;
    }

    public int getActionType() {
        return actionType;
    }

    public int getEngagementId() {
        return engagementId;
    }

    public List<InvoiceMilestone> getMilestoneDeliverables() {
        return milestoneDeliverables;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setEngagementId(int engagementId) {
        this.engagementId = engagementId;
    }

    public void setMilestoneDeliverables(List<InvoiceMilestone> milestoneDeliverables) {
        this.milestoneDeliverables = milestoneDeliverables;
    }
}
