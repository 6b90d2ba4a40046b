/*
 * Runs the donation-data request on a loader's background thread and reports the outcome through
 * one listener method. loadInBackground returns the parsed DonationBean. onLoadFinished passes
 * that bean with a null exception, and onLoadFailed passes null with the exception, so the
 * listener tells the two apart by which argument is null.
 */
package com.telsarex.onyourown.student.donation;

import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.net.JsonRequester;
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface;
import com.telsarex.lazlibrary.task.TaskLoaderInterface;
import com.telsarex.onyourown.R;

import java.lang.ref.WeakReference;

/**
 * Fetches the donation screen's content (url_donation_data), for RootFragment.loadDonation to open
 * DonationFragment with. The listener is held weakly.
 */
public class DonationTaskLoader implements TaskLoaderInterface<DonationBean>,
		TaskLoaderCallbacksInterface<DonationBean> {
	public interface DonationTaskListenerInterface {
		void onDonationLoaded(DonationBean donationBean, Exception e);
	}

	/**
	 * Read again on every callback, because the referent can be cleared between the start of the
	 * load and its end.
	 */
	private final WeakReference<DonationTaskListenerInterface> listenerRef;

	public DonationTaskLoader(DonationTaskListenerInterface listener) {
		listenerRef = new WeakReference<>(listener);
	}

	@Override
	public DonationBean loadInBackground(Bundle args, AsyncTaskLoader loader) throws LazException.LazJsonException,
			LazException.LazMaintenanceException, LazException.LazIoException {
		// The declared Laz exceptions are not caught here and leave this method.
		return JsonRequester.makeJsonRequest(loader, R.string.url_donation_data, DonationBean.class,
				null, false, true, 0);
	}

	@Override
	public void onLoadFinished(Loader loader, DonationBean data, TaskLoaderInterface<DonationBean> taskLoaderInterface) {
		DonationTaskListenerInterface listener = listenerRef.get();
		// If the listener has already been collected, the result is dropped with no other notice.
		if (listener != null) {
			listener.onDonationLoaded(data, null);
		}
	}

	/**
	 * A canceled load calls no listener, so the caller gets neither a bean nor an exception.
	 */
	@Override
	public void onLoadCanceled(Loader loader, TaskLoaderInterface<DonationBean> taskLoaderInterface) {
	}

	@Override
	public void onLoadFailed(Loader loader, Exception exception, TaskLoaderInterface<DonationBean> taskLoaderInterface) {
		DonationTaskListenerInterface listener = listenerRef.get();
		// Same null check as onLoadFinished: a failure for a collected listener is lost.
		if (listener != null) {
			listener.onDonationLoaded(null, exception);
		}
	}
}
