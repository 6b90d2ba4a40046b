package com.telsarex.onyourown.core.application;

import android.view.View;
import androidx.lifecycle.SavedStateHandle;
import com.telsarex.onyourown._legacy.assessments.AlphaMatchViewModel;
import com.telsarex.onyourown._legacy.assessments.RetellViewModel;
import com.telsarex.onyourown._legacy.assessments.SayTheWordViewModel;
import com.telsarex.onyourown._legacy.book.BookViewModel;
import com.telsarex.onyourown._legacy.quiz.QuizViewModel;
import com.telsarex.onyourown._legacy.video.StudentVideoViewModel;
import com.telsarex.onyourown._legacy.worksheet.WorksheetItemWrapperViewModel;
import com.telsarex.onyourown.core.activity.KazActivityViewModel;
import com.telsarex.onyourown.data.student.mapper.activitycompletion.ActivityRewardMapper;
import com.telsarex.onyourown.data.student.mapper.badges.BadgeEarnedMapper;
import com.telsarex.onyourown.student.bookcollectionlist.BookCollectionViewModel;
import com.telsarex.onyourown.student.booklist.BookActivitySelectionViewModel;
import com.telsarex.onyourown.student.booklist.BookListViewModel;
import com.telsarex.onyourown.student.gallery.GalleryBaseViewModel;
import com.telsarex.onyourown.student.gallery.GalleryViewModel;
import com.telsarex.onyourown.student.login.classchart.viewmodel.LoginClassChartViewModel;
import com.telsarex.onyourown.student.login.classroomselection.viewmodel.LoginClassroomSelectionViewModel;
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
import com.telsarex.onyourown.ui.parent.changestudent.ChangeStudentViewModel;
import com.telsarex.onyourown.ui.parent.home.HomeViewModel;
import com.telsarex.onyourown.ui.parent.login.LoginViewModel;
import com.telsarex.onyourown.ui.parent.recentactivity.RecentActivityViewModel;
import com.telsarex.onyourown.ui.parent.reports.ReportsViewModel;
import com.telsarex.onyourown.ui.parent.sendmessage.SendMessageViewModel;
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
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Holds the nested Hilt component implementations and their builders; each nested class gets its
 * parent components through its constructor rather than looking them up.
 */
public final class DaggerKazApplication_HiltComponents_SingletonC {
  public static final class ViewModelCImpl extends KazApplication_HiltComponents.ViewModelC {
    /**
     * Keeps view model class names as plain strings. The private constructor means only code
     * inside this class can create an instance.
     */
    public static final class LazyClassKeyProvider {
      /**
       * Each string is the fully qualified name of a view model class. The field name is that same
       * path with dots turned into underscores. If a view model is moved or renamed, its string
       * must be updated to match, or lookups by this name will no longer find the class.
       */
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
       * These instance fields use the view model types directly. The string fields above are
       * static, so they can be read without an instance.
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
  }

  /**
   * Collects the two inputs every view model component needs. The singleton and activity-retained
   * parents are fixed when the builder is created and cannot be swapped later.
   */
  public static final class ViewModelCBuilder implements KazApplication_HiltComponents.ViewModelC.Builder {
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Private, so only the enclosing class can create a builder. This ties each builder to one
     * singleton component and one activity-retained component.
     */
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
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Component scoped to a single View. It keeps references to all three enclosing components so it
   * can reach bindings from any of them.
   */
  public static final class ViewCImpl extends KazApplication_HiltComponents.ViewC {
    /**
     * Refers to this same instance and is stored next to the parent references.
     */
    private final ViewCImpl viewCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * The view argument is received here, but only the three parent components are assigned to
     * fields.
     */
    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Collects the one required input for a view component. The three parents are fixed when the
   * builder is constructed.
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
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * The application-wide component. Its provider fields use the raw Provider type and are not
   * final. Java only lets final fields be assigned in a constructor or initializer, and these are
   * set inside initialize.
   */
  public static final class SingletonCImpl extends KazApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    /**
     * Refers to this same instance, in the same way as viewCImpl in ViewCImpl.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Like the other Provider fields below, this stays null until initialize assigns it. Nothing
     * may read these fields before the constructor finishes.
     */
    private Provider parentStateHolderProvider;

    private Provider setTimeoutInterceptorProvider;

    private Provider authenticationInterceptorProvider;

    private Provider bookListRepositoryMockImplProvider;

    private Provider delayInterceptorProvider;

    private Provider hostSelectionInterceptorProvider;

    private Provider jsonExceptionInterceptorProvider;

    private Provider loggingInterceptorProvider;

    private Provider loginRepositoryMockImplProvider;

    private Provider mockParentRepositoryImplProvider;

    private Provider providesAudioPlayerProvider;

    private Provider providesAudioRecorderProvider;

    private Provider studentRepositoryMockImplProvider;

    private Provider providesOkHttpClientProvider;

    private Provider providesGsonConverterFactoryProvider;

    private Provider providesRetrofitProvider;

    private Provider providesSharedPreferenceProvider;

    private Provider providesLoginApiServiceProvider;

    private Provider providesApiServiceProvider;

    private Provider providesBookListApiServiceProvider;

    private Provider providesStudentApiServiceProvider;

    private Provider providesActivityCompletionApiServiceProvider;

    private Provider providesGalleryApiServiceProvider;

    /**
     * Private, so only the enclosing class can create the singleton component.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      // The module is stored before initialize runs, so initialize sees the field already set,
      // whether it reads the field or its own parameter.
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);
    }

    /**
     * Makes a new ActivityRewardMapper, with a new BadgeEarnedMapper inside it, on every call. No
     * instance is cached here, so two callers never share a mapper.
     */
    private ActivityRewardMapper activityRewardMapper() {
      return new ActivityRewardMapper(new BadgeEarnedMapper());
    }
  }
}
