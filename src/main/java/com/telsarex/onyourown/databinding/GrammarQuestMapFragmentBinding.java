/*
 * Wraps an inflated grammar_quest_map_fragment tree, exposing its root ConstraintLayout, a
 * RecyclerView for quests and a LinearLayout. inflate creates the tree from
 * R.layout.grammar_quest_map_fragment and passes it to bind. Bind resolves both children by id
 * before constructing the binding. If either is missing, bind throws NullPointerException naming
 * the first absent id, checking the list before the container.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class GrammarQuestMapFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView questList;

  @NonNull
  public final LinearLayout questListContainer;

  private GrammarQuestMapFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView questList, @NonNull LinearLayout questListContainer) {
    this.rootView = rootView;
    this.questList = questList;
    this.questListContainer = questListContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GrammarQuestMapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a parent and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GrammarQuestMapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.grammar_quest_map_fragment, parent, false);
    // Attaching is optional and separate from inflation. When attachToParent is true the parent
    // must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GrammarQuestMapFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.quest_list;
      RecyclerView questList = ViewBindings.findChildViewById(rootView, id);
      if (questList == null) {
        break missingId;
      }

      id = R.id.quest_list_container;
      LinearLayout questListContainer = ViewBindings.findChildViewById(rootView, id);
      if (questListContainer == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. The cast throws ClassCastException if the layout
      // root is not a ConstraintLayout.
      return new GrammarQuestMapFragmentBinding((ConstraintLayout) rootView, questList,
          questListContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
