/*
 * Loads book lists through BookListViewModel, whose ReloadBookListUseCase reaches one lazily built
 * BookListRepositoryImpl on the signed-in student's API service. The viewModel helper opens the
 * screen's view model on a given request through its SavedStateHandle. The reload helper then
 * triggers a load and runs the main looper until a new Success replaces the previous value. One
 * test walks from the student's own level to level C and then builds an assignment request. The
 * other loads a whole level of 25 books at once.
 */
package com.telsarex.onyourown.student.booklist

import androidx.lifecycle.SavedStateHandle
import com.telsarex.onyourown.waitFor
import com.telsarex.onyourown.core.beans.AssignmentCollectionBean
import com.telsarex.onyourown.core.beans.AssignmentDeliveryBean
import com.telsarex.onyourown.core.beans.BookCollectionLevelBean
import com.telsarex.onyourown.domain.student.model.booklist.BookList
import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.usecase.booklist.GetCustomAssignmentRequestUseCase
import com.telsarex.onyourown.domain.student.usecase.booklist.GetEspanolEnhancedAssignmentRequestUseCase
import com.telsarex.onyourown.domain.student.usecase.booklist.GetReadingEnhancedAssignmentRequestUseCase
import com.telsarex.onyourown.domain.student.usecase.booklist.GetScienceEnhancedAssignmentRequestUseCase
import com.telsarex.onyourown.domain.student.usecase.booklist.GetScienceLibraryCollectionRequestUseCase
import org.json.JSONObject
import org.junit.Assert.assertTrue
import com.telsarex.onyourown.data.student.api.BookListApiService
import com.telsarex.onyourown.data.student.mapper.booklist.BookListItemMapper
import com.telsarex.onyourown.data.student.mapper.booklist.BookListLanguageMapper
import com.telsarex.onyourown.data.student.mapper.booklist.BookListLevelMapper
import com.telsarex.onyourown.data.student.mapper.booklist.BookListMapper
import com.telsarex.onyourown.data.student.mapper.booklist.DeliveryObjectMapper
import com.telsarex.onyourown.data.student.mapper.booklist.RecordingUploadRulesMapper
import com.telsarex.onyourown.data.student.mapper.booklist.VocabWordListWordMapper
import com.telsarex.onyourown.data.student.mapper.booklist.bookimageoptions.BookImageOptionsMapper
import com.telsarex.onyourown.data.student.mapper.booklist.bookimageoptions.coverthumbnail.BookImageOptionMapper
import com.telsarex.onyourown.data.student.mapper.login.student.LevelColorsMapper
import com.telsarex.onyourown.data.student.repository.BookListRepositoryImpl
import com.telsarex.onyourown.domain.student.model.booklist.BookListResourceItem
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea
import com.telsarex.onyourown.domain.student.usecase.booklist.GetGalleryBookListRequestUseCase
import com.telsarex.onyourown.domain.student.usecase.booklist.GetReadingAssignmentsRequestUseCase
import com.telsarex.onyourown.domain.student.usecase.booklist.GetReadingLevelUpRequestUseCase
import com.telsarex.onyourown.domain.student.usecase.booklist.ReloadBookListUseCase
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.student.missioncontrol.razkids.MissionControlRazKidsViewModel
import kotlinx.coroutines.Dispatchers
import com.telsarex.onyourown.student.SignedInStudent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RobolectricTestRunner
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import android.app.Application

/**
 * Book lists by level through BookListViewModel: the reading mission control's request for the
 * student's level, a level switch, and the request of one delivery of an assignment collection,
 * loaded through ReloadBookListUseCase and BookListRepositoryImpl against the stand-in server
 * (Robolectric for the level colours android.graphics.Color parses; Conscrypt off, as the stand-in
 * server serves with the JDK's own TLS).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookListTest {
    private val student = SignedInStudent()

    /**
     * Stops the student after every test.
     */
    @After
    fun stop() = student.stop()

    /** Reloads and runs the main looper until the new list is in. */
    private fun reload(viewModel: BookListViewModel): BookList {
        // The value from before the reload is kept so that waitFor can insist on a different
        // object. Without this, a Success left over from an earlier load would end the wait at
        // once, and the old list would be returned.
        val before = viewModel.getBookList().value
        viewModel.reloadBookList()
        return waitFor { (viewModel.getBookList().value as? Result.Success)?.takeIf { it !== before } }.data
    }

    /**
     * Built on first use from the student's API service. The level mapper gets a colour mapper,
     * which produces the level colours the first test checks.
     */
    private val repository by lazy {
        BookListRepositoryImpl(
            student.api(BookListApiService::class.java),
            BookListMapper(
                BookListItemMapper(DeliveryObjectMapper(), BookImageOptionsMapper(BookImageOptionMapper())),
                RecordingUploadRulesMapper(), VocabWordListWordMapper(), BookListLanguageMapper(),
                BookListLevelMapper(LevelColorsMapper())
            )
        )
    }

    /** The book list screen's view model, opened on the request. */
    private fun viewModel(request: BookListRequestData) = BookListViewModel(
        ReloadBookListUseCase(repository, Dispatchers.IO),
        GetReadingEnhancedAssignmentRequestUseCase(repository), GetScienceEnhancedAssignmentRequestUseCase(repository),
        GetEspanolEnhancedAssignmentRequestUseCase(repository), GetScienceLibraryCollectionRequestUseCase(repository),
        GetCustomAssignmentRequestUseCase(repository), GetGalleryBookListRequestUseCase(repository),
        SavedStateHandle(mapOf(BookListViewModel.BOOK_LIST_REQUEST_DATA to request))
    )

    /**
     * Starts from the same request the reading mission control builds for the student's level,
     * then switches to level C.
     */
    @Test
    fun myLevelListsItsBooksAndAnotherLevelIsOneTapAway() {
        // Mission control is given both request use cases on the shared repository. Only its
        // level-up request is used here.
        val missionControl = MissionControlRazKidsViewModel(GetReadingAssignmentsRequestUseCase(repository), GetReadingLevelUpRequestUseCase(repository))
        val viewModel = viewModel(missionControl.getReadingLevelUpRequest())
        val mine = reload(viewModel)
        // The student's level lists three books in this order, and the second of the listed levels
        // is the active one.
        assertEquals(listOf("Rain Day", "How Plants Grow", "Words of the Sea"), mine.items.map { (it as BookListResourceItem).title })
        assertEquals(listOf(false, true, false), mine.levels.map { it.active })

        // Level C is looked up by name so that its list id can be copied into a bean built by
        // hand. That bean is what onLevelClicked receives, as a level tap would pass it.
        val levelC = mine.levels.first { it.name == "C" }
        // The click switches the view model's request to level C. The reload below then fetches
        // it.
        viewModel.onLevelClicked(ProductArea.GALLERY, BookCollectionLevelBean(JSONObject().put("name", "C").put("book_list_id", levelC.bookListId)))
        val other = reload(viewModel)
        // Level C holds books 301 and 302. The active level now has the background colour parsed
        // from the level colours.
        assertEquals(listOf("301", "302"), other.items.map { (it as BookListResourceItem).kidsBookNum })
        assertEquals("#FFE082", other.levels.first { it.active }.colors?.background)

        // the second of a collection's two deliveries is asked for by its index
        val collection = AssignmentCollectionBean().apply {
            // Only the collection id and the number of deliveries matter here. Both deliveries are
            // empty beans.
            collectionId = "77"
            assignmentDeliveryBeans = listOf(AssignmentDeliveryBean(), AssignmentDeliveryBean())
        }
        // getDeliveryBean(1) selects the second delivery, and the request URL ends with collection
        // 77 and delivery index 1.
        val request = viewModel.getEnhancedAssignmentRequest(ProductArea.RAZKIDS_MY_ASSIGNMENT, collection, collection.getDeliveryBean(1))
        assertTrue(request.url.endsWith("/collection_id/77/delivery_id/1"))
    }

    /**
     * A gallery request for level_J, built straight from its use case rather than through a level
     * click.
     */
    @Test
    fun aLevelsFullListHoldsAllItsBooks() {
        // "See all" of a level of 25 books: the list screen asks once, for the whole list
        val all = reload(viewModel(GetGalleryBookListRequestUseCase(repository)(ProductArea.GALLERY, "level_J", "")))
        // All 25 books come back from the single reload, in order from Sky Tales 1 to Sky Tales
        // 25.
        assertEquals((1..25).map { "Sky Tales $it" }, all.items.map { (it as BookListResourceItem).title })
        // each with its cover, though the seed gives these books no activities
        assertEquals((1001..1025).map { "/content/books/$it/cover.png" }, all.items.map { (it as BookListResourceItem).bookImageOptions?.coverThumbnail?.path })
    }
}
