/*
 * Binds each CompletedRunningRecordBean to a row. The row shows the level on a badge tinted with
 * the record's background color, plus the completed and reviewed dates passed through
 * TeacherModeUtils.convertDateToMDY. The row container is clickable, and its holder forwards the
 * tapped row's bean to the ReviewedRunningRecordInterface given at construction. The list is kept
 * by reference, so changes to it need a notify call before they show.
 */
package com.telsarex.onyourown.teacher.studentinfo.runningrecords;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;
import com.telsarex.onyourown.teacher.TeacherModeUtils;

import java.util.List;

public class CompletedRunningRecordAdapter extends RecyclerView.Adapter<CompletedRunningRecordAdapter.RunningRecordViewHolder> {

	private TeacherModeInterfaces.ReviewedRunningRecordInterface reviewedRunningRecordInterface;
	private List<CompletedRunningRecordBean> reviewedRunningRecordList;

	public CompletedRunningRecordAdapter(TeacherModeInterfaces.ReviewedRunningRecordInterface reviewedRunningRecordInterface,
	                               List<CompletedRunningRecordBean> reviewedRunningRecordList) {

		this.reviewedRunningRecordInterface = reviewedRunningRecordInterface;
		this.reviewedRunningRecordList = reviewedRunningRecordList;
	}

	@NonNull
	@Override
	public RunningRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater
				.from(parent.getContext())
				.inflate(R.layout.teacher_class_chart_runningrecord_listitem, parent, false);

		return new RunningRecordViewHolder(view, this.reviewedRunningRecordInterface);
	}

	@Override
	public void onBindViewHolder(@NonNull RunningRecordViewHolder holder, int position) {
		CompletedRunningRecordBean bean = reviewedRunningRecordList.get(position);
		// mutate gives this row its own drawable state. Without it, the color filter set below
		// would tint every view that shares the same resource drawable.
		Drawable drawable = ContextCompat.getDrawable(holder.levelView.getContext(), R.drawable.running_record_item_receptangle).mutate();

		holder.levelView.setText(bean.level);

		// Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
		// text it cannot parse. MULTIPLY tints while keeping the drawable's shape: a white pixel
		// multiplied by "#FF8800" becomes #FF8800, and transparent areas stay transparent.
		PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(Color.parseColor(bean.colorBg),
				PorterDuff.Mode.MULTIPLY);

		drawable.setColorFilter(porterDuffColorFilter);
		holder.levelView.setBackground(drawable);

		// The dates stay raw strings from the JSON and are converted on every bind.
		String completedDate = TeacherModeUtils.convertDateToMDY(bean.completedDate);
		holder.completedDateView.setText(completedDate);

		String reviewedDate = TeacherModeUtils.convertDateToMDY(bean.reviewedDate);
		holder.reviewedDateView.setText(reviewedDate);
	}

	@Override
	public int getItemCount() {
		return reviewedRunningRecordList.size();
	}

	/**
	 * A non-static inner class, so onClick can read the adapter's list directly.
	 */
	public class RunningRecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public LinearLayout itemContainer;
		public TextView levelView, completedDateView, reviewedDateView;
		public TeacherModeInterfaces.ReviewedRunningRecordInterface reviewedRunningRecordInterface;

		public RunningRecordViewHolder(View itemView, TeacherModeInterfaces.ReviewedRunningRecordInterface reviewedRunningRecordInterface) {
			super(itemView);
			itemContainer = itemView.findViewById(R.id.item_container);
			itemContainer.setOnClickListener(this);
			levelView = itemView.findViewById(R.id.runningrecord_level_icon);
			completedDateView = itemView.findViewById(R.id.runningrecord_item_completed_date);
			reviewedDateView = itemView.findViewById(R.id.runningrecord_item_reviewed_date);

			this.reviewedRunningRecordInterface = reviewedRunningRecordInterface;
		}

		@Override
		public void onClick(View v) {
			// Maps the clicked holder to the bean at its current adapter position, so the lookup
			// follows the row even after the list shifts.
			this.reviewedRunningRecordInterface.onRunningRecordSelected(reviewedRunningRecordList.get(getAdapterPosition()));
		}
	}
}
