/*
 * Shows each level as a fixed-size round TextView badge whose oval drawable takes the level's
 * colours. The adapter stores no selection; each bind asks the callback for the current level, so
 * the caller owns that state. After the caller changes its current level, it calls
 * changeSelectedId or changeSelected with the old and new values, so only those rows rebind.
 */
package com.telsarex.onyourown.student.booklist;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.lazlibrary.ui.UIUtil;
import com.telsarex.onyourown.core.beans.BookCollectionLevelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The level bar of a book list: one round badge a level, in the level's colours, the current one
 * ringed larger. The selection follows the book list id when levels have one, else the name.
 */
public class LevelListAdapter extends RecyclerView.Adapter<LevelListAdapter.ViewHolder> {
	/**
	 * Used for both width and height of each badge, and reported to callers by
	 * getWidthOfLevelBarIcons.
	 */
	private static final int ICON_WIDTH_DP = 44;

	public interface LevelListCallbackInterface {
		String getCurrentLevel();
		String getCurrentLevelId();
		void onLevelClick(BookCollectionLevelBean level);
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final TextView text;

		ViewHolder(TextView text) {
			super(text);
			this.text = text;
		}
	}

	private final LevelListCallbackInterface mCallback;
	/**
	 * The adapter's own list, refilled by setData; changes to the caller's list show only after
	 * another setData.
	 */
	private final List<BookCollectionLevelBean> mLevels = new ArrayList<>();

	public LevelListAdapter(LevelListCallbackInterface callback) {
		mCallback = callback;
	}

	public void setData(List<BookCollectionLevelBean> levels) {
		mLevels.clear();
		// A null list leaves the bar empty.
		if (levels != null) {
			mLevels.addAll(levels);
		}
		notifyDataSetChanged();
	}

	/** Width of one badge, in dp. */
	public int getWidthOfLevelBarIcons() {
		return ICON_WIDTH_DP;
	}

	/**
	 * Rebinds every row whose id equals either value, so the old badge shrinks and the new one
	 * grows. The callback must already report the new id, because binding reads it.
	 */
	public void changeSelectedId(String oldId, String newId) {
		for (int i = 0; i < mLevels.size(); i++) {
			String id = mLevels.get(i).bookListId;
			if (TextUtils.equals(id, oldId) || TextUtils.equals(id, newId)) {
				notifyItemChanged(i);
			}
		}
	}

	/**
	 * Same as changeSelectedId but matches level names, for levels without a book list id.
	 */
	public void changeSelected(String oldName, String newName) {
		for (int i = 0; i < mLevels.size(); i++) {
			String name = mLevels.get(i).name;
			if (TextUtils.equals(name, oldName) || TextUtils.equals(name, newName)) {
				notifyItemChanged(i);
			}
		}
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		TextView text = new TextView(parent.getContext());
		int size = UIUtil.getPixelsFromDp(ICON_WIDTH_DP);
		RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
		// With 3dp on each side, each badge takes 50dp across: 44 plus 3 plus 3.
		params.setMargins(UIUtil.getPixelsFromDp(3), 0, UIUtil.getPixelsFromDp(3), 0);
		text.setLayoutParams(params);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.BLACK);
		return new ViewHolder(text);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		final BookCollectionLevelBean level = mLevels.get(position);
		// A level with a book list id is matched by id; one with an empty id is matched by name.
		// For example, a level with id "" and name "A" is selected when getCurrentLevel returns
		// "A".
		boolean selected = !TextUtils.isEmpty(level.bookListId)
				? TextUtils.equals(level.bookListId, mCallback.getCurrentLevelId())
				: TextUtils.equals(level.name, mCallback.getCurrentLevel());
		GradientDrawable badge = new GradientDrawable();
		badge.setShape(GradientDrawable.OVAL);
		badge.setColor(level.colorBackground);
		badge.setStroke(UIUtil.getPixelsFromDp(selected ? 4 : 2), level.colorBorder);
		holder.text.setBackground(badge);
		holder.text.setText(level.name);
		holder.text.setTextSize(selected ? 20 : 16);
		holder.text.setSelected(selected);
		holder.text.setContentDescription(level.name);
		// Passes the bound level to the callback, which decides what selecting it means.
		holder.text.setOnClickListener(v -> mCallback.onLevelClick(level));
	}

	@Override
	public int getItemCount() {
		return mLevels.size();
	}
}
