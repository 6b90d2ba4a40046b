/*
 * Shows one row per incentive, each with a name and an enable switch, and turns a tap on a switch
 * into a request to the callback to flip that incentive's flag. After a tap the switch stays
 * disabled until a rebind runs updateView. A partial rebind whose first payload is an
 * UpdateGuiConfigBean copies the new flag into the row's bean before redrawing. Any other payload
 * only redraws from the bean, which puts the switch back to its stored state. The callback is held
 * weakly and handed to each holder when the holder is created.
 */
package com.telsarex.onyourown.teacher.studentinfo.studentincentives;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.teacher.classchart.beans.GuiConfigBean;
import com.telsarex.onyourown.teacher.classchart.beans.UpdateGuiConfigBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StudentIncentivesAdapter extends RecyclerView.Adapter<StudentIncentivesAdapter.StudentIncentivesViewHolder> {

    /**
     * One entry per incentive, in the order given to setData, each holding the index it had at
     * that time.
     */
    private List<ViewItem> viewItemList = new ArrayList<>();

    /**
     * Held weakly so the adapter does not keep the callback alive; it is read once per new holder
     * in onCreateViewHolder.
     */
    private WeakReference<StudentIncentivesCallbackInterface> StudentIncentivesCallbackInterfaceRef;


    /**
     * Pairs an incentive bean with its index from setData; that stored index, not the holder's
     * adapter position, is what a toggle reports to the callback.
     */
    public static class ViewItem {
        private int position;
        private GuiConfigBean studentIncentive;

        public ViewItem(int position, GuiConfigBean studentIncentive) {
            this.position = position;
            this.studentIncentive = studentIncentive;
        }

        public int getPosition() {


            return position;
        }


        public GuiConfigBean getStudentIncentive() {
            return studentIncentive;
        }

    }

    public class StudentIncentivesViewHolder extends RecyclerView.ViewHolder {


        /**
         * May hold null if the adapter's callback was already gone when this holder was created;
         * clicks then do nothing.
         */
        private WeakReference<StudentIncentivesCallbackInterface> StudentIncentivesCallbackInterfaceRef;


        private TextView studentIncentiveNameView;
        private Switch studentIncentiveEnableSwitch;


        /**
         * Replaced before every bind; intitializeView, updateView and updateGuiConfig all read it,
         * so setViewItem must run first.
         */
        private ViewItem viewItem;


        public StudentIncentivesViewHolder(StudentIncentivesCallbackInterface sici, View itemView) {
            super(itemView);

            StudentIncentivesCallbackInterfaceRef = new WeakReference<StudentIncentivesCallbackInterface>(sici);

            studentIncentiveNameView = itemView.findViewById(R.id.student_incentive_name);
            studentIncentiveEnableSwitch = itemView.findViewById(R.id.student_incentive_enable);

        }


        /**
         * Full bind: sets the name and installs a fresh listener, so a recycled row reports the
         * incentive it now shows, then syncs the switch.
         */
        public void intitializeView() {
            final GuiConfigBean studentIncentive = viewItem.getStudentIncentive();

            studentIncentiveNameView.setText(studentIncentive.getDisplayName());

            studentIncentiveEnableSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callback the click is ignored, and the switch keeps the state the
                    // tap gave it while staying enabled.
                    StudentIncentivesCallbackInterface sici = StudentIncentivesCallbackInterfaceRef.get();

                    if (sici != null) {
                        // Starts from the bean's name and current flag, then flips the flag: an
                        // enabled incentive produces an update with enabled false. The bean itself
                        // is untouched until a payload bind applies the result.
                        UpdateGuiConfigBean ugci = buildUpdateGuiConfigBean(studentIncentive);
                        ugci.setEnabled(!studentIncentive.isEnabled());

                        sici.onStudentIncentiveUpdate(viewItem.getPosition(), ugci);

                        // Blocks further taps on this row until a rebind calls updateView, which
                        // turns it back on.
                        studentIncentiveEnableSwitch.setEnabled(false);
                    }

                }
            });


            updateView();
        }

        /**
         * Redraws the switch from the bean, so after a failed update, with the bean unchanged, the
         * switch returns to its old position.
         */
        public void updateView() {

            GuiConfigBean studentIncentive = viewItem.getStudentIncentive();

            studentIncentiveEnableSwitch.setChecked(studentIncentive.isEnabled());
            studentIncentiveEnableSwitch.setEnabled(true);

        }

        public void setViewItem(ViewItem viewItem) {
            this.viewItem = viewItem;
        }


        /**
         * Copies only the enabled flag into the bean, which is the same object the fragment's
         * student holds.
         */
        public void updateGuiConfig(UpdateGuiConfigBean ugcb) {
            GuiConfigBean gcb = viewItem.getStudentIncentive();

            gcb.setEnabled(ugcb.isEnabled());
        }
    }

    public StudentIncentivesAdapter(StudentIncentivesCallbackInterface sici, List<GuiConfigBean> studentIncentives) {
        super();

        StudentIncentivesCallbackInterfaceRef = new WeakReference<StudentIncentivesCallbackInterface>(sici);

        setData(studentIncentives);

    }

    /**
     * Rebuilds all entries and numbers them from 0; only the beans are kept, not the list itself,
     * and an empty list gives no rows.
     */
    public void setData(List<GuiConfigBean> studentIncentives) {

        viewItemList.clear();

        int position = 0;
        for (GuiConfigBean studentIncentive : studentIncentives) {
            viewItemList.add(new ViewItem(position, studentIncentive));
            position++;
        }

        notifyDataSetChanged();
    }

    @Override
    public StudentIncentivesAdapter.StudentIncentivesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the row layout from xml when needed
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.student_incentive, parent, false);

        return new StudentIncentivesAdapter.StudentIncentivesViewHolder(StudentIncentivesCallbackInterfaceRef.get(), view);
    }


    @Override
    public void onBindViewHolder(StudentIncentivesAdapter.StudentIncentivesViewHolder holder, int position) {

        holder.setViewItem(viewItemList.get(position));
        holder.intitializeView();
    }

    /**
     * Only the first payload is examined. The 0 the fragment sends on failure is not an
     * UpdateGuiConfigBean, so that row only redraws; with no payloads this is a full bind.
     */
    @Override
    public void onBindViewHolder(StudentIncentivesViewHolder holder, int position, List<Object> payloads) {

        holder.setViewItem(viewItemList.get(position));

        if (payloads.size() > 0) {
            if (payloads.get(0) instanceof UpdateGuiConfigBean) {
                UpdateGuiConfigBean ugcb = (UpdateGuiConfigBean) payloads.get(0);
                holder.updateGuiConfig(ugcb);
            }
            holder.updateView();
        } else {
            holder.intitializeView();
        }

    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return viewItemList.size();
    }

    /**
     * Copies name and current flag; the click handler overwrites the flag afterwards.
     */
    private UpdateGuiConfigBean buildUpdateGuiConfigBean(GuiConfigBean studentIncentive) {
        return new UpdateGuiConfigBean(studentIncentive.getName(), studentIncentive.isEnabled());
    }


}
