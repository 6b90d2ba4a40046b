/*
 * Shows a grid of numbered password icons from which at most two can be chosen. Icons are numbered
 * from 1, so 0 can mean an empty slot. The two chosen numbers live in selectedIcon1 and
 * selectedIcon2; setSelectedPasswordIcons sets them from outside, and each icon's click handler
 * toggles them. After either change every row is rebound, so each icon's selected state matches
 * the two slots. Every click is also passed to the PasswordIconClickInterface with the icon's
 * number.
 */
package com.telsarex.onyourown.teacher.classchart.adapters;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.application.KazApplication;
import com.telsarex.onyourown.student.login.classchart.LoginPasswordDialogFragment;

/** Adapter for the grid of selectable password icons */

public class PasswordIconAdapter extends RecyclerView.Adapter<PasswordIconAdapter.StudentViewHolder>
{
	private int selectedIcon1;
	private int selectedIcon2;
	private PasswordIconClickInterface passwordIconClickInterface;
	/**
	 * Item count supplied by the caller. Binding indexes
	 * LoginPasswordDialogFragment.passwordIconIds by position, so this count must not exceed that
	 * array's length.
	 */
	private int numPasswordIcons;

	public PasswordIconAdapter( PasswordIconClickInterface passwordIconClickInterface, int numToDisplay )
	{
		this.passwordIconClickInterface = passwordIconClickInterface;
		numPasswordIcons = numToDisplay;
	}

	public void setSelectedPasswordIcons( int selectedIcon1, int selectedIcon2 ) {
		this.selectedIcon1 = selectedIcon1;
		this.selectedIcon2 = selectedIcon2;
		notifyDataSetChanged();
	}

	@Override
	public StudentViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
	{
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_student_password_item, parent, false);
		return new StudentViewHolder(v, passwordIconClickInterface);
	}

	@Override
	public void onBindViewHolder( StudentViewHolder holder, int position )
	{
		// Positions start at 0 but icon numbers start at 1, so position 0 is compared with the two
		// slots as icon 1.
		int iconNumber = position + 1;
		VectorDrawableCompat normalStateBackground = VectorDrawableCompat.create( KazApplication.getAppResources(), R.drawable.login_class_chart_password_button, null );
		VectorDrawableCompat selectedStateBackground = VectorDrawableCompat.create( KazApplication.getAppResources(), R.drawable.login_class_chart_password_button_selected, null );
		VectorDrawableCompat passwordIcon = VectorDrawableCompat.create( KazApplication.getAppResources(), LoginPasswordDialogFragment.passwordIconIds[position], null );
		StateListDrawable drawableState = new StateListDrawable();
		// StateListDrawable uses the first state that matches. The selected layer is therefore
		// added before the wild card, which matches any state and would otherwise always win.
		drawableState.addState( new int[]{ android.R.attr.state_selected }, new LayerDrawable( new Drawable[]{ selectedStateBackground, passwordIcon } ) );
		drawableState.addState( StateSet.WILD_CARD, new LayerDrawable( new Drawable[]{ normalStateBackground, passwordIcon } ) );

		holder.iconView.setSelected( (iconNumber == selectedIcon1 || iconNumber == selectedIcon2) );

		holder.iconView.setImageDrawable( drawableState );

	}

	@Override
	public int getItemCount()
	{
		return numPasswordIcons;
	}

	public int getSelectedIcon1()
	{
		return selectedIcon1;
	}

	public int getSelectedIcon2()
	{
		return selectedIcon2;
	}

	class StudentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		ImageView iconView;
		PasswordIconClickInterface passwordIconClickInterface;

		StudentViewHolder( View v, PasswordIconClickInterface passwordIconClickInterface )
		{
			super( v );
			iconView = (ImageView) v.findViewById( R.id.password_icon );
			iconView.setOnClickListener(this);
			this.passwordIconClickInterface = passwordIconClickInterface;
		}

		@Override
		public void onClick( View v )
		{
			int itemNumber = getAdapterPosition() + 1;

			// Example: with slots 3 and 0, tapping icon 5 fills slot 2, giving 3 and 5. Tapping 3
			// then empties slot 1, giving 0 and 5, and a later tap on 7 refills slot 1. With both
			// slots full, a third icon only shows the toast.
			if( selectedIcon1 == itemNumber ) {
				selectedIcon1 = 0;
			}
			else if( selectedIcon2 == itemNumber ) {
				selectedIcon2 = 0;
			}
			else if( selectedIcon1 == 0 ) {
				selectedIcon1 = itemNumber;
			}
			else if( selectedIcon2 == 0 ) {
				selectedIcon2 = itemNumber;
			}
			else {
				Toast.makeText( v.getContext(), "A maximum of two icons may be selected", Toast.LENGTH_LONG ).show();
			}


			PasswordIconAdapter.this.notifyDataSetChanged();

			// This runs after every tap, including one the toast refused. The number alone
			// therefore does not say whether the icon was chosen; the getters give the current
			// slots.
			passwordIconClickInterface.onSelectPasswordIcon( itemNumber );
		}
	}

	public interface PasswordIconClickInterface {
		void onSelectPasswordIcon( int itemNumber );
	}

}
