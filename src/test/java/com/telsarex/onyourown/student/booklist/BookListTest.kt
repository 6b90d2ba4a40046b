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
import com.telsarex.onyourown.domain.student.usecase.booklist.GetReadingAssignmentsRequestUseCase
import com.telsarex.onyourown.domain.student.usecase.booklist.GetReadingLevelUpRequestUseCase
import com.telsarex.onyourown.domain.student.usecase.booklist.ReloadBookListUseCase
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.student.missioncontrol.razkids.MissionControlRazKidsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.last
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
 * Book lists by level: the reading mission control's request for the student's level and a level
 * switch, loaded by ReloadBookListUseCase through BookListRepositoryImpl, against the
 * stand-in server (Robolectric for the level colours android.graphics.Color parses; Conscrypt off,
 * as the stand-in server serves with the JDK's own TLS).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class BookListTest {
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
        val reload = ReloadBookListUseCase(repository, Dispatchers.IO)
        val missionControl = MissionControlRazKidsViewModel(GetReadingAssignmentsRequestUseCase(repository), GetReadingLevelUpRequestUseCase(repository))
        val mine = (reload(ReloadBookListUseCase.Params(missionControl.getReadingLevelUpRequest())).last() as Result.Success).data
        assertEquals(listOf("Rain Day"), mine.items.map { (it as BookListResourceItem).title })
        assertEquals(listOf(false, true), mine.levels.map { it.active })

        val levelC = mine.levels.first { it.name == "C" }
        val request = GetGalleryBookListRequestUseCase(repository)(ProductArea.GALLERY, levelC.bookListId, "")
        val other = (reload(ReloadBookListUseCase.Params(request)).last() as Result.Success).data
        assertEquals(listOf("301", "302"), other.items.map { (it as BookListResourceItem).kidsBookNum })
        assertEquals("#FFE082", other.levels.first { it.active }.colors?.background)
    }
}
