/*
 * Shows one student's details in teacher mode and turns each tap into a follow-up screen or a
 * server request. The details are screen name, full name, password display, seat icon, teachers,
 * groups, stars, assignment settings and running records. The student bean comes from the
 * arguments or the saved state, then is swapped for the matching instance in the activity's shared
 * TeacherModeStateBean before any view is filled. Requests go through WebUtils.makeRequest with a
 * TeacherModeUtils runnable that is handed this fragment, and the public methods below take the
 * bean types those requests ask for. Follow-up screens go into fragment_temp in two-pane mode or
 * fragment_placeholder otherwise. A layout-change listener plays reveal animations, chosen by
 * saved flags and by pending-action keys.
 */
package com.telsarex.onyourown.teacher.classchart;

import android.animation.Animator;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.analytics.AnalyticsTracker;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.CustomButtonView;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.application.KazApplication;
import com.telsarex.onyourown.student.login.classchart.LoginClassChartAdapter;
import com.telsarex.onyourown.student.login.classchart.LoginPasswordDialogFragment;
import com.telsarex.onyourown.teacher.LevelIconBean;
import com.telsarex.onyourown.teacher.TeacherModeStateBean;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.beans.AddStudentResponseBean;
import com.telsarex.onyourown.teacher.classchart.beans.CompletedRunningRecordListBean;
import com.telsarex.onyourown.teacher.classchart.beans.EpisodeIconBean;
import com.telsarex.onyourown.teacher.classchart.beans.HeadsproutAssignmentBean;
import com.telsarex.onyourown.teacher.classchart.beans.ReadingAssignmentBean;
import com.telsarex.onyourown.teacher.classchart.beans.ReadingLevelIconBean;
import com.telsarex.onyourown.teacher.classchart.beans.ScienceActionOptionBean;
import com.telsarex.onyourown.teacher.classchart.beans.ScienceAssignmentBean;
import com.telsarex.onyourown.teacher.classchart.beans.SharedTeacherBean;
import com.telsarex.onyourown.teacher.classchart.beans.StudentGroupBean;
import com.telsarex.onyourown.teacher.classchart.beans.TeacherClassChartStudentBean;
import com.telsarex.onyourown.teacher.classchart.beans.TeacherMessageListBean;
import com.telsarex.onyourown.teacher.runningrecord.RunningRecordPassageListBean;
import com.telsarex.onyourown.teacher.runningrecord.RunningRecordPassageSelectionFragment;
import com.telsarex.onyourown.teacher.runningrecord.TeacherRunningRecordStateBean;

import java.text.NumberFormat;

/**
 * Implements AnalyticsTrackable, and fires a remove-student event through AnalyticsTracker in
 * removeStudentFromRoster.
 */
public class StudentInfoFragment extends LazBaseFragment implements AnalyticsTrackable {
    /**
     * Read from the "isTwoPane" argument and passed on to every child screen. It picks the
     * container a child screen replaces, and the entrance animations only run when it is true.
     */
    private boolean mIsTwoPane;
    /**
     * Set once either entrance animation has run and saved in onSaveInstanceState, so later layout
     * passes and a recreated fragment don't play it again.
     */
    private boolean hasAnimated;
    /**
     * Chooses a circular reveal of the whole view over the field-by-field reveal. It is cleared
     * after the first animation, and the change password screen is always given false.
     */
    private boolean doFullAnimation;

    /**
     * Set in onPause when the remove dialog is showing and saved with the instance. onResume
     * clears it and opens a new dialog.
     */
    private boolean wasRemoveStudentDialogOpen;
    /**
     * The last dialog built by openRemoveStudentDialog, or null if none has been opened yet.
     * onPause reads it to see whether the dialog is on screen.
     */
    private AlertDialog removeStudentDialog;
    
    /**
     * The student shown on this screen. updateStudentBean may replace it with the shared-state
     * instance, and openUpdateAssignmentScreen writes fetched assignment beans into it before
     * opening a child screen.
     */
    private TeacherClassChartStudentBean selectedStudent;
    
    /**
     * Kept as fields because the award click listener hands this text view to
     * TeacherModeUtils.award50Stars together with the student.
     */
    private TextView starCountText;
    private Button awardStarsButton;

    /**
     * On a fresh start onCreate reads the keys "selectedStudent" (a parcelable), "isTwoPane" and
     * "doFullAnimation" from these arguments. getArguments() is used without a null check, so
     * callers must pass a bundle.
     */
    public static StudentInfoFragment newInstance(Bundle args) {
        StudentInfoFragment fragment = new StudentInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the arguments, so the animation flags and the student
        // bean come back as they were when the fragment was torn down.
        if (savedInstanceState != null) {
            mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
            doFullAnimation = savedInstanceState.getBoolean("doFullAnimation");
            hasAnimated = savedInstanceState.getBoolean("hasAnimated");
            
            wasRemoveStudentDialogOpen = savedInstanceState.getBoolean("wasRemoveStudentDialogOpen");
            
            selectedStudent = savedInstanceState.getParcelable("selectedStudent");
        } else {
            // Only on a fresh start, the assignment pending-action key is cleared. That is the key
            // the layout listener reads as an assignment type, so a value left from before this
            // fragment existed is not acted on.
            clearPendingAction("pending_action_animate_assignment");
            
            selectedStudent = getArguments().getParcelable("selectedStudent");
            
            mIsTwoPane = getArguments().getBoolean("isTwoPane");
            doFullAnimation = getArguments().getBoolean("doFullAnimation");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The wide layout is inflated in both one-pane and two-pane mode. Only container choice
        // and animations differ between the modes.
        View v = inflater.inflate(R.layout.fragment_student_info_wide, container, false);
        
        starCountText = (TextView) v.findViewById(R.id.star_count_text);
        awardStarsButton = (Button) v.findViewById(R.id.give_stars_button);
        
        // This listener is replaced in makeStudentReadOnly, which runs later in this method when
        // the teacher does not own the student.
        RelativeLayout changePasswordLayout = (RelativeLayout) v.findViewById(R.id.change_password_layout);
        changePasswordLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openUpdatePasswordScreen();
            }
        });
        
        // Must run before updateStudentInfoDisplay and before the ownership check below, so both
        // read the shared-state instance rather than the parceled copy.
        updateStudentBean();
        updateStudentInfoDisplay(v);
        
        // Runs on every layout pass of the root view. Only the full-animation branch removes it,
        // so the other branches can fire again on later passes, for example when a pending action
        // has been set.
        v.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Below API 21 the method returns before any pending action is read, so none is
                // consumed there. ViewAnimationUtils.createCircularReveal needs API 21.
                if (Build.VERSION.SDK_INT < 21) {
                    return;
                }

                // Read and cleared on every pass before the branches are tested, so a pending
                // assignment animation is used up even when an earlier branch wins. The password
                // and groups keys sit inside else-if conditions and are only read when every
                // earlier branch is skipped.
                final String animateAssignment = getAndClearPendingActionString("pending_action_animate_assignment", null);

                // Only one branch runs per pass, in this order: full circular reveal,
                // field-by-field reveal, password, assignment, student groups. The first two need
                // two-pane mode and run at most once.
                if (mIsTwoPane && doFullAnimation && !hasAnimated) {
                    // Don't get more than this one call
                    v.removeOnLayoutChangeListener(this);
                    
                    // get the center for the clipping circle
                    int cx = v.getWidth() / 2;
                    // The circle's center is horizontally centered and one seventh of the height
                    // down from the top.
                    int cy = v.getHeight() / 7;
                    
                    // get the final radius for the clipping circle
                    int width = v.getWidth();
                    int height = v.getHeight();
                    // Half the larger side plus the larger distance from the center to the far
                    // edges. For an 800 by 1400 view: cx is 400 and cy is 200, so 1400/2 +
                    // max(400, 1200) gives 1900. That exceeds the 1265 distance to the farthest
                    // corner, so the circle covers the whole view.
                    int finalRadius = Math.max(width, height) / 2 + Math.max(width - cx, height - cy);
                    
                    // create the animator for this view (the start radius is zero)
                    Animator anim = ViewAnimationUtils.createCircularReveal(v, cx, cy, 0, finalRadius);
                    // The reveal grows from radius 0 to finalRadius over 600 ms.
                    anim.setDuration(600);
                    
                    // start the animation
                    anim.start();
                    
                    // Both flags change so the reveal is one-shot and, through saved state, not
                    // repeated after recreation.
                    hasAnimated = true;
                    doFullAnimation = false;
                } else if (mIsTwoPane && !hasAnimated) {
                    v.findViewById(R.id.student_username).setVisibility(View.INVISIBLE);
                    v.findViewById(R.id.student_full_name).setVisibility(View.INVISIBLE);
                    v.findViewById(2131428017).setVisibility(View.INVISIBLE);
                    v.findViewById(R.id.seat_icon).setVisibility(View.INVISIBLE);
                    v.findViewById(R.id.star_count_text).setVisibility(View.INVISIBLE);
                    v.findViewById(2131428139).setVisibility(View.INVISIBLE);
                    v.findViewById(2131427814).setVisibility(View.INVISIBLE);
                    
                    TeacherModeUtils.doRevealAnimation(v.findViewById(R.id.student_username), 500);
                    TeacherModeUtils.doRevealAnimation(v.findViewById(R.id.student_full_name), 300);
                    TeacherModeUtils.doRevealAnimation(v.findViewById(2131428017), 300);
                    TeacherModeUtils.doRevealAnimation(v.findViewById(R.id.seat_icon), 300);
                    // These three text views are revealed without first being set invisible here.
                    TeacherModeUtils.doRevealAnimation(v.findViewById(R.id.classlist_teacher_text), 300);
                    TeacherModeUtils.doRevealAnimation(v.findViewById(R.id.classlist_shared_text), 300);
                    TeacherModeUtils.doRevealAnimation(v.findViewById(R.id.classlist_groups_text), 300);
                    TeacherModeUtils.doRevealAnimation(v.findViewById(R.id.star_count_text), 300);
                    TeacherModeUtils.doRevealAnimation(v.findViewById(2131428139), 300);
                    TeacherModeUtils.doRevealAnimation(v.findViewById(2131427814), 300);
                    
                    hasAnimated = true;
                    doFullAnimation = false;
                } else if (getAndClearPendingAction("pending_action_animate_password")) {
                    v.findViewById(2131428017).setVisibility(View.INVISIBLE);
                    TeacherModeUtils.doRevealAnimation(v.findViewById(2131428017), 500);
                } else if (animateAssignment != null) {
                    // -1 marks "no match". Any value other than "reading" or "headsprout",
                    // including "science", leaves it at -1 and nothing is animated.
                    int idToAnimate = -1;
                    
                    if (animateAssignment.equals("reading")) {
                        // "reading" maps to 2131428139 and "headsprout" to 2131427814, the same
                        // ids the two-pane branch reveals.
                        idToAnimate = 2131428139;
                    } else if (animateAssignment.equals("headsprout")) {
                        idToAnimate = 2131427814;
                    }

                    if (idToAnimate != -1) {
                        v.findViewById(idToAnimate).setVisibility(View.INVISIBLE);
                        TeacherModeUtils.doRevealAnimation(v.findViewById(idToAnimate), 500);
                    }
                    
                } else if (getAndClearPendingAction("pending_action_animate_student_groups")) {
                    v.findViewById(R.id.classlist_groups_text).setVisibility(View.INVISIBLE);
                    TeacherModeUtils.doRevealAnimation(v.findViewById(R.id.classlist_groups_text), 500);
                }
            }
        });
        
        // make the student info read-only if it's shared with teacher
        if (!isStudentOwnedByTeacher()) {
            makeStudentReadOnly(v);
        }
        
        return v;
    }
    
    /**
     * Compares the student's homeroom teacher id with the signed-in teacher's id using equals.
     * homeroomTeacher and its id must be non-null, or this throws a NullPointerException.
     */
    private boolean isStudentOwnedByTeacher() {
        return selectedStudent.homeroomTeacher.id.equals(getTeacherModeBean().getTeacherInfoBean().id); 
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // The title is set only in one-pane mode. It is the student's displayName, and the last
        // argument is a fixed resource id passed as-is.
        if (!mIsTwoPane) {
            ((KazActivity) getActivity()).setActionBarTitle(buildActionBarTitle(), null, false, 2131427970);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // The flag is cleared before reopening, so each pause/resume cycle shows at most one new
        // dialog. The old dialog was dismissed in onPause.
        if (wasRemoveStudentDialogOpen) {
            wasRemoveStudentDialogOpen = false;
            openRemoveStudentDialog();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        // The showing dialog is dismissed on pause and the flag is set. onResume, or a recreated
        // fragment through saved state, then builds a fresh one.
        if (removeStudentDialog != null && removeStudentDialog.isShowing()) {
            wasRemoveStudentDialogOpen = true;
            removeStudentDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // These keys must match the ones read in onCreate's saved-state branch. Renaming one side
        // breaks restoring that value.
        outState.putBoolean("mIsTwoPane", mIsTwoPane);
        outState.putBoolean("hasAnimated", hasAnimated);
        outState.putBoolean("doFullAnimation", doFullAnimation);
        
        outState.putBoolean("wasRemoveStudentDialogOpen", wasRemoveStudentDialogOpen);
        
        outState.putParcelable("selectedStudent", selectedStudent);
    }

    /**
     * The action bar uses displayName, while the screen's username field shows screenName.
     */
    public String buildActionBarTitle() {
        return selectedStudent.displayName;
    }

    //-----------------------------------------------------------------------
    // Student info Setup, Click Listener Setups
    //-----------------------------------------------------------------------
    
    public void updateStudentInfoDisplay(View v) {
        // Fills every view from selectedStudent and wires the click listeners. onCreateView calls
        // it once with the freshly inflated root, so each lookup searches that root.
        TextView username = (TextView) v.findViewById(R.id.student_username);
        TextView fullName = (TextView) v.findViewById(R.id.student_full_name);
        TextView passwordText = (TextView) v.findViewById(R.id.password_text);
        TextView passwordIcons = (TextView) v.findViewById(R.id.password_icon_text);
        ImageView passwordIcon1 = (ImageView) v.findViewById(R.id.password_icon);
        ImageView passwordIcon2 = (ImageView) v.findViewById(R.id.password_icon_2);
        ImageView seatColorImage = (ImageView) v.findViewById(R.id.seat_color);
        ImageView seatIcon = (ImageView) v.findViewById(R.id.seat_icon);
        LinearLayout teacherListLayout = v.findViewById(R.id.classlist_teacher_layout);
        LinearLayout sharedListLayout = v.findViewById(R.id.classlist_shared_layout);
        LinearLayout groupListLayout = v.findViewById(R.id.classlist_groups_layout);
        TextView teacherListText = v.findViewById(R.id.classlist_teacher_text);
        TextView sharedListText = v.findViewById(R.id.classlist_shared_text);
        TextView groupListText = v.findViewById(R.id.classlist_groups_text);
        
        RelativeLayout readingAssignmentLayout = (RelativeLayout) v.findViewById(R.id.reading_assignment_layout);
        RelativeLayout headsproutAssignmentLayout = (RelativeLayout) v.findViewById(R.id.headsprout_assignment_layout);
        RelativeLayout scienceAssignmentLayout = (RelativeLayout) v.findViewById(R.id.science_assignment_layout);
        
        CustomButtonView readingLevelIcon = (CustomButtonView) v.findViewById(R.id.reading_level_icon);
        CustomButtonView headsproutEpisodeIcon = (CustomButtonView) v.findViewById(R.id.headsprout_episode_icon);
        
        TextView readingLevelText = (TextView) v.findViewById(R.id.reading_level_text);
        TextView headsproutEpisodeText = (TextView) v.findViewById(R.id.headsprout_assignment_name);
        TextView scienceText = (TextView) v.findViewById(R.id.science_assignment_name);
        
        RelativeLayout sendMsgLayout = (RelativeLayout) v.findViewById(R.id.send_calmmind_msg_layout);
        Button startRunningRecord = (Button) v.findViewById(R.id.start_running_record);
        CardView completedRunningRecord = (CardView) v.findViewById(R.id.completed_running_record_card);
        View completedRunningRecordLayout = v.findViewById(R.id.completed_running_record_layout);
        
        Button removeStudentButton = (Button) v.findViewById(R.id.remove_student_button);
        
        //Background layer for the password icons.
        VectorDrawableCompat activeDrawable = VectorDrawableCompat.create(KazApplication.getAppResources(), R.drawable.login_class_chart_password_button, null);
        
        //Set up username and full name.
        username.setText(selectedStudent.screenName);
        // When hasClassChartName is false, the full-name view keeps whatever text the layout gives
        // it.
        if (selectedStudent.hasClassChartName) {
            fullName.setText(selectedStudent.fullName);
        }

        //Set up password display Icon/Text.
        switch (selectedStudent.passwordOption) {
            // "text" shows the plain password text. "two" builds the second icon and falls through
            // to "one", which builds the first. Any other value hides the text and both icons and
            // shows the passwordIcons text view.
            case "text":
                passwordText.setVisibility(View.VISIBLE);
                passwordText.setText(selectedStudent.passwordText);
                passwordIcons.setVisibility(View.GONE);
                passwordIcon1.setVisibility(View.GONE);
                passwordIcon2.setVisibility(View.GONE);
                break;
            case "two":
                // The icon fields hold 1-based strings indexed into passwordIconIds, so "3"
                // selects index 2. A non-numeric value throws NumberFormatException. The same
                // activeDrawable instance is the bottom layer of both LayerDrawables.
                VectorDrawableCompat inactiveDrawable2 = VectorDrawableCompat.create(KazApplication.getAppResources(), LoginPasswordDialogFragment.passwordIconIds[Integer.parseInt(selectedStudent.passwordIcon2)-1], null);
                LayerDrawable ld2 = new LayerDrawable(new Drawable[]{activeDrawable, inactiveDrawable2});
                passwordIcon2.setImageDrawable(ld2);
                // falls through: a two-icon password also shows the first icon
            case "one":
                VectorDrawableCompat inactiveDrawable1 = VectorDrawableCompat.create(KazApplication.getAppResources(), LoginPasswordDialogFragment.passwordIconIds[Integer.parseInt(selectedStudent.passwordIcon1)-1], null);
                LayerDrawable ld1 = new LayerDrawable(new Drawable[]{activeDrawable, inactiveDrawable1});
                passwordIcon1.setImageDrawable(ld1);
                passwordText.setVisibility(View.GONE);
                passwordIcons.setVisibility(View.GONE);
                break;
            default:
                passwordText.setVisibility(View.GONE);
                passwordIcons.setVisibility(View.VISIBLE);
                passwordIcon1.setVisibility(View.GONE);
                passwordIcon2.setVisibility(View.GONE);
                break;
        }
        
        //Set up seat color icon.
        int classv = Integer.parseInt(selectedStudent.classChartIcon) - 1;
        // classChartIcon is 1-based, and the icons come as six shapes per color. For "14", classv
        // is 13, so the color index is 13 / 6 = 2 and the shape index is 13 % 6 = 1.
        int color_position = classv / 6;
        // The seat color is drawn as a plain oval in seatColorImage, and the shape goes in
        // seatIcon on top.
        final GradientDrawable cd = new GradientDrawable();
        cd.setShape(GradientDrawable.OVAL);
        cd.setColor(LoginClassChartAdapter.SEAT_COLORS[color_position]);
        final VectorDrawableCompat dd = VectorDrawableCompat.create(KazApplication.getAppResources(), LoginClassChartAdapter.SEAT_DRAWABLES[classv % 6], null);
        seatIcon.setImageDrawable(dd);
        seatColorImage.setImageDrawable(cd);
        
        //Set up teacher and shared teachers list.
        if (isStudentOwnedByTeacher()) {
            // An owned student hides the teacher row. A shared student shows the homeroom
            // teacher's name and hides the shared row, and that row stays hidden even when the
            // code below fills its text.
            teacherListLayout.setVisibility(View.GONE);
            v.findViewById(R.id.classlist_teacher_divider).setVisibility(View.GONE);
        } else {
            teacherListText.setText(selectedStudent.homeroomTeacher.displayName);
            sharedListLayout.findViewById(R.id.classlist_shared_layout).setVisibility(View.GONE);
            v.findViewById(R.id.classlist_shared_divider).setVisibility(View.GONE);
        }
        
        // INVISIBLE rather than GONE, so the groups divider still takes up its space in the
        // layout.
        v.findViewById(R.id.classlist_groups_divider).setVisibility(View.INVISIBLE);
        
        // Each name is appended after ", ", and substring(2) drops the leading separator. With
        // ["Ann", "Bo"] the string builds to ", Ann, Bo" and shows as "Ann, Bo".
        if (selectedStudent.sharedTeacherList.size() > 0) {
            String sharedString = "";
            for (SharedTeacherBean sharedTeacherBean : selectedStudent.sharedTeacherList) {
                sharedString = sharedString + ", " + sharedTeacherBean.displayName;
            }
            sharedListText.setText(sharedString.substring(2));
        } else {
            sharedListLayout.findViewById(R.id.classlist_shared_layout).setVisibility(View.GONE);
            v.findViewById(R.id.classlist_shared_divider).setVisibility(View.GONE);
        }
        
        groupListLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openStudentGroupScreen();
            }
        });
        
        // Group names are joined the same way, and an empty list shows "None". The row stays
        // clickable either way, so groups can be added.
        if (selectedStudent.studentGroupList.size() > 0) {
            String groupsString = "";
            for (StudentGroupBean studentGroupBean : selectedStudent.studentGroupList) {
                groupsString = groupsString + ", " + studentGroupBean.groupName;
            }
            groupListText.setText(groupsString.substring(2));
        } else {
            groupListText.setText("None");
        }
        
        //Set up the star count.
        starCountText.setText(NumberFormat.getIntegerInstance().format(selectedStudent.starsAvailable));
        // The listener gets the star text view so the count shown can change when stars are
        // awarded.
        awardStarsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TeacherModeUtils.award50Stars(StudentInfoFragment.this, starCountText, selectedStudent);
            }
        });
        
        //Setup if/can call/send student a message.
        if (selectedStudent.canSendTeacherMessage) {
            // The row only appears when canSendTeacherMessage is true. A tap first requests the
            // student's messages, and openSendTeacherMessageScreen takes the
            // TeacherMessageListBean that request asks for.
            sendMsgLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    getTeacherMessages();
                }
            });
        } else {
            sendMsgLayout.setVisibility(View.GONE);
        }

        //Setup Reading Level Image and Text.
        if (selectedStudent.canUpdateReadingLevel) {
            // Each assignment row follows the same pattern. It is hidden unless the student can be
            // updated, and a tap requests info by a type string. The strings "reading",
            // "headsprout" and "science" must match those handled in getStudentAssignmentInfo and
            // openUpdateAssignmentScreen.
            final ReadingLevelIconBean readingLevelBean = selectedStudent.readingLevel;
            
            readingAssignmentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    getStudentAssignmentInfo("reading");
                }
            });
            
            // When reading is on, a non-circular level icon is built from the level bean with
            // sizes 45 and 50, and the text is hidden. When off, the icon is hidden and the text
            // keeps its layout content.
            if (selectedStudent.readingLevel.isTurnedOn) {
                TeacherModeUtils.updateLevelIconView(readingLevelIcon, new LevelIconBean(readingLevelBean.id, readingLevelBean.levelName, readingLevelBean.colorBg, readingLevelBean.colorBorder), 45, 50);
                readingLevelIcon.makeCircle(false);
                readingLevelText.setVisibility(View.GONE);
            } else {
                readingLevelIcon.setVisibility(View.GONE);
            }
        } else {
            readingAssignmentLayout.setVisibility(View.GONE);
        }

        //Setup Headsprout Episode Image and Text.
        if (selectedStudent.canUpdateHeadsproutEpisode) {
            final EpisodeIconBean episodeIconBean = selectedStudent.headsproutEpisode;
            
            headsproutAssignmentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    getStudentAssignmentInfo("headsprout");
                }
            });
            
            // The "hsepa" product shows the assignment name as text with no icon. Any other
            // product that is turned on gets a circular icon. When turned off, only the icon is
            // hidden.
            if (selectedStudent.headsproutEpisode.isTurnedOn && selectedStudent.headsproutEpisode.product.equals("hsepa")) {
                headsproutEpisodeText.setText(selectedStudent.headsproutEpisode.assignmentName);
                headsproutEpisodeIcon.setVisibility(View.GONE);
            } else if (selectedStudent.headsproutEpisode.isTurnedOn && !selectedStudent.headsproutEpisode.product.equals("hsepa")) {
                // Appending "" turns episodeName into the String that LevelIconBean takes as its
                // label.
                TeacherModeUtils.updateLevelIconView(headsproutEpisodeIcon, new LevelIconBean(episodeIconBean.id, episodeIconBean.episodeName+"", episodeIconBean.colorBg, episodeIconBean.colorBorder), 45, 45);
                headsproutEpisodeIcon.makeCircle(true);
                headsproutEpisodeText.setVisibility(View.GONE);
            } else {
                headsproutEpisodeIcon.setVisibility(View.GONE);
            }
        } else {
            headsproutAssignmentLayout.setVisibility(View.GONE);
        }
        
        //Setup Science Icon and Text.
        if (selectedStudent.canUpdateScienceAssignment) {
            final ScienceActionOptionBean scienceActionOptionBean = selectedStudent.scienceActionOption;
            
            scienceAssignmentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    getStudentAssignmentInfo("science");
                }
            });

            // isUnassigned is tested first, so an unassigned assignment shows an empty name even
            // if isTurnedOn is true. One that is assigned but off shows "OFF".
            if (selectedStudent.scienceActionOption.isUnassigned) {
                scienceText.setText("");
            } else if (selectedStudent.scienceActionOption.isTurnedOn) {
                scienceText.setText(selectedStudent.scienceActionOption.assignmentName);
            } else {
                scienceText.setText("OFF");
            }
        } else {
            scienceAssignmentLayout.setVisibility(View.GONE);
        }
        
        // The divider above the assignment rows is hidden only when all three rows are hidden.
        if (!selectedStudent.canUpdateReadingLevel && !selectedStudent.canUpdateHeadsproutEpisode && !selectedStudent.canUpdateScienceAssignment) {
            v.findViewById(R.id.student_info_assignments_divider).setVisibility(View.GONE);
        }
        
        //Setup Running Record Button.
        if (selectedStudent.canStartRunningRecord) {
            // Each tap installs a new TeacherRunningRecordStateBean holding this student.
            // startRunningRecordPassageSelection later stores the passage list in that bean, so it
            // must exist before the request is made.
            startRunningRecord.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View V) {
                    getTeacherModeBean().setRunningRecordStateBean(new TeacherRunningRecordStateBean());
                    getTeacherModeBean().getRunningRecordStateBean().setSelectedStudent(selectedStudent);
                    
                    WebUtils.makeRequest(RunningRecordPassageListBean.class, StudentInfoFragment.this, "/main/TeacherMobileRequestService/action/get_running_record_list/student_id/_TOKEN_", true, false, "Updating Running Record Info", new TeacherModeUtils.RunningRecordInfoRunnable(StudentInfoFragment.this), selectedStudent.studentId);
                }
            });
        } else {
            startRunningRecord.setVisibility(View.GONE);
        }
        
        //Setup Completed Assessments Card.
        if (selectedStudent.canReviewRunningRecord) {
            // The click goes on the inner layout, while the card around it is what gets hidden
            // when reviewing is not allowed.
            completedRunningRecordLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    getCompletedAssessmentList();
                }
            });
        } else {
            completedRunningRecord.setVisibility(View.GONE);
        }

        //Other Buttons.
        removeStudentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remove is wired for every student, owned or shared. The analytics label in
                // removeStudentFromRoster tells the two apart.
                openRemoveStudentDialog();
            }
        });
    }
    
    //-----------------------------------------------------------------------
    // Button Actions/Open new screen methods
    //-----------------------------------------------------------------------
    
    private void openUpdatePasswordScreen() {
        Fragment frag;

        // doFullAnimation is always false for the password screen. As with the other child
        // screens, the tag doubles as the back stack name.
        Bundle args = new Bundle();
        args.putParcelable("selectedStudent", selectedStudent);
        args.putBoolean("isTwoPane", mIsTwoPane);
        args.putBoolean("doFullAnimation", false);
        
        frag = ChangePasswordFragment.newInstance(args);
        
        if (mIsTwoPane) {
            getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.fragment_temp, frag, "change_password")
                    .addToBackStack("change_password")
                    .commit();
        } else {
            getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.fragment_placeholder, frag, "change_password")
                    .addToBackStack("change_password")
                    .commit();
        }
    }
    
    /**
     * Called with the bean fetched for assignmentType. object must be the matching bean class, or
     * the cast throws ClassCastException. The bean is stored on selectedStudent before the child
     * is created, so the child receives a student that already carries it.
     */
    public void openUpdateAssignmentScreen(String assignmentType, Object object) {
        Fragment frag = null;
        String tag = null;
        
        if (assignmentType.equals("reading")) {
            selectedStudent.readingAssignmentBean = (ReadingAssignmentBean) object;
            frag = StudentReadingAssignmentFragment.newInstance(selectedStudent, mIsTwoPane);
            tag = "student_assignment_reading";
        } else if (assignmentType.equals("headsprout")) {
            selectedStudent.headsproutAssignmentBean = (HeadsproutAssignmentBean) object;
            frag = StudentHeadsproutAssignmentFragment.newInstance(selectedStudent, mIsTwoPane);
            tag = "student_assignment_headsprout";
        } else if (assignmentType.equals("science")) {
            selectedStudent.scienceAssignmentBean = (ScienceAssignmentBean) object;
            frag = StudentScienceAssignmentFragment.newInstance(selectedStudent, mIsTwoPane);
            tag = "student_assignment_science";
        }
        
        if (mIsTwoPane) {
            getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.fragment_temp, frag, tag)
                    .addToBackStack(tag)
                    .commit();
        } else {
            getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.fragment_placeholder, frag, tag)
                    .addToBackStack(tag)
                    .commit();
        }
    }
    
    /**
     * Maps the type to the bean class and endpoint for WebUtils.makeRequest, and passes studentId
     * as the final argument alongside the URL's _TOKEN_ part. UpdateStudentAssignmentRunnable is
     * given this fragment and the same type string.
     */
    public  void getStudentAssignmentInfo(String assignmentType) {
        Class<? extends Object> dataClass = null;
        String endPointURL = "";
        String message = "";
        
        if (assignmentType.equals("reading")) {
            dataClass = ReadingAssignmentBean.class;
            endPointURL = "/main/TeacherMobileRequestService/action/get_student_self_pace_assignment_info/student_id/_TOKEN_";
        } else if (assignmentType.equals("headsprout")) {
            dataClass = HeadsproutAssignmentBean.class;
            endPointURL = "/main/TeacherMobileRequestService/action/get_student_headsprout_assignment_info/student_id/_TOKEN_";
        } else if (assignmentType.equals("science")) {
            dataClass = ScienceAssignmentBean.class;
            endPointURL = "/main/TeacherMobileRequestService/action/get_student_science_assignment_info/student_id/_TOKEN_";
        }

        WebUtils.makeRequest(dataClass, this, endPointURL, true, false, message, new TeacherModeUtils.UpdateStudentAssignmentRunnable(this, assignmentType), selectedStudent.studentId);
    }
    
    //-----------------------------------------------------------------------
    // Benchmark/Running Records Setup and click methods
    //-----------------------------------------------------------------------
    
    public void startRunningRecordPassageSelection(RunningRecordPassageListBean passageListBean) {
        // Relies on the running record state bean installed by the running record click listener.
        // It is used here without a null check.
        getTeacherModeBean().getRunningRecordStateBean().setPassageListBean(passageListBean);
        
        Bundle args = new Bundle();
        args.putBoolean("isTwoPane", mIsTwoPane);
        // The passage selection screen starts from the student's current reading level name.
        args.putString("startingReadingLevel", selectedStudent.readingLevel.levelName);
        
        RunningRecordPassageSelectionFragment selectPassageFragment = RunningRecordPassageSelectionFragment.newInstance(args);
        selectPassageFragment.setBackStackStateForNextPop("rr_passage_select");
        
        // Unlike the other child screens, two-pane mode goes through the parent fragment's manager
        // into fragment_placeholder. Passage selection therefore replaces the parent's content
        // rather than this inner pane.
        if (mIsTwoPane) {
            getParentFragment().getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.fragment_placeholder, selectPassageFragment, "rr_passage_select")
                    .addToBackStack("rr_passage_select")
                    .commit();
        } else {
            getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.fragment_placeholder, selectPassageFragment, "rr_passage_select")
                    .addToBackStack("rr_passage_select")
                    .commit();
        }
    }
    
    private void getCompletedAssessmentList() {
        // The response is parsed as a CompletedRunningRecordListBean, the type that
        // openCompletedAssessmentScreen takes.
        WebUtils.makeRequest(CompletedRunningRecordListBean.class, this, "/main/teacherMobileRequestService/action/get_student_benchmark_assessment_list/student_id/_TOKEN_", true, false, "", new TeacherModeUtils.CompletedRunningRecordListRunnable(this), selectedStudent.studentId);
    }
    
    public void openCompletedAssessmentScreen(CompletedRunningRecordListBean completedRunningRecordListBean) {
        // Passes the student, the pane mode and the fetched list to CompletedAssessmentsFragment
        // through its arguments bundle.
        Fragment frag;

        Bundle args = new Bundle();
        args.putParcelable("selectedStudent", selectedStudent);
        args.putBoolean("isTwoPane", mIsTwoPane);
        args.putParcelable("completedRunningRecordListBean", completedRunningRecordListBean);
        
        frag = CompletedAssessmentsFragment.newInstance(args);

        if (mIsTwoPane) {
            getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.fragment_temp, frag, "completed_assessments")
                    .addToBackStack("completed_assessments")
                    .commit();
        } else {
            getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.fragment_placeholder, frag, "completed_assessments")
                    .addToBackStack("completed_assessments")
                    .commit();
        }
    }
    
    //-----------------------------------------------------------------------
    // TeacherModeStateBean methods
    //-----------------------------------------------------------------------
    private TeacherModeStateBean getTeacherModeBean() {
        // Casts the hosting activity to KazActivity, so this only works while the fragment is
        // attached to one.
        return ((KazActivity) getActivity()).getTeacherModeStateBean();
    }
    
    private void updateStudentBean() {
        TeacherModeStateBean bean = getTeacherModeBean();
        
        // indexOf finds the student through TeacherClassChartStudentBean's equals. When found, the
        // shared-list instance replaces the parceled copy, so changes made through the state bean
        // appear here. When not found (-1), the copy is kept.
        int indexOfStudent = bean.getTeacherInfoBean().students.indexOf(selectedStudent);
        
        if (indexOfStudent != -1) {
            selectedStudent = bean.getTeacherInfoBean().students.get(indexOfStudent);
        }
    }
    
    //-----------------------------------------------------------------------
    // Student Groups Methods
    //-----------------------------------------------------------------------
    private void openStudentGroupScreen() {
        Fragment frag;

        // The group screen gets the student and the pane mode. Any group change it makes is not
        // pushed back into this view's text.
        Bundle args = new Bundle();
        args.putParcelable("selectedStudent", selectedStudent);
        args.putBoolean("isTwoPane", mIsTwoPane);
        
        frag = StudentGroupFragment.newInstance(args);
        
        if (mIsTwoPane) {
            getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.fragment_temp, frag, "student_group")
                    .addToBackStack("student_group")
                    .commit();
        } else {
            getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.fragment_placeholder, frag, "student_group")
                    .addToBackStack("student_group")
                    .commit();
        }
    }
    
    //-----------------------------------------------------------------------
    // Teacher Message Methods
    //-----------------------------------------------------------------------
    
    //Requests all of the teacher's messages for this student.
    private void getTeacherMessages() {
        // ReadTeacherMessagesRunnable is handed this fragment and is where the request's result
        // goes.
        WebUtils.makeRequest(TeacherMessageListBean.class, this, "/main/teacherMobileRequestService/action/get_messages_for_student/student_id/_TOKEN_", true, false, "", new TeacherModeUtils.ReadTeacherMessagesRunnable(this), selectedStudent.studentId);
    }
    
    public void openSendTeacherMessageScreen(TeacherMessageListBean teacherMessageListBean) {
        Fragment frag;

        // The fetched message list travels to SendTeacherMessageFragment inside its arguments,
        // together with the student and the pane mode.
        Bundle args = new Bundle();
        args.putParcelable("selectedStudent", selectedStudent);
        args.putBoolean("isTwoPane", mIsTwoPane);
        args.putParcelable("teacherMessageListBean", teacherMessageListBean);
        
        frag = SendTeacherMessageFragment.newInstance(args);

        if (mIsTwoPane) {
            getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.fragment_temp, frag, "send_teacher_message")
                    .addToBackStack("student_group")
                    .commit();
        } else {
            getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.fragment_placeholder, frag, "send_teacher_message")
                    .addToBackStack("student_group")
                    .commit();
        }
    }
    
    //-----------------------------------------------------------------------
    // Remove My Student read only Methods
    //-----------------------------------------------------------------------
    
    private void makeStudentReadOnly(View view) {
        // Disable clicks on student info
        view.findViewById(R.id.student_info_container).setOnClickListener(null);
        
        // Disable Change Password but give a message
        RelativeLayout changePasswordLayout = (RelativeLayout) view.findViewById(R.id.change_password_layout);
        // Replaces the listener that opens the password screen, so a tap only shows a toast. This
        // works because the method runs after onCreateView set the original listener.
        changePasswordLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(), "Only the homeroom teacher can change this student's password", Toast.LENGTH_LONG).show();
            }
        });
        
        // Gray out the change password (arrow) icon
        ImageView cpIcon = (ImageView) view.findViewById(R.id.change_password_icon);

        // mutate() gives this drawable its own state, so the gray filter doesn't tint other views
        // that use the same icon resource.
        Drawable nextIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_action_navigate_next).mutate();
        nextIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_gray), PorterDuff.Mode.SRC_ATOP);
        cpIcon.setImageDrawable(nextIcon);
        
        // No stars
        view.findViewById(2131428188).setOnClickListener(null);
    }
    
    private void openRemoveStudentDialog() {
        // Builds a new dialog on every call, including the reopen from onResume, and stores it for
        // onPause to check.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
        dialog.setTitle("Remove " + selectedStudent.screenName + " from your roster?");
        dialog.setMessage("Removing a student removes them from your class list.  Students can be re-added and created from the class list view using the add student button.");
        
        dialog.setPositiveButton("remove", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The remove button only starts the request. The roster changes later, in
                // removeStudentSuccess.
                removeStudentFromRoster();
            }
        });
        
        dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        
        removeStudentDialog = dialog.create();
        removeStudentDialog.show();
    }
    
    private void removeStudentFromRoster() {
        // The owned/shared label is computed before the request, while selectedStudent still holds
        // the homeroom teacher.
        AnalyticsTracker.trackEvent("teacher_mode", "remove_student", isStudentOwnedByTeacher() ? "owned" : "shared");
        
        // The delete response is parsed as an AddStudentResponseBean and handled by
        // AddStudentRunnable. removeStudentSuccess takes that same bean type.
        WebUtils.makeRequest(AddStudentResponseBean.class, this, "/main/TeacherMobileRequestService/action/delete_student/student_id/_TOKEN_", true, false, "Removing student from roster", new TeacherModeUtils.AddStudentRunnable(this), selectedStudent.studentId);
    }
    
    public void removeStudentSuccess(AddStudentResponseBean dataBean) {
        // In two-pane mode the parent fragment must be a TeacherClassChartFragment. In one-pane
        // mode that fragment is looked up by the tag "teacher_class_chart", and a missing tag
        // gives null and then a NullPointerException.
        if (mIsTwoPane) {
            TeacherClassChartFragment frag = (TeacherClassChartFragment) getParentFragment();

            // Remove student in teacher mode state bean and notify adapter.
            frag.onStudentRemoved(dataBean);
        } else {
            TeacherClassChartFragment frag = (TeacherClassChartFragment) getFragmentManager().findFragmentByTag("teacher_class_chart");

            // Remove student in teacher mode state bean and notify adapter.
            frag.onStudentRemoved(dataBean);
        }
    }
}
