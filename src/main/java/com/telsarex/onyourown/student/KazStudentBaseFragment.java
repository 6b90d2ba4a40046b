/*
 * Base fragment for student screens that reads the current student from the global state held by
 * AppSettings and passes it to the overridable hooks updateActivityOptions and updateTitle. It
 * registers as a student-change listener only while resumed. It records the activity's action bar
 * state so that, when it is removed as an overlay, that state is restored and the last non-overlay
 * screen is tracked again for analytics. Its three flags and that state are carried across
 * recreation through the saved instance state.
 */
package com.telsarex.onyourown.student;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.analytics.AnalyticsTracker;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.ActionBarState;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.GlobalStateBean;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.core.setting.AppSettings;
import com.telsarex.onyourown.domain.student.model.explorezone.AlertMessage;
import com.telsarex.onyourown.ui.student.alertmessage.AlertMessageDialogFragment;

public class KazStudentBaseFragment extends LazBaseFragment implements GlobalStateBean.StudentChangeListener {
	/**
	 * Action bar state put back when this overlay is removed; comes from the "priorActionBarState"
	 * argument, or else from the activity in onActivityCreated.
	 */
	private ActionBarState mPriorActionBarState;
	/**
	 * Set only by preventActionBarRestore; makes onDestroyView skip restoring the action bar.
	 */
	private boolean mPreventActionBarRestore;

    /**
     * Set to true when showAlertMessage actually opens the dialog.
     */
    protected boolean mHasViewedAlertMessage;
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// These keys must match the ones read back in onCreate.
		outState.putParcelable("mPriorActionBarState", mPriorActionBarState);
		outState.putBoolean("mPreventActionBarRestore", mPreventActionBarRestore);
        outState.putBoolean("mHasViewedAlertMessage", mHasViewedAlertMessage);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState != null) {
			mPriorActionBarState = savedInstanceState.getParcelable("mPriorActionBarState");
			mPreventActionBarRestore = savedInstanceState.getBoolean("mPreventActionBarRestore");
            mHasViewedAlertMessage = savedInstanceState.getBoolean("mHasViewedAlertMessage");
        } else {
    		// Arguments are read only on first creation, so a recreated fragment keeps the state
    		// it saved instead of re-reading its arguments.
    		if (getArguments() != null) {
    			mPriorActionBarState = getArguments().getParcelable("priorActionBarState");
                mHasViewedAlertMessage = false;
    		}
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		StudentBean studentBean = getStudent();
		// Skips the hook when a required student is missing; onResume reports that loss through
		// the activity.
		if (studentBean == null && isStudentBeanRequired()) {
			return;
		}
		
		updateActivityOptions(studentBean);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Paired with the registration in onResume, so onUpdateStudent reaches only resumed
		// fragments.
		AppSettings.getInstance().getGlobalStateBean().removeStudentChangeListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		AppSettings.getInstance().getGlobalStateBean().addStudentChangeListener(this);

		// A required student that is missing is reported as a LazIoException through the
		// activity's default exception handling.
		if (getStudent() == null && isStudentBeanRequired()) {
		    ((KazActivity)getActivity()).doDefaultExceptionHandling(new LazException.LazIoException("student_info_lost", null));
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (getActivity() instanceof KazActivity) {
		    // Keeps a state that was already restored or passed in, and falls back to the
		    // activity's current state only when there is none; this runs before super.
		    mPriorActionBarState = (mPriorActionBarState == null ? ((KazActivity)getActivity()).getActionBarState() : mPriorActionBarState);
		}
		
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Runs only when the fragment is being removed, so a view torn down for another reason
		// leaves the action bar as it is.
		if (isRemoving() && isOverlayFragment()) {
			if (!mPreventActionBarRestore) {
				((KazActivity)getActivity()).restoreActionBarState(mPriorActionBarState);
			}

            String lastNonOverlayAnalyticsClassName = getLastNonOverlayAnalyticsClassName();
            if (!TextUtils.isEmpty(lastNonOverlayAnalyticsClassName)) {
                AnalyticsTracker.trackScreenView(getContext(), lastNonOverlayAnalyticsClassName);
            }
		}
	}
	
	@Override
	public void onUpdateStudent(StudentBean studentBean) {
		if (isResumed() && studentBean != null) {
			updateActivityOptions(studentBean);
		}
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Overlays clear the stars action's click listener and hide its tick.
		if (isOverlayFragment()) {
			MenuItem item = menu.findItem(R.id.action_stars);
			if (item != null) {
				View actionView = item.getActionView();
				if (actionView != null) {
					actionView.setOnClickListener(null);

					ImageView starsTick = actionView.findViewById(R.id.starsTick);
					if (starsTick != null) {
						starsTick.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}
	
	/**
	 * Subclasses can return false to let the hooks run with a null student.
	 */
	public boolean isStudentBeanRequired() {
		return true;
	}
	
	public void updateActivityOptions(StudentBean studentBean) {
		
	}
	
	public void updateTitle(StudentBean studentBean) {
		
	}
	
	public void preventActionBarRestore() {
		mPreventActionBarRestore = true;
	}
	
	public ActionBarState getPriorActionBarState() {
	    return mPriorActionBarState;
	}
	
	public StudentBean getStudent() {
		return AppSettings.getInstance().getGlobalStateBean().getStudent();
	}
	
	@Override
	public void updateTitle() {
		StudentBean studentBean = getStudent();
		if (studentBean == null && isStudentBeanRequired()) {
			return;
		}

		updateTitle(studentBean);
	}

    public void showAlertMessage(AlertMessage alertMessage) {
        // The tag lookup keeps a second alert dialog from stacking; the flag is set only when a
        // dialog is actually shown.
        if (getChildFragmentManager().findFragmentByTag("AlertMessage") == null) {
            mHasViewedAlertMessage = true;
            AlertMessageDialogFragment alertMessageFragment = AlertMessageDialogFragment.Companion.newInstance(alertMessage);
            alertMessageFragment.show(getChildFragmentManager(), "AlertMessage");
        }
    }

    public void showTopLevelLoadingSpinner(boolean keepSpinning) {
        // Does nothing once the fragment is detached or has no view.
        if (getActivity() != null && isAdded() && getView() != null) {
            KazActivity kazActivity = (KazActivity) getActivity();
            if (kazActivity != null) {
                kazActivity.setTopLevelLoadingSpinnerVisibility(keepSpinning);
            }
        }
    }

}
