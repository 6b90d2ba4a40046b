/*
 * Shows and changes one student's Headsprout episode assignment in the class chart. onCreateView
 * reads the selected student's HeadsproutAssignmentBean and draws either the current and next
 * episode icons with task progress or the placement test description. It then flattens every
 * product's episodes into one horizontal list, scrolled to the current episode. Scrolling updates
 * the product header. Tapping an episode goes through onHeadsproutAssignmentSelected to the
 * inherited update dialog, and the placement test button opens its own dialog. The picked episode,
 * the dialog flags and the header product are written in onSaveInstanceState and read back in
 * onCreate, and onResume uses them to reopen whichever dialog was showing.
 */
package com.telsarex.onyourown.teacher.classchart;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.analytics.AnalyticsTracker;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.teacher.LevelIconBean;
import com.telsarex.onyourown.teacher.TeacherModeInterfaces;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.adapters.HeadsproutEpisodeAssignmentAdapter;
import com.telsarex.onyourown.teacher.classchart.beans.EpisodeIconBean;
import com.telsarex.onyourown.teacher.classchart.beans.EpisodeProductBean;
import com.telsarex.onyourown.teacher.classchart.beans.HeadsproutAssignmentBean;
import com.telsarex.onyourown.teacher.classchart.beans.TeacherClassChartStudentBean;

import java.util.ArrayList;

public class StudentHeadsproutAssignmentFragment extends StudentAssignmentFragment implements
        AnalyticsTrackable,
        TeacherModeInterfaces.HeadsproutAssignmentSelectedInterface {
    /**
     * Product id and display name of the product the header shows. On a fresh start onCreateView
     * sets them; after recreation they come from saved state.
     * checkListPositionAndUpdateProductHeader compares against the id so the header is only
     * redrawn when the product changes.
     */
    private String currentEpisodeProductName;
    private String currentEpisodeProduct;

    /**
     * True while the placement test dialog is showing. onResume combines it with the inherited
     * mWasDialogOpen flag to reopen the placement dialog instead of the episode update dialog.
     */
    private boolean wasPlacementTestDialog;

    /**
     * Episode the teacher picked in the list, kept so the update dialog can be reopened with the
     * same target after recreation.
     */
    private LevelIconBean proposedLevelIcon;
    /**
     * Position of the current episode in the flattened episode list, or -1 when no listed episode
     * has the current episode's id.
     */
    private int currentAssignmentIndex;
    /**
     * Passed to both dialogs as their warning flag. onHeadsproutAssignmentSelected sets it to true
     * when the student's completedActivityCount is non-zero.
     */
    private boolean showDialogWarning;

    private RecyclerView episodeList;

    /**
     * Stores the student under "selectedStudent" and the pane mode under "isTwoPane" as fragment
     * arguments, which the framework keeps across recreation.
     */
    public static StudentHeadsproutAssignmentFragment newInstance(TeacherClassChartStudentBean selectedStudent, boolean isTwoPane) {
        StudentHeadsproutAssignmentFragment fragment = new StudentHeadsproutAssignmentFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("selectedStudent", selectedStudent);
        arguments.putBoolean("isTwoPane", isTwoPane);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only runs on recreation. It restores the picked episode, the dialog flags and the header
        // product, so that onCreateView and onResume can rebuild the same screen.
        if (savedInstanceState != null) {
            this.proposedLevelIcon = savedInstanceState.getParcelable("proposedLevelIcon");
            this.currentAssignmentIndex = savedInstanceState.getInt("currentAssignmentIndex");
            this.showDialogWarning = savedInstanceState.getBoolean("showDialogWarning");
            this.wasPlacementTestDialog = savedInstanceState.getBoolean("wasPlacementTestDialog");
            this.currentEpisodeProduct = savedInstanceState.getString("currentEpisodeProduct");
            this.currentEpisodeProductName = savedInstanceState.getString("currentEpisodeProductName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.fragment_student_headsprout_assignment, container, false);
        TextView titleText = (TextView) contentView.findViewById(R.id.title_text);
        TextView levelCurrent = (TextView) contentView.findViewById(R.id.level_current);
        TextView nextLevel = (TextView) contentView.findViewById(R.id.level_next);
        ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar);
        TextView progressTextView = (TextView) contentView.findViewById(R.id.progress_text_view);
        TextView assignmentDescTextView = (TextView) contentView.findViewById(R.id.assignment_desc);
        FrameLayout productDropDownFrame = (FrameLayout) contentView.findViewById(R.id.product_dropdown_container);

        View productDropDownHeader = inflater.inflate(R.layout.fragment_headsprout_product_assignment_header, productDropDownFrame);
        TextView productName = (TextView) productDropDownHeader.findViewById(R.id.assignment_product_name);
        episodeList = (RecyclerView) productDropDownHeader.findViewById(R.id.episode_list);
        Button placementTestButton = ((Button) productDropDownHeader.findViewById(R.id.placement_test_button));
        assignmentSwitch = ((Switch) contentView.findViewById(R.id.assignment_switch));
        switchStateTextView = ((TextView) contentView.findViewById(R.id.toggle_text_view));

        final HeadsproutAssignmentBean headsproutAssignmentBean = getSelectedStudent().headsproutAssignmentBean;

        final EpisodeIconBean currentEpisode = headsproutAssignmentBean.currentEpisode;
        EpisodeIconBean nextEpisode = headsproutAssignmentBean.nextEpisode;

        titleText.setText("Headsprout Assignment");

        // The placement test case applies when the current episode id equals the placement test
        // id. It shows the test's description and hides the arrow and progress text, and it sets
        // neither level icon nor the progress bar.
        final String desc;
        if (headsproutAssignmentBean.placementTest != null
                && headsproutAssignmentBean.currentEpisode.id.equals(headsproutAssignmentBean.placementTest.id)) {
            desc = headsproutAssignmentBean.placementTest.description;

            /** If students current assignment is the placement test hide progress line and arrow*/
            contentView.findViewById(R.id.level_arrow).setVisibility(View.GONE);
            contentView.findViewById(R.id.progress_text_view).setVisibility(View.GONE);

            // Sets the assignment description text to margin of 0 to eliminate
            // padding from placement test only episode
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)assignmentDescTextView.getLayoutParams();
            params.setMargins(0,0,0,0);
        } else {
            desc = "Episode Progress";
            TeacherModeUtils.setupAssignmentIcon(levelCurrent, currentEpisode.episodeName,
                    R.drawable.teacher_class_chart_assignment_background_circle, currentEpisode.colorBg);
            if (nextEpisode != null) {
                TeacherModeUtils.setupAssignmentIcon(nextLevel, nextEpisode.episodeName,
                        R.drawable.teacher_class_chart_assignment_background_circle, nextEpisode.colorBg);
            }

            // For example, 3 completed out of 8 total fills the bar to 3/8 and sets the text to "3
            // out of 8 Tasks Completed in Episode" followed by the current episode's name.
            progressBar.setProgress(headsproutAssignmentBean.completedActivityCount);
            progressBar.setMax(headsproutAssignmentBean.totalActivityCount);
            progressTextView.setText(headsproutAssignmentBean.completedActivityCount + " out of "
                    + headsproutAssignmentBean.totalActivityCount
                    + " Tasks Completed in Episode " + currentEpisode.episodeName);
        }

        assignmentDescTextView.setText(desc);

        // Show the product that contains the current episode, defaulting to the first product
        if (savedInstanceState == null) {
            productName.setText(headsproutAssignmentBean.productList.get(0).description);
            currentEpisodeProductName = headsproutAssignmentBean.productList.get(0).description;
            currentEpisodeProduct = headsproutAssignmentBean.productList.get(0).product;

            for (final EpisodeProductBean bean : headsproutAssignmentBean.productList) {
                if (currentEpisode.product.equals(bean.product)) {
                    productName.setText(bean.description);
                    currentEpisodeProductName = bean.description;
                    currentEpisodeProduct = bean.product;
                    break;
                }
            }
        // IF USER IS RETURNING FROM A SAVED STATE
        } else {
            productName.setText(currentEpisodeProductName);
        }

        // Copies each product's episodes, in product order, into new beans that take their colours
        // from the owning product. The running count is each episode's list position: with
        // products of 10 and 12 episodes, the second product's third episode is at position 12.
        final ArrayList<EpisodeIconBean> episodeIconBeans = new ArrayList<>();
        int completedEpisodeCount = 0;
        currentAssignmentIndex = -1;
        for (EpisodeProductBean bean : headsproutAssignmentBean.productList) {
            for (EpisodeIconBean episodeBean : bean.episodeList) {
                EpisodeIconBean newBean = new EpisodeIconBean();
                newBean.colorBg = bean.colorBg;
                newBean.colorBorder = bean.colorBorder;
                newBean.episodeName = episodeBean.episodeName;
                newBean.id = episodeBean.id;
                episodeIconBeans.add(newBean);

                // Recording the current episode progress to calculate the current assignment position
                if (newBean.id.equals(getSelectedStudent().headsproutAssignmentBean.currentEpisode.id)) {
                    currentAssignmentIndex = completedEpisodeCount;
                }
                completedEpisodeCount++;
            }
        }

        // The adapter gets this fragment as its selection callback, the position to mark as
        // current, and whether the assignment is on.
        episodeList.setAdapter(new HeadsproutEpisodeAssignmentAdapter(
                episodeIconBeans,
                this,
                currentAssignmentIndex,
                getSelectedStudent().headsproutEpisode.isTurnedOn));
        episodeList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // If there is a place in the episode progression set the scroll to that point
        if (currentAssignmentIndex != -1) {
            episodeList.scrollToPosition(currentAssignmentIndex);
        }

        // Rechecks the header only once scrolling settles, and only while the fragment is
        // attached, because the check reads the selected student and the fragment's view.
        episodeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE  && isAdded()) {
                    checkListPositionAndUpdateProductHeader(recyclerView);

                }
            }
        });

        // Displays a dialog upon placement test button press
        if (headsproutAssignmentBean.placementTest != null) {
            placementTestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The warning form of the dialog is chosen when the student has completed any
                    // activity.
                    boolean didStudentMakeProgress = true;
                    if (getSelectedStudent().headsproutAssignmentBean.completedActivityCount == 0) {
                        didStudentMakeProgress = false;
                    }
                    openPlacementTestDialog(didStudentMakeProgress);
                }
            });
        } else {
            placementTestButton.setVisibility(View.GONE);
        }

        // When the assignment is off, toggleAssignment(false, 0) is posted to the frame's message
        // queue. It therefore runs after onCreateView has returned the view, not during view
        // creation.
        if (currentEpisode.isTurnedOn) {
            switchStateTextView.setText("ON");
        } else {
            productDropDownFrame.post(new Runnable() {
                @Override
                public void run() {
                    toggleAssignment(false, 0);
                }
            });
        }

        // The switch is set before setSwitchListener is called, so restoring its state here does
        // not fire the listener.
        assignmentSwitch.setChecked(currentEpisode.isTurnedOn);

        setSwitchListener();

        ViewCompat.setElevation(levelCurrent, 3);
        ViewCompat.setElevation(nextLevel, 3);
        ViewCompat.setElevation(progressBar, 1);

        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match those read back in onCreate.
        outState.putParcelable("proposedLevelIcon", this.proposedLevelIcon);
        outState.putBoolean("showDialogWarning", this.showDialogWarning);
        outState.putBoolean("wasPlacementTestDialog", this.wasPlacementTestDialog);
        outState.putInt("currentAssignmentIndex", this.currentAssignmentIndex);
        outState.putString("currentEpisodeProduct", this.currentEpisodeProduct);
        outState.putString("currentEpisodeProductName", this.currentEpisodeProductName);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the dialog that was showing when the fragment was torn down: the placement
        // dialog when wasPlacementTestDialog is set, otherwise the episode update dialog for the
        // saved proposedLevelIcon. The flags are cleared first, and opening the placement dialog
        // sets its own flag again.
        if (mWasDialogOpen && wasPlacementTestDialog) {
            mWasDialogOpen = false;
            wasPlacementTestDialog = false;
            openPlacementTestDialog(showDialogWarning);
        } else if (mWasDialogOpen) {
            mWasDialogOpen = false;
            openUpdateStudentAssignmentDialog(
                    this.proposedLevelIcon,
                    false,
                    this.showDialogWarning);
        }
    }

    @Override
    public void onHeadsproutAssignmentSelected(EpisodeIconBean proposedLevelIcon) {
        // Recomputed on every selection from the student's completed activity count.
        showDialogWarning = getSelectedStudent().headsproutAssignmentBean.completedActivityCount != 0;

        // Picking the episode that is already assigned only shows a Snackbar and changes nothing.
        if (proposedLevelIcon.id.equals(getSelectedStudent().headsproutAssignmentBean.currentEpisode.id)
                && getView() != null) {
            // If the user selects to reassign his assignment then there isn't anything to change
            // so we inform him of such and return
            Snackbar.make(getView(),
                    "No changes to be made",
                    Snackbar.LENGTH_LONG).show();
            return;
        }

        // Copies the picked episode into a LevelIconBean, which is the type saved in state and
        // handed to the inherited dialog.
        this.proposedLevelIcon = new LevelIconBean(proposedLevelIcon.id, proposedLevelIcon.episodeName
                , proposedLevelIcon.colorBg, proposedLevelIcon.colorBorder);

        openUpdateStudentAssignmentDialog(this.proposedLevelIcon, false, showDialogWarning);

        // The listener is attached after openUpdateStudentAssignmentDialog, which this code
        // expects to have set updateAssignmentDialog. On cancel, the adapter's mark moves back to
        // currentAssignmentIndex and the list scrolls there, undoing the tap.
        updateAssignmentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                /** If there is a view attached to the fragment repair it's episode list to the
                 * last used assignment */
                if (getView() != null && getView().findViewById(R.id.episode_list) != null) {
                    ((HeadsproutEpisodeAssignmentAdapter) episodeList.getAdapter()).updateEpisodePosition(currentAssignmentIndex);
                    if (currentAssignmentIndex != -1) {
                        episodeList.getLayoutManager()
                                .smoothScrollToPosition(episodeList, null, currentAssignmentIndex);
                    }
                }
            }
        });
    }

    /** Determines if the current product name needs to be updated */
    private void checkListPositionAndUpdateProductHeader(RecyclerView episodeList) {
        // The first fully visible item decides which product the list shows. Positions below the
        // first product's episode count map to product 0 and all others map to product 1. With 10
        // episodes in the first product, position 9 maps to product 0 and position 10 to product
        // 1. A result of -1, when no item is fully visible, maps to product 0.
        int currentPosition = ((LinearLayoutManager) episodeList.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        String newProductName;
        String newProductId;

        if (currentPosition >= getSelectedStudent().headsproutAssignmentBean.productList.get(0).episodeList.size()) {
            newProductId = getSelectedStudent().headsproutAssignmentBean.productList.get(1).product;
            newProductName = getSelectedStudent().headsproutAssignmentBean.productList.get(1).description;
        } else {
            newProductId = getSelectedStudent().headsproutAssignmentBean.productList.get(0).product;
            newProductName = getSelectedStudent().headsproutAssignmentBean.productList.get(0).description;
        }

        // The header is rewritten only when the product id changes. The text is hidden and
        // replaced, then TeacherModeUtils.doRevealAnimation runs on it after a 100 ms delay.
        if (!currentEpisodeProduct.equals(newProductId)) {
            currentEpisodeProduct = newProductId;
            currentEpisodeProductName = newProductName;

            if (getView() != null) {
                final TextView productName = (TextView) getView().findViewById(R.id.assignment_product_name);
                productName.setVisibility(View.INVISIBLE);
                productName.setText(currentEpisodeProductName);
                productName.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TeacherModeUtils.doRevealAnimation(productName, 300);
                    }
                }, 100);
            }
        }
    }

    @Override
    public void toggleAssignmentSelectionUI(boolean isTurnedOn) {
        ((HeadsproutEpisodeAssignmentAdapter) episodeList.getAdapter()).setAssignmentOn(isTurnedOn);
        episodeList.setLayoutFrozen(!isTurnedOn);
        getSelectedStudent().headsproutAssignmentBean.currentEpisode.isTurnedOn = isTurnedOn;
        getSelectedStudent().headsproutEpisode.isTurnedOn = isTurnedOn;
    }

    @Override
    public void updateStudentBean(Object studentBean) {
        // The cast requires a HeadsproutAssignmentBean, the class that getAssignmentBeanClass
        // reports.
        HeadsproutAssignmentBean headsproutAssignmentBean = (HeadsproutAssignmentBean) studentBean;
        this.getSelectedStudent().headsproutEpisode = headsproutAssignmentBean.currentEpisode;
    }

    @Override
    public String[] getAssignmentParams(String proposedLevelIconId) {
        // Values are in the same order as the _TOKEN_ placeholders in getUpdateAssignmentURL: the
        // episode id first, then the student id.
        return new String[] {proposedLevelIconId, getSelectedStudent().studentId};
    }

    @Override
    public Class getAssignmentBeanClass() {
        return HeadsproutAssignmentBean.class;
    }

    /** Displays the select placement test dialog */
    private void openPlacementTestDialog(boolean didStudentMakeProgress) {
        // Two-pane layouts use the regular alert theme; single-pane layouts use the full-screen
        // one.
        int alertTheme = isTwoPane() ?
                R.style.AlertDialogTheme : R.style.FullscreenAlertDialogTheme;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), alertTheme);
        String dialogTitle = null;
        String dialogMessage = "Assign the Headsprout placement test to " + getSelectedStudent().displayName + "?";
        // When the student has made progress, the question moves into the title and the message
        // becomes the confirm string resource. Otherwise there is no title.
        if (didStudentMakeProgress) {
            dialogTitle = dialogMessage;
            dialogMessage = getActivity().getResources().getString(R.string.teacher_class_chart_assignment_dialog_confirm_message);
        }
        builder.setTitle(dialogTitle);
        builder.setMessage(dialogMessage);
        // Assigning logs an analytics event labelled with the product, "headsprout placement", and
        // sends the placement test id through the inherited updateStudentAssignment.
        builder.setPositiveButton("assign", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                wasPlacementTestDialog = false;
                AnalyticsTracker.trackEvent("teacher_mode", "update_assignment", getProduct() + " placement");
                updateStudentAssignment(getSelectedStudent().headsproutAssignmentBean.placementTest.id);
            }
        });
        builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                wasPlacementTestDialog = false;
                dialog.cancel();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                wasPlacementTestDialog = false;
            }
        });
        updateAssignmentDialog = builder.create();
        updateAssignmentDialog.show();
        // Set after show() so onSaveInstanceState records that this dialog is open. Both buttons
        // and a cancel clear it.
        wasPlacementTestDialog = true;
    }

    @Override
    public String buildActionBarTitle() {
        return "Headsprout Assignment";
    }

    @Override
    public String getProduct() {
        return "headsprout";
    }

    @Override
    public String getToggleOffURL() {
        // Each _TOKEN_ marks a value placed into the path. The toggle URLs take a single one,
        // after student_id.
        return "/main/TeacherMobileRequestService/action/headsprout_assignment_off/student_id/_TOKEN_";
    }

    @Override
    public String getToggleOnURL() {
        return "/main/TeacherMobileRequestService/action/headsprout_assignment_on/student_id/_TOKEN_";
    }

    @Override
    public String getUpdateAssignmentURL() {
        return "/main/TeacherMobileRequestService/action/assign_headsprout_episode/episode_id/_TOKEN_/student_id/_TOKEN_";
    }
}
