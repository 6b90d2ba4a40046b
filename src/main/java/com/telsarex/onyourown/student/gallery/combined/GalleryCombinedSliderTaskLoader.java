package com.telsarex.onyourown.student.gallery.combined;

import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.telsarex.lazlibrary.net.HttpUtil;
import com.telsarex.lazlibrary.net.JsonRequester;
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface;
import com.telsarex.lazlibrary.task.TaskLoaderInterface;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.beans.ProductArea;

import java.lang.ref.WeakReference;

/**
 * Loads the cards of one combined gallery slider (url_gallery_slider_content_combined with the
 * row's "requestId", after "delay"), its books parsed for the row's "productArea". The result goes
 * to the listener with the slider's position; the listener is held weakly.
 */
public class GalleryCombinedSliderTaskLoader implements TaskLoaderInterface<GalleryCombinedListBean>, TaskLoaderCallbacksInterface<GalleryCombinedListBean> {
	public interface GalleryCombinedTaskListenerInterface {
		void onCombinedListLoaded(GalleryCombinedListBean galleryCombinedListBean, Exception exceptionToPass, int sliderIndex);
	}

	private final WeakReference<GalleryCombinedTaskListenerInterface> listenerRef;
	private final int sliderIndex;

	public GalleryCombinedSliderTaskLoader(GalleryCombinedTaskListenerInterface listener, int sliderIndex) {
		this.listenerRef = new WeakReference<>(listener);
		this.sliderIndex = sliderIndex;
	}

	@Override
	public GalleryCombinedListBean loadInBackground(Bundle args, AsyncTaskLoader loader) throws Exception {
		// the books parse for the old ProductArea; the gallery hands the domain one of the same name
		Enum<?> productArea = (Enum<?>) args.getSerializable("productArea");
		Object[] extras = {productArea == null ? null : ProductArea.valueOf(productArea.name())};
		return JsonRequester.makeJsonRequest(loader, R.string.url_gallery_slider_content_combined, GalleryCombinedListBean.class, extras,
				false, true, args.getInt("delay", 0), HttpUtil.encodeURIComponent(args.getString("requestId")));
	}

	@Override
	public void onLoadFinished(Loader loader, GalleryCombinedListBean data, TaskLoaderInterface<GalleryCombinedListBean> taskLoaderInterface) {
		GalleryCombinedTaskListenerInterface listener = listenerRef.get();
		if (listener != null) {
			listener.onCombinedListLoaded(data, null, sliderIndex);
		}
	}

	@Override
	public void onLoadCanceled(Loader loader, TaskLoaderInterface<GalleryCombinedListBean> taskLoaderInterface) {
	}

	@Override
	public void onLoadFailed(Loader loader, Exception exception, TaskLoaderInterface<GalleryCombinedListBean> taskLoaderInterface) {
		GalleryCombinedTaskListenerInterface listener = listenerRef.get();
		if (listener != null) {
			listener.onCombinedListLoaded(null, exception, sliderIndex);
		}
	}
}
