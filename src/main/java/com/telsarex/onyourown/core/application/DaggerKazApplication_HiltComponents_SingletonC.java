package com.telsarex.onyourown.core.application;

import android.view.View;
import androidx.lifecycle.SavedStateHandle;
import com.telsarex.onyourown.domain.common.di.CoroutineModule_ProvidesIoDispatcherFactory;
import com.telsarex.onyourown.domain.parent.usecase.home.GetHomeDataUseCase;
import com.telsarex.onyourown.domain.parent.usecase.home.avatar.GetAvatarDataForRenderingUseCase;
import com.telsarex.onyourown.domain.parent.usecase.login.LoginParentUseCase;
import com.telsarex.onyourown.domain.parent.usecase.recentactivity.GetRecentActivityUseCase;
import com.telsarex.onyourown.domain.parent.usecase.reports.GetReportsUseCase;
import com.telsarex.onyourown.domain.parent.usecase.sendmessage.SendMessageUseCase;
import com.telsarex.onyourown.domain.parent.usecase.settings.GetForgotPasswordUrlUseCase;
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionAlphaMatchUseCase;
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionAssessmentQuizUseCase;
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionInteractiveLessonUseCase;
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionListenUseCase;
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionQuizUseCase;
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionReadUseCase;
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
import dagger.hilt.android.ViewModelLifecycle;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Entry point for the application's dependency graph; the class itself holds no state, and every
 * graph starts from builder().
 */
public final class DaggerKazApplication_HiltComponents_SingletonC {
  /**
   * Not instantiable, so builder() is the only way in.
   */
  private DaggerKazApplication_HiltComponents_SingletonC() {}

  /**
   * Each call returns a fresh Builder, so each call can produce an independent graph.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Component scoped to a view inside a fragment. It keeps the singleton, retained, activity and
   * fragment components reachable for as long as it lives, so holding one longer than its fragment
   * also keeps that fragment's component alive.
   */
  public static final class ViewWithFragmentCImpl extends KazApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Always the same object as this.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    /**
     * The parent components must be passed in already built; this constructor neither checks nor
     * creates them.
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
   * Builds a view component bound to one fragment's parent chain. The four parents are fixed at
   * construction, and only the view is supplied later.
   */
  public static final class ViewWithFragmentCBuilder implements KazApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Stays null until view() is called, and build() refuses to run while it is null.
     */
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
      // Rejects null at once with a NullPointerException, so a missing view fails here rather than
      // deep in the graph.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public KazApplication_HiltComponents.ViewWithFragmentC build() {
      // Throws IllegalStateException if view() was never called, which makes the view a mandatory
      // input.
      Preconditions.checkBuilderRequirement(view, View.class);
      // Every call creates a new component with the same parents and the most recently set view.
      // Calling build twice gives two separate instances, not a shared one.
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Component for one ViewModel. Its parents are the singleton and activity-retained components,
   * not the activity, so nothing that lives only for one activity instance can be reached from
   * here.
   */
  public static final class ViewModelCImpl extends KazApplication_HiltComponents.ViewModelC {
    /**
     * The handle passed in for this ViewModel. It is not shared between ViewModelCImpl instances.
     */
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Always the same object as this.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * The provider fields start as null and are not final. Only initialize() can fill them, so
     * they must not be read before the constructor finishes.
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
     * savedStateHandleParam and viewModelLifecycleParam belong to this one ViewModel, and the two
     * parent components are shared with it.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      // The fields are assigned before initialize() runs, so anything initialize reaches through
      // them is already set. Moving initialize() above these lines would expose null fields.
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      // The parameters are passed directly as well as stored, so initialize does not depend on
      // savedStateHandle having been assigned.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Each use-case method below builds a new instance on every call, with no caching at this
     * level. Any state shared between ViewModels must live in the repositories taken from
     * singletonCImpl. The IO dispatcher is fetched again on each call.
     */
    private ActivityCompletionAlphaMatchUseCase activityCompletionAlphaMatchUseCase() {
      return new ActivityCompletionAlphaMatchUseCase(singletonCImpl.activityCompletionRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Uploads and favorite changes share studentRepository with the explore-zone use cases, so
     * they all act on one repository graph.
     */
    private UploadAssessmentRecordingUseCase uploadAssessmentRecordingUseCase() {
      return new UploadAssessmentRecordingUseCase(singletonCImpl.studentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private FavoriteResourceUseCase favoriteResourceUseCase() {
      return new FavoriteResourceUseCase(singletonCImpl.studentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private UnfavoriteResourceUseCase unfavoriteResourceUseCase() {
      return new UnfavoriteResourceUseCase(singletonCImpl.studentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * The book-list request use cases take only the repository and no dispatcher. Unlike their
     * neighbours, they get no IO dispatcher from this component.
     */
    private GetScienceLibraryCollectionRequestUseCase getScienceLibraryCollectionRequestUseCase() {
      return new GetScienceLibraryCollectionRequestUseCase(singletonCImpl.bookListRepository());
    }

    /**
     * Unlike the request builders around it, reload also receives the IO dispatcher.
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

    private GetCustomAssignmentRequestUseCase getCustomAssignmentRequestUseCase() {
      return new GetCustomAssignmentRequestUseCase(singletonCImpl.bookListRepository());
    }

    private GetGalleryBookListRequestUseCase getGalleryBookListRequestUseCase() {
      return new GetGalleryBookListRequestUseCase(singletonCImpl.bookListRepository());
    }

    private UploadPracticeRecordingUseCase uploadPracticeRecordingUseCase() {
      return new UploadPracticeRecordingUseCase(singletonCImpl.studentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private ActivityCompletionListenUseCase activityCompletionListenUseCase() {
      return new ActivityCompletionListenUseCase(singletonCImpl.activityCompletionRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private ActivityCompletionReadUseCase activityCompletionReadUseCase() {
      return new ActivityCompletionReadUseCase(singletonCImpl.activityCompletionRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * The login use cases all share loginRepository from the singleton component.
     */
    private GetTeacherClassChartUseCase getTeacherClassChartUseCase() {
      return new GetTeacherClassChartUseCase(singletonCImpl.loginRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private CheckStudentLoginUseCase checkStudentLoginUseCase() {
      return new CheckStudentLoginUseCase(singletonCImpl.loginRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private GetExploreZoneUseCase getExploreZoneUseCase() {
      return new GetExploreZoneUseCase(singletonCImpl.studentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private ProgressToNextMissionUseCase progressToNextMissionUseCase() {
      return new ProgressToNextMissionUseCase(singletonCImpl.studentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private CompleteSelfPacedRewardUseCase completeSelfPacedRewardUseCase() {
      return new CompleteSelfPacedRewardUseCase(singletonCImpl.studentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private GetReadingAssignmentsRequestUseCase getReadingAssignmentsRequestUseCase() {
      return new GetReadingAssignmentsRequestUseCase(singletonCImpl.bookListRepository());
    }

    /**
     * Both gallery use cases draw on the same galleryRepository.
     */
    private GetGalleryViewUseCase getGalleryViewUseCase() {
      return new GetGalleryViewUseCase(singletonCImpl.galleryRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private GetGalleryAllStatsUseCase getGalleryAllStatsUseCase() {
      return new GetGalleryAllStatsUseCase(singletonCImpl.galleryRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * The parent-side use cases (home, avatar, login, recent activity, reports, messages) all
     * share parentRepository.
     */
    private GetHomeDataUseCase getHomeDataUseCase() {
      return new GetHomeDataUseCase(singletonCImpl.parentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private GetAvatarDataForRenderingUseCase getAvatarDataForRenderingUseCase() {
      return new GetAvatarDataForRenderingUseCase(singletonCImpl.parentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private ActivityCompletionQuizUseCase activityCompletionQuizUseCase() {
      return new ActivityCompletionQuizUseCase(singletonCImpl.activityCompletionRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private CheckStudentPasswordUseCase checkStudentPasswordUseCase() {
      return new CheckStudentPasswordUseCase(singletonCImpl.loginRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Samples use the book-list repository but, unlike the other book-list request use cases, also
     * take the dispatcher.
     */
    private GetSamplesUseCase getSamplesUseCase() {
      return new GetSamplesUseCase(singletonCImpl.bookListRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private LoginParentUseCase loginParentUseCase() {
      return new LoginParentUseCase(singletonCImpl.parentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * This is the only use case wired to settingsRepositoryImpl rather than a repository accessor,
     * and it takes no dispatcher.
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

    private GetWritingLibraryRequestUseCase getWritingLibraryRequestUseCase() {
      return new GetWritingLibraryRequestUseCase(singletonCImpl.bookListRepository());
    }

    private ActivityCompletionAssessmentQuizUseCase activityCompletionAssessmentQuizUseCase() {
      return new ActivityCompletionAssessmentQuizUseCase(singletonCImpl.activityCompletionRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private ActivityCompletionWorksheetUseCase activityCompletionWorksheetUseCase() {
      return new ActivityCompletionWorksheetUseCase(singletonCImpl.activityCompletionRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private GetRecentActivityUseCase getRecentActivityUseCase() {
      return new GetRecentActivityUseCase(singletonCImpl.parentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private GetReportsUseCase getReportsUseCase() {
      return new GetReportsUseCase(singletonCImpl.parentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private SendMessageUseCase sendMessageUseCase() {
      return new SendMessageUseCase(singletonCImpl.parentRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Like the other activity-completion use cases, this pairs activityCompletionRepository with
     * the IO dispatcher and creates a new instance per call.
     */
    private ActivityCompletionInteractiveLessonUseCase activityCompletionInteractiveLessonUseCase(
        ) {
      return new ActivityCompletionInteractiveLessonUseCase(singletonCImpl.activityCompletionRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    private ActivityCompletionWatchUseCase activityCompletionWatchUseCase() {
      return new ActivityCompletionWatchUseCase(singletonCImpl.activityCompletionRepository(), CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

  }

}
