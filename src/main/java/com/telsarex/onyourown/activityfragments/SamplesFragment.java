/*
 * Shows a screen of sample books and opens a listen, read or quiz screen for the book tapped in
 * its grid. onActivityCreated rebuilds the grid from books already held, shows the error text
 * after an earlier failure, or else starts a web request whose SamplesRunnable callback fills
 * mLevel and the grid. mLevel, mFailed and mScrollRatio survive configuration changes through the
 * retained instance and survive recreation through the saved bundle. A one-shot layout listener
 * sizes the robot image and sample text once the container has real dimensions.
 */
package com.telsarex.onyourown.activityfragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.WebUtils;
import com.telsarex.onyourown.WebUtils.WebRunnable;
import com.telsarex.onyourown.activities.SamplesActivity;
import com.telsarex.onyourown.adapters.BookGridAdapter;
import com.telsarex.onyourown.beans.BookBean;
import com.telsarex.onyourown.beans.LevelBean;
import com.telsarex.onyourown.components.StarFieldView;

import java.lang.ref.WeakReference;

public class SamplesFragment extends Fragment implements BookGridAdapter.BookRetriever {
    /**
     * Level returned by the samples request; null until the request succeeds or state is restored.
     */
    LevelBean mLevel;
    /**
     * Set when the request fails or returns no books; while true the spinner stays hidden, the
     * error text shows and no new request is made.
     */
    boolean mFailed;
    /**
     * Scroll offset as a fraction of the inner content height, or -1 when none is recorded;
     * scrollY 500 over a 2000 px content height gives 0.25.
     */
    float mScrollRatio = -1;

    @Override
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );
        outState.putParcelable( "mLevel", mLevel );
        outState.putBoolean( "mFailed", mFailed );
        outState.putFloat( "mScrollRatio", mScrollRatio );
    }

    @Override
    public void onPause() {
        super.onPause();
        final ScrollView bookscroll = getActivity().findViewById( R.id.bookscroll );
        // Kept as a ratio rather than pixels so the position still fits when the content height
        // changes, as on rotation.
        mScrollRatio = (float) (bookscroll.getScrollY() ) / (float) getActivity().findViewById( R.id.bookscrollinner ).getMeasuredHeight();
        ((StarFieldView) getView().findViewById( R.id.planetStars )).stopScintillation();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        ((StarFieldView) getView().findViewById( R.id.planetStars )).startScintillation();
    }
    
    final boolean hasBooks() {
        // An empty book list counts the same as no level, which SamplesRunnable treats as a
        // failure.
        return mLevel != null && mLevel.books != null && mLevel.books.size() > 0;
    }

    @Override
    public BookBean getBookByPosition( int position ) {
        // Gives null for any position outside the list, or when there are no books, instead of
        // throwing.
        return hasBooks() && position >= 0 && position < mLevel.books.size() ? mLevel.books.get( position ) : null;
    }

    final void initGridView( GridView gridView, BookGridAdapter adapter ) {
        gridView.setAdapter( adapter );
        gridView.setFocusableInTouchMode( false );
        gridView.requestFocus();
        // Posting runs the scroll after the grid has been laid out; getView and isAdded are
        // checked because the fragment may be detached before the post runs.
        gridView.post( new Runnable() { // scroll back to the top once the grid is in place
            public void run() {
                View view = getView();
                if (view != null && isAdded()) ((ScrollView) view.findViewById( R.id.bookscroll )).scrollTo( 0, 0 );
            }
        } );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // The retained instance keeps mLevel across configuration changes without a new request;
        // the bundle covers a recreated process.
        setRetainInstance( true );
        if (savedInstanceState != null) {
            mLevel = savedInstanceState.getParcelable( "mLevel" );
            mFailed = savedInstanceState.getBoolean( "mFailed" );
            // The default of -1 keeps the "no ratio" meaning when the key is absent.
            mScrollRatio = savedInstanceState.getFloat( "mScrollRatio", -1 );
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Inflate the layout for this fragment
        return inflater.inflate( R.layout.samples_fragment, container, false );
    }

    /**
     * Needs laid-out sizes, so it runs from the layout listener. With a 1000x1600 container, a
     * 300x400 image and 1 px per dp, the height is min(480, 200) = 200, the width is 150 (under
     * the 350 cap), and the text gets 790x180.
     */
    protected void setupTheScreen( View inflRoot )
    {
        // We need to layout the width of the robot TextView and potentially shink the text size to fit the dimensions

        View sampletainer = inflRoot.findViewById( R.id.sampletainer );
        Point roSize = new Point( sampletainer.getWidth(), sampletainer.getHeight() );
        Point roImgSize = OyoUtils.getBitmapSizePx( R.drawable.robot_samples );
        Bitmap roImg = OyoUtils.getBitmapFromResource( R.drawable.robot_samples );

        ImageView robotImgVw = inflRoot.findViewById( R.id.robotImg );
        TextView sampleTxt = inflRoot.findViewById( R.id.sampleText );

        View sample = inflRoot.findViewById( R.id.sample );
        ViewGroup.MarginLayoutParams sampleMlp = (ViewGroup.MarginLayoutParams) sample.getLayoutParams();
        ViewGroup.MarginLayoutParams robotMlp;
        ViewGroup.MarginLayoutParams txtMlp = (ViewGroup.MarginLayoutParams) sampleTxt.getLayoutParams();

        robotImgVw.setImageBitmap( roImg );

        int newRoH = Math.min( (int) (roSize.y * 0.30f), OyoUtils.getPixelsFromDp( 200 ) );
        int newRoW = (int)(newRoH * ( (float) roImgSize.x / roImgSize.y) );
        // Caps the robot width at 35% of the container and recomputes the height from the image
        // aspect ratio; a 300 px container gives width 105 and, for a 300x400 image, height 140.
        if ( newRoW > roSize.x * 0.35f )
            newRoH = (int)( ( newRoW = (int) (roSize.x * 0.35f) ) * ( (float) roImgSize.y / roImgSize.x) );

        sampleMlp.height = newRoH;

        // The text takes the width beside the robot, minus 60 dp of margins, and sits 20 dp
        // shorter than the strip.
        txtMlp.width = roSize.x - newRoW - OyoUtils.getPixelsFromDp( 60 );
        txtMlp.height = newRoH - OyoUtils.getPixelsFromDp( 20 );
        txtMlp.rightMargin = OyoUtils.getPixelsFromDp( 20 );

        // An exact width with an unspecified height measures how tall the text wraps at that
        // width.
        int specWidth = View.MeasureSpec.makeMeasureSpec( txtMlp.width, View.MeasureSpec.EXACTLY );
        int specHeight = View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED );

        sampleTxt.measure( specWidth, specHeight );
        // Shrinks only on overflow, trying sizes 17 down to 2 in scaled-pixel units and stopping
        // at the first that fits; if none fits, size 2 stays.
        if ( sampleTxt.getMeasuredHeight() > txtMlp.height ) {
            int txtSize;
            for ( txtSize = 17 ; txtSize >= 2 ; --txtSize ) {
                sampleTxt.setTextSize( txtSize );
                sampleTxt.measure( specWidth, specHeight );
                if ( sampleTxt.getMeasuredHeight() <= txtMlp.height )
                    break;
            }
        }

        robotMlp = (ViewGroup.MarginLayoutParams) robotImgVw.getLayoutParams();
        robotMlp.height = sampleMlp.height;
        robotMlp.width = newRoW;
        robotMlp.leftMargin = OyoUtils.getPixelsFromDp( 20 );
        // A negative bottom margin, 24/290 of the height, pulls the image downward; with integer
        // maths a height of 200 gives -16.
        robotMlp.bottomMargin = -(robotMlp.height * 24 / 290);

        // The views are made visible here, only after their sizes have been set.
        robotImgVw.setVisibility( View.VISIBLE );
        sampleTxt.setVisibility( View.VISIBLE );
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );

        View inflRoot = getView();

        int sampleTextId;
        // Both strings go through Html.fromHtml; API 17 and up get the formatted one.
        if (Build.VERSION.SDK_INT >= 17) {
            // user supports html formatting
            sampleTextId = R.string.sample_text;
        } else {
            // user does not support html formatting
            sampleTextId = R.string.sample_text_nohtml;
        }
        TextView sampleText = inflRoot.findViewById( R.id.sampleText );
        sampleText.setText( Html.fromHtml( getString( sampleTextId ) ) );
        // Restores the error state after recreation without repeating the request.
        inflRoot.findViewById( R.id.errorText ).setVisibility( mFailed ? View.VISIBLE : View.INVISIBLE );

        // Books held from before are shown directly, with no network call.
        if (hasBooks()) {
            BookGridAdapter adapter = new BookGridAdapter( getActivity(), null, this, mLevel.books.size(), 0, (GridView) inflRoot.findViewById( R.id.gridview ) );
            initGridView( (GridView) inflRoot.findViewById( R.id.gridview ), adapter );
        }

        // hide the spinner if we have books or we failed.
        inflRoot.findViewById( R.id.waitload2 ).setVisibility( hasBooks() || mFailed ? View.INVISIBLE : View.VISIBLE );

        // The sizing needs measured sizes, so it waits for a layout pass; the listener removes
        // itself after its first run with a view, and requestLayout applies the changed layout
        // params.
        getView().getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View inflRoot = getView();
                if (inflRoot != null) {
                    setupTheScreen( inflRoot );
                    inflRoot.getViewTreeObserver().removeGlobalOnLayoutListener( this );
                    inflRoot.requestLayout();
                }
            }
        } );

        // Posted so the inner content is measured before the ratio is turned back into pixels.
        if (mScrollRatio != -1) {
            final ScrollView bookscroll = getActivity().findViewById( R.id.bookscroll );
            bookscroll.post( new Runnable() {
                public void run() {
                    bookscroll.scrollTo( 0, (int) (mScrollRatio * bookscroll.findViewById( R.id.bookscrollinner ).getMeasuredHeight()) );
                }
            } );
        }

        ((TextView) inflRoot.findViewById( R.id.myTitleText )).setText( "Guest Books" );

        // Runs only when nothing is loaded and nothing failed, so an earlier failure is not
        // retried on recreation.
        if (!hasBooks() && !mFailed) { // do this after everything is ready
            WebUtils.makeRequest( LevelBean.class, this, "/main/MobileRequestService/action/get_samples", true, true, null, new SamplesRunnable( this ) );
        }
    }

    @Override
    public void onGridClick( View v, BookBean book ) {
        BookGridAdapter.Action action = null;
        if (v.getId() == R.id.listen) {
            action = BookGridAdapter.Action.LISTEN;
        } else if (v.getId() == R.id.read) {
            action = BookGridAdapter.Action.READ;
        } else if (v.getId() == R.id.quiz) {
            action = BookGridAdapter.Action.QUIZ;
        } else if (v.getId() == R.id.imgwrap || v.getId() == R.id.imgframe) {
            if (book.listenAllowed) action = BookGridAdapter.Action.LISTEN;
            else if (book.readAllowed) action = BookGridAdapter.Action.READ;
            else if (book.quizAllowed) action = BookGridAdapter.Action.QUIZ;
        }
        if (action == BookGridAdapter.Action.LISTEN) {
            ListenBookFragment.launchListenBook( null, this, book, null, 2 );
        } else if (action == BookGridAdapter.Action.READ) {
            BookFragment.launchBook( null, this, book, null, 2 );
        } else if (action == BookGridAdapter.Action.QUIZ) {
            QuizFragment.launchQuiz( null, this, book, null, false, 2 );
        }
    }

    /**
     * Returns silently when the fragment is detached; CLEAR_TOP reuses an existing SamplesActivity
     * and clears the activities above it.
     */
    public static void launchSamples( Fragment fragment ) {
        if (!fragment.isAdded()) return; // If we're not attached to an activity, don't even bother
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) return;
        Intent i = new Intent( activity, SamplesActivity.class );
        i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP ); // request existing SamplesActivity if there is one
        fragment.startActivity( i );
    }

    /**
     * Holds the fragment weakly so a pending request does not keep a destroyed fragment alive.
     */
    static class SamplesRunnable implements WebRunnable {
        private WeakReference<SamplesFragment> mFragmentRef;

        public SamplesRunnable( SamplesFragment fragment ) {
            mFragmentRef = new WeakReference<SamplesFragment>( fragment );
        }

        @Override
        public void run( Object result ) {
            SamplesFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
            // The result is dropped if the fragment is gone, detached or has no view.
            if (fragment == null || !fragment.isAdded() || fragment.getView() == null) return;
            LevelBean level = (LevelBean) result;
            // Stored before the check, so a null or empty level is kept in mLevel while the
            // fragment is marked failed.
            fragment.mLevel = level;
            View inflRoot = fragment.getView();

            if (!fragment.hasBooks()) {
                inflRoot.findViewById( R.id.waitload2 ).setVisibility( View.INVISIBLE );
                inflRoot.findViewById( R.id.errorText ).setVisibility( View.VISIBLE );
                fragment.mFailed = true;
            } else {
                BookGridAdapter adapter = new BookGridAdapter( fragment.getActivity(), null, fragment, fragment.mLevel.books.size(), 0, (GridView) inflRoot.findViewById( R.id.gridview ) );
                inflRoot.findViewById( R.id.waitload2 ).setVisibility( View.INVISIBLE );
                fragment.initGridView( (GridView) inflRoot.findViewById( R.id.gridview ), adapter );
            }
        }

        @Override
        public void fail( OyoException e ) {
            SamplesFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
            if (fragment == null || !fragment.isAdded() || fragment.getView() == null) return;
            fragment.getView().findViewById( R.id.waitload2 ).setVisibility( View.INVISIBLE );
            ((TextView) fragment.getView().findViewById( R.id.errorText )).setVisibility( View.VISIBLE );
            fragment.mFailed = true;
            if (e != null) OyoUtils.showErrorToast( e );
        }
    }
}
