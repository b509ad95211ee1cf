/*
 * Base for fragments that inflate one layout, then bind views and load data once the activity is
 * created; subclasses supply the layout id and initViews.
 */
package com.bellevia.talentexchange.fragments.focusareas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellevia.talentexchange.fragments.ToolbarFragment;

public abstract class BaseLayoutFragment extends ToolbarFragment {
    protected View rootView;

    protected abstract int getLayoutResId();

    protected abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching, since the container attaches the returned view.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    /**
     * Empty hook for subclasses that fetch data after initViews.
     */
    protected void loadData() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound in initViews before loadData runs, so refresh code can rely
        // on them.
        initViews();
        loadData();
    }
}
