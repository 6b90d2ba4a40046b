/*
 * Shows a confirm dialog before an assessment runs. newInstance puts the layout id, the
 * notification bar's height and the assessment in the arguments; onCreateDialog sizes the window
 * from them, and onCreateView builds a column of that layout over a Cancel and an OK button. OK
 * dismisses the dialog and passes the assessment to the parent fragment when that parent
 * implements LaunchRunnable. The arguments are the only state, so a recreated dialog is built the
 * same way.
 */
package com.telsarex.onyourown._legacy.assessments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.telsarex.lazlibrary.ui.DialogFragmentCatch;
import com.telsarex.onyourown._legacy.beans.AssessmentBean;
import com.telsarex.onyourown._legacy.framework.OyoUtils;

/**
 * Asks before a reading assessment starts (the flight check's running record): its screen
 * (a layout), sized to the space under the notification bar, with Start and Cancel. Start hands the
 * assessment to the parent fragment, which runs it.
 */
public class AssessmentDialogFragment extends DialogFragmentCatch {

    /**
     * Implemented by the fragment that hosts this dialog; it is found through getParentFragment,
     * so the dialog must be shown from that fragment's child fragment manager for the callback to
     * be reached.
     */
    public interface LaunchRunnable {
        void runAssessment(AssessmentBean bean);
    }

    /**
     * screenId is a layout resource, and 0 leaves the column with only the buttons; notifHeight is
     * taken off the screen height, so it must be in the same units as the screen size.
     */
    public static AssessmentDialogFragment newInstance(int screenId, int notifHeight, AssessmentBean bean) {
        final AssessmentDialogFragment fragment = new AssessmentDialogFragment();
        final Bundle args = new Bundle();
        args.putInt("screenId", screenId);
        args.putInt("notifHeight", notifHeight);
        args.putParcelable("assessmentBean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        final Window window = dialog.getWindow();
        if (window != null) {
            // as large as fits under the notification bar, at most 450 x 460 dp
            final int notifHeight = requireArguments().getInt("notifHeight");
            final WindowManager.LayoutParams attr = new WindowManager.LayoutParams();
            attr.copyFrom(window.getAttributes());
            // Width is the smaller of 450 dp and 85% of the screen width: on a 1080 px wide screen
            // at density 2, 900 px against 918 px gives 900.
            attr.width = Math.min(OyoUtils.getPixelsFromDp(450), (int) (OyoUtils.getScreenSize().x * 0.85f));
            // Height takes the bar off first: a 1920 px screen with a 50 px bar gives (1920 - 50)
            // * 0.85 = 1589 px, against 920 px for 460 dp at density 2, so 920.
            attr.height = Math.min(OyoUtils.getPixelsFromDp(460), (int) ((OyoUtils.getScreenSize().y - notifHeight) * 0.85f));
            window.setAttributes(attr);
        }
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        final int screenId = requireArguments().getInt("screenId");
        if (screenId != 0) {
            // Height 0 with weight 1 lets the screen take whatever space the button row leaves, so
            // the buttons stay visible at the bottom of the fixed-height window.
            root.addView(inflater.inflate(screenId, root, false), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        final LinearLayout buttons = new LinearLayout(inflater.getContext());
        final Button cancel = new Button(inflater.getContext());
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismissAllowingStateLoss());
        final Button start = new Button(inflater.getContext());
        start.setText(android.R.string.ok);
        // The assessment runs only if the parent implements LaunchRunnable, the argument is
        // present and this fragment is still added; otherwise the tap just closes the dialog.
        start.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            final Fragment parent = getParentFragment();
            final AssessmentBean bean = requireArguments().getParcelable("assessmentBean");
            if (parent instanceof LaunchRunnable && bean != null && isAdded()) {
                ((LaunchRunnable) parent).runAssessment(bean);
            }
        });
        buttons.addView(cancel);
        buttons.addView(start);
        root.addView(buttons);
        return root;
    }
}
