/*
 * Serves as the base for resume edit pages that move through numbered modes, where each mode
 * selects the toolbar title and status label at the same index. onCreateView inflates the subclass
 * layout, runs the subclass hooks in a fixed order and then applies the starting mode. The
 * toolbar's right action enters edit mode from the initial mode. In any other mode it saves, but
 * only when the subclass reports valid input.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.fragments.ToolbarFragment;

public abstract class AbstractResumeEditFragment extends ToolbarFragment {
    protected final String saveLabel = "Save";
    protected View contentView;
    protected String[] pageTitles;

    /**
     * Modes are array indexes: 0 initial, 1 review, 2 confirm, 3 finish. pageTitles and the
     * page_status array need an entry for every mode in use.
     */
    protected int currentMode = 0;
    protected int viewMode = 1;
    protected int initialMode = 0;
    protected final int reviewMode = 1;
    protected int confirmMode = 2;
    protected int finishMode = 3;


    private String[] pageStatusLabels;
    /**
     * True after onCreateView or onResume, and false once onSaveInstanceState has run.
     */
    private boolean resumed;

    public AbstractResumeEditFragment() {
        // Required empty public constructor
    }

    public abstract int getLayoutResId();

    public abstract String[] getPageTitles();

    public abstract void setupViews();

    public abstract void setupListeners();

    public abstract void setupData();

    public abstract void setupState();

    public abstract void saveData();

    public abstract boolean isValid();

    public abstract void applyMode(int mode);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        resumed = true;
        // Labels and titles are loaded before any hook runs so that showModeLabels can index them.
        // The hooks then run in order: views, data, state, mode and save-button state, with
        // listeners attached last.
        pageStatusLabels = getResources().getStringArray(R.array.page_status);
        contentView = inflater.inflate(getLayoutResId(), container, false);
        pageTitles = getPageTitles();
        setupViews();
        setupData();
        setupState();
        applyMode(currentMode);
        showModeLabels(currentMode);
        updateSaveEnabled();
        setupListeners();
        return contentView;
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
    }

    protected void enterEditMode() {
        if (currentMode == initialMode) {
            // Leaving the initial mode goes straight to confirm mode, from 0 to 2, skipping
            // review. From any other mode, the current mode is simply applied again.
            currentMode = confirmMode;
        }
        applyMode(currentMode);
        showModeLabels(currentMode);
    }

    protected void updateSaveEnabled() {
        // The right action is enabled only while the subclass reports valid input.
        setRightEnabled(isValid());
    }

    /**
     * mode indexes both pageTitles and pageStatusLabels. A value past either array's length
     * throws ArrayIndexOutOfBoundsException.
     */
    private void showModeLabels(int mode) {
        setToolbarTitle(pageTitles[mode]);
        setActionText(pageStatusLabels[mode]);
    }

    @Override
    public void onRightTvClick() {
        Utility.hideKeyboard(contentView);
        // In the initial mode the right action switches to editing. In any other mode it saves,
        // and does nothing beyond hiding the keyboard if isValid returns false.
        if (currentMode != initialMode) {
            if (isValid()) {
                saveData();
            }
        } else {
            enterEditMode();
        }
    }

    protected boolean askBeforeLeaving() {
        DialogUtils.showConfirmDialog(getResources().getString(R.string.confirm_navigation),
                getResources().getString(R.string.leave_page),
                activity,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The pop happens only inside the dialog's listener. The method itself
                        // returns true at once, before the user answers.
                        activity.getSupportFragmentManager().popBackStack();
                    }
                });
        return true;
    }

    protected void closePage() {
        // popBackStack throws IllegalStateException once the activity's state has been saved. In
        // that case the exception is logged and the page stays open.
        try {
            activity.getSupportFragmentManager().popBackStack();
        } catch (IllegalStateException e) {
            LogUtils.logError("AbstractResumeEditFragment", "loss state");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        resumed = false;
    }
}
