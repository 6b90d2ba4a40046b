/*
 * Shows strings for a product or episode list, inflating a row layout only when no recycled view
 * is given and setting its text. Each row is tinted when its position equals the selected index in
 * the current HeadsproutStateBean: "product" compares the product index, "episode" the episode
 * index, and any other type tints nothing. The callback that supplies the state bean is held
 * weakly, so once it is collected every row is drawn transparent.
 */
package com.telsarex.onyourown.student.headsprout.segmentselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.student.headsprout.HeadsproutStateBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class HeadsproutHighlightAdapter extends ArrayAdapter<String> {
	private String adapterType;
	/**
	 * Weak, so the adapter does not keep its owner alive.
	 */
	private WeakReference<HeadsproutHighlightCallbackInterface> mCallbackInterfaceRef;

	public HeadsproutHighlightAdapter(Context context, HeadsproutHighlightCallbackInterface callbackInterface, int textViewResourceId, List<String> objects, String adapterType) {
		super(context, textViewResourceId, objects);
		this.adapterType = adapterType;
		mCallbackInterfaceRef = new WeakReference<HeadsproutHighlightCallbackInterface>(callbackInterface);
	}

	public interface HeadsproutHighlightCallbackInterface {
		public HeadsproutStateBean getStateBean();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.headsprout_list_item, parent, false);
		}

		String item = getItem(position);

		TextView itemText = convertView.findViewById(R.id.headsprout_list_item_text);
		itemText.setText(item);

		HeadsproutHighlightCallbackInterface callbackInterface = mCallbackInterfaceRef == null ? null : mCallbackInterfaceRef.get();
		// Read on every row, so a changed selection shows once the list redraws.
		HeadsproutStateBean stateBean = callbackInterface != null ? callbackInterface.getStateBean() : null;

		// With adapterType "product" and selected product index 2, only the row at position 2 gets
		// the selector color.
		if (adapterType.equals("product") && stateBean != null && position == stateBean.getSelectedHeadsproutProductIndex()) {
			convertView.setBackgroundResource(R.color.headsprout_selector);
		}
		else if (adapterType.equals("episode") && stateBean != null && position == stateBean.getSelectedHeadsproutEpisodeIndex()) {
			convertView.setBackgroundResource(R.color.headsprout_selector);
		}
		else {
			// Recycled rows can carry an earlier highlight, so unselected rows are always reset.
			convertView.setBackgroundResource(android.R.color.transparent);
		}

		return convertView;
	}
}
