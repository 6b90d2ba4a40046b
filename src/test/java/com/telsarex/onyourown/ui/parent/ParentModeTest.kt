package com.telsarex.onyourown.ui.parent

import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import com.telsarex.lazlibrary.application.LazApplication
import com.telsarex.lazlibrary.setting.AppSettingsBase
import com.telsarex.onyourown.data.common.di.NetworkModule
import com.telsarex.onyourown.data.common.interceptor.AuthenticationInterceptor
import com.telsarex.onyourown.data.common.interceptor.DelayInterceptor
import com.telsarex.onyourown.data.common.interceptor.HostSelectionInterceptor
import com.telsarex.onyourown.data.common.interceptor.JsonExceptionInterceptor
import com.telsarex.onyourown.data.common.interceptor.LoggingInterceptor
import com.telsarex.onyourown.data.common.interceptor.SetTimeoutInterceptor
import com.telsarex.onyourown.data.parent.api.ParentApiService
import com.telsarex.onyourown.data.parent.mapper.home.HomeDataMapper
import com.telsarex.onyourown.data.parent.mapper.home.QuickStatItemMapper
import com.telsarex.onyourown.data.parent.mapper.home.StudentInfoMapper
import com.telsarex.onyourown.data.parent.mapper.home.avatar.Avatar2BeanMapper
import com.telsarex.onyourown.data.parent.mapper.home.avatar.PartGroupMapper
import com.telsarex.onyourown.data.parent.mapper.home.avatar.PartMapper
import com.telsarex.onyourown.data.parent.mapper.home.avatar.PartPositionBeanMapper
import com.telsarex.onyourown.data.parent.mapper.home.avatar.StudentAvatarDataMapper
import com.telsarex.onyourown.data.parent.mapper.login.ParentMapper
import com.telsarex.onyourown.data.parent.mapper.login.StudentMapper
import com.telsarex.onyourown.data.parent.mapper.recentactivity.RecentActivitiesMapper
import com.telsarex.onyourown.data.parent.mapper.recentactivity.RecentActivityItemMapper
import com.telsarex.onyourown.data.parent.mapper.reports.ActivityMapper
import com.telsarex.onyourown.data.parent.mapper.reports.EpisodeIconBeanMapper
import com.telsarex.onyourown.data.parent.mapper.reports.LevelMapper
import com.telsarex.onyourown.data.parent.mapper.reports.ReportsMapper
import com.telsarex.onyourown.data.parent.mapper.reports.StudentReportMapper
import com.telsarex.onyourown.data.parent.mapper.sendmessage.SendMessageMapper
import com.telsarex.onyourown.data.parent.repository.ParentRepositoryImpl
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.parent.exception.ParentLoginException
import com.telsarex.onyourown.domain.parent.usecase.home.GetHomeDataUseCase
import com.telsarex.onyourown.domain.parent.usecase.home.avatar.GetAvatarDataForRenderingUseCase
import com.telsarex.onyourown.domain.parent.usecase.login.LoginParentUseCase
import com.telsarex.onyourown.domain.parent.usecase.recentactivity.GetRecentActivityUseCase
import com.telsarex.onyourown.domain.parent.usecase.reports.GetReportsUseCase
import com.telsarex.onyourown.domain.parent.usecase.sendmessage.SendMessageUseCase
import com.telsarex.onyourown.domain.parent.usecase.settings.GetForgotPasswordUrlUseCase
import com.telsarex.onyourown.domain.parent.repository.ParentRepository
import com.telsarex.onyourown.ui.parent.home.HomeViewModel
import com.telsarex.onyourown.ui.parent.login.LoginViewModel
import com.telsarex.onyourown.ui.parent.recentactivity.RecentActivityViewModel
import com.telsarex.onyourown.ui.parent.reports.ReportsViewModel
import com.telsarex.onyourown.ui.parent.sendmessage.SendMessageViewModel
import com.telsarex.onyourown.ui.parent.shared.ParentStateHolder
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import server.StubServer

/**
 * Parent mode's jobs through its ViewModels, use cases, repository and ParentApiService on the
 * app's own network stack (NetworkModule: cookies, the stand-in's certificate, its interceptors),
 * against the stand-in server on the "local" instance (seed: stubs/server/data/parents.json).
 * Kept out of src/test until domain.common.model.beans.Avatar2Bean compiles (it waits for
 * Avatar2PartBean, Avatar2StudentData, Avatar2CatalogSectionBean and Avatar2CatalogSectionItemBean
 * there) and the parent files leave build/exclude.txt; then it moves to src/test/java.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LazApplication::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ParentModeTest {
    private lateinit var server: StubServer
    private lateinit var repository: ParentRepository
    private val holder = ParentStateHolder()

    @Before
    fun startServer() {
        server = StubServer.start(0)
        val context = LazApplication.getAppContext()
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putString(AppSettingsBase.PREF_LOCAL_SERVICE_DOMAIN, "localhost:${server.port()}").commit()
        AppSettingsBase.getInstance().setServiceInstance("local")
        val client = NetworkModule.providesOkHttpClient(
            context, HostSelectionInterceptor(), AuthenticationInterceptor(), LoggingInterceptor(),
            JsonExceptionInterceptor(), DelayInterceptor(), SetTimeoutInterceptor(),
        )
        val api = NetworkModule.providesRetrofit(NetworkModule.providesGsonConverterFactory(), client)
            .create(ParentApiService::class.java)
        // as the Dagger component builds it
        repository = ParentRepositoryImpl(
            api, ParentMapper(StudentMapper()), HomeDataMapper(StudentInfoMapper(), QuickStatItemMapper()),
            Avatar2BeanMapper(PartPositionBeanMapper(), PartGroupMapper(PartMapper()), StudentAvatarDataMapper()),
            SendMessageMapper(), RecentActivitiesMapper(RecentActivityItemMapper()),
            ReportsMapper(StudentReportMapper(LevelMapper(), EpisodeIconBeanMapper(), ActivityMapper())),
        )
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Runs the main looper until the call has answered. */
    private fun <T> LiveData<Result<T>>.await(): Result<T> {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val v = value
            if (v is Result.Success || v is Result.Error) return v!!
            Thread.sleep(10)
        }
        throw AssertionError("no answer")
    }

    private fun login(email: String, password: String): Result<*> {
        val viewModel = LoginViewModel(LoginParentUseCase(repository, Dispatchers.IO), GetForgotPasswordUrlUseCase(settings()), holder)
        viewModel.login(email, password)
        return viewModel.login.await()
    }

    private fun settings() = object : com.telsarex.onyourown.domain.common.repository.SettingsRepository {
        override fun getForgotCredentialsUrls() = null
    }

    @Test
    fun parentLogsInAndHoldsTheirChildren() {
        val result = login("pat.lopez@example.com", "reading1")
        assertTrue(result is Result.Success)
        val parent = holder.currentParent!!
        assertEquals(listOf("Ava Lopez", "Dan Ford"), parent.studentDisplayNames)
        assertEquals("2001", parent.currentStudentId)
    }

    @Test
    fun wrongPasswordAndMalformedEmailAreRefused() {
        val wrong = login("pat.lopez@example.com", "nope") as Result.Error
        assertEquals("The email or password you entered is incorrect.", wrong.exception?.message)
        assertEquals("invalid_credentials", (wrong.exception as ParentLoginException).error)
        val malformed = login("pat.lopez.example.com", "reading1") as Result.Error
        assertEquals("invalid_email", (malformed.exception as ParentLoginException).error)
        assertEquals(null, holder.currentParent)
    }

    @Test
    fun homeShowsTheCurrentChildsOverviewAndStats() {
        login("pat.lopez@example.com", "reading1")
        val viewModel = HomeViewModel(GetHomeDataUseCase(repository, Dispatchers.IO), GetAvatarDataForRenderingUseCase(repository, Dispatchers.IO), holder)
        viewModel.refresh()
        val home = (viewModel.homeData.await() as Result.Success).data
        assertEquals("text", home.studentInfo.passwordOption)
        assertEquals("cat", home.studentInfo.passwordText)
        assertEquals("Maria Rivera", home.studentInfo.teacherName)
        assertEquals(listOf(1, 1, 1, 20), home.lastWeekStats.map { it.value })
        assertEquals(listOf(2, 2, 2, 40), home.lastMonthStats.map { it.value })
        assertEquals(listOf(4, 5, 3, 75), home.lifetimeStats.map { it.value })
        assertTrue(viewModel.avatar.await() is Result.Success)
    }

    @Test
    fun changingStudentLoadsTheOtherChild() {
        login("pat.lopez@example.com", "reading1")
        holder.changeStudent(1)
        val viewModel = HomeViewModel(GetHomeDataUseCase(repository, Dispatchers.IO), GetAvatarDataForRenderingUseCase(repository, Dispatchers.IO), holder)
        viewModel.refresh()
        val home = (viewModel.homeData.await() as Result.Success).data
        assertEquals("Dan Ford", home.studentInfo.studentName)
        assertEquals(listOf(0, 1, 0, 5), home.lifetimeStats.map { it.value })
        // an index past the children is ignored
        holder.changeStudent(2)
        assertEquals("2004", holder.currentParent!!.currentStudentId)
    }

    @Test
    fun reportsAreComputedFromTheChildsActivities() {
        login("pat.lopez@example.com", "reading1")
        val viewModel = ReportsViewModel(GetReportsUseCase(repository, Dispatchers.IO), holder)
        viewModel.refresh()
        val report = (viewModel.reports.await() as Result.Success).data.studentReports.single()
        assertEquals("1 of 3 books", report.assignmentProgressText)
        assertEquals("F", report.assignmentProgressCurrentReadingLevel!!.levelName)
        assertEquals(80f, report.percentageStatValue)
        assertEquals(listOf("Quiz", "Read", "Listen", "Quiz", "Read"), report.recentActivityItems.map { it.subtitle })
    }

    @Test
    fun recentActivityPagesWithLoadMore() {
        login("pat.lopez@example.com", "reading1")
        val viewModel = RecentActivityViewModel(GetRecentActivityUseCase(repository, Dispatchers.IO), holder)
        viewModel.loadPage(0, 1, 10)
        val first = (viewModel.activities.await() as Result.Success).data
        assertEquals(12, first.totalItems)
        assertEquals(10, first.activities.size)
        assertEquals("Rain Day", first.activities[0].title)
        viewModel.loadPage(1, 1, 10)
        assertTrue(viewModel.loadingMoreActivities)
        shadowOf(Looper.getMainLooper()).idle()
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.loadingMoreActivities && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val all = (viewModel.activities.value as Result.Success).data
        assertEquals(12, all.activities.size)
    }

    @Test
    fun messageIsSentAndAnOverlongOneRefused() {
        login("pat.lopez@example.com", "reading1")
        val viewModel = SendMessageViewModel(SendMessageUseCase(repository, Dispatchers.IO), holder)
        assertEquals("Ava Lopez", viewModel.studentName)
        viewModel.send("Great reading this week!")
        assertTrue((viewModel.sendMessage.await() as Result.Success).data.success)
        viewModel.send("x".repeat(251))
        val refused = viewModel.sendMessage.await() as Result.Error
        assertEquals("A message can be at most 250 characters.", refused.exception?.message)
    }
}
