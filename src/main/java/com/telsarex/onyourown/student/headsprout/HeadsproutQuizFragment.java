/*
 * Runs the shared quiz screen inside the Headsprout flow, adding a Headsprout state bean on top of
 * what QuizFragment already handles. The state bean comes from the arguments on first creation and
 * from the saved Bundle after recreation. It is exposed, together with the parent's product area,
 * through HeadsproutBeanInterface.
 */
package com.telsarex.onyourown.student.headsprout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsarex.onyourown._legacy.quiz.QuizFragment;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.core.beans.LevelMetaDataBean;
import com.telsarex.onyourown.core.beans.GlobalObjects;
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;

public class HeadsproutQuizFragment extends QuizFragment implements HeadsproutBeanInterface {
    
    private HeadsproutStateBean mStateBean;

    /**
     * Only the state bean, level metadata and question id go into the arguments. The book is
     * passed as a side effect on GlobalObjects at the moment this method is called.
     */
    public static HeadsproutQuizFragment newInstance(HeadsproutStateBean stateBean, BookListBookBean bookBean, LevelMetaDataBean levelMetaDataBean, int currentQuestionId) {
        HeadsproutQuizFragment offlineQuizFragment = new HeadsproutQuizFragment();

        Bundle args = new Bundle();
        args.putParcelable("stateBean", stateBean);
        // QuizFragment reads the open book from GlobalObjects.
        GlobalObjects.setCurrentBook(bookBean);
        args.putParcelable("levelMetaDataBean", levelMetaDataBean);
        args.putInt("currentQuestionId", currentQuestionId);
        offlineQuizFragment.setArguments(args);

        return offlineQuizFragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("mStateBean", mStateBean);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        // The state bean is set before super.onCreateView runs, so it is in place before the
        // parent builds its view.
        if (savedInstanceState != null) {
            mStateBean = savedInstanceState.getParcelable("mStateBean");
        } else if (getArguments() != null && getArguments().size() > 0 ) {
            mStateBean = getArguments().getParcelable("stateBean");
        }

        return super.onCreateView(inflater, root, savedInstanceState);
    }

    @Override
    public ProductArea getProductArea() { return super.getProductArea(); }

    @Override
    public HeadsproutStateBean getStateBean() { return mStateBean; }

    @Override
    public boolean isStudent() {
        return isStudentBeanRequired();
    }

    /**
     * Quizzes carry no preview info, so callers of the interface get null here and must handle it.
     */
    @Override
    public HeadsproutPreviewInfoBean getPreviewInfoBean() { return null; }
}
