/*
 * Lets a teacher view and change one bookroom collection's reading-room settings for a single
 * selected student. The collection's filter type picks one of three layouts: "alpha" (lock to a
 * level range or float around the student's level), "level_id" (a start and end level), or
 * "language_level" (a grade plus a language level). Every user change copies the stored
 * configuration into an update bean, changes one field, and posts the whole bean through
 * doBookroomCollectionConfigUpdate. Nothing changes locally until
 * onBookroomCollectionConfigUpdateComplete receives a "success" status and copies the bean back.
 * The controls are always redrawn from the stored configuration by updateView.
 */
package com.telsarex.onyourown.teacher.studentinfo.readingroom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.messaging.MessagingUtil;
import com.telsarex.lazlibrary.ui.UIUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean;
import com.telsarex.onyourown.teacher.classchart.beans.SimpleResponseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also serves as the LevelSelectorCallbackInterface for its LevelSelectorAdapters. Adapters built
 * with tag 0 edit the start filter and adapters built with tag 1 edit the end filter, through
 * getCurrentLevel and onLevelSelectionChanged.
 */
public class BookroomCollectionFilterFragment extends LazBaseFragment implements AnalyticsTrackable, LevelSelectorCallbackInterface {
    /**
     * Provides the student id that is sent with every update request, so it must be non-null
     * before any control is used.
     */
    private TeacherClassChartStudentBean selectedStudent;
    /**
     * When false, the fragment fills the screen and sets the action bar title itself in
     * onActivityCreated.
     */
    private boolean mIsTwoPane;
    /**
     * Read only for its count of enabled collections, which stops the last enabled collection from
     * being switched off, and for saving instance state.
     */
    private BookroomCollectionLanguageBean mBookroomCollectionLanguageBean;
    /**
     * Its configuration is the local copy of the settings: every redraw reads it, and it is
     * overwritten only after a successful update.
     */
    private BookroomCollectionBean mBookroomCollectionBean;

    private View mRootView;
    private TextView mBookroomCollectionNameView;
    private Switch mBookroomCollectionEnableSwitch;
    private View mAlphaFilterControlsView;
    private View mAlphaFilterFloatLevelControls;
    private View mAlphaFilterLockLevelControls;
    private RadioButton mAlphaFilterLockRadioButton;
    private RadioButton mAlphaFilterFloatRadioButton;
    private Spinner mFloatLevelsBelowSpinner;
    private ArrayAdapter<Integer> mFloatLevelsBelowAdapter;
    private Spinner mFloatLevelsAboveSpinner;
    private ArrayAdapter<Integer> mFloatLevelsAboveAdapter;
    private RecyclerView mLockLevelStartRecyclerView;
    private RecyclerView mLockLevelEndRecyclerView;
    private Switch mEnableListenSwitch;
    private View mEnableListenSwitchWrapper;
    private Switch mEnableQuizSwitch;
    private View mEnableQuizSwitchWrapper;
    private TextView mLockStartLevelIcon;
    private TextView mLockEndLevelIcon;
    private LinearLayout mCurrentLevelRangeLayout;
    private LinearLayout mCurrentFloatRangeLayout;
    private TextView mCurrentFloatRangeView;

    private View mLevelIdFilterControlsView;
    private RecyclerView mLevelIdStartRecyclerView;
    private RecyclerView mLevelIdEndRecyclerView;

    private View mLanguageLevelFilterControlsView;
    private Spinner mGradeLevelSpinner;
    private Spinner mLanguageLevelSpinner;
    private View mChangeLanguageLevelContainerView;

    private LevelSelectorAdapter mLockLevelStartSelectorAdapter;
    private LevelSelectorAdapter mLockLevelEndSelectorAdapter;
    private LevelSelectorAdapter mLevelIdStartSelectorAdapter;
    private LevelSelectorAdapter mLevelIdEndSelectorAdapter;

    /**
     * Becomes true once a lock-level list has done its first unanimated centering in a pre-draw
     * callback; until then updateAlphaFilterTypeView skips smooth centering, because the lists
     * have no width to measure.
     */
    private boolean mLevelSelectorPreDrawComplete = false;

    /**
     * Callers must supply "selectedStudent", "isTwoPane", "mBookroomCollectionLanguageBean" and
     * "mBookroomCollectionBean"; onCreate reads exactly these keys.
     */
    public static BookroomCollectionFilterFragment newInstance(Bundle arguments) {
        BookroomCollectionFilterFragment instance = new BookroomCollectionFilterFragment();
        instance.setArguments(arguments);

        return instance;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state stores the pane flag under "mIsTwoPane", but the arguments use "isTwoPane";
        // the two branches must keep their own key names in step with onSaveInstanceState and
        // newInstance.
        if (savedInstanceState != null) {
            selectedStudent = savedInstanceState.getParcelable("selectedStudent");
            mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
            mBookroomCollectionLanguageBean = savedInstanceState.getParcelable("mBookroomCollectionLanguageBean");
            mBookroomCollectionBean = savedInstanceState.getParcelable("mBookroomCollectionBean");
        } else {
            selectedStudent = getArguments().getParcelable("selectedStudent");
            mIsTwoPane = getArguments().getBoolean("isTwoPane");
            mBookroomCollectionLanguageBean = getArguments().getParcelable("mBookroomCollectionLanguageBean");
            mBookroomCollectionBean = getArguments().getParcelable("mBookroomCollectionBean");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Determine which type of view to inflate and which view to display
        final String filterType = mBookroomCollectionBean.getConfiguration().getFilterType();
        // Only these three filter types have a layout; the rest of this method finds views through
        // mRootView, so the configuration must carry one of them.
        if (filterType.equals("alpha")) {
            mRootView = inflater.inflate(R.layout.bookroom_collection_alpha_filter_type, container, false);
        } else if (filterType.equals("level_id")) {
            mRootView = inflater.inflate(R.layout.bookroom_collection_level_id_filter_type, container, false);
        } else if (filterType.equals("language_level")) {
            mRootView = inflater.inflate(R.layout.bookroom_collection_language_level_filter_type, container, false);
        }

        mBookroomCollectionNameView = mRootView.findViewById(R.id.bookroom_collection_name);
        mBookroomCollectionEnableSwitch = mRootView.findViewById(R.id.bookroom_collection_enable);

        final BookroomCollectionConfigBean bookroomCollectionConfigBean = mBookroomCollectionBean.getConfiguration();

        mBookroomCollectionNameView.setText(mBookroomCollectionBean.getCategoryName());

        // INVISIBLE rather than GONE keeps the switch's space, so the header layout does not shift
        // between collections.
        if (mBookroomCollectionBean.getConfiguration().getCollectionEnabledSwitchVisible()) {
            mBookroomCollectionEnableSwitch.setVisibility(View.VISIBLE);
        } else {
            mBookroomCollectionEnableSwitch.setVisibility(View.INVISIBLE);
        }

        mBookroomCollectionEnableSwitch.setChecked(mBookroomCollectionBean.getConfiguration().isEnabled());
        // The new enabled state is taken from the stored configuration, not from the switch, so a
        // click always asks for the opposite of what the server last confirmed.
        mBookroomCollectionEnableSwitch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                int enabledBookroomCollectionCount = mBookroomCollectionLanguageBean.getEnabledBookroomCollectionCount();

                UpdateBookroomCollectionConfigBean updateBookroomCollectionConfigBean = buildUpdateBookroomCollectionConfigBean(bookroomCollectionConfigBean);
                updateBookroomCollectionConfigBean.setEnabled(!bookroomCollectionConfigBean.isEnabled());

                // Example: with one enabled collection, turning this one off gives enabled false
                // and a count of 1, so the request is blocked. Turning it on, or turning it off
                // while the count is 2, goes through.
                if (!updateBookroomCollectionConfigBean.isEnabled() && enabledBookroomCollectionCount <= 1) {
                    MessagingUtil.showErrorToast("At Least One Bookroom Collection Must Be Enabled if the Language is Enabled", null);
                    // The Switch has already toggled itself before onClick runs, so flipping it
                    // again restores the state shown before the click.
                    mBookroomCollectionEnableSwitch.setChecked(!mBookroomCollectionEnableSwitch.isChecked());
                } else {
                    doBookroomCollectionConfigUpdate(updateBookroomCollectionConfigBean);
                    // Stays disabled until updateView runs after the request completes, which
                    // blocks a second toggle while one is in flight.
                    mBookroomCollectionEnableSwitch.setEnabled(false);
                }
            }
        });

        // Dispatched again on the same filter type, after the shared header is set up; each init
        // method ends by calling updateView to show the stored values.
        if (filterType.equals("alpha")) {
            initializeAlphaFilterTypeView(bookroomCollectionConfigBean);
        } else if (filterType.equals("level_id")) {
            initializeLevelIdFilterTypeView(bookroomCollectionConfigBean);
        } else if (filterType.equals("language_level")) {
            initializeLanguageLevelFilterTypeView(bookroomCollectionConfigBean);
        }

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast requires the host activity to be a KazActivity whenever the fragment is shown
        // in single-pane mode.
        if (!mIsTwoPane) {
            ((KazActivity) getActivity()).setActionBarTitle("Update Bookroom Filter", null, false, R.id.nav_none);
        }
    }

    /**
     * Turns the level range beans into the two-spinner model: each bean becomes a grade label, and
     * its suboptions become that grade's language-level labels. Each suboption's start and end
     * filter pair maps back to the two spinner positions, so a stored configuration can be shown
     * as a selection.
     */
    public static class LanguageLevelOptions {
        private Map<String, Integer> startEndFilterToGradeLevelPositionMap = new HashMap<>();
        private Map<String, Integer> startEndFilterToLanguageLevelPositionMap = new HashMap<>();

        private List<String> gradeLevels = new ArrayList<>();
        private List<List<String>> languageLevels = new ArrayList<>();
        private List<LevelRangeBean> levelRangeBeans;

        public LanguageLevelOptions(List<LevelRangeBean> levelRangeBeans) {
            this.levelRangeBeans = levelRangeBeans;

            for (int i = 0; i < levelRangeBeans.size(); i++) {
                final LevelRangeBean levelRangeBean = levelRangeBeans.get(i);
                this.gradeLevels.add(levelRangeBean.getLabel());

                List<String> levelLanguageLevels = new ArrayList<>();
                this.languageLevels.add(levelLanguageLevels);

                final List<LevelRangeSuboptionBean> levelRangeSuboptionBeanList = levelRangeBean.getSuboptionBeanList();
                for (int j = 0; j < levelRangeSuboptionBeanList.size(); j++) {
                    final LevelRangeSuboptionBean suboptionBean = levelRangeSuboptionBeanList.get(j);
                    levelLanguageLevels.add(suboptionBean.getLabel());

                    // Example: a suboption with start filter 5 and end filter 9 at grade 1,
                    // suboption 0 gives the key "5_9", which maps to grade position 1 and language
                    // position 0.
                    final String key = Integer.toString(suboptionBean.getStartFilter()) + "_" +
                            Integer.toString(suboptionBean.getEndFilter());
                    // If two suboptions share a start and end pair, the later one overwrites the
                    // earlier, so lookups return the last occurrence.
                    startEndFilterToGradeLevelPositionMap.put(key, i);
                    startEndFilterToLanguageLevelPositionMap.put(key, j);
                }
            }
        }

        public List<String> getGradeLevels() {
            return gradeLevels;
        }

        public List<String> getLanguageLevels(int gradeLevelPosition) {
            return languageLevels.get(gradeLevelPosition);
        }

        /**
         * A pair that matches no suboption falls back to position 0, which selects the first
         * grade.
         */
        public int getGradeLevelPosition(int startFilter, int endFilter) {
            final String key = Integer.toString(startFilter) + "_" +
                    Integer.toString(endFilter);
            final Integer gradeLevelPosition = startEndFilterToGradeLevelPositionMap.get(key);
            return gradeLevelPosition == null ? 0 : gradeLevelPosition;
        }

        public int getLanguageLevelPosition(int startFilter, int endFilter) {
            final String key = Integer.toString(startFilter) + "_" +
                    Integer.toString(endFilter);
            final Integer languageLevelPosition = startEndFilterToLanguageLevelPositionMap.get(key);
            return languageLevelPosition == null ? 0 : languageLevelPosition;
        }

        /**
         * Positions must be valid for levelRangeBeans and the chosen grade's suboptions; an
         * out-of-range position throws from List.get.
         */
        public int getStartFilter(int gradeLevelPosition, int languageLevelPosition) {
            return levelRangeBeans.get(gradeLevelPosition).getSuboptionBeanList().get(languageLevelPosition).getStartFilter();
        }

        public int getEndFilter(int gradeLevelPosition, int languageLevelPosition) {
            return levelRangeBeans.get(gradeLevelPosition).getSuboptionBeanList().get(languageLevelPosition).getEndFilter();
        }

    }

    /**
     * Wires the alpha layout: lock and float radio buttons, two spinners for the float range, two
     * horizontal level lists for the lock range, and optional listen and quiz switches. Each
     * handler sends a single-field change.
     */
    private void initializeAlphaFilterTypeView(final BookroomCollectionConfigBean bookroomCollectionConfigBean) {
        mAlphaFilterLockRadioButton = mRootView.findViewById(R.id.alpha_filter_lock);
        mAlphaFilterFloatRadioButton = mRootView.findViewById(R.id.alpha_filter_float);
        mFloatLevelsBelowSpinner = mRootView.findViewById(R.id.float_level_below);
        mFloatLevelsAboveSpinner = mRootView.findViewById(R.id.float_level_above);
        mLockLevelStartRecyclerView = mRootView.findViewById(R.id.lock_level_start);
        mLockLevelEndRecyclerView = mRootView.findViewById(R.id.lock_level_end);
        mEnableListenSwitch = mRootView.findViewById(R.id.enable_listen);
        mEnableListenSwitchWrapper = mRootView.findViewById(R.id.enable_listen_wrapper);
        mEnableQuizSwitch = mRootView.findViewById(R.id.enable_quiz);
        mEnableQuizSwitchWrapper = mRootView.findViewById(R.id.enable_quiz_wrapper);

        List<String> lockOrFloatOptions = new ArrayList<>();
        lockOrFloatOptions.add("Lock to Minimum and Maximum Level");
        lockOrFloatOptions.add("Select Range around Student Level");

        // Only the float flag changes; the stored float levels and start and end filters ride
        // along unchanged in the update bean.
        mAlphaFilterLockRadioButton.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                UpdateBookroomCollectionConfigBean updateBookroomCollectionConfigBean = buildUpdateBookroomCollectionConfigBean(bookroomCollectionConfigBean);
                updateBookroomCollectionConfigBean.setFloatEnabled(false);

                doBookroomCollectionConfigUpdate(updateBookroomCollectionConfigBean);
            }
        });

        mAlphaFilterFloatRadioButton.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                UpdateBookroomCollectionConfigBean updateBookroomCollectionConfigBean = buildUpdateBookroomCollectionConfigBean(bookroomCollectionConfigBean);
                updateBookroomCollectionConfigBean.setFloatEnabled(true);

                doBookroomCollectionConfigUpdate(updateBookroomCollectionConfigBean);
            }
        });

        List<Integer> floatLevelOptions = new ArrayList<>();

        // Offers 0 through 29, so a list index equals its value; updateAlphaFilterTypeView relies
        // on this when it calls setSelection with a stored level count.
        for (int levelCount = 0; levelCount <= 29; levelCount++) {
            floatLevelOptions.add(levelCount);
        }

        mFloatLevelsBelowAdapter = new ArrayAdapter<>(getContext(), R.layout.reading_room_config_value_listitem, floatLevelOptions);
        mFloatLevelsBelowAdapter.setDropDownViewResource(R.layout.reading_room_config_value_dropdown_item);
        mFloatLevelsBelowSpinner.setAdapter(mFloatLevelsBelowAdapter);
        mFloatLevelsBelowSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final int floatLevelsBelowSpinnerSelectedInt = (Integer) mFloatLevelsBelowSpinner.getItemAtPosition(position);

                // A Spinner reports a selection both on first layout and after setSelection.
                // Comparing with the stored value stops these programmatic selections from sending
                // requests.
                if (bookroomCollectionConfigBean.getFloatBelowLevel() != floatLevelsBelowSpinnerSelectedInt) {
                    UpdateBookroomCollectionConfigBean updateBookroomCollectionConfigBean = buildUpdateBookroomCollectionConfigBean(bookroomCollectionConfigBean);
                    updateBookroomCollectionConfigBean.setFloatLevelsBelow(floatLevelsBelowSpinnerSelectedInt);

                    doBookroomCollectionConfigUpdate(updateBookroomCollectionConfigBean);
                }
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

        mFloatLevelsAboveAdapter = new ArrayAdapter<>(getContext(), R.layout.reading_room_config_value_listitem, floatLevelOptions);
        mFloatLevelsAboveAdapter.setDropDownViewResource(R.layout.reading_room_config_value_dropdown_item);
        mFloatLevelsAboveSpinner.setAdapter(mFloatLevelsAboveAdapter);
        mFloatLevelsAboveSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final int floatLevelsAboveSpinnerSelectedInt = (Integer) mFloatLevelsAboveSpinner.getItemAtPosition(position);

                if (bookroomCollectionConfigBean.getFloatAboveLevel() != floatLevelsAboveSpinnerSelectedInt) {
                    UpdateBookroomCollectionConfigBean updateBookroomCollectionConfigBean = buildUpdateBookroomCollectionConfigBean(bookroomCollectionConfigBean);
                    updateBookroomCollectionConfigBean.setFloatLevelsAbove(floatLevelsAboveSpinnerSelectedInt);

                    doBookroomCollectionConfigUpdate(updateBookroomCollectionConfigBean);
                }
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

        mLockLevelStartRecyclerView.setLayoutManager(new LinearLayoutManager(mRootView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Tag 0 marks this list as the start selector for the callbacks. Its initial range covers
        // every level, and updateAlphaFilterTypeView narrows it.
        mLockLevelStartSelectorAdapter = new LevelSelectorAdapter(this, 0, bookroomCollectionConfigBean, 0, bookroomCollectionConfigBean.getLevelRangeBeans().size() - 1, Color.BLACK);
        mLockLevelStartRecyclerView.setAdapter(mLockLevelStartSelectorAdapter);
        // Guards against stacking a second 6dp spacing decoration on a RecyclerView that already
        // has one.
        if (mLockLevelStartRecyclerView.getItemDecorationCount() == 0) {
            mLockLevelStartRecyclerView.addItemDecoration(new LevelsItemDecoration(mLockLevelStartSelectorAdapter));
        }

        // Centering needs the RecyclerView's measured width and laid-out children, which first
        // exist just before the first draw.
        mLockLevelStartRecyclerView.getViewTreeObserver().addOnPreDrawListener(
            new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Remove after the first run so it doesn't fire forever
                    mLockLevelStartRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

                    // Expects the stored start filter to match a level id in the list, since the
                    // selection it returns is used directly.
                    LevelSelection selection = getLevelSelection(bookroomCollectionConfigBean.getStartFilter(), bookroomCollectionConfigBean.getLevelRangeBeans());
                    centerSelectedLevel(mLockLevelStartRecyclerView, mLockLevelStartSelectorAdapter, selection.levelSelectionIndex, false);

                    // Shared by both lock lists, so it becomes true as soon as either one has done
                    // its first centering.
                    mLevelSelectorPreDrawComplete = true;

                    return true;
                }
            }
        );

        mLockLevelEndRecyclerView.setLayoutManager(new LinearLayoutManager(mRootView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Tag 1 marks this list as the end selector; getCurrentLevel and onLevelSelectionChanged
        // read and write the end filter for it.
        mLockLevelEndSelectorAdapter = new LevelSelectorAdapter(this, 1, bookroomCollectionConfigBean, 0, bookroomCollectionConfigBean.getLevelRangeBeans().size() - 1, Color.BLACK);
        mLockLevelEndRecyclerView.setAdapter(mLockLevelEndSelectorAdapter);
        if (mLockLevelEndRecyclerView.getItemDecorationCount() == 0) {
            mLockLevelEndRecyclerView.addItemDecoration(new LevelsItemDecoration(mLockLevelEndSelectorAdapter));
        }

        mLockLevelEndRecyclerView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Remove after the first run so it doesn't fire forever
                        mLockLevelEndRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

                        LevelSelection selection = getLevelSelection(bookroomCollectionConfigBean.getEndFilter(), bookroomCollectionConfigBean.getLevelRangeBeans());
                        centerSelectedLevel(mLockLevelEndRecyclerView, mLockLevelEndSelectorAdapter, selection.levelSelectionIndex, false);

                        mLevelSelectorPreDrawComplete = true;

                        return true;
                    }
                }
        );

        // A null flag means the collection offers no listen setting, so the row stays hidden and
        // the flag is left out of update requests.
        mEnableListenSwitchWrapper.setVisibility(View.INVISIBLE);
        Boolean listenEnabled = bookroomCollectionConfigBean.isListenEnabled();
        if (listenEnabled != null) {
            mEnableListenSwitchWrapper.setVisibility(View.VISIBLE);
            mEnableListenSwitch.setChecked(listenEnabled);
        }

        mEnableListenSwitch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                UpdateBookroomCollectionConfigBean updateBookroomCollectionConfigBean = buildUpdateBookroomCollectionConfigBean(bookroomCollectionConfigBean);
                // isChecked already reflects the toggle made by this click, so it is the value
                // being requested.
                updateBookroomCollectionConfigBean.setListenEnabled(mEnableListenSwitch.isChecked());

                doBookroomCollectionConfigUpdate(updateBookroomCollectionConfigBean);
            }
        });

        mEnableQuizSwitchWrapper.setVisibility(View.INVISIBLE);
        Boolean quizEnabled = bookroomCollectionConfigBean.isQuizEnabled();
        if (quizEnabled != null) {
            mEnableQuizSwitchWrapper.setVisibility(View.VISIBLE);
            mEnableQuizSwitch.setChecked(quizEnabled);
        }

        mEnableQuizSwitch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                UpdateBookroomCollectionConfigBean updateBookroomCollectionConfigBean = buildUpdateBookroomCollectionConfigBean(bookroomCollectionConfigBean);
                updateBookroomCollectionConfigBean.setQuizEnabled(mEnableQuizSwitch.isChecked());

                doBookroomCollectionConfigUpdate(updateBookroomCollectionConfigBean);
            }
        });

        // Sets the radio buttons, spinner selections, list ranges and icons from the stored
        // configuration.
        updateView(bookroomCollectionConfigBean);
    }

    /**
     * Same start and end level lists as the alpha lock mode, but without a color argument, float
     * controls, or initial centering.
     */
    private void initializeLevelIdFilterTypeView(final BookroomCollectionConfigBean bookroomCollectionConfigBean) {
        mLevelIdStartRecyclerView = mRootView.findViewById(R.id.level_id_start);
        mLevelIdEndRecyclerView = mRootView.findViewById(R.id.level_id_end);

        mLevelIdStartRecyclerView.setLayoutManager(new LinearLayoutManager(mRootView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Tag 0 edits the start filter and tag 1 edits the end filter, matching the switch cases
        // in the callback methods.
        mLevelIdStartSelectorAdapter = new LevelSelectorAdapter(this, 0, bookroomCollectionConfigBean, 0, bookroomCollectionConfigBean.getLevelRangeBeans().size() - 1);
        mLevelIdStartRecyclerView.setAdapter(mLevelIdStartSelectorAdapter);
        if (mLevelIdStartRecyclerView.getItemDecorationCount() == 0) {
            mLevelIdStartRecyclerView.addItemDecoration(new LevelsItemDecoration(mLevelIdStartSelectorAdapter));
        }

        mLevelIdEndRecyclerView.setLayoutManager(new LinearLayoutManager(mRootView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mLevelIdEndSelectorAdapter = new LevelSelectorAdapter(this, 1, bookroomCollectionConfigBean, 0, bookroomCollectionConfigBean.getLevelRangeBeans().size() - 1);
        mLevelIdEndRecyclerView.setAdapter(mLevelIdEndSelectorAdapter);
        if (mLevelIdEndRecyclerView.getItemDecorationCount() == 0) {
            mLevelIdEndRecyclerView.addItemDecoration(new LevelsItemDecoration(mLevelIdEndSelectorAdapter));
        }

        updateView(bookroomCollectionConfigBean);
    }

    /**
     * The grade spinner's adapter is built once here. The language spinner gets a new adapter on
     * each updateLanguageLevelFilterTypeView, because its labels depend on the grade.
     */
    private void initializeLanguageLevelFilterTypeView(final BookroomCollectionConfigBean bookroomCollectionConfigBean) {
        mGradeLevelSpinner = mRootView.findViewById(R.id.grade_level);
        mLanguageLevelSpinner = mRootView.findViewById(R.id.language_level);
        mChangeLanguageLevelContainerView = mRootView.findViewById(R.id.change_language_level_container);

        final LanguageLevelOptions languageLevelOptions = new LanguageLevelOptions(bookroomCollectionConfigBean.getLevelRangeBeans());

        final ArrayAdapter<String> gradeLevelsOptionsAdapter = new ArrayAdapter<>(
                mRootView.getContext(),
                R.layout.reading_room_config_value_listitem,
                languageLevelOptions.getGradeLevels()
        );
        gradeLevelsOptionsAdapter.setDropDownViewResource(R.layout.reading_room_config_value_dropdown_item);
        mGradeLevelSpinner.setAdapter(gradeLevelsOptionsAdapter);
        mGradeLevelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The current grade is found from the stored start and end pair, not from the
                // spinner, so a programmatic setSelection that matches it sends nothing.
                final int selectedGradeLevelPosition = languageLevelOptions.getGradeLevelPosition(
                        bookroomCollectionConfigBean.getStartFilter(), bookroomCollectionConfigBean.getEndFilter()
                );
                if (selectedGradeLevelPosition != position) {
                    UpdateBookroomCollectionConfigBean updateBookroomCollectionConfigBean = buildUpdateBookroomCollectionConfigBean(bookroomCollectionConfigBean);
                    // Default to selecting the first option
                    updateBookroomCollectionConfigBean.setStartFilter(languageLevelOptions.getStartFilter(position, 0));
                    // Example: moving from grade 0 to grade 2 sends grade 2's suboption 0 pair,
                    // and the redraw then shows that grade's language list.
                    updateBookroomCollectionConfigBean.setEndFilter(languageLevelOptions.getEndFilter(position, 0));

                    doBookroomCollectionConfigUpdate(updateBookroomCollectionConfigBean);
                }
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mLanguageLevelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final int selectedLanguageLevelPosition = languageLevelOptions.getLanguageLevelPosition(
                        bookroomCollectionConfigBean.getStartFilter(), bookroomCollectionConfigBean.getEndFilter()
                );
                if (selectedLanguageLevelPosition != position) {
                    UpdateBookroomCollectionConfigBean updateBookroomCollectionConfigBean = buildUpdateBookroomCollectionConfigBean(bookroomCollectionConfigBean);
                    // The grade comes from the grade spinner's current position, which updateView
                    // has set to match the stored pair.
                    updateBookroomCollectionConfigBean.setStartFilter(languageLevelOptions.getStartFilter(mGradeLevelSpinner.getSelectedItemPosition(), position));
                    updateBookroomCollectionConfigBean.setEndFilter(languageLevelOptions.getEndFilter(mGradeLevelSpinner.getSelectedItemPosition(), position));

                    doBookroomCollectionConfigUpdate(updateBookroomCollectionConfigBean);
                }
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        updateView(bookroomCollectionConfigBean);
    }

    /**
     * Dispatches on the stored filter type, then puts the collection switch back in step with the
     * stored enabled flag and re-enables it. This undoes the disabling done when a toggle request
     * was sent.
     */
    private void updateView(BookroomCollectionConfigBean bookroomCollectionConfigBean) {
        final String filterType = bookroomCollectionConfigBean.getFilterType();
        if (filterType.equals("alpha")) {
            updateAlphaFilterTypeView(bookroomCollectionConfigBean);
        } else if (filterType.equals("level_id")) {
            updateLevelIdFilterTypeView(bookroomCollectionConfigBean);
        } else if (filterType.equals("language_level")) {
            updateLanguageLevelFilterTypeView(bookroomCollectionConfigBean);
        }

        mBookroomCollectionEnableSwitch.setChecked(mBookroomCollectionBean.getConfiguration().isEnabled());
        mBookroomCollectionEnableSwitch.setEnabled(true);
    }


    /**
     * Shows the alpha controls only while the collection is enabled, then shows either the float
     * range or the lock range according to the stored float flag.
     */
    private void updateAlphaFilterTypeView(BookroomCollectionConfigBean bookroomCollectionConfigBean) {
        // Views are looked up again on every redraw. This is cheap, but it also means this method
        // must only run after initializeAlphaFilterTypeView has set the radio buttons, switches
        // and adapters it uses.
        mAlphaFilterControlsView = mRootView.findViewById(R.id.bookroom_collection_alpha_filter_controls);
        mAlphaFilterFloatLevelControls = mRootView.findViewById(R.id.alpha_filter_float_level_controls);
        mAlphaFilterLockLevelControls = mRootView.findViewById(R.id.alpha_filter_lock_level_controls);
        mFloatLevelsBelowSpinner = mRootView.findViewById(R.id.float_level_below);
        mFloatLevelsAboveSpinner = mRootView.findViewById(R.id.float_level_above);
        mLockStartLevelIcon = mRootView.findViewById(R.id.lock_start_level_icon);
        mLockEndLevelIcon = mRootView.findViewById(R.id.lock_end_level_icon);
        mCurrentLevelRangeLayout = mRootView.findViewById(R.id.current_level_range);
        mCurrentFloatRangeView = mRootView.findViewById(R.id.current_float_range);
        mCurrentFloatRangeLayout = mRootView.findViewById(R.id.current_float_range_container);

        Boolean listenEnabled = bookroomCollectionConfigBean.isListenEnabled();
        // Listen and quiz switches are synced only when the flag exists, matching the visibility
        // rule set at initialization.
        if (listenEnabled != null) {
            mEnableListenSwitch.setChecked(listenEnabled);
        }
        Boolean quizEnabled = bookroomCollectionConfigBean.isQuizEnabled();
        if (quizEnabled != null) {
            mEnableQuizSwitch.setChecked(quizEnabled);
        }

        if (bookroomCollectionConfigBean.isEnabled()) {
            mAlphaFilterControlsView.setVisibility(View.VISIBLE);

            if (bookroomCollectionConfigBean.isFloatEnabled()) {
                mAlphaFilterFloatRadioButton.setChecked(true);

                final int floatBelowLevel = bookroomCollectionConfigBean.getFloatBelowLevel();
                final int floatAboveLevel = bookroomCollectionConfigBean.getFloatAboveLevel();
                // Works because the spinner lists 0..29 at matching indexes. A stored value of 30
                // or more is beyond the spinner's list.
                mFloatLevelsBelowSpinner.setSelection(floatBelowLevel);
                mFloatLevelsAboveSpinner.setSelection(floatAboveLevel);
                // Example: 2 below and 3 above shows "2 Below And 3 Above".
                mCurrentFloatRangeView.setText(floatBelowLevel + " Below And " + floatAboveLevel + " Above");
                // Each count is singular only when it is exactly 1, so 0 and 2 read "Levels".
                mCurrentFloatRangeLayout.setContentDescription("Currently Floating " +
                        floatBelowLevel + " Level" + (floatBelowLevel == 1 ? "" : "s") + " Below And " +
                        floatAboveLevel + " Level" + (floatAboveLevel == 1 ? "" : "s") + " Above");

                mAlphaFilterFloatLevelControls.setVisibility(View.VISIBLE);
                mAlphaFilterLockLevelControls.setVisibility(View.GONE);
            } else {
                mAlphaFilterLockRadioButton.setChecked(true);

                LevelSelection endFilterSelection = getLevelSelection(bookroomCollectionConfigBean.getEndFilter(), bookroomCollectionConfigBean.getLevelRangeBeans());
                LevelSelection startFilterSelection = getLevelSelection(bookroomCollectionConfigBean.getStartFilter(), bookroomCollectionConfigBean.getLevelRangeBeans());

                // Limits each list so the range cannot cross itself. Example: with ten levels,
                // start at index 2 and end at index 6, the start list offers 0..6 and the end list
                // offers 2..9.
                mLockLevelStartSelectorAdapter.setData(bookroomCollectionConfigBean, 0, endFilterSelection.levelSelectionIndex);
                mLockLevelEndSelectorAdapter.setData(bookroomCollectionConfigBean, startFilterSelection.levelSelectionIndex, bookroomCollectionConfigBean.getLevelRangeBeans().size() - 1);

                // Smooth centering runs only after the first pre-draw centering; before that, the
                // pre-draw listeners place the lists.
                if (mLevelSelectorPreDrawComplete) {
                    centerSelectedLevel(mLockLevelStartRecyclerView, mLockLevelStartSelectorAdapter, startFilterSelection.levelSelectionIndex);
                }
                if (mLevelSelectorPreDrawComplete) {
                    centerSelectedLevel(mLockLevelEndRecyclerView, mLockLevelEndSelectorAdapter, endFilterSelection.levelSelectionIndex);
                }

                // Each icon shows the level label on the reading icon, tinted with that level's
                // background color.
                setupLockLevelIcon(
                        mLockStartLevelIcon,
                        startFilterSelection.levelRangeBean.getLevel(),
                        R.drawable.assignment_level_icon_reading,
                        startFilterSelection.levelRangeBean.getBackgroundColor()
                );
                setupLockLevelIcon(
                        mLockEndLevelIcon,
                        endFilterSelection.levelRangeBean.getLevel(),
                        R.drawable.assignment_level_icon_reading,
                        endFilterSelection.levelRangeBean.getBackgroundColor()
                );

                mCurrentLevelRangeLayout.setContentDescription("Current Level Range: " +
                        startFilterSelection.levelRangeBean.getLevel() +
                        " to " +
                        endFilterSelection.levelRangeBean.getLevel()
                );

                mAlphaFilterLockLevelControls.setVisibility(View.VISIBLE);
                mAlphaFilterFloatLevelControls.setVisibility(View.GONE);

                // The adapters get new ranges through setData, and these calls rebind their
                // visible rows.
                mLockLevelStartSelectorAdapter.notifyDataSetChanged();
                mLockLevelEndSelectorAdapter.notifyDataSetChanged();
            }
        } else {
            mAlphaFilterControlsView.setVisibility(View.GONE);
        }
    }

    /**
     * Same range narrowing, icons and accessibility text as the alpha lock mode, without
     * recentering the lists.
     */
    private void updateLevelIdFilterTypeView(BookroomCollectionConfigBean bookroomCollectionConfigBean) {
        mLevelIdFilterControlsView = mRootView.findViewById(R.id.level_id_filter_controls);
        mLockStartLevelIcon = mRootView.findViewById(R.id.lock_start_level_icon);
        mLockEndLevelIcon = mRootView.findViewById(R.id.lock_end_level_icon);
        mCurrentLevelRangeLayout = mRootView.findViewById(R.id.current_level_range);

        if (bookroomCollectionConfigBean.isEnabled()) {
            mLevelIdFilterControlsView.setVisibility(View.VISIBLE);

            LevelSelection endFilterSelection = getLevelSelection(bookroomCollectionConfigBean.getEndFilter(), bookroomCollectionConfigBean.getLevelRangeBeans());
            // The start list runs from the first level up to the current end, and the end list
            // from the current start to the last level.
            mLevelIdStartSelectorAdapter.setData(bookroomCollectionConfigBean, 0, endFilterSelection.levelSelectionIndex);

            LevelSelection startFilterSelection = getLevelSelection(bookroomCollectionConfigBean.getStartFilter(), bookroomCollectionConfigBean.getLevelRangeBeans());
            mLevelIdEndSelectorAdapter.setData(bookroomCollectionConfigBean, startFilterSelection.levelSelectionIndex, bookroomCollectionConfigBean.getLevelRangeBeans().size() - 1);

            setupLockLevelIcon(
                    mLockStartLevelIcon,
                    startFilterSelection.levelRangeBean.getLevel(),
                    R.drawable.assignment_level_icon_reading,
                    startFilterSelection.levelRangeBean.getBackgroundColor()
            );
            setupLockLevelIcon(
                    mLockEndLevelIcon,
                    endFilterSelection.levelRangeBean.getLevel(),
                    R.drawable.assignment_level_icon_reading,
                    endFilterSelection.levelRangeBean.getBackgroundColor()
            );

            mCurrentLevelRangeLayout.setContentDescription("Current Level Range: " +
                    startFilterSelection.levelRangeBean.getLevel() +
                    " to " +
                    endFilterSelection.levelRangeBean.getLevel()
            );

            mLevelIdStartSelectorAdapter.notifyDataSetChanged();
            mLevelIdEndSelectorAdapter.notifyDataSetChanged();
        } else {
            mLevelIdFilterControlsView.setVisibility(View.GONE);
        }
    }

    private void updateLanguageLevelFilterTypeView(BookroomCollectionConfigBean bookroomCollectionConfigBean) {
        mLanguageLevelFilterControlsView = mRootView.findViewById(R.id.language_level_filter_controls);

        if (bookroomCollectionConfigBean.isEnabled()) {
            mLanguageLevelFilterControlsView.setVisibility(View.VISIBLE);

            // Rebuilt from the stored level range beans on every redraw to find the spinner
            // positions for the stored start and end pair.
            final LanguageLevelOptions languageLevelOptions = new LanguageLevelOptions(bookroomCollectionConfigBean.getLevelRangeBeans());

            final int gradeLevelPosition = languageLevelOptions.getGradeLevelPosition(
                    bookroomCollectionConfigBean.getStartFilter(),
                    bookroomCollectionConfigBean.getEndFilter()
            );
            mGradeLevelSpinner.setSelection(gradeLevelPosition);

            List<String> languageLevels = languageLevelOptions.getLanguageLevels(gradeLevelPosition);
            // A grade whose only suboption has a blank label has no language choice, so the
            // language controls are hidden.
            if (languageLevels.size() == 1 && languageLevels.get(0).trim().equals("")) {
                mChangeLanguageLevelContainerView.setVisibility(View.GONE);
            } else {
                mChangeLanguageLevelContainerView.setVisibility(View.VISIBLE);

                // A new adapter is needed because the labels change with the grade; the stored
                // language position is then selected in it.
                final ArrayAdapter<String> languageLevelsOptionsAdapter = new ArrayAdapter<>(
                        mRootView.getContext(),
                        R.layout.reading_room_config_value_listitem,
                        languageLevelOptions.getLanguageLevels(gradeLevelPosition)
                );

                languageLevelsOptionsAdapter.setDropDownViewResource(R.layout.reading_room_config_value_dropdown_item);
                mLanguageLevelSpinner.setAdapter(languageLevelsOptionsAdapter);
                final int languageLevelPosition = languageLevelOptions.getLanguageLevelPosition(
                        bookroomCollectionConfigBean.getStartFilter(),
                        bookroomCollectionConfigBean.getEndFilter()
                );
                mLanguageLevelSpinner.setSelection(languageLevelPosition);
            }
        } else {
            mLanguageLevelFilterControlsView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the server response together with the update bean that produced it. The local
     * configuration is changed only on a "success" status, and the collection is recorded as a
     * pending action under "bookroom_collection_enable_update".
     */
    public void onBookroomCollectionConfigUpdateComplete(SimpleResponseBean responseBean, UpdateBookroomCollectionConfigBean updateBookroomCollectionConfigBean) {
        if (responseBean.getStatus().equals("success")) {
            updateBookroomCollectionConfig(updateBookroomCollectionConfigBean);
            setPendingActionParcelable("bookroom_collection_enable_update", mBookroomCollectionBean);
        }

        // Runs on failure as well: redrawing from the unchanged configuration puts back any
        // spinner, switch or radio button the user moved and re-enables the collection switch.
        updateView(mBookroomCollectionBean.getConfiguration());
    }

    /**
     * Copies all eight settings from the update bean, so the local configuration matches exactly
     * what was sent, including null listen and quiz flags.
     */
    public void updateBookroomCollectionConfig(UpdateBookroomCollectionConfigBean updateBookroomCollectionConfigBean) {
        BookroomCollectionConfigBean configBean = mBookroomCollectionBean.getConfiguration();

        configBean.setEnabled(updateBookroomCollectionConfigBean.isEnabled());
        configBean.setFloatEnabled(updateBookroomCollectionConfigBean.isFloatEnabled());
        configBean.setFloatBelowLevel(updateBookroomCollectionConfigBean.getFloatLevelsBelow());
        configBean.setFloatAboveLevel(updateBookroomCollectionConfigBean.getFloatLevelsAbove());
        configBean.setStartFilter(updateBookroomCollectionConfigBean.getStartFilter());
        configBean.setEndFilter(updateBookroomCollectionConfigBean.getEndFilter());
        configBean.setListenEnabled(updateBookroomCollectionConfigBean.isListenEnabled());
        configBean.setQuizEnabled(updateBookroomCollectionConfigBean.isQuizEnabled());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys match the saved-state branch of onCreate; note that the pane flag uses "mIsTwoPane"
        // here, not the argument key.
        outState.putParcelable("selectedStudent", selectedStudent);
        outState.putBoolean("mIsTwoPane", mIsTwoPane);
        outState.putParcelable("mBookroomCollectionBean", mBookroomCollectionBean);
        outState.putParcelable("mBookroomCollectionLanguageBean", mBookroomCollectionLanguageBean);
    }

    /**
     * Snapshots every current setting, so each request carries the full configuration with only
     * the caller's one field changed afterward.
     */
    private UpdateBookroomCollectionConfigBean buildUpdateBookroomCollectionConfigBean(BookroomCollectionConfigBean bookroomCollectionConfigBean) {
        return new UpdateBookroomCollectionConfigBean(
                bookroomCollectionConfigBean.getBookroomCollectionId(),
                bookroomCollectionConfigBean.isEnabled(),
                bookroomCollectionConfigBean.isFloatEnabled(),
                bookroomCollectionConfigBean.getFloatBelowLevel(),
                bookroomCollectionConfigBean.getFloatAboveLevel(),
                bookroomCollectionConfigBean.getStartFilter(),
                bookroomCollectionConfigBean.getEndFilter(),
                bookroomCollectionConfigBean.isListenEnabled(),
                bookroomCollectionConfigBean.isQuizEnabled()
        );
    }

    /**
     * Sends the updated bookroom collection configuration for the selected student.
     */
    public void doBookroomCollectionConfigUpdate(UpdateBookroomCollectionConfigBean updateBookroomCollectionConfigBean) {
        try {
            // The runnable is given this fragment and the update bean, so the bean that was sent
            // is the one available when the response is handled.
            final TeacherModeUtils.UpdateReadingRoomConfigurationRunnable updateReadingRoomConfigurationRunnable = new TeacherModeUtils.UpdateReadingRoomConfigurationRunnable(this, updateBookroomCollectionConfigBean);
            // Updates go to a single student, passed as a one-element id array.
            final String[] studentIds = {selectedStudent.studentId};
            final JSONArray jsonArray = new JSONArray();
            final JSONObject updateConfigJSON = new JSONObject();
            updateConfigJSON.put("bookroom_collection_id", updateBookroomCollectionConfigBean.getBookroomCollectionId());
            updateConfigJSON.put("is_enabled", updateBookroomCollectionConfigBean.isEnabled());
            final boolean floatEnabled = updateBookroomCollectionConfigBean.isFloatEnabled();
            updateConfigJSON.put("float_enabled", floatEnabled);
            // Sends only the pair that the chosen mode uses: float counts when floating, start and
            // end filters when locked. The other pair is not sent.
            if (floatEnabled) {
                updateConfigJSON.put("float_below_level", updateBookroomCollectionConfigBean.getFloatLevelsBelow());
                updateConfigJSON.put("float_above_level", updateBookroomCollectionConfigBean.getFloatLevelsAbove());
            } else {
                updateConfigJSON.put("start_filter", updateBookroomCollectionConfigBean.getStartFilter());
                updateConfigJSON.put("end_filter", updateBookroomCollectionConfigBean.getEndFilter());
            }

            Boolean listenEnabled = updateBookroomCollectionConfigBean.isListenEnabled();
            if (listenEnabled != null) {
                // The cast unboxes the flag, so JSONObject stores a boolean; null flags are left
                // out entirely.
                updateConfigJSON.put("enable_listen", (boolean) listenEnabled);
            }

            Boolean quizEnabled = updateBookroomCollectionConfigBean.isQuizEnabled();
            if (quizEnabled != null) {
                updateConfigJSON.put("enable_quiz", (boolean) quizEnabled);
            }

            // The server receives a JSON array holding one object, form-encoded as the json_data
            // parameter.
            jsonArray.put(updateConfigJSON);
            final String updateConfigJSONString = jsonArray.toString();

            WebUtils.makeRequest(SimpleResponseBean.class,
                    this,
                    "/main/teacherMobileRequestService/action/update_reading_room_configuration_for_student/student_id/_TOKEN_",
                    true,
                    false,
                    "Updating Reading Room Configuration",
                    "json_data=" + updateConfigJSONString,
                    updateReadingRoomConfigurationRunnable,
                    studentIds);
        } catch (Exception ex) {
            // Any exception while building the JSON or starting the request ends in an error
            // toast, and no request is sent.
            MessagingUtil.showErrorToast("Unable to update reading room configuration at this time: ", ex);
        }
    }

    /**
     * Adds the same 6dp gap to the right of every level item; centerSelectedLevel counts this gap
     * as the "+ 6" in its width arithmetic.
     */
    public class LevelsItemDecoration extends RecyclerView.ItemDecoration {
        public LevelSelectorAdapter mAdapter;

        public LevelsItemDecoration(LevelSelectorAdapter mAdapter) {
            this.mAdapter = mAdapter;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, UIUtil.getPixelsFromDp(6), 0);
        }
    }

    /**
     * Defaults to an animated scroll, for redraws after the first layout.
     */
    private void centerSelectedLevel(final RecyclerView levelSelectorRecyclerView, LevelSelectorAdapter levelSelectorAdapter, final int startLevelIndex) {
        centerSelectedLevel(levelSelectorRecyclerView, levelSelectorAdapter, startLevelIndex, true);
    }

    /**
     * Scrolls a horizontal level list so the chosen index sits at its horizontal center. It works
     * out where that item's center lies in the whole scrolled content, subtracts how far the
     * content is already scrolled, and subtracts half the list width.
     */
    private void centerSelectedLevel(final RecyclerView levelSelectorRecyclerView, LevelSelectorAdapter levelSelectorAdapter, final int startLevelIndex, boolean smooth) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) levelSelectorRecyclerView.getLayoutManager();
        // A RecyclerView gives no absolute scroll offset, so the first visible item and its left
        // edge serve as the anchor for the current scroll position.
        int firstVisibleLevelIndexPossibility = layoutManager.findFirstVisibleItemPosition();
        RecyclerView.ViewHolder viewHolder = levelSelectorRecyclerView.findViewHolderForAdapterPosition(firstVisibleLevelIndexPossibility);
        // If no view holder is bound for that position, the anchor falls back to index 0 with a
        // left edge of 0, which is treated as unscrolled.
        int firstVisibleLevelIndex = viewHolder == null ? 0 : firstVisibleLevelIndexPossibility;

        // Example: icons 40dp wide at a density of 1, selected index 3: center = 46 * 3 + 20 + 10
        // = 168px.
        int centerOfSelectedLevelPx = UIUtil.getPixelsFromDp(
                // Size of levels + inner margins
                (levelSelectorAdapter.getWidthOfLevelBarIcons() + 6) *
                        // Number of levels between Level 0 and the selected level
                        startLevelIndex +
                        // Center of the selected level
                        levelSelectorAdapter.getWidthOfLevelBarIcons() / 2 +
                        // Outer decoration margins
                        10
        );
        int leftEdgeOfFirstVisibleLevelPx = UIUtil.getPixelsFromDp(
                // Size of levels + inner margins, times the number of levels between Level 0 and
                // the first visible level
                (levelSelectorAdapter.getWidthOfLevelBarIcons() + 6) * firstVisibleLevelIndex +
                        // Outer decoration margins
                        10
        );

        // Continuing the example: first visible index 1 with its left at -20px gives a left edge
        // of 46 + 10 = 56, so the content is scrolled by 76px. In a 300px list the offset is 168 -
        // 150 - 76 = -58, moving the item from 92px to 150px.
        int levelCenterOffsetPx = centerOfSelectedLevelPx - (levelSelectorRecyclerView.getWidth() / 2) -
                (leftEdgeOfFirstVisibleLevelPx - (viewHolder != null ? viewHolder.itemView.getLeft() : 0));

        if (smooth) {
            levelSelectorRecyclerView.smoothScrollBy(levelCenterOffsetPx, 0);
        } else {
            levelSelectorRecyclerView.scrollBy(levelCenterOffsetPx, 0);
        }
    }

    /**
     * Pairs a level's index in the level range list with its bean; the private constructor leaves
     * getLevelSelection as the one place that builds it.
     */
    public static class LevelSelection {
        private int levelSelectionIndex;
        private LevelRangeBean levelRangeBean;

        private LevelSelection() {

        }
    }

    /**
     * Linear search for the first bean whose level id equals the filter value. It returns null
     * when none matches, so callers depend on stored filters being valid level ids.
     */
    private LevelSelection getLevelSelection(int levelId, List<LevelRangeBean> levelRangeBeans) {
        for (int i = 0; i < levelRangeBeans.size(); i++) {
            LevelRangeBean levelRangeBean = levelRangeBeans.get(i);

            if (levelRangeBean.getLevelId() == levelId) {
                LevelSelection selection = new LevelSelection();

                selection.levelRangeBean = levelRangeBean;
                selection.levelSelectionIndex = i;

                return selection;
            }
        }

        return null;
    }

    @Override
    public int getCurrentLevel(Object levelSelectionIndexTag) {
        // Tag 0 reads the stored start filter and tag 1 the end filter. Any other tag, or one that
        // is not an Integer, gives -1.
        if (levelSelectionIndexTag instanceof Integer) {
            switch ((int) levelSelectionIndexTag) {
                case 0:
                    return mBookroomCollectionBean.getConfiguration().getStartFilter();
                case 1:
                    return mBookroomCollectionBean.getConfiguration().getEndFilter();
            }
        }

        return -1;
    }

    @Override
    public void onLevelSelectionChanged(int levelId, Object levelSelectionTag) {
        // Tag 0 changes the start filter and tag 1 the end filter. Selecting the level already
        // stored sends nothing, and unknown tags are ignored.
        if (levelSelectionTag instanceof Integer) {
            UpdateBookroomCollectionConfigBean updateBookroomCollectionConfigBean;

            switch ((int) levelSelectionTag) {
                case 0:
                    if (mBookroomCollectionBean.getConfiguration().getStartFilter() != levelId) {
                        updateBookroomCollectionConfigBean = buildUpdateBookroomCollectionConfigBean(mBookroomCollectionBean.getConfiguration());
                        updateBookroomCollectionConfigBean.setStartFilter(levelId);
                        doBookroomCollectionConfigUpdate(updateBookroomCollectionConfigBean);
                    }
                    break;
                case 1:
                    if (mBookroomCollectionBean.getConfiguration().getEndFilter() != levelId) {
                        updateBookroomCollectionConfigBean = buildUpdateBookroomCollectionConfigBean(mBookroomCollectionBean.getConfiguration());
                        updateBookroomCollectionConfigBean.setEndFilter(levelId);
                        doBookroomCollectionConfigUpdate(updateBookroomCollectionConfigBean);
                    }
                    break;
            }
        }
    }

    /**
     * Static, so it depends only on its arguments: it shows the label on the given icon, tinted
     * with the given color.
     */
    public static void setupLockLevelIcon(TextView targetView, String levelLabel, int iconId, int backgroundColorHex) {
        final Context context = targetView.getContext();
        // mutate gives this view its own drawable state, so the tint does not spread to other
        // views using the same icon resource.
        final Drawable drawable = ContextCompat.getDrawable(context, iconId).mutate();

        targetView.setText(levelLabel);
        // MULTIPLY blends the color into the icon's own pixels, so white parts take the level
        // color and dark outlines stay dark.
        drawable.setColorFilter(new PorterDuffColorFilter(backgroundColorHex, PorterDuff.Mode.MULTIPLY));
        targetView.setBackground(drawable);
    }
}
