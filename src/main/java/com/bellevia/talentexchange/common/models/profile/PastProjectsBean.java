/*
 * Holds a list of nested review entries and a RoleP value, each exposed through getters and
 * setters that store and return the given references directly.
 */
package com.bellevia.talentexchange.common.models.profile;

import java.util.ArrayList;

public class PastProjectsBean {

    private ArrayList<ReviewAndRating> reviewAndRating;
    private RoleP role;

    public ArrayList<ReviewAndRating> getReviewAndRating() {
        return reviewAndRating;
    }

    public RoleP getRole() {
        return role;
    }

    public void setReviewAndRating(ArrayList<ReviewAndRating> reviewAndRating) {
        this.reviewAndRating = reviewAndRating;
    }

    public void setRole(RoleP role) {
        this.role = role;
    }

    /**
     * Non-static inner class with no members, so creating an instance needs an enclosing
     * PastProjectsBean.
     */
    public class ReviewAndRating {


    }
}
