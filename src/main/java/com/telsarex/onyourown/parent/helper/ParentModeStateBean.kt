/*
 * Holds parent-mode state that can be saved in a Parcel: a ParentBean and a domain Parent.
 * Assigning parentBean copies its email into Crashlytics as the user id and a custom key.
 * setParent tells every registered listener about the new Parent. Listeners are not parcelled, so
 * a restored instance starts with none.
 */
package com.telsarex.onyourown.parent.helper

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.telsarex.onyourown.domain.parent.model.login.Parent
import com.telsarex.onyourown.parent.beans.ParentBean

class ParentModeStateBean() : Parcelable {
    @Transient
    val mParentChangeListeners = HashSet<ParentChangeListener>()

    var parentBean: ParentBean? = null
        set(value) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            field = value
            // A null bean and a bean with a null email both take the run branch, which blanks both
            // Crashlytics values.
            value?.getParentEmailAddress()?.also {
                crashlytics.setCustomKey("parent login", it)
                crashlytics.setUserId(it)
            } ?: run {
                crashlytics.setCustomKey("parent login", "")
                crashlytics.setUserId("")
            }
        }

    /**
     * The signed-in parent of the current parent mode; null outside it. Each change is told to the
     * listeners.
     */
    private var parent: Parent? = null

    fun getParent(): Parent? = parent

    fun setParent(parent: Parent?) {
        this.parent = parent
        // Iterating over a copy lets a listener add or remove listeners inside onUpdateParent
        // without breaking the loop.
        for (listener in ArrayList(mParentChangeListeners)) {
            listener.onUpdateParent(parent)
        }
    }

    interface ParentChangeListener {
        fun onUpdateParent(parent: Parent?)
    }

    fun addParentChangeListener(listener: ParentChangeListener) {
        mParentChangeListeners.add(listener)
    }

    fun removeParentChangeListener(listener: ParentChangeListener) {
        mParentChangeListeners.remove(listener)
    }

    constructor(parcel: Parcel) : this() {
        // Going through the property setter sets the Crashlytics values again on restore, and the
        // read order must match writeToParcel.
        parentBean = parcel.readParcelable(ParentBean::class.java.classLoader)
        // The backing field is set directly, so no listener is notified.
        parent = parcel.readParcelable(Parent::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The listeners are not saved.
        parcel.writeParcelable(parentBean, 0)
        parcel.writeParcelable(parent, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ParentModeStateBean> {
        override fun createFromParcel(parcel: Parcel): ParentModeStateBean {
            return ParentModeStateBean(parcel)
        }

        override fun newArray(size: Int): Array<ParentModeStateBean?> {
            return arrayOfNulls(size)
        }
    }
}
