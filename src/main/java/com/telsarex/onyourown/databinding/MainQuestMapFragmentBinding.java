/*
 * Holds typed references to the views of the main_quest_map_fragment layout: a ConstraintLayout
 * root with a banner, guidelines, a levels-completed counter and label, two RecyclerViews and a
 * no-mission message area with a mascot image. Instances come from the inflate methods, which
 * inflate the layout and hand the result to bind, or from bind directly on a view that is already
 * inflated. bind looks up all eighteen child views by id and builds the object only when every one
 * is found. So every public field is non-null once construction succeeds, and the object keeps no
 * other state.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class MainQuestMapFragmentBinding implements ViewBinding {
  /**
   * Root of the layout, private and returned by getRoot(); it is the same view that was passed to
   * bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final Guideline bannerGuide;

  @NonNull
  public final Guideline bannerGuideEnd;

  @NonNull
  public final Guideline bannerGuideStart;

  @NonNull
  public final TextView levelsCompleted;

  @NonNull
  public final LinearLayout levelsCompletedContainer;

  @NonNull
  public final Guideline levelsCompletedGuide;

  @NonNull
  public final Guideline levelsCompletedGuideEnd;

  @NonNull
  public final Guideline levelsCompletedGuideStart;

  @NonNull
  public final TextView levelsCompletedLabel;

  @NonNull
  public final RecyclerView missionsList;

  @NonNull
  public final LinearLayout missionsListContainer;

  @NonNull
  public final FrameLayout noMissionMascotContainer;

  @NonNull
  public final CircleImageView noMissionMascotImage;

  @NonNull
  public final TextView noMissionMessage;

  @NonNull
  public final LinearLayout noMissionMessageContainer;

  @NonNull
  public final RecyclerView worldsList;

  @NonNull
  public final Guideline worldsListGuide;

  /**
   * Private so that only bind creates instances, after it has checked every argument; the
   * constructor itself only stores the references and checks nothing.
   */
  private MainQuestMapFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView banner,
      @NonNull Guideline bannerGuide, @NonNull Guideline bannerGuideEnd,
      @NonNull Guideline bannerGuideStart, @NonNull TextView levelsCompleted,
      @NonNull LinearLayout levelsCompletedContainer, @NonNull Guideline levelsCompletedGuide,
      @NonNull Guideline levelsCompletedGuideEnd, @NonNull Guideline levelsCompletedGuideStart,
      @NonNull TextView levelsCompletedLabel, @NonNull RecyclerView missionsList,
      @NonNull LinearLayout missionsListContainer,
      @NonNull FrameLayout noMissionMascotContainer, @NonNull CircleImageView noMissionMascotImage,
      @NonNull TextView noMissionMessage, @NonNull LinearLayout noMissionMessageContainer,
      @NonNull RecyclerView worldsList, @NonNull Guideline worldsListGuide) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerGuide = bannerGuide;
    this.bannerGuideEnd = bannerGuideEnd;
    this.bannerGuideStart = bannerGuideStart;
    this.levelsCompleted = levelsCompleted;
    this.levelsCompletedContainer = levelsCompletedContainer;
    this.levelsCompletedGuide = levelsCompletedGuide;
    this.levelsCompletedGuideEnd = levelsCompletedGuideEnd;
    this.levelsCompletedGuideStart = levelsCompletedGuideStart;
    this.levelsCompletedLabel = levelsCompletedLabel;
    this.missionsList = missionsList;
    this.missionsListContainer = missionsListContainer;
    this.noMissionMascotContainer = noMissionMascotContainer;
    this.noMissionMascotImage = noMissionMascotImage;
    this.noMissionMessage = noMissionMessage;
    this.noMissionMessageContainer = noMissionMessageContainer;
    this.worldsList = worldsList;
    this.worldsListGuide = worldsListGuide;
  }

  /**
   * Returns the ConstraintLayout that bind received, which is also the view inflate produced.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainQuestMapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainQuestMapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent, when given, only lets the inflater build
    // layout parameters for the root, and attaching happens separately just below.
    View root = inflater.inflate(R.layout.main_quest_map_fragment, parent, false);
    // When attachToParent is true the parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The newly inflated tree goes through the same checks as any view passed to bind, so a layout
    // that lacks a required id fails at this point.
    return bind(root);
  }

  @NonNull
  public static MainQuestMapFragmentBinding bind(@NonNull View rootView) {
    // Always holds the id most recently looked up, so after a break it identifies the view that
    // was not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path after it; reaching the
    // return at the end of the block means every view was found.
    missingId: {
      id = R.id.banner;
      // findChildViewById searches the views beneath rootView; if a view with the id exists but
      // has another type, the generic assignment throws ClassCastException rather than returning
      // null.
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_guide;
      Guideline bannerGuide = ViewBindings.findChildViewById(rootView, id);
      if (bannerGuide == null) {
        break missingId;
      }

      id = R.id.banner_guide_end;
      Guideline bannerGuideEnd = ViewBindings.findChildViewById(rootView, id);
      if (bannerGuideEnd == null) {
        break missingId;
      }

      id = R.id.banner_guide_start;
      Guideline bannerGuideStart = ViewBindings.findChildViewById(rootView, id);
      if (bannerGuideStart == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first miss, so if levels_completed and
      // worlds_list are both absent, only levels_completed is reported.
      id = R.id.levels_completed;
      TextView levelsCompleted = ViewBindings.findChildViewById(rootView, id);
      if (levelsCompleted == null) {
        break missingId;
      }

      id = R.id.levels_completed_container;
      LinearLayout levelsCompletedContainer = ViewBindings.findChildViewById(rootView, id);
      if (levelsCompletedContainer == null) {
        break missingId;
      }

      id = R.id.levels_completed_guide;
      Guideline levelsCompletedGuide = ViewBindings.findChildViewById(rootView, id);
      if (levelsCompletedGuide == null) {
        break missingId;
      }

      id = R.id.levels_completed_guide_end;
      Guideline levelsCompletedGuideEnd = ViewBindings.findChildViewById(rootView, id);
      if (levelsCompletedGuideEnd == null) {
        break missingId;
      }

      id = R.id.levels_completed_guide_start;
      Guideline levelsCompletedGuideStart = ViewBindings.findChildViewById(rootView, id);
      if (levelsCompletedGuideStart == null) {
        break missingId;
      }

      id = R.id.levels_completed_label;
      TextView levelsCompletedLabel = ViewBindings.findChildViewById(rootView, id);
      if (levelsCompletedLabel == null) {
        break missingId;
      }

      id = R.id.missions_list;
      RecyclerView missionsList = ViewBindings.findChildViewById(rootView, id);
      if (missionsList == null) {
        break missingId;
      }

      id = R.id.missions_list_container;
      LinearLayout missionsListContainer = ViewBindings.findChildViewById(rootView, id);
      if (missionsListContainer == null) {
        break missingId;
      }

      id = R.id.no_mission_mascot_container;
      FrameLayout noMissionMascotContainer = ViewBindings.findChildViewById(rootView, id);
      if (noMissionMascotContainer == null) {
        break missingId;
      }

      id = R.id.no_mission_mascot_image;
      CircleImageView noMissionMascotImage = ViewBindings.findChildViewById(rootView, id);
      if (noMissionMascotImage == null) {
        break missingId;
      }

      id = R.id.no_mission_message;
      TextView noMissionMessage = ViewBindings.findChildViewById(rootView, id);
      if (noMissionMessage == null) {
        break missingId;
      }

      id = R.id.no_mission_message_container;
      LinearLayout noMissionMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (noMissionMessageContainer == null) {
        break missingId;
      }

      id = R.id.worlds_list;
      RecyclerView worldsList = ViewBindings.findChildViewById(rootView, id);
      if (worldsList == null) {
        break missingId;
      }

      id = R.id.worlds_list_guide;
      Guideline worldsListGuide = ViewBindings.findChildViewById(rootView, id);
      if (worldsListGuide == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, even after all the lookups have succeeded.
      return new MainQuestMapFragmentBinding((ConstraintLayout) rootView, banner, bannerGuide,
          bannerGuideEnd, bannerGuideStart, levelsCompleted, levelsCompletedContainer,
          levelsCompletedGuide, levelsCompletedGuideEnd, levelsCompletedGuideStart,
          levelsCompletedLabel, missionsList, missionsListContainer, noMissionMascotContainer,
          noMissionMascotImage, noMissionMessage, noMissionMessageContainer, worldsList,
          worldsListGuide);
    }
    // Runs only on the failure path, turning the numeric id into its resource name so the message
    // names the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never gets a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
