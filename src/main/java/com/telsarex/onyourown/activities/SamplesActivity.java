/*
 * Hosts SamplesFragment full screen. It opens with slide_in_bottom/slide_out_top and, when
 * finishing, closes with slide_in_top/slide_out_bottom.
 */
package com.telsarex.onyourown.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import com.telsarex.onyourown.OyoSingleton;

import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.activityfragments.SamplesFragment;

public class SamplesActivity extends FragmentActivity {

    @Override
    protected void onPause() {
        super.onPause();
        OyoSingleton.commonExitCode();

        if (isFinishing()) {
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
        // Added only on a fresh start. After recreation the restored fragment already sits in
        // android.R.id.content, and a second add would stack another copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SamplesFragment()).commit();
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
