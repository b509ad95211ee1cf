/*
 * Shared base for the app's screens: it puts page fragments into the activity's R.id.container,
 * counts nested loading-dialog requests, throttles clicks and routes activity results back to the
 * nested fragment that asked for them. A child's startActivityForResult records the child's hash
 * in its BaseFragment parent's requestCodes and forwards the call upward. When the result comes
 * back, the parent's onActivityResult looks up that hash and hands the result to the matching
 * child. pageTransitionHide makes this fragment the result listener of the fragment it shows, so
 * that fragment's onDestroy passes the Bundle from setResult to onFragmentResult here. showLoading
 * and hideLoading share dialogCount and loadingDialog.
 */
package com.bellevia.talentexchange.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.listeners.ResultListener;
import com.bellevia.talentexchange.common.utils.LogUtils;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

public class BaseFragment extends Fragment implements ResultListener {

    private final static String TAG = BaseFragment.class.getSimpleName();
    /**
     * Set in onAttach from getActivity(); the instance transition helpers read it, so they need
     * the fragment to be attached.
     */
    protected AppCompatActivity activity;
    /**
     * Number of showLoading calls since the last hideLoading; a dialog is created only when this
     * goes from 0 to 1.
     */
    private int dialogCount = 0;
    /**
     * Wall-clock time in ms of the last click accepted by canClick; starting at 0 means the first
     * click is always accepted.
     */
    private long lastClickTime = 0;
    private CommonProgressDialogFragment loadingDialog;
    /**
     * Gets the result Bundle in onDestroy; pageTransitionHide sets it on the fragment it shows.
     */
    private ResultListener resultListener;
    /**
     * Passed to resultListener on destroy; stays null unless setResult is called.
     */
    private Bundle result;
    /**
     * Maps a request code to the hashCode of the child fragment that started it; SparseIntArray
     * returns 0 for a missing key, which dispatchActivityResult reads as "not recorded".
     */
    private final SparseIntArray requestCodes = new SparseIntArray();

    // Remembers the hash of the child fragment that started the request
    private void rememberRequestCode(int requestCode, int fragmentHash) {
        // A second request with the same code overwrites the first child's entry, so only the
        // latest child gets that result.
        requestCodes.put(requestCode, fragmentHash);
    }


    /**
     * Replaces whatever is in R.id.container with pageFragment using the enter/exit animations; a
     * null fragment does nothing. isPortal always adds an unnamed back stack entry, while
     * addToBackStack adds an entry named after the fragment class. commitAllowingStateLoss lets
     * the commit go through even after the activity state was saved.
     */
    private static void doTransition(AppCompatActivity activity, BaseFragment pageFragment, boolean addToBackStack, boolean isPortal) {
        if (pageFragment != null) {
            String fragmentPath = pageFragment.getClass().getName();

            FragmentManager manager = activity.getSupportFragmentManager();
            int count = manager.getBackStackEntryCount();
            FragmentTransaction transaction = manager.beginTransaction();

            transaction.setCustomAnimations(R.anim.v_fragment_enter,
                    R.anim.v_fragment_exit);
            if (isPortal) {
                transaction.replace(R.id.container, pageFragment).addToBackStack(null);
            } else {
                if (addToBackStack) {
                    LogUtils.logInfo(TAG, "before count = " + count + "\n");
                    // Skips the transition when the top back stack entry already has this class
                    // name, e.g. opening FeedbackFragment twice in a row leaves one entry; unnamed
                    // portal entries never match.
                    if (count > 0 && pageFragment.getClass().getName().equals(manager.getBackStackEntryAt(count - 1).getName()))
                        return;
                    transaction.replace(R.id.container, pageFragment).addToBackStack(fragmentPath);
                } else {
                    transaction.replace(R.id.container, pageFragment);
                }
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Returns true only when the result reached a child recorded for requestCode; false tells
     * onActivityResult to fall back to the normal Fragment handling.
     */
    private boolean dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        int hash = requestCodes.get(requestCode);
        if (hash == 0) {
            return false;
        }
        // The entry is removed before searching, so a code is dispatched at most once, even when
        // no child matches.
        requestCodes.delete(requestCode);
        List<Fragment> children = getChildFragmentManager().getFragments();

        if (children == null) {
            return false;
        }
        for (Fragment child : children) {
            // Matches by hashCode; a child that was recreated since the request has a new hash, so
            // its result falls through and false is returned.
            if (child != null && child.hashCode() == hash) {
                child.onActivityResult(requestCode, resultCode, data);
                return true;
            }
        }
        return false;
    }

    public static void pageTransition(AppCompatActivity activity, BaseFragment pageFragment, boolean addToBackStack) {
        doTransition(activity, pageFragment, addToBackStack, false);
    }

    protected void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Only the first call creates the dialog; later calls just raise the count. If the fragment
     * isn't added, the dialog is created but not shown, and the count still rises.
     */
    protected synchronized void showLoading() {
        if (dialogCount == 0) {
            loadingDialog = CommonProgressDialogFragment.newInstance(BaseApplication
                    .getContext().getText(R.string.loading).toString());
            if (isAdded()) {
                loadingDialog.show(getChildFragmentManager(), "loadingDialog");
                loadingDialog.setCancelable(false);
            }
        }
        dialogCount++;
        LogUtils.logInfo(TAG, "Open  mDialogCount:" + dialogCount);
    }

    /**
     * One call dismisses the dialog and resets dialogCount to 0, whatever the count was: after two
     * showLoading calls, one hideLoading leaves no dialog and a count of 0. An exception while
     * dismissing is logged, and the count is still reset.
     */
    protected void hideLoading() {
        try {
            if (!isAdded()) {
                return;
            }
            if (loadingDialog != null
                    && (getChildFragmentManager() != null || getFragmentManager() != null)) {
                loadingDialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage());
        }
        dialogCount = 0;
        LogUtils.logInfo(TAG, "Close  mDialogCount:" + dialogCount);
    }

    protected void popBackStack() {
        if (activity != null && activity.getSupportFragmentManager() != null) {
            activity.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * Accepts a click only if more than 1000 ms have passed since the last accepted one: with the
     * last accepted click at 5000, a click at 5600 is rejected and one at 6100 is accepted.
     * Rejected clicks don't move lastClickTime.
     */
    protected boolean canClick() {
        boolean result = false;
        long currentClickTime = Calendar.getInstance().getTimeInMillis();
        if (currentClickTime - lastClickTime > 1000) {
            lastClickTime = currentClickTime;
            result = true;
        }
        LogUtils.logError(TAG, result + " " + (currentClickTime - lastClickTime));
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If no child fragment is waiting for this request code, fall back to super
        if (!dispatchActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs the host activity to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        activity = (AppCompatActivity) getActivity();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo(TAG, this.getClass().getSimpleName() + "   onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.logInfo(TAG, this.getClass().getSimpleName()
                + "   onCreateView  ########################");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo(TAG, this.getClass().getSimpleName() + "   onDestroy");
        // Runs after super.onDestroy, so the listener gets the Bundle from setResult, or null if
        // none was set.
        if (resultListener != null) {
            resultListener.onFragmentResult(result);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        String error = null;
        try {
            // Uses reflection to set the support Fragment's private mChildFragmentManager field to
            // null after detaching. On success the method returns; if the field is missing or
            // can't be accessed, the exception message is logged instead.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
            return;
        } catch (NoSuchFieldException e) {
            error = e.getMessage();
        } catch (IllegalAccessException e) {
            error = e.getMessage();
        }
        LogUtils.logError(TAG, error);
    }

    @Override
    public void onFragmentResult(Bundle args) {
        LogUtils.logInfo(TAG, "onFragmentResult");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.logInfo(TAG, this.getClass().getSimpleName() + "   onHiddenChanged  "
                + hidden);
    }

    /**
     * Uses the attached activity and always asks for a named back stack entry, so the
     * duplicate-top check in doTransition applies.
     */
    public void pageTransition(BaseFragment pageFragment) {
        pageTransition(activity, pageFragment, true);
    }

    /**
     * Keeps the fragment now in the container alive by hiding it and showing or adding
     * newFragment, all in one back stack entry named after the new class, so popping it brings the
     * hidden one back. With an empty container it does a plain replace instead.
     */
    public void pageTransitionHide(BaseFragment newFragment) {

        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment existingFragment = fm.findFragmentById(R.id.container);
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.v_fragment_enter,
                R.anim.v_fragment_exit);
        if (existingFragment == null) {
            LogUtils.logError(TAG, "existingFragment == null");
            ft.replace(R.id.container, newFragment);
        } else {
            // A fragment that is already added is only shown again, because adding the same
            // instance twice would throw.
            if (newFragment.isAdded()) {
                ft.hide(existingFragment).show(newFragment);
            } else {
                ft.hide(existingFragment).add(R.id.container, newFragment);
            }
        }
        ft.addToBackStack(newFragment.getClass().getName()).commitAllowingStateLoss();
        // Links the result back to this fragment: newFragment's onDestroy will call this
        // fragment's onFragmentResult.
        newFragment.setResultListener(this);
    }


    public void setResult(Bundle result) {
        this.result = result;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        // A nested fragment under a BaseFragment parent records its own hash under requestCode in
        // the parent, then forwards the call through the parent's override. With deeper nesting
        // each level records the level below it, so the result travels back down one level at a
        // time through dispatchActivityResult. Otherwise the normal Fragment routing applies.
        if (getParentFragment() instanceof BaseFragment) {
            ((BaseFragment) getParentFragment()).rememberRequestCode(requestCode, this.hashCode());
            getParentFragment().startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

}
