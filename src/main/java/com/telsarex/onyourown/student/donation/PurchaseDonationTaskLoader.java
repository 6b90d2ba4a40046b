/*
 * Sends one gift request on a loader's background thread and hands the outcome to one listener
 * method. loadInBackground takes the cause id from the task's Bundle and returns the parsed
 * PurchaseDonationBean. onLoadFinished passes that bean with a null exception, onLoadFailed passes
 * null with the exception, and a cancel calls nothing.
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
 * Gives the stars of the cause named by the "donationId" argument; the server answers the thank-you
 * message or refuses (not enough stars). The listener is held weakly.
 */
public class PurchaseDonationTaskLoader implements TaskLoaderInterface<PurchaseDonationBean>,
		TaskLoaderCallbacksInterface<PurchaseDonationBean> {
	public interface PurchaseDonationTaskListenerInterface {
		void onPurchaseDonationResult(PurchaseDonationBean purchaseDonationBean, Exception e);
	}

	/**
	 * Fetched fresh in each callback, because the referent can be cleared while the request runs.
	 */
	private final WeakReference<PurchaseDonationTaskListenerInterface> listenerRef;

	public PurchaseDonationTaskLoader(PurchaseDonationTaskListenerInterface listener) {
		listenerRef = new WeakReference<>(listener);
	}

	@Override
	public PurchaseDonationBean loadInBackground(Bundle args, AsyncTaskLoader loader) throws LazException.LazJsonException,
			LazException.LazMaintenanceException, LazException.LazIoException {
		// args must not be null, since getString is called on it directly. A Bundle without
		// "donationId" passes null as the last request argument.
		return JsonRequester.makeJsonRequest(loader, R.string.url_purchase_donation, PurchaseDonationBean.class,
				null, false, true, 0, args.getString("donationId"));
	}

	@Override
	public void onLoadFinished(Loader loader, PurchaseDonationBean data, TaskLoaderInterface<PurchaseDonationBean> taskLoaderInterface) {
		PurchaseDonationTaskListenerInterface listener = listenerRef.get();
		// A listener already collected gets nothing, and the result is dropped.
		if (listener != null) {
			listener.onPurchaseDonationResult(data, null);
		}
	}

	/**
	 * No listener call on cancel, so a screen waiting for a result gets no callback at all.
	 */
	@Override
	public void onLoadCanceled(Loader loader, TaskLoaderInterface<PurchaseDonationBean> taskLoaderInterface) {
	}

	@Override
	public void onLoadFailed(Loader loader, Exception exception, TaskLoaderInterface<PurchaseDonationBean> taskLoaderInterface) {
		PurchaseDonationTaskListenerInterface listener = listenerRef.get();
		// A refusal from the server reaches the listener only if it is still reachable.
		if (listener != null) {
			listener.onPurchaseDonationResult(null, exception);
		}
	}
}
