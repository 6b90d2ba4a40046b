package com.telsarex.onyourown.core.application;
import androidx.lifecycle.SavedStateHandle;
import com.telsarex.onyourown.domain.common.di.CoroutineModule_ProvidesIoDispatcherFactory;
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionVocabGameUseCase;
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionWaltUseCase;
import com.telsarex.onyourown.domain.student.usecase.vocabcard.GetVocabWordUseCase;
import com.telsarex.onyourown.domain.student.usecase.wordjournal.AddWordJournalWordUseCase;
import com.telsarex.onyourown.domain.student.usecase.wordjournal.DeleteWordJournalWordUseCase;
import com.telsarex.onyourown.domain.student.usecase.wordjournal.GetWordJournalListUseCase;
import com.telsarex.onyourown.domain.student.usecase.wordjournal.UpdateWordJournalWordUseCase;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Map;

// The nested ViewModelCImpl holds the view model providers, builds the
// use cases they need, and exposes the provider map keyed by view model class.
public final class DaggerKazApplication_HiltComponents_SingletonC {
  /**
   * One instance serves one view model scope. It reaches singleton bindings through singletonCImpl
   * and activity-retained ones through activityRetainedCImpl. Every provider below is handed all
   * three levels so it can draw on any of them.
   */
  public static final class ViewModelCImpl extends KazApplication_HiltComponents.ViewModelC {
    /**
     * A reference to this instance, passed to each provider built in initialize. It lets the
     * providers call back into this object, for example to reach the private use case methods
     * below.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * None of the provider fields is final. They stay null until initialize assigns them, so
     * anything that reads them, including getHiltViewModelMap, has to run after initialize.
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

    private Provider
        missionControlFoundationsViewModelProvider;

    private Provider missionControlProductViewModelProvider;

    private Provider missionControlRazKidsViewModelProvider;

    private Provider missionControlScienceViewModelProvider;

    private Provider missionControlWritingViewModelProvider;

    private Provider quizViewModelProvider;

    private Provider
        readingLevelPlacementWrapperViewModelProvider;

    private Provider recentActivityViewModelProvider;

    private Provider reportsViewModelProvider;

    private Provider retellViewModelProvider;

    private Provider rewardPageViewModelProvider;

    private Provider sayTheWordViewModelProvider;

    private Provider sendMessageViewModelProvider;

    private Provider
        studentInteractiveScienceViewModelProvider;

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
     * Each use case method builds a new object on every call; nothing here caches it. The
     * repository comes from singletonCImpl, so every instance works against the same shared
     * repository. Each use case is also handed the IO dispatcher from CoroutineModule.
     */
    private GetVocabWordUseCase getVocabWordUseCase() {
      return new GetVocabWordUseCase(singletonCImpl.studentRepository(),
          CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Same pattern as the vocab word use case, but backed by the activity completion repository
     * instead of the student repository.
     */
    private ActivityCompletionVocabGameUseCase activityCompletionVocabGameUseCase() {
      return new ActivityCompletionVocabGameUseCase(singletonCImpl.activityCompletionRepository(),
          CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * The four word journal use cases (list, add, update, delete) all pair the student repository
     * with the IO dispatcher. Each call yields a fresh object, so two view models never hold the
     * same use case instance.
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
     * Backed by the activity completion repository, like the vocab game completion use case above.
     */
    private ActivityCompletionWaltUseCase activityCompletionWaltUseCase() {
      return new ActivityCompletionWaltUseCase(singletonCImpl.activityCompletionRepository(),
          CoroutineModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Wires one provider per view model. The last argument is the index the provider uses to pick
     * which view model it builds. The 48 values run from 0 to 47 in field order, and each is used
     * exactly once. Whatever SwitchingProvider does with an index has to agree with the field it
     * is stored in. Otherwise the map below would hand out the wrong view model for a class.
     * Adding a view model means a new field, the next unused index here, and a new entry in
     * getHiltViewModelMap with its capacity raised to match.
     */
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Only the providers are created at this point; no view model is built until a provider's
      // get is called.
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
      this.writingSpaceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 47);
    }

    /**
     * Builds a new map on every call rather than keeping one. Keys are class names held as strings
     * in LazyClassKeyProvider. LazyClassKeyMap matches a requested Class against those names, so
     * the view model classes do not have to be loaded just to build the map. The capacity passed
     * to newMapBuilder, 48, equals the number of put calls; keep the two equal when entries are
     * added or removed. Each value is the field set in initialize, so a call made before
     * initialize would store null providers. Each key must line up with the provider whose index
     * builds that same class.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider>of(MapBuilder.<String, javax.inject.Provider>newMapBuilder(48).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_alertmessage_AlertMessageViewModel, ((Provider) alertMessageViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown__legacy_assessments_AlphaMatchViewModel, ((Provider) alphaMatchViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_audio_assessmentrecorder_AssessmentRecorderViewModel, ((Provider) assessmentRecorderViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_booklist_BookActivitySelectionViewModel, ((Provider) bookActivitySelectionViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_bookcollectionlist_BookCollectionViewModel, ((Provider) bookCollectionViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_booklist_BookListViewModel, ((Provider) bookListViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_audio_bookrecorder_BookRecorderViewModel, ((Provider) bookRecorderViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown__legacy_book_BookViewModel, ((Provider) bookViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_parent_changestudent_ChangeStudentViewModel, ((Provider) changeStudentViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_login_classchart_ClassChartLoginViewModel, ((Provider) classChartLoginViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_login_classroomselection_ClassroomSelectionLoginViewModel, ((Provider) classroomSelectionLoginViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_foundations_explorezone_ExploreZoneViewModel, ((Provider) exploreZoneViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_gallery_GalleryBaseViewModel, ((Provider) galleryBaseViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_gallery_GalleryViewModel, ((Provider) galleryViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_parent_home_HomeViewModel, ((Provider) homeViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_instancechanger_InstanceChangerViewModel, ((Provider) instanceChangerViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_core_activity_KazActivityViewModel, ((Provider) kazActivityViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_login_classchart_viewmodel_LoginClassChartViewModel, ((Provider) loginClassChartViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_login_classroomselection_viewmodel_LoginClassroomSelectionViewModel, ((Provider) loginClassroomSelectionViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_login_main_viewmodel_LoginMainViewModel, ((Provider) loginMainViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_login_popupmessage_LoginPopupMessageViewModel, ((Provider) loginPopupMessageViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_login_samples_LoginSamplesViewModel, ((Provider) loginSamplesViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_parent_login_LoginViewModel, ((Provider) loginViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_missioncontrol_espanol_MissionControlEspanolViewModel, ((Provider) missionControlEspanolViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_foundations_planet_MissionControlFoundationsViewModel, ((Provider) missionControlFoundationsViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_missioncontrol__product_MissionControlProductViewModel, ((Provider) missionControlProductViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_missioncontrol_razkids_MissionControlRazKidsViewModel, ((Provider) missionControlRazKidsViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_missioncontrol_science_MissionControlScienceViewModel, ((Provider) missionControlScienceViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_missioncontrol_writing_MissionControlWritingViewModel, ((Provider) missionControlWritingViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown__legacy_quiz_QuizViewModel, ((Provider) quizViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_readinglevelplacement_ReadingLevelPlacementWrapperViewModel, ((Provider) readingLevelPlacementWrapperViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_parent_recentactivity_RecentActivityViewModel, ((Provider) recentActivityViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_parent_reports_ReportsViewModel, ((Provider) reportsViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown__legacy_assessments_RetellViewModel, ((Provider) retellViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_rewardpage_RewardPageViewModel, ((Provider) rewardPageViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown__legacy_assessments_SayTheWordViewModel, ((Provider) sayTheWordViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_parent_sendmessage_SendMessageViewModel, ((Provider) sendMessageViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_science_StudentInteractiveScienceViewModel, ((Provider) studentInteractiveScienceViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_login_classchart_iconpassword_StudentPasswordIconViewModel, ((Provider) studentPasswordIconViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_login_classchart_textpassword_StudentPasswordTextViewModel, ((Provider) studentPasswordTextViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown__legacy_video_StudentVideoViewModel, ((Provider) studentVideoViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_teacherexperience_TeacherExperienceViewModel, ((Provider) teacherExperienceViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_login_teacherusername_TeacherUsernameLoginViewModel, ((Provider) teacherUsernameLoginViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_vocabcard_VocabCardViewModel, ((Provider) vocabCardViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_vocab_VocabGameWrapperViewModel, ((Provider) vocabGameWrapperViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_ui_student_wordjournal_WordJournalViewModel, ((Provider) wordJournalViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown__legacy_worksheet_WorksheetItemWrapperViewModel, ((Provider) worksheetItemWrapperViewModelProvider)).put(LazyClassKeyProvider.com_telsarex_onyourown_student_writing_WritingSpaceViewModel, ((Provider) writingSpaceViewModelProvider)).build());
    }

    /**
     * No view model in this component takes assisted arguments, so the assisted map has no
     * entries. Collections.emptyMap returns an immutable map, so callers cannot add to it.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.<Class<?>, Object>emptyMap();
    }
  }
}
