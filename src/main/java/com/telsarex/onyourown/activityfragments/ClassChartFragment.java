/*
 * Shows a teacher's class chart as a grid of students and sends a tapped student either straight
 * into their collection or through a password dialog first. The chart bean and teacher name come
 * from the launching intent on first creation, or from the saved-instance bundle after recreation.
 * mCurrentStudentBean holds the student waiting on a password so PwdGoClickListener can read it
 * once the dialog's Go is pressed. onActivityCreated builds the grid, the title text and the
 * teacher photo, and starts a background load when the photo is not cached. launchClassChart is
 * the entry point for other fragments: it requests the chart and hands the response to
 * ClassChartRunnable, which starts ClassChartActivity with the chart as an intent extra.
 */
package com.telsarex.onyourown.activityfragments;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsarex.onyourown.CacheApplication;
import com.telsarex.onyourown.OyoSingleton;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.WebUtils;
import com.telsarex.onyourown.adapters.ClassChartGridAdapter;
import com.telsarex.onyourown.beans.ClassChartBean;
import com.telsarex.onyourown.beans.ClassChartStudentBean;
import com.telsarex.onyourown.components.AlertDialogFragment;
import com.telsarex.onyourown.components.PasswordDialogFragment;

public class ClassChartFragment extends Fragment {
    ClassChartBean mClassChartBean;
    ClassChartStudentBean mCurrentStudentBean;
    String mTeacherName;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate, or a recreated fragment starts
        // with null fields.
        outState.putParcelable("mClassChartBean", mClassChartBean);
        outState.putString("mTeacherName", mTeacherName);
        outState.putParcelable("mCurrentStudentBean", mCurrentStudentBean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance keeps its fields across configuration changes, so the bundle restore
        // below matters only when the fragment itself is rebuilt.
        setRetainInstance(true);

        if (savedInstanceState != null) {
            mClassChartBean = savedInstanceState.getParcelable("mClassChartBean");
            mTeacherName = savedInstanceState.getString("mTeacherName");
            mCurrentStudentBean = savedInstanceState.getParcelable("mCurrentStudentBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.classchart_fragment, container, false);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setSoftInputAdjustNothing() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // ADJUST_NOTHING stops the window from resizing or panning when the soft keyboard
            // opens, so the grid layout stays put.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setSoftInputAdjustNothing();

        // The classchartbean may have already been set if we are restoring from a saved instance
        if (mClassChartBean == null) {
            // The keys "classChart" and "teacherName" match the extras ClassChartRunnable puts on
            // the intent.
            mClassChartBean = getActivity().getIntent().getParcelableExtra("classChart");
            mTeacherName = getActivity().getIntent().getStringExtra("teacherName");
        }

        if (mClassChartBean != null) {
            GridView gridView = getView().findViewById(R.id.classchartgridview);
            gridView.setAdapter(new ClassChartGridAdapter(getActivity(), mClassChartBean));
            gridView.setFocusableInTouchMode(false);
            gridView.requestFocus();
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parentView, View clickedView, int position, long id) {
                    // Positions outside the student list are ignored, as are students with no
                    // studentId.
                    if (position >= 0 && position < mClassChartBean.students.size()) {
                        ClassChartStudentBean currentStudentBean = mClassChartBean.students.get(position);
                        if (currentStudentBean != null && !OyoUtils.empty(currentStudentBean.studentId)) {
                            boolean hasPassword = false;
                            hasPassword = hasPassword || !OyoUtils.empty(currentStudentBean.passwordText);
                            hasPassword = hasPassword || !OyoUtils.empty(currentStudentBean.passwordIcon1);
                            hasPassword = hasPassword || !OyoUtils.empty(currentStudentBean.passwordIcon2);

                            boolean allowStudentLogin = false;
                            // A student logs in directly if passwordOption is empty or "none" in
                            // any case, or if none of the three password fields is set. For
                            // example, an option of "text" with passwordText and both icons empty
                            // still skips the dialog.
                            allowStudentLogin = allowStudentLogin || OyoUtils.empty(currentStudentBean.passwordOption) || "none".equalsIgnoreCase(currentStudentBean.passwordOption);
                            allowStudentLogin = allowStudentLogin || !hasPassword;

                            if (allowStudentLogin) {
                                OyoUtils.trackStudentLogin(currentStudentBean.firstName, currentStudentBean.studentId, mTeacherName);
                                CollectionFragment.launchCollection(ClassChartFragment.this, currentStudentBean);
                            } else if (getFragmentManager().findFragmentByTag("passdialog") == null) {
                                // If we have a password, pop up the dialog to collect it

                                mCurrentStudentBean = currentStudentBean;
                                PasswordDialogFragment passwordDialog = PasswordDialogFragment.newInstance(currentStudentBean);
                                // The listener lives only on this dialog instance and is not saved
                                // with it, so it is attached again after recreation further down.
                                passwordDialog.addGoCLickListener(new PwdGoClickListener(ClassChartFragment.this));
                                // The "passdialog" tag is what the check above uses to stop a
                                // second tap from stacking another dialog.
                                passwordDialog.show(getFragmentManager(), "passdialog");
                            }
                        }
                    }
                }
            });
        }

        if (mClassChartBean != null && mClassChartBean.teacher != null) {
            // The title is "first last - userName", with any empty part and its separator dropped.
            // For example, first "Ann", last empty and user "ann1" give "Ann - ann1". All three
            // empty give "Class Chart".
            StringBuilder sbTitle = new StringBuilder("");
            if (!OyoUtils.empty(mClassChartBean.teacher.firstName)) {
                sbTitle.append(mClassChartBean.teacher.firstName);
            }
            if (!OyoUtils.empty(mClassChartBean.teacher.lastName)) {
                if (sbTitle.length() > 0) {
                    sbTitle.append(" ");
                }
                sbTitle.append(mClassChartBean.teacher.lastName);
            }
            if (!OyoUtils.empty(mClassChartBean.teacher.userName)) {
                if (sbTitle.length() > 0) {
                    sbTitle.append(" - ");
                }
                sbTitle.append(mClassChartBean.teacher.userName);
            }
            if (sbTitle.length() == 0) {
                sbTitle.append("Class Chart");
            }
            TextView titleView = getView().findViewById(R.id.myTitleText);
            titleView.setText(sbTitle.toString());

            //make sure the password dialog (if any) remembers our click listener
            PasswordDialogFragment passwordDialog = (PasswordDialogFragment) getFragmentManager().findFragmentByTag("passdialog");
            // The listener is re-attached only when a student is pending, because
            // PwdGoClickListener reads mCurrentStudentBean without a null check.
            if (passwordDialog != null && mCurrentStudentBean != null) {
                passwordDialog.addGoCLickListener(new PwdGoClickListener(this));
            }

            getView().findViewById(R.id.titleImg).setVisibility(View.VISIBLE);

            OyoUtils.doTitleBarCentering(this, R.id.classChartHelpRow, R.id.titleBlock, R.id.titlerow);

            final ImageView titleImg = getView().findViewById(R.id.titleImg);
            titleImg.setBackgroundResource(R.drawable.border);
            if (!OyoUtils.empty(mClassChartBean.teacher.picUrl)) {
                // This exact path maps to the bundled default picture, so no cache lookup or
                // download is made.
                if (mClassChartBean.teacher.picUrl.equals("/images/default-profile-pic.jpg")) {
                    titleImg.setImageResource(R.drawable.default_profile_pic_small);
                } else {
                    int cacheid = OyoSingleton.CACHEID_PROFILEPIC;
                    String cachevalue = mClassChartBean.teacher.userName;
                    // The cache is keyed by the teacher's userName.
                    Bitmap b = OyoSingleton.getInstance().getImage(cacheid, cachevalue);
                    if (b != null) {
                        BitmapDrawable bd = new BitmapDrawable(CacheApplication.resources, b);
                        titleImg.setImageDrawable(bd);

                        // Width is height divided by height/width. For example, a 200x100 bitmap
                        // gives a ratio of 0.5, and a view height of 40 gives a width of 80.
                        // Before the first layout, getHeight may still be 0, which the layout
                        // listener below corrects.
                        float aspectratio = (float) bd.getBitmap().getHeight() / bd.getBitmap().getWidth();
                        titleImg.getLayoutParams().width = (int) (titleImg.getHeight() / aspectratio);
                    } else {
                        titleImg.setImageResource(R.drawable.default_profile_pic_small);
                        // The default picture shows until the task replaces it with the downloaded
                        // one.
                        AsyncTask<Object, Object, BitmapDrawable[]> bgt = new LoadBackgroundImagesTask(ClassChartFragment.this);
                        OyoUtils.runTask(bgt);
                    }
                }
            } else {
                titleImg.setVisibility(View.GONE);
            }

            // This is a one-shot pass after the first layout, when the image view has a real
            // height. It recomputes the width from whichever drawable is shown, removes itself,
            // and requests a layout so the new width applies.
            getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    View v = ClassChartFragment.this.getView();
                    if (v != null) {
                        ImageView titleImg = ClassChartFragment.this.getView().findViewById(R.id.titleImg);
                        BitmapDrawable bd = (BitmapDrawable) titleImg.getDrawable();
                        float aspectratio = (float) bd.getBitmap().getHeight() / bd.getBitmap().getWidth();
                        titleImg.getLayoutParams().width = (int) (titleImg.getHeight() / aspectratio);

                        v.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        v.requestLayout();
                    }
                }
            });

            getView().findViewById(R.id.classChartHelpRow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click arriving after the fragment is detached would have no activity to
                    // show the dialog on.
                    if (ClassChartFragment.this.getActivity() != null && ClassChartFragment.this.isAdded()) {
                        // The help text is stored as HTML in a string resource and rendered as
                        // styled text.
                        Spanned message = Html.fromHtml(CacheApplication.resources.getString(R.string.classChartHelp));
                        AlertDialogFragment alert = AlertDialogFragment.newInstance(message, Color.BLACK);
                        alert.show(ClassChartFragment.this.getActivity().getSupportFragmentManager(), "classChartHelp");
                    }
                }
            });
        } else {
            // With no chart or no teacher, the fragment shows an error and closes its activity.
            OyoUtils.showErrorToast(R.string.error_classnotfound);
            getActivity().finish();
        }
    }

    public static void launchClassChart(Fragment _caller, String teacherName, Runnable runOnSuccess, Runnable runOnFail) {
        // An empty teacher name makes this a no-op: no request is made and neither runnable is
        // ever called.
        if (!OyoUtils.empty(teacherName)) {
            String url = "/main/MobileRequestService/action/get_class_chart/teacher_id/_TOKEN_";

            // The response is parsed as a ClassChartBean and delivered to ClassChartRunnable's run
            // or fail.
            WebUtils.makeRequest(ClassChartBean.class, _caller, url, true, true, CacheApplication.resources.getString(R.string.enteringClass), new ClassChartRunnable(_caller, runOnSuccess, runOnFail, teacherName), teacherName);
        }
    }
}
