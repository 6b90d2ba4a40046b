/*
 * Binds a layout with a LinearLayout root that holds a TextView and an ImageView, found by the IDs
 * vocab_assessment_alert_description and vocab_assessment_alert_error_icon. Callers either inflate
 * the layout, optionally into a parent, or pass an existing root to bind. Both routes end in bind,
 * which returns an instance only when both views are found and otherwise throws naming the missing
 * ID.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class VocabAssessmentAlertDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vocabAssessmentAlertDescription;

  /**
   * Both public fields are final, so they keep pointing at the views found during bind even if the
   * tree changes later.
   */
  @NonNull
  public final ImageView vocabAssessmentAlertErrorIcon;

  private VocabAssessmentAlertDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView vocabAssessmentAlertDescription,
      @NonNull ImageView vocabAssessmentAlertErrorIcon) {
    this.rootView = rootView;
    this.vocabAssessmentAlertDescription = vocabAssessmentAlertDescription;
    this.vocabAssessmentAlertErrorIcon = vocabAssessmentAlertErrorIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VocabAssessmentAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so attaching the root is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VocabAssessmentAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only for layout params, since attachToRoot is false.
    // The attachment happens in the branch below.
    View root = inflater.inflate(R.layout.vocab_assessment_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VocabAssessmentAlertDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The description is looked up first, so when both views are missing the message names the
    // description ID.
    missingId: {
      id = R.id.vocab_assessment_alert_description;
      TextView vocabAssessmentAlertDescription = ViewBindings.findChildViewById(rootView, id);
      if (vocabAssessmentAlertDescription == null) {
        break missingId;
      }

      id = R.id.vocab_assessment_alert_error_icon;
      ImageView vocabAssessmentAlertErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (vocabAssessmentAlertErrorIcon == null) {
        break missingId;
      }

      // Both lookups succeeded. The root is cast to LinearLayout here and not earlier, so a wrong
      // root type shows up only after the views have been found.
      return new VocabAssessmentAlertDialogBinding((LinearLayout) rootView,
          vocabAssessmentAlertDescription, vocabAssessmentAlertErrorIcon);
    }
    // getResourceName converts the numeric ID held in id into a readable name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
