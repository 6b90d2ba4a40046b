/*
 * Shows the Headsprout mission control screen: a background image and two image buttons, one
 * opening the Headsprout book room and one starting the current Headsprout assignment.
 * onViewCreated binds the views, loads the background through an ImageRunnable and holds the enter
 * transition until the background is about to draw. onResume and onPause add and remove the
 * resource pack listener, so the images reload after a pack change only while the screen is
 * resumed. Button visibility and the action bar title come from the StudentBean given to
 * updateActivityOptions and updateTitle. A tap on the assignment button runs the assignment loader
 * through TaskRunner, and onHeadsproutLoaded then launches the assignment in the grandparent
 * fragment's manager.
 */
package com.telsarex.onyourown.student.missioncontrol.headsprout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.resourcepack.ResourcePackChangeListener;
import com.telsarex.lazlibrary.task.TaskRunner;
import com.telsarex.lazlibrary.ui.UIUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.core.image.ImageRunnable;
import com.telsarex.onyourown.core.image.ImageUtil;
import com.telsarex.onyourown.student.KazStudentBaseFragment;
import com.telsarex.onyourown.student.bookcollectionlist.BookCollectionFragment;
import com.telsarex.onyourown.student.headsprout.HeadsproutAssignmentTaskLoader;
import com.telsarex.onyourown.student.headsprout.HeadsproutStateBean;
import com.telsarex.onyourown.student.headsprout.HeadsproutUtils;
import com.telsarex.onyourown.student.headsprout.StudentHeadsproutAssignmentBean;

public class MissionControlHeadsproutFragment extends KazStudentBaseFragment implements View.OnClickListener, ResourcePackChangeListener, AnalyticsTrackable,
        HeadsproutAssignmentTaskLoader.HeadsproutAssignmentTaskListenerInterface, LazBaseFragment.TransitionAnimationListener {

    private static final String LOG_TAG = MissionControlHeadsproutFragment.class.getSimpleName();
    private static final String BACKSTACK_ID = MissionControlHeadsproutFragment.class.getSimpleName();

    /**
     * Owns the background image: set up in onViewCreated, refreshed after a resource pack change,
     * and finished in onDestroyView.
     */
    private ImageRunnable mImageRunnable = new ImageRunnable();

    /**
     * Holds the three views from the inflated layout; it is rebuilt on each onViewCreated, so its
     * references follow the current view.
     */
    public static class ViewHolder {
        public ImageView assignmentButton;
        public ImageView bookRoomButton;
        public ImageView backgroundImageView;
        public ViewHolder(View v) {
            assignmentButton = v.findViewById(R.id.assignment_button);
            bookRoomButton = v.findViewById(R.id.book_room_button);
            backgroundImageView = v.findViewById(R.id.mcbackground);
        }
    }

    public ViewHolder mViewHolder;

    /**
     * Reports back to this fragment through onHeadsproutLoaded; the same instance is passed to
     * TaskRunner in onResume and onClick under the task id R.integer.task_headsprout_assignment.
     */
    private HeadsproutAssignmentTaskLoader headsproutAssignmentTask = new HeadsproutAssignmentTaskLoader(this);


    public static MissionControlHeadsproutFragment newInstance() {
        return new MissionControlHeadsproutFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View result = inflater.inflate(R.layout.mission_control_headsprout_fragment, container, false);

        return result;
    }

    @Override
    public void onViewCreated(final View v, final Bundle savedInstanceState) {
        mViewHolder = new MissionControlHeadsproutFragment.ViewHolder(v);
        super.onViewCreated(v, savedInstanceState);
        mViewHolder.assignmentButton.setOnClickListener(this);
        mViewHolder.bookRoomButton.setOnClickListener(this);

        mImageRunnable.init(LOG_TAG, mViewHolder.backgroundImageView, R.drawable.mission_control_headsprout_background, true);
        mImageRunnable.update(getResources(), isFirstEntry());

        // The enter transition waits until the background has been laid out and is about to draw.
        // The listener removes itself on the first pre-draw, so the transition is started once,
        // and returns true so that frame is still drawn.
        UIUtil.postponeEnterTransitions(this);
        mViewHolder.backgroundImageView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mViewHolder.backgroundImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                        UIUtil.startPostponedEnterTransitions(MissionControlHeadsproutFragment.this);
                        return true;
                    }
                });

        updateButtons();
    }

    /**
     * Button images come from local drawables; this runs at view creation and again after a
     * resource pack finishes loading.
     */
    private void updateButtons() {
        mViewHolder.assignmentButton.setImageDrawable(ImageUtil.getLocalDrawableResource(getResources(), R.drawable.mission_control_headsprout_assignment_button, false));
        mViewHolder.bookRoomButton.setImageDrawable(ImageUtil.getLocalDrawableResource(getResources(), R.drawable.mission_control_headsprout_book_room_button, false));
    }

    @Override
    public void onTransitionAnimationComplete(boolean entering, LazBaseFragment targetFragment) {
        // Once an exit animation ends while the fragment is not resumed, the background drawable
        // is dropped so the image is not held off screen.
        if(!entering && !isResumed()) {
            mViewHolder.backgroundImageView.setImageDrawable(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mImageRunnable.finish();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume, so pack changes are only delivered while the
        // fragment is resumed.
        KazActivity a = (KazActivity)getActivity();
        a.getResourcePackRetrieverFragment().removeResourcePackChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        KazActivity a = (KazActivity)getActivity();
        a.getResourcePackRetrieverFragment().addResourcePackChangeListener(this);

        // Attaches the assignment loader to TaskRunner on every resume; onClick uses the same task
        // id and loader when it starts the load with TaskRunner.execute.
        TaskRunner.init(R.integer.task_headsprout_assignment, 0, getFragmentManager(), LoaderManager.getInstance(this),
                headsproutAssignmentTask, headsproutAssignmentTask, true);
    }

    @Override
    public void updateActivityOptions(StudentBean sb) {
        // Each button is shown only when the student has that Headsprout activity, and is GONE
        // otherwise so it takes no space. Its content description is the student's activity title,
        // passing the matching screen title string.
        boolean hasAssignment = sb.hasActivity("headsprout", "assignment");
        boolean hasBookRoom = sb.hasActivity("headsprout", "bookroom");

        mViewHolder.assignmentButton.setVisibility(hasAssignment?View.VISIBLE:View.GONE);
        mViewHolder.bookRoomButton.setVisibility(hasBookRoom?View.VISIBLE:View.GONE);
        mViewHolder.assignmentButton.setContentDescription(sb.getActivityTitle("headsprout", "assignment", getResources().getString(R.string.screen_title_mission_control_headsprout_assignment)));
        mViewHolder.bookRoomButton.setContentDescription(sb.getActivityTitle("headsprout", "bookroom", getResources().getString(R.string.screen_title_mission_control_headsprout_book_room)));
    }

    @Override
    public void updateTitle(StudentBean sb) {
        // The title is left alone while a fragment occupies the mission control overlay holder.
        if(getFragmentManager().findFragmentById(R.id.mission_control_overlay_holder) == null) {
            final String title = sb.getActivityTitle("headsprout", getResources().getString(R.string.screen_title_mission_control_headsprout));
            ((KazActivity)getActivity()).setActionBarTitle(title, null, true, R.id.nav_headsprout);
        }
    }

    @Override
    public void onClick(final View v) {
        // Taps are ignored while an overlay fragment is shown or while the fragment is not
        // resumed.
        if(getFragmentManager().findFragmentById(R.id.mission_control_overlay_holder)!=null ||
                !isResumed()) {
            return;
        }

        if(v.getId() == R.id.book_room_button) {
            final String bookRoomTitle = getStudent().getActivityTitle("headsprout", "bookroom", getResources().getString(R.string.screen_title_book_collection));

            // setHolders is called on the parent and on this fragment, then the parent's manager
            // runs its pending transactions, so the new transaction starts after any queued ones.
            KazActivity.Companion.setHolders(getParentFragment());
            KazActivity.Companion.setHolders(this);

            getParentFragment().getFragmentManager().executePendingTransactions();

            // The transaction runs in the parent's fragment manager: it clears
            // R.id.root_holder_under, puts the Headsprout book room collection in
            // R.id.root_holder_inline, and is recorded under "collectionjump" so Back reverses it
            // with the slide-in-left and slide-out-right pair.
            FragmentTransaction ft = getParentFragment().getFragmentManager().beginTransaction();
            ft.setReorderingAllowed(false);
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            UIUtil.clearContainer(getParentFragment().getFragmentManager(), R.id.root_holder_under, ft);
            ft.replace(R.id.root_holder_inline, BookCollectionFragment.newInstance(ProductArea.HEADSPROUT_BOOK_ROOM, bookRoomTitle));
            ft.addToBackStack("collectionjump");
            ft.commit();
        } else if(v.getId() == R.id.assignment_button) {
            // Starts the assignment load; its result comes back to onHeadsproutLoaded.
            TaskRunner.execute(R.integer.task_headsprout_assignment, 0, getFragmentManager(), LoaderManager.getInstance(this), headsproutAssignmentTask, headsproutAssignmentTask, true, null);
        }
    }

    @Override
    public void onResourcePackChange(boolean loading, boolean success) {
        // Only a finished, successful pack load refreshes the background and buttons; progress and
        // failure callbacks change nothing.
        if(!loading && success) {
            mImageRunnable.update(getResources());
            updateButtons();
        }
    }

    @Override
    public void onHeadsproutLoaded(final StudentHeadsproutAssignmentBean bean, final Exception e) {
        // A null bean or any exception ends here with no navigation. On success the parent
        // fragment gets the hold animations with the shared start offset and duration, and the
        // assignment starts in the grandparent fragment's manager with BACKSTACK_ID for both id
        // arguments.
        if(bean != null && e == null) {
            final HeadsproutStateBean sb = new HeadsproutStateBean();

            KazActivity.Companion.setHolders(getParentFragment());
            LazBaseFragment ptop = (LazBaseFragment) getParentFragment();

            ptop.setTransition(R.anim.hold, R.anim.hold, R.integer.transition_start_offset, R.integer.transition_start_offset, R.integer.transition_duration, R.integer.transition_duration);
            KazActivity.Companion.setHolders(getParentFragment().getParentFragment());
            HeadsproutUtils.startHeadsproutAssignment(sb, bean, getParentFragment().getParentFragment().getFragmentManager(), this, BACKSTACK_ID, BACKSTACK_ID);
        }
    }
}
