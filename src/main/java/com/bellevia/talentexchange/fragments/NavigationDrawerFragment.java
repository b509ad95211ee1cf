/*
 * Drives a navigation drawer: a ListView menu with a header (user photo, name, title) and a footer
 * (version, rights line, sign-out button). The host activity must implement
 * NavigationDrawerCallbacks and call setUp with the drawer id and DrawerLayout after the view
 * exists; setUp installs the toolbar and an ActionBarDrawerToggle that slides the content and
 * toggles the toolbar badge. A menu click is first offered to the ToolbarFragment in
 * R.id.container, and only if that fragment does not consume it does selectItem save the position
 * and notify the activity. The fragment registers on the event bus in onCreate and unregisters in
 * onDestroy, receiving photo updates and notification-badge events.
 */
package com.bellevia.talentexchange.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevia.talentexchange.R;
import com.bellevia.talentexchange.activity.LoginActivity;
import com.bellevia.talentexchange.common.BaseApplication;
import com.bellevia.talentexchange.common.adapters.DrawerMenuAdapter;
import com.bellevia.talentexchange.common.config.ApiConfig;
import com.bellevia.talentexchange.common.wrappers.BitmapHolder;
import com.bellevia.talentexchange.common.models.NotificationBadgeEvent;
import com.bellevia.talentexchange.common.network.ApiClient;
import com.bellevia.talentexchange.common.network.FormatUtils;
import com.bellevia.talentexchange.common.utils.BadgeDelegator;
import com.bellevia.talentexchange.common.utils.DialogUtils;
import com.bellevia.talentexchange.common.utils.HeadPhotoManager;
import com.bellevia.talentexchange.common.utils.LogUtils;
import com.bellevia.talentexchange.common.utils.NotificationData;
import com.bellevia.talentexchange.common.utils.ServiceHolder;
import com.bellevia.talentexchange.common.utils.StringUtils;
import com.bellevia.talentexchange.common.utils.Utility;
import com.bellevia.talentexchange.common.widgets.CircleImageView;
import com.bellevia.talentexchange.dashboard.EligibilityPresenter;

import java.util.Calendar;
import java.util.LinkedList;

public class NavigationDrawerFragment extends Fragment {

    private static final String NAVIGATION_DRAWER_POSITION = "selected_navigation_drawer_position";
    private static final String NAVIGATION_DRAWER_LEARNED = "navigation_drawer_learned";

    /**
     * Whether the user has opened the drawer at least once. It is loaded from preferences in
     * onCreate and set in onDrawerOpened.
     */
    private boolean drawerLearned;
    private boolean learnedPending;
    private TextView userNameView;
    private TextView userTitleView;
    private View headerView;
    private View footerView;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    private View drawerView;
    private int selectedPosition = 0;
    private NavigationDrawerCallbacks callbacks;
    private DrawerMenuAdapter adapter;
    private Bitmap userPhoto;
    private LinearLayout contentContainer;
    /**
     * Start point of the next pre-Honeycomb slide animation, holding the last translation applied.
     */
    private float lastSlideOffset = 0;

    /**
     * The toolbar badge ends up visible only when a show is requested, a ToolbarFragment is in
     * R.id.container, the notification total is above zero and that fragment was opened from
     * navigation. If a fragment is present but the count or navigation check fails, the method
     * returns and leaves the current visibility untouched. Otherwise the badge is hidden.
     */
    private void setBadgeVisible(boolean visible) {
        ImageView view = (ImageView) getActivity().findViewById(R.id.iv_toolbar_badge);
        if (visible) {
            ToolbarFragment toolbarFragment = (ToolbarFragment) getActivity()
                    .getSupportFragmentManager().findFragmentById(R.id.container);
            if (toolbarFragment != null) {
                if (NotificationData.getInstance().getTotalCount() > 0 && toolbarFragment.isFromNavigation()) {
                    view.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
        view.setVisibility(View.GONE);
    }

    /**
     * List position 0 is the header view, so positive positions shift down by one for the
     * checked-item index (position 3 gives selectedPosition 2), while the raw position is what
     * gets saved and passed to the callbacks.
     */
    public void selectItem(int pos) {
        selectedPosition = pos > 0 ? pos - 1 : pos;

        // commit writes synchronously, so the saved position is on disk before the callbacks run.
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .edit()
                .putInt(NAVIGATION_DRAWER_POSITION, pos)
                .commit();
        // Rebuilding the options menu lets onCreateOptionsMenu drop the global menu now that the
        // drawer is closing.
        getActivity().invalidateOptionsMenu();
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerView);
        }
        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(pos);
        }
    }

    /**
     * Must run before onConfigurationChanged or onOptionsItemSelected, because both use
     * drawerToggle without a null check. The id must name the drawer's own view, which is passed
     * to open, close and isDrawerOpen.
     */
    public void setUp(int id, DrawerLayout drawerLayout) {
        drawerView = getActivity().findViewById(id);
        this.drawerLayout = drawerLayout;

        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                GravityCompat.START);

        Toolbar toolbar = (Toolbar) ((AppCompatActivity) getActivity()).findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        drawerToggle = new ActionBarDrawerToggle((AppCompatActivity) getActivity(),
                drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Drawer events can arrive after the fragment is detached, when getActivity()
                // would be null.
                if (!isAdded()) {
                    return;
                }
                setBadgeVisible(true);
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                setBadgeVisible(false);

                // The learned flag is saved only once; apply writes it to preferences in the
                // background.
                if (!drawerLearned) {
                    drawerLearned = true;
                    PreferenceManager.getDefaultSharedPreferences(getActivity())
                            .edit()
                            .putBoolean(NAVIGATION_DRAWER_LEARNED, true)
                            .apply();
                }
                // Invalidating the menu while the drawer is open makes onCreateOptionsMenu inflate
                // the global menu.
                getActivity().supportInvalidateOptionsMenu();
            }


            @Override
            @SuppressLint("NewApi")
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Each slide step hides the soft keyboard so it does not stay over the moving
                // content.
                Utility.hideKeyboard(getView());
                contentContainer = (LinearLayout) ((AppCompatActivity) getActivity()).findViewById(R.id.linear_container);
                View drawer = getActivity().findViewById(R.id.navigation_drawer);

                // The content container is pushed sideways by the visible part of the drawer: a
                // 300px-wide drawer at slideOffset 0.5 moves it 150px.
                float offset = drawer.getWidth() * slideOffset;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    contentContainer.setTranslationX(offset);
                } else {
                    // Without setTranslationX, a zero-length animation with fillAfter holds the
                    // content at the new offset, starting from lastSlideOffset so successive steps
                    // join up.
                    TranslateAnimation animation = new TranslateAnimation(lastSlideOffset, offset, 0f, 0f);
                    animation.setDuration(0);
                    animation.setFillAfter(true);
                    contentContainer.startAnimation(animation);
                    lastSlideOffset = offset;
                }
            }
        };

        if (!drawerLearned && !learnedPending) {
            // The drawer is not opened automatically for users who have not seen it yet.
        }

        // The toggle is the drawer's only listener, so the open, close and slide handling above
        // depends on this registration.
        this.drawerLayout.setDrawerListener(drawerToggle);


    }

    /**
     * Needs onCreateView to have created headerView; a null photo leaves the current image in
     * place.
     */
    public void setHeaderPhoto(Bitmap photo) {
        if (photo != null) {
            ((CircleImageView) headerView.findViewById(R.id.drawer_menu_header_user_photo)).setImageBitmap(photo);
        }
    }

    /**
     * A null or blank title is normalised by StringUtils.trimOrEmpty before it is shown.
     */
    public void setUserTitle(String title) {
        userTitleView.setText(StringUtils.trimOrEmpty(title));
    }

    /**
     * setMenuItems and getItemCount rely on the adapter created in onCreateView.
     */
    public void setMenuItems(LinkedList<String> items) {
        adapter.setItems(items);
    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    public int getItemCount() {
        return adapter.getCount();
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerView);
        }
    }

    public void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(drawerView);
        }
    }

    public void syncDrawerState() {
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    public void lockDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Unlocking also turns the hamburger indicator back on, and it uses drawerToggle, which setUp
     * creates together with drawerLayout.
     */
    public void unlockDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerToggle.setDrawerIndicatorEnabled(true);
        }
    }

    public void applyUserNameFont() {
        FormatUtils.setFullName(userNameView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opting into the options menu is what makes onCreateOptionsMenu and onOptionsItemSelected
        // run for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement NavigationDrawerCallbacks; a host that does not fails at
            // attach with a clear message.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A NotificationBadgeEvent is posted on each attach so badge subscribers recount.
        ServiceHolder.getService().post(new NotificationBadgeEvent());
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        drawerLearned = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(NAVIGATION_DRAWER_LEARNED, false);
        // Registration here is paired with the unregister in onDestroy.
        ServiceHolder.getService().register(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The global menu is added only while the drawer is open, so the screen's own actions show
        // when it is closed.
        if (drawerLayout != null && isDrawerOpen()) {
            inflater.inflate(R.menu.global, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        drawerList = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToolbarFragment toolbarFragment = (ToolbarFragment) getActivity().
                        getSupportFragmentManager().findFragmentById(R.id.container);
                // Position 0 (the header) and clicks that the current ToolbarFragment consumes by
                // returning true only close the drawer; any other click goes through selectItem.
                if (position != 0 && (toolbarFragment == null ||
                        !toolbarFragment.onNavigationDrawerClickEvent(position))) {
                    selectItem(position);
                } else {
                    closeDrawer();
                }
            }
        });
        // Header and footer are inflated without a parent, since the ListView attaches them itself
        // below.
        headerView = inflater.inflate(R.layout.fragment_drawer_header, null);
        footerView = inflater.inflate(R.layout.fragment_drawer_footer, null);
        userNameView = (TextView) headerView.findViewById(R.id.drawer_menu_header_user_name);
        userTitleView = (TextView) headerView.findViewById(R.id.drawer_menu_header_user_title);
        TextView versionInfoView = (TextView) footerView.findViewById(R.id.version_info);
        versionInfoView.setText(getResources().getString(R.string.version_info) + " " + BaseApplication.getVersionName());

        TextView rightsInfoView = (TextView) footerView.findViewById(R.id.rights_info);
        try {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);

            // The year is raised to a fixed floor, so a device clock set earlier never shows an
            // older year.
            year = year >= 2017 ? year : 2017;
            rightsInfoView.setText(String.format(getActivity().getResources().getString(R.string.fragment_drawer_rights_info), year));
        } catch (Exception e) {
            LogUtils.logException("NavigationDrawerFragment", e);
        }
        Button signOutButton = (Button) footerView.findViewById(R.id.btn_sign_out);
        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = "";
                String message = getResources().getString(R.string.sure_to_signout);

                DialogUtils.showConfirmDialog(title, message, getContext(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each session clear is tried, and a failure is only logged so sign-out
                        // still reaches the login screen.
                        try {
                            ApiClient.clearSession();
                            ApiClient.clearSession(BaseApplication.getContext());
                        } catch (Exception e) {
                            LogUtils.logException("NavigationDrawerFragment", e);
                        }
                        EligibilityPresenter.clearMboFinished();
                        BadgeDelegator.getInstance().clearBadges();
                        NotificationManager mNotificationManager =
                                (NotificationManager) BaseApplication.getContext().
                                        getSystemService(Context.NOTIFICATION_SERVICE);
                        // All notifications the app has posted are cancelled, so none stay after
                        // sign-out.
                        mNotificationManager.cancelAll();

                        // The login screen starts only after the session, eligibility flag and
                        // badges are cleared, and the host is finished so back cannot return to
                        // it.
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                });
            }
        });

        userNameView.setTypeface(FormatUtils.getFontTypeface(getContext()));
        userPhoto = HeadPhotoManager.getInstance().loadCachedPhoto();
        setHeaderPhoto(userPhoto);
        FormatUtils.setFullName(userNameView);
        adapter = new DrawerMenuAdapter(getContext());
        // Header and footer are added before setAdapter and marked non-selectable, so they shift
        // item positions by one and ignore clicks.
        drawerList.addHeaderView(headerView, null, false);
        drawerList.addFooterView(footerView, null, false);
        drawerList.setFooterDividersEnabled(false);
        drawerList.setAdapter(adapter);
        drawerList.setItemChecked(selectedPosition, true);
        // The menu starts from ApiConfig.menuItems; setMenuItems can replace it later.
        adapter.setItems(ApiConfig.menuItems);
        return drawerList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ServiceHolder.getService().unregister(this);
        } catch (Exception e) {
            LogUtils.logException("NavigationDrawerFragment", e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @com.squareup.otto.Subscribe
    @SuppressLint("NewApi")
    public void setHeadPhoto(BitmapHolder bitmapHolder) {
        LogUtils.logInfo("NavigationDrawerFragment", ">>>>>> Update  <<<<<<<");
        Bitmap bitmap = bitmapHolder.getBitmap();
        if (bitmap != null) {
            setHeaderPhoto(bitmap);
        }
    }

    @com.squareup.otto.Subscribe
    @SuppressLint("NewApi")
    public void setNotificationBadge(NotificationBadgeEvent event) {
        // Runs only once the adapter exists and holds more than two items; the badge is drawn in
        // the adapter's selected row view.
        if (adapter != null && adapter.getCount() > 2) {
            int totalCount = NotificationData.getInstance().getTotalCount();
            View selectedView = adapter.getSelectedView();
            View badgeView = selectedView.findViewById(R.id.tv_badge);
            if (badgeView != null) {
                if (totalCount <= 0) {
                    setBadgeVisible(false);
                    badgeView.setVisibility(View.GONE);
                } else if (totalCount > 0) {
                    setBadgeVisible(true);
                    badgeView.setVisibility(View.VISIBLE);
                    ((TextView) badgeView).setText(String.valueOf(Math.min(99, totalCount)));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Implemented by the host activity to receive the raw list position of a chosen menu item
     * (header included in the count).
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

}
