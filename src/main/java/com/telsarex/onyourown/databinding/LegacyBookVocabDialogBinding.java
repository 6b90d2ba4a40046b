/*
 * Binds the _legacy_book_vocab_dialog layout, a LinearLayout root holding sixteen named descendant
 * views, to typed final fields. inflate loads the layout, adds it to a parent when asked, and
 * passes the root to bind. bind resolves the sixteen ids one by one in a fixed order and
 * constructs the binding only if each lookup returns a view. A single missing view ends the whole
 * bind with a NullPointerException naming that view, so an id removed or renamed in the layout
 * breaks every call to bind.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.ImageViewPressable;
import com.telsarex.lazlibrary.ui.ResizingTextView;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.ScrollViewCatch;

public final class LegacyBookVocabDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is non-null on any instance, because bind reaches the constructor only
   * after all sixteen lookups succeeded.
   */
  @NonNull
  public final LinearLayout body;

  @NonNull
  public final LinearLayout bodyLeft;

  @NonNull
  public final View borderLine;

  @NonNull
  public final TextView definition;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final TextView labelDefinition;

  @NonNull
  public final TextView labelSampleSentence;

  @NonNull
  public final TextView partOfSpeech;

  @NonNull
  public final ResizingTextView photoCredits;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView sampleSentence;

  @NonNull
  public final ScrollViewCatch vocabscroll;

  @NonNull
  public final ImageViewPressable vocabwordsound;

  @NonNull
  public final TextView word;

  @NonNull
  public final ImageView wordImage;

  @NonNull
  public final LinearLayout wordImageBlock;

  /**
   * Arguments follow the field order, and bind passes them in that same order. Several views share
   * a type (TextView, LinearLayout), so swapping two of them in the call would still compile but
   * would bind each field to the other's view.
   */
  private LegacyBookVocabDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout body,
      @NonNull LinearLayout bodyLeft, @NonNull View borderLine, @NonNull TextView definition,
      @NonNull FrameLayout header, @NonNull TextView labelDefinition,
      @NonNull TextView labelSampleSentence, @NonNull TextView partOfSpeech,
      @NonNull ResizingTextView photoCredits, @NonNull ProgressBar progress,
      @NonNull TextView sampleSentence, @NonNull ScrollViewCatch vocabscroll,
      @NonNull ImageViewPressable vocabwordsound, @NonNull TextView word,
      @NonNull ImageView wordImage, @NonNull LinearLayout wordImageBlock) {
    this.rootView = rootView;
    this.body = body;
    this.bodyLeft = bodyLeft;
    this.borderLine = borderLine;
    this.definition = definition;
    this.header = header;
    this.labelDefinition = labelDefinition;
    this.labelSampleSentence = labelSampleSentence;
    this.partOfSpeech = partOfSpeech;
    this.photoCredits = photoCredits;
    this.progress = progress;
    this.sampleSentence = sampleSentence;
    this.vocabscroll = vocabscroll;
    this.vocabwordsound = vocabwordsound;
    this.word = word;
    this.wordImage = wordImage;
    this.wordImageBlock = wordImageBlock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegacyBookVocabDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created without parent layout params and
    // is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegacyBookVocabDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The root is added by addView below instead,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout._legacy_book_vocab_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegacyBookVocabDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup skip the constructor call with one break, while id
    // keeps its last assigned value. If a layout lacks only sampleSentence, the first ten lookups
    // succeed, the eleventh breaks, and the last five are never checked.
    missingId: {
      id = R.id.body;
      LinearLayout body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.body_left;
      LinearLayout bodyLeft = ViewBindings.findChildViewById(rootView, id);
      if (bodyLeft == null) {
        break missingId;
      }

      id = R.id.border_line;
      View borderLine = ViewBindings.findChildViewById(rootView, id);
      if (borderLine == null) {
        break missingId;
      }

      id = R.id.definition;
      TextView definition = ViewBindings.findChildViewById(rootView, id);
      if (definition == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.labelDefinition;
      TextView labelDefinition = ViewBindings.findChildViewById(rootView, id);
      if (labelDefinition == null) {
        break missingId;
      }

      id = R.id.labelSampleSentence;
      TextView labelSampleSentence = ViewBindings.findChildViewById(rootView, id);
      if (labelSampleSentence == null) {
        break missingId;
      }

      id = R.id.partOfSpeech;
      TextView partOfSpeech = ViewBindings.findChildViewById(rootView, id);
      if (partOfSpeech == null) {
        break missingId;
      }

      id = R.id.photoCredits;
      // The generic lookup takes its type from the assignment, so a view of another class under
      // this id fails with ClassCastException here instead of returning null.
      ResizingTextView photoCredits = ViewBindings.findChildViewById(rootView, id);
      if (photoCredits == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.sampleSentence;
      TextView sampleSentence = ViewBindings.findChildViewById(rootView, id);
      if (sampleSentence == null) {
        break missingId;
      }

      id = R.id.vocabscroll;
      ScrollViewCatch vocabscroll = ViewBindings.findChildViewById(rootView, id);
      if (vocabscroll == null) {
        break missingId;
      }

      id = R.id.vocabwordsound;
      ImageViewPressable vocabwordsound = ViewBindings.findChildViewById(rootView, id);
      if (vocabwordsound == null) {
        break missingId;
      }

      id = R.id.word;
      TextView word = ViewBindings.findChildViewById(rootView, id);
      if (word == null) {
        break missingId;
      }

      id = R.id.wordImage;
      ImageView wordImage = ViewBindings.findChildViewById(rootView, id);
      if (wordImage == null) {
        break missingId;
      }

      id = R.id.wordImageBlock;
      LinearLayout wordImageBlock = ViewBindings.findChildViewById(rootView, id);
      if (wordImageBlock == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout throws ClassCastException when bind receives a root of
      // another class.
      return new LegacyBookVocabDialogBinding((LinearLayout) rootView, body, bodyLeft, borderLine,
          definition, header, labelDefinition, labelSampleSentence, partOfSpeech, photoCredits,
          progress, sampleSentence, vocabscroll, vocabwordsound, word, wordImage, wordImageBlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break. The text ends in a name such as
    // "com.telsarex.onyourown:id/wordImage".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
