/*
 * Binds the _legacy_highlight_overlay_menu layout, a LinearLayout root with four ResizingTextView
 * descendants, to final fields. inflate loads the layout, adds it to the parent when asked, and
 * delegates to bind. bind looks up the four ids in order and builds the binding only if all four
 * are present; otherwise it throws naming the first one missing.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.ui.ResizingTextView;
import com.telsarex.onyourown.R;

public final class LegacyHighlightOverlayMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ResizingTextView highlightButton;

  @NonNull
  public final ResizingTextView listenButton;

  @NonNull
  public final ResizingTextView vocabButton;

  @NonNull
  public final ResizingTextView wordJournalButton;

  /**
   * All four button arguments share one type, so only the argument order in bind's call matches
   * each view to its field. A swap would compile and silently exchange two buttons.
   */
  private LegacyHighlightOverlayMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ResizingTextView highlightButton, @NonNull ResizingTextView listenButton,
      @NonNull ResizingTextView vocabButton, @NonNull ResizingTextView wordJournalButton) {
    this.rootView = rootView;
    this.highlightButton = highlightButton;
    this.listenButton = listenButton;
    this.vocabButton = vocabButton;
    this.wordJournalButton = wordJournalButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegacyHighlightOverlayMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegacyHighlightOverlayMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root while still using parent for layout params.
    // A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout._legacy_highlight_overlay_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegacyHighlightOverlayMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If highlightButton, listenButton and vocabButton resolve but wordJournalButton is absent, id
    // is left at R.id.wordJournalButton when the fourth check breaks, and that name goes into the
    // message.
    missingId: {
      id = R.id.highlightButton;
      ResizingTextView highlightButton = ViewBindings.findChildViewById(rootView, id);
      if (highlightButton == null) {
        break missingId;
      }

      id = R.id.listenButton;
      ResizingTextView listenButton = ViewBindings.findChildViewById(rootView, id);
      if (listenButton == null) {
        break missingId;
      }

      id = R.id.vocabButton;
      ResizingTextView vocabButton = ViewBindings.findChildViewById(rootView, id);
      if (vocabButton == null) {
        break missingId;
      }

      id = R.id.wordJournalButton;
      ResizingTextView wordJournalButton = ViewBindings.findChildViewById(rootView, id);
      if (wordJournalButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new LegacyHighlightOverlayMenuBinding((LinearLayout) rootView, highlightButton,
          listenButton, vocabButton, wordJournalButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view by its full name, for example
    // "com.telsarex.onyourown:id/vocabButton".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
