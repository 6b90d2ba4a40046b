/*
 * Hosts a Headsprout episode screen that first shows a loading child fragment and then swaps in
 * the segment player once startHeadsproutPlayer is called with the URL to load. The product area,
 * state bean and preview info arrive through the newInstance arguments, are read in onCreateView,
 * and are then exposed to other code through the HeadsproutBeanInterface getters. When the
 * fragment is recreated, the product area and state bean travel in the saved Bundle. The preview
 * info is instead written as JSON to a private SharedPreferences file, then read back and deleted
 * on restore. The lifecycle callbacks also keep the screen on while resumed and switch the action
 * bar colours between start and stop.
 */
package com.telsarex.onyourown.student.headsprout;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.student.KazStudentBaseFragment;
import com.telsarex.onyourown.student.headsprout.downloadutils.HeadsproutEpisodeLoadingFragment;
import com.telsarex.onyourown.student.headsprout.segmentplayer.HeadsproutSegmentPlayerFragment;

import java.lang.reflect.Type;

public class HeadsproutEpisodeWrapperFragment extends KazStudentBaseFragment implements HeadsproutBeanInterface {

    private static final String LOG_TAG = HeadsproutEpisodeWrapperFragment.class.getName();

    public static final String BACKSTACK_ID = HeadsproutEpisodeWrapperFragment.class.getName();

    private ProductArea mProductArea;
    private HeadsproutStateBean mStateBean;
    private HeadsproutPreviewInfoBean mPreviewInfoBean;
    private String mUrl;

    /**
     * Convenience overload with no URL, so the loading child later receives a null "url".
     */
    public static HeadsproutEpisodeWrapperFragment newInstance(HeadsproutStateBean stateBean, HeadsproutPreviewInfoBean previewInfoBean, ProductArea productArea) {
        return newInstance(stateBean, previewInfoBean, productArea, null);
    }

    /**
     * Packs all inputs into the argument Bundle under the keys that onCreate and onCreateView read
     * back: "productArea", "stateBean", "previewInfoBean" and "url".
     */
    public static HeadsproutEpisodeWrapperFragment newInstance(HeadsproutStateBean stateBean, HeadsproutPreviewInfoBean previewInfoBean, ProductArea productArea, String url) {
        HeadsproutEpisodeWrapperFragment fragment = new HeadsproutEpisodeWrapperFragment();

        Bundle args = new Bundle();
        args.putSerializable("productArea", productArea);
        args.putParcelable("stateBean", stateBean);
        args.putParcelable("previewInfoBean", previewInfoBean);
        args.putString("url", url);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("mProductArea", mProductArea);
        outState.putParcelable("mStateBean", mStateBean);

        // The preview info is kept out of outState and stored as Gson JSON under
        // "mPreviewInfoBean" in a private SharedPreferences file named after the package.
        // onCreateView reads it back with the same file name and key, so both places must change
        // together.
        SharedPreferences largeStateObjectsSharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName() + "_large_instance_state", Context.MODE_PRIVATE);
        SharedPreferences.Editor largeStateObjectsPreferencesEditor = largeStateObjectsSharedPreferences.edit();
        String mPreviewInfoBeanJson = new Gson().toJson(mPreviewInfoBean);
        largeStateObjectsPreferencesEditor.putString("mPreviewInfoBean", mPreviewInfoBeanJson);
        largeStateObjectsPreferencesEditor.apply(); // Will store the changes without blocking the Android UI thread

        outState.putString("mUrl", mUrl);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The URL is read here because onCreate runs before onCreateView, which is where the
        // remaining arguments are read and then cleared.
        if (getArguments() != null) {
            mUrl = getArguments().getString("url");
        }

        // The loading child is added only on a fresh start. After recreation the child fragment
        // manager restores the loading fragment itself, so adding it again would put a second copy
        // in the container.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("url", mUrl);
            HeadsproutEpisodeLoadingFragment episodeLoadingFragment = HeadsproutEpisodeLoadingFragment.newInstance(args);
            getChildFragmentManager().beginTransaction().replace(R.id.loading_fragment_container, episodeLoadingFragment).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            mProductArea = (ProductArea) savedInstanceState.getSerializable("mProductArea");
            mStateBean = savedInstanceState.getParcelable("mStateBean");
            SharedPreferences largeStateObjectsSharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName() + "_large_instance_state", Context.MODE_PRIVATE);
            Type previewInfoBeanType = new TypeToken<HeadsproutPreviewInfoBean>(){}.getType();
            // If the key is missing, the stored string is null and Gson returns null, which leaves
            // mPreviewInfoBean null.
            mPreviewInfoBean = new Gson().fromJson(largeStateObjectsSharedPreferences.getString("mPreviewInfoBean", null), previewInfoBeanType);
            // Removing the key right after reading means the JSON is used once and does not stay
            // in the file.
            largeStateObjectsSharedPreferences.edit().remove("mPreviewInfoBean").apply();
        } else if (getArguments() != null && getArguments().size() > 0) {
            mProductArea = (ProductArea) getArguments().getSerializable("productArea");
            mStateBean = getArguments().getParcelable("stateBean");
            mPreviewInfoBean = getArguments().getParcelable("previewInfoBean");
            mUrl = getArguments().getString("url");
            // Clearing the arguments makes the size check fail on any later view creation without
            // saved state. The fields already in memory are then kept instead of being reset from
            // the arguments.
            getArguments().clear();
        }

        return inflater.inflate(R.layout.headsprout_wrapper_fragment, container, false);
    }

    @Override
    public void updateTitle(StudentBean studentBean) {
        // The studentBean parameter is not used; the title comes only from the three fields set in
        // onCreateView, so that method must have run first. The cast requires the host activity to
        // be a KazActivity.
        String title = HeadsproutUtils.constructActionBarTitle(mStateBean, mPreviewInfoBean, mProductArea);
        ((KazActivity) getActivity()).setActionBarTitle(title, null, false, R.id.nav_none);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getView() != null) {
            getView().setKeepScreenOn(false);
        }

        // isRemoving is true only when this fragment is being taken out, not on an ordinary pause,
        // so the loading child is told it is being removed only at that point.
        if (isRemoving()) {
            HeadsproutEpisodeLoadingFragment episodeLoadingFragment = (HeadsproutEpisodeLoadingFragment) getChildFragmentManager().findFragmentById(R.id.loading_fragment_container);
            if (episodeLoadingFragment != null) {
                episodeLoadingFragment.removingFragment();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            getView().setKeepScreenOn(true);
        }
    }

    /**
     * Swaps the loading child for the segment player. The loading fragment is removed, and the
     * player is placed in its own container with the given URL and a fixed action string in its
     * arguments. The player also inherits this fragment's back-stack state for its next pop.
     */
    public void startHeadsproutPlayer(String loadUrl) {

        Bundle args = new Bundle();

        args.putString("loadUrl", loadUrl);
        args.putString("headsprout_action", "com.telsarex.onyourown.headsprout.startWebAction");

        HeadsproutEpisodeLoadingFragment episodeLoadingFragment = (HeadsproutEpisodeLoadingFragment) getChildFragmentManager().findFragmentById(R.id.loading_fragment_container);
        getChildFragmentManager().beginTransaction().remove(episodeLoadingFragment).commit();

        LazBaseFragment fragment = HeadsproutSegmentPlayerFragment.newInstance(args);

        fragment.setBackStackStateForNextPop(getBackStackStateForNextPop());
        getChildFragmentManager().beginTransaction().replace(R.id.player_fragment_container, fragment).commit();
    }

    @Override
    public boolean isStudentBeanRequired() {
        // False only for the teacher-preview product area. Any other value, including null before
        // the arguments are read, requires a student bean.
        return (mProductArea != ProductArea.HEADSPROUT_ASSIGNMENT_TEACHER_PREVIEW);
    }

    @Override
    public ProductArea getProductArea() { return mProductArea; }

    @Override
    public HeadsproutStateBean getStateBean() { return mStateBean; }

    @Override
    public HeadsproutPreviewInfoBean getPreviewInfoBean() { return mPreviewInfoBean; }

    @Override
    public boolean isStudent() { return isStudentBeanRequired(); }


    @Override
    public void onStart() {
        super.onStart();
        ((KazActivity) getActivity()).setActionBarColor(R.color.toolbar_activity_background, R.color.colorPrimaryDark);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((KazActivity) getActivity()).setActionBarColor(R.color.colorPrimary, R.color.colorPrimaryDark);
    }
}
