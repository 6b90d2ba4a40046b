/*
 * Turns an assignment card from a book list, or a gallery collection item, into one collection
 * object with its deliveries. It carries that object through a Parcel after CollectionBean's own
 * fields. The two constructors fill different subsets: only the book list path sets collectionId,
 * subjectType and nextRequest, and only the gallery path sets assignmentIndex.
 */
package com.telsarex.onyourown.core.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown.student.gallery.collections.GalleryCollectionsItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * An assignment collection: its deliveries, each opened as a book list, and the view that follows it.
 */
public class AssignmentCollectionBean extends CollectionBean {
	public String subjectType;
	public String nextViewType;
	public String nextRequest;
	public int assignmentIndex;
	public List<AssignmentDeliveryBean> assignmentDeliveryBeans;

	public AssignmentCollectionBean() {
	}

	/** A book list's assignment card as a collection, so it opens like one. */
	public AssignmentCollectionBean(BookListAssignmentBean assignment) {
		requestId = assignment.requestId;
		collectionId = assignment.collectionId;
		name = assignment.name;
		imagePath = assignment.imagePath;
		fullImagePath = assignment.fullImagePath;
		activitiesRemaining = assignment.activitiesRemaining;
		dueDays = assignment.dueDays;
		subjectType = assignment.subjectType;
		nextViewType = assignment.nextViewType;
		nextRequest = assignment.nextRequest;
		// The delivery list is shared with the assignment, not copied, so changes to one show in
		// the other.
		assignmentDeliveryBeans = assignment.deliveries;
	}

	/** A gallery's collection card with several deliveries, at this index. */
	public AssignmentCollectionBean(int assignmentIndex, GalleryCollectionsItemBean item) {
		this.assignmentIndex = assignmentIndex;
		requestId = item.requestId;
		// Keeps only the plain text of the item's display title.
		name = item.getDisplayTitle().toString();
		imagePath = item.imageUrl;
		fullImagePath = item.fullImageUrl;
		activitiesRemaining = item.activitiesRemaining;
		dueDays = item.dueDays;
		nextViewType = item.nextViewType;
		assignmentDeliveryBeans = item.assignmentDeliveryBeans;
	}

	public AssignmentDeliveryBean getDeliveryBean(int index) {
		// Throws if the list is null or the index is out of range.
		return assignmentDeliveryBeans.get(index);
	}

	/** Several deliveries make the student choose one before a book list opens. */
	public boolean hasMultipleAssignmentTypes() {
		// Null, empty or a single delivery all give false; two or more give true.
		return assignmentDeliveryBeans != null && assignmentDeliveryBeans.size() > 1;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The superclass fields go first here and are read first by super(in), so both orders must
		// change together.
		super.writeToParcel(dest, flags);
		dest.writeString(subjectType);
		dest.writeString(nextViewType);
		dest.writeString(nextRequest);
		dest.writeInt(assignmentIndex);
		dest.writeTypedList(assignmentDeliveryBeans);
	}

	private AssignmentCollectionBean(Parcel in) {
		super(in);
		subjectType = in.readString();
		nextViewType = in.readString();
		nextRequest = in.readString();
		assignmentIndex = in.readInt();
		// Gives null back when a null list was written.
		assignmentDeliveryBeans = in.createTypedArrayList(AssignmentDeliveryBean.CREATOR);
	}

	public static final Parcelable.Creator<AssignmentCollectionBean> CREATOR = new Parcelable.Creator<AssignmentCollectionBean>() {
		public AssignmentCollectionBean createFromParcel(Parcel source) {
			return new AssignmentCollectionBean(source);
		}

		public AssignmentCollectionBean[] newArray(int size) {
			return new AssignmentCollectionBean[size];
		}
	};
}
