/*
 * Supplies the three profile tabs to a ViewPager. Pages are created only in setProfile, while
 * getCount always reports the three fixed titles, so setProfile with a non-null profile must run
 * before the pager asks for items.
 */
package com.bellevia.talentexchange.fragments.profile;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bellevia.talentexchange.common.models.profile.ProfileBean;

import java.util.ArrayList;

public class ProfilePagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private ProfileBean profile;

    private static final String[] pageTitles = new String[]{"Resume", "Preferences", "Readiness"};
    private Context context;

    public ProfilePagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    /**
     * Assumes index 0 is the ResumeFragment that setProfile adds first; before any pages exist it
     * does nothing.
     */
    public void updateResumePage(int menuItemId) {
        if (fragments != null && fragments.size() > 0) {
            ResumeFragment fragment = (ResumeFragment) fragments.get(0);
            fragment.handleMenuItem(menuItemId);
        }
    }

    /**
     * A null profile leaves the adapter unchanged. Each non-null call appends three pages in title
     * order and notifies the pager.
     */
    public void setProfile(ProfileBean profile) {
        if (profile == null) return;

        this.profile = profile;
        fragments.add(ResumeFragment.newInstance(this.profile, false));
        fragments.add(PreferenceFragment.newInstance(this.profile));
        fragments.add(new RoleReadinessFragment());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pageTitles.length;
    }

    /**
     * position must be less than the number of pages added; before setProfile the list is empty.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }
}
