package com.telsarex.onyourown.student.writing

import android.graphics.Typeface
import android.os.SystemClock
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants
import com.telsarex.lazlibrary.tinymce.TinyMceEditText
import android.widget.TextView
import com.telsarex.onyourown.R
import com.telsarex.onyourown.student.booklist.BookActivities
import com.telsarex.onyourown.SignedInApp
import com.telsarex.onyourown.waitFor
import com.telsarex.onyourown.waitUntil
import com.telsarex.onyourown.student.writing.audiobutton.WritingMediaPlayerView
import com.telsarex.onyourown.student.writing.confirmationdialog.WritingSpaceDoneConfirmationDialogFragment
import com.telsarex.onyourown.student.writing.instructionsdialog.WritingSpaceInstructionsDialogFragment
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * A book's writing activity (book 602 of the stand-in): the writing space opens with the
 * instructions its content gives; the done item asks to confirm, and the confirmed completion leads to the reward page.
 */
@RunWith(RobolectricTestRunner::class)
class WritingSpaceTest {
  private val app = SignedInApp()

  @After
  fun stop() = app.stop()

  @Test
  fun doneWritingEndsOnTheRewardPage() {
    val space = BookActivities.open(app, "602", "walt", "F") as WritingSpaceFragment
    waitUntil { space.childFragmentManager.findFragmentByTag("writingSpaceInstructionsDialog") != null }
    val instructions = space.childFragmentManager.findFragmentByTag("writingSpaceInstructionsDialog") as WritingSpaceInstructionsDialogFragment
    // the seed's prompt, from the writing activity's content
    assertEquals("Think about a rainy day.\n\nWrite about what you like to do when it rains.",
      instructions.requireDialog().findViewById<TextView>(R.id.instructions_text).text.toString().trim())
    shadowOf(app.activity).clickMenuItem(R.id.action_writing_space_done)
    BookActivities.idle()
    val done = space.childFragmentManager.findFragmentByTag("writingSpaceDoneConfirmationDialog") as WritingSpaceDoneConfirmationDialogFragment
    done.requireDialog().findViewById<View>(R.id.confirm_button).performClick()
    waitUntil { app.shownScreen() is RewardPageFragment }
    assertEquals(123, app.student.availableStars)
    // Back to the writing space itself (one entry popped): the reward is neither counted nor shown again
    app.activity.rootFragmentManager.popBackStack()
    BookActivities.idle()
    assertEquals(space, app.shownScreen())
    assertEquals(123, app.student.availableStars)
  }

  /** A tap on audio given as a server URL, on a slow network (20 s to load): the tap returns at once, not after the load. */
  @Test
  fun theAudioButtonLoadsServerAudioWithoutHoldingTheScreen() {
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(6000, 20_000) }
    val button = WritingMediaPlayerView(app.activity).apply { initialize("https://example.com/instructions.mp3") }
    val tapped = SystemClock.uptimeMillis()
    button.performClick()
    assertEquals(tapped, SystemClock.uptimeMillis())
  }

  /** The writing space with its instructions closed, and its editor focused. */
  private fun openEditor(): Pair<ViewGroup, TinyMceEditText> {
    val space = BookActivities.open(app, "602", "walt", "F") as WritingSpaceFragment
    waitUntil { space.childFragmentManager.findFragmentByTag("writingSpaceInstructionsDialog") != null }
    (space.childFragmentManager.findFragmentByTag("writingSpaceInstructionsDialog") as WritingSpaceInstructionsDialogFragment).dismiss()
    val view = space.requireView() as ViewGroup
    val editor = waitFor { view.descendants.filterIsInstance<TinyMceEditText>().firstOrNull() }
    editor.requestFocus()
    return view to editor
  }

  @Test
  fun theFontKeyboardStylesTheTypedText() {
    val (view, editor) = openEditor()
    editor.setText("It rains")
    editor.selectAll()
    view.findViewById<View>(R.id.action_font_settings).performClick()
    BookActivities.idle()
    assertTrue(view.findViewById<View>(R.id.font_bold_button).isShown)
    for (button in listOf(R.id.font_bold_button, R.id.font_type_georgia_button, R.id.font_size_decrease_button)) view.findViewById<View>(button).performClick()
    assertEquals("12", view.findViewById<TextView>(R.id.font_size_value).text.toString())
    view.findViewById<View>(R.id.font_size_increase_button).performClick()
    assertEquals("14", view.findViewById<TextView>(R.id.font_size_value).text.toString())
    val spans = editor.text!!.getSpans(0, editor.length(), Any::class.java)
    assertEquals(Typeface.BOLD, spans.filterIsInstance<StyleSpan>().single().style)
    assertEquals("georgia", spans.filterIsInstance<TypefaceSpan>().single().family)
    // the writing saved and loaded back keeps its font
    editor.setHtmlContent(editor.retrieveHtmlContent())
    editor.selectAll()
    assertEquals("georgia", editor.text!!.getSpans(0, editor.length(), TypefaceSpan::class.java).single().family)
    // Bold, shown active on the bold text, takes it off again
    assertTrue(view.findViewById<View>(R.id.font_bold_button).isSelected)
    view.findViewById<View>(R.id.font_bold_button).performClick()
    assertFalse(view.findViewById<View>(R.id.font_bold_button).isSelected)
    assertFalse(editor.retrieveHtmlContent(), editor.retrieveHtmlContent().contains("<b>"))
    // a word given Georgia then Times New Roman, and a word made 16 pt, keep the last font and the size, and no link, saved and loaded back
    editor.setSelection(0, 2)
    view.findViewById<View>(R.id.font_type_times_new_roman_button).performClick()
    editor.setSelection(3, 8)
    view.findViewById<View>(R.id.font_size_increase_button).performClick()
    val html = editor.retrieveHtmlContent()
    editor.setHtmlContent(html)
    assertEquals(html, listOf("times new roman"), editor.text!!.getSpans(0, 2, TypefaceSpan::class.java).map { it.family })
    assertEquals(html, 0, editor.text!!.getSpans(0, editor.length(), URLSpan::class.java).size)
    editor.setSelection(3, 8)
    assertEquals(html, "16", view.findViewById<TextView>(R.id.font_size_value).text.toString())
  }

  @Test
  fun theFontKeyboardShowsTheStylingAtTheCursor() {
    val (view, editor) = openEditor()
    editor.setHtmlContent("Hello <b>world</b>")
    editor.setSelection(0)
    view.findViewById<View>(R.id.action_font_settings).performClick()
    BookActivities.idle()
    val bold = view.findViewById<View>(R.id.font_bold_button)
    assertFalse(bold.isSelected)
    // the cursor moved into "world" shows Bold active; Bold off, then on again at that cursor, bolds what is typed there
    editor.setSelection(8)
    assertTrue(bold.isSelected)
    bold.performClick()
    assertFalse(bold.isSelected)
    bold.performClick()
    assertTrue(bold.isSelected)
    editor.text!!.insert(8, "x")
    assertTrue(editor.retrieveHtmlContent(), editor.text!!.getSpans(8, 9, StyleSpan::class.java).any { it.style == Typeface.BOLD })
    // a selection made leftwards (its start after its end) over the bold word shows Bold active, and a press makes it plain
    editor.setSelection(editor.length(), 6)
    assertTrue(bold.isSelected)
    bold.performClick()
    assertFalse(editor.retrieveHtmlContent(), editor.retrieveHtmlContent().contains("<b>"))
  }
}
