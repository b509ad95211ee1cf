/*
 * Binds the note screen's edit field and count view into fields declared by TimeSheetNoteFragment,
 * then runs its toolbar setup. onCreate registers this fragment with its own notifier,
 * onCreateView keeps the root view, and onViewCreated fires the notifier so onViewChanged looks up
 * each view through internalFindViewById. onDestroyView drops the root and both bound fields, and
 * the next onViewCreated binds them again.
 */
package com.bellevia.talentexchange.fragments.TimeSheetAndExpenses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellevia.talentexchange.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimeSheetNoteFragment2 extends TimeSheetNoteFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Looks up views in the kept root only; before onCreateView or after onDestroyView the root is
     * null, so every lookup returns null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while registerViewChangedListener and
        // super.onCreate run, so the listener registered there attaches to it. The previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // A view returned by the superclass takes precedence; otherwise the note layout is
        // inflated without attaching, since the fragment manager adds the returned view to the
        // container.
        if(this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_time_sheet_note, container, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields stops the fragment from holding a destroyed view hierarchy while the
        // instance itself stays alive.
        this.rootView = null;
        this.noteEditText = null;
        this.noteCountView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.noteEditText = (EditText)hasViews.internalFindViewById(R.id.edit_note);
        this.noteCountView = (TextView)hasViews.internalFindViewById(R.id.note_count);
        // setupToolbar runs after both assignments so it can rely on the fields being set.
        this.setupToolbar();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }
}
