/*
 * Holds typed references to the recorder layout's views so callers do not need to look them up
 * again. Both inflate methods end in bind, and a caller may also pass an already inflated root to
 * bind directly. bind finds eighteen child views in a fixed order and builds the instance only
 * when every one of them exists. Otherwise it throws, naming the first ID it could not find. Every
 * field is final and set once in the private constructor, so an instance keeps the views that were
 * found when it was bound.
 */
package com.telsarex.onyourown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.onyourown.R;

public final class TeacherRunningRecordRecorderBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout. getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionDiscard;

  @NonNull
  public final TextView actionPlay;

  @NonNull
  public final TextView actionRecord;

  @NonNull
  public final TextView actionStop;

  @NonNull
  public final TextView actionUpload;

  @NonNull
  public final SeekBar playbackSeekBar;

  @NonNull
  public final TextView recorderClock;

  /**
   * volumelight0 through volumelight9 are ten separate fields rather than an array. bind finds
   * each one by its own ID, so code that walks the lights must name each field.
   */
  @NonNull
  public final ImageView volumelight0;

  @NonNull
  public final ImageView volumelight1;

  @NonNull
  public final ImageView volumelight2;

  @NonNull
  public final ImageView volumelight3;

  @NonNull
  public final ImageView volumelight4;

  @NonNull
  public final ImageView volumelight5;

  @NonNull
  public final ImageView volumelight6;

  @NonNull
  public final ImageView volumelight7;

  @NonNull
  public final ImageView volumelight8;

  @NonNull
  public final ImageView volumelight9;

  /**
   * Found by searching the whole tree under the root, just like the single lights. bind does not
   * check that the lights sit inside this container.
   */
  @NonNull
  public final LinearLayout volumelights;

  /**
   * Private, so instances come only from bind, and bind calls this only after every lookup has
   * returned a non-null view.
   */
  private TeacherRunningRecordRecorderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actionDiscard, @NonNull TextView actionPlay, @NonNull TextView actionRecord,
      @NonNull TextView actionStop, @NonNull TextView actionUpload, @NonNull SeekBar playbackSeekBar,
      @NonNull TextView recorderClock, @NonNull ImageView volumelight0,
      @NonNull ImageView volumelight1, @NonNull ImageView volumelight2,
      @NonNull ImageView volumelight3, @NonNull ImageView volumelight4,
      @NonNull ImageView volumelight5, @NonNull ImageView volumelight6,
      @NonNull ImageView volumelight7, @NonNull ImageView volumelight8,
      @NonNull ImageView volumelight9, @NonNull LinearLayout volumelights) {
    this.rootView = rootView;
    this.actionDiscard = actionDiscard;
    this.actionPlay = actionPlay;
    this.actionRecord = actionRecord;
    this.actionStop = actionStop;
    this.actionUpload = actionUpload;
    this.playbackSeekBar = playbackSeekBar;
    this.recorderClock = recorderClock;
    this.volumelight0 = volumelight0;
    this.volumelight1 = volumelight1;
    this.volumelight2 = volumelight2;
    this.volumelight3 = volumelight3;
    this.volumelight4 = volumelight4;
    this.volumelight5 = volumelight5;
    this.volumelight6 = volumelight6;
    this.volumelight7 = volumelight7;
    this.volumelight8 = volumelight8;
    this.volumelight9 = volumelight9;
    this.volumelights = volumelights;
  }

  /**
   * Returns the same view bind received. Adding it to a hierarchy is the caller's job unless
   * inflate was asked to attach it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater has no parent to build layout params for the root.
   * The caller must add getRoot to a container itself.
   */
  @NonNull
  public static TeacherRunningRecordRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. A null parent with true reaches
   * parent.addView and throws a NullPointerException.
   */
  @NonNull
  public static TeacherRunningRecordRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The inflater can still use parent to build the root's
    // layout params, and the attachment is decided by the branch below.
    View root = inflater.inflate(R.layout.teacher_running_record_recorder, parent, false);
    // The root is attached before bind runs. If a required view is missing, the exception is
    // thrown while the root is already inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All lookups must succeed before the root is cast. The cast to LinearLayout then throws a
   * ClassCastException if the root is of another type.
   */
  @NonNull
  public static TeacherRunningRecordRecorderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching. Breaking out of this labeled block therefore
    // leaves id naming the view that was not found. For example, if action_stop is absent, the
    // checks for action_discard, action_play and action_record pass, and id holds R.id.action_stop
    // when the break happens.
    missingId: {
      id = R.id.action_discard;
      TextView actionDiscard = ViewBindings.findChildViewById(rootView, id);
      if (actionDiscard == null) {
        break missingId;
      }

      id = R.id.action_play;
      TextView actionPlay = ViewBindings.findChildViewById(rootView, id);
      if (actionPlay == null) {
        break missingId;
      }

      id = R.id.action_record;
      TextView actionRecord = ViewBindings.findChildViewById(rootView, id);
      if (actionRecord == null) {
        break missingId;
      }

      id = R.id.action_stop;
      TextView actionStop = ViewBindings.findChildViewById(rootView, id);
      if (actionStop == null) {
        break missingId;
      }

      id = R.id.action_upload;
      TextView actionUpload = ViewBindings.findChildViewById(rootView, id);
      if (actionUpload == null) {
        break missingId;
      }

      id = R.id.playbackSeekBar;
      SeekBar playbackSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (playbackSeekBar == null) {
        break missingId;
      }

      id = R.id.recorderClock;
      TextView recorderClock = ViewBindings.findChildViewById(rootView, id);
      if (recorderClock == null) {
        break missingId;
      }

      id = R.id.volumelight0;
      ImageView volumelight0 = ViewBindings.findChildViewById(rootView, id);
      if (volumelight0 == null) {
        break missingId;
      }

      id = R.id.volumelight1;
      ImageView volumelight1 = ViewBindings.findChildViewById(rootView, id);
      if (volumelight1 == null) {
        break missingId;
      }

      id = R.id.volumelight2;
      ImageView volumelight2 = ViewBindings.findChildViewById(rootView, id);
      if (volumelight2 == null) {
        break missingId;
      }

      id = R.id.volumelight3;
      ImageView volumelight3 = ViewBindings.findChildViewById(rootView, id);
      if (volumelight3 == null) {
        break missingId;
      }

      id = R.id.volumelight4;
      ImageView volumelight4 = ViewBindings.findChildViewById(rootView, id);
      if (volumelight4 == null) {
        break missingId;
      }

      id = R.id.volumelight5;
      ImageView volumelight5 = ViewBindings.findChildViewById(rootView, id);
      if (volumelight5 == null) {
        break missingId;
      }

      id = R.id.volumelight6;
      ImageView volumelight6 = ViewBindings.findChildViewById(rootView, id);
      if (volumelight6 == null) {
        break missingId;
      }

      id = R.id.volumelight7;
      ImageView volumelight7 = ViewBindings.findChildViewById(rootView, id);
      if (volumelight7 == null) {
        break missingId;
      }

      id = R.id.volumelight8;
      ImageView volumelight8 = ViewBindings.findChildViewById(rootView, id);
      if (volumelight8 == null) {
        break missingId;
      }

      id = R.id.volumelight9;
      ImageView volumelight9 = ViewBindings.findChildViewById(rootView, id);
      if (volumelight9 == null) {
        break missingId;
      }

      id = R.id.volumelights;
      LinearLayout volumelights = ViewBindings.findChildViewById(rootView, id);
      if (volumelights == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups have returned non-null views.
      return new TeacherRunningRecordRecorderBinding((LinearLayout) rootView, actionDiscard,
          actionPlay, actionRecord, actionStop, actionUpload, playbackSeekBar, recorderClock,
          volumelight0, volumelight1, volumelight2, volumelight3, volumelight4, volumelight5,
          volumelight6, volumelight7, volumelight8, volumelight9, volumelights);
    }
    // Turns the numeric ID into its full resource name for the message, for example a name ending
    // in id/action_stop.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
