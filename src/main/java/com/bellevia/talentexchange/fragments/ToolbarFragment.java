/*
 * A base fragment that drives the host's toolbar through the FormView interface when the host
 * implements it and doNotChangeToolbar has not been called before attach. Title, action text,
 * enabled flags, back/up state and custom mode are kept in fields and reapplied in
 * onActivityCreated and whenever the fragment is unhidden, so each fragment in one activity
 * restores its own toolbar. Subclasses set state with the protected setters; onPrepareOptionsMenu
 * builds the action item from actionText. Subclasses override the no-op hooks (onRightTvClick,
 * onItemClicked, onBackPress, onNavigationDrawerClickEvent) to react.
 */
package com.bellevia.talentexchange.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.common.listeners.FormView;
import com.bellevia.talentexchange.common.listeners.Refreshable;
import com.bellevia.talentexchange.common.utils.BadgeDelegator;
import com.bellevia.talentexchange.common.utils.NotificationData;

import java.util.ArrayList;

public class ToolbarFragment extends BaseFragment {
	
	private boolean fromNavigation = false;
	private CharSequence actionText;
	private FormView toolbarController;
	private Refreshable actionCallbacks;
	/**
	 * Set when a non-empty action text first replaces an empty one, or directly through setDirty.
	 */
	private boolean dirty;
	private boolean rightEnabled = true;
	private boolean toolbarChangeAllowed = true;
	private boolean homeEnabled = true;
	private boolean upEnabled = true;
	private String title;
	private ArrayList<String> menuTitles = new ArrayList<String>();
	private boolean customToolbar = false;

	protected void disableHome() {
		homeEnabled = false;
		toolbarController.setVisible(homeEnabled);
	}
	
	private void setMenuItemText(MenuItem menuItem, String title) {
		SpannableString spanString = new SpannableString(title);
		SpannableString s = new SpannableString(spanString);
		s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, s.length(), 0);
		menuItem.setTitle(s);
		menuItem.setVisible(true);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
	}
	
	protected void setActionText(CharSequence text) {
		if (toolbarController != null) {
			if (!TextUtils.isEmpty(text) && TextUtils.isEmpty(actionText)) {
				dirty = true;
			}
			
			// "save", "Save" and "Done" are normalised to "done" so onPrepareOptionsMenu shows the
			// check icon for all of them.
			actionText = ("save".equals(text) || "Save".equals(text) || "Done".equals(text)) ? "done" : text;
			if (TextUtils.isEmpty(actionText)) {
				setHasOptionsMenu(false);
			} else {
				setHasOptionsMenu(true);
			}
		}
		// The menu is invalidated even without a controller, which needs the activity field to be
		// set.
		activity.invalidateOptionsMenu();
	}

	protected void setToolbarTitle(String title) {
		
		if (toolbarController != null) {
			this.title = title;
			toolbarController.showToolbarTitle(title);
		}
	}
	
	protected void setDirty(boolean dirty) {
		if (toolbarController != null) {
			this.dirty = dirty;
		}
	}
	
	/**
	 * setActionText(null) leaves actionText empty and turns the options menu off again, so the net
	 * effect is no menu until a non-empty action text is set.
	 */
	private void setupToolbar() {
		setHasOptionsMenu(true);
		updateBackButton();
		setActionText(null);
	}
	
	protected void disableUp() {
		upEnabled = false;
		toolbarController.setUpEnabled(upEnabled);
	}

	protected void setRightEnabled(boolean rightEnabled) {
		if (toolbarController != null) {
			this.rightEnabled = rightEnabled;
			activity.invalidateOptionsMenu();
		}
	}
	
	/**
	 * With a custom toolbar, the back button, title and action text are left to the subclass;
	 * right-enabled, home visibility and up state are always reapplied.
	 */
	private void applyToolbarState() {
		if (toolbarController != null) {
			updateBadgeCount();
			toolbarController.setToolbarMode(customToolbar, fromNavigation);
			if (!customToolbar) {
				updateBackButton();
				setToolbarTitle(title);
				setActionText(actionText);
			}
			setRightEnabled(rightEnabled);
			toolbarController.setVisible(homeEnabled);
			toolbarController.setUpEnabled(upEnabled);
		}
	}
	
	protected void setToolbarTitleRes(int message) {
		setToolbarTitle(activity.getString(message));
	}

	protected void enableCustomToolbar() {
		customToolbar = true;
		toolbarController.setToolbarMode(customToolbar, fromNavigation);
	}
	
	private void updateBackButton() {
		if (toolbarController != null) {
			toolbarController.setShowBack(!fromNavigation);
		}
	}

	protected void setActionTextRes(int resId) {
		setActionText(activity.getResources().getString(resId));
	}

	protected void notifyActionCallbacks() {
		actionCallbacks.refresh();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		applyToolbarState();
	}
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A toolbar controller is taken only when the host implements FormView and
		// doNotChangeToolbar was called before this point.
		if (activity instanceof FormView && toolbarChangeAllowed) {
			toolbarController = (FormView) activity;
			setupToolbar();
		}
		if (activity instanceof Refreshable) {
			actionCallbacks = (Refreshable) activity;
		}
		
	}

	public boolean onBackPress() {
		return false;
	}
	
	public void onClearTvClick() {
		
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden == false) {
			applyToolbarState();
		}
	}
	
	public void onItemClicked(int itemId) {

	}

	public void onNavigate(int progress) {
		toolbarController.setProgress(progress);
	}
	
	public boolean onNavigationDrawerClickEvent(int position) {
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// While an action text is set, any item click counts as the right action and is dropped
		// when that action is disabled; otherwise the item id goes to onItemClicked. Returning
		// false lets other handlers see the click.
		if (!TextUtils.isEmpty(actionText)) {
			if (rightEnabled) {
				onRightTvClick();
			}
		} else {
			onItemClicked(item.getItemId());
		}
		
		return false;

	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// All four items start hidden on every prepare, and the first item is then shown for the
		// action text.
		activity.getMenuInflater().inflate(R.menu.menu_right_text, menu);
		MenuItem item1 = menu.findItem(R.id.first_item);
		item1.setVisible(false);
		MenuItem item2 = menu.findItem(R.id.second_item);
		item2.setVisible(false);
		MenuItem item3 = menu.findItem(R.id.third_item);
		item3.setVisible(false);
		MenuItem item4 = menu.findItem(R.id.forth_item);
		item4.setVisible(false);
		if (!TextUtils.isEmpty(actionText)) {
			item1.setVisible(true);
			item1.setTitle(actionText);
			item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			// The icon is chosen by exact match on the action text, and "done" swaps to a disabled
			// icon when the right action is off. Any other text is shown as white title text.
			if ("done".equals(actionText)) {
				if (rightEnabled) {
					item1.setIcon(ContextCompat.getDrawable(activity, R.drawable.ic_done_white_24dp));
					item1.setCheckable(true);
				} else {
					item1.setIcon(ContextCompat.getDrawable(activity, R.drawable.ic_done_white_24dp_disable));
					item1.setCheckable(false);
				}

			} else if ("Edit".equals(actionText)) {
				item1.setIcon(ContextCompat.getDrawable(activity, R.drawable.ic_edit_white_24dp));
			} else if ("search".equals(actionText)) {
				item1.setIcon(ContextCompat.getDrawable(activity, R.drawable.ic_search_white_24dp));
			} else if ("add".equals(actionText)) {
				item1.setIcon(ContextCompat.getDrawable(activity,  R.drawable.ic_add_white_24dp));
			} else {
				SpannableString spanString = new SpannableString(actionText);
				SpannableString s = new SpannableString(spanString);
				s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, s.length(), 0);
				item1.setTitle(s);
			}
		}
		
		// A non-empty title list fills all four items from indices 0 to 3, overriding the action
		// item, so it needs at least four entries.
		if (menuTitles != null && menuTitles.size() >0) {
			setMenuItemText(item1, menuTitles.get(0));
			setMenuItemText(item2, menuTitles.get(1));
			setMenuItemText(item3, menuTitles.get(2));
			setMenuItemText(item4, menuTitles.get(3));
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		updateBadgeCount();
	}
	
	public void onRightTvClick() {

	}
	
	public void onToolbarClick() {
		if (toolbarController != null) {
			// The controller gets true (back) when the fragment was not opened from navigation.
			// Without a controller, only a fragment that opted out of toolbar changes pops the
			// back stack.
			toolbarController.onNavigationClick(!fromNavigation);
		} else if (!toolbarChangeAllowed) {
			popBackStack();
		}
	}
	
	public void setIsFromNavigation(boolean isFromNavigation) {
		this.fromNavigation = isFromNavigation;
	}
	
	public boolean isFromNavigation(){
		return this.fromNavigation;
	}


	private void updateBadgeCount() {
		if (toolbarController != null) {
			// Opened from navigation with unread notifications, the badge counter is reset to the
			// current total and the toolbar badge is shown; in every other case it is hidden.
			if (fromNavigation && (NotificationData.getInstance().getTotalCount() > 0)) {
				BadgeDelegator.getInstance().clearBadges();
				BadgeDelegator.getInstance().addBadges(NotificationData.getInstance().getTotalCount());
				toolbarController.setBadgeVisible(true);
			} else {
				toolbarController.setBadgeVisible(false);
			}
		}
	}
	
	/**
	 * Must be called before attach to take effect, since onAttach reads the flag once.
	 */
	public final void doNotChangeToolbar() {
		toolbarChangeAllowed = false;
	}

}
