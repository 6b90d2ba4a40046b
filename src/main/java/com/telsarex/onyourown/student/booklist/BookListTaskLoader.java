/*
 * Fetches a level's book list in the background and reports it through a single listener callback.
 * loadInBackground chooses one of three requests in priority order and passes an optional "delay"
 * argument along. onLoadFinished reports (level, null) and onLoadFailed reports (null, exception).
 * A cancel reports nothing, and either result is dropped once the listener has been
 * garbage-collected.
 */
package com.telsarex.onyourown.student.booklist;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.net.HttpUtil;
import com.telsarex.lazlibrary.net.JsonRequester;
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface;
import com.telsarex.lazlibrary.task.TaskLoaderInterface;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.beans.CollectionBean;
import com.telsarex.onyourown.core.beans.LevelBean;
import com.telsarex.onyourown.core.beans.ProductArea;

import java.lang.ref.WeakReference;

/**
 * Loads a book list without a request from the server: the chosen level's list ("levelId", or the
 * language's "languageRequestId"), else the collection's, else the student's own level
 * (url_book_list / url_gallery_book_list). The listener is held weakly.
 */
public class BookListTaskLoader implements TaskLoaderInterface<LevelBean>, TaskLoaderCallbacksInterface<LevelBean> {
	public interface BookListTaskListenerInterface {
		void onBookListLoaded(LevelBean level, Exception exception);
	}

	private final WeakReference<BookListTaskListenerInterface> listenerRef;

	public BookListTaskLoader(BookListTaskListenerInterface listener) {
		listenerRef = new WeakReference<>(listener);
	}

	@Override
	public LevelBean loadInBackground(Bundle args, AsyncTaskLoader loader) throws LazException.LazJsonException,
			LazException.LazMaintenanceException, LazException.LazIoException {
		// LevelBean parses for the old ProductArea; the list holds the domain one of the same name
		Enum<?> productArea = (Enum<?>) args.getSerializable("productArea");
		CollectionBean collection = args.getParcelable("collection");
		// The extras carry the area converted to the old enum by name, plus the "levelId"
		// argument. They carry levelId even when a language request id chooses the URL.
		Object[] extras = {productArea == null ? null : ProductArea.valueOf(productArea.name()), args.getString("levelId")};
		// A missing delay reads as 0.
		int delay = args.getInt("delay", 0);
		// Worked case: languageRequestId "L2" with levelId "B" requests "L2". An empty or missing
		// languageRequestId falls back to levelId.
		String levelId = !TextUtils.isEmpty(args.getString("languageRequestId")) ? args.getString("languageRequestId") : args.getString("levelId");
		if (!TextUtils.isEmpty(levelId)) {
			// URI-encoding keeps characters such as '/' or '?' in the id from changing the request
			// path.
			return JsonRequester.makeJsonRequest(loader, R.string.url_book_list, LevelBean.class, extras, false, true, delay,
					HttpUtil.encodeURIComponent(levelId));
		}
		// A collection without a requestId falls through to the student's own level.
		if (collection != null && !TextUtils.isEmpty(collection.requestId)) {
			return JsonRequester.makeJsonRequest(loader, R.string.url_gallery_book_list, LevelBean.class, extras, false, true, delay,
					HttpUtil.encodeURIComponent(collection.requestId));
		}
		// Reached when neither a level id nor a collection request id was given.
		return JsonRequester.makeJsonRequest(loader, R.string.url_book_list, LevelBean.class, extras, false, true, delay, "my_level");
	}

	@Override
	public void onLoadFinished(Loader loader, LevelBean data, TaskLoaderInterface<LevelBean> taskLoaderInterface) {
		BookListTaskListenerInterface listener = listenerRef.get();
		if (listener != null) {
			listener.onBookListLoaded(data, null);
		}
	}

	@Override
	public void onLoadCanceled(Loader loader, TaskLoaderInterface<LevelBean> taskLoaderInterface) {
	}

	@Override
	public void onLoadFailed(Loader loader, Exception exception, TaskLoaderInterface<LevelBean> taskLoaderInterface) {
		BookListTaskListenerInterface listener = listenerRef.get();
		// With the listener gone the failure is dropped along with the exception.
		if (listener != null) {
			listener.onBookListLoaded(null, exception);
		}
	}
}
