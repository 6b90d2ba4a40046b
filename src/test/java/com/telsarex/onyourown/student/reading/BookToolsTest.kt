/*
 * Exercises the word journal and reward page ViewModels end to end: each test builds its ViewModel
 * from use cases over one StudentRepositoryImpl, dispatches intents as the screen would, and polls
 * the ViewModel's state with waitUntil, since the use cases run on Dispatchers.IO and their
 * results arrive later. JUnit creates a fresh instance for each test, so each test gets its own
 * student, repository and ViewModel, and the student is stopped after each test.
 */
package com.telsarex.onyourown.student.reading

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.telsarex.onyourown.waitUntil
import com.telsarex.onyourown.data.student.api.StudentApiService
import com.telsarex.onyourown.data.student.mapper.badges.BadgeEarnedMapper
import com.telsarex.onyourown.data.student.mapper.booklist.bookimageoptions.BookImageOptionsMapper
import com.telsarex.onyourown.data.student.mapper.booklist.bookimageoptions.coverthumbnail.BookImageOptionMapper
import com.telsarex.onyourown.data.student.mapper.explorezone.AlertMessageMapper
import com.telsarex.onyourown.data.student.mapper.explorezone.ExploreZoneMapper
import com.telsarex.onyourown.data.student.mapper.explorezone.LevelMapper
import com.telsarex.onyourown.data.student.mapper.explorezone.MissionMapper
import com.telsarex.onyourown.data.student.mapper.explorezone.NodeActivityMapper
import com.telsarex.onyourown.data.student.mapper.explorezone.NodeActivityStarCountStatusMapper
import com.telsarex.onyourown.data.student.mapper.explorezone.NodeMapper
import com.telsarex.onyourown.data.student.mapper.explorezone.ProgressMessageMapper
import com.telsarex.onyourown.data.student.mapper.favorite.ResourceFavoritedMapper
import com.telsarex.onyourown.data.student.mapper.recording.UploadRecordingMapper
import com.telsarex.onyourown.data.student.mapper.vocabcard.VocabWordMapper
import com.telsarex.onyourown.data.student.mapper.wordjournal.AddWordJournalWordMapper
import com.telsarex.onyourown.data.student.mapper.wordjournal.DeleteWordJournalWordMapper
import com.telsarex.onyourown.data.student.mapper.wordjournal.WordJournalListMapper
import com.telsarex.onyourown.data.student.mapper.wordjournal.WordJournalWordMapper
import com.telsarex.onyourown.data.student.repository.StudentRepositoryImpl
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardFavoritingData
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageData
import com.telsarex.onyourown.domain.student.usecase.favorite.FavoriteResourceUseCase
import com.telsarex.onyourown.domain.student.usecase.favorite.UnfavoriteResourceUseCase
import com.telsarex.onyourown.domain.student.usecase.wordjournal.AddWordJournalWordUseCase
import com.telsarex.onyourown.domain.student.usecase.wordjournal.DeleteWordJournalWordUseCase
import com.telsarex.onyourown.domain.student.usecase.wordjournal.GetWordJournalListUseCase
import com.telsarex.onyourown.domain.student.usecase.wordjournal.UpdateWordJournalWordUseCase
import com.telsarex.onyourown.student.SignedInStudent
import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageCallbacks
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageIntent
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageViewModel
import com.telsarex.onyourown.ui.student.wordjournal.WordJournalIntent
import com.telsarex.onyourown.ui.student.wordjournal.WordJournalViewModel
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The tools over a book, through their ViewModels as the graph builds them and StudentRepositoryImpl,
 * against the stand-in server: the word journal, the reward page's favourite.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookToolsTest {
    /**
     * Supplies the API that the repository calls through student.api; stop() shuts it down after
     * each test.
     */
    private val student = SignedInStudent()
    /**
     * The mappers are passed by position, so their order must match StudentRepositoryImpl's
     * constructor. The explore zone mapper is a nested tree in which each mapper takes the mapper
     * for its child objects, and each BadgeEarnedMapper is a separate instance.
     */
    private val repository = StudentRepositoryImpl(
        student.api(StudentApiService::class.java), UploadRecordingMapper(BadgeEarnedMapper()), VocabWordMapper(),
        WordJournalListMapper(WordJournalWordMapper()), AddWordJournalWordMapper(), DeleteWordJournalWordMapper(),
        ExploreZoneMapper(
            MissionMapper(
                LevelMapper(NodeMapper(NodeActivityMapper(NodeActivityStarCountStatusMapper()), BookImageOptionsMapper(BookImageOptionMapper()))),
                ProgressMessageMapper()
            ),
            AlertMessageMapper()
        ),
        ResourceFavoritedMapper(BadgeEarnedMapper())
    )

    @After
    fun stop() = student.stop()

    @Test
    fun wordJournalAddsEditsAndDeletesAWord() {
        // The "word" entry in SavedStateHandle seeds the word. Once the list loads, the test
        // expects wordEditParams to be set already, because it dereferences them with !!.
        val viewModel = WordJournalViewModel(
            GetWordJournalListUseCase(repository, Dispatchers.IO), AddWordJournalWordUseCase(repository, Dispatchers.IO),
            UpdateWordJournalWordUseCase(repository, Dispatchers.IO), DeleteWordJournalWordUseCase(repository, Dispatchers.IO),
            SavedStateHandle(mapOf("word" to "puddle"))
        )
        // Null until wordList is a Result.Success, so waiting on it waits out loading; a failed
        // load keeps it null and the wait does not succeed.
        fun words() = (viewModel.state.value.wordList as? Result.Success)?.data?.wordList
        waitUntil { words() != null }
        // copy changes only the definition and keeps the rest of the edit params.
        viewModel.dispatchIntent(WordJournalIntent.OnEditingJournalWordChanged(viewModel.state.value.wordEditParams!!.copy(definition = "a small pool")))
        viewModel.dispatchIntent(WordJournalIntent.OnSaveWordButtonClicked)
        // Waiting for both one word and cleared edit params means the save has round-tripped and
        // the editor has closed before the definition is read.
        waitUntil { words()?.size == 1 && viewModel.state.value.wordEditParams == null }
        assertEquals("a small pool", words()!![0].definition)

        // Clicking the saved word reopens it for editing, which refills wordEditParams for the
        // next copy.
        viewModel.dispatchIntent(WordJournalIntent.OnWordClicked(words()!![0]))
        viewModel.dispatchIntent(WordJournalIntent.OnEditingJournalWordChanged(viewModel.state.value.wordEditParams!!.copy(sentence = "We jump in the puddles.")))
        viewModel.dispatchIntent(WordJournalIntent.OnSaveWordButtonClicked)
        // firstOrNull keeps the check false, rather than throwing, while the list is empty or not
        // loaded.
        waitUntil { words()?.firstOrNull()?.sentence == "We jump in the puddles." }

        viewModel.dispatchIntent(WordJournalIntent.OnWordClicked(words()!![0]))
        // Delete acts on the word that the click just before it opened.
        viewModel.dispatchIntent(WordJournalIntent.OnDeleteWordClicked)
        // Compared with true because words() can be null between states.
        waitUntil { words()?.isEmpty() == true }
    }

    @Test
    fun rewardPageFavoritesTheBook() {
        // Records every onFavoriteChanged call in order, so the assertions can check both the
        // count and the sequence.
        val changes = mutableListOf<Pair<String, Boolean>>()
        val callbacks = object : RewardPageCallbacks {
            override fun onFavoriteChanged(kidsBookNum: String, isFavorited: Boolean) {
                changes.add(kidsBookNum to isFavorited)
            }
        }
        // Starts from the reward for a READ activity, then replaces favoritingData so that book
        // "301" is favourite-relevant and not yet favourited; the first click therefore favourites
        // it.
        val data = RewardPageData.create(
            com.telsarex.onyourown.domain.student.usecase.rewardpage.CreateActivityRewardForSamplesReadListenUseCase()
                .execute(com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity.ActivityType.READ),
            null
        ).copy(favoritingData = RewardFavoritingData("301", isFavoriteRelevant = true, isFavorited = false))
        // The ViewModel reads the prepared data from SavedStateHandle under "rewardPageData";
        // AudioPlayer gets the Robolectric application as its context.
        val viewModel = RewardPageViewModel(
            callbacks, FavoriteResourceUseCase(repository, Dispatchers.IO), UnfavoriteResourceUseCase(repository, Dispatchers.IO),
            AudioPlayer(RuntimeEnvironment.getApplication()), SavedStateHandle(mapOf("rewardPageData" to data))
        )
        viewModel.dispatchIntent(RewardPageIntent.OnFavoriteClicked)
        waitUntil { viewModel.state.value.favoritingData.isFavorited }
        // Exactly one callback after the first toggle: ("301", true).
        assertEquals(listOf("301" to true), changes)
        viewModel.dispatchIntent(RewardPageIntent.OnFavoriteClicked)
        waitUntil { !viewModel.state.value.favoritingData.isFavorited }
        // Only the last change is checked, here the unfavourite from the second click.
        assertTrue(changes.last() == ("301" to false))
    }
}
