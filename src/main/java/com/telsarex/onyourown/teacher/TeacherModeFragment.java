/*
 * Runs the teacher-mode screen: a child container that starts on the class chart and is swapped
 * for the Headsprout segment selector or the profile editor when navigation menu items are chosen.
 * Menu items that need data start a background load through TaskRunner, using one of two loader
 * fields that report back to this fragment. The loaded callbacks then build the matching child and
 * commit it in place of the current one. While started, it recolors the host activity's action bar
 * and restores the default colors on stop. Back presses go first to the activity's back-stack
 * handling, and the navigation drawer opens for the three root screens.
 */
package com.telsarex.onyourown.teacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;

import com.telsarex.lazlibrary.activity.OnBackPressListener;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.task.TaskRunner;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;
import com.telsarex.onyourown.student.headsprout.HeadsproutPreviewInfoBean;
import com.telsarex.onyourown.student.headsprout.HeadsproutStateBean;
import com.telsarex.onyourown.student.headsprout.segmentselector.HeadsproutPreviewTaskLoader;
import com.telsarex.onyourown.student.headsprout.segmentselector.HeadsproutSegmentSelectorFragment;
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartFragment;
import com.telsarex.onyourown.teacher.profileinfo.TeacherModeEditProfileFragment;
import com.telsarex.onyourown.teacher.profileinfo.TeacherModeProfileInfoBean;
import com.telsarex.onyourown.teacher.profileinfo.TeacherModeProfileInfoTaskLoader;

public class TeacherModeFragment extends LazBaseFragment implements OnBackPressListener,
    HeadsproutPreviewTaskLoader.HeadsproutPreviewTaskListenerInterface, TeacherModeProfileInfoTaskLoader.TeacherModeProfileInfoTaskListenerInterface {
  /**
   * Each loader is built with this fragment as its listener, so results arrive in
   * onHeadsproutPreviewLoaded or onTeacherModeProfileInfoLoaded; the same object is also passed to
   * TaskRunner in both listener slots.
   */
  private HeadsproutPreviewTaskLoader headsproutPreviewTask = new HeadsproutPreviewTaskLoader(this);
  private TeacherModeProfileInfoTaskLoader teacherProfileInfoTask = new TeacherModeProfileInfoTaskLoader(this);

  /**
   * The bundle is stored unchanged as the fragment arguments, so it may be null.
   */
  public static TeacherModeFragment newInstance(Bundle params) {
    TeacherModeFragment teacherModeFragment = new TeacherModeFragment();

    teacherModeFragment.setArguments(params);
    return teacherModeFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The chart is added only on first creation: after recreation the child fragment manager
    // restores whichever child was showing, and adding the chart again would replace it.
    if (savedInstanceState == null) {

      TeacherClassChartFragment teacherClassChartFragment = TeacherClassChartFragment.newInstance(null);

      getChildFragmentManager().beginTransaction()
        .replace(R.id.teachermode_fragment_container, teacherClassChartFragment, "teacher_class_chart")
        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        .commit();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout must contain teachermode_fragment_container, the id that every child transaction
    // in this class targets.
    return inflater.inflate(R.layout.teacher_fragment, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Pans the window instead of resizing it when the soft keyboard opens, and leaves the
    // keyboard's current visibility unchanged.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
  }

  /**
   * Teacher colors apply only while this fragment is started; onStop puts back colorPrimary and
   * colorPrimaryDark, so the two calls must stay paired.
   */
  @Override
  public void onStart() {
    super.onStart();

    ((KazActivity) getActivity()).setActionBarColor(R.color.teachermode_primary, R.color.teachermode_primary);
  }

  @Override
  public void onStop() {
    super.onStop();

    ((KazActivity) getActivity()).setActionBarColor(R.color.colorPrimary, R.color.colorPrimaryDark);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Uses the same task id, index and listener pair as the preview execute call in
    // launchMenuOption.
    TaskRunner.init(
        R.integer.task_headsprout_preview
      , 0
      , getFragmentManager()
      , LoaderManager.getInstance(this)
      , headsproutPreviewTask
      , headsproutPreviewTask
      , true
    );
  }

  /**
   * Returns true whenever an attached child fills the container, which consumes the press even if
   * nothing was popped; it returns false only when the container is empty or its child is not
   * added, leaving the press to the caller.
   */
  @Override
  public boolean onBackPressed(boolean backKeySafetyCheck) {
    Fragment fragment = getChildFragmentManager().findFragmentById(R.id.teachermode_fragment_container);
    if (fragment != null && fragment.isAdded()) {
      if (!((KazActivity) getActivity()).handlePopBackStack(fragment, 0)) {
        // Runs only when handlePopBackStack reports false. The chart, the selector and the profile
        // editor then open the drawer, and any other child type just swallows the press.
        if (fragment instanceof TeacherClassChartFragment
          || fragment instanceof HeadsproutSegmentSelectorFragment
          || fragment instanceof TeacherModeEditProfileFragment) {

          ((KazActivity) getActivity()).openDrawer();
        }
      }
      return true;

    } else {
      return false;
    }
  }

  /**
   * Dispatches a drawer item id; ids that match none of the three branches are ignored.
   */
  public void launchMenuOption(int itemId) {
    Fragment fragment = getChildFragmentManager().findFragmentById(R.id.teachermode_fragment_container);
    // If the chart is already showing, or the container is empty (fragment is null), neither
    // instanceof test matches and the classroom item does nothing.
    if (itemId == R.id.nav_teacher_mode_classroom) {
      if (fragment instanceof HeadsproutSegmentSelectorFragment
        || fragment instanceof TeacherModeEditProfileFragment) {
        TeacherClassChartFragment teacherClassChartFragment = TeacherClassChartFragment.newInstance(null);

        getChildFragmentManager().beginTransaction()
          .replace(R.id.teachermode_fragment_container, teacherClassChartFragment, "teacher_class_chart")
          .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
          .commit();
      }

    } else if (itemId == R.id.nav_teacher_mode_headsprout_preview) {
      // This call has no check on the current child, so choosing the preview item while the
      // selector is showing loads again and replaces it with a fresh selector once the load
      // finishes.
      TaskRunner.execute(
          R.integer.task_headsprout_preview
        , 0
        , getFragmentManager()
        , LoaderManager.getInstance(this)
        , headsproutPreviewTask
        , headsproutPreviewTask
        , true
        , null
      );

    } else if (itemId == R.id.nav_teacher_mode_edit_profile) {
      // Loads the profile only from the selector or the chart, so choosing the item while the
      // editor is already showing does not reload it.
      if (fragment instanceof HeadsproutSegmentSelectorFragment
        || fragment instanceof TeacherClassChartFragment) {
        TaskRunner.execute(
            R.integer.task_teacher_profile_info
          , 0
          , getFragmentManager()
          , LoaderManager.getInstance(this)
          , teacherProfileInfoTask
          , teacherProfileInfoTask
          , true
          , null
        );
      }
    }
  }

  /**
   * Acts only on success; if the bean is null or e is set, nothing happens and the current child
   * stays.
   */
  @Override
  public void onHeadsproutPreviewLoaded(HeadsproutPreviewInfoBean headsproutPreviewInfoBean, Exception e) {
    // transition to Headsprout Selector
    if (headsproutPreviewInfoBean != null && e == null) {
      // Starts the selector with nothing chosen: every index is -1, every name is null, and the
      // input is marked as not coming from the URL box.
      HeadsproutStateBean headsproutStateBean = new HeadsproutStateBean();
      headsproutStateBean.setSelectedHeadsproutProductIndex(-1);
      headsproutStateBean.setSelectedHeadsproutEpisodeIndex(-1);
      headsproutStateBean.setSelectedHeadsproutSegmentIndex(-1);
      headsproutStateBean.setSelectedHeadsproutProductName(null);
      headsproutStateBean.setSelectedHeadsproutEpisodeName(null);
      headsproutStateBean.setSelectedHeadsproutSegmentName(null);
      headsproutStateBean.setInputFromUrlBox(false);

      // Requires the parent fragment to be a LazBaseFragment, because it is cast to that type for
      // setTransition.
      KazActivity.Companion.setHolders(getParentFragment());
      ((LazBaseFragment) getParentFragment()).setTransition(
          R.anim.hold
        , R.anim.hold
        , R.integer.transition_start_offset
        , R.integer.transition_start_offset
        , R.integer.transition_duration
        , R.integer.transition_duration
      );

      FragmentManager fragmentManager = getChildFragmentManager();
      // Flushes queued transactions first, such as the chart replace committed in onCreate, so the
      // replace below acts on the child that is actually current.
      fragmentManager.executePendingTransactions();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      // With reordering disabled, the transaction runs exactly as written, without ordering
      // optimizations.
      transaction.setReorderingAllowed(false);

      // The four-argument form sets the enter, exit, pop-enter and pop-exit animations, all of
      // them fades here.
      transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);

      HeadsproutSegmentSelectorFragment headsproutSegmentSelectorFragment = HeadsproutSegmentSelectorFragment.newInstance(
          headsproutStateBean
        , headsproutPreviewInfoBean
        , ProductArea.HEADSPROUT_ASSIGNMENT_TEACHER_PREVIEW
      );

      // The selector is not added to the back stack here, so the replaced child is dropped rather
      // than kept for a later pop.
      transaction.replace(R.id.teachermode_fragment_container, headsproutSegmentSelectorFragment);
      transaction.commit();
    }
  }

  /**
   * Follows the same steps as onHeadsproutPreviewLoaded, but hands the loaded profile bean to the
   * editor; on failure or a null bean the screen stays as it is.
   */
  @Override
  public void onTeacherModeProfileInfoLoaded(TeacherModeProfileInfoBean teacherModeProfileInfoBean, Exception e) {
    if (teacherModeProfileInfoBean != null && e == null) {
      // show the Edit Profile fragment
      KazActivity.Companion.setHolders(getParentFragment());
      ((LazBaseFragment) getParentFragment()).setTransition(
          R.anim.hold
        , R.anim.hold
        , R.integer.transition_start_offset
        , R.integer.transition_start_offset
        , R.integer.transition_duration
        , R.integer.transition_duration
      );

      FragmentManager fragmentManager = getChildFragmentManager();
      fragmentManager.executePendingTransactions();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.setReorderingAllowed(false);
      transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
      transaction.replace(R.id.teachermode_fragment_container, TeacherModeEditProfileFragment.newInstance(teacherModeProfileInfoBean));
      transaction.commit();
    }
  }

}
