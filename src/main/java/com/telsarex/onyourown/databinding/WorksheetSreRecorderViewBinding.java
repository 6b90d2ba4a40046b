/*
 * Holds typed references to the child views of an inflated recorder layout whose root is a
 * ConstraintLayout. The static bind method looks up each required child by resource id in a fixed
 * order and passes them all to the private constructor. If any child is absent, it throws a
 * NullPointerException naming that id. The root view is stored twice: as rootView, which getRoot
 * returns, and as recorderButton.
 */
package com.telsarex.onyourown.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class WorksheetSreRecorderViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button recordButton;

  @NonNull
  public final ConstraintLayout recordButtonContainer;

  @NonNull
  public final ImageView recordButtonEnergyOverlay;

  @NonNull
  public final ConstraintLayout recordButtonEnergyOverlayContainer;

  @NonNull
  public final ConstraintLayout recordButtonOverlay;

  @NonNull
  public final ImageView recordButtonOverlayImage;

  @NonNull
  public final TextView recordButtonOverlayText;

  /**
   * Not a child lookup: bind assigns the root view itself here, so this is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout recorderButton;

  private WorksheetSreRecorderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button recordButton, @NonNull ConstraintLayout recordButtonContainer,
      @NonNull ImageView recordButtonEnergyOverlay,
      @NonNull ConstraintLayout recordButtonEnergyOverlayContainer,
      @NonNull ConstraintLayout recordButtonOverlay, @NonNull ImageView recordButtonOverlayImage,
      @NonNull TextView recordButtonOverlayText, @NonNull ConstraintLayout recorderButton) {
    this.rootView = rootView;
    this.recordButton = recordButton;
    this.recordButtonContainer = recordButtonContainer;
    this.recordButtonEnergyOverlay = recordButtonEnergyOverlay;
    this.recordButtonEnergyOverlayContainer = recordButtonEnergyOverlayContainer;
    this.recordButtonOverlay = recordButtonOverlay;
    this.recordButtonOverlayImage = recordButtonOverlayImage;
    this.recordButtonOverlayText = recordButtonOverlayText;
    this.recorderButton = recorderButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorksheetSreRecorderViewBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves this block, skipping the return and falling through to the error code
    // below. The id variable still holds the id that failed, so the message names the first
    // missing view in lookup order.
    missingId: {
      id = R.id.record_button;
      // findChildViewById searches the descendants of rootView and returns null when none has this
      // id. The result is cast to the declared type on assignment, so a view with this id but
      // another class fails with a ClassCastException, not the missing-id error.
      Button recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.record_button_container;
      ConstraintLayout recordButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordButtonContainer == null) {
        break missingId;
      }

      id = R.id.record_button_energy_overlay;
      ImageView recordButtonEnergyOverlay = ViewBindings.findChildViewById(rootView, id);
      if (recordButtonEnergyOverlay == null) {
        break missingId;
      }

      id = R.id.record_button_energy_overlay_container;
      ConstraintLayout recordButtonEnergyOverlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordButtonEnergyOverlayContainer == null) {
        break missingId;
      }

      id = R.id.record_button_overlay;
      ConstraintLayout recordButtonOverlay = ViewBindings.findChildViewById(rootView, id);
      if (recordButtonOverlay == null) {
        break missingId;
      }

      id = R.id.record_button_overlay_image;
      ImageView recordButtonOverlayImage = ViewBindings.findChildViewById(rootView, id);
      if (recordButtonOverlayImage == null) {
        break missingId;
      }

      id = R.id.record_button_overlay_text;
      TextView recordButtonOverlayText = ViewBindings.findChildViewById(rootView, id);
      if (recordButtonOverlayText == null) {
        break missingId;
      }

      // The cast succeeds only if the inflated root is a ConstraintLayout; any other root type
      // throws a ClassCastException here.
      ConstraintLayout recorderButton = (ConstraintLayout) rootView;

      return new WorksheetSreRecorderViewBinding((ConstraintLayout) rootView, recordButton,
          recordButtonContainer, recordButtonEnergyOverlay, recordButtonEnergyOverlayContainer,
          recordButtonOverlay, recordButtonOverlayImage, recordButtonOverlayText, recorderButton);
    }
    // getResourceName turns the numeric id into its full resource name, in package:type/entry
    // form, so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
