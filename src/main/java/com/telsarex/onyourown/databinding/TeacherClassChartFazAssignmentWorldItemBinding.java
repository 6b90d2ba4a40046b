/*
 * Binds a world item row rooted at a LinearLayout, with a divider view and name, description and
 * levels text. inflate builds the layout without attaching it, adds it to parent only when asked,
 * and then always passes it to bind. bind finds each child by ID, uses the root itself as
 * container, and throws a NullPointerException naming the first missing ID.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class TeacherClassChartFazAssignmentWorldItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View classroomDivider;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView worldDescription;

  @NonNull
  public final TextView worldLevels;

  @NonNull
  public final TextView worldName;

  private TeacherClassChartFazAssignmentWorldItemBinding(@NonNull LinearLayout rootView,
      @NonNull View classroomDivider, @NonNull LinearLayout container,
      @NonNull TextView worldDescription, @NonNull TextView worldLevels,
      @NonNull TextView worldName) {
    this.rootView = rootView;
    this.classroomDivider = classroomDivider;
    this.container = container;
    this.worldDescription = worldDescription;
    this.worldLevels = worldLevels;
    this.worldName = worldName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherClassChartFazAssignmentWorldItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the item's own root rather than the parent, so
    // bind can cast it to LinearLayout. Adding the view by hand then honours attachToParent, but a
    // true flag with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.teacher_class_chart_faz_assignment_world_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherClassChartFazAssignmentWorldItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.classroom_divider;
      View classroomDivider = ViewBindings.findChildViewById(rootView, id);
      if (classroomDivider == null) {
        break missingId;
      }

      // container is the root, not a child, so it is never null and needs no check.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.world_description;
      TextView worldDescription = ViewBindings.findChildViewById(rootView, id);
      if (worldDescription == null) {
        break missingId;
      }

      id = R.id.world_levels;
      TextView worldLevels = ViewBindings.findChildViewById(rootView, id);
      if (worldLevels == null) {
        break missingId;
      }

      id = R.id.world_name;
      TextView worldName = ViewBindings.findChildViewById(rootView, id);
      if (worldName == null) {
        break missingId;
      }

      return new TeacherClassChartFazAssignmentWorldItemBinding((LinearLayout) rootView,
          classroomDivider, container, worldDescription, worldLevels, worldName);
    }
    // The message uses the resource name of the ID held when the block was left; for example, it
    // names world_levels if the description was found but the levels text was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
