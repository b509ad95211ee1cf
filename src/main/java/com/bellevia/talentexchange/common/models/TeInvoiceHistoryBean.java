/*
 * Holds invoice history entries parsed from JSON and can sort them by time. @SerializedName maps
 * the JSON names statusName, milestoneDeliverables, userName and timeStamp onto the name, summary,
 * updatedBy and updatedDateTime fields. sortBy reorders the histories list in place, so anyone
 * holding the list from getHistories sees the new order.
 */
package com.bellevia.talentexchange.common.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TeInvoiceHistoryBean extends BaseBean {
	private ArrayList<InvoceHistoriesBean> histories;

	public ArrayList<InvoceHistoriesBean> getHistories() {
		return histories;
	}

	public void setHistories(ArrayList<InvoceHistoriesBean> histories) {
		this.histories = histories;
	}

	/**
	 * Sorts in ascending order by comparing timestamp strings case-insensitively, which matches
	 * time order only when every timestamp shares one fixed-width, most-significant-first format.
	 * A null list is skipped, but any entry with a null timestamp makes compare throw
	 * NullPointerException. Collections.sort is stable, so equal timestamps keep their order.
	 */
	public void sortBy() {
		if (histories != null) {
			Collections.sort(histories, new Comparator<InvoceHistoriesBean>() {
				@Override
				public int compare(InvoceHistoriesBean first, InvoceHistoriesBean second) {
					return first.getUpdatedDateTime().compareToIgnoreCase(second.getUpdatedDateTime());
				}
			});
		}
	}
	
	/**
	 * An inner, non-static class, so each instance holds a reference to an enclosing
	 * TeInvoiceHistoryBean.
	 */
	public class InvoceHistoriesBean {
		private String comments;
		@SerializedName("statusName")
		private String name;
		@SerializedName("milestoneDeliverables")
		private ArrayList<SummaryBean> summary;
		@SerializedName("userName")
		private String updatedBy;
		@SerializedName("timeStamp")
		private String updatedDateTime;
		private String userEmail;

		public String getComments() {
			return comments;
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

		public String getUpdatedDateTime() {
			return updatedDateTime;
		}

		public String getUserEmail() {
			return userEmail;
		}

		public void setComments(String comments) {
			this.comments = comments;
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

		public void setUpdatedDateTime(String updatedDateTime) {
			this.updatedDateTime = updatedDateTime;
		}

		public void setUserEmail(String userEmail) {
			this.userEmail = userEmail;
		}

		/**
		 * One milestone deliverable; price is kept as text, not as a number.
		 */
		public class SummaryBean {
			private int itemNumber;
			private String price;
			private String wbsCode;

			public int getItemNumber() {
				return itemNumber;
			}

			public String getPrice() {
				return price;
			}

			public String getWbsCode() {
				return wbsCode;
			}

			public void setItemNumber(int itemNumber) {
				this.itemNumber = itemNumber;
			}

			public void setPrice(String price) {
				this.price = price;
			}

			public void setWbsCode(String wbsCode) {
				this.wbsCode = wbsCode;
			}
		}
	}
}
