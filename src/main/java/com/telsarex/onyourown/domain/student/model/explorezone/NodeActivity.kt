/*
 * Holds one activity node's display and progress data and lets it pass between Android components
 * as a Parcelable. Derived flags classify the node by its name (chest, read or listen) and by its
 * status string (complete, perfect). The show helpers decide which popup parts have content to
 * display. writeToParcel and CREATOR must handle the fields in the same order.
 */
package com.telsarex.onyourown.domain.student.model.explorezone

import android.os.Parcel
import android.os.Parcelable

data class NodeActivity(
        val typeId: String,
        val name: String,
        val resourceDeploymentId: String,
        val licenseDeliveryId: String,
        val popUpImage: String,
        val popUpText: String,
        val popUpAudioUrl: String,
        val starCountStatus: NodeActivityStarCountStatus?,
        val active: Boolean,
        val contentLocation: String,
        val videoDescription: String,
        val videoSubtitlesLocation: String,
        val status: String
) : Parcelable {

    /**
     * Checks name, not typeId, against ACTIVITY_CHEST.
     */
    val isChestNode: Boolean
        get() = name == ACTIVITY_CHEST

    val isReadOrListenNode: Boolean
        get() = name.equals(ACTIVITY_READ) || name == ACTIVITY_LISTEN

    /**
     * Blank means empty or whitespace only, so a popUpImage of "  " hides the image; the next two
     * helpers follow the same rule.
     */
    fun showImage(): Boolean {
        return popUpImage.isNotBlank()
    }

    fun showText(): Boolean {
        return popUpText.isNotBlank()
    }

    fun showAudioUrl(): Boolean {
        return popUpAudioUrl.isNotBlank()
    }

    fun showStarCountStatus(): Boolean {
        return starCountStatus != null
    }

    /**
     * Because isComplete accepts three statuses, a chest with status "passed" counts as depleted.
     * For a chest exactly one of these two flags is true; for any other node both are false.
     */
    val isDepletedChest: Boolean
        get() = isChestNode && isComplete

    val isIncompleteChest: Boolean
        get() = isChestNode && !isComplete

    /**
     * Any other string yields false, including STATUS_INCOMPLETE and unknown values. The
     * comparison is case-sensitive, so "Complete" does not count.
     */
    val isComplete: Boolean
        get() = status == STATUS_COMPLETE || status == STATUS_PASSED || status == STATUS_PERFECT

    val isPerfect: Boolean
        get() = status == STATUS_PERFECT

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the constructor argument order in createFromParcel exactly.
     * Adding a field to one side only shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.typeId)
        parcel.writeString(this.name)
        parcel.writeString(this.resourceDeploymentId)
        parcel.writeString(this.licenseDeliveryId)
        parcel.writeString(this.popUpImage)
        parcel.writeString(this.popUpText)
        parcel.writeString(this.popUpAudioUrl)
        // Presence flag for the optional star count status
        if (this.starCountStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested status writes its four ints inline after the flag, so CREATOR reads them
            // back through NodeActivityStarCountStatus.CREATOR at the same position.
            this.starCountStatus.writeToParcel(parcel, flags)
        }
        // The Boolean is stored as 1 or 0 and read back as != 0.
        parcel.writeInt(if (this.active) 1 else 0)
        parcel.writeString(this.contentLocation)
        parcel.writeString(this.videoDescription)
        parcel.writeString(this.videoSubtitlesLocation)
        parcel.writeString(this.status)
    }

    companion object {
        const val ACTIVITY_CHEST = "self_paced_reward"
        const val ACTIVITY_LISTEN = "listen"
        const val ACTIVITY_READ = "read"
        const val ACTIVITY_WATCH = "watch"
        const val ACTIVITY_WORKSHEET = "worksheet"
        const val STATUS_COMPLETE = "complete"
        const val STATUS_INCOMPLETE = "incomplete"
        const val STATUS_PASSED = "passed"
        const val STATUS_PERFECT = "perfect"

        @JvmField
        val CREATOR: Parcelable.Creator<NodeActivity> = object : Parcelable.Creator<NodeActivity> {
            override fun createFromParcel(parcel: Parcel): NodeActivity {
                // Every string is force-unwrapped, so a parcel with a null in any string slot
                // throws NullPointerException. The int read at the eighth position decides whether
                // four more ints are consumed before active.
                return NodeActivity(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else NodeActivityStarCountStatus.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            // Returns an array of the requested size with every slot null, which the Parcelable
            // array contract requires.
            override fun newArray(size: Int): Array<NodeActivity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
