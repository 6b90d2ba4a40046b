/*
 * Loads the student's teacher messages, shows them through a MessagesAdapter and streams one
 * message's recording at a time through a child MediaPlayerFragment. load fetches the list on the
 * IO dispatcher, marks it viewed when it has any message, and records the outcome in messages and
 * failed. onSaveInstanceState keeps both, so a recreated screen shows them without a new request.
 * The player reports through playerHandler, which writes the preparing, playing and progress state
 * into the adapter and redraws the current row. The handler is added in onResume and removed in
 * onPause, and playback is reset in onPause as well.
 */
package com.telsarex.onyourown.student.messages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.analytics.AnalyticsTracker
import com.telsarex.lazlibrary.media.AudioStreamPlayerHandlerInterface
import com.telsarex.lazlibrary.media.MediaPlayerFragment
import com.telsarex.lazlibrary.net.HttpRequester
import com.telsarex.lazlibrary.net.HttpUtil
import com.telsarex.lazlibrary.net.JsonRequester
import com.telsarex.onyourown.R
import com.telsarex.onyourown.beans.MessageBean
import com.telsarex.onyourown.beans.MessagesBean
import com.telsarex.onyourown.core.activity.ActionBarState
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.databinding.MessagesFragmentBinding
import com.telsarex.onyourown.student.KazStudentBaseFragment
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The student's messages from the teacher (the home's messages button): text, sender, date, bonus
 * stars, and a player for a message with a recording, streamed one at a time. The list comes from
 * url_messages; once shown, the messages are marked viewed. Pulling down loads it again.
 */
class MessagesFragment : KazStudentBaseFragment(), MessagesAdapter.Listener {
    /**
     * Nulled in onDestroyView; show() returns early when there is no view.
     */
    private var binding: MessagesFragmentBinding? = null
    /**
     * The last successfully loaded list; null until a load succeeds.
     */
    private var messages: MessagesBean? = null
    /**
     * True after the latest load threw. The error text then shows and the list is emptied on
     * screen, even though an older list stays in messages.
     */
    private var failed = false
    /**
     * Made with the fragment, not the view, so the player state it holds outlives a view rebuild.
     */
    private val adapter = MessagesAdapter(this)
    private var mediaPlayer: MediaPlayerFragment? = null

    /**
     * Each callback changes the adapter's shared player state and redraws only the current
     * message's row through refreshCurrent.
     */
    private val playerHandler = object : AudioStreamPlayerHandlerInterface {
        override fun preparing() {
            adapter.isPreparing = true
            adapter.refreshCurrent()
        }

        override fun starting() {
            adapter.isPreparing = false
            adapter.isPlaying = true
            adapter.refreshCurrent()
        }

        override fun update(position: Float) {
            // Negative positions are ignored; only values of 0 and above change the progress.
            if (position >= 0f) {
                adapter.progress = position
                adapter.refreshCurrent()
            }
        }

        override fun done() {
            adapter.isPreparing = false
            adapter.isPlaying = false
            adapter.progress = 0f
            // The row is redrawn before currentMessageId is cleared, because refreshCurrent finds
            // the row by that id. In the other order the old row would keep its stop icon and
            // progress.
            adapter.refreshCurrent()
            adapter.currentMessageId = null
        }

        override fun keepScreenOn(keep: Boolean) {
            // view is null once the view is destroyed, and then the call does nothing.
            view?.keepScreenOn = keep
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the list and the failure flag, so onViewCreated can show them without a
        // request.
        if (savedInstanceState != null) {
            messages = savedInstanceState.getParcelable("messages")
            failed = savedInstanceState.getBoolean("failed")
        }
        mediaPlayer = MediaPlayerFragment.findOrCreateReloadFragment(childFragmentManager, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("messages", messages)
        outState.putBoolean("failed", failed)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = MessagesFragmentBinding.inflate(inflater, container, false)
        binding = b
        b.messagesRecyclerView.layoutManager = LinearLayoutManager(b.root.context)
        b.messagesRecyclerView.adapter = adapter
        // Pull to refresh loads at once, with no delay.
        b.swipeRefresh.setOnRefreshListener { load(0) }
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restored state is shown as it is. Otherwise the first load waits for the "delay"
        // argument, which is 0 when there are no arguments or no such key.
        if (messages != null || failed) {
            show()
        } else {
            load(arguments?.getInt("delay") ?: 0)
        }
    }

    override fun onResume() {
        super.onResume()
        mediaPlayer?.addHandler(playerHandler)
    }

    override fun onPause() {
        super.onPause()
        // playback stops when the screen is left
        mediaPlayer?.reset()
        mediaPlayer?.removeHandler(playerHandler)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun updateTitle(studentBean: StudentBean?) {
        // Uses the student's title for "message" when a student is given, else the default string.
        val title = studentBean?.getActivityTitle("message", getString(R.string.screen_title_messages)) ?: getString(R.string.screen_title_messages)
        setActionBarTitle(title, null, true, R.id.nav_messages)
    }

    /** Loads the messages after delay ms (the screen's entry transition), then marks them viewed. */
    private fun load(delay: Int) {
        // The spinner stays until show() clears it, after success and failure alike.
        binding?.swipeRefresh?.isRefreshing = true
        // Tied to the view lifecycle, so leaving the view cancels the request before any result is
        // applied.
        viewLifecycleOwner.lifecycleScope.launch {
            var error: Exception? = null
            val loaded = try {
                withContext(Dispatchers.IO) {
                    val bean = MessagesBean.getMessagesBean(
                        JsonRequester.makeJsonRequest(null, R.string.url_messages, JSONObject::class.java, null, false, true, delay))
                    // The mark-viewed call runs only when at least one message came back, still on
                    // the IO dispatcher.
                    if (bean.messages.isNotEmpty()) {
                        HttpRequester.makeOneWayRequest(R.string.url_messages_mark_viewed, false)
                    }
                    bean
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so it is not counted as a failed load; caught here, it
                // would set failed and show the error text.
                throw e
            } catch (e: Exception) {
                error = e
                null
            }
            // For example, a request that throws leaves loaded null, so failed becomes true and
            // the old messages stay stored but hidden.
            failed = loaded == null
            if (loaded != null) {
                messages = loaded
                // Set to 0 after any successful load, including an empty one.
                student?.totalMessages = 0
            }
            show()
            // Only a LazException goes to the activity's default handling; other exceptions only
            // show the error text.
            if (error is LazException) {
                (activity as? KazActivity)?.doDefaultExceptionHandling(error)
            }
        }
    }

    private fun show() {
        val b = binding ?: return
        // A null bean counts as an empty list.
        val list = messages?.messages.orEmpty()
        b.swipeRefresh.isRefreshing = false
        adapter.messages = if (failed) emptyList() else list
        b.errorText.visibility = if (failed) View.VISIBLE else View.GONE
        // The no-messages text shows only after a successful empty load, never together with the
        // error text.
        b.noMessagesText.visibility = if (!failed && list.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onPlayClicked(message: MessageBean) {
        val player = mediaPlayer ?: return
        // Compared before reset, which may clear the state; a tap on the current message only
        // stops it.
        val wasCurrent = message.messageId == adapter.currentMessageId
        // a tap on the message that plays stops it; a tap on another one stops the first
        player.reset()
        if (wasCurrent) {
            return
        }
        // Set before play, so the player callbacks redraw this message's row.
        adapter.currentMessageId = message.messageId
        adapter.progress = 0f
        try {
            player.play(HttpUtil.makeUrl(R.string.url_messages_audio_stream, message.messageId), false)
        } catch (e: LazException.LazIoException) {
            AnalyticsTracker.trackError("Error playing message")
            adapter.currentMessageId = null
        }
    }

    override fun onSeek(message: MessageBean, fraction: Float) {
        // Seeks only for the loaded message; a seek from any other row is ignored.
        if (message.messageId == adapter.currentMessageId) {
            mediaPlayer?.seek(fraction)
        }
    }

    companion object {
        /**
         * @param priorActionBarState the action bar to restore when this screen is removed as an
         * overlay (null: the one shown when it opens)
         * @param delay ms to wait before the first request, so it starts after the entry transition
         */
        fun newInstance(priorActionBarState: ActionBarState?, delay: Int): MessagesFragment {
            // The "delay" argument is read by onViewCreated for the first load.
            val fragment = MessagesFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("priorActionBarState", priorActionBarState)
                putInt("delay", delay)
            }
            return fragment
        }
    }
}
