/*
 * Shows the crash report screen as a dialog fragment over its host activity and sends the report
 * as soon as the screen initializes, whatever the user then does with the dialog. Cancelling the
 * dialog finishes the host activity.
 */
package com.telsarex.lazlibrary.crash;

import android.os.Bundle;

import com.telsarex.lazlibrary.R;
import com.telsarex.lazlibrary.ui.AlertDialogFragment;

import org.acra.dialog.BaseCrashReportDialog;

public class LazCrashReportDialog extends BaseCrashReportDialog {
    @Override
    public void init(Bundle savedInstanceState) {
        // The message comes from resources, the dialog is created not cancelable, and the window
        // behind it is dimmed to 0.8.
        CrashDialogFragment cd = CrashDialogFragment.newInstance(getString(R.string.lazlibrary_crash_dialog_text), false, .8f);
        cd.addCancelRunnable(new AlertDialogFragment.CancelRunnable() {
            @Override
            public void run() {
                finish();
            }
        });
        cd.show(getSupportFragmentManager(), "crash_report");
        // Sent with no user comment and no email, right after the dialog is shown rather than on a
        // button press.
        sendCrash(null, null);
    }

    public static class CrashDialogFragment extends AlertDialogFragment {
        @Override
        public int getLayoutId() {
            return R.layout.crash_dialog_fragment;
        }

        /**
         * Arguments go into a Bundle under "msg", "cancelable" and "dimAmount", so the fragment
         * gets them back after it is recreated.
         */
        public static CrashDialogFragment newInstance(CharSequence msg, boolean cancelable, float dimAmount) {
            CrashDialogFragment frag = new CrashDialogFragment();
            Bundle args = new Bundle();
            args.putCharSequence("msg", msg);
            args.putBoolean("cancelable", cancelable);
            args.putFloat("dimAmount", dimAmount);
            frag.setArguments(args);

            return frag;
        }
    }
}
