package com.telsarex.onyourown.student.booklist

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
import com.telsarex.onyourown.domain.student.usecase.booklist.GetReadingLevelUpRequestUseCase
import com.telsarex.onyourown.student.SignedInStudent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RobolectricTestRunner
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import android.app.Application

/**
 * Book lists by level, through the use cases' requests and BookListRepositoryImpl, against the
 * stand-in server (Robolectric for the level colours android.graphics.Color parses; Conscrypt off,
 * as the stand-in server serves with the JDK's own TLS).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class BookListRepositoryTest {
    private val student = SignedInStudent()

    @After
    fun stop() = student.stop()

    @Test
    fun myLevelListsItsBooksAndAnotherLevelIsOneTapAway() = runBlocking {
        val repository = BookListRepositoryImpl(
            student.api(BookListApiService::class.java),
            BookListMapper(
                BookListItemMapper(DeliveryObjectMapper(), BookImageOptionsMapper(BookImageOptionMapper())),
                RecordingUploadRulesMapper(), VocabWordListWordMapper(), BookListLanguageMapper(),
                BookListLevelMapper(LevelColorsMapper())
            )
        )
        val mine = repository.reloadBookList(GetReadingLevelUpRequestUseCase(repository)())
        assertEquals(listOf("Rain Day"), mine.items.map { (it as BookListResourceItem).title })
        assertEquals(listOf(false, true), mine.levels.map { it.active })

        val levelC = mine.levels.first { it.name == "C" }
        val other = repository.reloadBookList(GetGalleryBookListRequestUseCase(repository)(ProductArea.GALLERY, levelC.bookListId, ""))
        assertEquals(listOf("301", "302"), other.items.map { (it as BookListResourceItem).kidsBookNum })
        assertEquals("#FFE082", other.levels.first { it.active }.colors?.background)
    }
}
