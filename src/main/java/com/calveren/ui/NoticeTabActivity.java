/*
 * Shows notices as one fragment at a time in a plain container, with the tab strip acting only as
 * a switch between fragments. onCreate uses the stored user type and an intent flag to choose
 * between two setups: a hidden single tab showing the previous-notices list, or visible Create and
 * Previous tabs. It builds that fragment's arguments from the intent extras into the shared
 * fragmentArgs field and passes the fragment to showFragment; later tab selections go through
 * loadTabFragment the same way. showFragment always applies fragmentArgs, so that field must hold
 * the arguments of the fragment being shown when it is called. Back presses are offered to the
 * attached fragments first, and a ViewPager adapter repeats the same fragment choice per page.
 */
package com.calveren.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.calveren.Fragment.NewNoticeFragment;
import com.calveren.Fragment.PreviousNoticeFragment;
import com.calveren.R;
import com.calveren.utils.AppUtils;
import com.calveren.utils.PrefUtils;

import java.util.List;

import core.ui.base.BackPressListener;
import core.ui.base.BaseActivity;

public class NoticeTabActivity extends BaseActivity {
    /**
     * Container that receives every fragment shown by showFragment; onCreate makes it visible and
     * hides the ViewPager.
     */
    @BindView(R.id.pagerNew)
    LinearLayout mPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager viewPager;

    /**
     * Checked in onResume, where a fresh adapter replaces it only when a refresh has been
     * requested.
     */
    private NoticeTabPagerAdapter pagerAdapter;
    /**
     * Arguments for the fragment about to be shown, built by onCreate and loadTabFragment and
     * attached by showFragment; keys from one build stay in it unless the bundle is replaced
     * first.
     */
    Bundle fragmentArgs = new Bundle();
    /**
     * Holds a value only when the launching intent names AdminTeacher or AdminTeacherNotice, in
     * any case; otherwise it stays empty, and the teacher-id arguments for the previous-notices
     * fragment are left out.
     */
    private String activityFrom = "";

    @Override
    protected int getLayoutId() {
        // The layout must provide the pagerNew, tab_layout and pager views, because all three are
        // required bindings.
        return R.layout.activity_tab_homework;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the annotated views; this must run before any of them is used below.
        ButterKnife.bind(this);

        // The Messages title set here is replaced further down by an Announcements title.
        if (isToolbarEnabled()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(
                    AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Messages");
        }

        // With a class name extra the title reads, for example, Announcements - 7A; without it,
        // the plain word goes through AppUtils.formatTitle.
        if (getIntent().hasExtra("shivalikradiance.intent.extra.CLASS_NAME"))
            getSupportActionBar().setTitle("Announcements" + " - " + getIntent().getExtras().getString("shivalikradiance.intent.extra.CLASS_NAME"));
        else
            getSupportActionBar().setTitle(AppUtils.formatTitle("Announcements"));

        // User type 1 opened outside the teacher dashboard gets one untitled tab and a hidden
        // strip, so only the previous-notices list is reachable; everyone else gets Create at
        // position 0 and Previous at position 1, matching the cases in loadTabFragment and
        // getItem.
        if (PrefUtils.getUserType(NoticeTabActivity.this) == 1 && !getIntent().hasExtra("shivalikradiance.intent.extra.IS_TEACHER_DASHBORAD")) {
            TabLayout.Tab emptyTab = tabLayout.newTab();
            emptyTab.setText("");
            tabLayout.addTab(emptyTab);
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.transparent));
            tabLayout.setVisibility(View.GONE);
        } else {
            TabLayout.Tab createTab = tabLayout.newTab();
            createTab.setText("Create");
            tabLayout.addTab(createTab);
            TabLayout.Tab previousTab = tabLayout.newTab();
            previousTab.setText("Previous");
            tabLayout.addTab(previousTab);
        }
        // Selected and unselected text share one colour, so the selected tab stands out only
        // through its indicator.
        tabLayout.setTabTextColors(Color.BLACK, Color.BLACK);

        // Any other value of this extra leaves activityFrom empty.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("extra_activity_from")
                && (getIntent().getExtras().getString("extra_activity_from").equalsIgnoreCase("AdminTeacher")
                || getIntent().getExtras().getString("extra_activity_from").equalsIgnoreCase("AdminTeacherNotice")))
            activityFrom = getIntent().getExtras().getString("extra_activity_from");
        // The first fragment follows the same rule as the tabs, so the starting screen matches the
        // tab that is selected first.
        Fragment fragment = null;
        if (PrefUtils.getUserType(NoticeTabActivity.this) == 1 && !getIntent().hasExtra("shivalikradiance.intent.extra.IS_TEACHER_DASHBORAD")) {
            fragment = new PreviousNoticeFragment();
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.TEACHER_CLASS_ID"))
                    fragmentArgs.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("shivalikradiance.intent.extra.TEACHER_CLASS_ID", -1));
                fragmentArgs.putBoolean("shivalikradiance.intent.extra.DATE", getIntent().getBooleanExtra("shivalikradiance.intent.extra.DATE", false));
                if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.CLASS_ID"))
                    fragmentArgs.putInt("shivalikradiance.intent.extra.CLASS_ID", getIntent().getIntExtra("shivalikradiance.intent.extra.CLASS_ID", -1));
                fragmentArgs.putString("shivalikradiance.intent.extra.CLASS_NAME", getIntent().getExtras().getString("shivalikradiance.intent.extra.CLASS_NAME"));
                fragmentArgs.putBoolean("shivalikradiance.intent.extra.DATE", getIntent().getBooleanExtra("shivalikradiance.intent.extra.DATE", false));
                fragmentArgs.putBoolean("shivalikradiance.intent.extra.is_admin", true);
                // Teacher ids are passed on only for the two admin launch values, and the
                // extra_activity_from flag only for AdminTeacherNotice.
                if (!TextUtils.isEmpty(activityFrom)) {
                    if (activityFrom.equalsIgnoreCase("AdminTeacherNotice"))
                        fragmentArgs.putBoolean("extra_activity_from", true);
                    fragmentArgs.putString("shivalikradiance.intent.extra.TEACHER_ID", getIntent().getExtras().getString("shivalikradiance.intent.extra.TEACHER_ID"));
                    fragmentArgs.putString("shivalikradiance.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("shivalikradiance.intent.extra.USer_TEACHER_ID"));
                }
                // Arguments are attached here only when the intent has extras; showFragment
                // attaches fragmentArgs again in every case.
                fragment.setArguments(fragmentArgs);
            }
        } else {
            // Create-tab fragment: the teacher class id, class id, subject and importance extras
            // are copied only when present, while DATE is always copied and defaults to false.
            fragment = new NewNoticeFragment();
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.TEACHER_CLASS_ID"))
                    fragmentArgs.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("shivalikradiance.intent.extra.TEACHER_CLASS_ID", -1));
                fragmentArgs.putBoolean("shivalikradiance.intent.extra.DATE", getIntent().getBooleanExtra("shivalikradiance.intent.extra.DATE", false));
                if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.CLASS_ID"))
                    fragmentArgs.putInt("shivalikradiance.intent.extra.CLASS_ID", getIntent().getIntExtra("shivalikradiance.intent.extra.CLASS_ID", -1));
                if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.SUBID"))
                    fragmentArgs.putString("shivalikradiance.intent.extra.SUBID", getIntent().getExtras().getString("shivalikradiance.intent.extra.SUBID"));
                if (getIntent().getExtras().containsKey(AppUtils.IS_IMPORTANT))
                    fragmentArgs.putBoolean(AppUtils.IS_IMPORTANT, getIntent().getBooleanExtra(AppUtils.IS_IMPORTANT, false));
                fragment.setArguments(fragmentArgs);
            }
        }
        // fragmentArgs still holds the bundle built above, and showFragment reapplies it to this
        // fragment.
        showFragment(fragment);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Showing the container and hiding the ViewPager means tabs change content through
        // loadTabFragment, not by paging.
        mPager.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        // The listener is attached after the tabs are added, so the automatic selection of the
        // first tab fires no callback; that is why onCreate shows its first fragment itself.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loadTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the current tab again does not reload its fragment.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * Creates a new fragment for the tab from the intent each time, so going back to a tab shows a
     * new instance rather than the earlier one.
     */
    private void loadTabFragment(int tabIndex) {
        Fragment fragment = null;
        // A new bundle keeps keys from the previous tab, such as SUBID from Create, out of this
        // tab's arguments, since showFragment reads this field.
        fragmentArgs = new Bundle();
        // On the single-tab path the index is ignored and the previous-notices list is always
        // loaded.
        if (PrefUtils.getUserType(NoticeTabActivity.this) == 1 && !getIntent().getExtras().containsKey("shivalikradiance.intent.extra.IS_TEACHER_DASHBORAD")) {
            fragment = new PreviousNoticeFragment();
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.TEACHER_CLASS_ID"))
                    fragmentArgs.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("shivalikradiance.intent.extra.TEACHER_CLASS_ID", -1));
                fragmentArgs.putBoolean("shivalikradiance.intent.extra.DATE", getIntent().getBooleanExtra("shivalikradiance.intent.extra.DATE", false));
                if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.CLASS_ID"))
                    fragmentArgs.putInt("shivalikradiance.intent.extra.CLASS_ID", getIntent().getIntExtra("shivalikradiance.intent.extra.CLASS_ID", -1));
                fragmentArgs.putString("shivalikradiance.intent.extra.CLASS_NAME", getIntent().getExtras().getString("shivalikradiance.intent.extra.CLASS_NAME"));
                fragmentArgs.putBoolean("shivalikradiance.intent.extra.DATE", getIntent().getBooleanExtra("shivalikradiance.intent.extra.DATE", false));
                fragmentArgs.putBoolean("shivalikradiance.intent.extra.is_admin", true);
                if (!TextUtils.isEmpty(activityFrom)) {
                    if (activityFrom.equalsIgnoreCase("AdminTeacherNotice"))
                        fragmentArgs.putBoolean("extra_activity_from", true);

                    fragmentArgs.putString("shivalikradiance.intent.extra.TEACHER_ID", getIntent().getExtras().getString("shivalikradiance.intent.extra.TEACHER_ID"));
                    fragmentArgs.putString("shivalikradiance.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("shivalikradiance.intent.extra.USer_TEACHER_ID"));
                }
                fragment.setArguments(fragmentArgs);
            }
        } else {
            // Indexes follow the order the tabs were added in onCreate: 0 is Create, 1 is
            // Previous.
            switch (tabIndex) {
                case 0:
                    fragment = new NewNoticeFragment();
                    if (getIntent().getExtras() != null) {
                        if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.TEACHER_CLASS_ID"))
                            fragmentArgs.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("shivalikradiance.intent.extra.TEACHER_CLASS_ID", -1));
                        fragmentArgs.putBoolean("shivalikradiance.intent.extra.DATE", getIntent().getBooleanExtra("shivalikradiance.intent.extra.DATE", false));
                        if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.CLASS_ID"))
                            fragmentArgs.putInt("shivalikradiance.intent.extra.CLASS_ID", getIntent().getIntExtra("shivalikradiance.intent.extra.CLASS_ID", -1));

                        if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.SUBID"))
                            fragmentArgs.putString("shivalikradiance.intent.extra.SUBID", getIntent().getExtras().getString("shivalikradiance.intent.extra.SUBID"));

                        if (getIntent().getExtras().containsKey(AppUtils.IS_IMPORTANT))
                            fragmentArgs.putBoolean(AppUtils.IS_IMPORTANT, getIntent().getBooleanExtra(AppUtils.IS_IMPORTANT, false));
                        fragment.setArguments(fragmentArgs);
                    }
                    break;
                case 1:
                    // The Previous tab gets only the teacher class id, DATE and an APPROVAL_STATUS
                    // flag of true, not the class id, class name or admin flag used on the
                    // single-tab path.
                    fragment = new PreviousNoticeFragment();
                    if (getIntent().getExtras() != null) {
                        if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.TEACHER_CLASS_ID"))
                            fragmentArgs.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("shivalikradiance.intent.extra.TEACHER_CLASS_ID", -1));
                        fragmentArgs.putBoolean("shivalikradiance.intent.extra.DATE", getIntent().getBooleanExtra("shivalikradiance.intent.extra.DATE", false));
                        fragmentArgs.putBoolean("shivalikradiance.intent.extra.APPROVAL_STATUS", true);
                        fragment.setArguments(fragmentArgs);
                    }
                    break;
                // Any other index returns early and leaves the current fragment in place.
                default:
                    return;
            }
        }
        showFragment(fragment);
    }

    /**
     * Shows the given fragment in the pager container.
     */

    public void showFragment(Fragment fragment) {
        // replace removes whatever fragment the container held, so only one notice fragment is
        // attached at a time.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.pagerNew, fragment);
        // Runs before the commit attaches the fragment, and overwrites any arguments the caller
        // set with the shared fragmentArgs.
        fragment.setArguments(fragmentArgs);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The commit is asynchronous, so the fragment is attached on a later pass of the main
        // thread.
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Each attached fragment that implements BackPressListener is asked in turn, in the order
        // the fragment manager lists them, and the first one that returns true consumes the press.
        boolean wasHandled = false;
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Object f : fragmentList) {
            if (f instanceof BackPressListener) {
                wasHandled = ((BackPressListener) f).handleBackPress();
                if (wasHandled) {
                    break;
                }
            }
        }
        // Only when no fragment handled the press does the activity fall back to the default back
        // behaviour.
        if (!wasHandled) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow acts exactly like the back button, including the fragment
                // handling.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager is rebuilt only when an adapter already exists and
        // ViewDetailsActivity.shouldRefresh is set.
        if (pagerAdapter != null) {
            if (ViewDetailsActivity.shouldRefresh) {
                // The page count comes from the current tabs, for example 2 with Create and
                // Previous, or 1 on the single-tab path.
                pagerAdapter = new NoticeTabPagerAdapter(getSupportFragmentManager(),
                        tabLayout.getTabCount());
                // A new adapter recreates the pages; with two tabs page 1 is the Previous list,
                // and with one tab a request for page 1 is clamped to page 0.
                viewPager.setAdapter(pagerAdapter);
                // This method take the current page index as a parameter.
                viewPager.setCurrentItem(1);
                // Clearing the flag stops later resumes from rebuilding again until another
                // refresh is requested.
                ViewDetailsActivity.shouldRefresh = false;
            }
        }
    }

    /**
     * Makes the same fragment choice as loadTabFragment for each ViewPager page, but builds its
     * own bundle per page instead of using fragmentArgs, so pages never share arguments.
     */
    public class NoticeTabPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Fixed at construction; tabs added later do not change it.
         */
        int pageCount;

        public NoticeTabPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle arguments = new Bundle();
            // Single-tab case: every position gets a previous-notices fragment with the admin
            // arguments.
            if (PrefUtils.getUserType(NoticeTabActivity.this) == 1 && !getIntent().getExtras().containsKey("shivalikradiance.intent.extra.IS_TEACHER_DASHBORAD")) {
                fragment = new PreviousNoticeFragment();
                if (getIntent().getExtras() != null) {
                    if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.TEACHER_CLASS_ID"))
                        arguments.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("shivalikradiance.intent.extra.TEACHER_CLASS_ID", -1));
                    arguments.putBoolean("shivalikradiance.intent.extra.DATE", getIntent().getBooleanExtra("shivalikradiance.intent.extra.DATE", false));
                    if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.CLASS_ID"))
                        arguments.putInt("shivalikradiance.intent.extra.CLASS_ID", getIntent().getIntExtra("shivalikradiance.intent.extra.CLASS_ID", -1));
                    arguments.putString("shivalikradiance.intent.extra.CLASS_NAME", getIntent().getExtras().getString("shivalikradiance.intent.extra.CLASS_NAME"));
                    arguments.putBoolean("shivalikradiance.intent.extra.DATE", getIntent().getBooleanExtra("shivalikradiance.intent.extra.DATE", false));
                    arguments.putBoolean("shivalikradiance.intent.extra.is_admin", true);
                    if (!TextUtils.isEmpty(activityFrom)) {
                        if (activityFrom.equalsIgnoreCase("AdminTeacherNotice"))
                            arguments.putBoolean("extra_activity_from", true);
                        arguments.putString("shivalikradiance.intent.extra.TEACHER_ID", getIntent().getExtras().getString("shivalikradiance.intent.extra.TEACHER_ID"));
                        arguments.putString("shivalikradiance.intent.extra.USer_TEACHER_ID", getIntent().getExtras().getString("shivalikradiance.intent.extra.USer_TEACHER_ID"));
                    }
                    fragment.setArguments(arguments);
                }
            } else {
                // A position other than 0 or 1 matches no case, so getItem returns null.
                switch (position) {
                    case 0:
                        fragment = new NewNoticeFragment();
                        if (getIntent().getExtras() != null) {
                            if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.TEACHER_CLASS_ID"))
                                arguments.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("shivalikradiance.intent.extra.TEACHER_CLASS_ID", -1));
                            arguments.putBoolean("shivalikradiance.intent.extra.DATE", getIntent().getBooleanExtra("shivalikradiance.intent.extra.DATE", false));
                            if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.CLASS_ID"))
                                arguments.putInt("shivalikradiance.intent.extra.CLASS_ID", getIntent().getIntExtra("shivalikradiance.intent.extra.CLASS_ID", -1));

                            if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.SUBID"))
                                arguments.putString("shivalikradiance.intent.extra.SUBID", getIntent().getExtras().getString("shivalikradiance.intent.extra.SUBID"));

                            if (getIntent().getExtras().containsKey(AppUtils.IS_IMPORTANT))
                                arguments.putBoolean(AppUtils.IS_IMPORTANT, getIntent().getBooleanExtra(AppUtils.IS_IMPORTANT, false));
                            fragment.setArguments(arguments);
                        }
                        break;
                    case 1:
                        fragment = new PreviousNoticeFragment();
                        if (getIntent().getExtras() != null) {
                            if (getIntent().getExtras().containsKey("shivalikradiance.intent.extra.TEACHER_CLASS_ID"))
                                arguments.putInt("shivalikradiance.intent.extra.TEACHER_CLASS_ID", getIntent().getIntExtra("shivalikradiance.intent.extra.TEACHER_CLASS_ID", -1));
                            arguments.putBoolean("shivalikradiance.intent.extra.DATE", getIntent().getBooleanExtra("shivalikradiance.intent.extra.DATE", false));
                            arguments.putBoolean("shivalikradiance.intent.extra.APPROVAL_STATUS", true);
                            fragment.setArguments(arguments);
                        }
                        break;
                }
            }
            return fragment;
        }
    }
}
