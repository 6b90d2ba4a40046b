/*
 * Hosts QuizFragment full screen and picks its transitions from an integer origin code, mFrom,
 * read from the launch extras or restored from saved state. Origin 6 uses fade_in/fade_out both
 * ways; every other value uses the slide animations. The nested assessment and guest subclasses
 * add nothing beyond being separate activity classes.
 */
package com.telsarex.onyourown.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import com.telsarex.onyourown.OyoSingleton;

import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.activityfragments.QuizFragment;

public class QuizActivity extends FragmentActivity {

    public static class QuizAssessmentActivity extends QuizActivity {

    }

    public static class QuizGuestActivity extends QuizActivity {

    }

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
            // The exit choice mirrors onCreate. For example, mFrom 6 fades, while 0 or 1 uses
            // slide_in_left and slide_out_right.
            if (mFrom == 6) {
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
            else {
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state comes first so recreation keeps the original code, and an absent "from" key
        // yields 0. With no extras the error is tracked and the activity finishes without adding a
        // fragment.
        if (savedInstanceState != null) {
            mFrom = savedInstanceState.getInt("mFrom");
        }
        else if (getIntent().getExtras() != null) {
            mFrom = getIntent().getExtras().getInt("from");
        }
        else {
            OyoUtils.trackError("no intent extras. aborting quizactivity");
            finish();
            return;
        }

        if (mFrom == 6) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new QuizFragment()).commit();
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
