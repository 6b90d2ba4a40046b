/*
 * Hosts MessagesFragment full screen. It enters with slide_in_right/slide_out_left and, when
 * finishing, leaves with slide_in_left/slide_out_right.
 */
package com.telsarex.onyourown.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import com.telsarex.onyourown.OyoSingleton;

import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.activityfragments.MessagesFragment;

public class MessagesActivity extends FragmentActivity {

    @Override
    protected void onPause() {
        super.onPause();
        OyoSingleton.commonExitCode();

        // isFinishing separates a real exit from a pause caused by another activity covering this
        // one. The exit animation is applied only for a real exit.
        if (isFinishing()) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessagesFragment()).commit();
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
