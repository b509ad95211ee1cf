/*
 * Groups the data about one matching event: the event record, its detail text, its status,
 * milestones, payment type ids, a price range, time options and a total price. The nested classes
 * are non-static inner classes that only hold values, and the outer getters return stored
 * references. Only the two total-price methods compute anything, each applying its own fallback
 * when no price is set.
 */
package com.bellevia.talentexchange.common.models;

import com.bellevia.talentexchange.common.models.contractual.Milestone;

import java.util.ArrayList;
import java.util.List;

public class MatchingEventResponse extends BaseBean {

	/**
	 * Each nested-object field stays null until set; nothing here creates default instances.
	 */
	private MatchingEvent matchingEvent;
	private MatchingEventDetail matchingEventDetail;
	private MatchingEventStatus matchingEventStatus;
	/**
	 * Holds Milestone items, a different type from the InvoiceMilestone list used by
	 * InvoiceSaveBean.
	 */
	private ArrayList<Milestone> milestoneDeliverables;
	private int paymentSubtypeId;
	private int paymentTypeId;
	private PriceRange priceRange;
	/**
	 * A separate value from MatchingEventStatus.timeZone; neither field is copied from the other
	 * here.
	 */
	private String timeZone;
	/**
	 * Kept as text, so getTotalPrice and getTotalPriceString return it without formatting or
	 * parsing.
	 */
	private String totalPrice;
	/**
	 * Each Times entry carries an id, a code and a value; the list is null until setTimes is
	 * called.
	 */
	private List<Times> times;

	public MatchingEvent getMatchingEvent() {
		return matchingEvent;
	}

	public MatchingEventDetail getMatchingEventDetail() {
		return matchingEventDetail;
	}

	public MatchingEventStatus getMatchingEventStatus() {
		return matchingEventStatus;
	}

	public ArrayList<Milestone> getMilestoneDeliverables() {
		return milestoneDeliverables;
	}

	public int getPaymentSubtypeId() {
		return paymentSubtypeId;
	}

	public int getPaymentTypeId() {
		return paymentTypeId;
	}

	public PriceRange getPriceRange() {
		return priceRange;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public List<Times> getTimes() {
		return times;
	}

	/**
	 * A missing price reads as "0", so callers always get a non-null string; a stored "250" is
	 * returned as is.
	 */
	public String getTotalPrice() {
		return totalPrice == null ? "0" : totalPrice;

	}

	/**
	 * Unlike getTotalPrice, a missing price reads as "TBD" with no symbol; otherwise the symbol is
	 * prefixed, so "$" and "250" give "$250". A null symbol would print as "null250".
	 */
	public String getTotalPriceString(String currencySymbol) {
		return totalPrice == null ? "TBD" : currencySymbol + totalPrice;

	}

	public void setMatchingEvent(MatchingEvent matchingEvent) {
		this.matchingEvent = matchingEvent;
	}

	public void setMatchingEventDetail(MatchingEventDetail matchingEventDetail) {
		this.matchingEventDetail = matchingEventDetail;
	}

	public void setMatchingEventStatus(MatchingEventStatus matchingEventStatus) {
		this.matchingEventStatus = matchingEventStatus;
	}

	public void setMilestoneDeliverables(ArrayList<Milestone> milestoneDeliverables) {
		this.milestoneDeliverables = milestoneDeliverables;
	}

	public void setPaymentSubtypeId(int paymentSubtypeId) {
		this.paymentSubtypeId = paymentSubtypeId;
	}

	public void setPaymentTypeId(int paymentTypeId) {
		this.paymentTypeId = paymentTypeId;
	}

	public void setPriceRange(PriceRange priceRange) {
		this.priceRange = priceRange;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public void setTimes(List<Times> times) {
		this.times = times;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	/**
	 * A non-static inner class, so code outside the outer type must create it through an existing
	 * MatchingEventResponse instance, as in response.new Times().
	 */
	public class Times {
		String code;
		int id;
		String value;

		public String getCode() {
			return code;
		}

		public int getId() {
			return id;
		}

		public String getValue() {
			return value;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	/**
	 * EventPrice and CurrentPrice have the same two fields but are distinct types, so one cannot
	 * be assigned where the other is expected.
	 */
	public class EventPrice {
		int maxRate;
		int minRate;

		public int getMaxRate() {
			return maxRate;
		}

		public int getMinRate() {
			return minRate;
		}

		public void setMaxRate(int maxRate) {
			this.maxRate = maxRate;
		}

		public void setMinRate(int minRate) {
			this.minRate = minRate;
		}
	}

	public class CurrentPrice {
		int maxRate;
		int minRate;

		public int getMaxRate() {
			return maxRate;
		}

		public int getMinRate() {
			return minRate;
		}

		public void setMaxRate(int maxRate) {
			this.maxRate = maxRate;
		}

		public void setMinRate(int minRate) {
			this.minRate = minRate;
		}
	}

	/**
	 * Combines an average rate, a bid count and the two price objects; the ints default to 0 when
	 * unset, so 0 cannot be told apart from a missing value.
	 */
	public class PriceRange {
		int averageRate;
		CurrentPrice currentPrice;
		EventPrice eventPrice;
		int noOfActivedBids;

		public int getAverageRate() {
			return averageRate;
		}

		public CurrentPrice getCurrentPrice() {
			return currentPrice;
		}

		public EventPrice getEventPrice() {
			return eventPrice;
		}

		public int getNoOfActivedBids() {
			return noOfActivedBids;
		}

		public void setAverageRate(int averageRate) {
			this.averageRate = averageRate;
		}

		public void setCurrentPrice(CurrentPrice currentPrice) {
			this.currentPrice = currentPrice;
		}

		public void setEventPrice(EventPrice eventPrice) {
			this.eventPrice = eventPrice;
		}

		public void setNoOfActivedBids(int noOfActivedBids) {
			this.noOfActivedBids = noOfActivedBids;
		}
	}

	/**
	 * Holds free-text fields about the role plus a skills list; workExperienceLastUpdated is
	 * stored as text, not as a date.
	 */
	public class MatchingEventDetail {
		String keyDifferentiators;
		String rateRangeType;
		/**
		 * The skills list is returned by reference, so changes made through the getter alter this
		 * detail.
		 */
		ArrayList<String> requiredSkills;
		String roleSummary;
		String workExperienceLastUpdated;

		public String getKeyDifferentiators() {
			return keyDifferentiators;
		}

		public String getRateRangeType() {
			return rateRangeType;
		}

		public ArrayList<String> getRequiredSkills() {
			return requiredSkills;
		}

		public String getRoleSummary() {
			return roleSummary;
		}

		public String getWorkExperienceLastUpdated() {
			return workExperienceLastUpdated;
		}

		public void setKeyDifferentiators(String keyDifferentiators) {
			this.keyDifferentiators = keyDifferentiators;
		}

		public void setRateRangeType(String rateRangeType) {
			this.rateRangeType = rateRangeType;
		}

		public void setRequiredSkills(ArrayList<String> requiredSkills) {
			this.requiredSkills = requiredSkills;
		}

		public void setRoleSummary(String roleSummary) {
			this.roleSummary = roleSummary;
		}

		public void setWorkExperienceLastUpdated(String workExperienceLastUpdated) {
			this.workExperienceLastUpdated = workExperienceLastUpdated;
		}
	}

	/**
	 * All three values are plain strings; remainingTime is not parsed or counted down here.
	 */
	public class MatchingEventStatus {
		String remainingTime;
		String statusMessage;
		String timeZone;

		public String getRemainingTime() {
			return remainingTime;
		}

		public String getStatusMessage() {
			return statusMessage;
		}

		public String getTimeZone() {
			return timeZone;
		}

		public void setRemainingTime(String remainingTime) {
			this.remainingTime = remainingTime;
		}

		public void setStatusMessage(String statusMessage) {
			this.statusMessage = statusMessage;
		}

		public void setTimeZone(String timeZone) {
			this.timeZone = timeZone;
		}
	}

	/**
	 * Dates are strings, while rates split between a String currentRate and int highRate and
	 * lowRate; no conversion between them happens here.
	 */
	public class MatchingEvent {
		String currency;
		int currencyId;
		String currentRate;
		String endDate;
		/**
		 * endTimeId and startTimeId are int ids alongside the string dates; this class does not
		 * resolve them to times.
		 */
		int endTimeId;
		int highRate;
		int lowRate;
		int matchingEventId;
		/**
		 * An int code, separate from the outer matchingEventStatus field of type
		 * MatchingEventStatus; the text form sits in matchingEventStatusDescription.
		 */
		int matchingEventStatus;
		String matchingEventStatusDescription;
		int roleId;
		String startDate;
		int startTimeId;

		public String getCurrency() {
			return currency;
		}

		public int getCurrencyId() {
			return currencyId;
		}

		public String getCurrentRate() {
			return currentRate;
		}

		public String getEndDate() {
			return endDate;
		}

		public int getEndTimeId() {
			return endTimeId;
		}

		public int getHighRate() {
			return highRate;
		}

		public int getLowRate() {
			return lowRate;
		}

		public int getMatchingEventId() {
			return matchingEventId;
		}

		public int getMatchingEventStatus() {
			return matchingEventStatus;
		}

		public String getMatchingEventStatusDescription() {
			return matchingEventStatusDescription;
		}

		public int getRoleId() {
			return roleId;
		}

		public String getStartDate() {
			return startDate;
		}

		public int getStartTimeId() {
			return startTimeId;
		}

		public void setCurrency(String currency) {
			this.currency = currency;
		}

		public void setCurrencyId(int currencyId) {
			this.currencyId = currencyId;
		}

		public void setCurrentRate(String currentRate) {
			this.currentRate = currentRate;
		}

		public void setEndDate(String endDate) {
			this.endDate = endDate;
		}

		public void setEndTimeId(int endTimeId) {
			this.endTimeId = endTimeId;
		}

		public void setHighRate(int highRate) {
			this.highRate = highRate;
		}

		public void setLowRate(int lowRate) {
			this.lowRate = lowRate;
		}

		public void setMatchingEventId(int matchingEventId) {
			this.matchingEventId = matchingEventId;
		}

		public void setMatchingEventStatus(int matchingEventStatus) {
			this.matchingEventStatus = matchingEventStatus;
		}

		public void setMatchingEventStatusDescription(String matchingEventStatusDescription) {
			this.matchingEventStatusDescription = matchingEventStatusDescription;
		}

		public void setRoleId(int roleId) {
			this.roleId = roleId;
		}

		public void setStartDate(String startDate) {
			this.startDate = startDate;
		}

		public void setStartTimeId(int startTimeId) {
			this.startTimeId = startTimeId;
		}
	}
}
