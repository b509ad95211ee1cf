/*
 * Feeds a ViewPager a fixed array of fragments supplied by the caller, with tab titles taken from
 * a separate two-entry array indexed by the same position. showMilestoneTitle can swap the first
 * title at runtime and then refreshes the pager so the tab strip redraws. Pages that leave the
 * pager are removed from their own FragmentManager in a committed transaction.
 */
package com.bellevia.talentexchange.common.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

public class ApprovalPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Each instance has its own copy. showMilestoneTitle overwrites entry 0, so getPageTitle
     * returns the new text after the refresh.
     */
    private String[] titles = {"TIMESHEETS", "EXPENSES"};
    Fragment[] fragments;

    public ApprovalPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    public void showMilestoneTitle(int position) {
        if (isMilestonePosition(position)) {
            titles[0] = "MILESTONE/DELIVERABLE";
            notifyDataSetChanged();
        }
    }

    private boolean isMilestonePosition(int position) {
        return position == 2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment f = (Fragment) object;
        FragmentManager manager = f.getFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.remove(f);
        trans.commit();
    }
}
