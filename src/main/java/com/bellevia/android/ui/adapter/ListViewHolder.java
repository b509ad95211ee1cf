package com.bellevia.android.ui.adapter;

import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holder of one list row for BaseListAdapter. Child views are looked up once and kept by id;
 * the setters return the holder so calls can be chained.
 */
public class ListViewHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();
    private int position;

    public ListViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * The adapter position of the row this holder shows now.
     */
    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public ListViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ListViewHolder setTypeface(int viewId, Typeface typeface) {
        ((TextView) getView(viewId)).setTypeface(typeface);
        return this;
    }

    /**
     * Gone hides the view without keeping its space; false shows it again.
     */
    public ListViewHolder setGone(int viewId, boolean gone) {
        getView(viewId).setVisibility(gone ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * The checked state of a row control is its selected state, which its drawable shows (the
     * favourite star is an image with a selector).
     */
    public ListViewHolder setChecked(int viewId, boolean checked) {
        getView(viewId).setSelected(checked);
        return this;
    }

    public boolean isChecked(int viewId) {
        return getView(viewId).isSelected();
    }

    public void toggle(int viewId) {
        setChecked(viewId, !isChecked(viewId));
    }

    public ListViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
