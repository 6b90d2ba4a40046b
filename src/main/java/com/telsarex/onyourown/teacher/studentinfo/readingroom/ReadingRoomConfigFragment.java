/*
 * Shows one student's reading-room settings for one language: a switch that turns the language on
 * or off, and a list of bookroom collections shown only while it is on. onCreate restores state
 * from saved state or from the arguments, and builds the list adapter with this fragment as its
 * callback. Each change builds a json_data form body and passes it to WebUtils.makeRequest
 * together with a TeacherModeUtils runnable built around this fragment; the public response and
 * error methods here then update the row or switch and re-enable it. The "espanol_reading_room"
 * language goes through the GUI-configuration endpoint and flips its local flag before the
 * response arrives, tracked by mEspanolTogglePending, while other languages flip only on success.
 * Results reach other fragments as pending-action parcelables looked up by tag.
 */
package com.telsarex.onyourown.teacher.studentinfo.readingroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.messaging.MessagingUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean;
import com.telsarex.onyourown.teacher.classchart.beans.SimpleResponseBean;
import com.telsarex.onyourown.teacher.classchart.beans.UpdateGuiConfigBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadingRoomConfigFragment extends LazBaseFragment implements AnalyticsTrackable, BookroomCollectionCallbackInterface
{
    private TeacherClassChartStudentBean mSelectedStudent;
    private BookroomCollectionLanguageBean mBookroomCollectionLanguageBean;
    private BookroomCollectionConfigAdapter mBookroomCollectionConfigAdapter;

    /**
     * Chooses the container for the filter screen and whether onActivityCreated sets the action
     * bar title.
     */
    private boolean mIsTwoPane;

    private RecyclerView mBookroomCollectionLanguageConfigView;
    private Switch mReadingRoomConfigSwitch;
    /**
     * True only between an Español switch click that flipped the local flag and the next
     * updateGuiConfig, which reverts the flip on failure and always clears this.
     */
    private boolean mEspanolTogglePending;

    /**
     * onCreate reads the keys "selectedStudent", "isTwoPane" and "bookroomCollectionLanguageBean"
     * from these arguments.
     */
    public static ReadingRoomConfigFragment newInstance(Bundle args)
    {
        ReadingRoomConfigFragment fragment = new ReadingRoomConfigFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Saved-state keys carry an "m" prefix and differ from the argument keys; they must match
        // those written in onSaveInstanceState.
        if (savedInstanceState != null)
        {
            mSelectedStudent = savedInstanceState.getParcelable("mSelectedStudent");
            mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
            mBookroomCollectionLanguageBean = savedInstanceState.getParcelable("mBookroomCollectionLanguageBean");
        }
        else
        {
            // Read the fragment arguments.
            Bundle args = getArguments();
            mSelectedStudent = args.getParcelable("selectedStudent");
            mIsTwoPane = args.getBoolean("isTwoPane");
            mBookroomCollectionLanguageBean = args.getParcelable("bookroomCollectionLanguageBean");

            // Runs only on first creation, so a collection-enable update left pending before this
            // screen opened is discarded; getPendingBookroomCollectionEnableUpdate reads the same
            // key.
            clearPendingAction("bookroom_collection_enable_update");
        }

        // Built in onCreate rather than onCreateView, so the same adapter is attached again when
        // the view is recreated.
        mBookroomCollectionConfigAdapter = new BookroomCollectionConfigAdapter(this, mBookroomCollectionLanguageBean.getCollections(),mBookroomCollectionLanguageBean.getGuiConfigs());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        View mRootView = inflater.inflate(R.layout.teacher_class_chart_reading_room_config_fragment, parent, false);

        // Set up the bookroom collection language config view
        mBookroomCollectionLanguageConfigView = mRootView.findViewById(R.id.bookroom_collection_language_config);
        mBookroomCollectionLanguageConfigView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mBookroomCollectionLanguageConfigView.setAdapter(mBookroomCollectionConfigAdapter);

        mReadingRoomConfigSwitch = mRootView.findViewById(R.id.reading_room_config_switch);
        // The switch state and the list visibility below both come from the info bean's enabled
        // flag.
        mReadingRoomConfigSwitch.setChecked(mBookroomCollectionLanguageBean.getInfoBean().isEnabled());
        
        mBookroomCollectionLanguageConfigView.setVisibility(mBookroomCollectionLanguageBean.getInfoBean().isEnabled() ? View.VISIBLE : View.GONE);

        ((TextView)mRootView.findViewById(R.id.reading_room_config_switch_label)).setText(mBookroomCollectionLanguageBean.getInfoBean().getDisplayName());

        // The two branches differ in both endpoint and timing: the Español path changes the local
        // flag right away, while the other path waits for toggleBookroomCollectionLanguageEnabled.
        if(mBookroomCollectionLanguageBean.getInfoBean().getName().equals("espanol_reading_room"))
        {
            mReadingRoomConfigSwitch.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // The switch stays disabled until updateGuiConfig re-enables it.
                        mReadingRoomConfigSwitch.setEnabled(false);
                        TeacherModeUtils.UpdateGuiConfigRunnable updateGuiConfigRunnable = new TeacherModeUtils.UpdateGuiConfigRunnable(ReadingRoomConfigFragment.this);
                        String[] studentIds = {mSelectedStudent.studentId};
                        JSONObject jo = new JSONObject();
                        // Sends the negation of the local flag, which is the state the teacher is
                        // switching to.
                        jo.put("espanolBookroom",!mBookroomCollectionLanguageBean.getInfoBean().isEnabled()); // send the toggled state
                        String json = "json_data=" + jo.toString();

                        WebUtils.makeRequest(SimpleResponseBean.class, ReadingRoomConfigFragment.this, "/main/teacherMobileRequestService/action/update_gui_configuration_for_student/student_id/_TOKEN_", true, false, "Updating Gui Configuration", json, updateGuiConfigRunnable, studentIds);
                        // Flipped as soon as makeRequest returns, without waiting for the server;
                        // mEspanolTogglePending lets updateGuiConfig undo this on a failure
                        // status.
                        mBookroomCollectionLanguageBean.getInfoBean().setEnabled(!mBookroomCollectionLanguageBean.getInfoBean().isEnabled());
                        mEspanolTogglePending = true;
                    }
                    catch (Exception e)
                    {
                        MessagingUtil.showErrorToast("Unable to update reading room configuration at this time: ", e);
                        // By the time the click listener runs, the Switch has already toggled
                        // itself, so negating isChecked puts it back.
                        mReadingRoomConfigSwitch.setChecked(!mReadingRoomConfigSwitch.isChecked());
                        mReadingRoomConfigSwitch.setEnabled(true);
                    }
                }
            });
        }
        else{
            mReadingRoomConfigSwitch.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        TeacherModeUtils.ToggleBookroomCollectionLanguageEnabledRunnable toggleBookroomCollectionLanguageEnabledRunnable = new TeacherModeUtils.ToggleBookroomCollectionLanguageEnabledRunnable(ReadingRoomConfigFragment.this);
                        String[] studentIds = {mSelectedStudent.studentId};
                        JSONObject jo = new JSONObject();
                        // The key is the language's own name, and the local flag is left unchanged
                        // until a success response.
                        jo.put(mBookroomCollectionLanguageBean.getInfoBean().getName(),!mBookroomCollectionLanguageBean.getInfoBean().isEnabled());
                        String json = "json_data=" + jo.toString();

                        WebUtils.makeRequest(SimpleResponseBean.class, ReadingRoomConfigFragment.this, "/main/teacherMobileRequestService/action/update_reading_room_language_configuration_for_student/student_id/_TOKEN_", true, false, "Updating Reading Room Configuration", json, toggleBookroomCollectionLanguageEnabledRunnable, studentIds);
                        // Disable the toggle until the response comes back.
                        mReadingRoomConfigSwitch.setEnabled(false);
                    }
                    catch (Exception e)
                    {
                        MessagingUtil.showErrorToast("Unable to update reading room language configuration at this time: ", e);
                        mReadingRoomConfigSwitch.setChecked(!mReadingRoomConfigSwitch.isChecked());
                        mReadingRoomConfigSwitch.setEnabled(true);
                    }
                }
            });
        }

        return mRootView;
    }

    /**
     * A "success" status flips the local flag, syncs the list visibility, and stores the bean as
     * "language_enable_update" on the fragment tagged "reading_room_config_launch", which must
     * exist in the same manager. Any other status only reverts the switch, because this path never
     * changed the flag. Both outcomes re-enable the switch.
     */
    public void toggleBookroomCollectionLanguageEnabled(SimpleResponseBean simpleResponseBean)
    {
        if (simpleResponseBean.getStatus().equals("success"))
        {
            mBookroomCollectionLanguageBean.getInfoBean().setEnabled(!mBookroomCollectionLanguageBean.getInfoBean().isEnabled());
            mBookroomCollectionLanguageConfigView.setVisibility(mBookroomCollectionLanguageBean.getInfoBean().isEnabled() ? View.VISIBLE : View.GONE);
            LazBaseFragment studentInfoFragment = (LazBaseFragment)getFragmentManager().findFragmentByTag("reading_room_config_launch");
            studentInfoFragment.setPendingActionParcelable("language_enable_update", mBookroomCollectionLanguageBean);
        }
        else
        {
            MessagingUtil.showErrorToast("Unable to update reading room language configuration at this time. ", null);
            mReadingRoomConfigSwitch.setChecked(!mReadingRoomConfigSwitch.isChecked());
        }

        // Re-enable toggle when response comes back.
        mReadingRoomConfigSwitch.setEnabled(true);
    }

    /**
     * Only the switch is reverted; the local flag was never changed on this path.
     */
    public void handleToggleBookroomCollectionLanguageEnabled(OyoException exception)
    {
        MessagingUtil.showErrorToast("Error: " + exception.getTitle(), exception);
        mReadingRoomConfigSwitch.setChecked(!mReadingRoomConfigSwitch.isChecked());
        // Re-enable toggle when response comes back.
        mReadingRoomConfigSwitch.setEnabled(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mSelectedStudent", mSelectedStudent);
        outState.putBoolean("mIsTwoPane", mIsTwoPane);
        outState.putParcelable("mBookroomCollectionLanguageBean", mBookroomCollectionLanguageBean);
    }

    /**
     * In two-pane mode the title is left to the surrounding screen.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Set the Titles
        if (!mIsTwoPane)
            ((KazActivity)getActivity()).setActionBarTitle("Update Bookrooms", null, false, R.id.nav_none);
    }

    /**
     * position is the row's adapter position. On success the row is notified with the config bean as
     * payload; otherwise with payload 0.
     */
    public void updateReadingRoomConfiguration(SimpleResponseBean simpleResponseBean, int position, UpdateBookroomCollectionConfigBean configBean)
    {
        if (simpleResponseBean.getStatus().equals("success"))
        {
            mBookroomCollectionConfigAdapter.notifyItemChanged(position, configBean);
        }
        else
        {
            mBookroomCollectionConfigAdapter.notifyItemChanged(position, 0);
            MessagingUtil.showErrorToast(simpleResponseBean.getStatus(), null);
        }
    }

    /**
     * Shared by the Español switch and the per-row GUI toggles. On success the row gets the bean
     * as payload, and for Español the bean is stored on the "student_info" fragment as a pending
     * action. On failure the row gets payload 0, and an Español flip made before the response is
     * undone. Either way the pending flag clears, the switch re-enables, and the list visibility
     * follows the flag.
     */
    public void updateGuiConfig(SimpleResponseBean simpleResponseBean, int position, UpdateGuiConfigBean configBean)
    {
        if (simpleResponseBean.getStatus().equals("success"))
        {
            mBookroomCollectionConfigAdapter.notifyItemChanged(position, configBean);
            LazBaseFragment studentInfoFragment = (LazBaseFragment)getFragmentManager().findFragmentByTag("student_info");

            if(mBookroomCollectionLanguageBean.getInfoBean().getName().equals("espanol_reading_room")) {
                studentInfoFragment.setPendingActionParcelable("pending_action_enable_espanol_reading_room", mBookroomCollectionLanguageBean);
            }
        }
        else
        {
            mBookroomCollectionConfigAdapter.notifyItemChanged(position, 0);
            MessagingUtil.showErrorToast(simpleResponseBean.getStatus(), null);
            if (mEspanolTogglePending)
            {
                mBookroomCollectionLanguageBean.getInfoBean().setEnabled(!mBookroomCollectionLanguageBean.getInfoBean().isEnabled());
                mReadingRoomConfigSwitch.setChecked(mBookroomCollectionLanguageBean.getInfoBean().isEnabled());
            }
        }
        mEspanolTogglePending = false;
        // Re-enable toggle when response comes back.
        mReadingRoomConfigSwitch.setEnabled(true);
        mBookroomCollectionLanguageConfigView.setVisibility(mBookroomCollectionLanguageBean.getInfoBean().isEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * Payload 0 makes the row redraw in its unchanged state, as on a failure status.
     */
    public void handleUpdateReadingRooomConfigurationError(OyoException exception, int position)
    {
        mBookroomCollectionConfigAdapter.notifyItemChanged(position, 0);
        MessagingUtil.showErrorToast("Unable to update reading room configuration at this time: ", exception);
    }

    /**
     * Refuses only a change that would disable a collection when at most one is enabled. For
     * example, with a count of 1 and isEnabled false it shows a toast and resets the row, while a
     * count of 2 or any enabling change sends the request.
     */
    @Override
    public void onBookroomCollectionConfigUpdate(int position, UpdateBookroomCollectionConfigBean updateBookroomCollectionConfigBean)
    {
        try
        {
            // Abort if this would disable the last enabled collection
            int collectionCount = mBookroomCollectionLanguageBean.getEnabledBookroomCollectionCount();

            if (updateBookroomCollectionConfigBean.isEnabled() || collectionCount > 1)
            {
                // The runnable carries position and bean so the response can update that row.
                TeacherModeUtils.UpdateReadingRoomConfigurationRunnable updateReadingRoomConfigurationRunnable = new TeacherModeUtils.UpdateReadingRoomConfigurationRunnable(this, position, updateBookroomCollectionConfigBean);
                String[] studentIds = {this.mSelectedStudent.studentId};

                JSONArray params = new JSONArray();
                JSONObject collection = new JSONObject();
                collection.put("bookroom_collection_id", updateBookroomCollectionConfigBean.getBookroomCollectionId());
                collection.put("is_enabled", updateBookroomCollectionConfigBean.isEnabled());
                collection.put("float_enabled", updateBookroomCollectionConfigBean.isFloatEnabled());

                // Float mode sends the below and above levels and omits start and end filters;
                // otherwise it sends only the filters.
                if (updateBookroomCollectionConfigBean.isFloatEnabled())
                {
                    collection.put("float_below_level", updateBookroomCollectionConfigBean.getFloatLevelsBelow());
                    collection.put("float_above_level", updateBookroomCollectionConfigBean.getFloatLevelsAbove());
                }
                else
                {
                    collection.put("start_filter", updateBookroomCollectionConfigBean.getStartFilter());
                    collection.put("end_filter", updateBookroomCollectionConfigBean.getEndFilter());
                }

                params.put(collection);
                // The body is an array holding a single collection object.
                String json = "json_data=" + params.toString();

                WebUtils.makeRequest(SimpleResponseBean.class, this, "/main/teacherMobileRequestService/action/update_reading_room_configuration_for_student/student_id/_TOKEN_", true, false, "Updating Reading Room Configuration", json, updateReadingRoomConfigurationRunnable, studentIds);
            }
            else
            {
                MessagingUtil.showErrorToast("At Least One Bookroom Collection Must Be Enabled if the Language is Enabled", null);
                mBookroomCollectionConfigAdapter.notifyItemChanged(position, 0);
            }
        }
        catch (Exception e)
        {
            MessagingUtil.showErrorToast("Unable to update reading room configuration at this time: ", e);
            mBookroomCollectionConfigAdapter.notifyItemChanged(position, 0);
        }
    }

    @Override
    public void onGuiConfigUpdate(int position, UpdateGuiConfigBean guiConfig)
    {
        try
        {
            // Abort if this would disable the last enabled collection
            int collectionCount = mBookroomCollectionLanguageBean.getEnabledBookroomCollectionCount();

            // Uses the same enabled-collection count guard as collection updates, although the
            // item here is a GUI config.
            if (guiConfig.isEnabled() || collectionCount > 1)
            {
                TeacherModeUtils.UpdateGuiConfigRunnable updateGuiConfigRunnable = new TeacherModeUtils.UpdateGuiConfigRunnable(this, position, guiConfig);
                String[] studentIds = {this.mSelectedStudent.studentId};
                JSONObject jo = new JSONObject();
                // Unlike the Español switch path, this sends the requested state as given, not its
                // negation.
                jo.put(guiConfig.getName(),guiConfig.isEnabled()); // use current state from guiConfig
                String json = "json_data=" + jo.toString();

                WebUtils.makeRequest(SimpleResponseBean.class, this, "/main/teacherMobileRequestService/action/update_gui_configuration_for_student/student_id/_TOKEN_", true, false, "Updating Gui Configuration", json, updateGuiConfigRunnable, studentIds);
            }
            else
            {
                MessagingUtil.showErrorToast("At Least One Bookroom Collection Must Be Enabled if the Language is Enabled", null);
                mBookroomCollectionConfigAdapter.notifyItemChanged(position, 0);
            }
        }
        catch (Exception e)
        {
            MessagingUtil.showErrorToast("Unable to reading room configuration at this time: ", e);
            mBookroomCollectionConfigAdapter.notifyItemChanged(position, 0);
        }
    }

    /**
     * Opens the filter screen in the detail pane or the main container depending on mIsTwoPane,
     * tagged "reading_room_config" and added to the "student_group" back stack so back returns
     * here.
     */
    @Override
    public void onFilteredBookroomCollectionSelected(BookroomCollectionBean bookroomCollectionBean)
    {
        Bundle args = new Bundle();
        args.putParcelable("mBookroomCollectionLanguageBean", mBookroomCollectionLanguageBean);
        args.putParcelable("mBookroomCollectionBean", bookroomCollectionBean);
        args.putParcelable("selectedStudent", mSelectedStudent);
        args.putBoolean("isTwoPane", mIsTwoPane);

        BookroomCollectionFilterFragment bookroomCollectionFilterFragment = BookroomCollectionFilterFragment.newInstance(args);

        if (mIsTwoPane)
        {
            this.getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(R.id.student_detail, bookroomCollectionFilterFragment, "reading_room_config").addToBackStack("student_group").commit();
        }
        else
        {
            this.getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(R.id.teachermode_fragment_container, bookroomCollectionFilterFragment, "reading_room_config").addToBackStack("student_group").commit();
        }
    }

    /**
     * The pending value is removed even when it does not match: a pending update for id 7
     * requested with id 5 returns null, and that update is gone.
     */
    @Override
    public BookroomCollectionBean getPendingBookroomCollectionEnableUpdate(int collectionId)
    {
        BookroomCollectionBean bookroomCollectionBean = (BookroomCollectionBean) getAndClearPendingActionParcelable("bookroom_collection_enable_update");
        if (bookroomCollectionBean != null && bookroomCollectionBean.getConfiguration().getBookroomCollectionId() != collectionId)
            bookroomCollectionBean = null;

        return bookroomCollectionBean;
    }
}
