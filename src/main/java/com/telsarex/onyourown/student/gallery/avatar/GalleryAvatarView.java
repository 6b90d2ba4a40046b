package com.telsarex.onyourown.student.gallery.avatar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.google.gson.Gson;
import com.telsarex.lazlibrary.net.JsonRequester;
import com.telsarex.lazlibrary.task.AsyncTaskResult;
import com.telsarex.lazlibrary.task.TaskLoaderCallbacksInterface;
import com.telsarex.lazlibrary.task.TaskLoaderInterface;
import com.telsarex.lazlibrary.task.TaskRunner;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.databinding.GalleryAvatarBinding;
import com.telsarex.onyourown.student.avatar2.beans.Avatar2Bean;
import com.telsarex.onyourown.ui.common.avatar2.Avatar2View;

/**
 * The signed-in student's avatar in the gallery (the app bar or an avatar row): it loads the
 * avatar (url_avatar2_data) under the data task, draws it with its parts loaded under the item
 * task, shows a retry banner when the load fails, and opens the avatar builder on a tap. The
 * host pauses and resumes it; resume(true) or a change of student loads the avatar again.
 */
public class GalleryAvatarView extends ConstraintLayout implements TaskLoaderInterface<Avatar2Bean>, TaskLoaderCallbacksInterface<Avatar2Bean> {
	public interface GalleryAvatarViewInterface {
		Activity getActivity();
		void launchAvatarBuilder();
	}

	private final GalleryAvatarViewInterface mInterface;
	private final FragmentManager mFragmentManager;
	private final LoaderManager mLoaderManager;
	private final int mDataTaskId;
	private final int mItemBaseTaskId;
	private final GalleryAvatarBinding mBinding;
	private boolean mResumed;
	private boolean mLoaded;
	private String mStudentId;

	public GalleryAvatarView(Context context, GalleryAvatarViewInterface galleryAvatarViewInterface, FragmentManager fragmentManager,
							 LoaderManager loaderManager, int dataTaskId, int itemBaseTaskId) {
		super(context);
		mInterface = galleryAvatarViewInterface;
		mFragmentManager = fragmentManager;
		mLoaderManager = loaderManager;
		mDataTaskId = dataTaskId;
		mItemBaseTaskId = itemBaseTaskId;
		mBinding = GalleryAvatarBinding.inflate(LayoutInflater.from(context), this, false);
		addView(mBinding.getRoot(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mBinding.galleryAvatarMissingBanner.setVisibility(View.GONE);
		mBinding.galleryAvatarMissingBanner.setOnClickListener(v -> load());
		setOnClickListener(v -> mInterface.launchAvatarBuilder());
		setContentDescription(context.getString(R.string.gallery_home_avatar));
	}

	public void pause() {
		mResumed = false;
	}

	/** Takes up a load still running, or starts one when none was made or reload is asked. */
	public void resume(boolean reload) {
		mResumed = true;
		if (reload || !mLoaded) {
			if (reload || !TaskRunner.init(mDataTaskId, 0, mFragmentManager, mLoaderManager, this, this, false)) {
				load();
			}
		}
	}

	/** Another student, or the same one with new data, is drawn again. */
	public void onUpdateStudent(StudentBean student) {
		if (student != null && mLoaded && !student.studentId.equals(mStudentId)) {
			mLoaded = false;
			if (mResumed) {
				load();
			}
		}
	}

	private void load() {
		mBinding.galleryAvatarMissingBanner.setVisibility(View.GONE);
		mBinding.galleryAvatarSpinner.setVisibility(View.VISIBLE);
		TaskRunner.execute(mDataTaskId, 0, mFragmentManager, mLoaderManager, this, this, false, new Bundle());
	}

	@Override
	public Parcelable onSaveInstanceState() {
		return super.onSaveInstanceState();
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
	}

	@Override
	public Avatar2Bean loadInBackground(Bundle args, AsyncTaskLoader<AsyncTaskResult<Avatar2Bean>> loader) throws Exception {
		return JsonRequester.makeJsonRequest(loader, R.string.url_avatar2_data, Avatar2Bean.class, null, false, true, 0);
	}

	@Override
	public void onLoadFinished(Loader loader, Avatar2Bean avatar2Bean, TaskLoaderInterface<Avatar2Bean> taskLoaderInterface) {
		mBinding.galleryAvatarSpinner.setVisibility(View.GONE);
		if (avatar2Bean == null) {
			onLoadFailed(loader, null, taskLoaderInterface);
			return;
		}
		mLoaded = true;
		StudentBean student = com.telsarex.onyourown.core.setting.AppSettings.getInstance().getGlobalStateBean().getStudent();
		mStudentId = student == null ? null : student.studentId;
		Avatar2View avatar2View = mBinding.galleryAvatarAvatarview;
		// the view draws the domain form of the same bean: the same fields under the same names
		avatar2View.init(new Gson().fromJson(new Gson().toJson(avatar2Bean), com.telsarex.onyourown.domain.common.model.beans.Avatar2Bean.class),
				mLoaderManager, mItemBaseTaskId, null);
		avatar2View.refresh();
	}

	@Override
	public void onLoadCanceled(Loader loader, TaskLoaderInterface<Avatar2Bean> taskLoaderInterface) {
		mBinding.galleryAvatarSpinner.setVisibility(View.GONE);
	}

	@Override
	public void onLoadFailed(Loader loader, Exception exception, TaskLoaderInterface<Avatar2Bean> taskLoaderInterface) {
		mBinding.galleryAvatarSpinner.setVisibility(View.GONE);
		mBinding.galleryAvatarMissingBanner.setVisibility(View.VISIBLE);
	}
}
