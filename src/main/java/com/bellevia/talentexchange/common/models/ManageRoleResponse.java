/*
 * Carries three lists on a BaseBean subclass, one of RoleBean entries and two of
 * PricingEventRoleData, each reached through a plain getter and setter.
 */
package com.bellevia.talentexchange.common.models;

import java.util.List;

public class ManageRoleResponse extends BaseBean {

	/**
	 * No field is initialized, so each getter returns null until a list is assigned.
	 */
	private List<RoleBean> expressedInterest;
	private List<PricingEventRoleData> matchingEvents;
	private List<PricingEventRoleData> pendingDecisions;

	public List<RoleBean> getExpressedInterest() {
		return expressedInterest;
	}

	public List<PricingEventRoleData> getMatchingEvents() {
		return matchingEvents;
	}

	public List<PricingEventRoleData> getPendingDecisions() {
		return pendingDecisions;
	}

	public void setExpressedInterest(List<RoleBean> expressedInterest) {
		this.expressedInterest = expressedInterest;
	}

	public void setMatchingEvents(List<PricingEventRoleData> matchingEvents) {
		this.matchingEvents = matchingEvents;
	}

	public void setPendingDecisions(List<PricingEventRoleData> pendingDecisions) {
		this.pendingDecisions = pendingDecisions;
	}
}
