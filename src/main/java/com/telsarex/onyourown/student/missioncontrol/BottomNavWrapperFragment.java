/*
 * Hosts a bottom navigation bar and swaps one gallery fragment per tab into a content container,
 * keeping each tab's saved fragment state so that a tab can be restored when the user returns to
 * it. onCreate restores that state bundle. onViewCreated picks the first tab, which is either a
 * pending action or home unless a content fragment was restored, and wires the selection
 * listeners. Both listeners go through a multi-click preventer before acting.
 * updateActivityOptions rebuilds the menu from the student's products and refreshes its
 * accessibility descriptions, while back presses for the current tab are passed to the activity's
 * back-stack handler.
 */
package com.telsarex.onyourown.student.missioncontrol;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.activity.OnBackPressListener;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.student.KazStudentBaseFragment;
import com.telsarex.onyourown.student.gallery.GalleryBaseFragment;
import com.telsarex.onyourown.student.gallery.GalleryConfigBean;
import com.telsarex.onyourown.student.gallery.utils.GalleryRecycledViewPoolUtils;

import java.lang.reflect.Field;

/**
 * Answers GalleryRecycledViewPoolInterface with the pool created in onCreate, so the pool lives as
 * long as this fragment instance rather than its view.
 */
public class BottomNavWrapperFragment extends KazStudentBaseFragment implements OnBackPressListener, GalleryRecycledViewPoolUtils.GalleryRecycledViewPoolInterface {

    /**
     * Assigned in onCreateView. setSelectedItem, updateActivityOptions and onViewCreated read it,
     * so they must only run once the view exists.
     */
    public FragmentViewHolder mViewHolder;

    // Mission Control
    public Bundle mFragmentStates = new Bundle();
    /**
     * Product bit mask the menu was last built for. Masks from four flags range from 0 to 15, so
     * the -1 set in onCreateView forces the first updateActivityOptions after each new view to
     * rebuild the menu.
     */
    public int mProducts;
    public RecyclerView.RecycledViewPool mRecycledViewPool;

    @Override
    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        return mRecycledViewPool;
    }

    public static BottomNavWrapperFragment newInstance() {
        return new BottomNavWrapperFragment();
    }

    /*
     * Fragment Lifecycle Methods
     */

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Persists the per-tab states, keyed "gallery_<navId>", so that tabs left before a
        // configuration change or process death can still be restored afterwards.
        outState.putParcelable("fragmentStates", mFragmentStates);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRecycledViewPool = GalleryRecycledViewPoolUtils.createRecycledViewPool(getContext());

        if (savedInstanceState != null) {
            // Replaces the empty default bundle with the one saved in onSaveInstanceState, which
            // holds the states of tabs visited earlier.
            mFragmentStates = savedInstanceState.getParcelable("fragmentStates");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_nav_wrapper_fragment, container, false);

        mViewHolder = new FragmentViewHolder(view);

        // Mission Control
        mProducts = -1;

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The pending action is read and cleared together, so a requested tab switch is applied
        // only once; -1 means no request. The checked state is set in a posted Runnable, so it
        // runs after the current pass of view setup rather than immediately.
        final int pendingMove = getAndClearPendingActionInt("pending_action_mission_control_screen_change", -1);
        if (pendingMove != -1) {
            moveTo(pendingMove);
            mViewHolder.bottomNavigationView.post(new Runnable() {
                @Override
                public void run() {
                    mViewHolder.bottomNavigationView.getMenu().findItem(pendingMove).setChecked(true);
                }
            });
        } else if (getChildFragmentManager().findFragmentById(R.id.bottom_nav_wrapper_content) == null) { // only when no content fragment has been restored
            moveTo(R.id.nav_home);
        }

        // Reselecting the visible tab is throttled like a selection. It unwinds that tab's own
        // nested back stack and then scrolls its gallery to the top.
        mViewHolder.bottomNavigationView.setOnNavigationItemReselectedListener(new BottomNavigationView.OnNavigationItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(@NonNull MenuItem item) {
                if (getMultiClickPreventer().isClickAllowed()) {
                    getMultiClickPreventer().preventClicks(getResources().getInteger(R.integer.multi_click_preventer_duration));

                    // The cast holds because moveTo only ever places GalleryBaseFragment instances
                    // in this container.
                    GalleryBaseFragment fragment = (GalleryBaseFragment)getChildFragmentManager().findFragmentById(R.id.bottom_nav_wrapper_content);
                    if (fragment != null) {
                        FragmentManager fragmentManager = fragment.getChildFragmentManager();
                        if (fragmentManager.getBackStackEntryCount() > 0) {
                            // Popping with a null name and the inclusive flag removes every entry,
                            // returning the tab to its root before scrolling up.
                            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                        fragment.goToTop();
                    }
                }
            }
        });
        // Returning false while clicks are blocked tells BottomNavigationView not to mark the
        // tapped item as selected, so the highlight stays on the tab still shown.
        mViewHolder.bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if (getMultiClickPreventer().isClickAllowed()) {
                    getMultiClickPreventer().preventClicks(getResources().getInteger(R.integer.multi_click_preventer_duration));
                    moveTo(item.getItemId());
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /*
     * Mission Control public methods
     */

    public void setSelectedItem(int item) {
        // setSelectedItemId behaves like a tap, so it goes through the selection listener and the
        // click preventer before reaching moveTo.
        mViewHolder.bottomNavigationView.setSelectedItemId(item);
    }

    /**
     * Does nothing when the requested tab is already showing or the id matches none of the cases.
     * Otherwise it builds a GalleryConfigBean for the tab and saves the outgoing fragment's state.
     * It then gives the incoming fragment any state saved for its id and replaces the content.
     */
    public final void moveTo(int itemId) {
        FragmentManager fragmentManager = getChildFragmentManager();

        GalleryBaseFragment fragment = (GalleryBaseFragment)fragmentManager.findFragmentById(R.id.bottom_nav_wrapper_content);
        if (fragment == null || fragment.getGalleryConfigBean().navId != itemId) { // don't change if it's the same
            Fragment newFragment = null;
            // Only the product tabs read the student. They pass a product key and the tab's menu
            // string to getActivityTitle to get the title.
            StudentBean student = getStudent();
            String title;

            switch (itemId) {
                case R.id.nav_home:
                    title = getResources().getString(R.string.gallery_menu_home);

                    newFragment = GalleryBaseFragment.newInstance(new GalleryConfigBean(
                            title,
                            itemId,
                            R.string.GalleryFragment_Home,
                            15,
                            0,
                            0,
                            true,
                            "home"), null);
                    break;
                case R.id.nav_razkids:
                    title = student.getActivityTitle("reading", getResources().getString(R.string.gallery_menu_razkids));

                    newFragment = GalleryBaseFragment.newInstance(new GalleryConfigBean(
                            title,
                            itemId,
                            R.string.GalleryFragment_Reading,
                            15,
                            1,
                            0,
                            false,
                            "intermediate_reading"), null);
                    break;
                case R.id.nav_headsprout:
                    title = student.getActivityTitle("headsprout", getResources().getString(R.string.gallery_menu_headsprout));

                    newFragment = GalleryBaseFragment.newInstance(new GalleryConfigBean(
                            title,
                            itemId,
                            R.string.GalleryFragment_Headsprout,
                            15,
                            2,
                            0,
                            false,
                            "intermediate_headsprout"), null);
                    break;
                case R.id.nav_science:
                    title = student.getActivityTitle("science", getResources().getString(R.string.gallery_menu_science));

                    newFragment = GalleryBaseFragment.newInstance(new GalleryConfigBean(
                            title,
                            itemId,
                            R.string.GalleryFragment_Science,
                            15,
                            3,
                            0,
                            false,
                            "intermediate_science"), null);
                    break;
                case R.id.nav_vocab:
                    title = student.getActivityTitle("vocabulary", getResources().getString(R.string.gallery_menu_vocab));

                    newFragment = GalleryBaseFragment.newInstance(new GalleryConfigBean(
                            title,
                            itemId,
                            R.string.GalleryFragment_Vocab,
                            15,
                            4,
                            0,
                            false,
                            "intermediate_vocabulary"), null);
                    break;
            }

            if (newFragment != null) {
                // save the current fragment's data
                if (fragment != null) {
                    // Called on the outgoing fragment while it is still attached, before the
                    // replace transaction below removes it.
                    KazActivity.setHolders(fragment);

                    // Behind a resource flag, the outgoing tab's state is stored under its nav id.
                    // For a tab with navId 42, the key is "gallery_42".
                    if (getResources().getBoolean(R.bool.gallery_save_state_of_bottom_nav_fragments)) {
                        // old fragment's state
                        String oldTag = "gallery_" + fragment.getGalleryConfigBean().navId;

                        if (!TextUtils.isEmpty(oldTag)) {
                            fragment.clearTransition();
                            mFragmentStates.putParcelable(oldTag, fragmentManager.saveFragmentInstanceState(fragment));
                        }
                    }
                }


                // new fragment's state
                String newTag = "gallery_" + itemId;
                // This must happen before the transaction adds the fragment. For a tab never
                // saved, getParcelable returns null and the fragment starts fresh.
                newFragment.setInitialSavedState((Fragment.SavedState)mFragmentStates.getParcelable(newTag));

                // commit
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setReorderingAllowed(false);
                // Fades are only used when replacing an existing tab, so the first tab shown
                // appears without animation.
                if (fragment != null) {
                    fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                }
                fragmentTransaction.replace(R.id.bottom_nav_wrapper_content, newFragment);
                // commit is asynchronous, so findFragmentById does not return the new fragment
                // until the transaction runs on the main thread.
                fragmentTransaction.commit();
            }
        }
    }

    /*
     * OnBackPressListener
     */

    @Override
    public boolean onBackPressed(boolean fromKeyboard) {
        // Reports the press as handled only when there is a current tab, the activity is attached
        // and handlePopBackStack returns true. Otherwise the caller gets false and handles back
        // itself.
        boolean result = false;
        GalleryBaseFragment fragment = (GalleryBaseFragment)getChildFragmentManager().findFragmentById(R.id.bottom_nav_wrapper_content);
        if (fragment != null) {
            KazActivity kazActivity = (KazActivity)getActivity();
            if (kazActivity != null) {
                if (kazActivity.handlePopBackStack(fragment, 0)) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Sets accessibility descriptions for the four product items from the student's titles. The
     * home item is left untouched, and items removed by updateActivityOptions are skipped by the
     * null checks.
     */
    public final void updateMenuDescriptions(Menu menu, StudentBean student) {
        MenuItem item;

        item = menu.findItem(R.id.nav_razkids);
        if (item != null) {
            MenuItemCompat.setContentDescription(
                    item,
                    student.getActivityTitle("reading", getResources().getString(R.string.screen_title_mission_control_razkids)));
        }

        item = menu.findItem(R.id.nav_headsprout);
        if (item != null) {
            MenuItemCompat.setContentDescription(
                    item,
                    student.getActivityTitle("headsprout", getResources().getString(R.string.screen_title_mission_control_headsprout)));
        }

        item = menu.findItem(R.id.nav_science);
        if (item != null) {
            MenuItemCompat.setContentDescription(
                    item,
                    student.getActivityTitle("science", getResources().getString(R.string.screen_title_mission_control_science)));
        }

        item = menu.findItem(R.id.nav_vocab);
        if (item != null) {
            MenuItemCompat.setContentDescription(
                    item,
                    student.getActivityTitle("vocabulary", getResources().getString(R.string.screen_title_mission_control_vocab)));
        }
    }

    /*
     * Overrides
     */

    @Override
    public void updateActivityOptions(StudentBean student) {
        // Rebuilds the menu only when the set of available products changes, but reapplies the
        // shift mode and the descriptions on every call.
        Menu menu = mViewHolder.bottomNavigationView.getMenu();

        boolean reading = student.hasActivity("reading");
        boolean headsprout = student.hasActivity("headsprout");
        boolean science = student.hasActivity("science");
        boolean vocab = student.hasActivity("vocabulary");
        // bit mask of the available products
        int products = (vocab ? 8 : 0) | (science ? 4 : 0) | (headsprout ? 2 : 0) | (reading ? 1 : 0);

        // For example, reading and science alone give 1 | 4 = 5. A later call that also gives 5
        // skips the clear and reinflate.
        if (mProducts != products) {
            mProducts = products;

            // inflateMenu adds items to the existing menu, so clearing first prevents duplicate
            // items.
            menu.clear();

            mViewHolder.bottomNavigationView.inflateMenu(R.menu.bottom_nav_menu);

            // get rid of any items not relevant.

            if (!reading) {
                menu.removeItem(R.id.nav_razkids);
            }
            if (!headsprout) {
                menu.removeItem(R.id.nav_headsprout);
            }
            if (!science) {
                menu.removeItem(R.id.nav_science);
            }
            if (!vocab) {
                menu.removeItem(R.id.nav_vocab);
            }
        }

        // The count includes home, so the shift mode is turned off only when at least three
        // product tabs remain.
        if (menu.size() > 3) {
            disableShiftMode(mViewHolder.bottomNavigationView); // only do this if there are more than 3 options
        }

        updateMenuDescriptions(menu, student);
    }

    /**
     * Uses reflection to clear the menu view's private mShiftingMode field. Each item's shifting
     * is then turned off, and its checked state is set again so the item redraws. Any exception,
     * such as the field not existing or a child of another type, is swallowed and leaves the bar
     * unchanged.
     */
    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView)view.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int ix = 0; ix < menuView.getChildCount(); ++ix) {
                BottomNavigationItemView item = (BottomNavigationItemView)menuView.getChildAt(ix);
                item.setShifting(false);
                // set once again checked value, so view will be updated
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (Exception e) {

        }
    }

    /*
     * Holders
     */

    public class FragmentViewHolder {
        public BottomNavigationView bottomNavigationView;

        public FragmentViewHolder(View view) {
            // The bottom navigation bar is looked up once from the inflated layout and reused for
            // all later menu and listener calls.
            bottomNavigationView = view.findViewById(R.id.bottom_navigation);
        }
    }
}
