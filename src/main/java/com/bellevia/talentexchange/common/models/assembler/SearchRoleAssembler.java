/*
 * Prepares and restores role-search filters held in a FilterBean. addSortBy switches a keyword
 * search to the "Relevance" sort option, filterBy returns a clone that keeps only entries marked
 * selected and turns the chosen sort and radius options into ids, and assignSavedSearch writes the
 * flags, keyword and list entries as a " + "-joined summary. restoreQueryBeanFromHistory goes the
 * other way, copying a stored bean's values back and setting the selection flags of the current
 * option lists from them.
 */
package com.bellevia.talentexchange.common.models.assembler;

import com.bellevia.talentexchange.common.models.FilterBean;
import com.bellevia.talentexchange.common.models.FindRoleDataDetails;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.StringUtils;

import java.util.List;

public class SearchRoleAssembler {

	private static final String TAG = "SearchRoleAssembler";

	private static final String PLUS = " + ";
	private static final String KEYWORD_SORTBY = "Relevance";

	/**
	 * Acts only when a keyword is present, sort is 0 or 12 and sort options exist; then the first
	 * option whose value contains "Relevance" gives the sort id. Example: keyword "java", sort 0,
	 * options [3 "Newest", 7 "Relevance"] set sort to 7. With no match sort stays as it was.
	 */
	public static void addSortBy(FilterBean queryBean) {
		if (!StringUtils.isEmptyString(queryBean.getKeyword())
				&& (queryBean.getSort() == 0 || queryBean.getSort() == 12)
				&& queryBean.getSortByList() != null
				&& queryBean.getSortByList().size() > 0) {
			for (FindRoleDataDetails details : queryBean.getSortByList()) {
				if (details.getValue().contains(KEYWORD_SORTBY)) {
					queryBean.setSort(details.getId());
					break;
				}
			}
		}
	}

	/**
	 * Parts come in a fixed order (flags, keyword, rate ranges, competencies, skills, statuses,
	 * radius, travel types), each followed by " + ". List entries are added whether or not they
	 * are marked selected, so passing filterBy's result limits the summary to chosen entries.
	 */
	public static String assignSavedSearch(FilterBean queryBean) {
		StringBuffer buffer = new StringBuffer();
		if (queryBean.isSelectedStarredRoles()) {
			buffer.append("Bookmarked Roles");
			buffer.append(PLUS);
		}
		if (queryBean.isSelectedRoleReferredToMe()) {
			buffer.append("Roles shared with me");
			buffer.append(PLUS);
		}
		if (queryBean.isTalentsShownInterest()) {
			buffer.append("Shown Interest In Role");
			buffer.append(PLUS);
		}
		if (queryBean.isSelectedFixedPrice()) {
			buffer.append("Show Fixed Price");
			buffer.append(PLUS);
		}
		if (queryBean.isSelectedTimeBased()) {
			buffer.append("Show Time-based");
			buffer.append(PLUS);
		}
		if (queryBean.getKeyword() != null
				&& !queryBean.getKeyword().equals("")) {
			buffer.append(queryBean.getKeyword());
			buffer.append(PLUS);
		}

		transferData(buffer, queryBean.getSelectedRateRanges());

		transferData(buffer, queryBean.getAddedCompetencies());

		transferData(buffer, queryBean.getSelectedSkills());

		transferData(buffer, queryBean.getSelectedStatuses());

		transferData(buffer, queryBean.getRadius());
		
		transferData(buffer, queryBean.getSelectedTravelTypes());

		// A non-empty buffer always ends with the separator, which is cut off here: "Bookmarked
		// Roles + java + " becomes "Bookmarked Roles + java". With nothing chosen the result is
		// the empty string.
		if (buffer.length() > 0) {
			return buffer.substring(0, buffer.lastIndexOf(PLUS)).toString();
		} else {
			System.out.println(buffer);
			return buffer.toString();
		}
	}

	/**
	 * Every list passed in must be non-null, or the loop throws.
	 */
	protected static void transferData(StringBuffer buffer,
			List<FindRoleDataDetails> entries) {
		for (FindRoleDataDetails data : entries) {
			buffer.append(data.getValue());
			buffer.append(PLUS);
		}
	}

	/**
	 * Clears each list on the clone and refills it from the original, which relies on clone()
	 * giving the copy its own lists; if they were shared, the clearing would also empty the lists
	 * iterated next. If cloning fails the error is logged and the original bean is returned
	 * unchanged.
	 */
	public static FilterBean filterBy(FilterBean queryBean) {

		try {
			FilterBean filtered = queryBean.clone();
			filtered.getAddedCompetencies().clear();
			for (FindRoleDataDetails details : queryBean
					.getAddedCompetencies()) {
				if (details.getIsSelected()) {
					filtered.getAddedCompetencies().add(details);
				}
			}

			filtered.getSelectedRateRanges().clear();
			for (FindRoleDataDetails details : queryBean.getSelectedRateRanges()) {
				if (details.getIsSelected()) {
					filtered.getSelectedRateRanges().add(details);
				}
			}

			// Skills are copied without checking the selected flag.
			filtered.getSelectedSkills().clear();
			for (FindRoleDataDetails details : queryBean.getSelectedSkills()) {
				filtered.getSelectedSkills().add(details);
			}
			
			filtered.getSelectedStatuses().clear();
			for (FindRoleDataDetails details : queryBean
					.getSelectedStatuses()) {
				if (details.getIsSelected()) {
					filtered.getSelectedStatuses().add(details);
				}
			}
			
			filtered.getRadius().clear();
			for (FindRoleDataDetails details : queryBean.getRadius()) {
				if (details.getIsSelected()) {
					filtered.getRadius().add(details);
				}
			}
			
			filtered.getSelectedTravelTypes().clear();
			for (FindRoleDataDetails details : queryBean.getSelectedTravelTypes()) {
				if (details.getIsSelected()) {
					filtered.getSelectedTravelTypes().add(details);
				}
			}
			
			// The clone's sort list stays empty; only the id of the first selected option is kept,
			// and sort keeps its cloned value when none is selected.
			filtered.getSortByList().clear();
			for (FindRoleDataDetails details : queryBean.getSortByList()) {
				if (details.getIsSelected()) {
					filtered.setSort(details.getId());
					break;
				}
			}
			
			filtered.getSelectedsearchAreas().clear();
			for (FindRoleDataDetails details : queryBean
					.getSelectedsearchAreas()) {
				if (details.getIsSelected()) {
					filtered.getSelectedsearchAreas().add(details);
				}
			}
			
			filtered.getSelectedFocusAreas().clear();
			for (FindRoleDataDetails details : queryBean
					.getSelectedFocusAreas()) {
				if (details.getIsSelected()) {
					filtered.getSelectedFocusAreas().add(details);
				}
			}

			// Radius stays as a filtered list and is also reduced to the id of its first selected
			// entry, or null when none is.
			filtered.setSearchRadius(null);
			for (FindRoleDataDetails details : queryBean
					.getRadius()) {
				if (details.getIsSelected()) {
					filtered.setSearchRadius(details.getId());
					break;
				}
			}
			queryBean = filtered;
		} catch (CloneNotSupportedException e) {
			LogUtils.logException(TAG, e);
		}

		return queryBean;
	}

	/**
	 * This will assign the query filter bean as the historical query bean in
	 * order to resume back the searched values
	 */
	public static void restoreQueryBeanFromHistory(FilterBean queryBean,
			FilterBean historicalQueryBean) {

		// Every step shares one try block, so an exception such as a null list stops the restore
		// with the earlier values already copied, and is only logged.
		try {
			queryBean.setKeyword(historicalQueryBean.getKeyword());

			queryBean
					.setSelectedStarredRoles(historicalQueryBean
							.isSelectedStarredRoles());

			queryBean
					.setSelectedRoleReferredToMe(historicalQueryBean
							.isSelectedRoleReferredToMe());

			queryBean
					.setTalentsShownInterest(historicalQueryBean
							.isTalentsShownInterest());

			queryBean.setSelectedFixedPrice(historicalQueryBean
					.isSelectedFixedPrice());

			queryBean.setSelectedTimeBased(historicalQueryBean
					.isSelectedTimeBased());

			queryBean.setSort(historicalQueryBean.getSort());

			setSelectList(queryBean.getSelectedTravelTypes(),
					historicalQueryBean.getSelectedTravelTypes());

			queryBean.setSearchLocation(historicalQueryBean
					.getSearchLocation());

			// Radius entries whose id equals the stored searchRadius are selected and all others
			// cleared; a null searchRadius clears them all.
			for (FindRoleDataDetails details : queryBean.getRadius()) {
				if(details.getId().equals(historicalQueryBean.getSearchRadius())) {
					details.setIsSelected(true);
				} else {
					details.setIsSelected(false);
				}
			}

			if (queryBean.getSelectedsearchAreas() != null)
				queryBean.getSelectedsearchAreas().clear();

			List<FindRoleDataDetails> searchAreas = historicalQueryBean
					.getSelectedsearchAreas();

			// The stored entries themselves are marked selected, so the historical bean's objects
			// change too, and are then set on queryBean; with no stored areas queryBean keeps its
			// cleared list.
			if ((searchAreas != null) && (searchAreas.size() > 0)) {
				for (FindRoleDataDetails details : searchAreas) {
					details.setIsSelected(true);
				}

				queryBean.setSelectedsearchAreas(searchAreas);
			}

			// A stored sort of 0 or less selects nothing, and unlike radius the flags of
			// non-matching sort options are not reset here.
			if(historicalQueryBean.getSort() > 0) {
				for (FindRoleDataDetails details : queryBean.getSortByList()) {
					if(details.getId() == historicalQueryBean.getSort()) {
						details.setIsSelected(true);
					} 
				}
			}
			
			setSelectList(queryBean.getSelectedFocusAreas(),
					historicalQueryBean.getSelectedFocusAreas());
			
			setSelectList(queryBean.getSelectedRateRanges(),
								historicalQueryBean.getSelectedRateRanges());

			// Skills are replaced by the stored list as a whole, with no selection flags touched.
			queryBean.setSelectedSkills(historicalQueryBean
					.getSelectedSkills());
			
			 
		} catch (Exception e) {
			LogUtils.logException(TAG, e);
		}
	}

	/**
	 * Marks each entry of targetList as selected if an equal entry is in selectedList,
	 * otherwise as not selected.
	 */
	private static void setSelectList(List<FindRoleDataDetails> targetList,
			List<FindRoleDataDetails> selectedList) {
		// Matching uses FindRoleDataDetails.equals. Example: target [A, B, C] with selected [B]
		// leaves only B marked.
		for (FindRoleDataDetails details : targetList) {
			boolean isFound = false;
			for (FindRoleDataDetails data : selectedList) {
				if (details.equals(data)) {
					isFound = true;
				}
			}
			// Entries not found in selectedList are deselected. selectedList must not be null.
			details.setIsSelected(isFound);
		}
	}

}
