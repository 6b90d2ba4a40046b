/*
 * Binds a layout with a ConstraintLayout root holding an ImageView and a TextView, found by the
 * IDs vocab_word_list_item_sound_icon and vocab_word_list_item_text_view. The inflate methods lead
 * into bind. bind checks the icon first and then the text, and either returns an instance with
 * both or throws naming the first missing ID.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class VocabWordListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found among the root's children through ViewBindings.findChildViewById, so the root itself is
   * never matched.
   */
  @NonNull
  public final ImageView vocabWordListItemSoundIcon;

  @NonNull
  public final TextView vocabWordListItemTextView;

  private VocabWordListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView vocabWordListItemSoundIcon, @NonNull TextView vocabWordListItemTextView) {
    this.rootView = rootView;
    this.vocabWordListItemSoundIcon = vocabWordListItemSoundIcon;
    this.vocabWordListItemTextView = vocabWordListItemTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VocabWordListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VocabWordListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params suited to parent without
    // adding it. Any attachment happens below.
    View root = inflater.inflate(R.layout.vocab_word_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VocabWordListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search so that a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.vocab_word_list_item_sound_icon;
      ImageView vocabWordListItemSoundIcon = ViewBindings.findChildViewById(rootView, id);
      if (vocabWordListItemSoundIcon == null) {
        break missingId;
      }

      id = R.id.vocab_word_list_item_text_view;
      TextView vocabWordListItemTextView = ViewBindings.findChildViewById(rootView, id);
      if (vocabWordListItemTextView == null) {
        break missingId;
      }

      // Reached only after both views are found. The root is cast to ConstraintLayout here.
      return new VocabWordListItemBinding((ConstraintLayout) rootView, vocabWordListItemSoundIcon,
          vocabWordListItemTextView);
    }
    // Turns the missing numeric ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
