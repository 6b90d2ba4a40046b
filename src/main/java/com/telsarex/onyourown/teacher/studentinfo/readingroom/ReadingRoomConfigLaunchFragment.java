/*
 * Shows a teacher's reading room settings for one student: a switch that turns the whole room on
 * or off, and one row per collection language showing ON or OFF. On first creation the state comes
 * from the fragment arguments, and after recreation it comes from the bundle that
 * onSaveInstanceState writes. Toggling the switch posts the inverted stored flag with an
 * UpdateGuiConfigRunnable attached, and updateGuiConfig takes the resulting SimpleResponseBean to
 * either commit or revert the change. Tapping a language row requests that language's
 * configuration, and openReadingRoomConfigScreen swaps in ReadingRoomConfigFragment for the first
 * returned language bean.
 */
package com.telsarex.onyourown.teacher.studentinfo.readingroom;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.messaging.MessagingUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.ProductLine;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean;
import com.telsarex.onyourown.teacher.classchart.beans.SimpleResponseBean;

import java.util.List;

import org.json.JSONObject;

public class ReadingRoomConfigLaunchFragment extends LazBaseFragment implements AnalyticsTrackable {
    /**
     * Its studentId goes into the contextArgs of both requests and is forwarded to the detail
     * screen.
     */
    private TeacherClassChartStudentBean selectedStudent;
    /**
     * When false, the fragment fills the screen, so it sets the action bar title itself and opens
     * the detail screen in the main container instead of the student_detail pane.
     */
    private boolean mIsTwoPane;

    private TextView mReadingRoomEnableText;
    private Switch mReadingRoomEnableSwitch;
    private LinearLayout mBookroomCollectionsLaunchLayout;

    /**
     * Its bookroom flag holds the last server-confirmed value, and the switch runs ahead of it
     * while a toggle is pending; it also supplies the language rows.
     */
    private BookroomCollectionLanguageInfoListBean mBookroomCollectionLanguageInfoListBean;

    /**
     * ESPANOL changes the switch label and the JSON key sent, and getCollectionName is sent with
     * each language request.
     */
    private ProductLine mProduct;

    /**
     * Argument keys are "selectedStudent", "isTwoPane", "bookroomCollectionLanguageInfoListBean"
     * and "product", which differ from the "mIsTwoPane" and "mProduct" keys used for saved state.
     */
    public static ReadingRoomConfigLaunchFragment newInstance(final Bundle extras) {
        final ReadingRoomConfigLaunchFragment fragment = new ReadingRoomConfigLaunchFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            selectedStudent = savedInstanceState.getParcelable("selectedStudent");
            mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
            mBookroomCollectionLanguageInfoListBean = savedInstanceState.getParcelable("bookroomCollectionLanguageInfoListBean");
            mProduct = (ProductLine) savedInstanceState.getSerializable("mProduct");
        }
        else {
            // onCreateView calls the list bean without a null check, so the arguments must carry
            // it.
            selectedStudent = getArguments().getParcelable("selectedStudent");
            mIsTwoPane = getArguments().getBoolean("isTwoPane");
            mBookroomCollectionLanguageInfoListBean = getArguments().getParcelable("bookroomCollectionLanguageInfoListBean");
            mProduct = (ProductLine) getArguments().getSerializable("product");
            // Cleared only on a fresh creation, so onCreateView applies only a language update
            // recorded after this instance began; on recreation a pending update is kept.
            clearPendingAction("language_enable_update");
        }
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host activity to be a KazActivity.
        if (!mIsTwoPane) {
            ((KazActivity) getActivity()).setActionBarTitle("Update Reading Room",null, false, R.id.nav_none);
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.teacher_reading_room_config_launch_fragment, container, false);
        mBookroomCollectionsLaunchLayout = v.findViewById(R.id.reading_room_config_launch_layout);
        mReadingRoomEnableSwitch = v.findViewById(R.id.reading_room_enable);
        mReadingRoomEnableText = v.findViewById(R.id.reading_room_enable_label);
        mReadingRoomEnableSwitch.setChecked(mBookroomCollectionLanguageInfoListBean.isBookroomConfigEnabled());

        // The language rows appear only while the room is on.
        mBookroomCollectionsLaunchLayout.setVisibility(mReadingRoomEnableSwitch.isChecked() ? View.VISIBLE : View.GONE);

        if (mProduct == ProductLine.ESPANOL) {
            mReadingRoomEnableText.setText(getResources().getString(R.string.espanol_reading_room_enable_text));
        }

        mReadingRoomEnableSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                try {
                    // Android has already flipped the switch before onClick runs; disabling it
                    // blocks a second toggle until the response or the catch re-enables it.
                    mReadingRoomEnableSwitch.setEnabled(false);
                    final TeacherModeUtils.UpdateGuiConfigRunnable mUpdateGuiConfigRunnable = new TeacherModeUtils.UpdateGuiConfigRunnable(ReadingRoomConfigLaunchFragment.this);
                    final String contextArgs[] = {selectedStudent.studentId};
                    final JSONObject obj = new JSONObject();
                    // Sends the inverse of the stored flag, which matches the new switch state:
                    // stored false, tap on, gives {"bookroom":true}, or {"espanolBookroom":true}
                    // for ESPANOL. The stored flag changes only in updateGuiConfig.
                    obj.put(mProduct == ProductLine.ESPANOL ? "espanolBookroom" : "bookroom", !mBookroomCollectionLanguageInfoListBean.isBookroomConfigEnabled());
                    final String postData = "json_data=" + obj.toString();
                    WebUtils.makeRequest(SimpleResponseBean.class, ReadingRoomConfigLaunchFragment.this, "/main/teacherMobileRequestService/action/update_gui_configuration_for_student/student_id/_TOKEN_", true, false, "Updating Gui Configuration", postData, mUpdateGuiConfigRunnable, contextArgs);
                }
                catch (final Exception e) {
                    MessagingUtil.showErrorToast("Unable to reading room configuration at this time: ", e);
                    // Puts the switch back to its state before the tap and re-syncs the rows,
                    // because no request went out.
                    mReadingRoomEnableSwitch.setChecked(!mReadingRoomEnableSwitch.isChecked());
                    mReadingRoomEnableSwitch.setEnabled(true);
                    mBookroomCollectionsLaunchLayout.setVisibility(mReadingRoomEnableSwitch.isChecked() ? View.VISIBLE : View.GONE);
                }
            }
        });

        // Get all the available bookroom collections languages and presents buttons to open them
        final List<BookroomCollectionLanguageInfoBean> list = mBookroomCollectionLanguageInfoListBean.getBookroomCollectionLanguageInfoBeans();

        // Reading and clearing together applies a recorded language update once; the value must be
        // a BookroomCollectionLanguageBean or null.
        final BookroomCollectionLanguageBean languageBean = (BookroomCollectionLanguageBean) getAndClearPendingActionParcelable("language_enable_update");

        // Rows are appended in list order, and an empty list leaves the launch layout with no
        // rows.
        for (final BookroomCollectionLanguageInfoBean bean : list) {

            final View row = inflater.inflate(R.layout.teacher_reading_room_config_launch_button, container, false);

            ((TextView) row.findViewById(R.id.bookroom_collection_language_name)).setText(bean.getDisplayName());
            final TextView statusView = ((TextView) row.findViewById(R.id.bookroom_collection_language_status));

            if (languageBean != null && languageBean.getInfoBean().getName().equals(bean.getName())) {
                // Copies the recorded flag into the list bean itself, so the change also survives
                // onSaveInstanceState.
                bean.setEnabled(languageBean.getInfoBean().isEnabled());
            }
            statusView.setText(bean.isEnabled() ? "ON" : "OFF");
            mBookroomCollectionsLaunchLayout.addView(row);
            row.setVisibility(View.VISIBLE);

            row.findViewById(R.id.teacher_reading_room_config_launcher_button).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    final TeacherModeUtils.ReadingRoomConfigurationRunnable mReadingRoomConfigurationRunnable = new TeacherModeUtils.ReadingRoomConfigurationRunnable(ReadingRoomConfigLaunchFragment.this);
                    // Each listener captures its own row bean, whose name is appended to the URL.
                    final String contextArgs[] = {selectedStudent.studentId, mProduct.getCollectionName()};
                    WebUtils.makeRequest(BookroomCollectionLanguageListBean.class, ReadingRoomConfigLaunchFragment.this, "/main/teacherMobileRequestService/action/get_teacher_reading_room_configuration_for_student/student_id/_TOKEN_/product/_TOKEN_/language/" + bean.getName(), true, false, "", mReadingRoomConfigurationRunnable, contextArgs);
                }
            });
        }

        return v;
    }

    /**
     * On "success" the stored flag is flipped to match the switch, and the whole list bean is
     * published under "pending_action_enable_reading_room". Otherwise an error toast is shown and
     * the switch flipped back. Either way the switch is re-enabled and row visibility re-synced.
     * Example: stored false and switch on; success makes stored true with rows shown, failure
     * turns the switch off with rows hidden.
     */
    public void updateGuiConfig(final SimpleResponseBean response)
    {
        if (response.getStatus().equals("success")) {
            mBookroomCollectionLanguageInfoListBean.setBookroomConfigEnabled(!mBookroomCollectionLanguageInfoListBean.isBookroomConfigEnabled());
            setPendingActionParcelable("pending_action_enable_reading_room", mBookroomCollectionLanguageInfoListBean);
        }
        else {
            MessagingUtil.showErrorToast("Unable to update reading room language configuration at this time. ", null);
            mReadingRoomEnableSwitch.setChecked(!mReadingRoomEnableSwitch.isChecked());
        }
        mReadingRoomEnableSwitch.setEnabled(true);
        mBookroomCollectionsLaunchLayout.setVisibility(mReadingRoomEnableSwitch.isChecked() ? View.VISIBLE : View.GONE);
    }

    public void openReadingRoomConfigScreen(final BookroomCollectionLanguageListBean bookroomCollectionLanguageListBean) {
        final Bundle reprotDetailArgs = new Bundle();
        // Only the first language bean is forwarded, and get(0) needs at least one entry.
        reprotDetailArgs.putParcelable("bookroomCollectionLanguageBean", (Parcelable) bookroomCollectionLanguageListBean.getBookroomCollectionLanguageBeans().get(0));
        reprotDetailArgs.putParcelable("selectedStudent", selectedStudent);
        reprotDetailArgs.putBoolean("isTwoPane", mIsTwoPane);

        final ReadingRoomConfigFragment reprotDetailFragment = ReadingRoomConfigFragment.newInstance(reprotDetailArgs);
        // Both branches use tag "reading_room_config" and back stack name "student_group", so Back
        // returns to this screen.
        if(mIsTwoPane){
            getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(R.id.student_detail,reprotDetailFragment,"reading_room_config").addToBackStack("student_group").commit();
        } else {
            getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(R.id.teachermode_fragment_container, reprotDetailFragment,"reading_room_config").addToBackStack("student_group").commit();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // The keys here must match the restore branch of onCreate.
        outState.putParcelable("selectedStudent", selectedStudent);
        outState.putBoolean("mIsTwoPane", mIsTwoPane);
        outState.putParcelable("bookroomCollectionLanguageInfoListBean", mBookroomCollectionLanguageInfoListBean);
        outState.putSerializable("mProduct", mProduct);
    }
}
