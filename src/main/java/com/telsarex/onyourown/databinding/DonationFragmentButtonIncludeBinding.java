/*
 * Binds the donation_fragment_button_include layout: a LinearLayout root holding an ImageView with
 * a ProgressBar, three TextViews (text, subtitle, price) and three ConstraintLayout Guidelines.
 * bind looks up the eight children in field order and builds the binding only after all are found;
 * otherwise it throws, naming the first missing ID. The binding keeps references only and changes
 * no view state, so setting images, progress or text is left to whoever holds the instance.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class DonationFragmentButtonIncludeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView donationButtonImage;

  @NonNull
  public final ProgressBar donationButtonImageProgress;

  @NonNull
  public final TextView donationButtonPrice;

  @NonNull
  public final TextView donationButtonSubtitle;

  @NonNull
  public final TextView donationButtonText;

  /**
   * Guidelines are invisible ConstraintLayout helpers that only position other views; they are
   * still required here, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guidelineTextEnd;

  @NonNull
  public final Guideline guidelineTextStart;

  @NonNull
  public final Guideline guidelineTextTop;

  /**
   * Private, so instances come only from bind with all eight children already found.
   */
  private DonationFragmentButtonIncludeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView donationButtonImage,
      @NonNull ProgressBar donationButtonImageProgress,
      @NonNull TextView donationButtonPrice, @NonNull TextView donationButtonSubtitle,
      @NonNull TextView donationButtonText, @NonNull Guideline guidelineTextEnd,
      @NonNull Guideline guidelineTextStart, @NonNull Guideline guidelineTextTop) {
    this.rootView = rootView;
    this.donationButtonImage = donationButtonImage;
    this.donationButtonImageProgress = donationButtonImageProgress;
    this.donationButtonPrice = donationButtonPrice;
    this.donationButtonSubtitle = donationButtonSubtitle;
    this.donationButtonText = donationButtonText;
    this.guidelineTextEnd = guidelineTextEnd;
    this.guidelineTextStart = guidelineTextStart;
    this.guidelineTextTop = guidelineTextTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DonationFragmentButtonIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DonationFragmentButtonIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached so bind gets the layout root; with attachToParent true the root is
    // added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.donation_fragment_button_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DonationFragmentButtonIncludeBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the missing view's ID for the
    // message below.
    missingId: {
      id = R.id.donation_button_image;
      // A view with this ID that is not an ImageView throws ClassCastException at this assignment
      // rather than breaking out.
      ImageView donationButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (donationButtonImage == null) {
        break missingId;
      }

      id = R.id.donation_button_image_progress;
      // This check runs only after the image was found; when both are missing, only
      // donation_button_image is reported.
      ProgressBar donationButtonImageProgress = ViewBindings.findChildViewById(rootView, id);
      if (donationButtonImageProgress == null) {
        break missingId;
      }

      id = R.id.donation_button_price;
      TextView donationButtonPrice = ViewBindings.findChildViewById(rootView, id);
      if (donationButtonPrice == null) {
        break missingId;
      }

      id = R.id.donation_button_subtitle;
      TextView donationButtonSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (donationButtonSubtitle == null) {
        break missingId;
      }

      id = R.id.donation_button_text;
      TextView donationButtonText = ViewBindings.findChildViewById(rootView, id);
      if (donationButtonText == null) {
        break missingId;
      }

      id = R.id.guideline_text_end;
      Guideline guidelineTextEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTextEnd == null) {
        break missingId;
      }

      id = R.id.guideline_text_start;
      Guideline guidelineTextStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTextStart == null) {
        break missingId;
      }

      id = R.id.guideline_text_top;
      Guideline guidelineTextTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTextTop == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new DonationFragmentButtonIncludeBinding((LinearLayout) rootView,
          donationButtonImage, donationButtonImageProgress, donationButtonPrice,
          donationButtonSubtitle, donationButtonText, guidelineTextEnd, guidelineTextStart,
          guidelineTextTop);
    }
    // getResourceName turns the int ID into its resource name so the failure points at a named
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
