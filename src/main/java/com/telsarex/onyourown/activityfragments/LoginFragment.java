/*
 * Runs the login screen. A teacher name is typed or picked from a list of earlier teachers, and
 * login() passes it to ClassChartFragment.launchClassChart, while a guest button opens
 * SamplesFragment. The list copies OyoSingleton's last teacher list into adapterList, sorts it and
 * shows it through an ArrayAdapter. Each row's profile picture comes from the cache or from a
 * LoadTeacherIconTask, and an AsyncDrawable ties that task to the row's ImageView so reused rows
 * drop stale downloads. MyGlobalLayoutListener sizes the layout in code whenever the outer height
 * changes, then sizes the list and starts LoadBackgroundImagesTask. The mLaunchedTeacher and
 * mLaunchedSamples flags, kept in the saved state, make the next list refresh scroll back to the
 * first row.
 */
package com.telsarex.onyourown.activityfragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.util.StateSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telsarex.onyourown.CacheApplication;
import com.telsarex.onyourown.OyoSingleton;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.WebUtils;
import com.telsarex.onyourown.beans.ServiceInstanceEnum;
import com.telsarex.onyourown.beans.TeacherBean;
import com.telsarex.onyourown.components.AlertDialogFragment;
import com.telsarex.onyourown.components.BusyDialogFragment;
import com.telsarex.onyourown.components.StarFieldView;
import com.telsarex.onyourown.components.StateListPressDrawable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Login Screen
 */
public class LoginFragment extends Fragment {
    /**
     * Height of outerLayout at the last layout pass that MyGlobalLayoutListener acted on. The
     * value -1 means no pass has been handled yet, so the first pass with a real height recomputes
     * everything; onActivityCreated resets it to -1 for that reason.
     */
    int mLastHeight = -1;
    /**
     * Set by a successful teacher login or by a tap on the samples button. updateTeacherList
     * resets each flag and selects row 0, so each flag causes one scroll to the top.
     */
    boolean mLaunchedTeacher = false, mLaunchedSamples = false;
    /**
     * Backing list of the teacher adapter. updateTeacherList refills this same object in place, so
     * the adapter never needs a new list. It is created in onCreateView, so updateTeacherList and
     * updateTeacherListView must not run before the view exists.
     */
    private List<TeacherBean> adapterList;

    @Override
    public void onSaveInstanceState( Bundle ob ) {
        super.onSaveInstanceState( ob );
        // These keys must match the ones read back in onCreate.
        ob.putBoolean( "mLaunchedTeacher", mLaunchedTeacher );
        ob.putBoolean( "mLaunchedSamples", mLaunchedSamples );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // The fragment object is kept when the activity is recreated for a configuration change.
        // The flags are still restored from the bundle when a saved state is handed in.
        setRetainInstance( true );

        if (savedInstanceState != null) {
            mLaunchedTeacher = savedInstanceState.getBoolean( "mLaunchedTeacher" );
            mLaunchedSamples = savedInstanceState.getBoolean( "mLaunchedSamples" );
            // A busy dialog left showing from an earlier instance is dismissed with state loss
            // allowed. notifyDSC checks for a null view, which matters here because onCreate runs
            // before onCreateView.
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag( "busyfrag" );
            if (prev != null) {
                if (prev instanceof BusyDialogFragment) {
                    ( (BusyDialogFragment) prev ).dismissAllowingStateLoss();
                    notifyDSC();
                }
            }
            // An alert left from an earlier instance gets a cancel hook, so cancelling it
            // refreshes the teacher list.
            Fragment prev2 = getActivity().getSupportFragmentManager().findFragmentByTag( "alert" );
            if (prev2 != null) {
                if (prev2 instanceof AlertDialogFragment) {
                    ( (AlertDialogFragment) prev2 ).addCancelRunnable( new AlertDialogFragment.CancelRunnable() {
                        public void run() {
                            notifyDSC();
                        }
                    } );
                }
            }
        }

        // A missing microphone is only logged as an analytics event; login is not blocked.
        if (!OyoUtils.hasMicrophone()) {
            OyoUtils.trackEvent( "recording", "no_microphone", "" );
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View v = inflater.inflate( R.layout.login_fragment, container, false );

        EditText edittext = v.findViewById( R.id.login );
        // On devices reporting no navigation hardware, the field gets a background without a focus
        // look.
        if (CacheApplication.resources.getConfiguration().navigation == Configuration.NAVIGATION_NONAV) {
            edittext.setBackgroundResource( R.drawable.bkgrd_white_nofocus );
        }

        edittext.setOnEditorActionListener( new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction( TextView v, int actionId, KeyEvent event ) {
                boolean eventHandled = false;
                // A hardware Enter logs in on ACTION_DOWN, and the matching ACTION_UP is consumed,
                // so one press logs in once. Without a key event, the keyboard's Go action logs in
                // instead.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        login();
                        return true;
                    } else
                    {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            return true;
                        }
                    }
                }
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    eventHandled = true;
                    login();
                }
                return eventHandled;
            }
        } );

        ( v.findViewById( R.id.buttonlogin ) ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Focus moves to the name field before logging in. The field is looked up through
                // getView() because the listener runs after the view exists.
                EditText edittext = (EditText) ( getView().findViewById( R.id.login ) );
                edittext.requestFocus();
                login();
            }
        } );

        ( v.findViewById( R.id.sampleLoginButton ) ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // This flag makes the next updateTeacherList select the first row once the samples
                // screen is left.
                mLaunchedSamples = true;
                OyoUtils.trackGuestLogin();
                SamplesFragment.launchSamples( LoginFragment.this );
            }
        } );

        // Non-release builds show a frame that switches the service instance in use.
        if (!OyoUtils.isReleaseVersion()) {

            // DEV button
            final TextView instanceToggleButton = (TextView) ( v.findViewById( R.id.instanceToggleButton ) );
            View instanceToggleFrame = v.findViewById( R.id.instanceToggleFrame );
            instanceToggleButton.setText( OyoSingleton.getInstance().getCurrentServiceInstance().alias );
            instanceToggleFrame.setVisibility( View.VISIBLE );
            instanceToggleFrame.setOnClickListener( new View.OnClickListener() {
                public void onClick( View view ) {
                    // If devmode, toggle to PROD
                    // If PROD, toggle to PRE
                    // If PRE, toggle to DEV
                    OyoSingleton os = OyoSingleton.getInstance();
                    ServiceInstanceEnum cur = os.getCurrentServiceInstance();
                    ServiceInstanceEnum toSet;
                    // The instance cycles DEV to PROD to PRE to DEV, and any other current value
                    // goes to PRE. After the switch, reinitAcra runs, all caches are invalidated
                    // so nothing from the old instance is reused, and the list is reloaded from
                    // the singleton.
                    if (cur.equals( ServiceInstanceEnum.DEV )) {
                        toSet = ServiceInstanceEnum.PROD;
                    } else if (cur.equals( ServiceInstanceEnum.PRE )) {
                        toSet = ServiceInstanceEnum.DEV;
                    } else
                    {
                        toSet = ServiceInstanceEnum.PRE;
                    }
                    os.setCurrentServiceInstance( toSet );
                    os.reinitAcra();
                    instanceToggleButton.setText( toSet.alias );
                    os.invalidateAllCaches();
                    updateTeacherList();
                }
            } );
        }

        ListView teacherListView = (ListView) ( v.findViewById( R.id.lablist ) );
        adapterList = new ArrayList<TeacherBean>();
        // The adapter uses the application context and fills text1, text2, text3 and the icon of
        // each lab_item row in its own getView.
        ArrayAdapter<TeacherBean> adapter = new ArrayAdapter<TeacherBean>( CacheApplication.applicationContext,
            R.layout.lab_item, R.id.text1, adapterList ) {
            @Override
            public View getView( int position, View convertView, ViewGroup parent ) {
                View view = super.getView( position, convertView, parent );
                TextView tv1 = view.findViewById( R.id.text1 );
                TextView tv2 = view.findViewById( R.id.text2 );
                TextView tv3 = view.findViewById( R.id.text3 );

                TeacherBean teacherBean = getItem( position );

                // The first line joins first and last name with a space only when both are
                // present. For example, "Ann" plus an empty last name gives "Ann", and "Ann" plus
                // "Lee" gives "Ann Lee".
                StringBuilder tv1data = new StringBuilder( "" );
                if (!OyoUtils.empty( teacherBean.firstName )) {
                    tv1data.append( teacherBean.firstName );
                }
                if (!OyoUtils.empty( teacherBean.lastName )) {
                    if (tv1data.length() > 0) {
                        tv1data.append( " " );
                    }
                    tv1data.append( teacherBean.lastName );
                }
                tv1.setText( tv1data );
                tv2.setText( teacherBean.userName );
                tv3.setText( "Teacher" );

                ImageView iv = (ImageView) ( view.findViewById( R.id.teacherIcon ) );
                // The icon is chosen in this order: a cached bitmap for the username, a bundled
                // drawable for the default picture path, an async download of picUrl, and finally
                // the default picture. Showing a cached bitmap replaces any AsyncDrawable, so an
                // older download on this reused view no longer passes the identity check in
                // onPostExecute.
                Bitmap iconBmap = OyoSingleton.getInstance()
                    .getImage( OyoSingleton.CACHEID_PROFILEPIC, teacherBean.userName );
                if (iconBmap != null) {
                    BitmapDrawable pic = new BitmapDrawable( CacheApplication.resources, iconBmap );

                    StateListPressDrawable sld = new StateListPressDrawable();
                    // The wildcard state makes the picture match every view state.
                    sld.addState( StateSet.WILD_CARD, pic );

                    iv.setImageDrawable( sld );
                } else if (!OyoUtils.empty( teacherBean.picUrl )) {
                    if (teacherBean.picUrl.equals( "/images/default-profile-pic.jpg" )) {
                        StateListPressDrawable sld = new StateListPressDrawable();
                        sld.addState( StateSet.WILD_CARD, CacheApplication.resources.getDrawable( R.drawable.default_profile_pic_big ) );
                        iv.setImageDrawable( sld );
                    } else if (cancelPotentialWork( teacherBean.picUrl, iv )) {
                        // clear away original image
                        iv.setImageResource( 0 );
                        // cancelPotentialWork returned true, so no download of this URL is
                        // attached to the view. Any other download was cancelled, and the old
                        // image is cleared before the new placeholder goes in.
                        iv.setImageDrawable( null );

                        LoadTeacherIconTask ltit = new LoadTeacherIconTask( teacherBean.picUrl, teacherBean.userName, LoginFragment.this, iv );
                        // The AsyncDrawable is set before execute, so getLoadTeacherIconTask finds
                        // this task from the view. It also lets a later bind of this reused row
                        // cancel or reuse the task.
                        iv.setImageDrawable( new AsyncDrawable( ltit ) );
                        ltit.execute();
                    }
                } else {
                    // With no URL to load, a download left from the row's earlier item is
                    // cancelled, and the default picture replaces its placeholder.
                    LoadTeacherIconTask pending = getLoadTeacherIconTask( iv );
                    if (pending != null) {
                        pending.cancel( true );
                    }
                    StateListPressDrawable sld = new StateListPressDrawable();
                    sld.addState( StateSet.WILD_CARD, CacheApplication.resources.getDrawable( R.drawable.default_profile_pic_big ) );
                    iv.setImageDrawable( sld );
                }

                return view;
            }
        };
        teacherListView.setAdapter( adapter );
        // Tapping a row replaces the field text with that teacher's username and logs in. Rows
        // with an empty username do nothing.
        teacherListView.setOnItemClickListener( new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
                String teacherName = ( (TeacherBean) parent.getAdapter().getItem( position ) ).userName;
                if (!OyoUtils.empty( teacherName )) {
                    EditText teacherNameEditText = (EditText) ( getView().findViewById( R.id.login ) );
                    teacherNameEditText.setText( "" );
                    teacherNameEditText.append( teacherName );
                    login();
                }
            }
        } );
        // A long press asks to remove the teacher, with a message such as "Remove Ann Lee
        // (alee)?". REMOVE deletes the bean from the singleton's last teacher list and rebuilds
        // the list. Returning true for a real item keeps the press from also counting as a click.
        teacherListView.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick( AdapterView<?> parent, View view, int position, long id ) {
                boolean retVal = false;
                final TeacherBean teacherBean = (TeacherBean) parent.getAdapter().getItem( position );
                if (teacherBean != null) {
                    retVal = true;
                    StringBuilder tv1data = new StringBuilder( "" );
                    if (!OyoUtils.empty( teacherBean.firstName )) {
                        tv1data.append( teacherBean.firstName );
                    }
                    if (!OyoUtils.empty( teacherBean.lastName )) {
                        if (tv1data.length() > 0) {
                            tv1data.append( " " );
                        }
                        tv1data.append( teacherBean.lastName );
                    }
                    if (!OyoUtils.empty( teacherBean.userName )) {
                        if (tv1data.length() > 0) {
                            tv1data.append( " " );
                        }
                        tv1data.append( "(" + teacherBean.userName + ")" );
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
                    builder.setMessage( "Remove " + tv1data + "?" );
                    builder.setPositiveButton( "REMOVE", new DialogInterface.OnClickListener() {
                        public void onClick( DialogInterface dialog, int id ) {
                            TeacherBean.remove( OyoSingleton.getInstance().getLastTeacherList(), teacherBean );
                            updateTeacherList();
                        }
                    } );
                    builder.setNegativeButton( "CANCEL", null );
                    builder.create().show();
                }
                return retVal;
            }
        } );

        // hack to get inner ListView scrolling to work within the outer ScrollView
        teacherListView.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View v, MotionEvent event ) {
                // The request goes up through the list's ancestors to the outer ScrollView. The
                // list keeps the gesture from touch down until touch up, then the ScrollView may
                // intercept again.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent( true );
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent( false );
                        break;
                    }
                }

                // Handle ListView touch events.
                v.onTouchEvent( event );
                // The event is passed to the list itself and then reported as consumed.
                return true;
            }
        } );

        return v;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );

        // keep the soft keyboard state and pan the window when it shows
        getActivity().getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );

        // The name field starts empty each time the activity is created.
        EditText teacherNameEditText = (EditText) ( getView().findViewById( R.id.login ) );
        teacherNameEditText.setText( "" );

        // listen for changes in layout we may need to deal with
        mLastHeight = -1;
        // A new listener is added on each activity creation. With mLastHeight reset, its first
        // pass does the full layout.
        getView().getViewTreeObserver().addOnGlobalLayoutListener( new MyGlobalLayoutListener( this ) );
    }

    /**
     * Sets the list height to fit its rows, limited by the space below the login row, with a
     * minimum. It reads measured heights, so it only works after a layout pass, which is why
     * updateTeacherList checks for a non-zero view height first.
     */
    final void updateTeacherListView() {
        final View teacherNameContainer = getView().findViewById( R.id.logincontainer );
        ScrollView outerLayout = getView().findViewById( R.id.outerLayout );
        View teacherListFrame = getView().findViewById( R.id.teacherListFrame );
        ViewGroup.MarginLayoutParams teacherListFrameLP = (ViewGroup.MarginLayoutParams) teacherListFrame
            .getLayoutParams();
        View sampleLoginButton = getView().findViewById( R.id.sampleLoginButton );
        View loginRow = getView().findViewById( R.id.loginRow );

        // teacher login panel size constraints; each list row takes 81 dp
        final int loginRowHeight = loginRow.getHeight();
        final int loginMarginBottom = ( (ViewGroup.MarginLayoutParams) loginRow
            .getLayoutParams() ).bottomMargin;
        // Each row takes 81dp, plus 1dp in total. For example, three teachers give 3*81+2-1 =
        // 244dp.
        final int maxTeacherListHeightBasedOnContent = OyoUtils.getPixelsFromDp(
            adapterList.size() * 81 + 2 - 1 );
        // The free space is the outer height minus the container's top padding, the login row and
        // its bottom margin, a 40dp spacer and the samples button.
        final int maxTeacherListHeightBasedOnSpace = outerLayout.getHeight() - teacherNameContainer.getPaddingTop()
            - loginRowHeight - loginMarginBottom - OyoUtils.getPixelsFromDp( 40 ) // Spacer
            - sampleLoginButton.getHeight();

        // The minimum is one row with a single teacher, giving 82dp, and 1.25 rows with more than
        // one, giving (int)(1.25*81+1) = 102dp.
        float factor = ( ( adapterList.size() > 1 ) ? 1.25f : 1.f );

        final int minSizeBasedOnContent = OyoUtils.getPixelsFromDp(
            (int) ( factor * 81.f + 2.f - 1.f ) );

        // The content height is capped by the space and then raised to the minimum. For example,
        // 244dp of content and 150dp of space give 150dp; with only 60dp of space, the 102dp
        // minimum wins even though it overruns the space.
        int size = Math.max( minSizeBasedOnContent, Math.min( maxTeacherListHeightBasedOnContent,
            maxTeacherListHeightBasedOnSpace ) );
        // The frame and the ListView both get the height, then the container lays out again.
        teacherListFrameLP.height = size;
        getView().findViewById( R.id.lablist ).getLayoutParams().height = size;
        teacherNameContainer.requestLayout();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each visit to the screen clears these two singleton values.
        OyoSingleton.getInstance().setHasSeenNoMicIcon( false );

        OyoSingleton.getInstance().setRedirectedDomain( null );

        ( (StarFieldView) getView().findViewById( R.id.planetStars ) ).startScintillation();

        // The field keeps its text across resumes, except after a successful teacher login. The
        // list is then reloaded on every resume.
        EditText teacherNameEditText = (EditText) ( getView().findViewById( R.id.login ) );
        teacherNameEditText.requestFocus();
        if (mLaunchedTeacher) {
            teacherNameEditText.setText( "" );
        }

        updateTeacherList();
    }

    /**
     * Redraws the list rows from adapterList. It does nothing once the view is gone, so callbacks
     * that outlive the view can call it.
     */
    protected void notifyDSC() {
        View v = getView();
        if (v != null) {
            ListView teacherListView = (ListView) ( v.findViewById( R.id.lablist ) );
            ArrayAdapter<TeacherBean> adapter = (ArrayAdapter<TeacherBean>) teacherListView.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the list from the singleton, sorted by TEACHER_COMPARATOR. It hides the list frame
     * when the list is empty and handles the launch flags. It uses getView() directly, so it needs
     * a created view.
     */
    protected void updateTeacherList() {
        adapterList.clear();
        adapterList.addAll( OyoSingleton.getInstance().getLastTeacherList() );
        Collections.sort( adapterList, TeacherBean.TEACHER_COMPARATOR );
        notifyDSC();

        View teacherListFrame = getView().findViewById( R.id.teacherListFrame );
        // An empty list removes the frame from the layout altogether.
        teacherListFrame.setVisibility( adapterList.size() > 0 ? View.VISIBLE : View.GONE );

        View sampleLoginButton = getView().findViewById( R.id.sampleLoginButton );
        View teacherNameEditText = getView().findViewById( R.id.login );
        // D-pad up from the samples button goes to the list frame when teachers exist, and
        // otherwise to the name field.
        sampleLoginButton.setNextFocusUpId(
            adapterList.size() > 0 ? teacherListFrame.getId() : teacherNameEditText.getId() );

        // move to top of list if launching an activity
        if (mLaunchedTeacher) {
            mLaunchedTeacher = false;

            View v = getView();
            if (v != null) {
                ListView teacherListView = (ListView) ( v.findViewById( R.id.lablist ) );
                if (teacherListView != null) {
                    teacherListView.setSelection( 0 );
                }
            }
        }
        // Unlike the teacher flag, this path checks that the list has rows before selecting the
        // first one.
        if (mLaunchedSamples) {
            mLaunchedSamples = false;
            ListView teacherListView = (ListView) ( getView().findViewById( R.id.lablist ) );
            if (teacherListView != null && teacherListView.getCount() > 0) {
                teacherListView.setSelection( 0 );
            }
        }

        // A height of zero means no layout pass yet. MyGlobalLayoutListener calls
        // updateTeacherListView itself once sizes are known.
        if (getView().getHeight() != 0) {
            updateTeacherListView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        ( (StarFieldView) getView().findViewById( R.id.planetStars ) ).stopScintillation();
    }

    /**
     * Does nothing when the fragment is detached or has no view. The name is trimmed, so "  alee "
     * becomes "alee", and text that is blank after trimming is ignored.
     */
    protected void login() {
        View v = getView();
        if (v == null || !isAdded()) {
            return;
        }

        EditText teacherNameEditText = (EditText) ( v.findViewById( R.id.login ) );
        Editable editable = teacherNameEditText.getText();
        if (editable != null && editable.length() > 0) {
            final String s = editable.toString().trim();
            if (!OyoUtils.empty( s )) {

                // Runs on success: the flag makes the next resume clear the field and the next
                // list refresh scroll to the top.
                Runnable afterSuccess = new Runnable() {
                    public void run() {
                        mLaunchedTeacher = true;
                        OyoUtils.trackTeacherLogin( s );
                    }
                };
                Runnable afterError = new Runnable() {
                    public void run() {
                        notifyDSC();
                    }
                };

                // The name is stored as the last teacher name before the class chart launch
                // starts.
                OyoSingleton.getInstance().setLastTeacherName( s );
                ClassChartFragment.launchClassChart( this, s, afterSuccess, afterError );
            }
        }
    }

    /**
     * Returns true when the caller should start a new download. That happens when the view has no
     * live task, or when its task targets a different full URL, in which case that task is
     * cancelled. It returns false when the same URL is already loading, so no duplicate task
     * starts. Both sides go through WebUtils.makeUrl, matching how mFullUrl is built.
     */
    static boolean cancelPotentialWork( String url, ImageView imageView ) {
        boolean retVal = true;
        LoadTeacherIconTask ltit = getLoadTeacherIconTask( imageView );
        if (ltit != null) {
            if (!WebUtils.makeUrl( url ).equals( ltit.mFullUrl )) {
                ltit.cancel( true );
            } else
            {
                retVal = false;
            }
        }
        return retVal;
    }

    /**
     * Returns null when the view is null, when its drawable is not an AsyncDrawable, or when the
     * weakly held task has been collected.
     */
    static LoadTeacherIconTask getLoadTeacherIconTask( ImageView imageView ) {
        LoadTeacherIconTask retval = null;
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                retval = asyncDrawable.getLoadTeacherIconTask();
            }
        }
        return retval;
    }

    /**
     * A placeholder showing the default picture while pointing at the download that will replace
     * it. The weak reference keeps the drawable from holding the task.
     */
    static class AsyncDrawable extends StateListPressDrawable {
        private final WeakReference<LoadTeacherIconTask> loadTeacherIconTaskReference;

        public AsyncDrawable( LoadTeacherIconTask loadTeacherIconTask ) {
            addState( StateSet.WILD_CARD, CacheApplication.resources.getDrawable( R.drawable.default_profile_pic_big ) );
            loadTeacherIconTaskReference = new WeakReference<LoadTeacherIconTask>(
                loadTeacherIconTask );
        }

        public LoadTeacherIconTask getLoadTeacherIconTask() {
            return loadTeacherIconTaskReference.get();
        }
    }

    /**
     * Downloads one teacher picture off the UI thread. The fragment and the view are held weakly,
     * so a long download does not keep a destroyed screen alive.
     */
    static class LoadTeacherIconTask extends AsyncTask<Object, Object, Bitmap[]> {
        /**
         * Package-private so cancelPotentialWork can compare it with a row's new URL.
         */
        String mFullUrl;
        private String mUrl;
        private String mTeacherUsername;
        private WeakReference<LoginFragment> mFragmentRef;
        private WeakReference<ImageView> mImageViewRef;

        public LoadTeacherIconTask( String url, String teacherUsername, LoginFragment fragment,
                                    ImageView imageView ) {
            mUrl = url;
            mFullUrl = WebUtils.makeUrl( url );
            mTeacherUsername = teacherUsername;
            mFragmentRef = new WeakReference<LoginFragment>( fragment );
            mImageViewRef = new WeakReference<ImageView>( imageView );
        }

        protected Bitmap[] doInBackground( Object... params ) {
            // BEGIN TASK THREAD
            Bitmap[] retVal = null;
            // The result is a one-element array, or null when no bitmap came back.
            Bitmap paletteBmap = OyoUtils.getBitmapFromUrl( mUrl, this,
                OyoSingleton.CACHEID_PROFILEPIC, mTeacherUsername, false );
            if (paletteBmap != null) {
                retVal = new Bitmap[1];
                retVal[0] = paletteBmap;
            }
            return retVal;
            // END TASK THREAD
        }

        protected void onPostExecute( Bitmap[] smiBmaps ) {
            // BEGIN UI THREAD
            LoginFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
            ImageView imageView = mImageViewRef == null ? null : mImageViewRef.get();
            // The bitmap is applied only if the task was not cancelled, the fragment is still
            // added with a view, the ImageView still exists and exactly one non-null bitmap
            // arrived.
            if (!isCancelled() && fragment != null && fragment.isAdded()
                && fragment.getView() != null && null != imageView && null != smiBmaps
                && 1 == smiBmaps.length && null != smiBmaps[0] ) {
                // The view may have been reused for another teacher. The bitmap is set only if the
                // view's placeholder still points at this task.
                if (this == getLoadTeacherIconTask( imageView )) {
                    BitmapDrawable pic = new BitmapDrawable( CacheApplication.resources, smiBmaps[0] );

                    StateListPressDrawable sld = new StateListPressDrawable();
                    sld.addState( StateSet.WILD_CARD, pic );

                    imageView.setImageDrawable( sld );
                }
            }
            // END UI THREAD
        }

    }

    /**
     * The constructor runs on the caller's thread with the fragment's view already laid out. It
     * sizes the planet image and fixes the decode size. The background step decodes the planet
     * resource at that size, and the UI step shows it and then reveals the star field.
     */
    static class LoadBackgroundImagesTask extends AsyncTask<Object, Object, Bitmap[]> {
        private WeakReference<LoginFragment> mFragmentRef;
        private Point targetSize;

        public LoadBackgroundImagesTask( LoginFragment fr ) {
            mFragmentRef = new WeakReference<LoginFragment>( fr );

            Point targetSize = OyoUtils.getBitmapSizePx( R.drawable.planet_bkgd );
            View vOuterLayout = fr.getView().findViewById( R.id.outerLayout );
            Point viewSize = new Point( vOuterLayout.getWidth(), vOuterLayout.getHeight() );
            ImageView ivP = (ImageView) ( fr.getView().findViewById( R.id.planetImg ) );
            ViewGroup.MarginLayoutParams pIvLP = (ViewGroup.MarginLayoutParams) ivP.getLayoutParams();

            // The image height is 30% of the outer height and the width follows the bitmap's
            // aspect ratio. If that is narrower than the view, the image is scaled to full width
            // instead. For example, a 1000x1600 view with an 800x400 bitmap gives height 480 and
            // width 960, which is less than 1000, so height becomes 500 and width 1000.
            pIvLP.height = (int) ( viewSize.y * 0.3f );
            pIvLP.width = (int) ( pIvLP.height * ( (float) targetSize.x / (float) targetSize.y ) );
            if (pIvLP.width < viewSize.x) {
                pIvLP.height = (int) ( (float) viewSize.x /
                    ( (float) targetSize.x / (float) targetSize.y ) );
                pIvLP.width = viewSize.x;
            }
            pIvLP.topMargin = OyoUtils.getPixelsFromDp( 60 );
            // The decode size is capped at the visible area; in the example above it is
            // min(1000,1000) by min(1600,500), which is 1000x500.
            this.targetSize = new Point( Math.min( viewSize.x, pIvLP.width ),
                Math.min( viewSize.y, pIvLP.height ) );

        }

        protected Bitmap[] doInBackground( Object... params ) {
            // BEGIN TASK THREAD
            return new Bitmap[]{
                OyoUtils.getBitmapFromResourceBySize( R.drawable.planet_bkgd, this.targetSize.x, this.targetSize.y ) };
            // END TASK THREAD
        }

        protected void onPostExecute( Bitmap[] results ) {
            // BEGIN UI THREAD

            if (1 == results.length && null != results[0]) {
                // The bitmap is applied only while the fragment is still added and has a view, and
                // the task was not cancelled.
                final LoginFragment mFragment = mFragmentRef == null ? null : mFragmentRef.get();
                if (!isCancelled() && mFragment != null && mFragment.isAdded()
                    && mFragment.getView() != null ) {
                    BitmapDrawable bd = new BitmapDrawable( CacheApplication.resources, results[0] );

                    ImageView pIV = mFragment.getView().findViewById( R.id.planetImg );
                    // The stars are revealed only after the planet image is in place.
                    pIV.setImageDrawable( bd );

                    ( (StarFieldView) mFragment.getView().findViewById( R.id.planetStars ) ).setVisibility( View.VISIBLE );
                }
            }
            // END UI THREAD
        }
    }

    /**
     * Called on every global layout, but it does work only when the outer height differs from
     * mLastHeight. Because of that check, the requestLayout at the end does not redo the work
     * until the height changes again.
     */
    public static class MyGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        final LoginFragment fragment;

        public MyGlobalLayoutListener( LoginFragment f ) {
            fragment = f;
        }

        @Override
        public void onGlobalLayout() {
            View rootView = fragment.getView();
            if (null != rootView) {

                View vOuterLayout = rootView.findViewById( R.id.outerLayout );
                if (vOuterLayout.getHeight() != fragment.mLastHeight) {
                    fragment.mLastHeight = vOuterLayout.getHeight();

                    View buttonlogin = rootView.findViewById( R.id.buttonlogin );
                    View login = rootView.findViewById( R.id.login );
                    View teacherListFrame = rootView.findViewById( R.id.teacherListFrame );
                    View logincontainer = rootView.findViewById( R.id.logincontainer );
                    View sampleLoginButton = rootView.findViewById( R.id.sampleLoginButton );
                    View loginBlock = rootView.findViewById( R.id.loginBlock );
                    View lablist = rootView.findViewById( R.id.lablist );

                    ImageView ivR = (ImageView) ( rootView.findViewById( R.id.robotlogin ) );
                    Point origRobotSize = OyoUtils.getBitmapSizePx( R.drawable.robot_login );

                    final int MAX_ROBOT_WIDTH_SHRUNK = OyoUtils.getPixelsFromDp( 50 );
                    final int MIN_SPACER = OyoUtils.getPixelsFromDp( 10 );
                    final int MIN_LOGIN_WIDTH = OyoUtils.getPixelsFromDp( 70 );

                    Point rootSize = new Point( vOuterLayout.getWidth(), vOuterLayout.getHeight() );
                    Point targetSize = OyoUtils.getBitmapSizePx( R.drawable.planet_bkgd );

                    // planet image height, as sized by LoadBackgroundImagesTask
                    int planetHeight = (int) ( rootSize.y * 0.3f );
                    // Uses the same rule as LoadBackgroundImagesTask, so the padding below lines
                    // up with the planet image that task sizes.
                    if ((int) ( planetHeight * ( (float) targetSize.x / (float) targetSize.y ) ) < rootSize.x) {
                        planetHeight = (int) ( (float) rootSize.x /
                            ( (float) targetSize.x / (float) targetSize.y ) );
                    }

                    final int imgVerticalNudge = OyoUtils.getPixelsFromDp( 40 );
                    // The login top is 40dp plus the planet height, and the padding subtracts a
                    // fixed fraction of it. For example, a loginTop of 540 gives 540 -
                    // (int)(540*0.18348624) = 540 - 99 = 441.
                    int loginTop = imgVerticalNudge + planetHeight;

                    logincontainer.setPadding( logincontainer.getPaddingLeft(),
                        loginTop - (int) ( loginTop * 0.18348624f ),
                        logincontainer.getPaddingRight(),
                        logincontainer.getPaddingBottom() );

                    ViewGroup.MarginLayoutParams textboxLP = (ViewGroup.MarginLayoutParams) logincontainer.getLayoutParams();
                    // The width is the smaller of the root width and 450dp, minus two 50dp robot
                    // allowances, and the block is centred. For example, at 1 px per dp a 400px
                    // root gives width 300 and left margin 50.
                    textboxLP.width = Math.min( rootSize.x, OyoUtils.getPixelsFromDp( 450 ) ) - 2 * MAX_ROBOT_WIDTH_SHRUNK;
                    textboxLP.leftMargin = ( rootSize.x - textboxLP.width ) / 2;
                    ViewGroup.MarginLayoutParams teacherLoginButtonLP = (ViewGroup.MarginLayoutParams) buttonlogin.getLayoutParams();
                    ViewGroup.MarginLayoutParams loginBlockLP = (ViewGroup.MarginLayoutParams) loginBlock.getLayoutParams();

                    loginBlockLP.width = textboxLP.width;

                    teacherLoginButtonLP.height = login.getHeight() - OyoUtils.getPixelsFromDp( 12 );
                    teacherLoginButtonLP.rightMargin = OyoUtils.getPixelsFromDp( 6 );
                    teacherLoginButtonLP.bottomMargin = OyoUtils.getPixelsFromDp( 6 );
                    // When the block, two robot allowances, a 10dp spacer and 70dp still fit
                    // inside the root width, the left margin is recomputed from the login block
                    // width.
                    if (loginBlockLP.width + 2 * MAX_ROBOT_WIDTH_SHRUNK + MIN_SPACER + MIN_LOGIN_WIDTH
                        < rootSize.x) {
                        textboxLP.leftMargin = ( rootSize.x - loginBlockLP.width ) / 2;
                    }
                    teacherListFrame.getLayoutParams().width = loginBlockLP.width;
                    lablist.getLayoutParams().width = loginBlockLP.width;
                    sampleLoginButton.getLayoutParams().width = loginBlockLP.width;

                    ViewGroup.MarginLayoutParams ivRLP = (ViewGroup.MarginLayoutParams) ivR.getLayoutParams();
                    // The robot is 3.25 times the field height, capped at 1000px, and its width
                    // keeps the bitmap's aspect ratio using integer math. For example, a 40px
                    // field and a 200x300 bitmap give 130x86. Its margins are offset from the
                    // field top and the block's left edge by fixed fractions of the robot size.
                    ivRLP.height = (int) Math.min( login.getHeight() * 3.25f, 1000 );
                    ivRLP.width = ivRLP.height * origRobotSize.x / origRobotSize.y;
                    ivRLP.topMargin = (int) ( login.getTop() + logincontainer.getPaddingTop() - 0.65903306f * ivRLP.height );
                    ivRLP.leftMargin = (int) ( textboxLP.leftMargin - 0.5019455f * ivRLP.width );

                    // The robot bitmap is decoded at the final size, and the robot and login
                    // button become visible only after they are sized.
                    ivR.setImageBitmap( OyoUtils.getBitmapFromResourceBySize( R.drawable.robot_login, ivRLP.width, ivRLP.height ) );
                    ivR.setOnLongClickListener( new VersionLongClickListener( this.fragment ) );
                    buttonlogin.setVisibility( View.VISIBLE );
                    ivR.setVisibility( View.VISIBLE );

                    View planetSpacer = rootView.findViewById( R.id.planetImgSpacer );
                    ViewGroup.MarginLayoutParams planetSpacerLP = (ViewGroup.MarginLayoutParams) planetSpacer.getLayoutParams();

                    planetSpacerLP.width = rootSize.x;
                    // The spacer is 60dp plus the planet height minus 74/218 of it. For example, a
                    // 500px planet at 1 px per dp gives (int)(60 + 500 - 169.7) = 390. The star
                    // field takes the same box.
                    planetSpacerLP.height = (int) ( OyoUtils.getPixelsFromDp( 60 ) + planetHeight - planetHeight * 74.f / 218.f );

                    View planetStars = rootView.findViewById( R.id.planetStars );
                    ViewGroup.MarginLayoutParams starsLP = (ViewGroup.MarginLayoutParams) planetStars.getLayoutParams();
                    starsLP.width = planetSpacerLP.width;
                    starsLP.height = planetSpacerLP.height;

                    // Each height change resizes the list and starts a new background load, whose
                    // constructor also resizes the planet image.
                    fragment.updateTeacherListView();

                    OyoUtils.runTask( new LoadBackgroundImagesTask( fragment ) );

                    rootView.requestLayout();
                }
            }
        }
    }

    /**
     * A long press on the robot shows version information. Returning false leaves the long click
     * unconsumed.
     */
    static class VersionLongClickListener implements View.OnLongClickListener {
        final LoginFragment fragment;

        VersionLongClickListener( LoginFragment f ) {
            fragment = f;
        }

        @Override
        public boolean onLongClick( View v ) {
            OyoUtils.showVersion();
            return false;
        }
    }
}
