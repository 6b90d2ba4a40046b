package com.telsarex.onyourown.core.application;

import com.telsarex.onyourown._legacy.assessments.AlphaMatchViewModel;
import com.telsarex.onyourown._legacy.assessments.RetellViewModel;
import com.telsarex.onyourown._legacy.assessments.SayTheWordViewModel;
import com.telsarex.onyourown._legacy.book.BookViewModel;
import com.telsarex.onyourown._legacy.quiz.QuizViewModel;
import com.telsarex.onyourown._legacy.video.StudentVideoViewModel;
import com.telsarex.onyourown._legacy.worksheet.WorksheetItemWrapperViewModel;
import com.telsarex.onyourown.core.activity.KazActivityViewModel;
import com.telsarex.onyourown.domain.student.usecase.rewardpage.CreateActivityRewardForOfflineQuizUseCase;
import com.telsarex.onyourown.domain.student.usecase.rewardpage.CreateActivityRewardForOfflineReadListenUseCase;
import com.telsarex.onyourown.domain.student.usecase.rewardpage.CreateActivityRewardForSamplesQuizUseCase;
import com.telsarex.onyourown.domain.student.usecase.rewardpage.CreateActivityRewardForSamplesReadListenUseCase;
import com.telsarex.onyourown.domain.student.usecase.rewardpage.CreateActivityRewardFromUploadRecordingUseCase;
import com.telsarex.onyourown.student.activitydone.di.RewardPageModule_ProvidesRewardPageCallbacksFactory;
import com.telsarex.onyourown.student.bookcollectionlist.BookCollectionViewModel;
import com.telsarex.onyourown.student.booklist.BookActivitySelectionViewModel;
import com.telsarex.onyourown.student.booklist.BookListViewModel;
import com.telsarex.onyourown.student.foundations.di.FoundationsModule_ProvidesExploreZoneCallbacksFactory;
import com.telsarex.onyourown.student.foundations.di.FoundationsModule_ProvidesFoundationsCallbacksFactory;
import com.telsarex.onyourown.student.gallery.GalleryBaseViewModel;
import com.telsarex.onyourown.student.gallery.GalleryViewModel;
import com.telsarex.onyourown.student.login.classchart.viewmodel.LoginClassChartViewModel;
import com.telsarex.onyourown.student.login.classroomselection.viewmodel.LoginClassroomSelectionViewModel;
import com.telsarex.onyourown.student.login.di.LoginModule_ProvidesClassroomSelectionLoginCallbacksFactory;
import com.telsarex.onyourown.student.login.di.LoginModule_ProvidesInstanceChangerCallbacksFactory;
import com.telsarex.onyourown.student.login.di.LoginModule_ProvidesStudentLoginCallbacksFactory;
import com.telsarex.onyourown.student.login.di.LoginModule_ProvidesTeacherUsernameLoginCallbacksFactory;
import com.telsarex.onyourown.student.login.main.viewmodel.LoginMainViewModel;
import com.telsarex.onyourown.student.login.samples.LoginSamplesViewModel;
import com.telsarex.onyourown.student.missioncontrol._product.MissionControlProductViewModel;
import com.telsarex.onyourown.student.missioncontrol.espanol.MissionControlEspanolViewModel;
import com.telsarex.onyourown.student.missioncontrol.razkids.MissionControlRazKidsViewModel;
import com.telsarex.onyourown.student.missioncontrol.science.MissionControlScienceViewModel;
import com.telsarex.onyourown.student.missioncontrol.writing.MissionControlWritingViewModel;
import com.telsarex.onyourown.student.readinglevelplacement.ReadingLevelPlacementWrapperViewModel;
import com.telsarex.onyourown.student.science.StudentInteractiveScienceViewModel;
import com.telsarex.onyourown.student.vocab.VocabGameWrapperViewModel;
import com.telsarex.onyourown.student.writing.WritingSpaceViewModel;
import com.telsarex.onyourown.ui.common.audio.AudioPlayer;
import com.telsarex.onyourown.ui.common.audio.AudioRecorder;
import com.telsarex.onyourown.ui.parent.changestudent.ChangeStudentViewModel;
import com.telsarex.onyourown.ui.parent.home.HomeViewModel;
import com.telsarex.onyourown.ui.parent.login.LoginViewModel;
import com.telsarex.onyourown.ui.parent.recentactivity.RecentActivityViewModel;
import com.telsarex.onyourown.ui.parent.reports.ReportsViewModel;
import com.telsarex.onyourown.ui.parent.sendmessage.SendMessageViewModel;
import com.telsarex.onyourown.ui.parent.shared.ParentStateHolder;
import com.telsarex.onyourown.ui.student.alertmessage.AlertMessageViewModel;
import com.telsarex.onyourown.ui.student.audio.assessmentrecorder.AssessmentRecorderViewModel;
import com.telsarex.onyourown.ui.student.audio.bookrecorder.BookRecorderViewModel;
import com.telsarex.onyourown.ui.student.foundations.explorezone.ExploreZoneViewModel;
import com.telsarex.onyourown.ui.student.foundations.planet.MissionControlFoundationsViewModel;
import com.telsarex.onyourown.ui.student.instancechanger.InstanceChangerViewModel;
import com.telsarex.onyourown.ui.student.login.classchart.ClassChartLoginViewModel;
import com.telsarex.onyourown.ui.student.login.classchart.iconpassword.StudentPasswordIconViewModel;
import com.telsarex.onyourown.ui.student.login.classchart.textpassword.StudentPasswordTextViewModel;
import com.telsarex.onyourown.ui.student.login.classroomselection.ClassroomSelectionLoginViewModel;
import com.telsarex.onyourown.ui.student.login.popupmessage.LoginPopupMessageViewModel;
import com.telsarex.onyourown.ui.student.login.teacherusername.TeacherUsernameLoginViewModel;
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageViewModel;
import com.telsarex.onyourown.ui.student.teacherexperience.TeacherExperienceViewModel;
import com.telsarex.onyourown.ui.student.vocabcard.VocabCardViewModel;
import com.telsarex.onyourown.ui.student.wordjournal.WordJournalViewModel;
import dagger.internal.Provider;

/**
 * Holds the component implementations for the application; the part shown builds view models for
 * the view-model scope.
 */
public final class DaggerKazApplication_HiltComponents_SingletonC {

    /**
     * View-model scoped component. It keeps references to its parent singleton and
     * activity-retained components, so dependencies with a wider lifetime are taken from them
     * rather than built again here.
     */
    public static final class ViewModelCImpl extends KazApplication_HiltComponents.ViewModelC {
        /**
         * Alias for this, so code here and in the nested provider can name this component the same
         * way.
         */
        private final ViewModelCImpl viewModelCImpl = this;
        private final SingletonCImpl singletonCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;

        // Builds the view model that belongs to the given index.
        public static final class SwitchingProvider<T> implements Provider {
            private final SingletonCImpl singletonCImpl;
            private final ActivityRetainedCImpl activityRetainedCImpl;
            private final ViewModelCImpl viewModelCImpl;
            /**
             * Selects the branch in get(). It is fixed at construction, so one provider instance
             * always builds the same view model type.
             */
            private final int id;
            /**
             * All three component references are kept so that each call to get() can reach the
             * singleton providers and this component's use-case methods.
             */
            public SwitchingProvider(SingletonCImpl singletonCImpl,
                                             ActivityRetainedCImpl activityRetainedCImpl,
                                             ViewModelCImpl viewModelCImpl, int id) {
                            this.singletonCImpl = singletonCImpl;
                                    this.activityRetainedCImpl = activityRetainedCImpl;
                                    this.viewModelCImpl = viewModelCImpl;
                                    this.id = id;
                        }
            /**
             * The cast to T is unchecked, so the caller must pair each id with the type it
             * expects. A mismatch is not caught here and shows up as a ClassCastException where
             * the result is used.
             */
            @SuppressWarnings("unchecked")
                        @Override
                        public T get() {
                            // Ids run from 0 to 47 and follow the alphabetical order of the view
                            // models' simple class names, for example GalleryBase at 12 before
                            // Gallery at 13. Each id must match exactly one case, and a new view
                            // model needs its own case and id. Every call constructs a new view
                            // model, because each branch uses new and nothing is cached in this
                            // class.
                            switch (id) {
              case 0: // com.telsarex.onyourown.ui.student.alertmessage.AlertMessageViewModel 
              // Shared services such as the audio player come from the singleton component's
              // provider fields, not from this component. The cast narrows each provider result to
              // the constructor's parameter type and fails with ClassCastException if the provider
              // yields another type.
              return (T) new AlertMessageViewModel((AudioPlayer) singletonCImpl.providesAudioPlayerProvider.get(), viewModelCImpl.savedStateHandle);

              case 1: // com.telsarex.onyourown._legacy.assessments.AlphaMatchViewModel 
              return (T) new AlphaMatchViewModel(viewModelCImpl.activityCompletionAlphaMatchUseCase());

              case 2: // com.telsarex.onyourown.ui.student.audio.assessmentrecorder.AssessmentRecorderViewModel 
              // The recorder comes from the same singleton provider field that case 6 uses.
              return (T) new AssessmentRecorderViewModel(viewModelCImpl.uploadAssessmentRecordingUseCase(), (AudioRecorder) singletonCImpl.providesAudioRecorderProvider.get(), viewModelCImpl.savedStateHandle);

              case 3: // com.telsarex.onyourown.student.booklist.BookActivitySelectionViewModel 
              return (T) new BookActivitySelectionViewModel(viewModelCImpl.favoriteResourceUseCase(), viewModelCImpl.unfavoriteResourceUseCase());

              case 4: // com.telsarex.onyourown.student.bookcollectionlist.BookCollectionViewModel 
              return (T) new BookCollectionViewModel(viewModelCImpl.getScienceLibraryCollectionRequestUseCase());

              case 5: // com.telsarex.onyourown.student.booklist.BookListViewModel 
              return (T) new BookListViewModel(viewModelCImpl.reloadBookListUseCase(), viewModelCImpl.getReadingEnhancedAssignmentRequestUseCase(), viewModelCImpl.getScienceEnhancedAssignmentRequestUseCase(), viewModelCImpl.getEspanolEnhancedAssignmentRequestUseCase(), viewModelCImpl.getScienceLibraryCollectionRequestUseCase(), viewModelCImpl.getCustomAssignmentRequestUseCase(), viewModelCImpl.getGalleryBookListRequestUseCase(), viewModelCImpl.savedStateHandle);

              case 6: // com.telsarex.onyourown.ui.student.audio.bookrecorder.BookRecorderViewModel 
              return (T) new BookRecorderViewModel(viewModelCImpl.uploadPracticeRecordingUseCase(), (AudioRecorder) singletonCImpl.providesAudioRecorderProvider.get(), (AudioPlayer) singletonCImpl.providesAudioPlayerProvider.get(), viewModelCImpl.savedStateHandle);

              case 7: // com.telsarex.onyourown._legacy.book.BookViewModel 
              // The two reward use cases are constructed inline with no arguments. Each
              // BookViewModel therefore gets its own new instances of them rather than ones from a
              // provider.
              return (T) new BookViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.activityCompletionListenUseCase(), viewModelCImpl.activityCompletionReadUseCase(), new CreateActivityRewardForSamplesReadListenUseCase(), new CreateActivityRewardForOfflineReadListenUseCase());

              case 8: // com.telsarex.onyourown.ui.parent.changestudent.ChangeStudentViewModel 
              // Every parent-side view model (cases 8, 14, 22, 31, 32 and 36) takes its state
              // holder from the single singletonCImpl.parentStateHolderProvider field.
              return (T) new ChangeStudentViewModel((ParentStateHolder) singletonCImpl.parentStateHolderProvider.get());

              case 9: // com.telsarex.onyourown.ui.student.login.classchart.ClassChartLoginViewModel 
              // The login callbacks come from a static module method called with no arguments, so
              // they depend on no component state. Cases 38 and 39 call the same method.
              return (T) new ClassChartLoginViewModel(LoginModule_ProvidesStudentLoginCallbacksFactory.providesStudentLoginCallbacks(), viewModelCImpl.getTeacherClassChartUseCase(), viewModelCImpl.checkStudentLoginUseCase(), (AudioPlayer) singletonCImpl.providesAudioPlayerProvider.get(), viewModelCImpl.savedStateHandle);

              case 10: // com.telsarex.onyourown.ui.student.login.classroomselection.ClassroomSelectionLoginViewModel 
              return (T) new ClassroomSelectionLoginViewModel(LoginModule_ProvidesClassroomSelectionLoginCallbacksFactory.providesClassroomSelectionLoginCallbacks(), viewModelCImpl.getTeacherClassChartUseCase(), (AudioPlayer) singletonCImpl.providesAudioPlayerProvider.get(), viewModelCImpl.savedStateHandle);

              case 11: // com.telsarex.onyourown.ui.student.foundations.explorezone.ExploreZoneViewModel 
              return (T) new ExploreZoneViewModel(FoundationsModule_ProvidesExploreZoneCallbacksFactory.providesExploreZoneCallbacks(), viewModelCImpl.getExploreZoneUseCase(), viewModelCImpl.progressToNextMissionUseCase(), viewModelCImpl.completeSelfPacedRewardUseCase(), (AudioPlayer) singletonCImpl.providesAudioPlayerProvider.get(), viewModelCImpl.savedStateHandle);

              case 12: // com.telsarex.onyourown.student.gallery.GalleryBaseViewModel 
              return (T) new GalleryBaseViewModel(viewModelCImpl.getReadingAssignmentsRequestUseCase(), viewModelCImpl.getGalleryBookListRequestUseCase());

              case 13: // com.telsarex.onyourown.student.gallery.GalleryViewModel 
              return (T) new GalleryViewModel(viewModelCImpl.getGalleryViewUseCase(), viewModelCImpl.getGalleryAllStatsUseCase());

              case 14: // com.telsarex.onyourown.ui.parent.home.HomeViewModel 
              return (T) new HomeViewModel(viewModelCImpl.getHomeDataUseCase(), viewModelCImpl.getAvatarDataForRenderingUseCase(), (ParentStateHolder) singletonCImpl.parentStateHolderProvider.get());

              case 15: // com.telsarex.onyourown.ui.student.instancechanger.InstanceChangerViewModel 
              return (T) new InstanceChangerViewModel(LoginModule_ProvidesInstanceChangerCallbacksFactory.providesInstanceChangerCallbacks(), viewModelCImpl.savedStateHandle);

              case 16: // com.telsarex.onyourown.core.activity.KazActivityViewModel 
              // Takes the same listen, read and quiz completion use cases that BookViewModel and
              // QuizViewModel receive separately.
              return (T) new KazActivityViewModel(viewModelCImpl.activityCompletionListenUseCase(), viewModelCImpl.activityCompletionReadUseCase(), viewModelCImpl.activityCompletionQuizUseCase());

              case 17: // com.telsarex.onyourown.student.login.classchart.viewmodel.LoginClassChartViewModel 
              return (T) new LoginClassChartViewModel(viewModelCImpl.checkStudentLoginUseCase(), viewModelCImpl.checkStudentPasswordUseCase(), viewModelCImpl.savedStateHandle);

              case 18: // com.telsarex.onyourown.student.login.classroomselection.viewmodel.LoginClassroomSelectionViewModel 
              return (T) new LoginClassroomSelectionViewModel(viewModelCImpl.getTeacherClassChartUseCase(), viewModelCImpl.savedStateHandle);

              case 19: // com.telsarex.onyourown.student.login.main.viewmodel.LoginMainViewModel 
              return (T) new LoginMainViewModel(viewModelCImpl.getTeacherClassChartUseCase(), viewModelCImpl.savedStateHandle);

              case 20: // com.telsarex.onyourown.ui.student.login.popupmessage.LoginPopupMessageViewModel 
              return (T) new LoginPopupMessageViewModel((AudioPlayer) singletonCImpl.providesAudioPlayerProvider.get(), viewModelCImpl.savedStateHandle);

              case 21: // com.telsarex.onyourown.student.login.samples.LoginSamplesViewModel 
              return (T) new LoginSamplesViewModel(viewModelCImpl.getSamplesUseCase());

              case 22: // com.telsarex.onyourown.ui.parent.login.LoginViewModel 
              return (T) new LoginViewModel(viewModelCImpl.loginParentUseCase(), viewModelCImpl.getForgotPasswordUrlUseCase(), (ParentStateHolder) singletonCImpl.parentStateHolderProvider.get());

              case 23: // com.telsarex.onyourown.student.missioncontrol.espanol.MissionControlEspanolViewModel 
              return (T) new MissionControlEspanolViewModel(viewModelCImpl.getEspanolAssignmentsRequestUseCase(), viewModelCImpl.getEspanolLevelUpRequestUseCase());

              case 24: // com.telsarex.onyourown.ui.student.foundations.planet.MissionControlFoundationsViewModel 
              return (T) new MissionControlFoundationsViewModel(FoundationsModule_ProvidesFoundationsCallbacksFactory.providesFoundationsCallbacks(), viewModelCImpl.getFoundationsQuestsRequestUseCase());

              case 25: // com.telsarex.onyourown.student.missioncontrol._product.MissionControlProductViewModel 
              return (T) new MissionControlProductViewModel(viewModelCImpl.getFoundationsQuestsRequestUseCase(), viewModelCImpl.getVocabAssignmentsRequestUseCase());

              case 26: // com.telsarex.onyourown.student.missioncontrol.razkids.MissionControlRazKidsViewModel 
              return (T) new MissionControlRazKidsViewModel(viewModelCImpl.getReadingAssignmentsRequestUseCase(), viewModelCImpl.getReadingLevelUpRequestUseCase());

              case 27: // com.telsarex.onyourown.student.missioncontrol.science.MissionControlScienceViewModel 
              return (T) new MissionControlScienceViewModel(viewModelCImpl.getScienceAssignmentsRequestUseCase(), viewModelCImpl.getScienceNewsRequestUseCase());

              case 28: // com.telsarex.onyourown.student.missioncontrol.writing.MissionControlWritingViewModel 
              return (T) new MissionControlWritingViewModel(viewModelCImpl.getWritingQuestsRequestUseCase(), viewModelCImpl.getWritingGrammarQuestsRequestUseCase(), viewModelCImpl.getWritingLibraryRequestUseCase());

              case 29: // com.telsarex.onyourown._legacy.quiz.QuizViewModel 
              // As in case 7, the samples and offline reward use cases are created inline, giving
              // each QuizViewModel its own instances.
              return (T) new QuizViewModel(viewModelCImpl.activityCompletionQuizUseCase(), viewModelCImpl.activityCompletionAssessmentQuizUseCase(), new CreateActivityRewardForSamplesQuizUseCase(), new CreateActivityRewardForOfflineQuizUseCase());

              case 30: // com.telsarex.onyourown.student.readinglevelplacement.ReadingLevelPlacementWrapperViewModel 
              return (T) new ReadingLevelPlacementWrapperViewModel(viewModelCImpl.activityCompletionWorksheetUseCase());

              case 31: // com.telsarex.onyourown.ui.parent.recentactivity.RecentActivityViewModel 
              return (T) new RecentActivityViewModel(viewModelCImpl.getRecentActivityUseCase(), (ParentStateHolder) singletonCImpl.parentStateHolderProvider.get());

              case 32: // com.telsarex.onyourown.ui.parent.reports.ReportsViewModel 
              return (T) new ReportsViewModel(viewModelCImpl.getReportsUseCase(), (ParentStateHolder) singletonCImpl.parentStateHolderProvider.get());

              case 33: // com.telsarex.onyourown._legacy.assessments.RetellViewModel 
              // A new reward use case is made on each call, and SayTheWordViewModel in case 35
              // gets its own separate instance.
              return (T) new RetellViewModel(new CreateActivityRewardFromUploadRecordingUseCase());

              case 34: // com.telsarex.onyourown.ui.student.rewardpage.RewardPageViewModel 
              return (T) new RewardPageViewModel(RewardPageModule_ProvidesRewardPageCallbacksFactory.providesRewardPageCallbacks(), viewModelCImpl.favoriteResourceUseCase(), viewModelCImpl.unfavoriteResourceUseCase(), (AudioPlayer) singletonCImpl.providesAudioPlayerProvider.get(), viewModelCImpl.savedStateHandle);

              case 35: // com.telsarex.onyourown._legacy.assessments.SayTheWordViewModel 
              return (T) new SayTheWordViewModel(new CreateActivityRewardFromUploadRecordingUseCase());

              case 36: // com.telsarex.onyourown.ui.parent.sendmessage.SendMessageViewModel 
              return (T) new SendMessageViewModel(viewModelCImpl.sendMessageUseCase(), (ParentStateHolder) singletonCImpl.parentStateHolderProvider.get());

              case 37: // com.telsarex.onyourown.student.science.StudentInteractiveScienceViewModel 
              return (T) new StudentInteractiveScienceViewModel(viewModelCImpl.activityCompletionInteractiveLessonUseCase());

              case 38: // com.telsarex.onyourown.ui.student.login.classchart.iconpassword.StudentPasswordIconViewModel 
              return (T) new StudentPasswordIconViewModel(LoginModule_ProvidesStudentLoginCallbacksFactory.providesStudentLoginCallbacks(), viewModelCImpl.checkStudentPasswordUseCase(), (AudioPlayer) singletonCImpl.providesAudioPlayerProvider.get(), viewModelCImpl.savedStateHandle);

              case 39: // com.telsarex.onyourown.ui.student.login.classchart.textpassword.StudentPasswordTextViewModel 
              return (T) new StudentPasswordTextViewModel(LoginModule_ProvidesStudentLoginCallbacksFactory.providesStudentLoginCallbacks(), viewModelCImpl.checkStudentPasswordUseCase(), (AudioPlayer) singletonCImpl.providesAudioPlayerProvider.get(), viewModelCImpl.savedStateHandle);

              case 40: // com.telsarex.onyourown._legacy.video.StudentVideoViewModel 
              return (T) new StudentVideoViewModel(viewModelCImpl.activityCompletionWatchUseCase());

              case 41: // com.telsarex.onyourown.ui.student.teacherexperience.TeacherExperienceViewModel 
              // Has no dependencies, so this branch needs nothing from any component.
              return (T) new TeacherExperienceViewModel();

              case 42: // com.telsarex.onyourown.ui.student.login.teacherusername.TeacherUsernameLoginViewModel 
              return (T) new TeacherUsernameLoginViewModel(viewModelCImpl.getTeacherClassChartUseCase(), LoginModule_ProvidesTeacherUsernameLoginCallbacksFactory.providesTeacherUsernameLoginCallbacks(), (AudioPlayer) singletonCImpl.providesAudioPlayerProvider.get(), viewModelCImpl.savedStateHandle);

              case 43: // com.telsarex.onyourown.ui.student.vocabcard.VocabCardViewModel 
              return (T) new VocabCardViewModel(viewModelCImpl.getVocabWordUseCase(), (AudioPlayer) singletonCImpl.providesAudioPlayerProvider.get(), viewModelCImpl.savedStateHandle);

              case 44: // com.telsarex.onyourown.student.vocab.VocabGameWrapperViewModel 
              return (T) new VocabGameWrapperViewModel(viewModelCImpl.activityCompletionVocabGameUseCase(), viewModelCImpl.savedStateHandle);

              case 45: // com.telsarex.onyourown.ui.student.wordjournal.WordJournalViewModel 
              return (T) new WordJournalViewModel(viewModelCImpl.getWordJournalListUseCase(), viewModelCImpl.addWordJournalWordUseCase(), viewModelCImpl.updateWordJournalWordUseCase(), viewModelCImpl.deleteWordJournalWordUseCase(), viewModelCImpl.savedStateHandle);

              case 46: // com.telsarex.onyourown._legacy.worksheet.WorksheetItemWrapperViewModel 
              return (T) new WorksheetItemWrapperViewModel(viewModelCImpl.activityCompletionWorksheetUseCase());

              case 47: // com.telsarex.onyourown.student.writing.WritingSpaceViewModel 
              return (T) new WritingSpaceViewModel(viewModelCImpl.activityCompletionWaltUseCase());

              // An id outside 0 to 47 is only detected here, when get() runs, not when the
              // provider is constructed. The AssertionError carries the bad id.
              default: throw new AssertionError(id);
            }
          }
        }

        // Fully qualified view model class names used as lazy map keys.
        public static final class LazyClassKeyProvider {
          /**
           * Each value must equal its class's fully qualified name character for character. The
           * compiler does not check string literals, so moving or renaming a class means this
           * string must be updated as well. Field names spell the package with underscores, so a
           * package segment that starts with an underscore yields a double underscore: "_legacy"
           * becomes "__legacy". Only some of the view models built above have an entry here.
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
        }
      }
}
