/*
 * Hosts CollectionFragment under the tag "collection" with the slide_in_right/slide_out_left
 * animations on entry and their reverse on exit. The back key is routed through that fragment
 * before the default handling runs.
 */
package com.telsarex.onyourown.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import com.telsarex.onyourown.OyoSingleton;

import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.activityfragments.CollectionFragment;

public class CollectionActivity extends FragmentActivity {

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
        // The tag given here is the one onBackPressed looks up, so both must change together. A
        // fragment restored after recreation keeps the same tag.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CollectionFragment(), "collection").commit();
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

    @Override
    public void onBackPressed() {
        ((CollectionFragment) getSupportFragmentManager().findFragmentByTag("collection")).onBackPressed();
        super.onBackPressed();
    }
}
