/*
 * Binds a layout with a LinearLayout root around a single RecyclerView found by the ID
 * vocab_word_list_recycler_view. Both inflate methods pass their root to bind. bind returns an
 * instance when the RecyclerView is present, and otherwise throws a NullPointerException with that
 * ID's resource name.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class VocabWordListDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the view is bound here. Setting an adapter and a layout manager is left to the code that
   * uses this binding.
   */
  @NonNull
  public final RecyclerView vocabWordListRecyclerView;

  private VocabWordListDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView vocabWordListRecyclerView) {
    this.rootView = rootView;
    this.vocabWordListRecyclerView = vocabWordListRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VocabWordListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VocabWordListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. Attachment happens in the branch below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.vocab_word_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VocabWordListDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, any break means this RecyclerView was not found.
    missingId: {
      id = R.id.vocab_word_list_recycler_view;
      RecyclerView vocabWordListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (vocabWordListRecyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new VocabWordListDialogBinding((LinearLayout) rootView, vocabWordListRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
