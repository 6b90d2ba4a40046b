/*
 * Hosts the editable quiz list for a running record assessment and stores each picked answer in
 * the assessment state held by the activity. Its two-pane flag comes from the arguments on first
 * creation and from saved state afterwards, and it only changes text size in the adapter. As the
 * adapter's callback it also renders question and answer HTML. {img:N} tokens become img tags, and
 * after layout each image is drawn as a placeholder sized to fit the view. An ImageTask then
 * fetches each bitmap off the main thread and swaps it into the same span.
 */
package com.telsarex.onyourown.teacher.runningrecord;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.cache.ImageCache;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.QuestionChoiceBean;
import com.telsarex.onyourown._legacy.beans.QuestionImageBean;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RunningRecordQuizFragment extends LazBaseFragment implements AnalyticsTrackable,
    RunningRecordQuizAdapter.RunningRecordQuizCallback {

    /**
     * Saved under "mIsTwoPane" but read from arguments as "isTwoPane".
     */
    private boolean mIsTwoPane;

    public static RunningRecordQuizFragment newInstance(Bundle args) {
        RunningRecordQuizFragment fragment = new RunningRecordQuizFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins, so the flag survives recreation. On first creation the arguments from
        // newInstance must hold it.
        if (savedInstanceState != null) {
            mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
        } else {
            mIsTwoPane = getArguments().getBoolean("isTwoPane");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout._legacy_running_record_quiz, container, false);
        RecyclerView quizView = (RecyclerView)fragView.findViewById(R.id.quiz_container);
        // Passing true for editable lets choices be tapped and hides the result icon column.
        RunningRecordQuizAdapter quizAdapter = new RunningRecordQuizAdapter(
                getAssessmentState().getAssessmentInfoBean().quizQuestions,
                getAssessmentState().getQuizAnswers(),
                this,
                mIsTwoPane,
                true);
        quizView.setLayoutManager(new LinearLayoutManager(getContext()));
        quizView.setAdapter(quizAdapter);
        // The list does not take part in nested scrolling with a scrolling parent.
        quizView.setNestedScrollingEnabled(false);
        final Button viewResultsButton = (Button) fragView.findViewById(R.id.view_results_button);

        // mutate() gives this icon its own state, so the colour filter does not tint other uses of
        // the same drawable.
        Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_action_navigate_next).mutate();
        // SRC_IN keeps the icon's shape and replaces its colour.
        icon.setColorFilter(ContextCompat.getColor(getContext(), 2131099834), PorterDuff.Mode.SRC_IN);
        viewResultsButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null);

        viewResultsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * Open the Results tab
                 **/
                RunningRecordWrapperFragment parent = (RunningRecordWrapperFragment) getParentFragment();
                parent.openResultsTab();
            }
        });

        return fragView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mIsTwoPane", mIsTwoPane);
    }

    /**
     * Requires the hosting activity to be a KazActivity, and each getter in the chain to return a
     * non-null bean.
     */
    private RunningRecordAssessmentStateBean getAssessmentState() {
        return ((KazActivity) getActivity()).getTeacherModeStateBean().getRunningRecordStateBean()
                .getAssessmentStateBean();
    }

    /** RunningRecordQuizCallback interface methods */

    @Override
    public void onAnswerSelected(int qPosition, QuestionChoiceBean questionChoiceBean) {
        RunningRecordAssessmentStateBean assessmentStateBean = getAssessmentState();
        // The answer is stored at the adapter position the adapter passes in.
        assessmentStateBean.setQuizAnswer(qPosition, questionChoiceBean);
    }

    @Override
    public void initTextViewWithImages(final TextView textView, final String html,
                                       final Map<String, QuestionImageBean> images) {
        // Matches {img:} followed by optional digits. An empty digit group is matched too, so it
        // is skipped below and left in the text.
        Pattern patt = Pattern.compile("\\{img:(\\d*?)\\}");
        String newHtml = html;
        // Line breaks are flattened to spaces before matching, so the matcher scans the flattened
        // string.
        newHtml = newHtml.replace("<br>", " ");
        newHtml = newHtml.replace("<br/>", " ");
        Matcher m = patt.matcher(newHtml);

        /** Step 1: find the img tags in the html */
        int matchCount = 0;
        String lastMatch = null;
        // The matcher keeps scanning the string it was built on while newHtml is rewritten. For "A
        // {img:12} B", the token becomes "A <img src='12'/> B". Repeated tokens are all replaced
        // by the first match, and each match still counts.
        while (m.find()) {
            lastMatch = m.group(1);
            if (!OyoUtils.empty(lastMatch)) {
                matchCount++;
                newHtml = newHtml.replace("{img:" + lastMatch + "}", "<img src='" + lastMatch + "'/>");
            }
        }

        // With no images the text is set at once, with no wait for layout.
        if (matchCount == 0) {
            textView.setText(OyoUtils.fromHtmlCompat(newHtml));
            return;
        } else {
            final String finalHtml = newHtml;
            // wait for layout so the text view width is known
            ViewTreeObserver vto = textView.getViewTreeObserver();
            // Image sizes are capped by the text view's width, which is only known after layout.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    View fragView = getView();
                    if (fragView == null) {
                        return;
                    }

                    SpannableStringBuilder spanStringBuilder;

                    /* step 2: populate the html with img tags */
                    Html.ImageGetter imageGetter = new Html.ImageGetter() {

                        @Override
                        public Drawable getDrawable(String source) {
                            Drawable placehold = null;
                            // The img source is the digit string from the token and is used as the
                            // key into the images map. An unknown key yields a null drawable.
                            QuestionImageBean imageBean = images.get(source);
                            if (imageBean != null) {
                                int imgWidth = OyoUtils.getPixelsFromDp(imageBean.width);
                                int imgHeight = OyoUtils.getPixelsFromDp(imageBean.height);
                                // Scaling keeps the aspect ratio. For 600x300 px with a 400 px
                                // width cap, the height becomes 300*400/600 = 200 and the width
                                // 400. A height still over its cap then shrinks the width the same
                                // way.
                                int maxWidth = Math.min(OyoUtils.getPixelsFromDp(200), textView.getWidth());
                                int maxHeight = OyoUtils.getPixelsFromDp(200);
                                if (imgWidth > maxWidth) {
                                    imgHeight = (int) (imgHeight * ((float) maxWidth / imgWidth));
                                    imgWidth = maxWidth;
                                }
                                if (imgHeight > maxHeight) {
                                    imgWidth = (int) (imgWidth * ((float) maxHeight / imgHeight));
                                    imgHeight = maxHeight;
                                }

                                // The placeholder's bounds reserve the final size in the text
                                // layout. ImageTask later copies these bounds to the real bitmap.
                                placehold = ResourcesCompat.getDrawable(getResources(), R.drawable._legacy_img_placeholder, null);
                                if (placehold != null) {
                                    placehold.setBounds(0, 0, imgWidth, imgHeight);
                                }
                            }
                            return placehold;
                        }
                    };

                    Spanned spanned = OyoUtils.fromHtmlCompat(finalHtml, imageGetter, null);

                    // A mutable builder is needed because ImageTask later removes and sets spans
                    // on it.
                    if (!(spanned instanceof SpannableStringBuilder)) {
                        spanStringBuilder = new SpannableStringBuilder(spanned);
                    } else {
                        spanStringBuilder = (SpannableStringBuilder) spanned;
                    }

                    /** Step 3: Replace the placeholder drawable with the correct image */
                    textView.setText(spanStringBuilder);
                    ImageSpan[] imageSpans = spanStringBuilder.getSpans(0, spanStringBuilder.length(), ImageSpan.class);
                    for (ImageSpan span : imageSpans) {
                        final QuestionImageBean imgBean = images.get(span.getSource());
                        if (imgBean != null) {
                            OyoUtils.runTask(new ImageTask(RunningRecordQuizFragment.this,
                                    textView, spanStringBuilder, span, imgBean));
                        }
                    }
                    // The listener runs only once, so later layout passes do not rebuild the text
                    // and start new tasks.
                    fragView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    /**
     * Holds the fragment only weakly, so a pending load does not keep it alive. isTimeToCancel
     * lets the download stop once the fragment is gone or no longer added.
     */
    private static class ImageTask extends AsyncTask<Object, Object, Void> implements WebUtils.OyoCancellableTask {

        private WeakReference<RunningRecordQuizFragment> mFragmentRef;
        private TextView mTextView;
        /**
         * Final because it doubles as the lock around span changes.
         */
        private final SpannableStringBuilder mSpanStringBuilder;
        private ImageSpan mImageSpan;
        private QuestionImageBean mQuestionImageBean;

        ImageTask(RunningRecordQuizFragment fragment,
                                  TextView textView,
                                  SpannableStringBuilder spanStringBuilder,
                                  ImageSpan imageSpan,
                                  QuestionImageBean questionImageBean) {
            mFragmentRef = new WeakReference<>(fragment);
            mTextView = textView;
            mSpanStringBuilder = spanStringBuilder;
            mImageSpan = imageSpan;
            mQuestionImageBean = questionImageBean;
        }

        @Override
        public boolean isTimeToCancel() {
            RunningRecordQuizFragment fragment = mFragmentRef.get();
            return isCancelled() || fragment == null || !fragment.isAdded();
        }

        @Override
        protected Void doInBackground(Object... nothing) {
            Bitmap bmp = null;
            // The cache key is the URL followed by the resource id. An empty URL skips the cache
            // lookup.
            if (!OyoUtils.empty(mQuestionImageBean.url)) {
                bmp = ImageCache.getInstance().getImage(mQuestionImageBean.url + mQuestionImageBean.resourceId);
            }
            if (bmp == null) {
                bmp = OyoUtils.getBitmapFromUrl(this, mQuestionImageBean.url, mQuestionImageBean.resourceId);
            }
            if (bmp != null) {
                // The bitmap goes to the main thread through progress, not the result, since
                // doInBackground returns null.
                publishProgress(bmp);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            RunningRecordQuizFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
            // Skips the swap if the task was cancelled, or if the fragment was collected, detached
            // or has no view.
            if (isCancelled() || fragment == null || !fragment.isAdded() || fragment.getView() == null) {
                return;
            }

            Bitmap bmp = (Bitmap) values[0];
            // Reusing the placeholder's bounds keeps the line layout unchanged. The bitmap is
            // stretched to that size.
            int width = mImageSpan.getDrawable().getBounds().width();
            int height = mImageSpan.getDrawable().getBounds().height();

            BitmapDrawable bmpDrawable = new BitmapDrawable(fragment.getResources(), bmp);
            bmpDrawable.setBounds(0, 0, width, height);
            ImageSpan newImgSpan = new ImageSpan(bmpDrawable, mImageSpan.getSource(), DynamicDrawableSpan.ALIGN_BOTTOM);
            // Positions are read before removing the old span, because a removed span no longer
            // reports its start and end.
            int spanStart = mSpanStringBuilder.getSpanStart(mImageSpan);
            int spanEnd = mSpanStringBuilder.getSpanEnd(mImageSpan);
            synchronized (mSpanStringBuilder) {
                mSpanStringBuilder.removeSpan(mImageSpan);
                mSpanStringBuilder.setSpan(newImgSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The whole builder is set again so the view redraws with the new span.
                mTextView.setText(mSpanStringBuilder);
            }
        }
    }
}
