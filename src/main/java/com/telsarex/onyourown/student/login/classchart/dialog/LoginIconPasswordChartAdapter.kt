/*
 * Shows a grid of password icons for a login dialog, one cell per item. Each cell's background,
 * padding and selected state follow the item's selected flag. A tap only reports the cell's
 * position to a weakly held host callback. The look changes only when setIconSelected flips the
 * item's flag and rebinds that single cell.
 */
package com.telsarex.onyourown.student.login.classchart.dialog

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telsarex.lazlibrary.ui.UIUtil
import com.telsarex.onyourown.R
import com.telsarex.onyourown.databinding.LoginIconPasswordChartCellBinding
import com.telsarex.onyourownui.common.R as CommonR
import java.lang.ref.WeakReference

class LoginIconPasswordChartAdapter() :
    RecyclerView.Adapter<LoginIconPasswordChartAdapter.ViewHolder>() {

    /**class ViewHolder
    Handles laying out the views using the bindings and handling the views that needs resources passed in
    Holds the data of the view that needs to be kept
     */
    inner class ViewHolder(val viewBinding: LoginIconPasswordChartCellBinding): RecyclerView.ViewHolder(viewBinding.root) {
        var index: Int? = null
        var item: LoginIconPasswordChartItem? = null

        fun bind(item: LoginIconPasswordChartItem, position: Int) {
            index = position
            this.item = item

            initBackground(viewBinding, item.selected)

            initPasswordIcon(viewBinding, item)

            initClickListeners(viewBinding, item, position)
        }


    }
    /**interface LoginIconPasswordChartCallbackInterface
    All resources and callbacks that need to be passed in from the host go through here.
     */
    interface LoginIconPasswordChartCallbackInterface {
        fun getResources(): Resources?
        fun onIconChosen(index: Int)
    }

    /**
     * Held weakly so the host is not kept alive; callbacks are skipped once the reference is
     * cleared or was never set.
     */
    private var mListenerRef: WeakReference<LoginIconPasswordChartCallbackInterface>? = null

    // data is the data set that will show in the recycler view
    var data: List<LoginIconPasswordChartItem> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }


    constructor(listener: LoginIconPasswordChartCallbackInterface, data: List<LoginIconPasswordChartItem>) : this() {
        mListenerRef = WeakReference(listener)
        this.data = data
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.login_icon_password_chart_cell, viewGroup, false)
        val viewBinding = LoginIconPasswordChartCellBinding.bind(itemView)
        return ViewHolder(viewBinding)
    }


    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // No bounds guard here because the item count equals data.size, so every position maps to
        // an item.
        viewHolder.bind(data[position], position)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Changes the item object in place, so anyone else holding the same item sees the change. The
     * index must lie in 0 until data.size, or the list access throws.
     */
    fun setIconSelected(index: Int, selected: Boolean) {
        data[index].selected = selected
        notifyItemChanged(index)
    }

    fun initBackground(viewBinding: LoginIconPasswordChartCellBinding, selected: Boolean) {
        viewBinding.iconBackground.setImageResource( if(selected) R.drawable.login_class_chart_password_button_selected else CommonR.drawable.login_class_chart_password_button)
        // Selected cells get 1 dp of padding and unselected cells get 4 dp, so the selected
        // background fills more of the cell.
        val padding = UIUtil.getPixelsFromDp(if(selected) 1 else 4)
        viewBinding.iconBackground.setPadding(padding, padding, padding, padding)
    }

    fun initPasswordIcon(viewBinding: LoginIconPasswordChartCellBinding, item: LoginIconPasswordChartItem) {
        viewBinding.iconImage.setImageResource(item.passwordIconId)
    }

    fun initClickListeners(viewBinding: LoginIconPasswordChartCellBinding, item: LoginIconPasswordChartItem, position: Int) {
        // The position captured at bind time is what onIconChosen receives.
        viewBinding.root.setOnClickListener {
            val lipcci = mListenerRef?.get()
            if (lipcci != null) {
                lipcci.onIconChosen(position)
            }
        }
        viewBinding.root.contentDescription = item.altText
        // Copies the flag onto the root view's selected state, alongside the background chosen in
        // initBackground.
        viewBinding.root.isSelected = item.selected
    }

}
