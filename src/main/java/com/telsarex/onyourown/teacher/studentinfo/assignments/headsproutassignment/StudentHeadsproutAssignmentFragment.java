/*
 * Builds a teacher screen that shows one student's Headsprout progress and lets the teacher pick a
 * different episode or the placement test. onCreateView fills the header and progress views, then
 * merges every product's episodes into one horizontal list and records where the student's current
 * episode sits in it. When scrolling stops, the product header is recomputed from the first fully
 * visible item. Picking an episode or pressing the placement button opens a confirmation dialog.
 * The proposed episode, the warning flag and which dialog was open are saved in the bundle, so
 * onResume can reopen the same dialog after recreation.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.headsproutassignment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.analytics.AnalyticsTracker;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean;
import com.telsarex.onyourown.teacher.classchart.beans.LevelIconBean;
import com.telsarex.onyourown.teacher.studentinfo.assignments.StudentAssignmentFragment;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * The fragment passes itself to the episode adapter as its second argument, and it answers the
 * selection callback declared by HeadsproutAssignmentSelectedInterface.
 */
public class StudentHeadsproutAssignmentFragment extends StudentAssignmentFragment
        implements TeacherModeInterfaces.HeadsproutAssignmentSelectedInterface, AnalyticsTrackable {
    private RecyclerView episodeList;
    /**
     * Product code of the section named in the product header. It is saved because onCreateView
     * only recomputes the header on first creation.
     */
    private String currentEpisodeProduct;
    private String currentEpisodeProductName;
    /**
     * Position of the student's current episode in the merged adapter list, or -1 when no episode
     * id matches. It is rebuilt on every onCreateView and used for the first scroll and to undo a
     * cancelled pick.
     */
    private int currentAssignmentIndex;

    /**
     * Episode the teacher picked but has not confirmed yet, kept so onResume can reopen the update
     * dialog with the same choice.
     */
    private LevelIconBean proposedLevelIcon;
    /**
     * True when the student has completed at least one activity in the current episode (count !=
     * 0); passed to both dialogs to pick their warning variant.
     */
    private boolean showDialogWarning;
    /**
     * True while the placement dialog is showing; onResume uses it to decide which of the two
     * dialogs to reopen.
     */
    private boolean wasPlacementTestDialog;

    /**
     * Puts the student and the pane mode in the arguments bundle, which Android keeps across
     * fragment recreation.
     */
    public static StudentHeadsproutAssignmentFragment newInstance(TeacherClassChartStudentBean bean, boolean isTwoPane) {
        Bundle args = new Bundle();
        args.putParcelable("selectedStudent", bean);
        args.putBoolean("isTwoPane", isTwoPane);
        StudentHeadsproutAssignmentFragment fragment = new StudentHeadsproutAssignmentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the fields keep their defaults (null, 0, false); only a recreated
        // fragment gets them back from the bundle.
        if(savedInstanceState != null) {
            proposedLevelIcon = savedInstanceState.getParcelable("proposedLevelIcon");
            currentAssignmentIndex = savedInstanceState.getInt("currentAssignmentIndex");
            showDialogWarning = savedInstanceState.getBoolean("showDialogWarning");
            wasPlacementTestDialog = savedInstanceState.getBoolean("wasPlacementTestDialog");
            currentEpisodeProduct = savedInstanceState.getString("currentEpisodeProduct");
            currentEpisodeProductName = savedInstanceState.getString("currentEpisodeProductName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.teacher_class_chart_studentassignment_fragment, container, false);

        TextView screenHeader = v.findViewById(R.id.screen_header);
        TextView currentLevelIcon = v.findViewById(R.id.current_level_icon);
        TextView nextLevelIcon = v.findViewById(R.id.next_level_icon);
        ProgressBar progressBar = v.findViewById(R.id.current_level_progress_bar);
        TextView levelProgressTasks = v.findViewById(R.id.level_progress_tasks);
        TextView levelProgressHeader = v.findViewById(R.id.level_progress_header);
        FrameLayout assignmentSelectionContainer = v.findViewById(R.id.assignment_selector_container);
        View selectionLayout = inflater.inflate(R.layout.teacher_class_chart_studentassignment_selector_headsprout, assignmentSelectionContainer);

        TextView productHeader = selectionLayout.findViewById(R.id.product_header);
        episodeList = selectionLayout.findViewById(R.id.episode_list);
        final Button placementTestButton = selectionLayout.findViewById(R.id.placement_test_button);

        assignmentSwitch = v.findViewById(R.id.assignment_switch);
        switchStateTextView = v.findViewById(R.id.assignment_switch_state);

        // The student must carry a headsproutAssignmentBean with a non-null currentEpisode, since
        // both are dereferenced below without checks.
        HeadsproutAssignmentBean headsproutAssignment = getSelectedStudent().headsproutAssignmentBean;
        EpisodeIconBean currentEpisode = headsproutAssignment.currentEpisode;
        EpisodeIconBean nextEpisode = headsproutAssignment.nextEpisode;

        // setup the header text for this screen
        screenHeader.setText("Headsprout Assignment");

        // setup the progress section
        String headerText;
        // The placement-test layout is used only when a test exists and the student's current
        // episode is that test. Otherwise, including when placementTest is null, the episode
        // progress layout is used.
        if (headsproutAssignment.placementTest != null
                && headsproutAssignment.currentEpisode.id.equals(headsproutAssignment.placementTest.id)) {
            headerText = headsproutAssignment.placementTest.description;

            // Hide the progress views if they are on placement test
            v.findViewById(R.id.progress_container).setVisibility(View.GONE);
            v.findViewById(R.id.level_progress_tasks).setVisibility(View.GONE);

            // The cast requires the header's parent to be a RelativeLayout; zeroing its margins
            // stops the header from keeping space meant for the hidden progress views.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) levelProgressHeader.getLayoutParams();
            params.setMargins(0, 0, 0, 0);

        } else {
            headerText = "Episode Progress";

            // setup the current student episode icon
            TeacherModeUtils.setupAssignmentIcon(currentLevelIcon,
                    currentEpisode.episodeName,
                    R.drawable.assignment_level_icon_headsprout,
                    currentEpisode.colorBg,
                    -1);

            // setup the next student episode icon
            if(nextEpisode != null) {
                // With no next episode the next icon keeps whatever the inflated layout gave it.
                TeacherModeUtils.setupAssignmentIcon(nextLevelIcon,
                        nextEpisode.episodeName,
                        R.drawable.assignment_level_icon_headsprout,
                        nextEpisode.colorBg,
                        -1);
            }

            // get the progress bars set
            progressBar.setProgress(headsproutAssignment.completedActivityCount);
            progressBar.setMax(headsproutAssignment.totalActivityCount);
            // For example, 4 completed of 12 in episode "21" reads "4 out of 12 Tasks Completed in
            // Episode 21".
            levelProgressTasks.setText(headsproutAssignment.completedActivityCount
                    + " out of "
                    + headsproutAssignment.totalActivityCount
                    + " Tasks Completed in Episode "
                    + currentEpisode.episodeName);

        }
        levelProgressHeader.setText(headerText);

        // setup the product header for the list
        if (savedInstanceState == null) {
            // productList must be non-empty, or get(0) throws. The first product is the default,
            // replaced by the product whose code matches the current episode's product if one
            // does.
            productHeader.setText(headsproutAssignment.productList.get(0).description);
            currentEpisodeProductName = headsproutAssignment.productList.get(0).description;
            currentEpisodeProduct = headsproutAssignment.productList.get(0).product;
            for(EpisodeProductBean bean : headsproutAssignment.productList) {
                if(currentEpisode.product.equals(bean.product)) {
                    productHeader.setText(bean.description);
                    currentEpisodeProductName = bean.description;
                    currentEpisodeProduct = bean.product;
                    break;
                }
            }
        } else {
            // After recreation the saved name is reused, so the header stays on the product the
            // teacher had scrolled to rather than jumping back to the current episode's product.
            productHeader.setText(currentEpisodeProductName);
        }

        // prepare the episode data
        ArrayList<EpisodeIconBean> episodeArr = new ArrayList<>();
        // Merges all products into one list in product order. Each copy takes its colours from its
        // product, not from the episode.
        currentAssignmentIndex = -1;
        for(EpisodeProductBean bean : headsproutAssignment.productList) {
            for(EpisodeIconBean ep: bean.episodeList) {
                EpisodeIconBean adapterEp = new EpisodeIconBean();
                adapterEp.colorBg = bean.colorBg;
                adapterEp.colorBorder = bean.colorBorder;
                adapterEp.episodeName = ep.episodeName;
                adapterEp.id = ep.id;
                episodeArr.add(adapterEp);
                // Example: product A has 3 episodes and product B has 2. If the current episode is
                // B's first, the index becomes 3. If an id appears twice, the later position wins.
                if(adapterEp.id.equals(getSelectedStudent().headsproutAssignmentBean.currentEpisode.id)) {
                    currentAssignmentIndex = episodeArr.size() - 1;
                }
            }
        }

        // The adapter gets the merged list, this fragment, the current index and the on/off flag
        // from headsproutEpisode.
        HeadsproutEpisodeAssignmentAdapter adapter =
                new HeadsproutEpisodeAssignmentAdapter(episodeArr,
                        this,
                        currentAssignmentIndex,
                        getSelectedStudent().headsproutEpisode.isTurnedOn);
        episodeList.setAdapter(adapter);
        episodeList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // With no match the list is left at its start.
        if(currentAssignmentIndex != -1) {
            episodeList.scrollToPosition(currentAssignmentIndex);
        }
        episodeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Recomputing only once scrolling has stopped avoids work on every frame. The
                // isAdded check skips the update once the fragment is no longer attached.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isAdded()) {
                    checkListPositionAndUpdateProductHeader(recyclerView);
                }
            }
        });

        // The button is only wired when a placement test exists, so the dialog's use of
        // placementTest.id always has a test behind it.
        if(headsproutAssignment.placementTest != null) {

            // setup the button click listener
            placementTestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chained assignment stores the warning flag for a later restore and also
                    // passes it to the dialog.
                    boolean isProgress = showDialogWarning = getSelectedStudent().headsproutAssignmentBean.completedActivityCount != 0;
                    openPlacementTestDialog(isProgress);
                }
            });

        } else {
            placementTestButton.setVisibility(View.GONE);
        }

        if(currentEpisode.isTurnedOn) {
            // show the switch state as on
            switchStateTextView.setText("ON");
        } else {
            // wait until the view is laid out, then turn the assignment off
            assignmentSelectionContainer.post(new Runnable() {
                @Override
                public void run() {
                    toggleAssignment(false, 0);
                }
            });
        }
        // setChecked runs before setSwitchListener is called, so this initial state is applied
        // before whatever listener that call installs.
        assignmentSwitch.setChecked(currentEpisode.isTurnedOn);

        setSwitchListener();

        // Icons at 3 and the bar at 1 make the icons draw on top wherever they overlap the
        // progress bar.
        ViewCompat.setElevation(currentLevelIcon, 3);
        ViewCompat.setElevation(nextLevelIcon, 3);
        ViewCompat.setElevation(progressBar, 1);

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Each key written here must match the one read in onCreate.
        outState.putParcelable("proposedLevelIcon", proposedLevelIcon);
        outState.putBoolean("showDialogWarning", showDialogWarning);
        outState.putBoolean("wasPlacementTestDialog", wasPlacementTestDialog);
        outState.putInt("currentAssignmentIndex", currentAssignmentIndex);
        outState.putString("currentEpisodeProduct", currentEpisodeProduct);
        outState.putString("currentEpisodeProductName", currentEpisodeProductName);
    }


    @Override
    public void onResume() {
        super.onResume();

        // The placement case is checked first. Any other open dialog is reopened as the episode
        // update dialog with the saved proposed episode. The flags are cleared before reopening,
        // and openPlacementTestDialog sets wasPlacementTestDialog again once its dialog is shown.
        if(mWasDialogOpen && wasPlacementTestDialog) {
            mWasDialogOpen = wasPlacementTestDialog = false;
            openPlacementTestDialog(showDialogWarning);
        } else if (mWasDialogOpen) {
            mWasDialogOpen = false;
            openUpdateStudentAssignmentDialog(proposedLevelIcon, false, showDialogWarning);
        }
    }

    @Override
    public void onHeadsproutAssignmentSelected(EpisodeIconBean bean) {
        // The warning flag is refreshed here so a dialog reopened later after recreation shows the
        // same variant.
        showDialogWarning = getSelectedStudent().headsproutAssignmentBean.completedActivityCount != 0;

        // Picking the episode the student is already on only shows a message, with no dialog and
        // no network action.
        if(bean.id.equals(getSelectedStudent().headsproutAssignmentBean.currentEpisode.id) && getView() != null) {
            Snackbar.make(getView(), "No changes to be made", Snackbar.LENGTH_LONG)
                    .show();
        } else {
            proposedLevelIcon = new LevelIconBean(bean.id, bean.episodeName,
                    bean.colorBg, bean.colorBorder);

            openUpdateStudentAssignmentDialog(proposedLevelIcon, false, showDialogWarning);

            // Cancelling moves the adapter's marked position back to the current episode and
            // scrolls there, undoing the tentative pick in the list.
            updateAssignmentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (getView() != null && getView().findViewById(R.id.episode_list) != null) {
                        ((HeadsproutEpisodeAssignmentAdapter) episodeList.getAdapter()).updateEpisodePosition(currentAssignmentIndex);
                        if(currentAssignmentIndex != -1) {
                            episodeList.getLayoutManager().smoothScrollToPosition(episodeList, null, currentAssignmentIndex);
                        }
                    }
                }
            });
        }
    }

    /**
     * Walks the products and adds up their episode counts until the first fully visible position
     * falls inside one. Example: A has 3 and B has 2, and position 4 is visible. A fails since 4 <
     * 3 is false, so the running start becomes 3; B matches since 4 < 5. A position of -1 counts
     * as the first product. A position past every product leaves both strings empty.
     */
    private void checkListPositionAndUpdateProductHeader(RecyclerView recyclerView) {
        int episodeListPos = 0;
        String productName = "";
        String productReference = "";

        ListIterator<EpisodeProductBean> listIterator = getSelectedStudent().headsproutAssignmentBean.productList.listIterator();
        while(listIterator.hasNext()) {
            EpisodeProductBean bean = listIterator.next();
            if(((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() < episodeListPos + bean.episodeList.size()) {
                // bingo, we found our product
                productReference = bean.product;
                productName = bean.description;
                break;
            } else {
                episodeListPos += bean.episodeList.size();
            }
        }

        // The header changes only when a product was found and it differs from the one shown, so
        // settling within the same product does not replay the animation.
        if (!currentEpisodeProduct.equals(productReference) && !TextUtils.isEmpty(productReference) && !TextUtils.isEmpty(productName)) {
            currentEpisodeProduct = productReference;
            currentEpisodeProductName = productName;
            if(getView() != null) {
                final TextView productHeader = getView().findViewById(R.id.product_header);
                // The text is swapped while hidden, then revealed 100 ms later over 300 ms, so the
                // old name never shows under the new animation.
                productHeader.setVisibility(View.INVISIBLE);
                productHeader.setText(currentEpisodeProductName);
                productHeader.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TeacherModeUtils.doRevealAnimation(productHeader, 300);
                    }
                }, 100);
            }
        }
    }


    /**
     * The adapter learns the on/off state, and suppressLayout(!enabled) freezes the list's layout
     * and scrolling while the assignment is off.
     */
    @Override
    public void toggleAssignmentSelectionUI(boolean enabled) {
        ((HeadsproutEpisodeAssignmentAdapter)episodeList.getAdapter()).setAssignmentOn(enabled);
        episodeList.suppressLayout(!enabled);

        // Both beans get the flag so currentEpisode and headsproutEpisode agree for later reads
        // and for onCreateView's adapter flag.
        getSelectedStudent().headsproutAssignmentBean.currentEpisode.isTurnedOn = enabled;
        getSelectedStudent().headsproutEpisode.isTurnedOn = enabled;
    }

    @Override
    public void updateStudentBean(Object newAssignmentBean) {
        // A non-HeadsproutAssignmentBean argument throws ClassCastException;
        // getAssignmentBeanClass names the same type.
        HeadsproutAssignmentBean headsproutBean = (HeadsproutAssignmentBean)newAssignmentBean;
        getSelectedStudent().headsproutEpisode = headsproutBean.currentEpisode;
    }

    @Override
    public String[] getAssignmentParams(String assignmentId) {
        // The order is episode id, then student id, matching the two _TOKEN_ slots of the update
        // URL from left to right.
        return new String[] {assignmentId, getSelectedStudent().studentId};
    }

    @Override
    public Class getAssignmentBeanClass() {
        return HeadsproutAssignmentBean.class;
    }

    @Override
    public String[] getToggleUrlTokens() {
        // The toggle URLs have a single _TOKEN_ slot, filled with the student id.
        return new String[] { getSelectedStudent().studentId };
    }

    @Override
    public String getToggleOnURL() {
        return "/main/TeacherMobileRequestService/action/headsprout_assignment_on/student_id/_TOKEN_";
    }

    @Override
    public String getToggleOffURL() {
        return "/main/TeacherMobileRequestService/action/headsprout_assignment_off/student_id/_TOKEN_";
    }

    @Override
    public String getUpdateAssignmentURL() {
        return "/main/TeacherMobileRequestService/action/assign_headsprout_episode/episode_id/_TOKEN_/student_id/_TOKEN_";
    }

    private void openPlacementTestDialog(boolean isProgress) {
        // The theme depends on whether the screen is in two-pane mode.
        int themeSelection = isTwoPane() ? R.style.OyoTeacherThemeDialog : R.style.OyoTeacherThemeDialogMinWidth;

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), themeSelection);
        // Without progress the title stays null, so the question appears only as the message. With
        // progress it moves to the title and the disclaimer becomes the message.
        String title = null;
        String description;

        if(isProgress) {
            title = "Assign the Headsprout placement test to " + getSelectedStudent().displayName + "?";
            description = getActivity().getResources().getString(R.string.teacher_update_assignment_dialog_disclaimer);
        } else {
            description = "Assign the Headsprout placement test to " + getSelectedStudent().displayName + "?";
        }
        alert.setTitle(title);
        alert.setMessage(description);

        alert.setPositiveButton("assign", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                wasPlacementTestDialog = false;
                AnalyticsTracker.trackEvent("teacher_mode", "update_assignment", getProduct() + " placement");
                // The analytics label is the product plus " placement", for example "headsprout
                // placement", sent before the update request.
                updateStudentAssignment(getSelectedStudent().headsproutAssignmentBean.placementTest.id);
            }
        });

        alert.setNegativeButton(R.string.password_dialog_negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                wasPlacementTestDialog = false;
                // cancel() also fires the cancel listener below, which clears the flag again.
                dialog.cancel();
            }
        });
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                wasPlacementTestDialog = false;
            }
        });

        // The dialog goes into updateAssignmentDialog, the same field the episode flow uses, so
        // only one of the two dialogs is held at a time.
        updateAssignmentDialog = alert.create();
        updateAssignmentDialog.show();

        // This is set only after show, so a restore reopens the placement dialog instead of the
        // update dialog. Both buttons and a cancel clear it, so a closed dialog is not reopened.
        wasPlacementTestDialog = true;
    }

    @Override
    public String buildActionBarTitle() {
        // The action bar title matches the header text set in onCreateView.
        return "Headsprout Assignment";
    }

    @Override
    public String getProduct() {
        // Lower-case product code used in the analytics label of the placement dialog.
        return "headsprout";
    }
}
