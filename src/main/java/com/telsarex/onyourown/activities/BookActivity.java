/*
 * Hosts one fragment full screen and picks its window transitions from an integer origin code,
 * mFrom, read from the launch extras or from saved state. The base class and every nested subclass
 * share onCreate, which restores mFrom, applies the opening transition and, on a fresh start only,
 * adds whatever getFragment returns. ListenBookActivity swaps BookFragment for ListenBookFragment.
 * BookActivityDialog resizes its window after the shared setup and skips the onStart and onStop
 * calls.
 */
package com.telsarex.onyourown.activities;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import com.telsarex.onyourown.OyoSingleton;
import android.view.WindowManager;

import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.activityfragments.BookFragment;
import com.telsarex.onyourown.activityfragments.ListenBookFragment;

public class BookActivity extends FragmentActivity {

    public static class BookActivityDialog extends BookActivity {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Runs after the shared setup. The window becomes 85% of the visible frame in each
            // direction, truncated to int; for example a 1000x600 frame gives 850x510.
            Rect displayRect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRect);
            WindowManager.LayoutParams lparams = new WindowManager.LayoutParams();
            // Copying the current attributes first keeps every other window setting, so only width
            // and height change.
            lparams.copyFrom(getWindow().getAttributes());
            lparams.width = (int) (displayRect.width() * 0.85f);
            lparams.height = (int) (displayRect.height() * 0.85f);
            getWindow().setAttributes(lparams);
        }
    }

    public static class BookGuestActivity extends BookActivity {

    }

    public static class BookAssessmentActivity extends BookActivity {

    }

    /**
     * The origin code that selects the transitions; it survives recreation through
     * onSaveInstanceState and is exposed by getFrom.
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
            // Only applies when the activity is really leaving. mFrom 1 uses hold and
            // slide_out_bottom; every other value, 6 included, uses slide_in_left and
            // slide_out_right, so the 6 check gives the same result as the default branch.
            overridePendingTransition(mFrom == 6 ? R.anim.slide_in_left : (mFrom == 1 ? R.anim.hold : R.anim.slide_in_left),
                                      mFrom == 6 ? R.anim.slide_out_right : (mFrom == 1 ? R.anim.slide_out_bottom : R.anim.slide_out_right));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the intent so a recreated activity keeps its code, and a missing
        // "from" key reads as 0. With no extras at all the error is tracked and the activity
        // finishes before any fragment is added.
        if (savedInstanceState != null) {
            mFrom = savedInstanceState.getInt("mFrom");
        }
        else if (getIntent().getExtras() != null) {
            mFrom = getIntent().getExtras().getInt("from");
        }
        else {
            OyoUtils.trackError("no intent extras. aborting bookactivity");
            finish();
            return;
        }

        overridePendingTransition(mFrom == 6 ? R.anim.slide_in_right : (mFrom == 1 ? R.anim.slide_in_bottom : R.anim.slide_in_right),
                                  mFrom == 6 ? R.anim.slide_out_left : (mFrom == 1 ? R.anim.hold : R.anim.slide_out_left));

        // On recreation the fragment manager re-attaches the existing fragment, so adding again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, getFragment()).commit();
        }

    }

    /**
     * Subclasses override this to choose the hosted fragment; it is called only on a fresh start.
     */
    public Fragment getFragment() {
        return new BookFragment();
    }

    public static class ListenBookActivity extends BookActivity {

        @Override
        public Fragment getFragment() {
            return new ListenBookFragment();
        }

    }

    public static class ListenBookGuestActivity extends ListenBookActivity {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog variant skips this call and the matching one in onStop, so the two stay
        // paired for every other class.
        if (!(this instanceof BookActivityDialog)) {
            com.google.a.a.a.p.a((Context) this).a(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!(this instanceof BookActivityDialog)) {
            com.google.a.a.a.p.a((Context) this).b(this);
        }
    }
}
