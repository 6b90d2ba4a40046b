/*
 * Shows LoginFragment full screen. This happens only when the activity is its task's root or was
 * launched with the "restart" extra set to true; otherwise it finishes at once. Unlike the other
 * screens it sets no transitions.
 */
package com.telsarex.onyourown.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import com.telsarex.onyourown.OyoSingleton;

import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.activityfragments.LoginFragment;

public class LoginActivity extends FragmentActivity {

    @Override
    protected void onPause() {
        super.onPause();
        OyoSingleton.commonExitCode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // if this activity isn't the root of its task and no restart was requested,
        // finish it
        if ( isTaskRoot() || getIntent().getBooleanExtra("restart", false)) {
        }else{
            finish();
            return;
        }

        // Skipped on recreation, where the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LoginFragment()).commit();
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
}
