/*
 * Gives typed access to the views of the donation_fragment layout under a ConstraintLayout root.
 * These are three ComposeView hosts, a confirmation area with its text and its cancel and confirm
 * buttons, a main FrameLayout and a success container. inflate creates the tree and passes it to
 * bind. bind resolves the eleven children one at a time in the order the fields are declared, and
 * stops at the first missing one with an exception naming it. Since every lookup must succeed
 * before the constructor runs, no field of a returned binding is null.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class DonationFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ComposeView is a view that hosts Compose UI; the binding only locates these three and sets no
   * content on them.
   */
  @NonNull
  public final ComposeView composeCardsContainer;

  @NonNull
  public final ComposeView composeHeaderContainer;

  @NonNull
  public final ComposeView composeSuccessContainer;

  @NonNull
  public final LinearLayout donationConfirmationButtonsContainer;

  @NonNull
  public final Button donationConfirmationCancelButton;

  @NonNull
  public final Button donationConfirmationConfirmButton;

  @NonNull
  public final ConstraintLayout donationConfirmationContainer;

  @NonNull
  public final LinearLayout donationConfirmationTextContainer;

  @NonNull
  public final TextView donationConfirmationTextMeal;

  @NonNull
  public final FrameLayout donationMainContainer;

  @NonNull
  public final ConstraintLayout donationSuccessContainer;

  /**
   * Private, so a binding comes only from bind, which has already checked every argument against
   * null.
   */
  private DonationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeCardsContainer, @NonNull ComposeView composeHeaderContainer,
      @NonNull ComposeView composeSuccessContainer,
      @NonNull LinearLayout donationConfirmationButtonsContainer,
      @NonNull Button donationConfirmationCancelButton,
      @NonNull Button donationConfirmationConfirmButton,
      @NonNull ConstraintLayout donationConfirmationContainer,
      @NonNull LinearLayout donationConfirmationTextContainer,
      @NonNull TextView donationConfirmationTextMeal, @NonNull FrameLayout donationMainContainer,
      @NonNull ConstraintLayout donationSuccessContainer) {
    this.rootView = rootView;
    this.composeCardsContainer = composeCardsContainer;
    this.composeHeaderContainer = composeHeaderContainer;
    this.composeSuccessContainer = composeSuccessContainer;
    this.donationConfirmationButtonsContainer = donationConfirmationButtonsContainer;
    this.donationConfirmationCancelButton = donationConfirmationCancelButton;
    this.donationConfirmationConfirmButton = donationConfirmationConfirmButton;
    this.donationConfirmationContainer = donationConfirmationContainer;
    this.donationConfirmationTextContainer = donationConfirmationTextContainer;
    this.donationConfirmationTextMeal = donationConfirmationTextMeal;
    this.donationMainContainer = donationMainContainer;
    this.donationSuccessContainer = donationSuccessContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DonationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DonationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is always the layout root that bind
    // casts; parent, if given, still shapes its layout params.
    View root = inflater.inflate(R.layout.donation_fragment, parent, false);
    if (attachToParent) {
      // Runs only for attachToParent true, so that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DonationFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup skip the constructor with one break; id then holds
    // the ID tried last, which is the missing one.
    missingId: {
      id = R.id.compose_cards_container;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view with this ID but another type throws ClassCastException instead of breaking out.
      ComposeView composeCardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (composeCardsContainer == null) {
        break missingId;
      }

      id = R.id.compose_header_container;
      ComposeView composeHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (composeHeaderContainer == null) {
        break missingId;
      }

      id = R.id.compose_success_container;
      ComposeView composeSuccessContainer = ViewBindings.findChildViewById(rootView, id);
      if (composeSuccessContainer == null) {
        break missingId;
      }

      id = R.id.donation_confirmation_buttons_container;
      LinearLayout donationConfirmationButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (donationConfirmationButtonsContainer == null) {
        break missingId;
      }

      id = R.id.donation_confirmation_cancel_button;
      Button donationConfirmationCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (donationConfirmationCancelButton == null) {
        break missingId;
      }

      id = R.id.donation_confirmation_confirm_button;
      Button donationConfirmationConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (donationConfirmationConfirmButton == null) {
        break missingId;
      }

      // Lookups search the whole tree under rootView, so the buttons and text views are found
      // whether or not they sit inside this container.
      id = R.id.donation_confirmation_container;
      ConstraintLayout donationConfirmationContainer = ViewBindings.findChildViewById(rootView, id);
      if (donationConfirmationContainer == null) {
        break missingId;
      }

      id = R.id.donation_confirmation_text_container;
      LinearLayout donationConfirmationTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (donationConfirmationTextContainer == null) {
        break missingId;
      }

      id = R.id.donation_confirmation_text_meal;
      TextView donationConfirmationTextMeal = ViewBindings.findChildViewById(rootView, id);
      if (donationConfirmationTextMeal == null) {
        break missingId;
      }

      id = R.id.donation_main_container;
      FrameLayout donationMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (donationMainContainer == null) {
        break missingId;
      }

      id = R.id.donation_success_container;
      ConstraintLayout donationSuccessContainer = ViewBindings.findChildViewById(rootView, id);
      if (donationSuccessContainer == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the root cast throws ClassCastException for
      // any root other than ConstraintLayout.
      return new DonationFragmentBinding((ConstraintLayout) rootView, composeCardsContainer,
          composeHeaderContainer, composeSuccessContainer, donationConfirmationButtonsContainer,
          donationConfirmationCancelButton, donationConfirmationConfirmButton,
          donationConfirmationContainer, donationConfirmationTextContainer,
          donationConfirmationTextMeal, donationMainContainer, donationSuccessContainer);
    }
    // Example: if only donation_confirmation_text_meal is absent, the first eight lookups pass,
    // the ninth breaks with id holding that ID, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
