package com.bellevia.talentexchange.common.listeners;

public interface FormView {
    void showMessage(String msg);

    void setLoading(boolean loading);

    /**
     * Controls enabled state and visibility separately.
     */
    void setButtonState(boolean active, boolean visible);

    void setSaveEnabled(boolean enabled);

    void setProgress(int progress);

    void setEditable(boolean editable);

    void setVisible(boolean visible);

    void setChecked(boolean check);
}
