/*
 * Fetches a product area's book collections in the background and reports the outcome through a
 * single listener callback. loadInBackground builds the request from the "productArea" argument
 * and hands it to JsonRequester. onLoadFinished reports (bean, null) and onLoadFailed reports
 * (null, exception). A cancel reports nothing, and either result is dropped once the listener has
 * been garbage-collected.
 */
package com.telsarex.onyourown.student.bookcollectionlist;

import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.net.JsonRequester;
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface;
import com.telsarex.lazlibrary.task.TaskLoaderInterface;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.beans.BookCollectionsListBean;
import com.telsarex.onyourown.core.beans.ProductArea;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Loads the book room's collections of the "productArea" argument (url_book_collections, its name
 * in the url parameter product_area). The listener is held weakly.
 */
public class BookCollectionTaskLoader implements TaskLoaderInterface<BookCollectionsListBean>,
		TaskLoaderCallbacksInterface<BookCollectionsListBean> {
	public interface BookCollectionTaskListenerInterface {
		void onBookCollectionsLoaded(BookCollectionsListBean bookCollections, Exception exception);
	}

	private final WeakReference<BookCollectionTaskListenerInterface> listenerRef;

	public BookCollectionTaskLoader(BookCollectionTaskListenerInterface listener) {
		listenerRef = new WeakReference<>(listener);
	}

	@Override
	public BookCollectionsListBean loadInBackground(Bundle args, AsyncTaskLoader loader) throws LazException.LazJsonException,
			LazException.LazMaintenanceException, LazException.LazIoException {
		// the collections' levels parse for the old ProductArea of the same name
		Enum<?> productArea = (Enum<?>) args.getSerializable("productArea");
		Map<String, String> urlParams = new HashMap<>();
		// Locale.ROOT keeps the lowercasing the same on every device: SCIENCE_LIBRARY becomes
		// science_library. A missing area sends an empty value.
		urlParams.put("product_area", productArea == null ? "" : productArea.name().toLowerCase(Locale.ROOT));
		// The enum is cast as Enum<?> so either ProductArea type is accepted, then converted to
		// the old type by constant name. valueOf throws if no old constant has that name.
		Object[] extras = {productArea == null ? null : ProductArea.valueOf(productArea.name()), null};
		return JsonRequester.makeJsonRequest(loader, R.string.url_book_collections, BookCollectionsListBean.class, extras,
				false, true, urlParams, null, null, null, 0, null);
	}

	@Override
	public void onLoadFinished(Loader loader, BookCollectionsListBean data, TaskLoaderInterface<BookCollectionsListBean> taskLoaderInterface) {
		BookCollectionTaskListenerInterface listener = listenerRef.get();
		// With the listener gone the result is lost. BookCollectionFragment starts a new load on
		// its next resume only if it holds no collections and has no recorded failure.
		if (listener != null) {
			listener.onBookCollectionsLoaded(data, null);
		}
	}

	@Override
	public void onLoadCanceled(Loader loader, TaskLoaderInterface<BookCollectionsListBean> taskLoaderInterface) {
	}

	@Override
	public void onLoadFailed(Loader loader, Exception exception, TaskLoaderInterface<BookCollectionsListBean> taskLoaderInterface) {
		BookCollectionTaskListenerInterface listener = listenerRef.get();
		if (listener != null) {
			listener.onBookCollectionsLoaded(null, exception);
		}
	}
}
