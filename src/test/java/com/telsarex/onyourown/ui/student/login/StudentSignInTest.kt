/*
 * Drives the student sign-in ViewModels directly, without their fragments. They are wired by hand
 * from the same NetworkModule providers, mappers, LoginRepositoryImpl and use cases the app's
 * graph uses. Each test gets a fresh StandInProcess and freshly built use cases in @Before. Each
 * ViewModel gets a SavedStateHandle holding the arguments its screen would pass. Navigation
 * callbacks do nothing, so a test reads results by collecting one value from a ViewModel flow in
 * its viewModelScope or by polling its state with waitUntil. The steps run teacher username,
 * optional classroom selection, class chart seat, then text or picture password, and each step's
 * result becomes the next step's arguments.
 */
package com.telsarex.onyourown.ui.student.login

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.waitUntil
import com.telsarex.lazlibrary.application.LazApplication
import com.telsarex.lazlibrary.setting.UserPreferencesBase
import com.telsarex.onyourown.data.common.di.NetworkModule
import com.telsarex.onyourown.data.common.interceptor.AuthenticationInterceptor
import com.telsarex.onyourown.data.common.interceptor.DelayInterceptor
import com.telsarex.onyourown.data.common.interceptor.HostSelectionInterceptor
import com.telsarex.onyourown.data.common.interceptor.JsonExceptionInterceptor
import com.telsarex.onyourown.data.common.interceptor.LoggingInterceptor
import com.telsarex.onyourown.data.common.interceptor.SetTimeoutInterceptor
import com.telsarex.onyourown.data.student.api.LoginApiService
import com.telsarex.onyourown.data.student.mapper.login.classroom.ClassChartMapper
import com.telsarex.onyourown.data.student.mapper.login.classroom.ClassroomMapper
import com.telsarex.onyourown.data.student.mapper.login.classroom.StudentMapper
import com.telsarex.onyourown.data.student.mapper.login.classroom.TeacherInfoMapper
import com.telsarex.onyourown.data.student.mapper.login.student.BackgroundMapper
import com.telsarex.onyourown.data.student.mapper.login.student.CurrentLevelMapper
import com.telsarex.onyourown.data.student.mapper.login.student.LevelColorsMapper
import com.telsarex.onyourown.data.student.mapper.login.student.ReadingLevelUpMapper
import com.telsarex.onyourown.data.student.mapper.login.student.StudentActivityOptionMapper
import com.telsarex.onyourown.data.student.mapper.login.student.StudentLoginMapper
import com.telsarex.onyourown.data.student.repository.LoginRepositoryImpl
import com.telsarex.onyourown.domain.common.di.CoroutineModule
import com.telsarex.onyourown.domain.student.model.login.classroom.ClassChart
import com.telsarex.onyourown.domain.student.model.login.classroom.Classroom
import com.telsarex.onyourown.domain.student.model.login.classroom.StudentInfo
import com.telsarex.onyourown.domain.student.model.login.student.StudentLogin
import com.telsarex.onyourown.domain.student.usecase.login.classroom.GetTeacherClassChartUseCase
import com.telsarex.onyourown.domain.student.usecase.login.student.CheckStudentLoginUseCase
import com.telsarex.onyourown.domain.student.usecase.login.student.CheckStudentPasswordUseCase
import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import com.telsarex.onyourown.ui.student.login.classchart.ClassChartLoginEffect
import com.telsarex.onyourown.ui.student.login.classchart.ClassChartLoginViewModel
import com.telsarex.onyourown.ui.student.login.classchart.StudentLoginCallbacks
import com.telsarex.onyourown.ui.student.login.classchart.StudentPasswordArgs
import com.telsarex.onyourown.ui.student.login.classchart.iconpassword.StudentPasswordIconViewModel
import com.telsarex.onyourown.ui.student.login.classchart.textpassword.StudentPasswordTextViewModel
import com.telsarex.onyourown.ui.student.login.classroomselection.ClassroomSelectionLoginCallbacks
import com.telsarex.onyourown.ui.student.login.classroomselection.ClassroomSelectionLoginViewModel
import com.telsarex.onyourown.ui.student.login.common.LoginButtonState
import com.telsarex.onyourown.ui.student.login.teacherusername.TeacherUsernameLoginCallbacks
import com.telsarex.onyourown.ui.student.login.teacherusername.TeacherUsernameLoginViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import com.telsarex.onyourown.student.StandInProcess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The student sign-in through its screens' ViewModels, built as the app's graph builds them (the
 * app's network module, LoginRepositoryImpl and the login use cases), against the stand-in server
 * on the "local" instance.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LazApplication::class)
class StudentSignInTest {
    private lateinit var server: StandInProcess
    private lateinit var getTeacherClassChart: GetTeacherClassChartUseCase
    private lateinit var checkStudentLogin: CheckStudentLoginUseCase
    private lateinit var checkStudentPassword: CheckStudentPasswordUseCase
    private lateinit var audioPlayer: AudioPlayer

    /**
     * One object implements all three callback interfaces with empty bodies, so the ViewModels can
     * be built but never navigate; tests look at effects, flows and state instead.
     */
    private val noNavigation = object : TeacherUsernameLoginCallbacks, ClassroomSelectionLoginCallbacks, StudentLoginCallbacks {
        override fun onClassChartLoaded(fragment: Fragment, classChart: ClassChart) {}
        override fun onClassroomSelected(fragment: Fragment, teacherUsername: String, classroom: Classroom) {}
        override fun onPasswordRequired(fragment: Fragment, student: StudentInfo, passwordOption: String) {}
        override fun onStudentLoggedIn(fragment: Fragment, studentLogin: StudentLogin) {}
    }

    @Before
    fun startServer() {
        server = StandInProcess()
        val context = LazApplication.getAppContext()
        // Built through the module's own provider with the same interceptor set, so requests take
        // the app's path to the server.
        val client = NetworkModule.providesOkHttpClient(
            context, HostSelectionInterceptor(), AuthenticationInterceptor(), LoggingInterceptor(),
            JsonExceptionInterceptor(), DelayInterceptor(), SetTimeoutInterceptor()
        )
        val api = NetworkModule.providesRetrofit(NetworkModule.providesGsonConverterFactory(), client).create(LoginApiService::class.java)
        // The mapper tree is nested by hand in the same shape the repository's constructor takes.
        val repository = LoginRepositoryImpl(
            api,
            ClassChartMapper(StudentMapper(), ClassroomMapper(), TeacherInfoMapper()),
            StudentLoginMapper(StudentActivityOptionMapper(), TeacherInfoMapper(), BackgroundMapper(), ReadingLevelUpMapper(CurrentLevelMapper(LevelColorsMapper())))
        )
        // A single IO dispatcher is shared by all three use cases.
        val io = CoroutineModule.providesIoDispatcher()
        getTeacherClassChart = GetTeacherClassChartUseCase(repository, io)
        checkStudentLogin = CheckStudentLoginUseCase(repository, io)
        checkStudentPassword = CheckStudentPasswordUseCase(repository, io)
        audioPlayer = AudioPlayer(context)
    }

    @After
    fun stopServer() {
        // Reset after every test because inputWhileLoadingLeavesTheButtonLoading turns it on, and
        // the flag lives on the class rather than on the test, so it would carry over to the next
        // test.
        UserPreferencesBase.delayWebRequests = false
        server.stop()
    }

    /**
     * Only types the username; the caller decides whether and when to press login.
     */
    private fun teacherUsername(username: String): TeacherUsernameLoginViewModel {
        val viewModel = TeacherUsernameLoginViewModel(getTeacherClassChart, noNavigation, audioPlayer, SavedStateHandle())
        viewModel.onUsernameChanged(username)
        return viewModel
    }

    /**
     * Building the ViewModel starts the chart load from its saved-state arguments, so it is
     * returned only once loading is over; an empty classroom id is passed when none is chosen.
     */
    private fun classChart(teacher: String, classroomId: String = ""): ClassChartLoginViewModel {
        val viewModel = ClassChartLoginViewModel(
            noNavigation, getTeacherClassChart, checkStudentLogin, audioPlayer,
            SavedStateHandle(mapOf(ClassChartLoginViewModel.ARG_TEACHER_USERNAME to teacher, ClassChartLoginViewModel.ARG_CLASSROOM_ID to classroomId))
        )
        waitUntil { !viewModel.state.value.loading }
        return viewModel
    }

    private fun pickSeat(chart: ClassChartLoginViewModel, name: String): ClassChartLoginEffect {
        var effect: ClassChartLoginEffect? = null
        // The collector is launched before the click so the single effect that onStudentClicked
        // emits is not missed; first() stops collecting after that one effect.
        chart.viewModelScope.launch { effect = chart.effects.first() }
        // Picks the seat by full name; first throws if no student has that name.
        chart.onStudentClicked(chart.state.value.classChart!!.students.first { it.fullName == name })
        waitUntil { effect != null }
        return effect!!
    }

    private fun passwordArgs(required: ClassChartLoginEffect): SavedStateHandle {
        // The cast fails unless the seat asked for a password.
        required as ClassChartLoginEffect.PasswordRequired
        val args = StudentPasswordArgs.toBundle(required.student, required.passwordOption)
        // Turns the bundle the password screen would receive into the SavedStateHandle its
        // ViewModel reads, key by key.
        return SavedStateHandle(args.keySet().associateWith { args.get(it) })
    }

    @Test
    fun teacherUsernameLoadsTheClassChartWithItsStudents() {
        val viewModel = teacherUsername("msrivera")
        var loaded: ClassChart? = null
        // Collecting starts before the click, so the loaded chart is caught.
        viewModel.viewModelScope.launch { loaded = viewModel.classChartLoaded.first() }
        viewModel.onLoginClicked()
        waitUntil { loaded != null }
        assertEquals("501", loaded!!.classroomId)

        val chart = classChart("msrivera", loaded!!.classroomId)
        // Five seats in chart order, one of them with an empty name.
        assertEquals(listOf("Ava", "Ben", "", "Cleo", "Dan"), chart.state.value.classChart!!.students.map { it.fullName })
    }

    @Test
    fun emptyUsernameIsRefused() {
        val viewModel = teacherUsername("   ")
        // A username of only spaces counts as empty, so the button is disabled.
        assertEquals(LoginButtonState.DISABLED, viewModel.state.value.buttonState)
        var loaded: ClassChart? = null
        viewModel.viewModelScope.launch { loaded = viewModel.classChartLoaded.first() }
        viewModel.onLoginClicked()
        // nothing loads however long the looper runs
        assertThrows(AssertionError::class.java) { waitUntil { loaded != null } }
    }

    @Test
    fun unknownTeacherShowsTheServersError() {
        val viewModel = teacherUsername("nobody")
        viewModel.onLoginClicked()
        waitUntil { viewModel.state.value.errorMessage != null }
        assertEquals("We couldn't find a teacher with the username \"nobody\".", viewModel.state.value.errorMessage)
    }

    @Test
    fun teacherWithSeveralClassroomsOffersThemAndOpensTheChosenOne() {
        // Given only a teacher username, the selection ViewModel starts loading as soon as it is
        // built.
        val selection = ClassroomSelectionLoginViewModel(noNavigation, getTeacherClassChart, audioPlayer, SavedStateHandle(mapOf(ClassroomSelectionLoginViewModel.ARG_TEACHER_USERNAME to "mrchen")))
        waitUntil { !selection.state.value.loading }
        val classrooms = selection.state.value.classChart!!.classrooms
        assertEquals(listOf("Reading A", "Reading B"), classrooms.map { it.name })

        // The second classroom's id is passed on, and the chart that opens belongs to it.
        val chart = classChart("mrchen", classrooms[1].classroomId)
        assertEquals("602", chart.state.value.classChart!!.classroomId)
    }

    @Test
    fun seatWithoutPasswordSignsInAndSeatWithOneAsksForIt() {
        val chart = classChart("msrivera")
        // A seat without a password yields LoggedIn straight away; a seat with one yields
        // PasswordRequired carrying its password option.
        val signedIn = pickSeat(chart, "Dan") as ClassChartLoginEffect.LoggedIn
        assertEquals("2004", signedIn.studentLogin.studentId)
        val required = pickSeat(chart, "Ava") as ClassChartLoginEffect.PasswordRequired
        assertEquals("text", required.passwordOption)
    }

    @Test
    fun rightTextPasswordSignsTheStudentIn() {
        val args = passwordArgs(pickSeat(classChart("msrivera"), "Ava"))
        val password = StudentPasswordTextViewModel(noNavigation, checkStudentPassword, audioPlayer, args)
        var login: StudentLogin? = null
        password.viewModelScope.launch { login = password.loggedIn.first() }
        password.onPasswordChanged("cat")
        password.onSubmitClicked()
        waitUntil { login != null }
        assertEquals("2001", login!!.studentId)
        assertEquals("Ava", login!!.screenName)
    }

    @Test
    fun wrongTextPasswordShowsTheServersErrorAndAllowsAnotherTry() {
        val args = passwordArgs(pickSeat(classChart("msrivera"), "Ava"))
        val password = StudentPasswordTextViewModel(noNavigation, checkStudentPassword, audioPlayer, args)
        password.onPasswordChanged("dog")
        password.onSubmitClicked()
        waitUntil { password.state.value.errorMessage != null }
        assertEquals("That password isn't right. Try again.", password.state.value.errorMessage)
        // After a wrong password the typed text is cleared, ready for another try.
        assertEquals("", password.state.value.password)
    }

    @Test
    fun picturePasswordSendsThePicturesNumbers() {
        val args = passwordArgs(pickSeat(classChart("msrivera"), "Cleo"))
        val password = StudentPasswordIconViewModel(noNavigation, checkStudentPassword, audioPlayer, args)
        var login: StudentLogin? = null
        password.viewModelScope.launch { login = password.loggedIn.first() }
        password.onIconClicked(0)
        password.onIconClicked(2)
        password.onIconClicked(11)
        // Tapping index 0 leaves no trace in the selection, so only 2 and 11 are sent.
        assertEquals(listOf(2, 11), password.state.value.selectedIcons)
        password.onSubmitClicked()
        waitUntil { login != null }
        assertEquals("2003", login!!.studentId)
    }

    @Test
    fun aPictureTappedWhileThePasswordIsCheckedLeavesTheButtonLoading() {
        val args = passwordArgs(pickSeat(classChart("msrivera"), "Cleo"))
        val password = StudentPasswordIconViewModel(noNavigation, checkStudentPassword, audioPlayer, args)
        password.onIconClicked(2)
        password.onIconClicked(11)
        // A picture tapped while the check runs must not take the button out of LOADING.
        inputWhileLoadingLeavesTheButtonLoading({ password.state.value.buttonState }, password::onSubmitClicked) { password.onIconClicked(5) }
    }

    @Test
    fun typingWhileTheClassChartLoadsLeavesTheButtonLoading() {
        val viewModel = teacherUsername("msrivera")
        // Typing a shorter name while the chart loads must not reset the button.
        inputWhileLoadingLeavesTheButtonLoading({ viewModel.state.value.buttonState }, viewModel::onLoginClicked) { viewModel.onUsernameChanged("msriver") }
    }

    @Test
    fun typingWhileTheTextPasswordIsCheckedLeavesTheButtonLoading() {
        val args = passwordArgs(pickSeat(classChart("msrivera"), "Ava"))
        val password = StudentPasswordTextViewModel(noNavigation, checkStudentPassword, audioPlayer, args)
        password.onPasswordChanged("cat")
        inputWhileLoadingLeavesTheButtonLoading({ password.state.value.buttonState }, password::onSubmitClicked) { password.onPasswordChanged("cats") }
    }

    /** With the requests held back, [submit]s, gives [input] while the button loads and checks that it still loads, then waits for the answer. */
    private fun inputWhileLoadingLeavesTheButtonLoading(button: () -> LoginButtonState, submit: () -> Unit, input: () -> Unit) {
        UserPreferencesBase.delayWebRequests = true
        // Requests are held back before submit, so the loading state lasts long enough for the
        // input to arrive during it.
        submit()
        waitUntil { button().isLoading }
        input()
        // The input must leave the button at exactly LOADING.
        assertEquals(LoginButtonState.LOADING, button())
        // Waits for the request to finish, so nothing is still in flight when @After stops the
        // server.
        waitUntil { !button().isLoading }
    }
}
