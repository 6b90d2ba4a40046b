/*
 * Hosts RetellFragment full screen with fade_in/fade_out on entry and on exit. It reads and keeps
 * the origin code mFrom the same way the quiz and book screens do. Here, though, the code changes
 * no transition and is only held for getFrom.
 */
package com.telsarex.onyourown.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import com.telsarex.onyourown.OyoSingleton;

import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.activityfragments.RetellFragment;

public class RetellActivity extends FragmentActivity {

    /**
     * Written to saved state in onSaveInstanceState and read back first in onCreate, so its value
     * survives recreation.
     */
    private int mFrom;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mFrom", mFrom);
    }

    public int getFrom() {
        return mFrom;
    }

    @Override
    protected void onPause() {
        super.onPause();
        OyoSingleton.commonExitCode();

        if (isFinishing()) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When neither saved state nor extras exist, the error is tracked, and finish followed by
        // return skips both the fade and the fragment.
        if (savedInstanceState != null) {
            mFrom = savedInstanceState.getInt("mFrom");
        }
        else if (getIntent().getExtras() != null) {
            mFrom = getIntent().getExtras().getInt("from");
        }
        else {
            OyoUtils.trackError("no intent extras. aborting retellactivity");
            finish();
            return;
        }

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RetellFragment()).commit();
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
