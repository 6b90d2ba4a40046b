/*
 * Static helpers for the teacher-mode screens: entering teacher mode, awarding stars, changing a
 * student's password, drawing level and assignment icons, and small parsing helpers. It also holds
 * a family of WebUtils.WebRunnable callbacks. A screen starts a request with WebUtils.makeRequest
 * and passes one of these callbacks, which later receives either run with the parsed response bean
 * or fail with an OyoException. Each callback holds its fragment or activity through a
 * WeakReference, acts only while that target still exists (most also require it to be added with a
 * view), and hands the bean to a method on the matching fragment type. Star and password updates
 * also write the returned student bean into the TeacherInfoBean kept on the activity's
 * TeacherModeStateBean, and errors a fragment does not handle itself go through
 * handleRunnableError.
 */
package com.telsarex.onyourown.teacher;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.telsarex.lazlibrary.analytics.AnalyticsTracker;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.ui.UIUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.CustomButtonView;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.activity.KazActivityInterfaceInitializer;
import com.telsarex.onyourown.core.beans.ProductLine;
import com.telsarex.onyourown.student.login.classchart.dialog.LoginPasswordDialogFragment;
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartFragment;
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean;
import com.telsarex.onyourown.teacher.classchart.addstudent.AddStudentResponseBean;
import com.telsarex.onyourown.teacher.classchart.beans.LevelIconBean;
import com.telsarex.onyourown.teacher.classchart.beans.SimpleResponseBean;
import com.telsarex.onyourown.teacher.classchart.beans.UpdateGuiConfigBean;
import com.telsarex.onyourown.teacher.runningrecord.assessment.RunningRecordAssessmentInfoBean;
import com.telsarex.onyourown.teacher.runningrecord.passageselection.RunningRecordPassageListBean;
import com.telsarex.onyourown.teacher.runningrecord.passageselection.RunningRecordPassageSelectionFragment;
import com.telsarex.onyourown.teacher.studentinfo.EspanolAccessFragment;
import com.telsarex.onyourown.teacher.studentinfo.StudentInfoFragment;
import com.telsarex.onyourown.teacher.studentinfo.ToggleStudentInfoBean;
import com.telsarex.onyourown.teacher.studentinfo.changepassword.ChangePasswordFragment;
import com.telsarex.onyourown.teacher.studentinfo.changepassword.PasswordIconAdapter;
import com.telsarex.onyourown.teacher.studentinfo.classroom.StudentClassroomDataListBean;
import com.telsarex.onyourown.teacher.studentinfo.classroom.StudentClassroomFragment;
import com.telsarex.onyourown.teacher.studentinfo.parentaccess.AddGuardianFragment;
import com.telsarex.onyourown.teacher.studentinfo.parentaccess.GuardianBean;
import com.telsarex.onyourown.teacher.studentinfo.parentaccess.GuardianInfoFragment;
import com.telsarex.onyourown.teacher.studentinfo.parentaccess.GuardianListBean;
import com.telsarex.onyourown.teacher.studentinfo.parentaccess.GuardianListFragment;
import com.telsarex.onyourown.teacher.studentinfo.readingroom.BookroomCollectionFilterFragment;
import com.telsarex.onyourown.teacher.studentinfo.readingroom.BookroomCollectionLanguageInfoListBean;
import com.telsarex.onyourown.teacher.studentinfo.readingroom.BookroomCollectionLanguageListBean;
import com.telsarex.onyourown.teacher.studentinfo.readingroom.ReadingRoomConfigFragment;
import com.telsarex.onyourown.teacher.studentinfo.readingroom.ReadingRoomConfigLaunchFragment;
import com.telsarex.onyourown.teacher.studentinfo.readingroom.UpdateBookroomCollectionConfigBean;
import com.telsarex.onyourown.teacher.studentinfo.runningrecords.CompletedAssessmentsFragment;
import com.telsarex.onyourown.teacher.studentinfo.runningrecords.CompletedRunningRecordBean;
import com.telsarex.onyourown.teacher.studentinfo.runningrecords.CompletedRunningRecordListBean;
import com.telsarex.onyourown.teacher.studentinfo.sendmessage.SendTeacherMessageFragment;
import com.telsarex.onyourown.teacher.studentinfo.sendmessage.TeacherMessageListBean;
import com.telsarex.onyourown.teacher.studentinfo.studentgroups.AddStudentGroupResponseBean;
import com.telsarex.onyourown.teacher.studentinfo.studentgroups.EditStudentGroupResponseBean;
import com.telsarex.onyourown.teacher.studentinfo.studentgroups.StudentGroupBean;
import com.telsarex.onyourown.teacher.studentinfo.studentgroups.StudentGroupFragment;
import com.telsarex.onyourown.teacher.studentinfo.studentincentives.StudentIncentivesFragment;
import com.telsarex.onyourown.teacher.studentinfo.studentincentives.StudentIncentivesListBean;
import com.telsarex.onyourown.teacher.studentinfo.studentportal.StudentInterfaceDataListBean;
import com.telsarex.onyourown.teacher.studentinfo.waltspellcheck.WaltSpellcheckAccessFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The class has no static fields. The only shared state its methods change is the
 * TeacherModeStateBean reached through a KazActivity.
 */
public class TeacherModeUtils {

    /**
     * Records the login for analytics and Firebase at once, then defers the screen change by 100
     * ms. The no-argument Handler binds to the calling thread's Looper, so this must be called
     * from a thread that has one, such as the main thread. loginType is passed unchanged to both
     * trackers.
     */
    public static void startTeacherMode(KazActivity activity, TeacherInfoBean teacherInfoBean,
                                        String loginType) {
        AnalyticsTracker.trackEvent("teacher_mode",
                "login_success", loginType);
        KazActivityInterfaceInitializer.doTeacherLoginFirebaseEvent(activity, loginType);

        // The delayed task looks up the fragment at R.id.content_main and uses it directly, so
        // that fragment must be present when the 100 ms have passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Fragment rootFragment = activity
                        .getSupportFragmentManager()
                        .findFragmentById(R.id.content_main);
                // The teacher info is stored on the activity's state bean before the transaction
                // is built, so it is already set when the new TeacherModeFragment (created with a
                // null argument) is committed.
                activity.getTeacherModeStateBean().setTeacherInfoBean(teacherInfoBean);
                // The same string is used as the tag and as the back-stack name. The replace is
                // recorded on the child back stack, so a back press or a pop by that name returns
                // to whatever root_fragment_holder showed before teacher mode.
                rootFragment
                        .getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.root_fragment_holder,
                                TeacherModeFragment.newInstance(null),
                                "teacher_mode_container").addToBackStack(
                        "teacher_mode_container").commit();
            }
        }, 100);
    }

    /**
     * Sends one award request for a fixed 50 stars. The array supplies one value per _TOKEN_
     * placeholder, in path order: the student id, then "50". The callback gets no follow-up
     * runnable and is marked as not coming from a running record, so the plain award-stars
     * analytics event is used. The fragment's activity must be a KazActivity because of the cast.
     */
    public static void award50Stars(Fragment fragment, TextView starCountTextView, TeacherClassChartStudentBean studentBean) {
        KazActivity activity = (KazActivity) fragment.getActivity();
        AwardStarsRunnable runnable = new AwardStarsRunnable(activity, starCountTextView, 50, null, false);
        WebUtils.makeRequest(TeacherClassChartStudentBean.class, fragment,
                "/main/TeacherMobileRequestService/action/award_stars/student_id/_TOKEN_/stars_to_award/_TOKEN_",
                true, false, "Awarding Stars", runnable, new String[]{studentBean.studentId, Integer.toString(50)});
    }

    /**
     * Sends the analytics event that matches the source, with the amount as a string, then swaps
     * the returned student bean into the shared student list. Example: 50 stars from the class
     * chart sends trackTeacherModeAwardStars("50"), and the same award from a running record sends
     * the running-record variant.
     */
    private static void updateStudentStarCount(KazActivity activity, TeacherClassChartStudentBean studentBean,
                                               int awardStarsAmount, boolean isRunningRecord) {
        if (isRunningRecord) {
            OyoUtils.trackTeacherModeAwardStarsRunningRecord(String.valueOf(awardStarsAmount));
        } else {
            OyoUtils.trackTeacherModeAwardStars(String.valueOf(awardStarsAmount));
        }

//    Replace the StudentBean for that student in the current TeacherInfoBean.
        TeacherModeStateBean currentTeacherModeStateBean = activity.getTeacherModeStateBean();
        // The match is by studentId and stops at the first hit. If no student matches, the list is
        // left as it was and nothing is appended. The returned bean replaces the old entry whole,
        // not only its star count.
        for (int i = 0; i < currentTeacherModeStateBean.getTeacherInfoBean().students.size(); i++) {
            if (currentTeacherModeStateBean.getTeacherInfoBean().students.get(i).studentId.equals(studentBean.studentId)) {
                currentTeacherModeStateBean.getTeacherInfoBean().students.set(i, studentBean);
                break;
            }
        }
    }

    /**
     * Shows the star label as pressed and enabled for 200 ms as visual feedback, then resets both
     * flags, writes the new total and reveals it over 300 ms. Both steps run on the view's queue,
     * so the label must stay attached for the delayed part to run.
     */
    private static void updateStudentStarCountView(final TextView starCountTextView, final int starsAvailable) {
        starCountTextView.setPressed(true);
        starCountTextView.setEnabled(true);
        starCountTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                starCountTextView.setPressed(false);
                starCountTextView.setEnabled(false);

//          Show the new star count with a reveal animation
                starCountTextView.setText(NumberFormat.getIntegerInstance().format(starsAvailable));
                // The label is hidden first. doRevealAnimation makes it visible again in its
                // posted task and grows the circle from the centre.
                starCountTextView.setVisibility(View.INVISIBLE);
                doRevealAnimation(starCountTextView, 300);
            }
        }, 200);
    }

    /**
     * Callback for an award-stars request. Its constructor is private, so only this class creates
     * it.
     */
    public static class AwardStarsRunnable implements WebUtils.WebRunnable {
        /**
         * The activity is held weakly so that a pending request does not keep it alive. The label
         * and the follow-up runnable below are ordinary references.
         */
        private WeakReference<KazActivity> activityReference;
        /**
         * May be null when the caller has no label to animate.
         */
        private TextView starCountTextView;
        /**
         * Only used for the analytics event; the new total shown comes from the response bean.
         */
        private int awardStarsAmount;
        /**
         * Optional action run after the state and label are updated; null skips it.
         */
        private Runnable runOnSuccess;
        /**
         * Selects the running-record analytics event instead of the plain one.
         */
        private boolean isFromRunningRecord;

        private AwardStarsRunnable(KazActivity activity, TextView starCountTextView, int awardStarsAmount,
                                   Runnable runOnSuccess, boolean isFromRunningRecord) {
            this.activityReference = new WeakReference<>(activity);
            this.starCountTextView = starCountTextView;
            this.awardStarsAmount = awardStarsAmount;
            this.runOnSuccess = runOnSuccess;
            this.isFromRunningRecord = isFromRunningRecord;
        }

        /**
         * On success the response must be a TeacherClassChartStudentBean. The order is shared
         * state first, then the label, then the follow-up runnable. If the activity has already
         * been collected, the response is dropped and nothing is updated.
         */
        @Override
        public void run(Object response) {
            final KazActivity activity = this.activityReference == null ? null : activityReference.get();

            if (activity != null) {
                TeacherClassChartStudentBean bean = (TeacherClassChartStudentBean) response;
                updateStudentStarCount(activity, bean, awardStarsAmount, isFromRunningRecord);
                if (starCountTextView != null) {
                    updateStudentStarCountView(starCountTextView, bean.starsAvailable);
                }
                if (runOnSuccess != null) {
                    runOnSuccess.run();
                }
            }
        }

        /**
         * Errors are reported only while the activity still exists; a null error is ignored.
         */
        @Override
        public void fail(OyoException error) {
            final KazActivity activity = this.activityReference == null ? null : activityReference.get();

            if (error != null && activity != null) {
                handleRunnableError(error);
            }
        }
    }

    /**
     * Builds and shows a confirmation dialog for a new student password and returns it.
     * passwordOption picks the layout: "text" shows the quoted text, "one" one icon, and "two" two
     * icons. The request is sent only when the positive button is tapped; the negative button only
     * dismisses.
     */
    public static Dialog openUpdateStudentPasswordDialog(Fragment fragment,
                                                         TeacherClassChartStudentBean teacherClassChartStudentBean,
                                                         String passwordOption, String passwordText,
                                                         int passwordIcon1, int passwordIcon2, boolean passwordVisible) {
        // Final copies of the parameters, captured by the positive-button listener.
        final Fragment fragmentRef = fragment;
        final TeacherClassChartStudentBean studentBean = teacherClassChartStudentBean;
        final String password = passwordOption;
        final String passwordPassword = passwordText;
        final int passwordIcon1Value = passwordIcon1;
        final int passwordIcon2Value = passwordIcon2;
        final boolean visible = passwordVisible;

        AlertDialog.Builder builder;
        // passwordVisible only picks the dialog theme here: true uses OyoTeacherThemeDialog, false
        // the MinWidth variant.
        if (visible) {
            builder = new AlertDialog.Builder(fragment.getActivity(), R.style.OyoTeacherThemeDialog);
        } else {
            builder = new AlertDialog.Builder(fragment.getActivity(), R.style.OyoTeacherThemeDialogMinWidth);
        }

        View dialogLayout = View.inflate(fragment.getActivity(), R.layout.teacher_class_chart_updatepassword_dialog, null);
        final TextView baseMessage = dialogLayout.findViewById(R.id.base_message);
        final TextView passwordTextView = dialogLayout.findViewById(R.id.text_password);
        final ImageView iconImage1 = dialogLayout.findViewById(R.id.icon_password1);
        final ImageView iconImage2 = dialogLayout.findViewById(R.id.icon_password2);
        final TextView baseQuestionMessage = dialogLayout.findViewById(R.id.base_message_question);
        // One bronze base drawable is created and used as the bottom layer under each icon shown
        // below.
        final VectorDrawableCompat bronze = VectorDrawableCompat.create(LazApplication.getAppResources(), R.drawable.password_base_bronze, null);

        // The possessive form depends on the last letter. A name ending in lowercase 's' gets only
        // an apostrophe, so "Jess" gives "Update Jess' password to", while "Kim" gives "Update
        // Kim's password to". The check is case-sensitive and needs a non-empty displayName, since
        // charAt(length - 1) is read.
        String baseMessageString = "Update " + teacherClassChartStudentBean.displayName;
        if (teacherClassChartStudentBean.displayName.charAt(teacherClassChartStudentBean.displayName.length() - 1) == 's') {
            baseMessageString += "' password to";
        } else {
            baseMessageString += "'s password to";
        }

        // The question text is re-anchored after whichever element shows the password: the text
        // view, or the last icon shown.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        switch (passwordOption) {
            // Text case: both icons are hidden and the quoted password is split across three
            // views. baseMessage ends with the opening quote, passwordTextView holds the text, and
            // baseQuestionMessage starts with the closing quote before its existing text. For
            // password maple it reads Update Kim's password to "maple" followed by the question.
            case "text":
                params.addRule(RelativeLayout.END_OF, R.id.text_password);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.text_password);
                baseQuestionMessage.setLayoutParams(params);
                iconImage1.setVisibility(View.GONE);
                iconImage2.setVisibility(View.GONE);
                String passwordQuestionText = "\"" + baseQuestionMessage.getText();
                String passwordMessage = baseMessageString + " \"";
                baseMessage.setText(passwordMessage);
                passwordTextView.setText(passwordText);
                baseQuestionMessage.setText(passwordQuestionText);
                break;
            // One-icon case: icon numbers are 1-based, so passwordIcon1 of 1 reads index 0 of
            // LoginPasswordDialogFragment.passwordIconIds. The icon is layered over the bronze
            // base, with the base at the bottom.
            case "one":
                params.addRule(RelativeLayout.END_OF, R.id.icon_password1);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.icon_password1);
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.icon_password1);
                baseQuestionMessage.setLayoutParams(params);
                passwordTextView.setVisibility(View.GONE);
                iconImage2.setVisibility(View.GONE);
                baseMessage.setText(baseMessageString);
                VectorDrawableCompat icon1 = VectorDrawableCompat.create(LazApplication.getAppResources(), LoginPasswordDialogFragment.passwordIconIds[passwordIcon1 - 1], null);
                LayerDrawable layeredIcon1 = new LayerDrawable(new Drawable[]{bronze, icon1});
                iconImage1.setImageDrawable(layeredIcon1);
                break;
            // Two-icon case: the same 1-based lookup runs for both numbers, and each icon gets its
            // own LayerDrawable over the bronze base. The question text follows icon_password2.
            case "two":
                params.addRule(RelativeLayout.END_OF, R.id.icon_password2);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.icon_password2);
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.icon_password2);
                baseQuestionMessage.setLayoutParams(params);
                passwordTextView.setVisibility(View.GONE);
                baseMessage.setText(baseMessageString);
                VectorDrawableCompat secondIcon = VectorDrawableCompat.create(LazApplication.getAppResources(), LoginPasswordDialogFragment.passwordIconIds[passwordIcon2 - 1], null);
                VectorDrawableCompat firstIcon = VectorDrawableCompat.create(LazApplication.getAppResources(), LoginPasswordDialogFragment.passwordIconIds[passwordIcon1 - 1], null);
                LayerDrawable layeredSecondIcon = new LayerDrawable(new Drawable[]{bronze, secondIcon});
                LayerDrawable layeredFirstIcon = new LayerDrawable(new Drawable[]{bronze, firstIcon});
                iconImage2.setImageDrawable(layeredSecondIcon);
                iconImage1.setImageDrawable(layeredFirstIcon);
                break;
        }

        builder.setView(dialogLayout);
        // Tapping Update sends the request with the values captured when the dialog was built, and
        // the original fragment receives the callback.
        builder.setPositiveButton(R.string.dialog_update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                updateStudentPassword(fragmentRef, studentBean.studentId, password, passwordPassword, passwordIcon1Value, passwordIcon2Value);
            }
        });
        builder.setNegativeButton(R.string.password_dialog_negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });


        // create() is followed by show(), so the caller receives a dialog that is already visible.
        final Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Hides the soft keyboard when the fragment has a view, then builds the update request for the
     * chosen option. Each option has its own path and its own parameter array, with one value per
     * _TOKEN_ in order. Text sends the encoded password text, one sends icon 1, and two sends
     * icons 1 and 2 as decimal strings.
     */
    private static void updateStudentPassword(Fragment fragment, String studentId, String passwordOption, String passwordText, int passwordIcon1,
                                              int passwordIcon2) {
        if (fragment.getView() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity().
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            inputMethodManager.
                    hideSoftInputFromWindow(fragment.getView().getWindowToken(), 0);
        }

        String urlString = "";
        // The password text is placed in a path segment, so it goes through
        // WebUtils.encodeURIComponent first; the icon options send plain numbers.
        String encodedPasswordText = WebUtils.encodeURIComponent(passwordText);
        UpdatePasswordRunnable runnable = new UpdatePasswordRunnable(fragment);
        String[] params = {};

        switch (passwordOption) {
            case "text":
                params = new String[]{studentId, passwordOption, encodedPasswordText};
                urlString = "/main/TeacherMobileRequestService/action/update_student_password/student_id/_TOKEN_/password_option/_TOKEN_/password_text/_TOKEN_";
                break;
            case "one":
                params = new String[]{studentId, passwordOption, passwordIcon1 + ""};
                urlString = "/main/TeacherMobileRequestService/action/update_student_password/student_id/_TOKEN_/password_option/_TOKEN_/password_icon1/_TOKEN_";
                break;
            case "two":
                params = new String[]{studentId, passwordOption, passwordIcon1 + "", passwordIcon2 + ""};
                urlString = "/main/TeacherMobileRequestService/action/update_student_password/student_id/_TOKEN_/password_option/_TOKEN_/password_icon1/_TOKEN_/password_icon2/_TOKEN_";
                break;
        }

        // The analytics event is sent before the request, so it records the attempt rather than
        // the result.
        OyoUtils.trackTeacherModeChangePassword(passwordOption);
        WebUtils.makeRequest(TeacherClassChartStudentBean.class, fragment, urlString, true, false, "Updating student password", runnable,
                params);
    }

    /**
     * The same replace-by-studentId step as in updateStudentStarCount: the first student with a
     * matching id is replaced by the returned bean, and an unmatched id leaves the list as it was.
     * The fragment's activity must be a KazActivity.
     */
    private static void updatePasswordSuccess(Fragment fragment, TeacherClassChartStudentBean studentBean) {
        TeacherModeStateBean currentTeacherModeStateBean = ((KazActivity) fragment.getActivity()).getTeacherModeStateBean();
        for (int i = 0; i < currentTeacherModeStateBean.getTeacherInfoBean().students.size(); i++) {
            if (currentTeacherModeStateBean.getTeacherInfoBean().students.get(i).studentId.equals(studentBean.studentId)) {
                currentTeacherModeStateBean.getTeacherInfoBean().students.set(i, studentBean);
                break;
            }
        }
    }

    /**
     * Callback for the password update request. Its private constructor means only this class
     * creates it; the fragment is held weakly.
     */
    public static class UpdatePasswordRunnable implements WebUtils.WebRunnable {
        private WeakReference<Fragment> fragmentReference;

        private UpdatePasswordRunnable(Fragment fragment) {
            this.fragmentReference = new WeakReference<>(fragment);
        }

        /**
         * The shared state is updated whichever fragment started the request, and only a
         * ChangePasswordFragment is then closed with a back press. Unlike most callbacks here,
         * this one checks only that the fragment still exists, not that it is added or has a view.
         */
        @Override
        public void run(Object response) {
            Fragment fragment = fragmentReference == null ? null : fragmentReference.get();

            if (fragment != null) {
                updatePasswordSuccess(fragment, (TeacherClassChartStudentBean) response);

                if (fragment instanceof ChangePasswordFragment) {
                    fragment.getActivity().onBackPressed();
                }
            }
        }

        /**
         * Errors go to the generic handler while the fragment still exists.
         */
        @Override
        public void fail(OyoException error) {
            Fragment fragment = fragmentReference == null ? null : fragmentReference.get();

            if (error != null && fragment != null) {
                handleRunnableError(error);
            }
        }
    }

    /**
     * Displays the level icon.  This handles selecting the appropriate color and text and adds it
     * to the CustomButtonView.
     *
     * @param iconView   CustomButtonView that the level icon is displayed in
     * @param levelBean  the level icon to display
     * @param iconHeight the height of the icon view (should be the same height in the XML)
     * @param innerSize  the inner size passed to the view's size info
     */
    public static void updateLevelIconView(CustomButtonView iconView,
                                           LevelIconBean levelBean, int iconHeight, int innerSize) {
        // Delegates with enabled set to true, so this overload never fades the icon.
        updateLevelIconView(iconView, levelBean, iconHeight, innerSize, true);
    }

    /**
     * Sizes the icon as a square of iconHeight with a square inner area of innerSize, and fills
     * both colour slots with colorBg. colorBg must be a form Color.parseColor accepts, such as
     * #RRGGBB; anything else throws IllegalArgumentException.
     */
    public static void updateLevelIconView(CustomButtonView iconView,
                                           LevelIconBean levelBean, int iconHeight, int innerSize, boolean enabled) {
        iconView.setSizeInfo(iconHeight, iconHeight, innerSize, innerSize, 0);

        // The level name is set both as the view's tag and as its text.
        iconView.setTag(levelBean.levelName);
        iconView.setColors(Color.parseColor(levelBean.colorBg), Color.parseColor(levelBean.colorBg));
        iconView.setText(levelBean.levelName);
        // Faded exactly when the icon is disabled.
        iconView.setFaded(!enabled);
    }

    /**
     * Displays the level icon.  This handles selecting the appropriate color and text and adds it
     * to the CustomButtonView.
     *
     * @param iconView  CustomButtonView that the level icon is displayed in
     * @param levelBean the level icon to display
     * @param textColor the text color of the icon
     */
    public static void updateLevelIconViewWithState(CustomButtonView iconView,
                                                    LevelIconBean levelBean, int width, int height, int iconHeight, int iconWidth, int textColor) {
        // Unlike updateLevelIconView, the outer width and height are set apart from the inner
        // size, the icon is never faded, and the text colour is given by the caller.
        iconView.setSizeInfo(width, height, iconHeight, iconWidth, 0);
        iconView.setTag(levelBean.levelName);
        iconView.setColors(Color.parseColor(levelBean.colorBg), Color.parseColor(levelBean.colorBg));
        iconView.setText(levelBean.levelName);
        iconView.setFaded(false);
        iconView.setTextColor(textColor);
    }

    /**
     * Sets the ImageView's bitmap using a string name to the R
     *
     * @param iconView ImageView in which to display the icon
     * @param iconName name of the image resource to display
     */
    public static void setImageViewFromString(ImageView iconView, String iconName) {
        // Reads a public int field named iconName from R.drawable by reflection and uses its value
        // as the resource id. An unknown name throws NoSuchFieldException and a null name throws
        // NullPointerException. Both are caught and printed, and the ImageView keeps its current
        // image.
        try {
            Field field = R.drawable.class.getField(iconName);
            int id = field.getInt(null);
            iconView.setImageResource(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does reveal animation
     *
     * @param view     the view on which to do the animation
     * @param duration the duration of the animation in milliseconds
     */
    public static void doRevealAnimation(View view, int duration) {
        // The centre and final radius come from the view's size at the time of the call, not when
        // the posted task runs. Example: a 120 by 40 view gives cx 60, cy 20 and a radius of
        // hypot(60, 20), about 63.2, which reaches the corners so the circle covers the whole
        // view. A view not yet laid out has size 0 and gets radius 0.
        int cx = view.getWidth() / 2;
        int cy = view.getHeight() / 2;
        final float finalRadius = (float) Math.hypot(cx, cy);
        final int finalDuration = duration;

        // The task runs later through the view's message queue. The view is made visible in every
        // case, but the animation starts only when the view has a parent and is attached, since a
        // circular reveal cannot start on a detached view.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
                if (view.getParent() != null && view.isAttachedToWindow()) {
                    Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0f, finalRadius);
                    anim.setDuration(finalDuration);
                    anim.start();
                }
            }
        });
    }

    /**
     * Convenience overload that uses black text.
     */
    public static void setupAssignmentIcon(final TextView assignmentIcon, final String label, int drawableId, String colorHex) {
        setupAssignmentIcon(assignmentIcon, label, drawableId, colorHex, Color.BLACK);
    }

    /**
     * Tints the drawable with colorHex using MULTIPLY, so white areas take the colour and black
     * areas stay black, then sets it as the TextView background under the label. colorHex must
     * parse with Color.parseColor.
     */
    public static void setupAssignmentIcon(final TextView assignmentIcon, final String label, int drawableId,
                                           String colorHex, int textColor) {
        // mutate() gives this view its own drawable state, so the colour filter does not spread to
        // other drawables loaded from the same resource.
        Drawable drawable = ContextCompat.getDrawable(assignmentIcon.getContext(), drawableId).mutate();
        assignmentIcon.setText(label);
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(colorHex), PorterDuff.Mode.MULTIPLY));
        assignmentIcon.setBackground(drawable);
        assignmentIcon.setTextColor(textColor);
    }

    /**
     * Parses a yyyy-MM-dd string and rewrites it as MM/dd/yyyy, reusing one formatter by swapping
     * its pattern. Locale.US keeps parsing and digits independent of the device locale. parse
     * reads from the start of the string and ignores trailing text, so a value with a time after
     * the date still converts. On a ParseException the stack trace is printed and the empty string
     * is returned.
     */
    public static String convertDateToMDY(String dateToConvert) {
        String stringDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = sdf.parse(dateToConvert);
            sdf.applyPattern("MM/dd/yyyy");
            stringDate = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stringDate;
    }


    /**
     * Returns the app's own external files directory, or the empty string when getExternalFilesDir
     * returns null, which Android does when shared storage is not available.
     */
    public static String getRootFilePath() {
        File rootPath = LazApplication.getAppContext().getExternalFilesDir(null);
        if (rootPath != null) {
            return rootPath.getAbsolutePath();
        } else {
            return "";
        }
    }

    /**
     * Drops every non-digit character and parses what remains, so "Level 12b" gives 12 and
     * "a1b2c3" gives 123. Signs and decimal points are dropped too, so "-3.5" becomes 35. A string
     * with no digits returns 0. More digits than fit in an int (above 2147483647) make parseInt
     * throw NumberFormatException.
     */
    public static int extractIntFromString(String stringToExtractFrom) {
        String extractedString = stringToExtractFrom.replaceAll("\\D", "");
        if (extractedString.isEmpty()) {
            return 0;
        } else {
            return Integer.parseInt(extractedString);
        }
    }

    /**
     * The same digit filter without the int limit: a twenty-digit run of digits parses in full,
     * and a string with no digits returns BigInteger.ZERO.
     */
    public static BigInteger extractBigIntegerFromString(String stringToExtractFrom) {
        String extractedString = stringToExtractFrom.replaceAll("\\D", "");
        if (extractedString.isEmpty()) {
            return BigInteger.ZERO;
        } else {
            return new BigInteger(extractedString);
        }
    }

    /**
     * Spaces the password icons in a grid. It casts the adapter to PasswordIconAdapter and the
     * layout manager to GridLayoutManager, so it only fits a RecyclerView set up with both.
     */
    public static class PasswordItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Offsets are reset first, so a view with no adapter position, such as one being
            // removed, gets no spacing.
            outRect.set(0, 0, 0, 0);
            int position = parent.getChildAdapterPosition(view);
            if (position >= 0) {
                PasswordIconAdapter adapter = (PasswordIconAdapter) parent.getAdapter();
                GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                // The column count and item count are read on every call, so a change to the span
                // count or the data is picked up on the next layout.
                int columnCount = layoutManager.getSpanCount();
                int itemCount = adapter.getItemCount();

                int marginBottom = UIUtil.getPixelsFromDp(10);
                int horizontalSpacing = UIUtil.getPixelsFromDp(10);

                // Splits the 10 dp gap between neighbours so each inner gap equals the full
                // spacing. With 30 px spacing and 4 columns, the left and right offsets are:
                // column 0, 30 and 7; column 1, 23 and 15; column 2, 15 and 22; column 3, 8 and
                // 30. Each neighbouring pair adds up to 30 (7+23, 15+15, 22+8).
                int column = position % columnCount;
                outRect.left = horizontalSpacing - (column * horizontalSpacing) / columnCount;
                outRect.right = (column + 1) * horizontalSpacing / columnCount;

                // Only positions before itemCount - columnCount get the bottom margin, which
                // leaves the last columnCount items flush. With 12 items in 4 columns, positions 0
                // to 7 get 10 dp and 8 to 11 get none.
                if (position < itemCount - columnCount) {
                    outRect.bottom = marginBottom;
                } else {
                    outRect.bottom = 0;
                }
            }
        }
    }


    /**
     * Passes an update-assignment response, uncast, to
     * StudentInfoFragment.openUpdateAssignmentScreen, along with the product string given at
     * construction. For any other fragment type the response is ignored.
     */
    public static class UpdateStudentAssignmentRunnable implements WebUtils.WebRunnable {
        private WeakReference<Fragment> mFragmentRef;
        private String product;

        public UpdateStudentAssignmentRunnable(Fragment fragment, String product) {
            this.mFragmentRef = new WeakReference<>(fragment);
            this.product = product;
        }

        @Override
        public void run(Object response) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            // The isAdded and getView checks stop a response from reaching a fragment that has
            // been removed or whose view is gone; the same guard appears in the callbacks below.
            if (fragment != null && fragment.isAdded() && fragment.getView() != null
                    && fragment instanceof StudentInfoFragment) {

                ((StudentInfoFragment) fragment).openUpdateAssignmentScreen(
                        product,
                        response
                );
            }
        }

        @Override
        public void fail(OyoException error) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (error != null && fragment != null && fragment.isAdded() && fragment.getView() != null) {
                handleRunnableError(error);
            }
        }
    }

    /**
     * Typed to TeacherClassChartFragment, so no instanceof check is needed. On success the
     * response is cast to TeacherClassChartStudentBean and handed to updateAndShowStudentInfo.
     */
    public static class UpdateStudentRunnable implements WebUtils.WebRunnable {
        private WeakReference<TeacherClassChartFragment> mFragmentRef;

        public UpdateStudentRunnable(TeacherClassChartFragment fragment) {
            this.mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run(Object response) {
            TeacherClassChartFragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (fragment != null && fragment.isAdded() && fragment.getView() != null) {

                TeacherClassChartStudentBean bean = (TeacherClassChartStudentBean) response;

                fragment.updateAndShowStudentInfo(bean);
            }
        }

        @Override
        public void fail(OyoException error) {
            TeacherClassChartFragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (error != null && fragment != null && fragment.isAdded() && fragment.getView() != null) {
                handleRunnableError(error);
            }
        }
    }

    /**
     * Serves two screens. Passage selection starts a new running record from the
     * RunningRecordAssessmentInfoBean. The completed-assessments screen opens an existing record
     * with that bean and the CompletedRunningRecordBean given at construction.
     */
    public static class RunningRecordContentRunnable implements WebUtils.WebRunnable {
        private WeakReference<Fragment> mFragmentRef;
        private CompletedRunningRecordBean runningRecordBean;

        /**
         * Leaves runningRecordBean null; the passage-selection branch does not pass it on.
         */
        public RunningRecordContentRunnable(Fragment fragment) {
            this.mFragmentRef = new WeakReference<>(fragment);
        }

        public RunningRecordContentRunnable(Fragment fragment, CompletedRunningRecordBean bean) {
            this.mFragmentRef = new WeakReference<>(fragment);
            this.runningRecordBean = bean;
        }

        @Override
        public void run(Object response) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (fragment != null && fragment.isAdded() && fragment.getView() != null
                    && fragment instanceof RunningRecordPassageSelectionFragment) {

                ((RunningRecordPassageSelectionFragment) fragment).startRunningRecord(
                        (RunningRecordAssessmentInfoBean) response);
            } else if (fragment != null && fragment.isAdded() && fragment.getView() != null
                    && fragment instanceof CompletedAssessmentsFragment) {

                ((CompletedAssessmentsFragment) fragment).openExistingRunningRecord(
                        (RunningRecordAssessmentInfoBean) response,
                        runningRecordBean);
            }
        }

        @Override
        public void fail(OyoException error) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (error != null && fragment != null && fragment.isAdded() && fragment.getView() != null) {
                handleRunnableError(error);
            }
        }
    }

    /**
     * Typed to StudentInfoFragment. On success the RunningRecordPassageListBean and the
     * ProductLine captured at construction go to startRunningRecordPassageSelection.
     */
    public static class RunningRecordInfoRunnable implements WebUtils.WebRunnable {
        private WeakReference<StudentInfoFragment> mFragmentRef;
        private ProductLine mProduct;

        public RunningRecordInfoRunnable(StudentInfoFragment fragment, ProductLine product) {
            this.mFragmentRef = new WeakReference<>(fragment);
            this.mProduct = product;
        }

        @Override
        public void run(Object response) {
            StudentInfoFragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (fragment != null && fragment.isAdded() && fragment.getView() != null) {

                fragment.startRunningRecordPassageSelection(
                        (RunningRecordPassageListBean) response,
                        mProduct);
            }
        }

        @Override
        public void fail(OyoException error) {
            StudentInfoFragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (error != null && fragment != null && fragment.isAdded() && fragment.getView() != null) {
                handleRunnableError(error);
            }
        }
    }

    /**
     * Sends the CompletedRunningRecordListBean and the stored ProductLine to a
     * StudentInfoFragment. Other fragment types ignore a success but still get generic error
     * handling.
     */
    public static class CompletedRunningRecordListRunnable implements WebUtils.WebRunnable {
        private WeakReference<Fragment> mFragmentRef;
        private ProductLine mProduct;

        public CompletedRunningRecordListRunnable(Fragment fragment, ProductLine product) {
            this.mFragmentRef = new WeakReference<>(fragment);
            this.mProduct = product;
        }

        @Override
        public void run(Object response) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (fragment != null && fragment.isAdded() && fragment.getView() != null
                    && fragment instanceof StudentInfoFragment) {

                ((StudentInfoFragment) fragment).openCompletedAssessmentScreen(
                        (CompletedRunningRecordListBean) response,
                        mProduct);
            }
        }

        @Override
        public void fail(OyoException error) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (error != null && fragment != null && fragment.isAdded() && fragment.getView() != null) {
                handleRunnableError(error);
            }
        }
    }

    /**
     * Same shape as CompletedRunningRecordListRunnable, for the reading room launch screen: the
     * BookroomCollectionLanguageInfoListBean and the stored ProductLine go to
     * openReadingRoomConfigLaunchScreen.
     */
    public static class BookroomCollectionLanguagesRunnable implements WebUtils.WebRunnable {
        private WeakReference<Fragment> mFragmentRef;
        private ProductLine mProduct;

        public BookroomCollectionLanguagesRunnable(Fragment fragment, ProductLine product) {
            this.mFragmentRef = new WeakReference<>(fragment);
            this.mProduct = product;
        }

        @Override
        public void run(Object response) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (fragment != null && fragment.isAdded() && fragment.getView() != null
                    && fragment instanceof StudentInfoFragment) {

                ((StudentInfoFragment) fragment).openReadingRoomConfigLaunchScreen(
                        (BookroomCollectionLanguageInfoListBean) response,
                        mProduct);
            }
        }

        @Override
        public void fail(OyoException error) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (error != null && fragment != null && fragment.isAdded() && fragment.getView() != null) {
                handleRunnableError(error);
            }
        }
    }

    /**
     * Both the launch screen and the student info screen can request the reading room
     * configuration. The BookroomCollectionLanguageListBean goes to whichever of the two started
     * it, and other types ignore it.
     */
    public static class ReadingRoomConfigurationRunnable implements WebUtils.WebRunnable {

        private WeakReference<Fragment> mFragmentRef;

        public ReadingRoomConfigurationRunnable(Fragment fragment) {
            this.mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run(Object response) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (fragment != null && fragment.isAdded() && fragment.getView() != null) {

                if (fragment instanceof ReadingRoomConfigLaunchFragment) {
                    ((ReadingRoomConfigLaunchFragment) fragment).openReadingRoomConfigScreen((BookroomCollectionLanguageListBean) response);
                } else if (fragment instanceof StudentInfoFragment) {
                    ((StudentInfoFragment) fragment).openReadingRoomConfigScreen((BookroomCollectionLanguageListBean) response);
                }
            }
        }

        @Override
        public void fail(OyoException error) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (error != null && fragment != null && fragment.isAdded() && fragment.getView() != null) {
                handleRunnableError(error);
            }
        }

    }

    /**
     * Carries the update bean from the request back to the fragment with the response. The
     * two-argument constructor leaves position at 0.
     */
    public static class UpdateReadingRoomConfigurationRunnable implements WebUtils.WebRunnable {

        private WeakReference<Fragment> mFragmentRef;
        private int position;
        private UpdateBookroomCollectionConfigBean updateBookroomCollectionConfigBean;

        public UpdateReadingRoomConfigurationRunnable(Fragment fragment, UpdateBookroomCollectionConfigBean updateBookroomCollectionConfigBean) {
            this.mFragmentRef = new WeakReference<>(fragment);
            this.updateBookroomCollectionConfigBean = updateBookroomCollectionConfigBean;
        }

        public UpdateReadingRoomConfigurationRunnable(Fragment fragment, int position, UpdateBookroomCollectionConfigBean updateBookroomCollectionConfigBean) {
            this.mFragmentRef = new WeakReference<>(fragment);
            this.position = position;
            this.updateBookroomCollectionConfigBean = updateBookroomCollectionConfigBean;
        }

        /**
         * ReadingRoomConfigFragment receives the position and the bean, while
         * BookroomCollectionFilterFragment receives only the bean.
         */
        @Override
        public void run(Object response) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (fragment != null && fragment.isAdded() && fragment.getView() != null) {

                if (fragment instanceof ReadingRoomConfigFragment) {
                    ((ReadingRoomConfigFragment) fragment).updateReadingRoomConfiguration((SimpleResponseBean) response, position, updateBookroomCollectionConfigBean);
                } else if (fragment instanceof BookroomCollectionFilterFragment) {
                    ((BookroomCollectionFilterFragment) fragment).onBookroomCollectionConfigUpdateComplete((SimpleResponseBean) response, updateBookroomCollectionConfigBean);
                }
            }
        }

        /**
         * Only a ReadingRoomConfigFragment is told of a failure, with the stored position. For any
         * other fragment, fail shows nothing, not even the generic toast.
         */
        @Override
        public void fail(OyoException error) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (error != null && fragment != null && fragment.isAdded() && fragment.getView() != null
                    && fragment instanceof ReadingRoomConfigFragment) {
                ((ReadingRoomConfigFragment) fragment).handleUpdateReadingRooomConfigurationError(error, position);
            }
        }
    }

    /**
     * Shows an error toast unless the error is a JsonException whose mFromErrorTag flag is set, in
     * which case nothing is shown here. A JsonException with the flag clear, and every other
     * OyoException type, gets the toast.
     */
    public static void handleRunnableError(OyoException error) {
        boolean showedErrorTag = false;

        if (error instanceof OyoException.JsonException && ((OyoException.JsonException) error).mFromErrorTag) {
            showedErrorTag = true;
        }

        if (!showedErrorTag) {
            OyoUtils.showErrorToast(error);
        }
    }

    /**
     * Reports adding a student to a group or removing one from it. The addStudent flag and group
     * given at construction are passed back on both outcomes.
     */
    public static class ToggleStudentGroupRunnable implements WebUtils.WebRunnable {
        private WeakReference<StudentGroupFragment> mFragmentRef;
        private boolean addStudent;
        private StudentGroupBean studentGroupBean;

        public ToggleStudentGroupRunnable(StudentGroupFragment fragment, boolean addStudent,
                                          StudentGroupBean studentGroupBean) {
            this.mFragmentRef = new WeakReference<>(fragment);
            this.addStudent = addStudent;
            this.studentGroupBean = studentGroupBean;
        }

        @Override
        public void run(Object response) {
            StudentGroupFragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            // The response must be a ToggleStudentInfoBean. Its succeeded flag picks
            // toggleGroupSuccess or toggleGroupFailure, so an answer that reports failure is
            // treated like a transport error. Either path needs a live fragment with a view.
            ToggleStudentInfoBean bean = (ToggleStudentInfoBean) response;
            if (bean.succeeded && fragment != null && fragment.isAdded() && fragment.getView() != null) {
                fragment.toggleGroupSuccess(addStudent, studentGroupBean);
            } else if (!bean.succeeded && fragment != null && fragment.isAdded() && fragment.getView() != null) {
                fragment.toggleGroupFailure(addStudent, studentGroupBean);
            }
        }

        /**
         * Errors never reach handleRunnableError here; the fragment's own failure path receives
         * them, with the same flag and group.
         */
        @Override
        public void fail(OyoException error) {
            StudentGroupFragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (error != null && fragment != null && fragment.isAdded() && fragment.getView() != null) {
                fragment.toggleGroupFailure(addStudent, studentGroupBean);
            }
        }
    }
    /**
     * Passes the AddStudentGroupResponseBean to onAddGroupSuccess, and errors to the generic
     * handler.
     */
    public static class AddStudentGroupRunnable implements WebUtils.WebRunnable {
        private WeakReference<StudentGroupFragment> mFragmentRef;

        public AddStudentGroupRunnable(StudentGroupFragment fragment) {
            this.mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run(Object response) {
            StudentGroupFragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (fragment != null && fragment.isAdded() && fragment.getView() != null) {

                fragment.onAddGroupSuccess(
                        (AddStudentGroupResponseBean) response);
            }
        }

        @Override
        public void fail(OyoException error) {
            StudentGroupFragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (error != null && fragment != null && fragment.isAdded() && fragment.getView() != null) {
                handleRunnableError(error);
            }
        }
    }

    /**
     * Used for both renames and removals. The new name and the removingGroup flag given at
     * construction are passed back to onEditGroupSuccess with the response.
     */
    public static class EditStudentGroupRunnable implements WebUtils.WebRunnable {
        private WeakReference<StudentGroupFragment> mFragmentRef;
        private String newGroupName;
        private boolean removingGroup;

        public EditStudentGroupRunnable(StudentGroupFragment fragment, String groupName, boolean removingGroup) {
            this.mFragmentRef = new WeakReference<>(fragment);
            this.newGroupName = groupName;
            this.removingGroup = removingGroup;
        }

        @Override
        public void run(Object response) {
            StudentGroupFragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (fragment != null && fragment.isAdded() && fragment.getView() != null) {

                fragment.onEditGroupSuccess(
                        (EditStudentGroupResponseBean) response,
                        newGroupName,
                        removingGroup);
            }
        }

        @Override
        public void fail(OyoException error) {
            StudentGroupFragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (error != null && fragment != null && fragment.isAdded() && fragment.getView() != null) {
                handleRunnableError(error);
            }
        }
    }

    /**
     * A success reaches only a ReadingRoomConfigFragment, which receives the SimpleResponseBean.
     * Failures go to handleToggleBookroomCollectionLanguageEnabled on the same fragment.
     */
    public static class ToggleBookroomCollectionLanguageEnabledRunnable implements WebUtils.WebRunnable {

        private WeakReference<Fragment> mFragmentRef;

        public ToggleBookroomCollectionLanguageEnabledRunnable(Fragment fragment) {
            this.mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run(Object response) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (fragment != null && fragment.isAdded() && fragment.getView() != null
                    && fragment instanceof ReadingRoomConfigFragment) {
                ((ReadingRoomConfigFragment) fragment).toggleBookroomCollectionLanguageEnabled((SimpleResponseBean) response);

            }
        }

        @Override
        public void fail(OyoException error) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (error != null && fragment != null && fragment.isAdded() && fragment.getView() != null) {
                ((ReadingRoomConfigFragment) fragment).handleToggleBookroomCollectionLanguageEnabled(error);
            }
        }
    }

    /**
     * Opens the guardian list on a StudentInfoFragment from the GuardianListBean.
     */
    public static class GuardiansRunnable implements WebUtils.WebRunnable {
        private WeakReference<Fragment> mFragmentRef;

        public GuardiansRunnable(Fragment fragment) {
            this.mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run(Object response) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (fragment != null && fragment.isAdded() && fragment.getView() != null
                    && fragment instanceof StudentInfoFragment) {

                ((StudentInfoFragment) fragment).openGuardianListScreen(
                        (GuardianListBean) response);
            }
        }

        @Override
        public void fail(OyoException error) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (error != null && fragment != null && fragment.isAdded() && fragment.getView() != null) {
                handleRunnableError(error);
            }
        }
    }

    /**
     * A success adds the returned GuardianBean on an AddGuardianFragment.
     */
    public static class AddGuardianRunnable implements WebUtils.WebRunnable {
        private WeakReference<Fragment> mFragmentRef;

        public AddGuardianRunnable(Fragment fragment) {
            this.mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run(Object response) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (fragment != null && fragment.isAdded() && fragment.getView() != null
                    && fragment instanceof AddGuardianFragment) {

                ((AddGuardianFragment) fragment).addGuardian(
                        (GuardianBean) response);
            }
        }

        @Override
        public void fail(OyoException error) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            // Failures use the AddGuardianFragment's own handler when that is the target, and the
            // generic toast for any other live fragment.
            if (error != null && fragment != null && fragment.isAdded() && fragment.getView() != null) {
                if (fragment instanceof AddGuardianFragment) {
                    ((AddGuardianFragment) fragment).handleAddGuardianError(error);
                } else {
                    handleRunnableError(error);
                }
            }
        }
    }

    /**
     * The GuardianBean given at construction is passed with the SimpleResponseBean to
     * GuardianInfoFragment.updateGuardianAccess.
     */
    public static class UpdateGuardianAccessRunnable implements WebUtils.WebRunnable {
        private WeakReference<Fragment> mFragmentRef;
        private GuardianBean guardianBean;

        public UpdateGuardianAccessRunnable(Fragment fragment, GuardianBean bean) {
            this.mFragmentRef = new WeakReference<>(fragment);
            this.guardianBean = bean;
        }

        @Override
        public void run(Object response) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (fragment != null && fragment.isAdded() && fragment.getView() != null
                    && fragment instanceof GuardianInfoFragment) {

                ((GuardianInfoFragment) fragment).updateGuardianAccess((SimpleResponseBean) response, guardianBean);
            }
        }

        @Override
        public void fail(OyoException error) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            // Failures use GuardianInfoFragment's own handler when that is the target, and the
            // generic one otherwise.
            if (error != null && fragment != null && fragment.isAdded() && fragment.getView() != null) {

                if (fragment instanceof GuardianInfoFragment) {
                    ((GuardianInfoFragment) fragment).handleUpdateGuardianAccessError(error);
                } else {
                    handleRunnableError(error);
                }
            }
        }
    }

    /**
     * Opens the student portal update screen on a StudentInfoFragment with the
     * StudentInterfaceDataListBean.
     */
    public static class StudentInterfaceDataRunnable implements WebUtils.WebRunnable {
        private WeakReference<Fragment> mFragmentRef;

        public StudentInterfaceDataRunnable(Fragment fragment) {
            this.mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run(Object response) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (fragment != null && fragment.isAdded() && fragment.getView() != null
                    && fragment instanceof StudentInfoFragment) {

                ((StudentInfoFragment) fragment).openUpdateStudentPortalScreen(
                        (StudentInterfaceDataListBean) response);
            }
        }

        @Override
        public void fail(OyoException error) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (error != null && fragment != null && fragment.isAdded() && fragment.getView() != null) {
                handleRunnableError(error);
            }
        }
    }

    /**
     * Both outcomes go only to a StudentIncentivesFragment; for any other type even a failure
     * shows nothing.
     */
    public static class UpdateStudentIncentivesRunnable implements WebUtils.WebRunnable {
        private WeakReference<Fragment> mFragmentRef;

        public UpdateStudentIncentivesRunnable(Fragment fragment) {
            this.mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run(Object response) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (fragment != null && fragment.isAdded() && fragment.getView() != null
                    && fragment instanceof StudentIncentivesFragment) {
                ((StudentIncentivesFragment) fragment).updateStudentIncentives((StudentIncentivesListBean) response);
            }
        }

        @Override
        public void fail(OyoException error) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (error != null && fragment != null && fragment.isAdded() && fragment.getView() != null
                    && fragment instanceof StudentIncentivesFragment) {
                ((StudentIncentivesFragment) fragment).handleUpdateStudentIncentivesError(error);
            }
        }
    }

    /**
     * Same pattern as UpdateStudentIncentivesRunnable, for the classroom selection on a
     * StudentClassroomFragment.
     */
    public static class UpdateStudentClassroomRunnable implements WebUtils.WebRunnable {
        private WeakReference<Fragment> mFragmentRef;

        public UpdateStudentClassroomRunnable(Fragment fragment) {
            this.mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run(Object response) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (fragment != null && fragment.isAdded() && fragment.getView() != null
                    && fragment instanceof StudentClassroomFragment) {
                ((StudentClassroomFragment) fragment).updateStudentClassroomSelection((StudentClassroomDataListBean) response);
            }
        }

        @Override
        public void fail(OyoException error) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (error != null && fragment != null && fragment.isAdded() && fragment.getView() != null
                    && fragment instanceof StudentClassroomFragment) {
                ((StudentClassroomFragment) fragment).handleUpdateStudentClassroomSelectionError(error);
            }
        }
    }

    /**
     * The response is not read. A success only calls readTeacherMessages on the
     * SendTeacherMessageFragment, and errors go to the generic handler.
     */
    public static class SendTeacherMessageRunnable implements WebUtils.WebRunnable {
        private WeakReference<Fragment> mFragmentRef;

        public SendTeacherMessageRunnable(Fragment fragment) {
            this.mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run(Object response) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (fragment != null && fragment.isAdded() && fragment.getView() != null
                    && fragment instanceof SendTeacherMessageFragment) {

                ((SendTeacherMessageFragment) fragment).readTeacherMessages();
            }
        }

        @Override
        public void fail(OyoException error) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (error != null && fragment != null && fragment.isAdded() && fragment.getView() != null) {
                handleRunnableError(error);
            }
        }
    }

    /**
     * Shared by two screens: the student info screen opens the message screen with the list, and
     * the message screen replaces the list it already shows.
     */
    public static class ReadTeacherMessagesRunnable implements WebUtils.WebRunnable {
        private WeakReference<Fragment> mFragmentRef;

        public ReadTeacherMessagesRunnable(Fragment fragment) {
            this.mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run(Object response) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();
            if (fragment != null && fragment.isAdded() && fragment.getView() != null
                    && fragment instanceof StudentInfoFragment) {

                ((StudentInfoFragment) fragment).openSendTeacherMessageScreen(
                        (TeacherMessageListBean) response);
            } else if (fragment != null && fragment.isAdded() && fragment.getView() != null
                    && fragment instanceof SendTeacherMessageFragment) {

                ((SendTeacherMessageFragment) fragment).updateTeacherMessageList(
                        (TeacherMessageListBean) response);
            }
        }

        @Override
        public void fail(OyoException error) {
            // A null error returns at once, before its title is read below.
            if (error == null) {
                return;
            }
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

//        A "no messages" error means an empty list, so an empty
//        TeacherMessageListBean is sent instead of taking the error path
            if (error.getTitle().equals("no messages")) {
                TeacherMessageListBean teacherMessageListBean = new TeacherMessageListBean();
                if (fragment != null && fragment.isAdded() && fragment.getView() != null
                        && fragment instanceof StudentInfoFragment) {

                    ((StudentInfoFragment) fragment).openSendTeacherMessageScreen(teacherMessageListBean);
                } else if (fragment != null && fragment.isAdded() && fragment.getView() != null
                        && fragment instanceof SendTeacherMessageFragment) {

                    ((SendTeacherMessageFragment) fragment).updateTeacherMessageList(teacherMessageListBean);
                }
            } else {
                if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
                    handleRunnableError(error);
                }
            }
        }
    }

    /**
     * The response, a TeacherMessageListBean, replaces the list shown on a
     * SendTeacherMessageFragment; other types ignore it.
     */
    public static class DeleteTeacherMessageRunnable implements WebUtils.WebRunnable {
        private WeakReference<Fragment> mFragmentRef;

        public DeleteTeacherMessageRunnable(Fragment fragment) {
            this.mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run(Object response) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();
            if (fragment != null && fragment.isAdded() && fragment.getView() != null
                    && fragment instanceof SendTeacherMessageFragment) {

                ((SendTeacherMessageFragment) fragment).updateTeacherMessageList((TeacherMessageListBean) response);
            }
        }

        /**
         * Like ReadTeacherMessagesRunnable.fail, but the empty list goes only to a
         * SendTeacherMessageFragment.
         */
        @Override
        public void fail(OyoException error) {
            if (error == null) {
                return;
            }
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

//        A "no messages" error means an empty list, so an empty
//        TeacherMessageListBean is sent instead of taking the error path
            if (error.getTitle().equals("no messages")) {
                TeacherMessageListBean teacherMessageListBean = new TeacherMessageListBean();
                if (fragment != null && fragment.isAdded() && fragment.getView() != null
                        && fragment instanceof SendTeacherMessageFragment) {

                    ((SendTeacherMessageFragment) fragment).updateTeacherMessageList(teacherMessageListBean);
                }
            } else {
                if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
                    handleRunnableError(error);
                }
            }
        }
    }

    /**
     * One callback for five screens that update a GUI configuration value. With the one-argument
     * constructor, position is 0 and the bean is null.
     */
    public static class UpdateGuiConfigRunnable implements WebUtils.WebRunnable {

        private WeakReference<Fragment> mFragmentRef;
        private int position;
        private UpdateGuiConfigBean updateGuiConfigBean;

        public UpdateGuiConfigRunnable(Fragment fragment) {
            this.mFragmentRef = new WeakReference<>(fragment);
        }

        public UpdateGuiConfigRunnable(Fragment fragment, int position, UpdateGuiConfigBean bean) {
            this.mFragmentRef = new WeakReference<>(fragment);
            this.position = position;
            this.updateGuiConfigBean = bean;
        }

        /**
         * The ReadingRoomConfigLaunchFragment branch passes only the response, while the other
         * four branches also pass the stored position and bean.
         */
        @Override
        public void run(Object response) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (fragment != null && fragment.isAdded() && fragment.getView() != null) {

                if (fragment instanceof ReadingRoomConfigFragment) {
                    ((ReadingRoomConfigFragment) fragment).updateGuiConfig((SimpleResponseBean) response, position, updateGuiConfigBean);
                } else if (fragment instanceof ReadingRoomConfigLaunchFragment) {
                    ((ReadingRoomConfigLaunchFragment) fragment).updateGuiConfig((SimpleResponseBean) response);
                } else if (fragment instanceof StudentIncentivesFragment) {
                    ((StudentIncentivesFragment) fragment).updateStudentIncentive((SimpleResponseBean) response, position, updateGuiConfigBean);
                } else if (fragment instanceof EspanolAccessFragment) {
                    ((EspanolAccessFragment) fragment).updateEspanolAccess((SimpleResponseBean) response, position, updateGuiConfigBean);
                } else if (fragment instanceof WaltSpellcheckAccessFragment) {
                    ((WaltSpellcheckAccessFragment) fragment).updateWaltSpellcheckAccess((SimpleResponseBean) response, position, updateGuiConfigBean);
                }
            }
        }

        /**
         * Failures reach only ReadingRoomConfigFragment and StudentIncentivesFragment, each with
         * the stored position. On the other three screens, fail shows nothing.
         */
        @Override
        public void fail(OyoException error) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (error != null && fragment != null && fragment.isAdded() && fragment.getView() != null
                    && fragment instanceof ReadingRoomConfigFragment) {
                ((ReadingRoomConfigFragment) fragment).handleUpdateReadingRooomConfigurationError(error, position);
            } else if (error != null && fragment != null && fragment.isAdded() && fragment.getView() != null
                    && fragment instanceof StudentIncentivesFragment) {
                ((StudentIncentivesFragment) fragment).handleUpdateStudentIncentiveError(error, position);
            }
        }
    }

    /**
     * Keeps the guardianId so that GuardianListFragment.deleteGuardian receives it together with
     * the SimpleResponseBean.
     */
    public static class DeleteGuardianRunnable implements WebUtils.WebRunnable {
        private WeakReference<Fragment> mFragmentRef;
        private int guardianId;

        public DeleteGuardianRunnable(Fragment fragment, int guardianId) {
            this.mFragmentRef = new WeakReference<>(fragment);
            this.guardianId = guardianId;
        }

        @Override
        public void run(Object response) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();
            if (fragment != null && fragment.isAdded() && fragment.getView() != null
                    && fragment instanceof GuardianListFragment) {

                ((GuardianListFragment) fragment).deleteGuardian((SimpleResponseBean) response, guardianId);
            }
        }

        @Override
        public void fail(OyoException error) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            // Failures use GuardianListFragment's own handler when that is the target, and the
            // generic toast for any other live fragment.
            if (error != null && fragment != null && fragment.isAdded() && fragment.getView() != null) {
                if (fragment instanceof GuardianListFragment) {
                    ((GuardianListFragment) fragment).handleDeleteGuardianError(error);
                } else {
                    handleRunnableError(error);
                }
            }
        }
    }

    /**
     * On success the AddStudentResponseBean goes to StudentInfoFragment.removeStudentSuccess. Any
     * other fragment type ignores the response, and errors go to the generic handler.
     */
    public static class AddStudentRunnable implements WebUtils.WebRunnable {

        private WeakReference<Fragment> mFragmentRef;

        public AddStudentRunnable(Fragment fragment) {
            this.mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run(Object response) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (fragment != null && fragment.isAdded() && fragment.getView() != null
                    && fragment instanceof StudentInfoFragment) {

                ((StudentInfoFragment) fragment).removeStudentSuccess((AddStudentResponseBean) response);
            }
        }

        @Override
        public void fail(OyoException error) {
            Fragment fragment = this.mFragmentRef == null ? null : mFragmentRef.get();

            if (error != null && fragment != null && fragment.isAdded() && fragment.getView() != null) {
                handleRunnableError(error);
            }
        }
    }

}
