/*
 * Binds the _legacy_quiz_fragment layout, a RelativeLayout root, to final fields. The root holds a
 * ViewPager2, a SideClickNav, a HorizontalScrollView with two further containers, and a loading
 * spinner in its own container. inflate loads the layout, attaches it when asked and passes the
 * root to bind. bind resolves seven ids in a fixed order and throws as soon as one is absent, so
 * no binding exists with a null field.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.framework.SideClickNav;

public final class LegacyQuizFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout loadingSpinnerContainer;

  /**
   * questionSelect, questionsel2 and questionselwrap are each found by their own id anywhere under
   * the root, so bind does not depend on how they nest.
   */
  @NonNull
  public final HorizontalScrollView questionSelect;

  @NonNull
  public final LinearLayout questionsel2;

  @NonNull
  public final FrameLayout questionselwrap;

  @NonNull
  public final ViewPager2 quizPager;

  @NonNull
  public final SideClickNav sideClickNav;

  @NonNull
  public final ProgressBar spinner;

  /**
   * Two arguments are FrameLayout (loadingSpinnerContainer, questionselwrap), so swapping them in
   * bind's call would compile and bind each field to the other's view.
   */
  private LegacyQuizFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout loadingSpinnerContainer, @NonNull HorizontalScrollView questionSelect,
      @NonNull LinearLayout questionsel2, @NonNull FrameLayout questionselwrap,
      @NonNull ViewPager2 quizPager, @NonNull SideClickNav sideClickNav,
      @NonNull ProgressBar spinner) {
    this.rootView = rootView;
    this.loadingSpinnerContainer = loadingSpinnerContainer;
    this.questionSelect = questionSelect;
    this.questionsel2 = questionsel2;
    this.questionselwrap = questionselwrap;
    this.quizPager = quizPager;
    this.sideClickNav = sideClickNav;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegacyQuizFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false; the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegacyQuizFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater. A true attachToParent with a null
    // parent throws there.
    View root = inflater.inflate(R.layout._legacy_quiz_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegacyQuizFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Seven lookups run in order. A layout that lacks sideClickNav lets the first five succeed,
    // the sixth breaks with id equal to R.id.sideClickNav, and spinner is never checked.
    missingId: {
      id = R.id.loading_spinner_container;
      FrameLayout loadingSpinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinnerContainer == null) {
        break missingId;
      }

      id = R.id.questionSelect;
      HorizontalScrollView questionSelect = ViewBindings.findChildViewById(rootView, id);
      if (questionSelect == null) {
        break missingId;
      }

      id = R.id.questionsel2;
      LinearLayout questionsel2 = ViewBindings.findChildViewById(rootView, id);
      if (questionsel2 == null) {
        break missingId;
      }

      id = R.id.questionselwrap;
      FrameLayout questionselwrap = ViewBindings.findChildViewById(rootView, id);
      if (questionselwrap == null) {
        break missingId;
      }

      id = R.id.quizPager;
      // The type comes from the assignment, so a view of another class under quizPager throws
      // ClassCastException instead of reaching the null check.
      ViewPager2 quizPager = ViewBindings.findChildViewById(rootView, id);
      if (quizPager == null) {
        break missingId;
      }

      id = R.id.sideClickNav;
      SideClickNav sideClickNav = ViewBindings.findChildViewById(rootView, id);
      if (sideClickNav == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new LegacyQuizFragmentBinding((RelativeLayout) rootView, loadingSpinnerContainer,
          questionSelect, questionsel2, questionselwrap, quizPager, sideClickNav, spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only a break reaches this point. The message reads like "Missing required view with ID:
    // com.telsarex.onyourown:id/quizPager".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
