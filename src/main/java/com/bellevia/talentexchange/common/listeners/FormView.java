package com.bellevia.talentexchange.common.listeners;

public interface FormView {
    void showToolbarTitle(String title);

    void setShowBack(boolean showBack);

    /**
     * customToolbar hides the title; drawerUnlocked lets the drawer open by swiping.
     */
    void setToolbarMode(boolean customToolbar, boolean drawerUnlocked);

    void onNavigationClick(boolean goBack);

    void setProgress(int progress);

    void setBadgeVisible(boolean visible);

    void setVisible(boolean visible);

    void setUpEnabled(boolean upEnabled);
}
