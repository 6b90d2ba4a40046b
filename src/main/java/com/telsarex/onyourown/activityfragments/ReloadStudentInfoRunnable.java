/*
 * Applies a student refreshed from the server to CollectionFragment after a child screen returns.
 * It then refreshes the stats and lays out the planets again without reloading the background. The
 * animatePlanets flag and the names from the previous student are carried over onto the new copy,
 * which keeps them consistent with the frame animations and title already set up.
 */
package com.telsarex.onyourown.activityfragments;

import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.WebUtils.WebRunnable;
import com.telsarex.onyourown.beans.StudentBean;

import java.lang.ref.WeakReference;

class ReloadStudentInfoRunnable implements WebRunnable {

	/**
	 * Weak, so a late reply neither keeps a closed fragment alive nor touches it after it is
	 * detached.
	 */
	private WeakReference<CollectionFragment> mFragmentRef;
	
	public ReloadStudentInfoRunnable(CollectionFragment fragment) {
		mFragmentRef = new WeakReference<CollectionFragment>(fragment);
	}

	@Override
	public void run(final Object result) {
		final CollectionFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
		if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
			StudentBean st = (StudentBean)result;
			if (st != null && !OyoUtils.empty(st.studentId)) {
				boolean animatePlanets = fragment.mStudent.animatePlanets;
				String firstName = fragment.mStudent.firstName;
				String lastName = fragment.mStudent.lastName;
				fragment.mStudent = st;
				fragment.mStudent.animatePlanets = animatePlanets;
				fragment.mStudent.firstName= firstName;
				fragment.mStudent.lastName = lastName;
				fragment.updateStats(fragment.getView());
				fragment.updateLayout(fragment.getView(), false);
			} else {
				// An invalid reply is only logged and the previous student stays in place.
				OyoUtils.trackError("failed to get student info");
			}
		}
	}

	@Override
	public void fail(final OyoException e) {
		if (e != null) {
			OyoUtils.showErrorToast(e);
		}
	}
}
