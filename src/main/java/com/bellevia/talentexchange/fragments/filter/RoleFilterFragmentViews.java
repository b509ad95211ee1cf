/*
 * Binds the role filter screen's views to RoleFilterFragment's fields and starts the screen.
 * onCreate puts its own notifier in place just long enough to register itself as listener, then
 * restores the previous one. onCreateView keeps the root view, inflating the layout when the
 * superclass gives none. onViewCreated notifies the listener, and onViewChanged looks up each
 * field by id in that root, wires the clear button and calls initViews. onDestroyView drops the
 * root and every field.
 */
package com.bellevia.talentexchange.fragments.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bellevia.talentexchange.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoleFilterFragmentViews extends RoleFilterFragment implements HasViews, OnViewChangedListener {

	private View rootView;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	private void registerViewListener(Bundle savedInstanceState) {
		// Registers with whichever notifier is current, which onCreate has just swapped to this
		// instance's own.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public <T extends View> T internalFindViewById(int viewId) {
		// Before onCreateView or after onDestroyView there is no root, so every lookup returns
		// null.
		View view = rootView;
		if (view == null) {
			return null;
		}
		return  (T)view.findViewById(viewId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap must wrap registration, so the listener lands on onViewChangedNotifier_ and the
		// previous notifier is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		registerViewListener(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		// Falls back to inflating the role filter layout when the superclass returns no view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_role_filter, container, false);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootView = null;
		sortByLayout = null;
		bookmarkedLayout = null;
		interestedLayout = null;
		sharedWithLayout = null;
		fixedPriceLayout = null;
		timeBasedLayout = null;
		focusAreasLayout = null;
		radiusLayout = null;
		zipcodeLayout = null;
		areasLayout = null;
		skillsLayout = null;
		rateRangesLayout = null;
		travelAmountLayout = null;
		clearButton = null;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		sortByLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.sort_by));
		bookmarkedLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.bookmarked));
		interestedLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.interested));
		sharedWithLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.shared_with));
		fixedPriceLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.show_fixed_price));
		timeBasedLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.show_time_based));
		focusAreasLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.focus_areas));
		radiusLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.radius));
		zipcodeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.zipcode));
		areasLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.areas));
		skillsLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.skills));
		rateRangesLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rate_ranges));
		travelAmountLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.travel_amount));
		clearButton = ((Button) hasViews.internalFindViewById(R.id.role_filter_clear));
		// A layout without the clear button leaves it null and unwired.
		if (clearButton != null) {
			clearButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					RoleFilterFragmentViews.this.onClearClick();
				}

			});
		}

		// initViews runs for every new view, so readArguments rebuilds filterBean from the
		// arguments each time the view is recreated.
		initViews();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fires onViewChanged only after the superclass has handled the new view.
		onViewChangedNotifier_.notifyViewChanged(this);
	}
}
