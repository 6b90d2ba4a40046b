/*
 * Hosts a book's WALT writing activity. On the first view, it fetches the activity's content JSON
 * on the IO dispatcher to pick a WritingViewBean and read the instructions. It then puts the
 * writing view into the child container and shows the instructions dialog. The child talks back
 * through WritingViewHost: it can swap views, ask for removal confirmation through this layout's
 * overlay, and toggle the progress bar. The menu's done item opens a confirmation dialog, whose
 * callback calls trackWaltComplete. The activityReward LiveData then shows progress, an error
 * toast, or, on Success, the reward page. The book is read from GlobalObjects on each access,
 * while the level metadata and instructions are kept in the saved state.
 */
package com.telsarex.onyourown.student.writing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.beans.BookListBookBean
import com.telsarex.onyourown.core.beans.BookListBookBeanExt
import com.telsarex.onyourown.core.beans.GlobalObjects
import com.telsarex.onyourown.core.beans.LevelMetaDataBean
import com.telsarex.onyourown.core.beans.LevelMetaDataBeanExt
import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.core.offline.OfflineBookManager
import com.telsarex.onyourown.databinding.WritingSpaceFragmentBinding
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity
import com.telsarex.onyourown.student.handleActivityRewardResponse
import com.telsarex.onyourown.student.writing.confirmationdialog.WritingSpaceDoneConfirmationDialogFragment
import com.telsarex.onyourown.student.writing.instructionsdialog.WritingSpaceInstructionsDialogFragment
import com.telsarex.onyourown.student.writing.writingview.WritingViewBean
import com.telsarex.onyourown.student.writing.writingview.WritingViewFragment
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The book's writing activity ("walt"): the activity's instructions, the writing view the student
 * writes in, and the done button that, once confirmed, records the completion and opens the
 * reward page.
 */
@AndroidEntryPoint
class WritingSpaceFragment : Hilt_WritingSpaceFragment(), WritingViewFragment.WritingViewHost {
    private var mViewBinding: WritingSpaceFragmentBinding? = null
    private var mLevelMetaDataBean: LevelMetaDataBean? = null
    /**
     * Set by onRemoveCellRequested and run by the overlay's confirm button. hideRemoveConfirm
     * clears it.
     */
    private var mRemoveConfirmCallback: (() -> Unit)? = null
    /**
     * Null until the content loads or the saved state restores it. The dialog is then given nulls.
     */
    private var mInstructions: String? = null
    private var mInstructionsAudio: String? = null
    private val viewModel: WritingSpaceViewModel by viewModels()

    /**
     * Read from GlobalObjects.currentBook on every access rather than from the arguments. It is
     * null when no book is current.
     */
    private val book: BookListBookBean?
        get() = GlobalObjects.currentBook

    /**
     * For example, a level assignmentId of "" falls back to the book's studentAssignmentId. When
     * both are missing, this is null, and the ViewModel sends "".
     */
    private val assignmentId: String?
        get() = mLevelMetaDataBean?.assignmentId?.takeIf { it.isNotEmpty() } ?: book?.studentAssignmentId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the instructions and done items do
        // not appear.
        @Suppress("DEPRECATION")
        setHasOptionsMenu(true)
        // The saved copy wins over the arguments from newInstance.
        mLevelMetaDataBean = savedInstanceState?.getParcelable(KEY_LEVEL_META_DATA)
            ?: arguments?.getParcelable(KEY_LEVEL_META_DATA)
        // Only the saved state restores these. On a fresh start, loadWritingView fills them.
        mInstructions = savedInstanceState?.getString(KEY_INSTRUCTIONS)
        mInstructionsAudio = savedInstanceState?.getString(KEY_INSTRUCTIONS_AUDIO)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = WritingSpaceFragmentBinding.inflate(inflater, container, false)
        mViewBinding = binding
        // The progress bar and the remove overlay start hidden. The host callbacks and loads show
        // them.
        binding.progress.visibility = View.GONE
        binding.removeConfirmContainerParent.visibility = View.GONE
        binding.removeConfirmText.setText(R.string.writing_space_remove_confirm_text)
        binding.removeConfirmTextAudioButton.initialize(audioResource = R.raw.writing_graphic_organizer_confirm_delete_audio)
        binding.removeConfirmConfirmButton.setText(R.string.writing_space_remove_confirm)
        binding.removeConfirmCancelButton.setText(R.string.writing_space_remove_cancel)
        // The callback runs before hideRemoveConfirm, because hideRemoveConfirm clears it.
        binding.removeConfirmConfirmButton.setOnClickListener {
            mRemoveConfirmCallback?.invoke()
            hideRemoveConfirm()
        }
        // Cancel tells the child to leave its confirming state as well as hiding the overlay.
        binding.removeConfirmCancelButton.setOnClickListener {
            writingViewFragment()?.resetConfirmingRemove()
            hideRemoveConfirm()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation, the child fragment manager restores the writing view, so content is
        // fetched only when the container is empty. A restored done dialog then gets its confirm
        // callback set again.
        if (writingViewFragment() == null) {
            loadWritingView()
        }
        (childFragmentManager.findFragmentByTag(TAG_DONE_DIALOG) as? WritingSpaceDoneConfirmationDialogFragment)
            ?.setConfirmCallback { onDoneConfirmed() }
        // On Success, the ViewModel is reset first, so a view made again on return does not get
        // the same Success and navigate twice.
        viewModel.activityReward.observe(viewLifecycleOwner) { result ->
            setProgressVisible(result is Result.Loading)
            when (result) {
                is Result.Success -> {
                    viewModel.onActivityRewardHandled()
                    onActivityRewardResponse(result.data)
                }
                is Result.Error -> Toast.makeText(requireContext(), R.string.generic_student_error, Toast.LENGTH_LONG).show()
                else -> {}
            }
        }
    }

    /**
     * Keeps the level metadata and the loaded instructions, so recreation needs neither the
     * arguments nor a new fetch for them.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_LEVEL_META_DATA, mLevelMetaDataBean)
        outState.putString(KEY_INSTRUCTIONS, mInstructions)
        outState.putString(KEY_INSTRUCTIONS_AUDIO, mInstructionsAudio)
    }

    /**
     * Later host callbacks and progress changes reach the binding through safe calls, so they do
     * nothing once the view is gone.
     */
    override fun onDestroyView() {
        mViewBinding = null
        super.onDestroyView()
    }

    /** The book's title and the back arrow, as the book's activities left the bar; set again when the activity is made again (a rotation). */
    override fun updateTitle(studentBean: StudentBean?) {
        (activity as? KazActivity)?.setActionBarTitle(book?.getDisplayTitle()?.toString(), null, false, R.id.nav_none)
    }

    /**
     * An item that has an action view does not reach onOptionsItemSelected when tapped. So each
     * action view's click is routed there by hand, and its title becomes its content description.
     */
    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.writing_space_menu, menu)
        for (item in listOf(R.id.action_writing_space_instructions, R.id.action_writing_space_done).map(menu::findItem)) {
            item.actionView?.apply {
                contentDescription = item.title
                @Suppress("DEPRECATION") setOnClickListener { onOptionsItemSelected(item) }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The two known items are handled here and report true. Any other item goes to the
        // superclass.
        return when (item.itemId) {
            R.id.action_writing_space_instructions -> {
                showInstructions()
                true
            }
            R.id.action_writing_space_done -> {
                showDoneConfirmation()
                true
            }
            else -> @Suppress("DEPRECATION") super.onOptionsItemSelected(item)
        }
    }

    /** The instructions (the prompt) and their audio come with the writing activity's content. */
    fun showInstructions() {
        // the content may arrive after the state was saved; the menu item shows them then
        if (childFragmentManager.findFragmentByTag(TAG_INSTRUCTIONS_DIALOG) != null || childFragmentManager.isStateSaved) return
        // Skipped when a dialog with this tag already exists, so the menu and the load cannot
        // stack two dialogs.
        WritingSpaceInstructionsDialogFragment.newInstance().apply {
            setInstructionsData(mInstructions, mInstructionsAudio)
        }.show(childFragmentManager, TAG_INSTRUCTIONS_DIALOG)
    }

    /**
     * The tag check keeps a second tap on done from opening another dialog.
     */
    fun showDoneConfirmation() {
        if (childFragmentManager.findFragmentByTag(TAG_DONE_DIALOG) != null) return
        WritingSpaceDoneConfirmationDialogFragment.newInstance().apply {
            setConfirmCallback { onDoneConfirmed() }
        }.show(childFragmentManager, TAG_DONE_DIALOG)
    }

    /**
     * Nulls are passed as they are. The ViewModel turns them into "" and ignores the call while a
     * request is loading.
     */
    private fun onDoneConfirmed() {
        val walt = ResourceActivity.ActivityType.WALT.toActivityString()
        viewModel.trackWaltComplete(
            book?.getLicenseDeliveryIdForActivity(walt),
            assignmentId,
            mLevelMetaDataBean?.assignmentAddedAt,
            mLevelMetaDataBean?.applicationArea
        )
    }

    /**
     * Same reward step as the vocab game, but always as WALT, with the level metadata kept in this
     * fragment.
     */
    private fun onActivityRewardResponse(activityReward: ActivityReward) {
        handleActivityRewardResponse(activityReward, ResourceActivity.ActivityType.WALT, book, null, student,
            mLevelMetaDataBean, OfflineBookManager.getInstance())
        val rewardPageData = viewModel.createRewardPageData(activityReward, BookListBookBeanExt.convertToBookListResourceItem(book))
        val rewardPageFragment = RewardPageFragment.newInstance(rewardPageData, LevelMetaDataBeanExt.convertToLevelMetaData(mLevelMetaDataBean))
        rewardPageFragment.setBackStackStateForNextPop(backStackStateForNextPop)
        goToFragment(rewardPageFragment)
    }

    /**
     * Does nothing outside a KazActivity. Queued transactions run first, then the reward page
     * replaces the root holder on the back stack, so back returns here.
     */
    private fun goToFragment(nextFragment: Fragment) {
        val kazActivity = activity as? KazActivity ?: return
        KazActivity.setHolders(kazActivity.rootFragmentManager.findFragmentById(R.id.root_fragment_holder))
        kazActivity.rootFragmentManager.executePendingTransactions()
        kazActivity.rootFragmentManager.beginTransaction()
            .setReorderingAllowed(false)
            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
            .replace(R.id.root_fragment_holder, nextFragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * The writing activity's content location names the view to write in (a JSON WritingViewBean:
     * an editor, a graphic organizer or a picker of views) with its "instructions" and
     * "instructions_audio_url"; without one, or when it can't be had, the student writes in a plain
     * editor. The instructions show once the content is there.
     */
    private fun loadWritingView() {
        // With no content location, the plain editor and the instructions dialog appear at once,
        // and the instructions stay null.
        val contentLocation = book?.getActivityBean(ResourceActivity.ActivityType.WALT.toActivityString())?.contentLocation
        if (contentLocation.isNullOrEmpty()) {
            showWritingView(WritingViewBean(WritingViewBean.TYPE_EDITOR))
            showInstructions()
            return
        }
        // The progress bar shows while the content is fetched.
        setProgressVisible(true)
        // The view's lifecycle scope cancels the fetch when the view is destroyed.
        // CancellationException is rethrown so that cancelling does not fall through to the editor
        // fallback.
        viewLifecycleOwner.lifecycleScope.launch {
            val writingView = try {
                withContext(Dispatchers.IO) {
                    // Runs on the IO dispatcher. A null response skips the let block, and any
                    // exception gives null; both end in the plain editor.
                    JsonRequester.makeJsonRequest(null, contentLocation, JSONObject::class.java, null, false, true,
                        null, null, null, null, 0, null)
                }?.let {
                    // optString gives "" for a missing key, and "" becomes null here. For example,
                    // JSON without "instructions" leaves mInstructions null.
                    mInstructions = it.optString("instructions").ifEmpty { null }
                    mInstructionsAudio = it.optString("instructions_audio_url").ifEmpty { null }
                    WritingViewBean.fromJson(it)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            setProgressVisible(false)
            // If the fetch or fromJson gives nothing, the plain editor is used.
            showWritingView(writingView ?: WritingViewBean(WritingViewBean.TYPE_EDITOR))
            showInstructions()
        }
    }

    /**
     * Null when the container is empty or holds some other fragment.
     */
    private fun writingViewFragment(): WritingViewFragment? =
        childFragmentManager.findFragmentById(R.id.writing_space_sub_fragment_container) as? WritingViewFragment

    /**
     * Replaces rather than adds, so the container holds one writing view at a time.
     */
    private fun showWritingView(writingView: WritingViewBean) {
        childFragmentManager.beginTransaction()
            .replace(R.id.writing_space_sub_fragment_container, writingView.createSubFragment(false, false))
            // the view may arrive from the server after the state was saved; it is loaded again then
            .commitAllowingStateLoss()
    }

    /**
     * Stops the overlay's audio and clears the callback, so a hidden overlay keeps no pending
     * removal.
     */
    private fun hideRemoveConfirm() {
        mRemoveConfirmCallback = null
        mViewBinding?.removeConfirmTextAudioButton?.stopAudio()
        mViewBinding?.removeConfirmContainerParent?.visibility = View.GONE
    }

    // WritingViewHost

    override fun onWritingViewChosen(writingView: WritingViewBean) {
        // Swaps the child for the chosen view, for example when the picker's choice replaces the
        // picker.
        showWritingView(writingView)
    }

    /**
     * The overlay stays shown until confirm or cancel. A new request replaces any pending
     * callback.
     */
    override fun onRemoveCellRequested(onRemoveConfirmCallback: (() -> Unit)?) {
        mRemoveConfirmCallback = onRemoveConfirmCallback
        mViewBinding?.removeConfirmContainerParent?.visibility = View.VISIBLE
    }

    /**
     * Also used by the content load and the reward observer. It does nothing without a view.
     */
    override fun setProgressVisible(visible: Boolean) {
        mViewBinding?.progress?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * The same key is used in the arguments and in the saved state, and onCreate reads both.
         */
        private const val KEY_LEVEL_META_DATA = "levelMetaDataBean"
        private const val TAG_INSTRUCTIONS_DIALOG = "writingSpaceInstructionsDialog"
        private const val KEY_INSTRUCTIONS = "mInstructions"
        private const val KEY_INSTRUCTIONS_AUDIO = "mInstructionsAudio"
        private const val TAG_DONE_DIALOG = "writingSpaceDoneConfirmationDialog"

        @JvmStatic
        fun newInstance(levelMetaDataBean: LevelMetaDataBean?) = WritingSpaceFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_LEVEL_META_DATA, levelMetaDataBean)
            }
        }
    }
}
