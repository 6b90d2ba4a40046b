package com.telsarex.onyourown.student.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;

/**
 * What one gallery shows: its title, the bottom-navigation item it belongs to, its analytics
 * screen name, how many items a slider loads, where its loaders' ids start (index and nesting
 * depth), whether the avatar heads it, and the service request id of its rows ("home" is built on
 * the device). A product's gallery also names its product area.
 */
public class GalleryConfigBean implements Parcelable {
	public String title;
	public int navId;
	public int analyticsScreenId;
	public int sliderItemCount;
	public int loaderIndex;
	public int loaderDepth;
	public boolean withAvatar;
	public String requestId;
	public ProductArea productArea;

	public GalleryConfigBean(String title, int navId, int analyticsScreenId, int sliderItemCount, int loaderIndex,
							 int loaderDepth, boolean withAvatar, String requestId) {
		this(title, navId, analyticsScreenId, sliderItemCount, loaderIndex, loaderDepth, withAvatar, requestId, null);
	}

	public GalleryConfigBean(String title, int navId, int analyticsScreenId, int sliderItemCount, int loaderIndex,
							 int loaderDepth, boolean withAvatar, String requestId, ProductArea productArea) {
		this.title = title;
		this.navId = navId;
		this.analyticsScreenId = analyticsScreenId;
		this.sliderItemCount = sliderItemCount;
		this.loaderIndex = loaderIndex;
		this.loaderDepth = loaderDepth;
		this.withAvatar = withAvatar;
		this.requestId = requestId;
		this.productArea = productArea;
	}

	protected GalleryConfigBean(Parcel in) {
		title = in.readString();
		navId = in.readInt();
		analyticsScreenId = in.readInt();
		sliderItemCount = in.readInt();
		loaderIndex = in.readInt();
		loaderDepth = in.readInt();
		withAvatar = in.readInt() != 0;
		requestId = in.readString();
		String area = in.readString();
		productArea = area == null ? null : ProductArea.valueOf(area);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeInt(navId);
		dest.writeInt(analyticsScreenId);
		dest.writeInt(sliderItemCount);
		dest.writeInt(loaderIndex);
		dest.writeInt(loaderDepth);
		dest.writeInt(withAvatar ? 1 : 0);
		dest.writeString(requestId);
		dest.writeString(productArea == null ? null : productArea.name());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<GalleryConfigBean> CREATOR = new Creator<GalleryConfigBean>() {
		@Override
		public GalleryConfigBean createFromParcel(Parcel in) {
			return new GalleryConfigBean(in);
		}

		@Override
		public GalleryConfigBean[] newArray(int size) {
			return new GalleryConfigBean[size];
		}
	};
}
