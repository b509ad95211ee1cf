/*
 * Holds the choices of a role search filter: ten lists of FindRoleDataDetails selections, a
 * keyword and free-form text, a location and radius, paging values, a sort code and a set of
 * boolean flags. It moves between Android components through Parcelable: writeToParcel flattens
 * every field in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. clone builds a separate copy whose lists hold per-element clones, so
 * edits to the copy's selections leave the source untouched. Getters and setters hand out and
 * store the list references themselves, with no copying.
 */
package com.bellevia.talentexchange.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellevia.talentexchange.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import com.bellevia.talentexchange.common.utils.StringUtils;

/**
 * Used to hold different role filter values.
 *
 */
public class FilterBean implements Parcelable, Cloneable {

    /**
     * Android's unparceling looks up this static field to rebuild FilterBean objects.
     * createFromParcel hands the parcel to the Parcel constructor, and newArray only allocates a
     * null-filled array of the requested size.
     */
    public static final Parcelable.Creator<FilterBean> CREATOR = new Creator<FilterBean>() {
        @Override
        public FilterBean createFromParcel(Parcel in) {
            return new FilterBean(in);
        }

        @Override
        public FilterBean[] newArray(int size) {
            return new FilterBean[size];
        }
    };
    /**
     * Log tag passed to LogUtils when an element clone fails in cloneRoleDetails.
     */
    private static final String TAG = "FilterBean";
    /**
     * Every list starts as an empty ArrayList, but setters may replace it with any list or with
     * null. writeToParcel and cloneRoleDetails both treat a null list as an empty one.
     */
    private List<FindRoleDataDetails> addedCompetencies = new ArrayList<>();
    private List<FindRoleDataDetails> selectedRateRanges = new ArrayList<>();
    private List<FindRoleDataDetails> selectedSkills = new ArrayList<>();
    private List<FindRoleDataDetails> selectedStatuses = new ArrayList<>();
    private List<FindRoleDataDetails> selectedTravelTypes = new ArrayList<>();
    private List<FindRoleDataDetails> Industries = new ArrayList<>();
    private List<FindRoleDataDetails> sortByList = new ArrayList<>();
    private List<FindRoleDataDetails> radius = new ArrayList<>();
    private List<FindRoleDataDetails> selectedsearchAreas = new ArrayList<>();
    private List<FindRoleDataDetails> selectedFocusAreas = new ArrayList<>();
    private boolean allroles;
    private String keyword;
    /**
     * Paging starts at page 1 with 10 items per page. clone and parceling both carry these values
     * over unchanged.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private boolean selectedCreatedRoles;
    private boolean selectedMatchedRoles;
    private boolean selectedRoleReferredToMe;
    private boolean selectedStarredRoles;
    private boolean talentsShownInterest;
    private String searchLocation;
    /**
     * Boxed so it can be null. writeValue and readValue keep a null radius as null across a parcel
     * round trip, unlike the primitive fields.
     */
    private Integer searchRadius;
    private int sort = 0;
    private boolean isRoleIamEngagementManager = false;
    private boolean isRoleIhaveCreated = false;
    private boolean mIsSearch = false;
    private String freeForm;
    private boolean selectedFixedPrice;
    private boolean selectedTimeBased;


    public FilterBean() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them, because the parcel holds no
     * field names and a mismatch shifts every later value. For example, the first ten arrays fill
     * the ten lists, then allroles, keyword, pageIndex and pageSize follow. The lists are appended
     * to their initial ArrayLists, so a list that was null or empty when written comes back as an
     * empty ArrayList.
     */
    public FilterBean(Parcel in) {
        Collections.addAll(addedCompetencies, readDetailsArray(in));
        Collections.addAll(selectedRateRanges, readDetailsArray(in));
        Collections.addAll(selectedSkills, readDetailsArray(in));
        Collections.addAll(selectedStatuses, readDetailsArray(in));
        Collections.addAll(selectedTravelTypes, readDetailsArray(in));
        Collections.addAll(Industries, readDetailsArray(in));
        Collections.addAll(sortByList, readDetailsArray(in));
        Collections.addAll(radius, readDetailsArray(in));
        Collections.addAll(selectedsearchAreas, readDetailsArray(in));
        Collections.addAll(selectedFocusAreas, readDetailsArray(in));
        // writeToParcel stores booleans with writeValue as boxed Booleans, so they are read back
        // with readValue and unboxed into the primitive field.
        allroles = (Boolean) in.readValue(Boolean.class.getClassLoader());
        keyword = in.readString();
        pageIndex = in.readInt();
        pageSize = in.readInt();
        selectedCreatedRoles = (Boolean) in.readValue(Boolean.class.getClassLoader());
        selectedMatchedRoles = (Boolean) in.readValue(Boolean.class.getClassLoader());
        selectedRoleReferredToMe = (Boolean) in.readValue(Boolean.class.getClassLoader());
        selectedStarredRoles = (Boolean) in.readValue(Boolean.class.getClassLoader());
        talentsShownInterest = (Boolean) in.readValue(Boolean.class.getClassLoader());
        searchLocation = in.readString();
        // sort is read here, before the three flags, because writeToParcel writes it between
        // searchLocation and isRoleIamEngagementManager.
        sort = in.readInt();
        isRoleIamEngagementManager = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isRoleIhaveCreated = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mIsSearch = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // searchRadius comes after mIsSearch rather than beside searchLocation, matching its
        // position in writeToParcel. The Integer cast leaves a written null as null.
        searchRadius = (Integer) in.readValue(Integer.class.getClassLoader());
        selectedFixedPrice = (Boolean) in.readValue(Boolean.class.getClassLoader());
        selectedTimeBased = (Boolean) in.readValue(Boolean.class.getClassLoader());
        freeForm = in.readString();


    }

    /**
     * Reads a parcelable array and copies it into a typed array, since the parcel
     * always returns a plain Parcelable[].
     */
    private static FindRoleDataDetails[] readDetailsArray(Parcel in) {
        // Parcels produced by writeToParcel always hold an array at this point, using an empty one
        // in place of a null list, so parcelables is not null for them.
        Parcelable[] parcelables = in.readParcelableArray(FindRoleDataDetails.class.getClassLoader());
        // Copies the elements into a new FindRoleDataDetails[] of the same length. For example, a
        // parcel holding 3 details gives a 3-element typed array that Collections.addAll can
        // append.
        return Arrays.copyOf(parcelables, parcelables.length, FindRoleDataDetails[].class);
    }

    /**
     * Clones the lst of given list objects
     *
     * @param sourceList source elements
     * @return target elements
     */
    private List<FindRoleDataDetails> cloneRoleDetails(List<FindRoleDataDetails> sourceList) {
        // Returns a new LinkedList even when the source is null or empty, so the lists in a clone
        // are never null. They are LinkedLists rather than the ArrayLists used by the
        // constructors.
        List<FindRoleDataDetails> targetList = new LinkedList<>();
        if (sourceList != null) {
            FindRoleDataDetails targetObject;
            for (FindRoleDataDetails details : sourceList) {
                // A blank FindRoleDataDetails is prepared first so that, if clone throws, the
                // blank object is added in its place. The result therefore keeps one entry per
                // source element; for example, 4 sources always yield 4 targets.
                targetObject = new FindRoleDataDetails();
                try {
                    targetObject = (FindRoleDataDetails) details.clone();
                } catch (CloneNotSupportedException e) {
                    // The exception is only logged, and copying continues with the next element.
                    LogUtils.logException(TAG, e);
                }
                targetList.add(targetObject);
            }
        }
        return targetList;
    }

    @Override
    public FilterBean clone() throws CloneNotSupportedException {
        FilterBean clonedFilterBean = new FilterBean();
        clonedFilterBean.addedCompetencies = cloneRoleDetails(addedCompetencies);
        clonedFilterBean.selectedRateRanges = cloneRoleDetails(selectedRateRanges);
        clonedFilterBean.selectedSkills = cloneRoleDetails(selectedSkills);
        clonedFilterBean.selectedStatuses = cloneRoleDetails(selectedStatuses);
        clonedFilterBean.selectedTravelTypes = cloneRoleDetails(selectedTravelTypes);
        clonedFilterBean.Industries = cloneRoleDetails(Industries);
        clonedFilterBean.sortByList = cloneRoleDetails(sortByList);
        clonedFilterBean.radius = cloneRoleDetails(radius);
        clonedFilterBean.selectedsearchAreas = cloneRoleDetails(selectedsearchAreas);
        clonedFilterBean.selectedFocusAreas = cloneRoleDetails(selectedFocusAreas);

        clonedFilterBean.allroles = allroles;
        // Passes keyword through StringUtils.nullToEmpty before storing it.
        clonedFilterBean.keyword = StringUtils.nullToEmpty(keyword);
        clonedFilterBean.pageIndex = pageIndex;
        clonedFilterBean.pageSize = pageSize;
        clonedFilterBean.selectedCreatedRoles = selectedCreatedRoles;
        clonedFilterBean.selectedMatchedRoles = selectedMatchedRoles;
        clonedFilterBean.selectedRoleReferredToMe = selectedRoleReferredToMe;
        clonedFilterBean.selectedStarredRoles = selectedStarredRoles;
        clonedFilterBean.talentsShownInterest = talentsShownInterest;
        // Passes searchLocation through StringUtils.nullToEmpty before storing it, as with keyword.
        clonedFilterBean.searchLocation = StringUtils.nullToEmpty(searchLocation);
        clonedFilterBean.sort = sort;
        clonedFilterBean.isRoleIamEngagementManager = isRoleIamEngagementManager;
        clonedFilterBean.isRoleIhaveCreated = isRoleIhaveCreated;
        clonedFilterBean.mIsSearch = mIsSearch;
        clonedFilterBean.searchRadius = searchRadius;
        clonedFilterBean.selectedFixedPrice = selectedFixedPrice;
        clonedFilterBean.selectedTimeBased = selectedTimeBased;
        // Unlike keyword and searchLocation, freeForm is copied as is, so a null freeForm stays
        // null in the copy.
        clonedFilterBean.freeForm = freeForm;

        return clonedFilterBean;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the live list, not a copy. Changes made through it alter this filter and what
     * writeToParcel and clone see later; the same holds for the other list getters.
     */
    public List<FindRoleDataDetails> getAddedCompetencies() {
        return addedCompetencies;
    }

    public String getFreeForm() {
        return freeForm;
    }

    public List<FindRoleDataDetails> getIndustries() {
        return Industries;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<FindRoleDataDetails> getRadius() {
        return radius;
    }

    public String getSearchLocation() {
        return searchLocation;
    }

    /**
     * May be null when no radius was set, so callers must handle the boxed value.
     */
    public Integer getSearchRadius() {
        return searchRadius;
    }

    public List<FindRoleDataDetails> getSelectedFocusAreas() {
        return selectedFocusAreas;
    }

    public List<FindRoleDataDetails> getSelectedRateRanges() {
        return selectedRateRanges;
    }

    public List<FindRoleDataDetails> getSelectedSkills() {
        return selectedSkills;
    }

    public List<FindRoleDataDetails> getSelectedStatuses() {
        return selectedStatuses;
    }

    public List<FindRoleDataDetails> getSelectedTravelTypes() {
        return selectedTravelTypes;
    }

    public List<FindRoleDataDetails> getSelectedsearchAreas() {
        return selectedsearchAreas;
    }

    public int getSort() {
        return sort;
    }

    public List<FindRoleDataDetails> getSortByList() {
        return sortByList;
    }

    public boolean isAllroles() {
        return allroles;
    }

    public boolean isRoleIamEngagementManager() {
        return isRoleIamEngagementManager;
    }

    public boolean isRoleIhaveCreated() {
        return isRoleIhaveCreated;
    }

    public boolean isSelectedCreatedRoles() {
        return selectedCreatedRoles;
    }

    public boolean isSelectedFixedPrice() {
        return selectedFixedPrice;
    }

    public boolean isSelectedMatchedRoles() {
        return selectedMatchedRoles;
    }

    public boolean isSelectedRoleReferredToMe() {
        return selectedRoleReferredToMe;
    }

    public boolean isSelectedStarredRoles() {
        return selectedStarredRoles;
    }

    public boolean isSelectedTimeBased() {
        return selectedTimeBased;
    }

    public boolean isTalentsShownInterest() {
        return talentsShownInterest;
    }

    public boolean ismIsSearch() {
        return mIsSearch;
    }

    /**
     * Stores the given list itself, so the caller keeps sharing it; null is accepted, as in the
     * other list setters.
     */
    public void setAddedCompetencies(List<FindRoleDataDetails> addedCompetencies) {
        this.addedCompetencies = addedCompetencies;
    }

    public void setAllroles(boolean allroles) {
        this.allroles = allroles;
    }

    public void setFreeForm(String freeForm) {
        this.freeForm = freeForm;
    }

    public void setIndustries(List<FindRoleDataDetails> industries) {
        Industries = industries;
    }

    public void setIsRoleIamEngagementManager(boolean isRoleIamEngagementManager) {
        this.isRoleIamEngagementManager = isRoleIamEngagementManager;
    }

    public void setIsRoleIhaveCreated(boolean isRoleIhaveCreated) {
        this.isRoleIhaveCreated = isRoleIhaveCreated;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * No range check is made: any int, including 0 or a negative value, is stored and parceled as
     * given.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRadius(List<FindRoleDataDetails> radius) {
        this.radius = radius;
    }

    public void setSearchLocation(String searchLocation) {
        this.searchLocation = searchLocation;
    }

    public void setSearchRadius(Integer searchRadius) {
        this.searchRadius = searchRadius;
    }

    public void setSelectedCreatedRoles(boolean selectedCreatedRoles) {
        this.selectedCreatedRoles = selectedCreatedRoles;
    }

    public void setSelectedFixedPrice(boolean selectedFixedPrice) {
        this.selectedFixedPrice = selectedFixedPrice;
    }

    public void setSelectedFocusAreas(List<FindRoleDataDetails> selectedFocusAreas) {
        this.selectedFocusAreas = selectedFocusAreas;
    }

    public void setSelectedMatchedRoles(boolean selectedMatchedRoles) {
        this.selectedMatchedRoles = selectedMatchedRoles;
    }

    public void setSelectedRateRanges(List<FindRoleDataDetails> selectedRateRanges) {
        this.selectedRateRanges = selectedRateRanges;
    }

    public void setSelectedRoleReferredToMe(boolean selectedRoleReferredToMe) {
        this.selectedRoleReferredToMe = selectedRoleReferredToMe;
    }

    public void setSelectedSkills(List<FindRoleDataDetails> selectedSkills) {
        this.selectedSkills = selectedSkills;
    }

    public void setSelectedStarredRoles(boolean selectedStarredRoles) {
        this.selectedStarredRoles = selectedStarredRoles;
    }

    public void setSelectedStatuses(List<FindRoleDataDetails> selectedStatuses) {
        this.selectedStatuses = selectedStatuses;
    }

    public void setSelectedTimeBased(boolean selectedTimeBased) {
        this.selectedTimeBased = selectedTimeBased;
    }

    public void setSelectedTravelTypes(List<FindRoleDataDetails> selectedTravelTypes) {
        this.selectedTravelTypes = selectedTravelTypes;
    }

    public void setSelectedsearchAreas(List<FindRoleDataDetails> selectedsearchAreas) {
        this.selectedsearchAreas = selectedsearchAreas;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSortByList(List<FindRoleDataDetails> sortByList) {
        this.sortByList = sortByList;
    }

    public void setTalentsShownInterest(boolean talentsShownInterest) {
        this.talentsShownInterest = talentsShownInterest;
    }

    public void setmIsSearch(boolean mIsSearch) {
        this.mIsSearch = mIsSearch;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        FindRoleDataDetails[] emptyArray;

        // Each list is written as a typed array. toArray uses the zero-length array only for its
        // type and returns a new array sized to the list; for example, 2 skills give a 2-element
        // array. A null list is written as the empty array itself and reads back as an empty list.
        emptyArray = new FindRoleDataDetails[0];
        // Each element is written with parcelable flags 0.
        dest.writeParcelableArray(addedCompetencies != null ? addedCompetencies.toArray(emptyArray) : emptyArray, 0);
        emptyArray = new FindRoleDataDetails[0];
        dest.writeParcelableArray(selectedRateRanges != null ? selectedRateRanges.toArray(emptyArray) : emptyArray, 0);
        emptyArray = new FindRoleDataDetails[0];
        dest.writeParcelableArray(selectedSkills != null ? selectedSkills.toArray(emptyArray) : emptyArray, 0);
        emptyArray = new FindRoleDataDetails[0];
        dest.writeParcelableArray(selectedStatuses != null ? selectedStatuses.toArray(emptyArray) : emptyArray, 0);
        emptyArray = new FindRoleDataDetails[0];
        dest.writeParcelableArray(selectedTravelTypes != null ? selectedTravelTypes.toArray(emptyArray) : emptyArray, 0);
        emptyArray = new FindRoleDataDetails[0];
        dest.writeParcelableArray(Industries != null ? Industries.toArray(emptyArray) : emptyArray, 0);
        emptyArray = new FindRoleDataDetails[0];
        dest.writeParcelableArray(sortByList != null ? sortByList.toArray(emptyArray) : emptyArray, 0);
        emptyArray = new FindRoleDataDetails[0];
        dest.writeParcelableArray(radius != null ? radius.toArray(emptyArray) : emptyArray, 0);
        emptyArray = new FindRoleDataDetails[0];
        dest.writeParcelableArray(selectedsearchAreas != null ? selectedsearchAreas.toArray(emptyArray) : emptyArray, 0);

        emptyArray = new FindRoleDataDetails[0];
        dest.writeParcelableArray(selectedFocusAreas != null ? selectedFocusAreas.toArray(emptyArray) : emptyArray, 0);
        // Booleans go through writeValue, which boxes them and records their type, so the
        // constructor must use readValue for them. The ints use writeInt and readInt directly.
        dest.writeValue(allroles);
        dest.writeString(keyword);
        dest.writeInt(pageIndex);
        dest.writeInt(pageSize);
        dest.writeValue(selectedCreatedRoles);
        dest.writeValue(selectedMatchedRoles);
        dest.writeValue(selectedRoleReferredToMe);
        dest.writeValue(selectedStarredRoles);
        dest.writeValue(talentsShownInterest);
        dest.writeString(searchLocation);
        dest.writeInt(sort);
        dest.writeValue(isRoleIamEngagementManager);
        dest.writeValue(isRoleIhaveCreated);
        dest.writeValue(mIsSearch);
        // writeValue also records null, so an unset searchRadius survives the round trip as null.
        dest.writeValue(searchRadius);
        dest.writeValue(this.selectedFixedPrice);
        dest.writeValue(this.selectedTimeBased);
        // writeString keeps null, so keyword, searchLocation and freeForm may read back as null.
        // clone, by contrast, passes keyword and searchLocation through StringUtils.nullToEmpty.
        dest.writeString(freeForm);

    }
}
