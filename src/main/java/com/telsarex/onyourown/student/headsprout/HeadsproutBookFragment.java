/*
 * Shows a Headsprout book through BookFragment while keeping a HeadsproutStateBean across
 * recreation. newInstance stores the state bean and page options in the arguments and makes the
 * book current in GlobalObjects. onCreateView restores the state bean from saved state, or else
 * from the arguments, before the base view is built. The HeadsproutBeanInterface methods expose
 * that state and the base class's product area, and return no preview info.
 */
package com.telsarex.onyourown.student.headsprout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsarex.onyourown._legacy.book.BookFragment;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.core.beans.LevelMetaDataBean;
import com.telsarex.onyourown.core.beans.GlobalObjects;
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;

public class HeadsproutBookFragment extends BookFragment implements HeadsproutBeanInterface {

    private HeadsproutStateBean mStateBean;

    public static HeadsproutBookFragment newInstance(HeadsproutStateBean stateBean, BookListBookBean bookBean, LevelMetaDataBean levelMetaDataBean, int startingPageNum, boolean startLastPage) {
        HeadsproutBookFragment fragment = new HeadsproutBookFragment();

        // Send these beans over on start, use them on create to display book
        Bundle bundle = new Bundle();
        bundle.putParcelable("stateBean", stateBean);
        // BookFragment reads the open book from GlobalObjects.
        GlobalObjects.setCurrentBook(bookBean);
        // The "listenBookBean" key is stored with a null value.
        bundle.putParcelable("listenBookBean", null);
        bundle.putParcelable("levelMetaDataBean", levelMetaDataBean);
        bundle.putInt("startingPageNum", startingPageNum);
        bundle.putBoolean("startLastPage", startLastPage);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("mStateBean", mStateBean);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state takes priority, so the arguments are read only on first creation.
        if (null != savedInstanceState) {
            mStateBean = savedInstanceState.getParcelable("mStateBean");
        } else {
            // Get the data we need to run with from the bundle
            if (null != getArguments() && getArguments().size() > 0) {
                mStateBean = getArguments().getParcelable("stateBean");
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean isStudent() {
        // Delegates to the base class's check for whether a student bean is required.
        return isStudentBeanRequired();
    }

    @Override
    public HeadsproutStateBean getStateBean() {
        return mStateBean;
    }

    @Override
    public ProductArea getProductArea() {
        return super.getProductArea();
    }

    @Override
    public HeadsproutPreviewInfoBean getPreviewInfoBean() {
        // Always null here, so callers must handle missing preview info.
        return null;
    }
}
