/*
 * Holds a status string and a list of prediction entries, each with a description, id, matched
 * substrings, terms and types, while TermsBean pairs an offset with a value. All three classes are
 * plain holders with getters, setters and toString.
 */
package com.bellevia.talentexchange.common.models;

import java.util.ArrayList;
import java.util.List;

public class MapPlaceBean {
	ArrayList<PredictionsBean> predictions;
	String status;

	public ArrayList<PredictionsBean> getPredictions () {
		return predictions;
	}

	public String getStatus () {
		return status;
	}

	public void setPredictions (ArrayList<PredictionsBean> predictions) {
		this.predictions = predictions;
	}

	public void setStatus (String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// The label reads "results" although the printed list is predictions.
		return "MapPlaceBean{" +
				"results=" + predictions +
				", status='" + status + '\'' +
				'}';
	}

	public static class PredictionsBean {
		String description;
		String id;
		/**
		 * Raw List, so its element type is unchecked; getMatchedSubstring hands it back as is.
		 */
		List matched_substrings;
		ArrayList<TermsBean> terms;
		ArrayList<String> types;

		public String getDescription() {
			return description;
		}

		public String getId() {
			return id;
		}

		/**
		 * Accessor names differ from field names, for example getMatchedSubstring for
		 * matched_substrings and getTermsBean for terms.
		 */
		public List getMatchedSubstring() {
			return matched_substrings;
		}

		public ArrayList<TermsBean> getTermsBean() {
			return terms;
		}

		public ArrayList<String> getTypes() {
			return types;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setMatchedSubstring(List matched_substrings) {
			this.matched_substrings = matched_substrings;
		}

		public void setTermsBean(ArrayList<TermsBean> terms){
			this.terms=terms;
		}
		public void setTypes(ArrayList<String> types){
			this.types= types;
		}

		@Override
		public String toString() {
			return "PredictionsBean{" +
					"description='" + description + '\'' +
					", id='" + id + '\'' +
					", matchedSubstring=" + matched_substrings +
					", termsBean=" + terms +
					", types=" + types +
					'}';
		}
	}

		/**
		 * A static nested class of MapPlaceBean, not of PredictionsBean, despite the deeper
		 * indentation.
		 */
		public static class TermsBean {
			/**
			 * offset is kept as a String, so any arithmetic on it needs parsing first.
			 */
			String offset;
			String value;

			public String getOffset() {
				return offset;
			}

			public String getValue() {
				return value;
			}

			public void setOffset(String offset) {
				this.offset = offset;
			}

			public void setValue(String value) {
				this.value = value;
			}

			@Override
			public String toString() {
				return "TermsBean{" +
						"offset='" + offset + '\'' +
						", value='" + value + '\'' +
						'}';
			}
		}

}
