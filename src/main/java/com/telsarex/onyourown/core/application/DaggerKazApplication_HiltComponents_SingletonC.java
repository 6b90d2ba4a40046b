/*
 * Wires the app's object graph as a tree of nested components. At the top is one application-wide
 * root. Below it are a retained component, activity, fragment, view, view-model and service
 * components, and each is made by a builder that its parent component hands out. Every child keeps
 * references to its ancestors and reaches shared objects through them. So the root's cached
 * providers are the state all other components share: the audio player and recorder, the parent
 * state holder, the HTTP stack, API services, mock repositories and shared preferences. The root
 * must be built first with its context module. Every provider resolves its dependencies lazily
 * inside get(), so all provider fields are assigned in the constructors before any lookup happens.
 */
package com.telsarex.onyourown.core.application;

import android.app.Activity;
import android.app.Service;
import android.content.SharedPreferences;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import com.telsarex.onyourown._legacy.assessments.AlphaMatchFragment;
import com.telsarex.onyourown._legacy.assessments.AlphaMatchViewModel;
import com.telsarex.onyourown._legacy.assessments.RetellFragment;
import com.telsarex.onyourown._legacy.assessments.RetellViewModel;
import com.telsarex.onyourown._legacy.assessments.SayTheWordFragment;
import com.telsarex.onyourown._legacy.assessments.SayTheWordViewModel;
import com.telsarex.onyourown._legacy.book.BookFragment;
import com.telsarex.onyourown._legacy.book.BookViewModel;
import com.telsarex.onyourown._legacy.quiz.QuizFragment;
import com.telsarex.onyourown._legacy.quiz.QuizViewModel;
import com.telsarex.onyourown._legacy.video.StudentVideoFragment;
import com.telsarex.onyourown._legacy.video.StudentVideoViewModel;
import com.telsarex.onyourown._legacy.worksheet.WorksheetItemWrapperFragment;
import com.telsarex.onyourown._legacy.worksheet.WorksheetItemWrapperViewModel;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.activity.KazActivityViewModel;
import com.telsarex.onyourown.data.common.di.NetworkModule_ProvidesGsonConverterFactoryFactory;
import com.telsarex.onyourown.data.common.di.NetworkModule_ProvidesOkHttpClientFactory;
import com.telsarex.onyourown.data.common.di.NetworkModule_ProvidesRetrofitFactory;
import com.telsarex.onyourown.data.common.di.PreferenceModule_ProvidesGsonFactory;
import com.telsarex.onyourown.data.common.di.PreferenceModule_ProvidesSharedPreferenceFactory;
import com.telsarex.onyourown.data.common.interceptor.AuthenticationInterceptor;
import com.telsarex.onyourown.data.common.interceptor.DelayInterceptor;
import com.telsarex.onyourown.data.common.interceptor.HostSelectionInterceptor;
import com.telsarex.onyourown.data.common.interceptor.JsonExceptionInterceptor;
import com.telsarex.onyourown.data.common.interceptor.LoggingInterceptor;
import com.telsarex.onyourown.data.common.interceptor.SetTimeoutInterceptor;
import com.telsarex.onyourown.data.common.mapper.settings.ForgotCredentialsUrlsMapper;
import com.telsarex.onyourown.data.common.repository.SettingsRepositoryImpl;
import com.telsarex.onyourown.data.parent.api.ParentApiService;
import com.telsarex.onyourown.data.parent.di.ApiModule_ProvidesApiServiceFactory;
import com.telsarex.onyourown.data.parent.mapper.home.HomeDataMapper;
import com.telsarex.onyourown.data.parent.mapper.home.QuickStatItemMapper;
import com.telsarex.onyourown.data.parent.mapper.home.StudentInfoMapper;
import com.telsarex.onyourown.data.parent.mapper.home.avatar.Avatar2BeanMapper;
import com.telsarex.onyourown.data.parent.mapper.home.avatar.PartGroupMapper;
import com.telsarex.onyourown.data.parent.mapper.home.avatar.PartMapper;
import com.telsarex.onyourown.data.parent.mapper.home.avatar.PartPositionBeanMapper;
import com.telsarex.onyourown.data.parent.mapper.home.avatar.StudentAvatarDataMapper;
import com.telsarex.onyourown.data.parent.mapper.login.ParentMapper;
import com.telsarex.onyourown.data.parent.mapper.recentactivity.RecentActivitiesMapper;
import com.telsarex.onyourown.data.parent.mapper.recentactivity.RecentActivityItemMapper;
import com.telsarex.onyourown.data.parent.mapper.reports.ActivityMapper;
import com.telsarex.onyourown.data.parent.mapper.reports.EpisodeIconBeanMapper;
import com.telsarex.onyourown.data.parent.mapper.reports.ReportsMapper;
import com.telsarex.onyourown.data.parent.mapper.reports.StudentReportMapper;
import com.telsarex.onyourown.data.parent.mapper.sendmessage.SendMessageMapper;
import com.telsarex.onyourown.data.parent.repository.MockParentRepositoryImpl;
import com.telsarex.onyourown.data.parent.repository.ParentRepositoryImpl;
import com.telsarex.onyourown.data.student.api.ActivityCompletionApiService;
import com.telsarex.onyourown.data.student.api.BookListApiService;
import com.telsarex.onyourown.data.student.api.GalleryApiService;
import com.telsarex.onyourown.data.student.api.LoginApiService;
import com.telsarex.onyourown.data.student.api.StudentApiService;
import com.telsarex.onyourown.data.student.di.ApiModule_ProvidesActivityCompletionApiServiceFactory;
import com.telsarex.onyourown.data.student.di.ApiModule_ProvidesBookListApiServiceFactory;
import com.telsarex.onyourown.data.student.di.ApiModule_ProvidesGalleryApiServiceFactory;
import com.telsarex.onyourown.data.student.di.ApiModule_ProvidesLoginApiServiceFactory;
import com.telsarex.onyourown.data.student.di.ApiModule_ProvidesStudentApiServiceFactory;
import com.telsarex.onyourown.data.student.di.RepositoryModule_ProvidesActivityCompletionRepositoryFactory;
import com.telsarex.onyourown.data.student.di.RepositoryModule_ProvidesBookListRepositoryFactory;
import com.telsarex.onyourown.data.student.di.RepositoryModule_ProvidesGalleryRepositoryFactory;
import com.telsarex.onyourown.data.student.di.RepositoryModule_ProvidesLoginRepositoryFactory;
import com.telsarex.onyourown.data.student.di.RepositoryModule_ProvidesRepositoryFactory;
import com.telsarex.onyourown.data.student.mapper.activitycompletion.ActivityRewardMapper;
import com.telsarex.onyourown.data.student.mapper.badges.BadgeEarnedMapper;
import com.telsarex.onyourown.data.student.mapper.booklist.BookListItemMapper;
import com.telsarex.onyourown.data.student.mapper.booklist.BookListLanguageMapper;
import com.telsarex.onyourown.data.student.mapper.booklist.BookListLevelMapper;
import com.telsarex.onyourown.data.student.mapper.booklist.BookListMapper;
import com.telsarex.onyourown.data.student.mapper.booklist.DeliveryObjectMapper;
import com.telsarex.onyourown.data.student.mapper.booklist.RecordingUploadRulesMapper;
import com.telsarex.onyourown.data.student.mapper.booklist.VocabWordListWordMapper;
import com.telsarex.onyourown.data.student.mapper.booklist.bookimageoptions.BookImageOptionsMapper;
import com.telsarex.onyourown.data.student.mapper.booklist.bookimageoptions.coverthumbnail.BookImageOptionMapper;
import com.telsarex.onyourown.data.student.mapper.explorezone.AlertMessageMapper;
import com.telsarex.onyourown.data.student.mapper.explorezone.ExploreZoneMapper;
import com.telsarex.onyourown.data.student.mapper.explorezone.LevelMapper;
import com.telsarex.onyourown.data.student.mapper.explorezone.MissionMapper;
import com.telsarex.onyourown.data.student.mapper.explorezone.NodeActivityMapper;
import com.telsarex.onyourown.data.student.mapper.explorezone.NodeActivityStarCountStatusMapper;
import com.telsarex.onyourown.data.student.mapper.explorezone.NodeMapper;
import com.telsarex.onyourown.data.student.mapper.explorezone.ProgressMessageMapper;
import com.telsarex.onyourown.data.student.mapper.favorite.ResourceFavoritedMapper;
import com.telsarex.onyourown.data.student.mapper.gallery.GalleryViewItemMapper;
import com.telsarex.onyourown.data.student.mapper.gallery.GalleryViewMapper;
import com.telsarex.onyourown.data.student.mapper.gallery.stats.GalleryAllStatsMapper;
import com.telsarex.onyourown.data.student.mapper.gallery.stats.GalleryStatsItemMapper;
import com.telsarex.onyourown.data.student.mapper.gallery.stats.GalleryStatsSliderMapper;
import com.telsarex.onyourown.data.student.mapper.login.classroom.ClassChartMapper;
import com.telsarex.onyourown.data.student.mapper.login.classroom.ClassroomMapper;
import com.telsarex.onyourown.data.student.mapper.login.classroom.StudentMapper;
import com.telsarex.onyourown.data.student.mapper.login.classroom.TeacherInfoMapper;
import com.telsarex.onyourown.data.student.mapper.login.student.BackgroundMapper;
import com.telsarex.onyourown.data.student.mapper.login.student.CurrentLevelMapper;
import com.telsarex.onyourown.data.student.mapper.login.student.LevelColorsMapper;
import com.telsarex.onyourown.data.student.mapper.login.student.ReadingLevelUpMapper;
import com.telsarex.onyourown.data.student.mapper.login.student.StudentActivityOptionMapper;
import com.telsarex.onyourown.data.student.mapper.login.student.StudentLoginMapper;
import com.telsarex.onyourown.data.student.mapper.recording.UploadRecordingMapper;
import com.telsarex.onyourown.data.student.mapper.vocabcard.VocabWordMapper;
import com.telsarex.onyourown.data.student.mapper.wordjournal.AddWordJournalWordMapper;
import com.telsarex.onyourown.data.student.mapper.wordjournal.DeleteWordJournalWordMapper;
import com.telsarex.onyourown.data.student.mapper.wordjournal.WordJournalListMapper;
import com.telsarex.onyourown.data.student.mapper.wordjournal.WordJournalWordMapper;
import com.telsarex.onyourown.data.student.repository.ActivityCompletionRepositoryImpl;
import com.telsarex.onyourown.data.student.repository.BookListRepositoryImpl;
import com.telsarex.onyourown.data.student.repository.BookListRepositoryMockImpl;
import com.telsarex.onyourown.data.student.repository.GalleryRepositoryImpl;
import com.telsarex.onyourown.data.student.repository.LoginRepositoryImpl;
import com.telsarex.onyourown.data.student.repository.LoginRepositoryMockImpl;
import com.telsarex.onyourown.data.student.repository.StudentRepositoryImpl;
import com.telsarex.onyourown.data.student.repository.StudentRepositoryMockImpl;
import com.telsarex.onyourown.domain.common.di.CoroutineModule_ProvidesIoDispatcherFactory;
import com.telsarex.onyourown.domain.parent.repository.ParentRepository;
import com.telsarex.onyourown.domain.parent.usecase.home.GetHomeDataUseCase;
import com.telsarex.onyourown.domain.parent.usecase.home.avatar.GetAvatarDataForRenderingUseCase;
import com.telsarex.onyourown.domain.parent.usecase.login.LoginParentUseCase;
import com.telsarex.onyourown.domain.parent.usecase.recentactivity.GetRecentActivityUseCase;
import com.telsarex.onyourown.domain.parent.usecase.reports.GetReportsUseCase;
import com.telsarex.onyourown.domain.parent.usecase.sendmessage.SendMessageUseCase;
import com.telsarex.onyourown.domain.parent.usecase.settings.GetForgotPasswordUrlUseCase;
import com.telsarex.onyourown.domain.student.repository.ActivityCompletionRepository;
import com.telsarex.onyourown.domain.student.repository.BookListRepository;
import com.telsarex.onyourown.domain.student.repository.GalleryRepository;
import com.telsarex.onyourown.domain.student.repository.LoginRepository;
import com.telsarex.onyourown.domain.student.repository.StudentRepository;
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionAlphaMatchUseCase;
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionAssessmentQuizUseCase;
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionInteractiveLessonUseCase;
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionListenUseCase;
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionQuizUseCase;
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionReadUseCase;
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionVocabGameUseCase;
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionWaltUseCase;
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionWatchUseCase;
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionWorksheetUseCase;
import com.telsarex.onyourown.domain.student.usecase.booklist.GetCustomAssignmentRequestUseCase;
import com.telsarex.onyourown.domain.student.usecase.booklist.GetEspanolAssignmentsRequestUseCase;
import com.telsarex.onyourown.domain.student.usecase.booklist.GetEspanolEnhancedAssignmentRequestUseCase;
import com.telsarex.onyourown.domain.student.usecase.booklist.GetEspanolLevelUpRequestUseCase;
import com.telsarex.onyourown.domain.student.usecase.booklist.GetFoundationsQuestsRequestUseCase;
import com.telsarex.onyourown.domain.student.usecase.booklist.GetGalleryBookListRequestUseCase;
import com.telsarex.onyourown.domain.student.usecase.booklist.GetReadingAssignmentsRequestUseCase;
import com.telsarex.onyourown.domain.student.usecase.booklist.GetReadingEnhancedAssignmentRequestUseCase;
import com.telsarex.onyourown.domain.student.usecase.booklist.GetReadingLevelUpRequestUseCase;
import com.telsarex.onyourown.domain.student.usecase.booklist.GetSamplesUseCase;
import com.telsarex.onyourown.domain.student.usecase.booklist.GetScienceAssignmentsRequestUseCase;
import com.telsarex.onyourown.domain.student.usecase.booklist.GetScienceEnhancedAssignmentRequestUseCase;
import com.telsarex.onyourown.domain.student.usecase.booklist.GetScienceLibraryCollectionRequestUseCase;
import com.telsarex.onyourown.domain.student.usecase.booklist.GetScienceNewsRequestUseCase;
import com.telsarex.onyourown.domain.student.usecase.booklist.GetVocabAssignmentsRequestUseCase;
import com.telsarex.onyourown.domain.student.usecase.booklist.GetWritingGrammarQuestsRequestUseCase;
import com.telsarex.onyourown.domain.student.usecase.booklist.GetWritingLibraryRequestUseCase;
import com.telsarex.onyourown.domain.student.usecase.booklist.GetWritingQuestsRequestUseCase;
import com.telsarex.onyourown.domain.student.usecase.booklist.ReloadBookListUseCase;
import com.telsarex.onyourown.domain.student.usecase.explorezone.CompleteSelfPacedRewardUseCase;
import com.telsarex.onyourown.domain.student.usecase.explorezone.GetExploreZoneUseCase;
import com.telsarex.onyourown.domain.student.usecase.explorezone.ProgressToNextMissionUseCase;
import com.telsarex.onyourown.domain.student.usecase.favorite.FavoriteResourceUseCase;
import com.telsarex.onyourown.domain.student.usecase.favorite.UnfavoriteResourceUseCase;
import com.telsarex.onyourown.domain.student.usecase.gallery.GetGalleryViewUseCase;
import com.telsarex.onyourown.domain.student.usecase.gallery.stats.GetGalleryAllStatsUseCase;
import com.telsarex.onyourown.domain.student.usecase.login.classroom.GetTeacherClassChartUseCase;
import com.telsarex.onyourown.domain.student.usecase.login.student.CheckStudentLoginUseCase;
import com.telsarex.onyourown.domain.student.usecase.login.student.CheckStudentPasswordUseCase;
import com.telsarex.onyourown.domain.student.usecase.recording.UploadAssessmentRecordingUseCase;
import com.telsarex.onyourown.domain.student.usecase.recording.UploadPracticeRecordingUseCase;
import com.telsarex.onyourown.domain.student.usecase.rewardpage.CreateActivityRewardForOfflineQuizUseCase;
import com.telsarex.onyourown.domain.student.usecase.rewardpage.CreateActivityRewardForOfflineReadListenUseCase;
import com.telsarex.onyourown.domain.student.usecase.rewardpage.CreateActivityRewardForSamplesQuizUseCase;
import com.telsarex.onyourown.domain.student.usecase.rewardpage.CreateActivityRewardForSamplesReadListenUseCase;
import com.telsarex.onyourown.domain.student.usecase.rewardpage.CreateActivityRewardFromUploadRecordingUseCase;
import com.telsarex.onyourown.domain.student.usecase.vocabcard.GetVocabWordUseCase;
import com.telsarex.onyourown.domain.student.usecase.wordjournal.AddWordJournalWordUseCase;
import com.telsarex.onyourown.domain.student.usecase.wordjournal.DeleteWordJournalWordUseCase;
import com.telsarex.onyourown.domain.student.usecase.wordjournal.GetWordJournalListUseCase;
import com.telsarex.onyourown.domain.student.usecase.wordjournal.UpdateWordJournalWordUseCase;
import com.telsarex.onyourown.student.activitydone.di.RewardPageModule_ProvidesRewardPageCallbacksFactory;
import com.telsarex.onyourown.student.avatar2.Avatar2Fragment;
import com.telsarex.onyourown.student.avatar2.BuyFragment;
import com.telsarex.onyourown.student.bookcollectionlist.BookCollectionFragment;
import com.telsarex.onyourown.student.bookcollectionlist.BookCollectionViewModel;
import com.telsarex.onyourown.student.booklist.BookActivitySelectionFragment;
import com.telsarex.onyourown.student.booklist.BookActivitySelectionViewModel;
import com.telsarex.onyourown.student.booklist.BookListFragment;
import com.telsarex.onyourown.student.booklist.BookListViewModel;
import com.telsarex.onyourown.student.donation.DonationFragment;
import com.telsarex.onyourown.student.donation.DonationFragment_MembersInjector;
import com.telsarex.onyourown.student.foundations.di.FoundationsModule_ProvidesExploreZoneCallbacksFactory;
import com.telsarex.onyourown.student.foundations.di.FoundationsModule_ProvidesFoundationsCallbacksFactory;
import com.telsarex.onyourown.student.gallery.GalleryBaseFragment;
import com.telsarex.onyourown.student.gallery.GalleryBaseViewModel;
import com.telsarex.onyourown.student.gallery.GalleryFragment;
import com.telsarex.onyourown.student.gallery.GalleryViewModel;
import com.telsarex.onyourown.student.login.classchart.LoginClassChartFragment;
import com.telsarex.onyourown.student.login.classchart.viewmodel.LoginClassChartViewModel;
import com.telsarex.onyourown.student.login.classroomselection.LoginClassroomSelectionFragment;
import com.telsarex.onyourown.student.login.classroomselection.viewmodel.LoginClassroomSelectionViewModel;
import com.telsarex.onyourown.student.login.di.LoginModule_ProvidesClassroomSelectionLoginCallbacksFactory;
import com.telsarex.onyourown.student.login.di.LoginModule_ProvidesInstanceChangerCallbacksFactory;
import com.telsarex.onyourown.student.login.di.LoginModule_ProvidesStudentLoginCallbacksFactory;
import com.telsarex.onyourown.student.login.di.LoginModule_ProvidesTeacherUsernameLoginCallbacksFactory;
import com.telsarex.onyourown.student.login.main.LoginMainFragment;
import com.telsarex.onyourown.student.login.main.viewmodel.LoginMainViewModel;
import com.telsarex.onyourown.student.login.samples.LoginSamplesFragment;
import com.telsarex.onyourown.student.login.samples.LoginSamplesViewModel;
import com.telsarex.onyourown.student.missioncontrol._product.MissionControlProductFragment;
import com.telsarex.onyourown.student.missioncontrol._product.MissionControlProductViewModel;
import com.telsarex.onyourown.student.missioncontrol.espanol.MissionControlEspanolFragment;
import com.telsarex.onyourown.student.missioncontrol.espanol.MissionControlEspanolViewModel;
import com.telsarex.onyourown.student.missioncontrol.razkids.MissionControlRazKidsFragment;
import com.telsarex.onyourown.student.missioncontrol.razkids.MissionControlRazKidsViewModel;
import com.telsarex.onyourown.student.missioncontrol.science.MissionControlScienceFragment;
import com.telsarex.onyourown.student.missioncontrol.science.MissionControlScienceViewModel;
import com.telsarex.onyourown.student.missioncontrol.writing.MissionControlWritingFragment;
import com.telsarex.onyourown.student.missioncontrol.writing.MissionControlWritingViewModel;
import com.telsarex.onyourown.student.readinglevelplacement.ReadingLevelPlacementWrapperFragment;
import com.telsarex.onyourown.student.readinglevelplacement.ReadingLevelPlacementWrapperViewModel;
import com.telsarex.onyourown.student.science.StudentInteractiveScienceFragment;
import com.telsarex.onyourown.student.science.StudentInteractiveScienceViewModel;
import com.telsarex.onyourown.student.vocab.VocabGameWrapperFragment;
import com.telsarex.onyourown.student.vocab.VocabGameWrapperViewModel;
import com.telsarex.onyourown.student.writing.WritingSpaceFragment;
import com.telsarex.onyourown.student.writing.WritingSpaceViewModel;
import com.telsarex.onyourown.ui.common.audio.AudioPlayer;
import com.telsarex.onyourown.ui.common.audio.AudioRecorder;
import com.telsarex.onyourown.ui.common.di.RecorderModule_ProvidesAudioPlayerFactory;
import com.telsarex.onyourown.ui.common.di.RecorderModule_ProvidesAudioRecorderFactory;
import com.telsarex.onyourown.ui.common.drawer.NavigationDrawerFragment;
import com.telsarex.onyourown.ui.parent.changestudent.ChangeStudentViewModel;
import com.telsarex.onyourown.ui.parent.home.HomeViewModel;
import com.telsarex.onyourown.ui.parent.login.LoginViewModel;
import com.telsarex.onyourown.ui.parent.login.ParentLoginDialogFragment;
import com.telsarex.onyourown.ui.parent.recentactivity.RecentActivityViewModel;
import com.telsarex.onyourown.ui.parent.reports.ReportsViewModel;
import com.telsarex.onyourown.ui.parent.root.ParentRootFragment;
import com.telsarex.onyourown.ui.parent.root.ParentRootFragment_MembersInjector;
import com.telsarex.onyourown.ui.parent.sendmessage.SendMessageViewModel;
import com.telsarex.onyourown.ui.parent.shared.ParentStateHolder;
import com.telsarex.onyourown.ui.student.alertmessage.AlertMessageDialogFragment;
import com.telsarex.onyourown.ui.student.alertmessage.AlertMessageViewModel;
import com.telsarex.onyourown.ui.student.audio.RecorderFragment;
import com.telsarex.onyourown.ui.student.audio.assessmentrecorder.AssessmentRecorderFragment;
import com.telsarex.onyourown.ui.student.audio.assessmentrecorder.AssessmentRecorderViewModel;
import com.telsarex.onyourown.ui.student.audio.bookrecorder.BookRecorderFragment;
import com.telsarex.onyourown.ui.student.audio.bookrecorder.BookRecorderViewModel;
import com.telsarex.onyourown.ui.student.foundations.explorezone.ExploreZoneFragment;
import com.telsarex.onyourown.ui.student.foundations.explorezone.ExploreZoneViewModel;
import com.telsarex.onyourown.ui.student.foundations.planet.MissionControlFoundationsFragment;
import com.telsarex.onyourown.ui.student.foundations.planet.MissionControlFoundationsViewModel;
import com.telsarex.onyourown.ui.student.instancechanger.InstanceChangerDialogFragment;
import com.telsarex.onyourown.ui.student.instancechanger.InstanceChangerViewModel;
import com.telsarex.onyourown.ui.student.login.classchart.ClassChartLoginFragment;
import com.telsarex.onyourown.ui.student.login.classchart.ClassChartLoginViewModel;
import com.telsarex.onyourown.ui.student.login.classchart.iconpassword.StudentPasswordIconFragment;
import com.telsarex.onyourown.ui.student.login.classchart.iconpassword.StudentPasswordIconViewModel;
import com.telsarex.onyourown.ui.student.login.classchart.textpassword.StudentPasswordTextFragment;
import com.telsarex.onyourown.ui.student.login.classchart.textpassword.StudentPasswordTextViewModel;
import com.telsarex.onyourown.ui.student.login.classroomselection.ClassroomSelectionLoginFragment;
import com.telsarex.onyourown.ui.student.login.classroomselection.ClassroomSelectionLoginViewModel;
import com.telsarex.onyourown.ui.student.login.popupmessage.LoginPopupMessageDialogFragment;
import com.telsarex.onyourown.ui.student.login.popupmessage.LoginPopupMessageViewModel;
import com.telsarex.onyourown.ui.student.login.teacherusername.TeacherUsernameLoginFragment;
import com.telsarex.onyourown.ui.student.login.teacherusername.TeacherUsernameLoginViewModel;
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageFragment;
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageViewModel;
import com.telsarex.onyourown.ui.student.rive.RiveWipFragment;
import com.telsarex.onyourown.ui.student.teacherexperience.TeacherExperienceDialogFragment;
import com.telsarex.onyourown.ui.student.teacherexperience.TeacherExperienceViewModel;
import com.telsarex.onyourown.ui.student.vocabcard.VocabCardDialogFragment;
import com.telsarex.onyourown.ui.student.vocabcard.VocabCardViewModel;
import com.telsarex.onyourown.ui.student.wordjournal.WordJournalDialogFragment;
import com.telsarex.onyourown.ui.student.wordjournal.WordJournalViewModel;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds no state and cannot be instantiated from outside. builder() is the only way in, and every
 * other class here is reached through the root component it returns.
 */
public final class DaggerKazApplication_HiltComponents_SingletonC {
  private DaggerKazApplication_HiltComponents_SingletonC() {}

  /**
   * Returns a new builder on each call. Two builds give two independent roots, each with its own
   * caches: its own audio player, HTTP client, Retrofit instance and parent state holder.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the single module the root needs. That module supplies the application context used
   * by the audio player, audio recorder, HTTP client and shared-preference providers in the root's
   * SwitchingProvider.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Rejects null at once through checkNotNull, so a missing module fails here rather than on the
     * first provider that reads it. Returns this so calls can be chained.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Throws if applicationContextModule(...) was never called. SingletonCImpl stores the module,
     * and cases 0, 5, 14 and 22 of its SwitchingProvider read the context from it on first use.
     */
    public KazApplication_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Every build() call yields a new root. Calling it twice on one builder gives two roots that
      // share only the module object.
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Builds the retained component for one activity. The root is fixed at construction by
   * SingletonCImpl.retainedComponentBuilder(); only the holder is supplied afterwards.
   */
  public static final class ActivityRetainedCBuilder implements KazApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // Null is refused here. build() separately refuses a holder that was never set, so both a
      // null argument and a skipped call end in an exception.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public KazApplication_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      // The holder and root go straight to the new component. That component builds activity
      // components and, through them, view-model components.
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Produces an activity component under a given retained component.
   * ActivityRetainedCImpl.activityComponentBuilder() fixes both parents when it creates this
   * builder; only the activity itself is set afterwards.
   */
  public static final class ActivityCBuilder implements KazApplication_HiltComponents.ActivityC.Builder {
    private Activity activity;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public KazApplication_HiltComponents.ActivityC build() {
      // build() must follow activity(...). Otherwise the requirement check throws and no component
      // is created.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // The activity is passed on, but ActivityCImpl keeps only its two ancestor components, not
      // the activity.
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Creates the fragment-level component. All three ancestors come from
   * ActivityCImpl.fragmentComponentBuilder(), so each fragment component is tied to the activity
   * component that created its builder.
   */
  public static final class FragmentCBuilder implements KazApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // A null fragment is rejected here. A missing call is rejected later, in build().
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public KazApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // After the presence check the fragment is handed to FragmentCImpl, which stores only the
      // ancestor components.
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builds a component for a view that sits inside a fragment. Its four parents come from
   * FragmentCImpl.viewWithFragmentComponentBuilder(), so such a view can reach fragment, activity,
   * retained and root bindings.
   */
  public static final class ViewWithFragmentCBuilder implements KazApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public KazApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      // The view must have been set, or the requirement check throws before any component exists.
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Like the fragment-bound view builder, but the chain stops at the activity. A view built here
   * has no fragment ancestor, and that is the only difference between ViewCImpl and
   * ViewWithFragmentCImpl.
   */
  public static final class ViewCBuilder implements KazApplication_HiltComponents.ViewC.Builder {
    private View view;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public KazApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      // Three ancestors are passed, matching ViewCImpl's constructor; there is no fragment
      // argument.
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Builds one view-model component per view model. Both the SavedStateHandle and the
   * ViewModelLifecycle must be supplied. The handle stored here is the one given to every view
   * model of that component that takes a handle, so each view model sees only its own component's
   * handle.
   */
  public static final class ViewModelCBuilder implements KazApplication_HiltComponents.ViewModelC.Builder {
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public KazApplication_HiltComponents.ViewModelC build() {
      // The two checks run in this order. When both values are missing, the exception names
      // SavedStateHandle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // The parent is ActivityRetainedCImpl, not ActivityCImpl. View models can therefore reach
      // root and retained bindings but nothing bound to one activity instance.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builds a service component that hangs directly off the root. Services have no retained,
   * activity or fragment ancestors in this graph.
   */
  public static final class ServiceCBuilder implements KazApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public KazApplication_HiltComponents.ServiceC build() {
      // Throws when service(...) was not called; a null argument was already refused by the
      // setter.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Component for a view attached to a fragment. It only stores its four ancestors and declares no
   * bindings or injection methods of its own.
   */
  public static final class ViewWithFragmentCImpl extends KazApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Reference to this component, in the same form as the self fields of the other components.
     * There, such a field is what gets passed to child builders and providers.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    /**
     * The view is required by the builder but is not stored; nothing in this component reads it.
     */
    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  /**
   * Fragment-level component. It serves the view-model factory and child view builders from its
   * ancestors and performs member injection for fragments. Only DonationFragment and
   * ParentRootFragment receive fields here, and both get cached objects from the root.
   */
  public static final class FragmentCImpl extends KazApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the activity component. A fragment and its host activity therefore resolve view
     * models through the same key map and the same retained parent, though each call still returns
     * a new factory object.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Passes fragmentCImpl, so a view built from the returned builder is bound to this fragment
      // component and not to a sibling.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * The public entry forwards to the private helper that sets the field. The helper's return
     * value, the same fragment, is discarded here.
     */
    @Override
    public void injectDonationFragment(DonationFragment donationFragment) {
      injectDonationFragment2(donationFragment);
    }

    /**
     * Same forwarding pattern as the donation fragment, with the parent state holder as the
     * injected value.
     */
    @Override
    public void injectParentRootFragment(ParentRootFragment parentRootFragment) {
      injectParentRootFragment2(parentRootFragment);
    }

    /**
     * An injection method with an empty body leaves the fragment untouched: calling it sets no
     * field. The same holds for every injection method below that has no statements.
     */
    @Override
    public void injectQuizFragment(QuizFragment quizFragment) {
    }

    @Override
    public void injectWorksheetItemWrapperFragment(
        WorksheetItemWrapperFragment worksheetItemWrapperFragment) {
    }

    @Override
    public void injectAssessmentRecorderFragment(
        AssessmentRecorderFragment assessmentRecorderFragment) {
    }

    @Override
    public void injectSayTheWordFragment(SayTheWordFragment sayTheWordFragment) {
    }

    @Override
    public void injectRetellFragment(RetellFragment retellFragment) {
    }

    @Override
    public void injectAlphaMatchFragment(AlphaMatchFragment alphaMatchFragment) {
    }

    @Override
    public void injectParentLoginDialogFragment(
        ParentLoginDialogFragment parentLoginDialogFragment) {
    }

    @Override
    public void injectMissionControlFoundationsFragment(
        MissionControlFoundationsFragment missionControlFoundationsFragment) {
    }

    @Override
    public void injectInstanceChangerDialogFragment(
        InstanceChangerDialogFragment instanceChangerDialogFragment) {
    }

    @Override
    public void injectMissionControlScienceFragment(
        MissionControlScienceFragment missionControlScienceFragment) {
    }

    @Override
    public void injectBookListFragment(BookListFragment bookListFragment) {
    }

    @Override
    public void injectBookActivitySelectionFragment(
        BookActivitySelectionFragment bookActivitySelectionFragment) {
    }

    @Override
    public void injectNavigationDrawerFragment(
        NavigationDrawerFragment navigationDrawerFragment) {
    }

    @Override
    public void injectAlertMessageDialogFragment(
        AlertMessageDialogFragment alertMessageDialogFragment) {
    }

    @Override
    public void injectGalleryBaseFragment(GalleryBaseFragment galleryBaseFragment) {
    }

    @Override
    public void injectGalleryFragment(GalleryFragment galleryFragment) {
    }

    @Override
    public void injectRiveWipFragment(RiveWipFragment riveWipFragment) {
    }

    @Override
    public void injectStudentInteractiveScienceFragment(
        StudentInteractiveScienceFragment studentInteractiveScienceFragment) {
    }

    @Override
    public void injectVocabGameWrapperFragment(VocabGameWrapperFragment vocabGameWrapperFragment) {
    }

    @Override
    public void injectClassChartLoginFragment(ClassChartLoginFragment classChartLoginFragment) {
    }

    @Override
    public void injectStudentPasswordIconFragment(
        StudentPasswordIconFragment studentPasswordIconFragment) {
    }

    @Override
    public void injectStudentPasswordTextFragment(
        StudentPasswordTextFragment studentPasswordTextFragment) {
    }

    @Override
    public void injectWordJournalDialogFragment(
        WordJournalDialogFragment wordJournalDialogFragment) {
    }

    @Override
    public void injectBookFragment(BookFragment bookFragment) {
    }

    @Override
    public void injectMissionControlProductFragment(
        MissionControlProductFragment missionControlProductFragment) {
    }

    @Override
    public void injectMissionControlEspanolFragment(
        MissionControlEspanolFragment missionControlEspanolFragment) {
    }

    @Override
    public void injectMissionControlRazKidsFragment(
        MissionControlRazKidsFragment missionControlRazKidsFragment) {
    }

    @Override
    public void injectMissionControlWritingFragment(
        MissionControlWritingFragment missionControlWritingFragment) {
    }

    @Override
    public void injectWritingSpaceFragment(WritingSpaceFragment writingSpaceFragment) {
    }

    @Override
    public void injectLoginClassroomSelectionFragment(
        LoginClassroomSelectionFragment loginClassroomSelectionFragment) {
    }

    @Override
    public void injectLoginClassChartFragment(LoginClassChartFragment loginClassChartFragment) {
    }

    @Override
    public void injectBookCollectionFragment(BookCollectionFragment bookCollectionFragment) {
    }

    @Override
    public void injectReadingLevelPlacementWrapperFragment(
        ReadingLevelPlacementWrapperFragment readingLevelPlacementWrapperFragment) {
    }

    @Override
    public void injectLoginMainFragment(LoginMainFragment loginMainFragment) {
    }

    @Override
    public void injectLoginSamplesFragment(LoginSamplesFragment loginSamplesFragment) {
    }

    @Override
    public void injectTeacherUsernameLoginFragment(
        TeacherUsernameLoginFragment teacherUsernameLoginFragment) {
    }

    @Override
    public void injectClassroomSelectionLoginFragment(
        ClassroomSelectionLoginFragment classroomSelectionLoginFragment) {
    }

    @Override
    public void injectAvatar2Fragment(Avatar2Fragment avatar2Fragment) {
    }

    @Override
    public void injectVocabCardDialogFragment(VocabCardDialogFragment vocabCardDialogFragment) {
    }

    @Override
    public void injectBuyFragment(BuyFragment buyFragment) {
    }

    @Override
    public void injectLoginPopupMessageDialogFragment(
        LoginPopupMessageDialogFragment loginPopupMessageDialogFragment) {
    }

    @Override
    public void injectTeacherExperienceDialogFragment(
        TeacherExperienceDialogFragment teacherExperienceDialogFragment) {
    }

    @Override
    public void injectStudentVideoFragment(StudentVideoFragment studentVideoFragment) {
    }

    @Override
    public void injectBookRecorderFragment(BookRecorderFragment bookRecorderFragment) {
    }

    @Override
    public void injectRecorderFragment(RecorderFragment recorderFragment) {
    }

    /**
     * The parameter type is written with its full package name because that class is not among the
     * imports at the top.
     */
    @Override
    public void injectFazAssignmentFragment(
        com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment.FazAssignmentFragment fazAssignmentFragment) {
    }

    @Override
    public void injectRewardPageFragment(RewardPageFragment rewardPageFragment) {
    }

    @Override
    public void injectExploreZoneFragment(ExploreZoneFragment exploreZoneFragment) {
    }

    /**
     * Sets the fragment's audio player to the root's cached instance. The fragment and every view
     * model that takes an AudioPlayer (cases 0, 6, 9, 10, 11, 20, 34, 38, 39, 42 and 43) share one
     * player object.
     */
    private DonationFragment injectDonationFragment2(DonationFragment instance) {
      // The provider field is untyped, so the result is cast. The index given to this provider in
      // SingletonCImpl.initialize() must select the audio player case, or this cast fails at run
      // time with a ClassCastException.
      DonationFragment_MembersInjector.injectAudioPlayer(instance, (AudioPlayer) singletonCImpl.providesAudioPlayerProvider.get());
      return instance;
    }

    /**
     * Returns the same instance it received, so it could be chained. The public entry above
     * ignores the result.
     */
    private ParentRootFragment injectParentRootFragment2(ParentRootFragment instance) {
      // Gives the fragment the same ParentStateHolder that the change-student, home, login,
      // recent-activity, reports and send-message view models receive. That one object is how
      // those parent screens share state.
      ParentRootFragment_MembersInjector.injectParentStateHolder(instance, (ParentStateHolder) singletonCImpl.parentStateHolderProvider.get());
      return instance;
    }
  }

  /**
   * Component for a view attached directly to an activity. Like the fragment-bound variant, it
   * keeps only its ancestors and injects nothing.
   */
  public static final class ViewCImpl extends KazApplication_HiltComponents.ViewC {
    private final ViewCImpl viewCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Activity-level component. It hands out the view-model factory and the set of known view-model
   * classes. It also creates fragment and view builders that carry this activity component as
   * their parent.
   */
  public static final class ActivityCImpl extends KazApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Creates a new factory object on each call, pairing the current key map with a new
      // view-model builder. The builder's parent is the retained component rather than this one,
      // the same choice made in getViewModelComponentBuilder() below.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Lists the 48 view-model classes this graph can build, keyed by class-name strings from
      // this component's own LazyClassKeyProvider. Every value is true, so only the keys tell
      // entries apart. The size hint of 48 equals the number of entries and of cases in the
      // view-model SwitchingProvider. Adding a view model means a key here, an entry in
      // getHiltViewModelMap(), a provider field, an initialize() line and a switch case, all for
      // the same class.
      return LazyClassKeyMap.<Boolean>of(MapBuilder.<String, Boolean>newMapBuilder(48).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_alertmessage_AlertMessageViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown__legacy_assessments_AlphaMatchViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_audio_assessmentrecorder_AssessmentRecorderViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_student_booklist_BookActivitySelectionViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_student_bookcollectionlist_BookCollectionViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_student_booklist_BookListViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_audio_bookrecorder_BookRecorderViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown__legacy_book_BookViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_parent_changestudent_ChangeStudentViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_login_classchart_ClassChartLoginViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_login_classroomselection_ClassroomSelectionLoginViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_foundations_explorezone_ExploreZoneViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_student_gallery_GalleryBaseViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_student_gallery_GalleryViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_parent_home_HomeViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_instancechanger_InstanceChangerViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_core_activity_KazActivityViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_student_login_classchart_viewmodel_LoginClassChartViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_student_login_classroomselection_viewmodel_LoginClassroomSelectionViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_student_login_main_viewmodel_LoginMainViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_login_popupmessage_LoginPopupMessageViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_student_login_samples_LoginSamplesViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_parent_login_LoginViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_student_missioncontrol_espanol_MissionControlEspanolViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_foundations_planet_MissionControlFoundationsViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_student_missioncontrol__product_MissionControlProductViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_student_missioncontrol_razkids_MissionControlRazKidsViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_student_missioncontrol_science_MissionControlScienceViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_student_missioncontrol_writing_MissionControlWritingViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown__legacy_quiz_QuizViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_student_readinglevelplacement_ReadingLevelPlacementWrapperViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_parent_recentactivity_RecentActivityViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_parent_reports_ReportsViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown__legacy_assessments_RetellViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_rewardpage_RewardPageViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown__legacy_assessments_SayTheWordViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_parent_sendmessage_SendMessageViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_student_science_StudentInteractiveScienceViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_login_classchart_iconpassword_StudentPasswordIconViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_login_classchart_textpassword_StudentPasswordTextViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown__legacy_video_StudentVideoViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_teacherexperience_TeacherExperienceViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_login_teacherusername_TeacherUsernameLoginViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_vocabcard_VocabCardViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_student_vocab_VocabGameWrapperViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_wordjournal_WordJournalViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown__legacy_worksheet_WorksheetItemWrapperViewModel, true).put(LazyClassKeyProvider.com_telsarex_onyourown_student_writing_WritingSpaceViewModel, true).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Returns a new builder on every call, with the same parents as the one built inside the
      // factory above.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes activityCImpl, the self reference, so each fragment component built from it has
      // this activity component as its parent.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Views built through this builder have no fragment ancestor; fragment-bound views go
      // through FragmentCImpl instead.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * No body: the activity receives no fields from this component.
     */
    @Override
    public void injectKazActivity(KazActivity kazActivity) {
    }

    // View model class names used as lazy map keys, plus typed fields that keep those classes.
    public static final class LazyClassKeyProvider {
      /**
       * These strings must match the ones in ViewModelCImpl.LazyClassKeyProvider for the same
       * classes. If one copy changes and the other does not, the key set here and the provider map
       * there would name the same view model differently, and the two maps would no longer line
       * up.
       */
      static String com_telsarex_onyourown__legacy_assessments_AlphaMatchViewModel = "com.telsarex.onyourown._legacy.assessments.AlphaMatchViewModel";

      static String com_telsarex_onyourown_student_bookcollectionlist_BookCollectionViewModel = "com.telsarex.onyourown.student.bookcollectionlist.BookCollectionViewModel";

      static String com_telsarex_onyourown__legacy_book_BookViewModel = "com.telsarex.onyourown._legacy.book.BookViewModel";

      static String com_telsarex_onyourown_core_activity_KazActivityViewModel = "com.telsarex.onyourown.core.activity.KazActivityViewModel";

      static String com_telsarex_onyourown__legacy_quiz_QuizViewModel = "com.telsarex.onyourown._legacy.quiz.QuizViewModel";

      static String com_telsarex_onyourown__legacy_assessments_RetellViewModel = "com.telsarex.onyourown._legacy.assessments.RetellViewModel";

      static String com_telsarex_onyourown__legacy_assessments_SayTheWordViewModel = "com.telsarex.onyourown._legacy.assessments.SayTheWordViewModel";

      static String com_telsarex_onyourown__legacy_video_StudentVideoViewModel = "com.telsarex.onyourown._legacy.video.StudentVideoViewModel";

      static String com_telsarex_onyourown__legacy_worksheet_WorksheetItemWrapperViewModel = "com.telsarex.onyourown._legacy.worksheet.WorksheetItemWrapperViewModel";

      static String com_telsarex_onyourown_student_booklist_BookActivitySelectionViewModel = "com.telsarex.onyourown.student.booklist.BookActivitySelectionViewModel";

      static String com_telsarex_onyourown_student_booklist_BookListViewModel = "com.telsarex.onyourown.student.booklist.BookListViewModel";

      static String com_telsarex_onyourown_student_gallery_GalleryBaseViewModel = "com.telsarex.onyourown.student.gallery.GalleryBaseViewModel";

      static String com_telsarex_onyourown_student_gallery_GalleryViewModel = "com.telsarex.onyourown.student.gallery.GalleryViewModel";

      static String com_telsarex_onyourown_student_login_classchart_viewmodel_LoginClassChartViewModel = "com.telsarex.onyourown.student.login.classchart.viewmodel.LoginClassChartViewModel";

      static String com_telsarex_onyourown_student_login_classroomselection_viewmodel_LoginClassroomSelectionViewModel = "com.telsarex.onyourown.student.login.classroomselection.viewmodel.LoginClassroomSelectionViewModel";

      static String com_telsarex_onyourown_student_login_main_viewmodel_LoginMainViewModel = "com.telsarex.onyourown.student.login.main.viewmodel.LoginMainViewModel";

      static String com_telsarex_onyourown_student_login_samples_LoginSamplesViewModel = "com.telsarex.onyourown.student.login.samples.LoginSamplesViewModel";

      static String com_telsarex_onyourown_student_missioncontrol__product_MissionControlProductViewModel = "com.telsarex.onyourown.student.missioncontrol._product.MissionControlProductViewModel";

      static String com_telsarex_onyourown_student_missioncontrol_espanol_MissionControlEspanolViewModel = "com.telsarex.onyourown.student.missioncontrol.espanol.MissionControlEspanolViewModel";

      static String com_telsarex_onyourown_student_missioncontrol_razkids_MissionControlRazKidsViewModel = "com.telsarex.onyourown.student.missioncontrol.razkids.MissionControlRazKidsViewModel";

      static String com_telsarex_onyourown_student_missioncontrol_science_MissionControlScienceViewModel = "com.telsarex.onyourown.student.missioncontrol.science.MissionControlScienceViewModel";

      static String com_telsarex_onyourown_student_missioncontrol_writing_MissionControlWritingViewModel = "com.telsarex.onyourown.student.missioncontrol.writing.MissionControlWritingViewModel";

      static String com_telsarex_onyourown_student_readinglevelplacement_ReadingLevelPlacementWrapperViewModel = "com.telsarex.onyourown.student.readinglevelplacement.ReadingLevelPlacementWrapperViewModel";

      static String com_telsarex_onyourown_student_science_StudentInteractiveScienceViewModel = "com.telsarex.onyourown.student.science.StudentInteractiveScienceViewModel";

      static String com_telsarex_onyourown_student_vocab_VocabGameWrapperViewModel = "com.telsarex.onyourown.student.vocab.VocabGameWrapperViewModel";

      static String com_telsarex_onyourown_student_writing_WritingSpaceViewModel = "com.telsarex.onyourown.student.writing.WritingSpaceViewModel";

      static String com_telsarex_onyourown_ui_parent_changestudent_ChangeStudentViewModel = "com.telsarex.onyourown.ui.parent.changestudent.ChangeStudentViewModel";

      static String com_telsarex_onyourown_ui_parent_home_HomeViewModel = "com.telsarex.onyourown.ui.parent.home.HomeViewModel";

      static String com_telsarex_onyourown_ui_parent_login_LoginViewModel = "com.telsarex.onyourown.ui.parent.login.LoginViewModel";

      static String com_telsarex_onyourown_ui_parent_recentactivity_RecentActivityViewModel = "com.telsarex.onyourown.ui.parent.recentactivity.RecentActivityViewModel";

      static String com_telsarex_onyourown_ui_parent_reports_ReportsViewModel = "com.telsarex.onyourown.ui.parent.reports.ReportsViewModel";

      static String com_telsarex_onyourown_ui_parent_sendmessage_SendMessageViewModel = "com.telsarex.onyourown.ui.parent.sendmessage.SendMessageViewModel";

      static String com_telsarex_onyourown_ui_student_alertmessage_AlertMessageViewModel = "com.telsarex.onyourown.ui.student.alertmessage.AlertMessageViewModel";

      static String com_telsarex_onyourown_ui_student_audio_assessmentrecorder_AssessmentRecorderViewModel = "com.telsarex.onyourown.ui.student.audio.assessmentrecorder.AssessmentRecorderViewModel";

      static String com_telsarex_onyourown_ui_student_audio_bookrecorder_BookRecorderViewModel = "com.telsarex.onyourown.ui.student.audio.bookrecorder.BookRecorderViewModel";

      static String com_telsarex_onyourown_ui_student_foundations_explorezone_ExploreZoneViewModel = "com.telsarex.onyourown.ui.student.foundations.explorezone.ExploreZoneViewModel";

      static String com_telsarex_onyourown_ui_student_foundations_planet_MissionControlFoundationsViewModel = "com.telsarex.onyourown.ui.student.foundations.planet.MissionControlFoundationsViewModel";

      static String com_telsarex_onyourown_ui_student_instancechanger_InstanceChangerViewModel = "com.telsarex.onyourown.ui.student.instancechanger.InstanceChangerViewModel";

      static String com_telsarex_onyourown_ui_student_login_classchart_ClassChartLoginViewModel = "com.telsarex.onyourown.ui.student.login.classchart.ClassChartLoginViewModel";

      static String com_telsarex_onyourown_ui_student_login_classchart_iconpassword_StudentPasswordIconViewModel = "com.telsarex.onyourown.ui.student.login.classchart.iconpassword.StudentPasswordIconViewModel";

      static String com_telsarex_onyourown_ui_student_login_classchart_textpassword_StudentPasswordTextViewModel = "com.telsarex.onyourown.ui.student.login.classchart.textpassword.StudentPasswordTextViewModel";

      static String com_telsarex_onyourown_ui_student_login_classroomselection_ClassroomSelectionLoginViewModel = "com.telsarex.onyourown.ui.student.login.classroomselection.ClassroomSelectionLoginViewModel";

      static String com_telsarex_onyourown_ui_student_login_popupmessage_LoginPopupMessageViewModel = "com.telsarex.onyourown.ui.student.login.popupmessage.LoginPopupMessageViewModel";

      static String com_telsarex_onyourown_ui_student_login_teacherusername_TeacherUsernameLoginViewModel = "com.telsarex.onyourown.ui.student.login.teacherusername.TeacherUsernameLoginViewModel";

      static String com_telsarex_onyourown_ui_student_rewardpage_RewardPageViewModel = "com.telsarex.onyourown.ui.student.rewardpage.RewardPageViewModel";

      static String com_telsarex_onyourown_ui_student_teacherexperience_TeacherExperienceViewModel = "com.telsarex.onyourown.ui.student.teacherexperience.TeacherExperienceViewModel";

      static String com_telsarex_onyourown_ui_student_vocabcard_VocabCardViewModel = "com.telsarex.onyourown.ui.student.vocabcard.VocabCardViewModel";

      static String com_telsarex_onyourown_ui_student_wordjournal_WordJournalViewModel = "com.telsarex.onyourown.ui.student.wordjournal.WordJournalViewModel";

      /**
       * Typed counterparts of the string keys above, one per view model. Each is named like its
       * string field with a 2 appended, since two fields of the same name would not compile.
       */
      AlphaMatchViewModel com_telsarex_onyourown__legacy_assessments_AlphaMatchViewModel2;

      RetellViewModel com_telsarex_onyourown__legacy_assessments_RetellViewModel2;

      SayTheWordViewModel com_telsarex_onyourown__legacy_assessments_SayTheWordViewModel2;

      BookViewModel com_telsarex_onyourown__legacy_book_BookViewModel2;

      QuizViewModel com_telsarex_onyourown__legacy_quiz_QuizViewModel2;

      StudentVideoViewModel com_telsarex_onyourown__legacy_video_StudentVideoViewModel2;

      WorksheetItemWrapperViewModel com_telsarex_onyourown__legacy_worksheet_WorksheetItemWrapperViewModel2;

      KazActivityViewModel com_telsarex_onyourown_core_activity_KazActivityViewModel2;

      BookCollectionViewModel com_telsarex_onyourown_student_bookcollectionlist_BookCollectionViewModel2;

      BookActivitySelectionViewModel com_telsarex_onyourown_student_booklist_BookActivitySelectionViewModel2;

      BookListViewModel com_telsarex_onyourown_student_booklist_BookListViewModel2;

      GalleryBaseViewModel com_telsarex_onyourown_student_gallery_GalleryBaseViewModel2;

      GalleryViewModel com_telsarex_onyourown_student_gallery_GalleryViewModel2;

      LoginClassChartViewModel com_telsarex_onyourown_student_login_classchart_viewmodel_LoginClassChartViewModel2;

      LoginClassroomSelectionViewModel com_telsarex_onyourown_student_login_classroomselection_viewmodel_LoginClassroomSelectionViewModel2;

      LoginMainViewModel com_telsarex_onyourown_student_login_main_viewmodel_LoginMainViewModel2;

      LoginSamplesViewModel com_telsarex_onyourown_student_login_samples_LoginSamplesViewModel2;

      MissionControlProductViewModel com_telsarex_onyourown_student_missioncontrol__product_MissionControlProductViewModel2;

      MissionControlEspanolViewModel com_telsarex_onyourown_student_missioncontrol_espanol_MissionControlEspanolViewModel2;

      MissionControlRazKidsViewModel com_telsarex_onyourown_student_missioncontrol_razkids_MissionControlRazKidsViewModel2;

      MissionControlScienceViewModel com_telsarex_onyourown_student_missioncontrol_science_MissionControlScienceViewModel2;

      MissionControlWritingViewModel com_telsarex_onyourown_student_missioncontrol_writing_MissionControlWritingViewModel2;

      ReadingLevelPlacementWrapperViewModel com_telsarex_onyourown_student_readinglevelplacement_ReadingLevelPlacementWrapperViewModel2;

      StudentInteractiveScienceViewModel com_telsarex_onyourown_student_science_StudentInteractiveScienceViewModel2;

      VocabGameWrapperViewModel com_telsarex_onyourown_student_vocab_VocabGameWrapperViewModel2;

      WritingSpaceViewModel com_telsarex_onyourown_student_writing_WritingSpaceViewModel2;

      ChangeStudentViewModel com_telsarex_onyourown_ui_parent_changestudent_ChangeStudentViewModel2;

      HomeViewModel com_telsarex_onyourown_ui_parent_home_HomeViewModel2;

      LoginViewModel com_telsarex_onyourown_ui_parent_login_LoginViewModel2;

      RecentActivityViewModel com_telsarex_onyourown_ui_parent_recentactivity_RecentActivityViewModel2;

      ReportsViewModel com_telsarex_onyourown_ui_parent_reports_ReportsViewModel2;

      SendMessageViewModel com_telsarex_onyourown_ui_parent_sendmessage_SendMessageViewModel2;

      AlertMessageViewModel com_telsarex_onyourown_ui_student_alertmessage_AlertMessageViewModel2;

      AssessmentRecorderViewModel com_telsarex_onyourown_ui_student_audio_assessmentrecorder_AssessmentRecorderViewModel2;

      BookRecorderViewModel com_telsarex_onyourown_ui_student_audio_bookrecorder_BookRecorderViewModel2;

      ExploreZoneViewModel com_telsarex_onyourown_ui_student_foundations_explorezone_ExploreZoneViewModel2;

      MissionControlFoundationsViewModel com_telsarex_onyourown_ui_student_foundations_planet_MissionControlFoundationsViewModel2;

      InstanceChangerViewModel com_telsarex_onyourown_ui_student_instancechanger_InstanceChangerViewModel2;

      ClassChartLoginViewModel com_telsarex_onyourown_ui_student_login_classchart_ClassChartLoginViewModel2;

      StudentPasswordIconViewModel com_telsarex_onyourown_ui_student_login_classchart_iconpassword_StudentPasswordIconViewModel2;

      StudentPasswordTextViewModel com_telsarex_onyourown_ui_student_login_classchart_textpassword_StudentPasswordTextViewModel2;

      ClassroomSelectionLoginViewModel com_telsarex_onyourown_ui_student_login_classroomselection_ClassroomSelectionLoginViewModel2;

      LoginPopupMessageViewModel com_telsarex_onyourown_ui_student_login_popupmessage_LoginPopupMessageViewModel2;

      TeacherUsernameLoginViewModel com_telsarex_onyourown_ui_student_login_teacherusername_TeacherUsernameLoginViewModel2;

      RewardPageViewModel com_telsarex_onyourown_ui_student_rewardpage_RewardPageViewModel2;

      TeacherExperienceViewModel com_telsarex_onyourown_ui_student_teacherexperience_TeacherExperienceViewModel2;

      VocabCardViewModel com_telsarex_onyourown_ui_student_vocabcard_VocabCardViewModel2;

      WordJournalViewModel com_telsarex_onyourown_ui_student_wordjournal_WordJournalViewModel2;

      /**
       * The private constructor keeps other classes from instantiating this holder; its string
       * keys are read statically.
       */
      private LazyClassKeyProvider() {
      }
    }
  }

  /**
   * View-model component, one instance per view model. It builds the use cases those view models
   * need, each a new object per call, over repositories and services taken from the root. It also
   * exposes the map from view-model class to provider that the factory consults.
   */
  public static final class ViewModelCImpl extends KazApplication_HiltComponents.ViewModelC {
    /**
     * Stored because many switch cases pass it to their view model. It is the handle given to this
     * component's builder, so it belongs to exactly one view model's component.
     */
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Each provider field below serves one view model. They are assigned in initialize() and are
     * not cached, so every get() builds a new view model.
     */
    private Provider alertMessageViewModelProvider;

    private Provider alphaMatchViewModelProvider;

    private Provider assessmentRecorderViewModelProvider;

    private Provider bookActivitySelectionViewModelProvider;

    private Provider bookCollectionViewModelProvider;

    private Provider bookListViewModelProvider;

    private Provider bookRecorderViewModelProvider;

    private Provider bookViewModelProvider;

    private Provider changeStudentViewModelProvider;

    private Provider classChartLoginViewModelProvider;

    private Provider classroomSelectionLoginViewModelProvider;

    private Provider exploreZoneViewModelProvider;

    private Provider galleryBaseViewModelProvider;

    private Provider galleryViewModelProvider;

    private Provider homeViewModelProvider;

    private Provider instanceChangerViewModelProvider;

    private Provider kazActivityViewModelProvider;

    private Provider loginClassChartViewModelProvider;

    private Provider loginClassroomSelectionViewModelProvider;

    private Provider loginMainViewModelProvider;

    private Provider loginPopupMessageViewModelProvider;

    private Provider loginSamplesViewModelProvider;

    private Provider loginViewModelProvider;

    private Provider missionControlEspanolViewModelProvider;

    private Provider missionControlFoundationsViewModelProvider;

    private Provider missionControlProductViewModelProvider;

    private Provider missionControlRazKidsViewModelProvider;

    private Provider missionControlScienceViewModelProvider;

    private Provider missionControlWritingViewModelProvider;

    private Provider quizViewModelProvider;

    private Provider readingLevelPlacementWrapperViewModelProvider;

    private Provider recentActivityViewModelProvider;

    private Provider reportsViewModelProvider;

    private Provider retellViewModelProvider;

    private Provider rewardPageViewModelProvider;

    private Provider sayTheWordViewModelProvider;

    private Provider sendMessageViewModelProvider;

    private Provider studentInteractiveScienceViewModelProvider;

    private Provider studentPasswordIconViewModelProvider;

    private Provider studentPasswordTextViewModelProvider;

    private Provider studentVideoViewModelProvider;

    private Provider teacherExperienceViewModelProvider;

    private Provider teacherUsernameLoginViewModelProvider;

    private Provider vocabCardViewModelProvider;

    private Provider vocabGameWrapperViewModelProvider;

    private Provider wordJournalViewModelProvider;

    private Provider worksheetItemWrapperViewModelProvider;

    private Provider writingSpaceViewModelProvider;

    /**
     * Stores the parents and the handle before calling initialize(). The providers created there
     * hold viewModelCImpl and read savedStateHandle from it when get() runs.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Each use-case method creates a new use case around a repository fetched from the root. The
     * repository is rebuilt per call as well (see SingletonCImpl.activityCompletionRepository()),
     * while the API service inside it comes from a cached provider.
     */
    private ActivityCompletionAlphaMatchUseCase activityCompletionAlphaMatchUseCase() {
      // The dispatcher comes from a static module method called anew here; nothing in this
      // component caches it.
      return new ActivityCompletionAlphaMatchUseCase(singletonCImpl.activityCompletionRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Assessment upload over the student repository with the IO dispatcher. Case 2, the assessment
     * recorder view model, is the only user.
     */
    private UploadAssessmentRecordingUseCase uploadAssessmentRecordingUseCase() {
      return new UploadAssessmentRecordingUseCase(singletonCImpl.studentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Favorite and unfavorite are built as separate objects over separate student repository
     * instances. Cases 3 and 34 each take both.
     */
    private FavoriteResourceUseCase favoriteResourceUseCase() {
      return new FavoriteResourceUseCase(singletonCImpl.studentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Paired with the favorite use case above and built the same way, but as a separate object
     * each time.
     */
    private UnfavoriteResourceUseCase unfavoriteResourceUseCase() {
      return new UnfavoriteResourceUseCase(singletonCImpl.studentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Like most book-list request use cases here, this one takes only the repository and no
     * dispatcher. ReloadBookListUseCase and GetSamplesUseCase are the two book-list use cases that
     * also take one. Cases 4 and 5 both use this method.
     */
    private GetScienceLibraryCollectionRequestUseCase getScienceLibraryCollectionRequestUseCase() {
      return new GetScienceLibraryCollectionRequestUseCase(singletonCImpl.bookListRepository());
    }

    /**
     * The only use case in BookListViewModel's set of seven that receives the IO dispatcher.
     */
    private ReloadBookListUseCase reloadBookListUseCase() {
      return new ReloadBookListUseCase(singletonCImpl.bookListRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private GetReadingEnhancedAssignmentRequestUseCase getReadingEnhancedAssignmentRequestUseCase() {
      return new GetReadingEnhancedAssignmentRequestUseCase(singletonCImpl.bookListRepository());
    }

    private GetScienceEnhancedAssignmentRequestUseCase getScienceEnhancedAssignmentRequestUseCase() {
      return new GetScienceEnhancedAssignmentRequestUseCase(singletonCImpl.bookListRepository());
    }

    private GetEspanolEnhancedAssignmentRequestUseCase getEspanolEnhancedAssignmentRequestUseCase() {
      return new GetEspanolEnhancedAssignmentRequestUseCase(singletonCImpl.bookListRepository());
    }

    /**
     * Used only by case 5, together with the three enhanced-assignment use cases above.
     */
    private GetCustomAssignmentRequestUseCase getCustomAssignmentRequestUseCase() {
      return new GetCustomAssignmentRequestUseCase(singletonCImpl.bookListRepository());
    }

    /**
     * Shared by cases 5 and 12; each call still builds its own book-list repository.
     */
    private GetGalleryBookListRequestUseCase getGalleryBookListRequestUseCase() {
      return new GetGalleryBookListRequestUseCase(singletonCImpl.bookListRepository());
    }

    /**
     * Practice counterpart of the assessment upload use case. Case 6, the book recorder view
     * model, uses it.
     */
    private UploadPracticeRecordingUseCase uploadPracticeRecordingUseCase() {
      return new UploadPracticeRecordingUseCase(singletonCImpl.studentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Listen and read completion use cases serve both BookViewModel (case 7) and
     * KazActivityViewModel (case 16). Each view model gets its own new instances.
     */
    private ActivityCompletionListenUseCase activityCompletionListenUseCase() {
      return new ActivityCompletionListenUseCase(singletonCImpl.activityCompletionRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private ActivityCompletionReadUseCase activityCompletionReadUseCase() {
      return new ActivityCompletionReadUseCase(singletonCImpl.activityCompletionRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Used by five view models, cases 9, 10, 18, 19 and 42, each with a separate instance over a
     * new login repository.
     */
    private GetTeacherClassChartUseCase getTeacherClassChartUseCase() {
      return new GetTeacherClassChartUseCase(singletonCImpl.loginRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Used by cases 9 and 17.
     */
    private CheckStudentLoginUseCase checkStudentLoginUseCase() {
      return new CheckStudentLoginUseCase(singletonCImpl.loginRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * The three explore-zone use cases here all wrap the student repository. That repository's
     * real implementation maps responses through the deepest mapper chain built in SingletonCImpl.
     */
    private GetExploreZoneUseCase getExploreZoneUseCase() {
      return new GetExploreZoneUseCase(singletonCImpl.studentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private ProgressToNextMissionUseCase progressToNextMissionUseCase() {
      return new ProgressToNextMissionUseCase(singletonCImpl.studentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private CompleteSelfPacedRewardUseCase completeSelfPacedRewardUseCase() {
      return new CompleteSelfPacedRewardUseCase(singletonCImpl.studentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Shared by cases 12 and 26.
     */
    private GetReadingAssignmentsRequestUseCase getReadingAssignmentsRequestUseCase() {
      return new GetReadingAssignmentsRequestUseCase(singletonCImpl.bookListRepository());
    }

    /**
     * Gallery view and gallery stats both use the gallery repository, which has no mock
     * counterpart passed to its module method.
     */
    private GetGalleryViewUseCase getGalleryViewUseCase() {
      return new GetGalleryViewUseCase(singletonCImpl.galleryRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private GetGalleryAllStatsUseCase getGalleryAllStatsUseCase() {
      return new GetGalleryAllStatsUseCase(singletonCImpl.galleryRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * The parent-side use cases from here on all wrap parentRepository(), which is rebuilt on each
     * call together with its six mappers.
     */
    private GetHomeDataUseCase getHomeDataUseCase() {
      return new GetHomeDataUseCase(singletonCImpl.parentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private GetAvatarDataForRenderingUseCase getAvatarDataForRenderingUseCase() {
      return new GetAvatarDataForRenderingUseCase(singletonCImpl.parentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Used by KazActivityViewModel and QuizViewModel (cases 16 and 29).
     */
    private ActivityCompletionQuizUseCase activityCompletionQuizUseCase() {
      return new ActivityCompletionQuizUseCase(singletonCImpl.activityCompletionRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Used by cases 17, 38 and 39.
     */
    private CheckStudentPasswordUseCase checkStudentPasswordUseCase() {
      return new CheckStudentPasswordUseCase(singletonCImpl.loginRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private GetSamplesUseCase getSamplesUseCase() {
      // One of the two book-list use cases that also receive the IO dispatcher; case 21 is its
      // only user.
      return new GetSamplesUseCase(singletonCImpl.bookListRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Feeds the parent login view model (case 22) together with the forgot-password use case
     * below.
     */
    private LoginParentUseCase loginParentUseCase() {
      return new LoginParentUseCase(singletonCImpl.parentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * The only use case built over the settings repository. That repository reads the cached
     * SharedPreferences and is itself rebuilt per call.
     */
    private GetForgotPasswordUrlUseCase getForgotPasswordUrlUseCase() {
      return new GetForgotPasswordUrlUseCase(singletonCImpl.settingsRepositoryImpl());
    }

    private GetEspanolAssignmentsRequestUseCase getEspanolAssignmentsRequestUseCase() {
      return new GetEspanolAssignmentsRequestUseCase(singletonCImpl.bookListRepository());
    }

    private GetEspanolLevelUpRequestUseCase getEspanolLevelUpRequestUseCase() {
      return new GetEspanolLevelUpRequestUseCase(singletonCImpl.bookListRepository());
    }

    /**
     * Serves two view models, cases 24 and 25.
     */
    private GetFoundationsQuestsRequestUseCase getFoundationsQuestsRequestUseCase() {
      return new GetFoundationsQuestsRequestUseCase(singletonCImpl.bookListRepository());
    }

    private GetVocabAssignmentsRequestUseCase getVocabAssignmentsRequestUseCase() {
      return new GetVocabAssignmentsRequestUseCase(singletonCImpl.bookListRepository());
    }

    private GetReadingLevelUpRequestUseCase getReadingLevelUpRequestUseCase() {
      return new GetReadingLevelUpRequestUseCase(singletonCImpl.bookListRepository());
    }

    private GetScienceAssignmentsRequestUseCase getScienceAssignmentsRequestUseCase() {
      return new GetScienceAssignmentsRequestUseCase(singletonCImpl.bookListRepository());
    }

    private GetScienceNewsRequestUseCase getScienceNewsRequestUseCase() {
      return new GetScienceNewsRequestUseCase(singletonCImpl.bookListRepository());
    }

    private GetWritingQuestsRequestUseCase getWritingQuestsRequestUseCase() {
      return new GetWritingQuestsRequestUseCase(singletonCImpl.bookListRepository());
    }

    private GetWritingGrammarQuestsRequestUseCase getWritingGrammarQuestsRequestUseCase() {
      return new GetWritingGrammarQuestsRequestUseCase(singletonCImpl.bookListRepository());
    }

    /**
     * The three writing request use cases all go to case 28.
     */
    private GetWritingLibraryRequestUseCase getWritingLibraryRequestUseCase() {
      return new GetWritingLibraryRequestUseCase(singletonCImpl.bookListRepository());
    }

    /**
     * Assessment quiz completion goes to QuizViewModel alongside the regular quiz completion use
     * case.
     */
    private ActivityCompletionAssessmentQuizUseCase activityCompletionAssessmentQuizUseCase() {
      return new ActivityCompletionAssessmentQuizUseCase(singletonCImpl.activityCompletionRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Used by both the reading-level placement wrapper (case 30) and the worksheet wrapper (case
     * 46).
     */
    private ActivityCompletionWorksheetUseCase activityCompletionWorksheetUseCase() {
      return new ActivityCompletionWorksheetUseCase(singletonCImpl.activityCompletionRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private GetRecentActivityUseCase getRecentActivityUseCase() {
      return new GetRecentActivityUseCase(singletonCImpl.parentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Reports and recent activity both take the shared ParentStateHolder in their view models as
     * well as these use cases.
     */
    private GetReportsUseCase getReportsUseCase() {
      return new GetReportsUseCase(singletonCImpl.parentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private SendMessageUseCase sendMessageUseCase() {
      return new SendMessageUseCase(singletonCImpl.parentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private ActivityCompletionInteractiveLessonUseCase activityCompletionInteractiveLessonUseCase(
        ) {
      return new ActivityCompletionInteractiveLessonUseCase(singletonCImpl.activityCompletionRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Watch completion feeds the student video view model (case 40) only.
     */
    private ActivityCompletionWatchUseCase activityCompletionWatchUseCase() {
      return new ActivityCompletionWatchUseCase(singletonCImpl.activityCompletionRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Vocabulary lookup over the student repository, used by the vocabulary card view model (case
     * 43).
     */
    private GetVocabWordUseCase getVocabWordUseCase() {
      return new GetVocabWordUseCase(singletonCImpl.studentRepository(),
          CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private ActivityCompletionVocabGameUseCase activityCompletionVocabGameUseCase() {
      return new ActivityCompletionVocabGameUseCase(singletonCImpl.activityCompletionRepository(),
          CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * The four word-journal methods build one use case per operation, each over its own student
     * repository. All four go to case 45.
     */
    private GetWordJournalListUseCase getWordJournalListUseCase() {
      return new GetWordJournalListUseCase(singletonCImpl.studentRepository(),
          CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private AddWordJournalWordUseCase addWordJournalWordUseCase() {
      return new AddWordJournalWordUseCase(singletonCImpl.studentRepository(),
          CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private UpdateWordJournalWordUseCase updateWordJournalWordUseCase() {
      return new UpdateWordJournalWordUseCase(singletonCImpl.studentRepository(),
          CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private DeleteWordJournalWordUseCase deleteWordJournalWordUseCase() {
      return new DeleteWordJournalWordUseCase(singletonCImpl.studentRepository(),
          CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Completion use case for the writing-space view model (case 47).
     */
    private ActivityCompletionWaltUseCase activityCompletionWaltUseCase() {
      return new ActivityCompletionWaltUseCase(singletonCImpl.activityCompletionRepository(),
          CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Creates one provider per view model, with ids 0 to 47 in alphabetical order of the class
     * simple names. Each id must match the switch case that builds the same class in
     * SwitchingProvider.get(). A mismatch would not fail here; instead the map would return a view
     * model of a different class for that key.
     */
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Unlike the root's providers, these are not wrapped in DoubleCheck, so no view model
      // instance is cached by this component.
      this.alertMessageViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.alphaMatchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.assessmentRecorderViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.bookActivitySelectionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.bookCollectionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.bookListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.bookRecorderViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.bookViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.changeStudentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.classChartLoginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.classroomSelectionLoginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.exploreZoneViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.galleryBaseViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.galleryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.instanceChangerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.kazActivityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.loginClassChartViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.loginClassroomSelectionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.loginMainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.loginPopupMessageViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.loginSamplesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.missionControlEspanolViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.missionControlFoundationsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      this.missionControlProductViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.missionControlRazKidsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.missionControlScienceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.missionControlWritingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.quizViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.readingLevelPlacementWrapperViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.recentActivityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.reportsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.retellViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.rewardPageViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
      this.sayTheWordViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35);
      this.sendMessageViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 36);
      this.studentInteractiveScienceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 37);
      this.studentPasswordIconViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 38);
      this.studentPasswordTextViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 39);
      this.studentVideoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 40);
      this.teacherExperienceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 41);
      this.teacherUsernameLoginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 42);
      this.vocabCardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 43);
      this.vocabGameWrapperViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 44);
      this.wordJournalViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 45);
      this.worksheetItemWrapperViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 46);
      // The last id is 47, which is why both maps are sized for 48 entries.
      this.writingSpaceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 47);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Maps each class-name key to its uncached provider. The raw Provider cast lets the untyped
      // fields enter a map of javax.inject.Provider<ViewModel>. Keys come from this component's
      // LazyClassKeyProvider, and the entry order mirrors getViewModelKeys() in ActivityCImpl.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(48).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_alertmessage_AlertMessageViewModel, ((Provider) alertMessageViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown__legacy_assessments_AlphaMatchViewModel, ((Provider) alphaMatchViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_audio_assessmentrecorder_AssessmentRecorderViewModel, ((Provider) assessmentRecorderViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_booklist_BookActivitySelectionViewModel, ((Provider) bookActivitySelectionViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_bookcollectionlist_BookCollectionViewModel, ((Provider) bookCollectionViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_booklist_BookListViewModel, ((Provider) bookListViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_audio_bookrecorder_BookRecorderViewModel, ((Provider) bookRecorderViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown__legacy_book_BookViewModel, ((Provider) bookViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_parent_changestudent_ChangeStudentViewModel, ((Provider) changeStudentViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_login_classchart_ClassChartLoginViewModel, ((Provider) classChartLoginViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_login_classroomselection_ClassroomSelectionLoginViewModel, ((Provider) classroomSelectionLoginViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_foundations_explorezone_ExploreZoneViewModel, ((Provider) exploreZoneViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_gallery_GalleryBaseViewModel, ((Provider) galleryBaseViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_gallery_GalleryViewModel, ((Provider) galleryViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_parent_home_HomeViewModel, ((Provider) homeViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_instancechanger_InstanceChangerViewModel, ((Provider) instanceChangerViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_core_activity_KazActivityViewModel, ((Provider) kazActivityViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_login_classchart_viewmodel_LoginClassChartViewModel, ((Provider) loginClassChartViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_login_classroomselection_viewmodel_LoginClassroomSelectionViewModel, ((Provider) loginClassroomSelectionViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_login_main_viewmodel_LoginMainViewModel, ((Provider) loginMainViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_login_popupmessage_LoginPopupMessageViewModel, ((Provider) loginPopupMessageViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_login_samples_LoginSamplesViewModel, ((Provider) loginSamplesViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_parent_login_LoginViewModel, ((Provider) loginViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_missioncontrol_espanol_MissionControlEspanolViewModel, ((Provider) missionControlEspanolViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_foundations_planet_MissionControlFoundationsViewModel, ((Provider) missionControlFoundationsViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_missioncontrol__product_MissionControlProductViewModel, ((Provider) missionControlProductViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_missioncontrol_razkids_MissionControlRazKidsViewModel, ((Provider) missionControlRazKidsViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_missioncontrol_science_MissionControlScienceViewModel, ((Provider) missionControlScienceViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_missioncontrol_writing_MissionControlWritingViewModel, ((Provider) missionControlWritingViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown__legacy_quiz_QuizViewModel, ((Provider) quizViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_readinglevelplacement_ReadingLevelPlacementWrapperViewModel, ((Provider) readingLevelPlacementWrapperViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_parent_recentactivity_RecentActivityViewModel, ((Provider) recentActivityViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_parent_reports_ReportsViewModel, ((Provider) reportsViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown__legacy_assessments_RetellViewModel, ((Provider) retellViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_rewardpage_RewardPageViewModel, ((Provider) rewardPageViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown__legacy_assessments_SayTheWordViewModel, ((Provider) sayTheWordViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_parent_sendmessage_SendMessageViewModel, ((Provider) sendMessageViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_science_StudentInteractiveScienceViewModel, ((Provider) studentInteractiveScienceViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_login_classchart_iconpassword_StudentPasswordIconViewModel, ((Provider) studentPasswordIconViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_login_classchart_textpassword_StudentPasswordTextViewModel, ((Provider) studentPasswordTextViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown__legacy_video_StudentVideoViewModel, ((Provider) studentVideoViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_teacherexperience_TeacherExperienceViewModel, ((Provider) teacherExperienceViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_login_teacherusername_TeacherUsernameLoginViewModel, ((Provider) teacherUsernameLoginViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_vocabcard_VocabCardViewModel, ((Provider) vocabCardViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_vocab_VocabGameWrapperViewModel, ((Provider) vocabGameWrapperViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_wordjournal_WordJournalViewModel, ((Provider) wordJournalViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown__legacy_worksheet_WorksheetItemWrapperViewModel, ((Provider) worksheetItemWrapperViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_writing_WritingSpaceViewModel, ((Provider) writingSpaceViewModelProvider)).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Returns an empty map: none of the 48 view models is registered for assisted creation.
      return Collections.<Class<?>, Object>emptyMap();
    }

    /**
     * A second copy of the class-name keys, nested here so getHiltViewModelMap() resolves the
     * names within this component. The strings equal those in ActivityCImpl's copy but are listed
     * in a different order.
     */
    public static final class LazyClassKeyProvider {
      /**
       * Each value must equal its class's fully qualified name character for character. The
       * compiler does not check string literals, so moving or renaming a class means this
       * string must be updated as well. Field names spell the package with underscores, so a
       * package segment that starts with an underscore yields a double underscore: "_legacy"
       * becomes "__legacy".
       */
      static String com_telsarex_onyourown__legacy_assessments_RetellViewModel = "com.telsarex.onyourown._legacy.assessments.RetellViewModel";

      static String com_telsarex_onyourown__legacy_video_StudentVideoViewModel = "com.telsarex.onyourown._legacy.video.StudentVideoViewModel";

      static String com_telsarex_onyourown__legacy_worksheet_WorksheetItemWrapperViewModel = "com.telsarex.onyourown._legacy.worksheet.WorksheetItemWrapperViewModel";

      static String com_telsarex_onyourown__legacy_quiz_QuizViewModel = "com.telsarex.onyourown._legacy.quiz.QuizViewModel";

      static String com_telsarex_onyourown__legacy_assessments_SayTheWordViewModel = "com.telsarex.onyourown._legacy.assessments.SayTheWordViewModel";

      static String com_telsarex_onyourown__legacy_assessments_AlphaMatchViewModel = "com.telsarex.onyourown._legacy.assessments.AlphaMatchViewModel";

      static String com_telsarex_onyourown_student_booklist_BookActivitySelectionViewModel = "com.telsarex.onyourown.student.booklist.BookActivitySelectionViewModel";

      static String com_telsarex_onyourown_student_gallery_GalleryBaseViewModel = "com.telsarex.onyourown.student.gallery.GalleryBaseViewModel";

      static String com_telsarex_onyourown_core_activity_KazActivityViewModel = "com.telsarex.onyourown.core.activity.KazActivityViewModel";

      static String com_telsarex_onyourown_student_booklist_BookListViewModel = "com.telsarex.onyourown.student.booklist.BookListViewModel";

      static String com_telsarex_onyourown_student_gallery_GalleryViewModel = "com.telsarex.onyourown.student.gallery.GalleryViewModel";

      static String com_telsarex_onyourown_student_bookcollectionlist_BookCollectionViewModel = "com.telsarex.onyourown.student.bookcollectionlist.BookCollectionViewModel";

      static String com_telsarex_onyourown__legacy_book_BookViewModel = "com.telsarex.onyourown._legacy.book.BookViewModel";

      static String com_telsarex_onyourown_student_login_classchart_viewmodel_LoginClassChartViewModel = "com.telsarex.onyourown.student.login.classchart.viewmodel.LoginClassChartViewModel";

      static String com_telsarex_onyourown_student_login_classroomselection_viewmodel_LoginClassroomSelectionViewModel = "com.telsarex.onyourown.student.login.classroomselection.viewmodel.LoginClassroomSelectionViewModel";

      static String com_telsarex_onyourown_student_login_main_viewmodel_LoginMainViewModel = "com.telsarex.onyourown.student.login.main.viewmodel.LoginMainViewModel";

      static String com_telsarex_onyourown_student_login_samples_LoginSamplesViewModel = "com.telsarex.onyourown.student.login.samples.LoginSamplesViewModel";

      static String com_telsarex_onyourown_student_missioncontrol__product_MissionControlProductViewModel = "com.telsarex.onyourown.student.missioncontrol._product.MissionControlProductViewModel";

      static String com_telsarex_onyourown_student_missioncontrol_espanol_MissionControlEspanolViewModel = "com.telsarex.onyourown.student.missioncontrol.espanol.MissionControlEspanolViewModel";

      static String com_telsarex_onyourown_student_missioncontrol_razkids_MissionControlRazKidsViewModel = "com.telsarex.onyourown.student.missioncontrol.razkids.MissionControlRazKidsViewModel";

      static String com_telsarex_onyourown_student_missioncontrol_science_MissionControlScienceViewModel = "com.telsarex.onyourown.student.missioncontrol.science.MissionControlScienceViewModel";

      static String com_telsarex_onyourown_student_missioncontrol_writing_MissionControlWritingViewModel = "com.telsarex.onyourown.student.missioncontrol.writing.MissionControlWritingViewModel";

      static String com_telsarex_onyourown_student_readinglevelplacement_ReadingLevelPlacementWrapperViewModel = "com.telsarex.onyourown.student.readinglevelplacement.ReadingLevelPlacementWrapperViewModel";

      static String com_telsarex_onyourown_student_science_StudentInteractiveScienceViewModel = "com.telsarex.onyourown.student.science.StudentInteractiveScienceViewModel";

      static String com_telsarex_onyourown_student_vocab_VocabGameWrapperViewModel = "com.telsarex.onyourown.student.vocab.VocabGameWrapperViewModel";

      static String com_telsarex_onyourown_student_writing_WritingSpaceViewModel = "com.telsarex.onyourown.student.writing.WritingSpaceViewModel";

      static String com_telsarex_onyourown_ui_parent_changestudent_ChangeStudentViewModel = "com.telsarex.onyourown.ui.parent.changestudent.ChangeStudentViewModel";

      static String com_telsarex_onyourown_ui_parent_home_HomeViewModel = "com.telsarex.onyourown.ui.parent.home.HomeViewModel";

      static String com_telsarex_onyourown_ui_parent_login_LoginViewModel = "com.telsarex.onyourown.ui.parent.login.LoginViewModel";

      static String com_telsarex_onyourown_ui_parent_recentactivity_RecentActivityViewModel = "com.telsarex.onyourown.ui.parent.recentactivity.RecentActivityViewModel";

      static String com_telsarex_onyourown_ui_parent_reports_ReportsViewModel = "com.telsarex.onyourown.ui.parent.reports.ReportsViewModel";

      static String com_telsarex_onyourown_ui_parent_sendmessage_SendMessageViewModel = "com.telsarex.onyourown.ui.parent.sendmessage.SendMessageViewModel";

      static String com_telsarex_onyourown_ui_student_alertmessage_AlertMessageViewModel = "com.telsarex.onyourown.ui.student.alertmessage.AlertMessageViewModel";

      static String com_telsarex_onyourown_ui_student_audio_assessmentrecorder_AssessmentRecorderViewModel = "com.telsarex.onyourown.ui.student.audio.assessmentrecorder.AssessmentRecorderViewModel";

      static String com_telsarex_onyourown_ui_student_audio_bookrecorder_BookRecorderViewModel = "com.telsarex.onyourown.ui.student.audio.bookrecorder.BookRecorderViewModel";

      static String com_telsarex_onyourown_ui_student_foundations_explorezone_ExploreZoneViewModel = "com.telsarex.onyourown.ui.student.foundations.explorezone.ExploreZoneViewModel";

      static String com_telsarex_onyourown_ui_student_foundations_planet_MissionControlFoundationsViewModel = "com.telsarex.onyourown.ui.student.foundations.planet.MissionControlFoundationsViewModel";

      static String com_telsarex_onyourown_ui_student_instancechanger_InstanceChangerViewModel = "com.telsarex.onyourown.ui.student.instancechanger.InstanceChangerViewModel";

      static String com_telsarex_onyourown_ui_student_login_classchart_ClassChartLoginViewModel = "com.telsarex.onyourown.ui.student.login.classchart.ClassChartLoginViewModel";

      static String com_telsarex_onyourown_ui_student_login_classchart_iconpassword_StudentPasswordIconViewModel = "com.telsarex.onyourown.ui.student.login.classchart.iconpassword.StudentPasswordIconViewModel";

      static String com_telsarex_onyourown_ui_student_login_classchart_textpassword_StudentPasswordTextViewModel = "com.telsarex.onyourown.ui.student.login.classchart.textpassword.StudentPasswordTextViewModel";

      static String com_telsarex_onyourown_ui_student_login_classroomselection_ClassroomSelectionLoginViewModel = "com.telsarex.onyourown.ui.student.login.classroomselection.ClassroomSelectionLoginViewModel";

      static String com_telsarex_onyourown_ui_student_login_popupmessage_LoginPopupMessageViewModel = "com.telsarex.onyourown.ui.student.login.popupmessage.LoginPopupMessageViewModel";

      static String com_telsarex_onyourown_ui_student_login_teacherusername_TeacherUsernameLoginViewModel = "com.telsarex.onyourown.ui.student.login.teacherusername.TeacherUsernameLoginViewModel";

      static String com_telsarex_onyourown_ui_student_rewardpage_RewardPageViewModel = "com.telsarex.onyourown.ui.student.rewardpage.RewardPageViewModel";

      static String com_telsarex_onyourown_ui_student_teacherexperience_TeacherExperienceViewModel = "com.telsarex.onyourown.ui.student.teacherexperience.TeacherExperienceViewModel";

      static String com_telsarex_onyourown_ui_student_vocabcard_VocabCardViewModel = "com.telsarex.onyourown.ui.student.vocabcard.VocabCardViewModel";

      static String com_telsarex_onyourown_ui_student_wordjournal_WordJournalViewModel = "com.telsarex.onyourown.ui.student.wordjournal.WordJournalViewModel";

      /**
       * Typed fields mirroring the string keys, with the 2 suffix for the same reason as in the
       * activity component's copy.
       */
      AlphaMatchViewModel com_telsarex_onyourown__legacy_assessments_AlphaMatchViewModel2;

      RetellViewModel com_telsarex_onyourown__legacy_assessments_RetellViewModel2;

      SayTheWordViewModel com_telsarex_onyourown__legacy_assessments_SayTheWordViewModel2;

      BookViewModel com_telsarex_onyourown__legacy_book_BookViewModel2;

      QuizViewModel com_telsarex_onyourown__legacy_quiz_QuizViewModel2;

      StudentVideoViewModel com_telsarex_onyourown__legacy_video_StudentVideoViewModel2;

      WorksheetItemWrapperViewModel com_telsarex_onyourown__legacy_worksheet_WorksheetItemWrapperViewModel2;

      KazActivityViewModel com_telsarex_onyourown_core_activity_KazActivityViewModel2;

      BookCollectionViewModel com_telsarex_onyourown_student_bookcollectionlist_BookCollectionViewModel2;

      BookActivitySelectionViewModel com_telsarex_onyourown_student_booklist_BookActivitySelectionViewModel2;

      BookListViewModel com_telsarex_onyourown_student_booklist_BookListViewModel2;

      GalleryBaseViewModel com_telsarex_onyourown_student_gallery_GalleryBaseViewModel2;

      GalleryViewModel com_telsarex_onyourown_student_gallery_GalleryViewModel2;

      LoginClassChartViewModel com_telsarex_onyourown_student_login_classchart_viewmodel_LoginClassChartViewModel2;

      LoginClassroomSelectionViewModel com_telsarex_onyourown_student_login_classroomselection_viewmodel_LoginClassroomSelectionViewModel2;

      LoginMainViewModel com_telsarex_onyourown_student_login_main_viewmodel_LoginMainViewModel2;

      LoginSamplesViewModel com_telsarex_onyourown_student_login_samples_LoginSamplesViewModel2;

      MissionControlProductViewModel com_telsarex_onyourown_student_missioncontrol__product_MissionControlProductViewModel2;

      MissionControlEspanolViewModel com_telsarex_onyourown_student_missioncontrol_espanol_MissionControlEspanolViewModel2;

      MissionControlRazKidsViewModel com_telsarex_onyourown_student_missioncontrol_razkids_MissionControlRazKidsViewModel2;

      MissionControlScienceViewModel com_telsarex_onyourown_student_missioncontrol_science_MissionControlScienceViewModel2;

      MissionControlWritingViewModel com_telsarex_onyourown_student_missioncontrol_writing_MissionControlWritingViewModel2;

      ReadingLevelPlacementWrapperViewModel com_telsarex_onyourown_student_readinglevelplacement_ReadingLevelPlacementWrapperViewModel2;

      StudentInteractiveScienceViewModel com_telsarex_onyourown_student_science_StudentInteractiveScienceViewModel2;

      VocabGameWrapperViewModel com_telsarex_onyourown_student_vocab_VocabGameWrapperViewModel2;

      WritingSpaceViewModel com_telsarex_onyourown_student_writing_WritingSpaceViewModel2;

      ChangeStudentViewModel com_telsarex_onyourown_ui_parent_changestudent_ChangeStudentViewModel2;

      HomeViewModel com_telsarex_onyourown_ui_parent_home_HomeViewModel2;

      LoginViewModel com_telsarex_onyourown_ui_parent_login_LoginViewModel2;

      RecentActivityViewModel com_telsarex_onyourown_ui_parent_recentactivity_RecentActivityViewModel2;

      ReportsViewModel com_telsarex_onyourown_ui_parent_reports_ReportsViewModel2;

      SendMessageViewModel com_telsarex_onyourown_ui_parent_sendmessage_SendMessageViewModel2;

      AlertMessageViewModel com_telsarex_onyourown_ui_student_alertmessage_AlertMessageViewModel2;

      AssessmentRecorderViewModel com_telsarex_onyourown_ui_student_audio_assessmentrecorder_AssessmentRecorderViewModel2;

      BookRecorderViewModel com_telsarex_onyourown_ui_student_audio_bookrecorder_BookRecorderViewModel2;

      ExploreZoneViewModel com_telsarex_onyourown_ui_student_foundations_explorezone_ExploreZoneViewModel2;

      MissionControlFoundationsViewModel com_telsarex_onyourown_ui_student_foundations_planet_MissionControlFoundationsViewModel2;

      InstanceChangerViewModel com_telsarex_onyourown_ui_student_instancechanger_InstanceChangerViewModel2;

      ClassChartLoginViewModel com_telsarex_onyourown_ui_student_login_classchart_ClassChartLoginViewModel2;

      StudentPasswordIconViewModel com_telsarex_onyourown_ui_student_login_classchart_iconpassword_StudentPasswordIconViewModel2;

      StudentPasswordTextViewModel com_telsarex_onyourown_ui_student_login_classchart_textpassword_StudentPasswordTextViewModel2;

      ClassroomSelectionLoginViewModel com_telsarex_onyourown_ui_student_login_classroomselection_ClassroomSelectionLoginViewModel2;

      LoginPopupMessageViewModel com_telsarex_onyourown_ui_student_login_popupmessage_LoginPopupMessageViewModel2;

      TeacherUsernameLoginViewModel com_telsarex_onyourown_ui_student_login_teacherusername_TeacherUsernameLoginViewModel2;

      RewardPageViewModel com_telsarex_onyourown_ui_student_rewardpage_RewardPageViewModel2;

      TeacherExperienceViewModel com_telsarex_onyourown_ui_student_teacherexperience_TeacherExperienceViewModel2;

      VocabCardViewModel com_telsarex_onyourown_ui_student_vocabcard_VocabCardViewModel2;

      WordJournalViewModel com_telsarex_onyourown_ui_student_wordjournal_WordJournalViewModel2;

      private LazyClassKeyProvider() {
      }
    }

    // Builds the view model that belongs to the given index.
    public static final class SwitchingProvider<T> implements Provider<T> {
      /**
       * The provider keeps all three components, so a case can read root singletons, per-component
       * use cases and the saved-state handle.
       */
      private final SingletonCImpl singletonCImpl;
      private final ActivityRetainedCImpl activityRetainedCImpl;
      private final ViewModelCImpl viewModelCImpl;
      /**
       * Fixed at construction; it selects the case that get() runs.
       */
      private final int id;
      public SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }
      /**
       * get() builds a new view model and new use cases on every call; only objects fetched from
       * singletonCImpl providers are shared. The unchecked cast to T holds only while each
       * provider's id matches the class listed for it in the maps.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.telsarex.onyourown.ui.student.alertmessage.AlertMessageViewModel
          // Example: alertMessageViewModelProvider has id 0, so its get() lands here and combines
          // the shared AudioPlayer with this component's handle.
          return (T) new AlertMessageViewModel((AudioPlayer) singletonCImpl.providesAudioPlayerProvider.get(), viewModelCImpl.savedStateHandle);

          case 1: // com.telsarex.onyourown._legacy.assessments.AlphaMatchViewModel
          return (T) new AlphaMatchViewModel(viewModelCImpl.activityCompletionAlphaMatchUseCase());

          case 2: // com.telsarex.onyourown.ui.student.audio.assessmentrecorder.AssessmentRecorderViewModel
          // Takes the shared AudioRecorder. Case 6 gets the same cached recorder, so both recorder
          // view models use one recorder object.
          return (T) new AssessmentRecorderViewModel(viewModelCImpl.uploadAssessmentRecordingUseCase(), (AudioRecorder) singletonCImpl.providesAudioRecorderProvider.get(), viewModelCImpl.savedStateHandle);

          case 3: // com.telsarex.onyourown.student.booklist.BookActivitySelectionViewModel
          // Gets new favorite and unfavorite use cases; no audio or handle is passed.
          return (T) new BookActivitySelectionViewModel(viewModelCImpl.favoriteResourceUseCase(), viewModelCImpl.unfavoriteResourceUseCase());

          case 4: // com.telsarex.onyourown.student.bookcollectionlist.BookCollectionViewModel
          // Needs only the science library collection use case.
          return (T) new BookCollectionViewModel(viewModelCImpl.getScienceLibraryCollectionRequestUseCase());

          case 5: // com.telsarex.onyourown.student.booklist.BookListViewModel
          // Builds seven use cases. Two of them, science library collection and gallery book list,
          // are also used by cases 4 and 12, each time as new instances. Reload is the only one of
          // the seven that also gets a dispatcher.
          return (T) new BookListViewModel(viewModelCImpl.reloadBookListUseCase(), viewModelCImpl.getReadingEnhancedAssignmentRequestUseCase(), viewModelCImpl.getScienceEnhancedAssignmentRequestUseCase(), viewModelCImpl.getEspanolEnhancedAssignmentRequestUseCase(), viewModelCImpl.getScienceLibraryCollectionRequestUseCase(), viewModelCImpl.getCustomAssignmentRequestUseCase(), viewModelCImpl.getGalleryBookListRequestUseCase(), viewModelCImpl.savedStateHandle);

          case 6: // com.telsarex.onyourown.ui.student.audio.bookrecorder.BookRecorderViewModel
          // Takes the shared recorder, the shared player and the handle. The argument order
          // follows the view model's constructor.
          return (T) new BookRecorderViewModel(viewModelCImpl.uploadPracticeRecordingUseCase(), (AudioRecorder) singletonCImpl.providesAudioRecorderProvider.get(), (AudioPlayer) singletonCImpl.providesAudioPlayerProvider.get(), viewModelCImpl.savedStateHandle);

          case 7: // com.telsarex.onyourown._legacy.book.BookViewModel
          // The handle is the first argument here, unlike the other cases that pass one. The two
          // reward use cases are created directly with new and take no dependencies.
          return (T) new BookViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.activityCompletionListenUseCase(), viewModelCImpl.activityCompletionReadUseCase(), new CreateActivityRewardForSamplesReadListenUseCase(), new CreateActivityRewardForOfflineReadListenUseCase());

          case 8: // com.telsarex.onyourown.ui.parent.changestudent.ChangeStudentViewModel
          // Needs only the shared ParentStateHolder.
          return (T) new ChangeStudentViewModel((ParentStateHolder) singletonCImpl.parentStateHolderProvider.get());

          case 9: // com.telsarex.onyourown.ui.student.login.classchart.ClassChartLoginViewModel
          // The callbacks come from a static module method called for each construction; whether
          // it returns the same object each time is up to that module.
          return (T) new ClassChartLoginViewModel(LoginModule_ProvidesStudentLoginCallbacksFactory.providesStudentLoginCallbacks(), viewModelCImpl.getTeacherClassChartUseCase(), viewModelCImpl.checkStudentLoginUseCase(), (AudioPlayer) singletonCImpl.providesAudioPlayerProvider.get(), viewModelCImpl.savedStateHandle);

          case 10: // com.telsarex.onyourown.ui.student.login.classroomselection.ClassroomSelectionLoginViewModel
          // Same callback source pattern as case 9, but with the classroom-selection callbacks and
          // no student login check.
          return (T) new ClassroomSelectionLoginViewModel(LoginModule_ProvidesClassroomSelectionLoginCallbacksFactory.providesClassroomSelectionLoginCallbacks(), viewModelCImpl.getTeacherClassChartUseCase(), (AudioPlayer) singletonCImpl.providesAudioPlayerProvider.get(), viewModelCImpl.savedStateHandle);

          case 11: // com.telsarex.onyourown.ui.student.foundations.explorezone.ExploreZoneViewModel
          // Needs three explore-zone use cases, each over its own new student repository, plus
          // module callbacks, the shared player and the handle.
          return (T) new ExploreZoneViewModel(FoundationsModule_ProvidesExploreZoneCallbacksFactory.providesExploreZoneCallbacks(), viewModelCImpl.getExploreZoneUseCase(), viewModelCImpl.progressToNextMissionUseCase(), viewModelCImpl.completeSelfPacedRewardUseCase(), (AudioPlayer) singletonCImpl.providesAudioPlayerProvider.get(), viewModelCImpl.savedStateHandle);

          case 12: // com.telsarex.onyourown.student.gallery.GalleryBaseViewModel
          // Shares request use cases with other cases: reading assignments with case 26 and
          // gallery book list with case 5.
          return (T) new GalleryBaseViewModel(viewModelCImpl.getReadingAssignmentsRequestUseCase(), viewModelCImpl.getGalleryBookListRequestUseCase());

          case 13: // com.telsarex.onyourown.student.gallery.GalleryViewModel
          // Gallery view and all-stats use cases, both over new gallery repositories.
          return (T) new GalleryViewModel(viewModelCImpl.getGalleryViewUseCase(), viewModelCImpl.getGalleryAllStatsUseCase());

          case 14: // com.telsarex.onyourown.ui.parent.home.HomeViewModel
          // Home data and avatar use cases plus the shared holder.
          return (T) new HomeViewModel(viewModelCImpl.getHomeDataUseCase(), viewModelCImpl.getAvatarDataForRenderingUseCase(), (ParentStateHolder) singletonCImpl.parentStateHolderProvider.get());

          case 15: // com.telsarex.onyourown.ui.student.instancechanger.InstanceChangerViewModel
          // Callbacks and handle only; no use case.
          return (T) new InstanceChangerViewModel(LoginModule_ProvidesInstanceChangerCallbacksFactory.providesInstanceChangerCallbacks(), viewModelCImpl.savedStateHandle);

          case 16: // com.telsarex.onyourown.core.activity.KazActivityViewModel
          // Listen, read and quiz completion use cases. BookViewModel and QuizViewModel draw from
          // the same set.
          return (T) new KazActivityViewModel(viewModelCImpl.activityCompletionListenUseCase(), viewModelCImpl.activityCompletionReadUseCase(), viewModelCImpl.activityCompletionQuizUseCase());

          case 17: // com.telsarex.onyourown.student.login.classchart.viewmodel.LoginClassChartViewModel
          // Student login and password checks together, plus the handle.
          return (T) new LoginClassChartViewModel(viewModelCImpl.checkStudentLoginUseCase(), viewModelCImpl.checkStudentPasswordUseCase(), viewModelCImpl.savedStateHandle);

          case 18: // com.telsarex.onyourown.student.login.classroomselection.viewmodel.LoginClassroomSelectionViewModel
          return (T) new LoginClassroomSelectionViewModel(viewModelCImpl.getTeacherClassChartUseCase(), viewModelCImpl.savedStateHandle);

          case 19: // com.telsarex.onyourown.student.login.main.viewmodel.LoginMainViewModel
          return (T) new LoginMainViewModel(viewModelCImpl.getTeacherClassChartUseCase(), viewModelCImpl.savedStateHandle);

          case 20: // com.telsarex.onyourown.ui.student.login.popupmessage.LoginPopupMessageViewModel
          // Same shape as case 0: shared player plus handle.
          return (T) new LoginPopupMessageViewModel((AudioPlayer) singletonCImpl.providesAudioPlayerProvider.get(), viewModelCImpl.savedStateHandle);

          case 21: // com.telsarex.onyourown.student.login.samples.LoginSamplesViewModel
          // Only the samples use case, the one whose constructor also takes the IO dispatcher.
          return (T) new LoginSamplesViewModel(viewModelCImpl.getSamplesUseCase());

          case 22: // com.telsarex.onyourown.ui.parent.login.LoginViewModel
          // Combines parent login, forgot-password URL and the shared state holder. The holder is
          // the same object the home, reports and send-message view models receive.
          return (T) new LoginViewModel(viewModelCImpl.loginParentUseCase(), viewModelCImpl.getForgotPasswordUrlUseCase(), (ParentStateHolder) singletonCImpl.parentStateHolderProvider.get());

          case 23: // com.telsarex.onyourown.student.missioncontrol.espanol.MissionControlEspanolViewModel
          return (T) new MissionControlEspanolViewModel(viewModelCImpl.getEspanolAssignmentsRequestUseCase(), viewModelCImpl.getEspanolLevelUpRequestUseCase());

          case 24: // com.telsarex.onyourown.ui.student.foundations.planet.MissionControlFoundationsViewModel
          // Module callbacks plus the foundations quests use case, which case 25 also uses.
          return (T) new MissionControlFoundationsViewModel(FoundationsModule_ProvidesFoundationsCallbacksFactory.providesFoundationsCallbacks(), viewModelCImpl.getFoundationsQuestsRequestUseCase());

          case 25: // com.telsarex.onyourown.student.missioncontrol._product.MissionControlProductViewModel
          // Foundations quests and vocabulary assignments together.
          return (T) new MissionControlProductViewModel(viewModelCImpl.getFoundationsQuestsRequestUseCase(), viewModelCImpl.getVocabAssignmentsRequestUseCase());

          case 26: // com.telsarex.onyourown.student.missioncontrol.razkids.MissionControlRazKidsViewModel
          // Reading assignments plus reading level-up.
          return (T) new MissionControlRazKidsViewModel(viewModelCImpl.getReadingAssignmentsRequestUseCase(), viewModelCImpl.getReadingLevelUpRequestUseCase());

          case 27: // com.telsarex.onyourown.student.missioncontrol.science.MissionControlScienceViewModel
          return (T) new MissionControlScienceViewModel(viewModelCImpl.getScienceAssignmentsRequestUseCase(), viewModelCImpl.getScienceNewsRequestUseCase());

          case 28: // com.telsarex.onyourown.student.missioncontrol.writing.MissionControlWritingViewModel
          // Receives all three writing request use cases.
          return (T) new MissionControlWritingViewModel(viewModelCImpl.getWritingQuestsRequestUseCase(), viewModelCImpl.getWritingGrammarQuestsRequestUseCase(), viewModelCImpl.getWritingLibraryRequestUseCase());

          case 29: // com.telsarex.onyourown._legacy.quiz.QuizViewModel
          // Quiz and assessment quiz completion plus two reward use cases created with new,
          // mirroring how case 7 pairs its read and listen use cases.
          return (T) new QuizViewModel(viewModelCImpl.activityCompletionQuizUseCase(), viewModelCImpl.activityCompletionAssessmentQuizUseCase(), new CreateActivityRewardForSamplesQuizUseCase(), new CreateActivityRewardForOfflineQuizUseCase());

          case 30: // com.telsarex.onyourown.student.readinglevelplacement.ReadingLevelPlacementWrapperViewModel
          return (T) new ReadingLevelPlacementWrapperViewModel(viewModelCImpl.activityCompletionWorksheetUseCase());

          case 31: // com.telsarex.onyourown.ui.parent.recentactivity.RecentActivityViewModel
          // Recent activity use case plus the shared holder.
          return (T) new RecentActivityViewModel(viewModelCImpl.getRecentActivityUseCase(), (ParentStateHolder) singletonCImpl.parentStateHolderProvider.get());

          case 32: // com.telsarex.onyourown.ui.parent.reports.ReportsViewModel
          return (T) new ReportsViewModel(viewModelCImpl.getReportsUseCase(), (ParentStateHolder) singletonCImpl.parentStateHolderProvider.get());

          case 33: // com.telsarex.onyourown._legacy.assessments.RetellViewModel
          // Receives only a new reward-from-upload use case; case 35 is built the same way.
          return (T) new RetellViewModel(new CreateActivityRewardFromUploadRecordingUseCase());

          case 34: // com.telsarex.onyourown.ui.student.rewardpage.RewardPageViewModel
          // Reward page callbacks come from their own module. Favorite and unfavorite are new
          // instances, separate from any used by case 3.
          return (T) new RewardPageViewModel(RewardPageModule_ProvidesRewardPageCallbacksFactory.providesRewardPageCallbacks(), viewModelCImpl.favoriteResourceUseCase(), viewModelCImpl.unfavoriteResourceUseCase(), (AudioPlayer) singletonCImpl.providesAudioPlayerProvider.get(), viewModelCImpl.savedStateHandle);

          case 35: // com.telsarex.onyourown._legacy.assessments.SayTheWordViewModel
          return (T) new SayTheWordViewModel(new CreateActivityRewardFromUploadRecordingUseCase());

          case 36: // com.telsarex.onyourown.ui.parent.sendmessage.SendMessageViewModel
          // Send message use case plus the shared holder.
          return (T) new SendMessageViewModel(viewModelCImpl.sendMessageUseCase(), (ParentStateHolder) singletonCImpl.parentStateHolderProvider.get());

          case 37: // com.telsarex.onyourown.student.science.StudentInteractiveScienceViewModel
          return (T) new StudentInteractiveScienceViewModel(viewModelCImpl.activityCompletionInteractiveLessonUseCase());

          case 38: // com.telsarex.onyourown.ui.student.login.classchart.iconpassword.StudentPasswordIconViewModel
          // Icon and text password view models (cases 38 and 39) are wired identically and differ
          // only in the class built.
          return (T) new StudentPasswordIconViewModel(LoginModule_ProvidesStudentLoginCallbacksFactory.providesStudentLoginCallbacks(), viewModelCImpl.checkStudentPasswordUseCase(), (AudioPlayer) singletonCImpl.providesAudioPlayerProvider.get(), viewModelCImpl.savedStateHandle);

          case 39: // com.telsarex.onyourown.ui.student.login.classchart.textpassword.StudentPasswordTextViewModel
          return (T) new StudentPasswordTextViewModel(LoginModule_ProvidesStudentLoginCallbacksFactory.providesStudentLoginCallbacks(), viewModelCImpl.checkStudentPasswordUseCase(), (AudioPlayer) singletonCImpl.providesAudioPlayerProvider.get(), viewModelCImpl.savedStateHandle);

          case 40: // com.telsarex.onyourown._legacy.video.StudentVideoViewModel
          // Watch completion only.
          return (T) new StudentVideoViewModel(viewModelCImpl.activityCompletionWatchUseCase());

          case 41: // com.telsarex.onyourown.ui.student.teacherexperience.TeacherExperienceViewModel
          // Takes no dependencies at all.
          return (T) new TeacherExperienceViewModel();

          case 42: // com.telsarex.onyourown.ui.student.login.teacherusername.TeacherUsernameLoginViewModel
          // The use case comes before the callbacks here, the reverse of cases 9 and 10.
          return (T) new TeacherUsernameLoginViewModel(viewModelCImpl.getTeacherClassChartUseCase(), LoginModule_ProvidesTeacherUsernameLoginCallbacksFactory.providesTeacherUsernameLoginCallbacks(), (AudioPlayer) singletonCImpl.providesAudioPlayerProvider.get(), viewModelCImpl.savedStateHandle);

          case 43: // com.telsarex.onyourown.ui.student.vocabcard.VocabCardViewModel
          // Vocabulary word use case, the shared player and the handle.
          return (T) new VocabCardViewModel(viewModelCImpl.getVocabWordUseCase(), (AudioPlayer) singletonCImpl.providesAudioPlayerProvider.get(), viewModelCImpl.savedStateHandle);

          case 44: // com.telsarex.onyourown.student.vocab.VocabGameWrapperViewModel
          // Vocabulary game completion plus the handle.
          return (T) new VocabGameWrapperViewModel(viewModelCImpl.activityCompletionVocabGameUseCase(), viewModelCImpl.savedStateHandle);

          case 45: // com.telsarex.onyourown.ui.student.wordjournal.WordJournalViewModel
          // Four word-journal use cases, one per operation, plus the handle.
          return (T) new WordJournalViewModel(viewModelCImpl.getWordJournalListUseCase(), viewModelCImpl.addWordJournalWordUseCase(), viewModelCImpl.updateWordJournalWordUseCase(), viewModelCImpl.deleteWordJournalWordUseCase(), viewModelCImpl.savedStateHandle);

          case 46: // com.telsarex.onyourown._legacy.worksheet.WorksheetItemWrapperViewModel
          // Shares its use case type with case 30, but each gets its own instance.
          return (T) new WorksheetItemWrapperViewModel(viewModelCImpl.activityCompletionWorksheetUseCase());

          case 47: // com.telsarex.onyourown.student.writing.WritingSpaceViewModel
          // Walt completion only.
          return (T) new WritingSpaceViewModel(viewModelCImpl.activityCompletionWaltUseCase());

          // Reached only when a provider was created with an id outside 0 to 47; the id is carried
          // in the error.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Retained component between the root and the activity components. It owns one cached binding,
   * the retained lifecycle, and builds activity components and, through them, view-model
   * components.
   */
  public static final class ActivityRetainedCImpl extends KazApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck, so every getActivityRetainedLifecycle() call on this component
     * returns the same lifecycle object.
     */
    private Provider provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl, SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // Runs inside the constructor, so the lifecycle provider exists before any caller can reach
      // this component.
      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Id 0 is the only case in this component's SwitchingProvider.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call yields a new activity builder with this retained component as its parent, so
      // several activity components can hang off one retained component.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The cast is needed because the field is a raw Provider.
      return (ActivityRetainedLifecycle) provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Resolves ids the same way as the other SwitchingProvider classes; here only id 0 exists.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle
          // The lifecycle comes from a static module method. The DoubleCheck wrapper makes this
          // call run at most once per retained component.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 ends here.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service component directly under the root. It stores only the root reference; the service
   * passed in is not kept.
   */
  public static final class ServiceCImpl extends KazApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  /**
   * Root component. It caches application-wide objects in DoubleCheck providers and has private
   * factory methods that assemble mappers and repositories anew on every call. Child components
   * reach both kinds through their singletonCImpl field.
   */
  public static final class SingletonCImpl extends KazApplication_HiltComponents.SingletonC {
    /**
     * Read by cases 0, 5, 14 and 22 of the SwitchingProvider below to obtain the application
     * context.
     */
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Each Provider field is assigned once in initialize() and wraps a SwitchingProvider in
     * DoubleCheck. The first get() creates the object, and later calls return that same object.
     */
    private Provider providesAudioPlayerProvider;

    private Provider parentStateHolderProvider;

    private Provider providesGsonConverterFactoryProvider;

    private Provider hostSelectionInterceptorProvider;

    private Provider authenticationInterceptorProvider;

    private Provider loggingInterceptorProvider;

    private Provider jsonExceptionInterceptorProvider;

    private Provider delayInterceptorProvider;

    private Provider setTimeoutInterceptorProvider;

    /**
     * The HTTP client and Retrofit are cached here; every API service provider below draws on the
     * single Retrofit through this chain.
     */
    private Provider providesOkHttpClientProvider;

    private Provider providesRetrofitProvider;

    private Provider providesActivityCompletionApiServiceProvider;

    private Provider providesStudentApiServiceProvider;

    /**
     * The mock repository implementations are cached singletons, while the real implementations
     * are rebuilt per call by the factory methods below. Both are passed to the repository module
     * methods.
     */
    private Provider studentRepositoryMockImplProvider;

    private Provider providesAudioRecorderProvider;

    private Provider providesBookListApiServiceProvider;

    private Provider bookListRepositoryMockImplProvider;

    private Provider providesLoginApiServiceProvider;

    private Provider loginRepositoryMockImplProvider;

    private Provider providesGalleryApiServiceProvider;

    private Provider providesApiServiceProvider;

    private Provider mockParentRepositoryImplProvider;

    private Provider providesSharedPreferenceProvider;

    /**
     * initialize() runs inside the constructor, so every provider field is set before
     * Builder.build() returns this component.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);
    }

    /**
     * Each mapper helper builds a new mapper tree on every call. BadgeEarnedMapper appears in
     * three trees (activity reward, upload recording, resource favorited), each time as its own
     * instance.
     */
    private ActivityRewardMapper activityRewardMapper() {
      return new ActivityRewardMapper(new BadgeEarnedMapper());
    }

    private ActivityCompletionRepositoryImpl activityCompletionRepositoryImpl() {
      // The API service comes from a cached provider, so every repository built here talks through
      // the same service object and HTTP client.
      return new ActivityCompletionRepositoryImpl((ActivityCompletionApiService) providesActivityCompletionApiServiceProvider.get(), activityRewardMapper());
    }

    private ActivityCompletionRepository activityCompletionRepository() {
      // The module method receives only the real implementation. The student, book-list, login and
      // parent repositories, by contrast, are each given a mock as well.
      return RepositoryModule_ProvidesActivityCompletionRepositoryFactory.providesActivityCompletionRepository(activityCompletionRepositoryImpl());
    }

    private UploadRecordingMapper uploadRecordingMapper() {
      return new UploadRecordingMapper(new BadgeEarnedMapper());
    }

    private WordJournalListMapper wordJournalListMapper() {
      return new WordJournalListMapper(new WordJournalWordMapper());
    }

    private NodeActivityMapper nodeActivityMapper() {
      return new NodeActivityMapper(new NodeActivityStarCountStatusMapper());
    }

    /**
     * BookImageOptionsMapper also feeds BookListItemMapper, but each caller gets its own instance.
     */
    private BookImageOptionsMapper bookImageOptionsMapper() {
      return new BookImageOptionsMapper(new BookImageOptionMapper());
    }

    private NodeMapper nodeMapper() {
      // Node mapping nests two sub-mappers, one for node activities with their star-count status
      // and one for book image options.
      return new NodeMapper(nodeActivityMapper(), bookImageOptionsMapper());
    }

    private LevelMapper levelMapper() {
      return new LevelMapper(nodeMapper());
    }

    private MissionMapper missionMapper() {
      return new MissionMapper(levelMapper(), new ProgressMessageMapper());
    }

    /**
     * Built per call as a chain: ExploreZoneMapper over MissionMapper over LevelMapper over
     * NodeMapper, which holds NodeActivityMapper and BookImageOptionsMapper. Progress-message and
     * alert-message mappers are added along the way.
     */
    private ExploreZoneMapper exploreZoneMapper() {
      return new ExploreZoneMapper(missionMapper(), new AlertMessageMapper());
    }

    private ResourceFavoritedMapper resourceFavoritedMapper() {
      return new ResourceFavoritedMapper(new BadgeEarnedMapper());
    }

    private StudentRepositoryImpl studentRepositoryImpl() {
      // Collects eight constructor arguments: the cached service plus seven mappers built on the
      // spot.
      return new StudentRepositoryImpl((StudentApiService) providesStudentApiServiceProvider.get(), uploadRecordingMapper(), new VocabWordMapper(), wordJournalListMapper(), new AddWordJournalWordMapper(), new DeleteWordJournalWordMapper(), exploreZoneMapper(), resourceFavoritedMapper());
    }

    private StudentRepository studentRepository() {
      // Passes a new real implementation and the cached mock to the module method, which decides
      // which one the use cases receive. Each use case calls this anew, so no two use cases share
      // a real implementation instance.
      return RepositoryModule_ProvidesRepositoryFactory.providesRepository(studentRepositoryImpl(), (StudentRepositoryMockImpl) studentRepositoryMockImplProvider.get());
    }

    private BookListItemMapper bookListItemMapper() {
      return new BookListItemMapper(new DeliveryObjectMapper(), bookImageOptionsMapper());
    }

    private BookListLevelMapper bookListLevelMapper() {
      return new BookListLevelMapper(new LevelColorsMapper());
    }

    private BookListMapper bookListMapper() {
      // Five parts. LevelColorsMapper reaches this tree through BookListLevelMapper and reaches
      // the login tree through CurrentLevelMapper.
      return new BookListMapper(bookListItemMapper(), new RecordingUploadRulesMapper(), new VocabWordListWordMapper(), new BookListLanguageMapper(), bookListLevelMapper());
    }

    private BookListRepositoryImpl bookListRepositoryImpl() {
      return new BookListRepositoryImpl((BookListApiService) providesBookListApiServiceProvider.get(), bookListMapper());
    }

    private BookListRepository bookListRepository() {
      // Same real-plus-mock pattern as the student repository, with the cached book-list mock.
      return RepositoryModule_ProvidesBookListRepositoryFactory.providesBookListRepository(bookListRepositoryImpl(), (BookListRepositoryMockImpl) bookListRepositoryMockImplProvider.get());
    }

    private ClassChartMapper classChartMapper() {
      // Class chart mapping combines student, classroom and teacher-info mappers, all with no
      // dependencies.
      return new ClassChartMapper(new StudentMapper(), new ClassroomMapper(), new TeacherInfoMapper());
    }

    private CurrentLevelMapper currentLevelMapper() {
      return new CurrentLevelMapper(new LevelColorsMapper());
    }

    private ReadingLevelUpMapper readingLevelUpMapper() {
      return new ReadingLevelUpMapper(currentLevelMapper());
    }

    private StudentLoginMapper studentLoginMapper() {
      // Student login mapping nests ReadingLevelUpMapper over CurrentLevelMapper over
      // LevelColorsMapper. TeacherInfoMapper appears here and in the class chart tree as separate
      // instances.
      return new StudentLoginMapper(new StudentActivityOptionMapper(), new TeacherInfoMapper(), new BackgroundMapper(), readingLevelUpMapper());
    }

    private LoginRepositoryImpl loginRepositoryImpl() {
      // The same two mapper trees are also handed to the mock login repository in case 18.
      return new LoginRepositoryImpl((LoginApiService) providesLoginApiServiceProvider.get(), classChartMapper(), studentLoginMapper());
    }

    private LoginRepository loginRepository() {
      // Real-plus-mock again, with the cached login mock.
      return RepositoryModule_ProvidesLoginRepositoryFactory.providesLoginRepository(loginRepositoryImpl(), (LoginRepositoryMockImpl) loginRepositoryMockImplProvider.get());
    }

    private GalleryViewMapper galleryViewMapper() {
      // AlertMessageMapper is also part of the explore-zone tree.
      return new GalleryViewMapper(new GalleryViewItemMapper(), new AlertMessageMapper());
    }

    private GalleryStatsSliderMapper galleryStatsSliderMapper() {
      return new GalleryStatsSliderMapper(new GalleryStatsItemMapper());
    }

    private GalleryAllStatsMapper galleryAllStatsMapper() {
      // All-stats mapping wraps the slider mapper, which wraps the per-item stats mapper.
      return new GalleryAllStatsMapper(galleryStatsSliderMapper());
    }

    private GalleryRepositoryImpl galleryRepositoryImpl() {
      return new GalleryRepositoryImpl((GalleryApiService) providesGalleryApiServiceProvider.get(), galleryViewMapper(), galleryAllStatsMapper());
    }

    private GalleryRepository galleryRepository() {
      // The gallery repository has only its real implementation passed to the module method.
      return RepositoryModule_ProvidesGalleryRepositoryFactory.providesGalleryRepository(galleryRepositoryImpl());
    }

    private ParentMapper parentMapper() {
      // This StudentMapper is the parent-login one, written with its full name because the
      // imported StudentMapper is the classroom one.
      return new ParentMapper(new com.telsarex.onyourown.data.parent.mapper.login.StudentMapper());
    }

    private HomeDataMapper homeDataMapper() {
      return new HomeDataMapper(new StudentInfoMapper(), new QuickStatItemMapper());
    }

    private PartGroupMapper partGroupMapper() {
      return new PartGroupMapper(new PartMapper());
    }

    private Avatar2BeanMapper avatar2BeanMapper() {
      // Avatar mapping combines part positions, part groups (each holding a PartMapper) and
      // student avatar data.
      return new Avatar2BeanMapper(new PartPositionBeanMapper(), partGroupMapper(), new StudentAvatarDataMapper());
    }

    private RecentActivitiesMapper recentActivitiesMapper() {
      return new RecentActivitiesMapper(new RecentActivityItemMapper());
    }

    private StudentReportMapper studentReportMapper() {
      // This LevelMapper is written out in full because the imported LevelMapper is the
      // explore-zone one.
      return new StudentReportMapper(new com.telsarex.onyourown.data.parent.mapper.reports.LevelMapper(), new EpisodeIconBeanMapper(), new ActivityMapper());
    }

    private ReportsMapper reportsMapper() {
      return new ReportsMapper(studentReportMapper());
    }

    private ParentRepositoryImpl parentRepositoryImpl() {
      // The parent repository takes six mappers, the same six kinds that the mock in case 21
      // receives.
      return new ParentRepositoryImpl((ParentApiService) providesApiServiceProvider.get(), parentMapper(), homeDataMapper(), avatar2BeanMapper(), new SendMessageMapper(), recentActivitiesMapper(), reportsMapper());
    }

    private ParentRepository parentRepository() {
      // Written with its full name because the student repository module's factory has the same
      // simple name and is the one imported.
      return com.telsarex.onyourown.data.parent.di.RepositoryModule_ProvidesRepositoryFactory.providesRepository(parentRepositoryImpl(), (MockParentRepositoryImpl) mockParentRepositoryImplProvider.get());
    }

    private SettingsRepositoryImpl settingsRepositoryImpl() {
      // Gson is obtained from the preference module on each call, not through a cached provider,
      // while the SharedPreferences object is cached.
      return new SettingsRepositoryImpl((SharedPreferences) providesSharedPreferenceProvider.get(), PreferenceModule_ProvidesGsonFactory.providesGson(), new ForgotCredentialsUrlsMapper());
    }

    /**
     * Ids are assigned in a different order than the fields are declared. Every SwitchingProvider
     * reads other fields only inside get(), so what matters is that all fields are set before the
     * first get(). The constructor ensures that by calling this method before returning.
     */
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      this.providesAudioPlayerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 0));
      this.parentStateHolderProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 1));
      this.providesGsonConverterFactoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 4));
      this.hostSelectionInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 6));
      this.authenticationInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 7));
      this.loggingInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 8));
      this.jsonExceptionInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 9));
      this.delayInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 10));
      this.setTimeoutInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 11));
      // Example: the first providesActivityCompletionApiServiceProvider.get() runs case 2. That
      // asks for Retrofit (case 3), which asks for the converter factory (case 4) and the OkHttp
      // client (case 5), which in turn asks for the six interceptors (cases 6 to 11). Each result
      // is then cached, so the student API service (case 12) reuses the same Retrofit.
      this.providesOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 5));
      this.providesRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 3));
      this.providesActivityCompletionApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 2));
      this.providesStudentApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 12));
      this.studentRepositoryMockImplProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 13));
      this.providesAudioRecorderProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 14));
      this.providesBookListApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 15));
      this.bookListRepositoryMockImplProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 16));
      this.providesLoginApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 17));
      this.loginRepositoryMockImplProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 18));
      this.providesGalleryApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 19));
      this.providesApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 20));
      this.mockParentRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 21));
      this.providesSharedPreferenceProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 22));
    }

    /**
     * Returns an empty set; nothing in this graph contributes a value to it.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.EMPTY_SET;
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Returns a new retained-component builder per call; the root is reused by all of them.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Service components are built from the root alone, with no retained or activity parent.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * No body: the application object receives no fields from this component.
     */
    @Override
    public void injectKazApplication(KazApplication application) {
    }

    /**
     * Lazily resolves one singleton binding, selected by the index passed in initialize().
     * A single provider class stands in for every singleton binding; the id chosen at
     * construction fixes which binding its get() returns.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      /**
       * Public constructor, but initialize() is where this component creates its instances, each
       * wrapped in DoubleCheck.
       */
      public SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case returns the object for one id. Callers reach it through the DoubleCheck
        // wrapper assigned in initialize(), so each case body runs at most once per wrapper.
        switch (id) {
          case 0:
          // Id 0: the audio player is built from the application context taken out of the stored
          // module.
          return (T) RecorderModule_ProvidesAudioPlayerFactory.providesAudioPlayer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 1:
          // Id 1: a plain object with no dependencies. Caching it makes it the single parent state
          // shared by the parent view models and ParentRootFragment.
          return (T) new ParentStateHolder();

          case 2:
          // Id 2: like every API service case, it casts the cached Retrofit and hands it to the
          // API module.
          return (T) ApiModule_ProvidesActivityCompletionApiServiceFactory.providesActivityCompletionApiService((Retrofit) singletonCImpl.providesRetrofitProvider.get());

          case 3:
          // Id 3: Retrofit combines the cached converter factory and the cached HTTP client.
          return (T) NetworkModule_ProvidesRetrofitFactory.providesRetrofit((GsonConverterFactory) singletonCImpl.providesGsonConverterFactoryProvider.get(), (OkHttpClient) singletonCImpl.providesOkHttpClientProvider.get());

          case 4:
          return (T) NetworkModule_ProvidesGsonConverterFactoryFactory.providesGsonConverterFactory();

          case 5:
          // Id 5: the HTTP client gets the context and all six interceptors. The argument order
          // must match the module method's parameter order, since several interceptor types are
          // passed side by side.
          return (T) NetworkModule_ProvidesOkHttpClientFactory.providesOkHttpClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),
              (HostSelectionInterceptor) singletonCImpl.hostSelectionInterceptorProvider.get(),
              (AuthenticationInterceptor) singletonCImpl.authenticationInterceptorProvider.get(),
              (LoggingInterceptor) singletonCImpl.loggingInterceptorProvider.get(),
              (JsonExceptionInterceptor) singletonCImpl.jsonExceptionInterceptorProvider.get(),
              (DelayInterceptor) singletonCImpl.delayInterceptorProvider.get(),
              (SetTimeoutInterceptor) singletonCImpl.setTimeoutInterceptorProvider.get());

          case 6:
          // Ids 6 to 11 are interceptors with no-argument constructors. Each is cached, so
          // repeated lookups return the instance the client was built with.
          return (T) new HostSelectionInterceptor();

          case 7:
          return (T) new AuthenticationInterceptor();

          case 8:
          return (T) new LoggingInterceptor();

          case 9:
          return (T) new JsonExceptionInterceptor();

          case 10:
          return (T) new DelayInterceptor();

          case 11:
          return (T) new SetTimeoutInterceptor();

          case 12:
          return (T) ApiModule_ProvidesStudentApiServiceFactory.providesStudentApiService((Retrofit) singletonCImpl.providesRetrofitProvider.get());

          case 13:
          // Id 13: the mock student repository gets its own explore-zone mapper tree, built once
          // because the result is cached.
          return (T) new StudentRepositoryMockImpl(singletonCImpl.exploreZoneMapper());

          case 14:
          return (T) RecorderModule_ProvidesAudioRecorderFactory.providesAudioRecorder(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 15:
          return (T) ApiModule_ProvidesBookListApiServiceFactory.providesBookListApiService((Retrofit) singletonCImpl.providesRetrofitProvider.get());

          case 16:
          // Id 16: the mock book-list repository receives a book-list mapper tree built at that
          // moment.
          return (T) new BookListRepositoryMockImpl(singletonCImpl.bookListMapper());

          case 17:
          return (T) ApiModule_ProvidesLoginApiServiceFactory.providesLoginApiService((Retrofit) singletonCImpl.providesRetrofitProvider.get());

          case 18:
          // Id 18: the mock login repository gets the same two mapper kinds as the real login
          // repository.
          return (T) new LoginRepositoryMockImpl(singletonCImpl.classChartMapper(), singletonCImpl.studentLoginMapper());

          case 19:
          return (T) ApiModule_ProvidesGalleryApiServiceFactory.providesGalleryApiService((Retrofit) singletonCImpl.providesRetrofitProvider.get());

          case 20:
          // Id 20: the parent API service is built from the same Retrofit as the student services.
          return (T) ApiModule_ProvidesApiServiceFactory.providesApiService((Retrofit) singletonCImpl.providesRetrofitProvider.get());

          case 21:
          // Id 21: the mock parent repository is built with the six mapper kinds the real one
          // uses.
          return (T) new MockParentRepositoryImpl(singletonCImpl.parentMapper(), singletonCImpl.homeDataMapper(), singletonCImpl.avatar2BeanMapper(), new SendMessageMapper(), singletonCImpl.recentActivitiesMapper(), singletonCImpl.reportsMapper());

          case 22:
          // Id 22: shared preferences are built from the application context and cached for the
          // settings repository.
          return (T) PreferenceModule_ProvidesSharedPreferenceFactory.providesSharedPreference(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Thrown only for ids outside 0 to 22.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
