/*
 * Hosts the quiz step of a running record: a list of questions plus a continue button that asks
 * the parent wrapper fragment to open the results tab. Questions and answers are read from the
 * assessment state held by the KazActivity, and each selected choice is written back there. The
 * fragment acts as the adapter's callback, storing chosen answers and turning question or choice
 * markup into styled text. Markup with {img:N} tokens is first rendered with sized blank
 * placeholders once the TextView has been laid out. One ImageTask per image then loads the bitmap
 * off the main thread and swaps it into that placeholder's span.
 */
package com.telsarex.onyourown.teacher.runningrecord.quiz;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.cache.ImageCache;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.QuestionChoiceBean;
import com.telsarex.onyourown._legacy.beans.QuestionImageBean;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.teacher.runningrecord.RunningRecordWrapperFragment;
import com.telsarex.onyourown.teacher.runningrecord.assessment.RunningRecordAssessmentStateBean;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RunningRecordQuizFragment extends LazBaseFragment implements RunningRecordQuizAdapter.RunningRecordQuizCallback, AnalyticsTrackable {
    /**
     * mIsTwoPane sets the text size in the adapter. mIsNewRunningRecord is passed as the adapter's
     * isEditable flag, so only a new record lets answers be chosen.
     */
    private boolean mIsTwoPane;
    private boolean mIsNewRunningRecord;

    public static RunningRecordQuizFragment newInstance(Bundle args) {
        RunningRecordQuizFragment fragment = new RunningRecordQuizFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments, so the flags survive re-creation. Note
        // that onSaveInstanceState writes them under keys that differ from the argument keys.
        if (savedInstanceState != null) {
            mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
            mIsNewRunningRecord = savedInstanceState.getBoolean("mIsNewRunningRecord");
        } else {
            mIsTwoPane = getArguments().getBoolean("isTwoPane");
            mIsNewRunningRecord = getArguments().getBoolean("isNewRunningRecord");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            final ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.teacher_running_record_quiz_fragment, container, false);

        RecyclerView questionRecycler = v.findViewById(R.id.question_list);
        // The adapter gets the question list and the answer list straight from the shared
        // assessment state, and indexes the answers by question position.
        RunningRecordQuizAdapter questionAdapter = new RunningRecordQuizAdapter(getAssessmentState().getAssessmentInfoBean().quizQuestions, getAssessmentState().getQuizAnswers(), this, mIsTwoPane, mIsNewRunningRecord);
        questionRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        questionRecycler.setAdapter(questionAdapter);
        questionRecycler.setNestedScrollingEnabled(false);

        Button continueButton = v.findViewById(R.id.runningrecord_button_continue);
        // mutate keeps the SRC_IN white tint from changing other users of the same drawable.
        Drawable imageDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_runningrecord_play_arrow_24dp).mutate();
        imageDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_IN));
        continueButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, imageDrawable, null);
        // The parent fragment must be a RunningRecordWrapperFragment, or the cast fails when the
        // button is clicked.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RunningRecordWrapperFragment)(getParentFragment())).openResultsTab();
            }
        });

        return v;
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
        outState.putBoolean("mIsNewRunningRecord", mIsNewRunningRecord);
    }

    /**
     * Requires the host activity to be a KazActivity. Each call walks down to the current
     * assessment state bean.
     */
    private RunningRecordAssessmentStateBean getAssessmentState() {
        return (((KazActivity)getActivity())).getTeacherModeStateBean().getRunningRecordStateBean().getAssessmentStateBean();
    }

    @Override
    public void onAnswerSelected(int position, QuestionChoiceBean selectedAnswerBean) {
        // Stores the choice for the question at the given row position in the shared assessment
        // state.
        getAssessmentState().setQuizAnswer(position, selectedAnswerBean);
    }

    @Override
    public void initTextViewWithImages(TextView textView, String questionMetaText, final Map<String, QuestionImageBean> images) {

        // Matches tokens like {img:12}. The lazy \d*? also matches {img:} with an empty group,
        // which is skipped below.
        Pattern p = Pattern.compile("\\{img:(\\d*?)\\}");
        String result = questionMetaText.replace("<br>", " ").replace("<br/>", " ");
        int count = 0;
        Matcher m = p.matcher(result);


        // The matcher scans the original string while result is rewritten. Each found token is
        // replaced everywhere, so "See {img:12}" becomes "See <img src='12'/>". The id string
        // becomes the key later used to look up the image bean.
        while (m.find()) {
            String image = m.group(1);
            if (OyoUtils.empty(image)) {
                continue;
            }

            result = result.replace("{img:" + image + "}", "<img src='" + image + "'/>");
            count ++;
        }
        // Without image tokens the HTML is set right away. With tokens, rendering waits for a
        // layout pass so the TextView's width is known for sizing.
        if (count == 0) {
            textView.setText(OyoUtils.fromHtmlCompat(result));
        } else {
            final String htmlText = result;
            final TextView textViewRef = textView;
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    final View view = getView();
                    // While the fragment has no view, the listener stays registered and tries
                    // again on the next layout.
                    if (view != null) {

                        // Returns a blank spacer sized in px from the image bean, or null when no
                        // bean exists for the source.
                        Html.ImageGetter imgGetter = new Html.ImageGetter() {
                            @Override
                            public Drawable getDrawable(String source) {
                                Drawable d = null;
                                if(images != null) {
                                    QuestionImageBean image = images.get(source);
                                    if(image != null) {

                                        int width = OyoUtils.getPixelsFromDp(image.width);
                                        int height = OyoUtils.getPixelsFromDp(image.height);

                                        // Width is capped at 200dp or the TextView width,
                                        // whichever is smaller, then height is capped at 200dp.
                                        // Each cap scales the other side to keep the aspect ratio.
                                        // For example, at 1px per dp, a 400x100 image in a 300px
                                        // view has width 400 over 200, so height becomes
                                        // 100*200/400 = 50 and width becomes 200. Height 50 is
                                        // under 200 and stays.
                                        int maxWidth = Math.min(OyoUtils.getPixelsFromDp(200), textViewRef.getWidth());

                                        if (width > maxWidth) {
                                            height *= (float)maxWidth / (float)width;
                                            width = maxWidth;
                                        }
                                        int maxHeight = OyoUtils.getPixelsFromDp(200);
                                        if (height > maxHeight) {
                                            width *= (float) maxHeight / (float)height;
                                            height = maxHeight;
                                        }

                                        Resources resource = getResources();
                                        d = ResourcesCompat.getDrawable(resource,  R.drawable.spacer, null);
                                        if (d != null) {
                                            d.setBounds(0, 0, width, height);
                                        }
                                    }

                                }
                                return d;
                            }
                        };

                        Spanned spanned = OyoUtils.fromHtmlCompat(htmlText, imgGetter, null);
                        SpannableStringBuilder buffer;
                        // ImageTask edits spans in place, so the text must be a mutable
                        // SpannableStringBuilder. Any other Spanned result is copied into one.
                        if (!(spanned instanceof SpannableStringBuilder)) {
                            buffer = new SpannableStringBuilder(spanned);
                        } else {
                            buffer = (SpannableStringBuilder) spanned;
                        }

                        // This same buffer object is later changed by the image tasks and set on
                        // the TextView again.
                        textViewRef.setText(buffer);

                        ImageSpan[] imageSpans = buffer.getSpans(0, buffer.length(), ImageSpan.class);
                        // Every placeholder with a matching bean gets its own task. Spans without
                        // a bean keep whatever the getter returned.
                        for (ImageSpan imageSpan : imageSpans) {
                            if (images != null) {
                                QuestionImageBean image = images.get(imageSpan.getSource());
                                if (image != null) {
                                    ImageTask asyncTask = new ImageTask(RunningRecordQuizFragment.this, textViewRef, buffer, imageSpan, image);
                                    OyoUtils.runTask(asyncTask);
                                }
                            }
                        }
                        // Removed after the first pass with a view, so the text and image tasks
                        // aren't rebuilt on every later layout.
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    }
                }
            });
        }
    }

    /**
     * Loads one question image in the background. It then replaces one placeholder ImageSpan in a
     * shared builder with the bitmap, keeping the placeholder's size.
     */
    public static class ImageTask extends AsyncTask<Object, Object, Void> implements WebUtils.OyoCancellableTask {

        private WeakReference<RunningRecordQuizFragment> mFragmentRef = null; // weak reference to the fragment to prevent a memory leak
        private TextView mTextView;
        private final SpannableStringBuilder mSpanStringBuilder;
        private ImageSpan mImageSpan;
        private QuestionImageBean mQuestionImageBean;

        public ImageTask(RunningRecordQuizFragment fragment, TextView textView, SpannableStringBuilder spanStringBuilder, ImageSpan imageSpan, QuestionImageBean questionImageBean) {
            this.mFragmentRef = new WeakReference<>(fragment);
            this.mTextView = textView;
            this.mSpanStringBuilder = spanStringBuilder;
            this.mImageSpan = imageSpan;
            this.mQuestionImageBean = questionImageBean;
        }

        /**
         * True once the task is cancelled, the fragment has been garbage collected, or the
         * fragment is no longer added. The task itself is handed to getBitmapFromUrl below.
         */
        @Override
        public boolean isTimeToCancel() {
            // detect when to cancel
            boolean cancel = false;

            RunningRecordQuizFragment v = mFragmentRef.get();
            if (this.isCancelled() || v == null || !v.isAdded()) {
                cancel = true;
            }

            return cancel;
        }

        @Override
        public Void doInBackground(Object... args) {
            Bitmap bitmap;
            // The cache is consulted only when a url is set, keyed by url plus resourceId. On a
            // cache miss or with no url, getBitmapFromUrl is called with both values.
            if ( !OyoUtils.empty(mQuestionImageBean.url)) {
                bitmap = ImageCache.getInstance().getImage(mQuestionImageBean.url + mQuestionImageBean.resourceId);
            } else {
                bitmap = null;
            }
            if (bitmap == null) {
                bitmap = OyoUtils.getBitmapFromUrl(this, mQuestionImageBean.url, mQuestionImageBean.resourceId);
            }

            // Nothing is published when no bitmap is found, so the blank placeholder stays.
            if (bitmap != null) {
                publishProgress(bitmap);
            }

            return null;
        }

        @Override
        public void onProgressUpdate(Object... values) {

            RunningRecordQuizFragment v = null;
            if (this.mFragmentRef != null) {
                v = this.mFragmentRef.get();
            }

            // Runs on the main thread and checks again that the fragment is still added and has a
            // view before touching the TextView.
            if (!this.isCancelled() && v != null && v.isAdded() && v.getView() != null) {
                Bitmap bitmap;
                bitmap = (Bitmap) values[0];
                // The bounds come from the placeholder sized in the image getter, so the loaded
                // bitmap is drawn at that computed size rather than its own.
                int width = this.mImageSpan.getDrawable().getBounds().width();
                int height = this.mImageSpan.getDrawable().getBounds().height();
                // keep the size computed for the placeholder
                Drawable drawable = new BitmapDrawable(v.getResources(), bitmap);
                drawable.setBounds(0, 0, width, height);
                ImageSpan newImageSpan = new ImageSpan(drawable, this.mImageSpan.getSource(), ImageSpan.ALIGN_BOTTOM);
                // The new span takes the exact range of the old one. The old span is removed first
                // so only one image sits on that range.
                int start = this.mSpanStringBuilder.getSpanStart(this.mImageSpan);
                int end = this.mSpanStringBuilder.getSpanEnd(this.mImageSpan);

                // Several tasks can share one builder for the same text. Each swaps only its own
                // span and re-sets the whole text so the change is redrawn.
                synchronized (mSpanStringBuilder) {
                    this.mSpanStringBuilder.removeSpan(this.mImageSpan);
                    this.mSpanStringBuilder.setSpan(newImageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    this.mTextView.setText(this.mSpanStringBuilder);
                }
            }
        }
    }
}
