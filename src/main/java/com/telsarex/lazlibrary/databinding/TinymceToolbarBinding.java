/*
 * Turns an inflated toolbar layout into one object that holds typed references to its buttons,
 * dividers, groups, scroll view and keyboard view. Callers either pass a LayoutInflater to
 * inflate, which builds the layout and hands its root to bind, or call bind directly on a view
 * tree they already have. bind looks up each required child by id in a fixed order. It builds the
 * instance only when every lookup succeeds, and otherwise throws naming the first id it could not
 * find. Once built, the references never change, so they stay tied to the one view tree they came
 * from.
 */
package com.telsarex.lazlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarex.lazlibrary.R;
import com.telsarex.lazlibrary.tinymce.customkeyboards.TinyMceCustomKeyboard;

/**
 * Instances can only be made through bind, because the constructor is private, and every public
 * field is final and non-null once the object is returned.
 */
public final class TinymceToolbarBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view that was passed to bind, cast to
   * ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final ImageView actionAlignmentSettings;

  public final ImageView actionBold;

  public final ImageView actionFontColor;

  public final ImageView actionFontHighlight;

  public final ImageView actionFontSettings;

  public final ImageView actionIndent;

  public final ImageView actionMoveToBack;

  public final ImageView actionMoveToFront;

  public final ImageView actionOrderedList;

  public final ImageView actionOutdent;

  public final ImageView actionOutputHtml;

  public final ImageView actionOutputPrint;

  public final ImageView actionRedo;

  public final ImageView actionTab;

  public final ImageView actionToggleSpellcheck;

  public final ImageView actionUndo;

  public final ImageView actionUnorderedList;

  /**
   * The lookup result is assigned to this type, so a view of another class under custom_keyboard
   * fails in bind with a ClassCastException rather than with the missing-id error.
   */
  public final TinyMceCustomKeyboard customKeyboard;

  public final View lineBreak1;

  public final View lineBreak2;

  /**
   * Looked up by its own id, separately from the root that getRoot returns.
   */
  public final ConstraintLayout toolbarMainContainer;

  public final LinearLayout writingCanvasViewSettingsContainer;

  public final LinearLayout writingEditorSettingsBoldContainer;

  public final LinearLayout writingEditorSettingsBulletsContainer;

  public final LinearLayout writingEditorSettingsContainer;

  public final LinearLayout writingEditorSettingsIndentOutdentContainer;

  public final LinearLayout writingEditorSettingsTextSettingsContainer;

  public final LinearLayout writingEditorSettingsUndoRedoContainer;

  public final HorizontalScrollView writingSettingsScrollView;

  /**
   * Takes references that are already resolved and non-null and does no lookups of its own. The
   * argument order must match the call in bind position by position, and many parameters share a
   * type, so a swap would not be caught by the type checker.
   */
  private TinymceToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionAlignmentSettings, @NonNull ImageView actionBold,
      @NonNull ImageView actionFontColor, @NonNull ImageView actionFontHighlight,
      @NonNull ImageView actionFontSettings, @NonNull ImageView actionIndent,
      @NonNull ImageView actionMoveToBack, @NonNull ImageView actionMoveToFront,
      @NonNull ImageView actionOrderedList, @NonNull ImageView actionOutdent,
      @NonNull ImageView actionOutputHtml, @NonNull ImageView actionOutputPrint,
      @NonNull ImageView actionRedo, @NonNull ImageView actionTab,
      @NonNull ImageView actionToggleSpellcheck, @NonNull ImageView actionUndo,
      @NonNull ImageView actionUnorderedList, @NonNull TinyMceCustomKeyboard customKeyboard,
      @NonNull View lineBreak1, @NonNull View lineBreak2,
      @NonNull ConstraintLayout toolbarMainContainer,
      @NonNull LinearLayout writingCanvasViewSettingsContainer,
      @NonNull LinearLayout writingEditorSettingsBoldContainer,
      @NonNull LinearLayout writingEditorSettingsBulletsContainer,
      @NonNull LinearLayout writingEditorSettingsContainer,
      @NonNull LinearLayout writingEditorSettingsIndentOutdentContainer,
      @NonNull LinearLayout writingEditorSettingsTextSettingsContainer,
      @NonNull LinearLayout writingEditorSettingsUndoRedoContainer,
      @NonNull HorizontalScrollView writingSettingsScrollView) {
    this.rootView = rootView;
    this.actionAlignmentSettings = actionAlignmentSettings;
    this.actionBold = actionBold;
    this.actionFontColor = actionFontColor;
    this.actionFontHighlight = actionFontHighlight;
    this.actionFontSettings = actionFontSettings;
    this.actionIndent = actionIndent;
    this.actionMoveToBack = actionMoveToBack;
    this.actionMoveToFront = actionMoveToFront;
    this.actionOrderedList = actionOrderedList;
    this.actionOutdent = actionOutdent;
    this.actionOutputHtml = actionOutputHtml;
    this.actionOutputPrint = actionOutputPrint;
    this.actionRedo = actionRedo;
    this.actionTab = actionTab;
    this.actionToggleSpellcheck = actionToggleSpellcheck;
    this.actionUndo = actionUndo;
    this.actionUnorderedList = actionUnorderedList;
    this.customKeyboard = customKeyboard;
    this.lineBreak1 = lineBreak1;
    this.lineBreak2 = lineBreak2;
    this.toolbarMainContainer = toolbarMainContainer;
    this.writingCanvasViewSettingsContainer = writingCanvasViewSettingsContainer;
    this.writingEditorSettingsBoldContainer = writingEditorSettingsBoldContainer;
    this.writingEditorSettingsBulletsContainer = writingEditorSettingsBulletsContainer;
    this.writingEditorSettingsContainer = writingEditorSettingsContainer;
    this.writingEditorSettingsIndentOutdentContainer = writingEditorSettingsIndentOutdentContainer;
    this.writingEditorSettingsTextSettingsContainer = writingEditorSettingsTextSettingsContainer;
    this.writingEditorSettingsUndoRedoContainer = writingEditorSettingsUndoRedoContainer;
    this.writingSettingsScrollView = writingSettingsScrollView;
  }

  /**
   * Returns the view given to bind; the narrower ConstraintLayout return type lets callers use it
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no parent layout parameters and stays detached; the caller
   * must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static TinymceToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because it is dereferenced directly to
   * add the root.
   */
  @NonNull
  public static TinymceToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so here parent only supplies layout parameters.
    // Attaching happens on the next lines, so bind receives the same root whether or not it is
    // attached.
    View root = inflater.inflate(R.layout.tinymce_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added to parent, so if a child is missing the exception is
    // thrown while the root stays attached to parent.
    return bind(root);
  }

  /**
   * Resolves every required child of rootView. rootView must be a ConstraintLayout, or the cast at
   * construction throws ClassCastException after all the lookups have succeeded.
   */
  @NonNull
  public static TinymceToolbarBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when control leaves the block on a failure it still holds the id
    // of the view that was missing.
    int id;
    // Labelled block used as a shared failure exit. A null lookup breaks out to the error code
    // after the block, and full success returns from inside it, so the code after the block runs
    // only on failure.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so when several ids are absent
      // only the first is reported. For example, a layout lacking both action_font_color and
      // action_redo reports action_font_color.
      id = R.id.action_alignment_settings;
      ImageView actionAlignmentSettings = ViewBindings.findChildViewById(rootView, id);
      if (actionAlignmentSettings == null) {
        break missingId;
      }

      id = R.id.action_bold;
      ImageView actionBold = ViewBindings.findChildViewById(rootView, id);
      if (actionBold == null) {
        break missingId;
      }

      id = R.id.action_font_color;
      ImageView actionFontColor = ViewBindings.findChildViewById(rootView, id);
      if (actionFontColor == null) {
        break missingId;
      }

      id = R.id.action_font_highlight;
      ImageView actionFontHighlight = ViewBindings.findChildViewById(rootView, id);
      if (actionFontHighlight == null) {
        break missingId;
      }

      id = R.id.action_font_settings;
      ImageView actionFontSettings = ViewBindings.findChildViewById(rootView, id);
      if (actionFontSettings == null) {
        break missingId;
      }

      id = R.id.action_indent;
      ImageView actionIndent = ViewBindings.findChildViewById(rootView, id);
      if (actionIndent == null) {
        break missingId;
      }

      id = R.id.action_move_to_back;
      ImageView actionMoveToBack = ViewBindings.findChildViewById(rootView, id);
      if (actionMoveToBack == null) {
        break missingId;
      }

      id = R.id.action_move_to_front;
      ImageView actionMoveToFront = ViewBindings.findChildViewById(rootView, id);
      if (actionMoveToFront == null) {
        break missingId;
      }

      id = R.id.action_ordered_list;
      ImageView actionOrderedList = ViewBindings.findChildViewById(rootView, id);
      if (actionOrderedList == null) {
        break missingId;
      }

      id = R.id.action_outdent;
      ImageView actionOutdent = ViewBindings.findChildViewById(rootView, id);
      if (actionOutdent == null) {
        break missingId;
      }

      id = R.id.action_output_html;
      ImageView actionOutputHtml = ViewBindings.findChildViewById(rootView, id);
      if (actionOutputHtml == null) {
        break missingId;
      }

      id = R.id.action_output_print;
      ImageView actionOutputPrint = ViewBindings.findChildViewById(rootView, id);
      if (actionOutputPrint == null) {
        break missingId;
      }

      id = R.id.action_redo;
      ImageView actionRedo = ViewBindings.findChildViewById(rootView, id);
      if (actionRedo == null) {
        break missingId;
      }

      id = R.id.action_tab;
      ImageView actionTab = ViewBindings.findChildViewById(rootView, id);
      if (actionTab == null) {
        break missingId;
      }

      id = R.id.action_toggle_spellcheck;
      ImageView actionToggleSpellcheck = ViewBindings.findChildViewById(rootView, id);
      if (actionToggleSpellcheck == null) {
        break missingId;
      }

      id = R.id.action_undo;
      ImageView actionUndo = ViewBindings.findChildViewById(rootView, id);
      if (actionUndo == null) {
        break missingId;
      }

      id = R.id.action_unordered_list;
      ImageView actionUnorderedList = ViewBindings.findChildViewById(rootView, id);
      if (actionUnorderedList == null) {
        break missingId;
      }

      id = R.id.custom_keyboard;
      TinyMceCustomKeyboard customKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (customKeyboard == null) {
        break missingId;
      }

      // Both dividers are typed as plain View, so any view class under these ids is accepted.
      id = R.id.line_break_1;
      View lineBreak1 = ViewBindings.findChildViewById(rootView, id);
      if (lineBreak1 == null) {
        break missingId;
      }

      id = R.id.line_break_2;
      View lineBreak2 = ViewBindings.findChildViewById(rootView, id);
      if (lineBreak2 == null) {
        break missingId;
      }

      id = R.id.toolbar_main_container;
      ConstraintLayout toolbarMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMainContainer == null) {
        break missingId;
      }

      // Containers are matched by id rather than by position, so nesting in the layout can change
      // without affecting bind as long as the ids and classes stay the same.
      id = R.id.writing_canvas_view_settings_container;
      LinearLayout writingCanvasViewSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (writingCanvasViewSettingsContainer == null) {
        break missingId;
      }

      id = R.id.writing_editor_settings_bold_container;
      LinearLayout writingEditorSettingsBoldContainer = ViewBindings.findChildViewById(rootView, id);
      if (writingEditorSettingsBoldContainer == null) {
        break missingId;
      }

      id = R.id.writing_editor_settings_bullets_container;
      LinearLayout writingEditorSettingsBulletsContainer = ViewBindings.findChildViewById(rootView, id);
      if (writingEditorSettingsBulletsContainer == null) {
        break missingId;
      }

      id = R.id.writing_editor_settings_container;
      LinearLayout writingEditorSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (writingEditorSettingsContainer == null) {
        break missingId;
      }

      id = R.id.writing_editor_settings_indent_outdent_container;
      LinearLayout writingEditorSettingsIndentOutdentContainer = ViewBindings.findChildViewById(rootView, id);
      if (writingEditorSettingsIndentOutdentContainer == null) {
        break missingId;
      }

      id = R.id.writing_editor_settings_text_settings_container;
      LinearLayout writingEditorSettingsTextSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (writingEditorSettingsTextSettingsContainer == null) {
        break missingId;
      }

      id = R.id.writing_editor_settings_undo_redo_container;
      LinearLayout writingEditorSettingsUndoRedoContainer = ViewBindings.findChildViewById(rootView, id);
      if (writingEditorSettingsUndoRedoContainer == null) {
        break missingId;
      }

      // This is the last of the twenty-nine required lookups, so reaching the return below means
      // every view was found.
      id = R.id.writing_settings_scroll_view;
      HorizontalScrollView writingSettingsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (writingSettingsScrollView == null) {
        break missingId;
      }

      // Argument order mirrors the constructor's parameter list, and the root is cast here only
      // after every child lookup has passed.
      return new TinymceToolbarBinding((ConstraintLayout) rootView, actionAlignmentSettings,
          actionBold, actionFontColor, actionFontHighlight, actionFontSettings, actionIndent,
          actionMoveToBack, actionMoveToFront, actionOrderedList, actionOutdent, actionOutputHtml,
          actionOutputPrint, actionRedo, actionTab, actionToggleSpellcheck, actionUndo,
          actionUnorderedList, customKeyboard, lineBreak1, lineBreak2, toolbarMainContainer,
          writingCanvasViewSettingsContainer, writingEditorSettingsBoldContainer,
          writingEditorSettingsBulletsContainer, writingEditorSettingsContainer,
          writingEditorSettingsIndentOutdentContainer, writingEditorSettingsTextSettingsContainer,
          writingEditorSettingsUndoRedoContainer, writingSettingsScrollView);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, so the message
    // names the view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate need no throws clause, and no partly
    // filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
