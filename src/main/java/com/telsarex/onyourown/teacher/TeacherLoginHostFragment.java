package com.telsarex.onyourown.teacher;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.core.activity.KazActivity;

/**
 * The teacher side of the entry to teacher mode: a fragment without a view that holds the teacher
 * login dialog as its child, so that the dialog's submit reaches it, and starts teacher mode with
 * the signed-in teacher. The menu handler calls {@link #show}; teacher drawer items go through
 * {@link #launchMenuOption}.
 */
public class TeacherLoginHostFragment extends Fragment implements TeacherLoginDialogFragment.DialogSubmitRunnable {
    public static final String TAG = "teacher_login_host";
    private static final String LOGIN_DIALOG_TAG = "teacher_login_dialog";

    /**
     * Shows the teacher login dialog. With isUsernameEnabled false the username is the class
     * chart's teacher. loginType is reported with the login event.
     */
    public static void show(KazActivity activity, boolean isUsernameEnabled, String loginType) {
        TeacherLoginHostFragment host = (TeacherLoginHostFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (host == null) {
            host = new TeacherLoginHostFragment();
            activity.getSupportFragmentManager().beginTransaction().add(host, TAG).commitNow();
        }
        host.requireArguments().putString("loginType", loginType);
        if (host.getChildFragmentManager().findFragmentByTag(LOGIN_DIALOG_TAG) == null) {
            TeacherLoginDialogFragment.Companion.newInstance(isUsernameEnabled)
                    .show(host.getChildFragmentManager(), LOGIN_DIALOG_TAG);
        }
    }

    /**
     * Forwards a teacher drawer item (nav_teacher_mode_*) to the teacher mode screen. Returns
     * false for other items and when teacher mode is not showing.
     */
    public static boolean launchMenuOption(KazActivity activity, int itemId) {
        if (itemId != R.id.nav_teacher_mode_classroom && itemId != R.id.nav_teacher_mode_headsprout_preview
                && itemId != R.id.nav_teacher_mode_edit_profile) {
            return false;
        }
        Fragment root = activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
        Fragment teacherMode = root == null ? null : root.getChildFragmentManager().findFragmentByTag("teacher_mode_container");
        if (teacherMode instanceof TeacherModeFragment && teacherMode.isAdded()) {
            ((TeacherModeFragment) teacherMode).launchMenuOption(itemId);
            return true;
        }
        return false;
    }

    public TeacherLoginHostFragment() {
        setArguments(new Bundle());
    }

    @Override
    public void teacherLoginDialogSubmit(@NonNull TeacherInfoBean teacherInfoBean) {
        TeacherModeUtils.startTeacherMode((KazActivity) requireActivity(), teacherInfoBean,
                requireArguments().getString("loginType", "menu"));
    }
}
