/*
 * Receives the result of the message-list request and updates the fragment that asked for it,
 * holding the fragment only weakly so a pending request does not keep it alive.
 */
package com.telsarex.onyourown.activityfragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telsarex.onyourown.CacheApplication;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.WebUtils;
import com.telsarex.onyourown.beans.MessagesBean;

import java.lang.ref.WeakReference;
import java.util.Objects;

class MessagesRunnable implements WebUtils.WebRunnable {
	private WeakReference<MessagesFragment> mFragmentRef;
	
	public MessagesRunnable(MessagesFragment fragment) {
		mFragmentRef = new WeakReference<>(fragment);
	}
	
	@Override
	public void run(Object o) {
		// Results that arrive after the fragment was detached or lost its view are dropped.
		MessagesFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
		if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
			fragment.mMessages = (MessagesBean) o;

			final View v = fragment.getView();
			// An empty or missing list is shown as an error and recorded as a failure, so no new
			// request is made when the view is rebuilt.
			if (!fragment.hasMessages()) {
				v.findViewById(R.id.waitload2).setVisibility(View.INVISIBLE);
				v.findViewById(R.id.errorText).setVisibility(View.VISIBLE);
				fragment.mFailed = true;
			} else {
				MessagesAdapter adapter = new MessagesAdapter(
						Objects.requireNonNull(fragment),
						CacheApplication.applicationContext,
						R.layout.message_item,
						R.id.text1,
						fragment.mMessages
				);

				((ListView) v.findViewById(R.id.msglist)).setAdapter(adapter);
				v.findViewById(R.id.waitload2).setVisibility(View.INVISIBLE);

				// Messages are marked viewed on the server only once the list has been shown.
				WebUtils.makeRequest("/main/MobileRequestService/action/mark_messages_as_viewed");
			}
		}
	}
	
	@Override
	public void fail(OyoException ex) {
		MessagesFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
		if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
			fragment.getView().findViewById(R.id.waitload2).setVisibility(View.INVISIBLE);
			((TextView) fragment.getView().findViewById(R.id.errorText)).setVisibility(View.VISIBLE);
			fragment.mFailed = true;
			// The failure is shown and recorded in every case; the toast appears only when an
			// exception was supplied.
			if (ex != null) {
				OyoUtils.showErrorToast(ex);
			}
		}
	}
}
