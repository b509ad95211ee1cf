package com.bellevia.talentexchange.common.listeners;

public interface FormView {
    void showToolbarTitle(String msg);

    void setShowBack(boolean loading);

    /**
     * Controls enabled state and visibility separately.
     */
    void setToolbarMode(boolean active, boolean visible);

    void onNavigationClick(boolean enabled);

    void setProgress(int progress);

    void setBadgeVisible(boolean editable);

    void setVisible(boolean visible);

    void setUpEnabled(boolean check);
}
