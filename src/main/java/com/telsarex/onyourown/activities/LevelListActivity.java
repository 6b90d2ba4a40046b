/*
 * Hosts LevelListFragment under the tag "levellist" and hands that fragment to the drawer toggle
 * as its delegate. The base class is abstract, and the two nested subclasses add nothing. They
 * differ only as separate activity classes that share this setup and its slide animations.
 */
package com.telsarex.onyourown.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import com.telsarex.onyourown.OyoSingleton;
import android.support.v7.app.ActionBarDrawerToggle;

import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.activityfragments.LevelListFragment;

public abstract class LevelListActivity extends FragmentActivity implements ActionBarDrawerToggle.DelegateProvider {

    public static class BookroomLevelListActivity extends LevelListActivity {

    }

    public static class AssignmentLevelListActivity extends LevelListActivity {

    }

    @Override
    protected void onPause() {
        super.onPause();
        OyoSingleton.commonExitCode();

        if (isFinishing()) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        if (savedInstanceState == null) {
            // The tag must match the lookup in getDrawerToggleDelegate. Adding only on a fresh
            // start avoids a duplicate fragment after recreation.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LevelListFragment(), "levellist").commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        com.google.a.a.a.p.a((Context) this).a(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        com.google.a.a.a.p.a((Context) this).b(this);
    }

    /**
     * Returns the fragment found by tag, so LevelListFragment has to be an ActionBarDrawerToggle.Delegate for this cast.
     */
    @Override
    public ActionBarDrawerToggle.Delegate getDrawerToggleDelegate() {
        // If no fragment with this tag is attached, findFragmentByTag returns null and so does
        // this method.
        return (LevelListFragment) getSupportFragmentManager().findFragmentByTag("levellist");
    }
}
