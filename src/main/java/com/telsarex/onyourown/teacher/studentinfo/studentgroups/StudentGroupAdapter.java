/*
 * Shows a teacher's student groups as checkbox rows, kept in the order set by
 * StudentGroupBean.compareForListSorting, and ticks each row whose group is in groupsStudentIn.
 * Changes to the SortedList made through add, remove or getSortedList reach the RecyclerView
 * through the list's callback, which turns them into notify calls. A tap on a row or its checkbox
 * reports the new checked state and the group to the StudentGroupInterface, and a long press
 * reports the group for editing. Each bind decides the tick afresh from groupsStudentIn, and
 * resetCheckboxState relies on that to undo a toggle.
 */
package com.telsarex.onyourown.teacher.studentinfo.studentgroups;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;

import java.util.List;

public class StudentGroupAdapter extends RecyclerView.Adapter<StudentGroupAdapter.StudentGroupViewHolder> {
	private TeacherModeInterfaces.StudentGroupInterface studentGroupInterface;

	private List<StudentGroupBean> groupsStudentIn;

	/**
	 * Both areItemsTheSame and areContentsTheSame use StudentGroupBean.equals, which compares ids
	 * only. A renamed group that keeps its id therefore counts as the same item with unchanged
	 * contents.
	 */
	private final SortedList<StudentGroupBean> mSortedList =
			new SortedList<>( StudentGroupBean.class, new SortedList.Callback<StudentGroupBean>() {
				@Override
				public int compare( StudentGroupBean o1, StudentGroupBean o2 ) {
					return o1.compareForListSorting( o2 );
				}

				@Override
				public void onInserted( int position, int count ) {
					notifyItemRangeInserted( position, count );
				}

				@Override
				public void onRemoved( int position, int count ) {
					notifyItemRangeRemoved( position, count );
				}

				@Override
				public void onChanged( int position, int count ) {
					notifyItemRangeChanged( position, count );
				}

				@Override
				public void onMoved( int fromPosition, int toPosition ) {
					notifyItemMoved( fromPosition, toPosition );
				}

				@Override
				public boolean areContentsTheSame( StudentGroupBean oldItem, StudentGroupBean newItem ) {
					return oldItem.equals( newItem );
				}

				@Override
				public boolean areItemsTheSame( StudentGroupBean item1, StudentGroupBean item2 ) {
					return ( item1.equals( item2 ) );
				}
			} );

	public class StudentGroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		public LinearLayout groupContainer;
		public TextView groupName;
		public CheckBox groupCheckBox;

		public TeacherModeInterfaces.StudentGroupInterface studentGroupInterface;

		public StudentGroupViewHolder( View itemView, TeacherModeInterfaces.StudentGroupInterface studentGroupInterface ) {
			super( itemView );
			groupContainer = itemView.findViewById( R.id.student_group_container );
			groupContainer.setOnClickListener( this );
			groupContainer.setOnLongClickListener( this );
			groupName = itemView.findViewById( R.id.student_group_name );
			groupCheckBox = itemView.findViewById( R.id.student_group_checkbox );
			groupCheckBox.setOnClickListener( this );
			this.studentGroupInterface = studentGroupInterface;
		}

		@Override
		public void onClick( View v ) {
			// NO_POSITION arises while the row is being removed or a layout is pending, and the
			// click is then dropped.
			int position = getAdapterPosition();
			if ( position == RecyclerView.NO_POSITION ) {
				return;
			}
			if ( v instanceof LinearLayout ) {
				// passing on click from enclosing linear layout, need to manually toggle state
				groupCheckBox.toggle();
			}

			// A direct tap on the checkbox has already toggled it, so on both paths isChecked
			// gives the state after the tap.
			studentGroupInterface.onStudentGroupToggled( groupCheckBox.isChecked(), mSortedList.get( position ) );
		}

		@Override
		public boolean onLongClick( View v ) {
			int position = getAdapterPosition();
			if ( position == RecyclerView.NO_POSITION ) {
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
			studentGroupInterface.onStudentGroupEdited( mSortedList.get( position ) );
			return true;
		}
	}

	public StudentGroupAdapter( List<StudentGroupBean> groups, List<StudentGroupBean> groupsStudentIn, TeacherModeInterfaces.StudentGroupInterface studentGroupInterface ) {
		// This runs before any RecyclerView is attached, so the callback's notify calls have no
		// observer to reach yet.
		mSortedList.addAll( groups );
		this.groupsStudentIn = groupsStudentIn;
		this.studentGroupInterface = studentGroupInterface;
	}

	@Override
	public StudentGroupViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
		LayoutInflater inflater = LayoutInflater.from( parent.getContext() );
		View view = inflater.inflate( R.layout.teacher_class_chart_student_group_listitem, parent, false );
		return new StudentGroupViewHolder( view, studentGroupInterface );
	}

	@Override
	public void onBindViewHolder( StudentGroupViewHolder holder, int position ) {
		StudentGroupBean group = mSortedList.get( position );
		holder.groupName.setText( group.groupName );
		// contains uses StudentGroupBean.equals, so membership is decided by id. The checkbox is
		// set both ways because row views are reused.
		if ( groupsStudentIn.contains( group ) ) {
			holder.groupCheckBox.setChecked( true );
		} else {
			holder.groupCheckBox.setChecked( false );
		}
	}

	@Override
	public int getItemCount() {
		return mSortedList.size();
	}

	public void remove( StudentGroupBean bean ) {
		mSortedList.remove( bean );
	}

	public void add( List<StudentGroupBean> groupBeans ) {
		mSortedList.addAll( groupBeans );
	}

	/**
	 * Rebinding makes onBindViewHolder set the checkbox from groupsStudentIn again, which reverts
	 * a toggle the caller did not apply to that list. If the group is not in the sorted list,
	 * indexOf returns SortedList.INVALID_POSITION.
	 */
	public void resetCheckboxState( StudentGroupBean clickedStudentGroup ) {
		int indexOfCheckboxToReset = mSortedList.indexOf( clickedStudentGroup );
		notifyItemChanged( indexOfCheckboxToReset );
	}

	/**
	 * Rows already bound keep their old tick state until they are next rebound.
	 */
	public void setGroupsStudentIn( List<StudentGroupBean> groupsStudentIn ) {
		this.groupsStudentIn = groupsStudentIn;
	}

	/**
	 * The returned list is live, so changes made through it notify this adapter.
	 */
	public SortedList<StudentGroupBean> getSortedList() {
		return mSortedList;
	}
}
