/*
 * Feeds a RecyclerView with one row per guardian, showing the name, or the email when the name is
 * null. setData wraps each bean in a ViewItem kept in a parallel list, and removeGuardian drops a
 * guardian from both lists by id. Row taps and long presses are passed to a
 * GuardiansCallbackInterface held only through weak references, so neither the adapter nor its
 * rows keep the callback alive.
 */
package com.telsarex.onyourown.teacher.studentinfo.parentaccess;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.onyourown.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GuardianListAdapter extends RecyclerView.Adapter<GuardianListAdapter.GuardiansViewHolder> {

    private WeakReference<GuardiansCallbackInterface> guardiansCallbackInterfaceRef;

    /**
     * This is the same list object the caller passed in, not a copy, so removals here also shrink
     * the caller's list.
     */
    private List<GuardianBean> guardianBeanList;
    /**
     * Holds one ViewItem per bean, in the same order as guardianBeanList; adapter positions index
     * this list.
     */
    private List<ViewItem> viewItemList = new ArrayList<>();

    public GuardianListAdapter(GuardiansCallbackInterface guardiansCallbackInterface, List<GuardianBean> guardianBeanList) {
        guardiansCallbackInterfaceRef = new WeakReference<>(guardiansCallbackInterface);
        setData(guardianBeanList);
    }

    public void setData(List<GuardianBean> guardianBeanList) {
        this.guardianBeanList = guardianBeanList;
        // Rebuilt from scratch on each call. Positions count from 0, so three beans give ViewItems
        // 0, 1 and 2, followed by a full refresh.
        viewItemList.clear();
        int position = 0;
        for (GuardianBean guardianBean : guardianBeanList) {
            viewItemList.add(new ViewItem(position, guardianBean));
            ++position;
        }
        notifyDataSetChanged();
    }

    public void removeGuardian(int guardianId) {
        // Removes only the first guardian with a matching id from both lists and animates that one
        // row. For ids [7, 9, 12], removing 9 deletes index 1 and calls notifyItemRemoved(1). An
        // unknown id changes nothing.
        for (int index = 0; index < viewItemList.size(); ++index) {
            GuardianBean guardianBean = viewItemList.get(index).getGuardianBean();
            if (guardianBean.getGuardianId() == guardianId) {
                viewItemList.remove(index);
                guardianBeanList.remove(guardianBean);
                notifyItemRemoved(index);
                break;
            }
        }
    }

    @Override
    public GuardiansViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.guardian_list_item, parent, false);
        // The callback is read once here. If it has already been cleared, the holder wraps null
        // and its clicks do nothing.
        GuardiansViewHolder vh = new GuardiansViewHolder(v, guardiansCallbackInterfaceRef.get());
        return vh;
    }

    @Override
    public void onBindViewHolder(GuardiansViewHolder holder, int position) {
        holder.intitializeView(viewItemList.get(position));
    }

    @Override
    public int getItemCount() {
        return viewItemList.size();
    }

    public class GuardiansViewHolder extends RecyclerView.ViewHolder {

        private WeakReference<GuardiansCallbackInterface> guardiansCallbackInterfaceRef;

        private RelativeLayout guardianInfoContainer;
        private TextView guardianNameTextView;
        private ViewItem viewItem;

        public GuardiansViewHolder(View itemView, GuardiansCallbackInterface guardiansCallbackInterface) {
            super(itemView);
            guardiansCallbackInterfaceRef = new WeakReference<>(guardiansCallbackInterface);

            guardianInfoContainer = itemView.findViewById(R.id.guardian_info_container);
            guardianNameTextView = itemView.findViewById(R.id.guardian_name);

        }

        /**
         * Listeners are replaced on every bind, so a recycled row reports the ViewItem it was last
         * bound to.
         */
        public void intitializeView(final ViewItem viewItem) {
            this.viewItem = viewItem;
            GuardianBean guardianBean = viewItem.getGuardianBean();
            String guardianFullName = guardianBean.getFullName();
            if (guardianFullName == null)
                guardianFullName = guardianBean.getEmailAddress();
            guardianNameTextView.setText(guardianFullName);

            guardianInfoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looked up at click time; a cleared reference makes the tap a no-op.
                    GuardiansCallbackInterface guardiansCallbackInterface = guardiansCallbackInterfaceRef.get();
                    if (guardiansCallbackInterface != null) {
                        guardiansCallbackInterface.onGuardianItemSelected(viewItem.getGuardianBean());
                    }
                }
            });

            guardianInfoContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    GuardiansCallbackInterface guardiansCallbackInterface = guardiansCallbackInterfaceRef.get();
                    if (guardiansCallbackInterface != null) {
                        guardiansCallbackInterface.onLongClick(viewItem.getGuardianBean());
                    }
                    // Returning true consumes the long press, so no click follows on release.
                    return true;
                }
            });
        }
    }

    public static class ViewItem {

        private int position;
        private GuardianBean guardianBean;

        public ViewItem(int position, GuardianBean guardianBean) {
            this.position = position;
            this.guardianBean = guardianBean;
        }

        public GuardianBean getGuardianBean() {
            return guardianBean;
        }
    }
}
