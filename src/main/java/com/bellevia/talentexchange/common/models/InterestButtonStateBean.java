package com.bellevia.talentexchange.common.models;

/**
 * Interest button bean
 */
public class InterestButtonStateBean extends BaseBean {

    /**
     * Package-private fields, so other classes in this package can read and write them directly,
     * bypassing the accessors.
     */
    boolean canExpressInterest;
    String currentBuildVersion;

    /**
     * @return Current version of build
     */
    public String getCurrentBuildVersion() {
        return currentBuildVersion;
    }

    /**
     * @return true or false
     */
    public boolean isCanExpressInterest() {
        return canExpressInterest;
    }

    /**
     * @param flag
     */
    public void setCanExpressInterest(boolean flag) {
        this.canExpressInterest = flag;
    }

    /**
     * @param currentBuildVersion
     */
    public void setCurrentBuildVersion(String currentBuildVersion) {
        this.currentBuildVersion = currentBuildVersion;
    }
}
