/*
 * Binds the _legacy_quiz_answer layout, a RelativeLayout root with five descendant views including
 * a QuestionAnswerView, to final fields. inflate loads the root, attaches it when asked, and then
 * calls bind. bind resolves answer_page, answer_sound, answer_text, choice_button and
 * correct_answer_marker in that order, and constructs the binding only when every one is found.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.quiz.QuestionAnswerView;

public final class LegacyQuizAnswerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Comes from an id lookup among rootView's descendants, so it is a field separate from the root
   * even though both are RelativeLayout.
   */
  @NonNull
  public final RelativeLayout answerPage;

  @NonNull
  public final ImageButton answerSound;

  @NonNull
  public final TextView answerText;

  @NonNull
  public final QuestionAnswerView choiceButton;

  @NonNull
  public final TextView correctAnswerMarker;

  /**
   * Two arguments are TextView (answerText, correctAnswerMarker), so bind must pass them in this
   * order; a swap would compile but bind each field to the wrong view.
   */
  private LegacyQuizAnswerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout answerPage, @NonNull ImageButton answerSound,
      @NonNull TextView answerText, @NonNull QuestionAnswerView choiceButton,
      @NonNull TextView correctAnswerMarker) {
    this.rootView = rootView;
    this.answerPage = answerPage;
    this.answerSound = answerSound;
    this.answerText = answerText;
    this.choiceButton = choiceButton;
    this.correctAnswerMarker = correctAnswerMarker;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegacyQuizAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegacyQuizAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. When attachToParent is true, it must be non-null
    // for addView.
    View root = inflater.inflate(R.layout._legacy_quiz_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegacyQuizAnswerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If the first three views resolve and choice_button is absent, id holds R.id.choice_button at
    // the break, correct_answer_marker is never looked up, and that name ends up in the message.
    missingId: {
      id = R.id.answer_page;
      RelativeLayout answerPage = ViewBindings.findChildViewById(rootView, id);
      if (answerPage == null) {
        break missingId;
      }

      id = R.id.answer_sound;
      ImageButton answerSound = ViewBindings.findChildViewById(rootView, id);
      if (answerSound == null) {
        break missingId;
      }

      id = R.id.answer_text;
      TextView answerText = ViewBindings.findChildViewById(rootView, id);
      if (answerText == null) {
        break missingId;
      }

      id = R.id.choice_button;
      // The assignment type forces a cast, so a view of another class under choice_button throws
      // ClassCastException rather than failing the null check.
      QuestionAnswerView choiceButton = ViewBindings.findChildViewById(rootView, id);
      if (choiceButton == null) {
        break missingId;
      }

      id = R.id.correct_answer_marker;
      TextView correctAnswerMarker = ViewBindings.findChildViewById(rootView, id);
      if (correctAnswerMarker == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new LegacyQuizAnswerBinding((RelativeLayout) rootView, answerPage, answerSound,
          answerText, choiceButton, correctAnswerMarker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message includes the resource name, for example
    // "com.telsarex.onyourown:id/answer_sound".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
