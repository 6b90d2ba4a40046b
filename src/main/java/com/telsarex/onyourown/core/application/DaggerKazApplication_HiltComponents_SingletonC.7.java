package com.telsarex.onyourown.core.application;

import android.app.Activity;
import com.telsarex.onyourown._legacy.assessments.AlphaMatchViewModel;
import com.telsarex.onyourown._legacy.assessments.RetellViewModel;
import com.telsarex.onyourown._legacy.assessments.SayTheWordViewModel;
import com.telsarex.onyourown._legacy.book.BookViewModel;
import com.telsarex.onyourown._legacy.quiz.QuizViewModel;
import com.telsarex.onyourown._legacy.video.StudentVideoViewModel;
import com.telsarex.onyourown._legacy.worksheet.WorksheetItemWrapperViewModel;
import com.telsarex.onyourown.core.activity.KazActivityViewModel;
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
import dagger.internal.Preconditions;

/**
 * Holds the application's singleton Hilt component and its nested activity-level pieces. Each
 * nested builder receives its parent components through its constructor rather than looking them
 * up.
 */
public final class DaggerKazApplication_HiltComponents_SingletonC {
  /**
   * Activity-scoped component. ActivityCBuilder.build creates one per call, tied to the singleton
   * and activity-retained components that the builder was created with.
   */
  public static final class ActivityCImpl extends KazApplication_HiltComponents.ActivityC {
    // View model class names used as lazy map keys, plus typed fields that keep those classes.
    public static final class LazyClassKeyProvider {
      /**
       * Each string must equal its view model's fully qualified class name exactly, because the
       * map is keyed by this text. If a view model is moved or renamed, its string here must
       * change to match.
       */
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
       * Only the declared types of these fields matter, and nothing here assigns them. The
       * trailing 2 stops each name from clashing with the string field of the same name above,
       * since Java allows only one field per name in a class.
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
       * Private, so no code outside DaggerKazApplication_HiltComponents_SingletonC can create an
       * instance. The holder is used for its static strings and its field types.
       */
      private LazyClassKeyProvider() {
      }
    }
  }

  /**
   * Collects the one required input, the Activity, before an ActivityCImpl can be made. The parent
   * components are fixed when the builder is created and cannot be replaced afterwards.
   */
  public static final class ActivityCBuilder implements KazApplication_HiltComponents.ActivityC.Builder {
    /**
     * Null until activity(...) is called. build rejects a builder that never set it.
     */
    private Activity activity;

    /**
     * The same parent references are handed to every ActivityCImpl this builder produces.
     */
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Private, so builders are only created inside this class, with both parent components already
     * in hand.
     */
    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // A null Activity is rejected here with a NullPointerException, not later at build time.
      // Calling this again replaces the earlier Activity. Returning this lets the call be chained
      // with build().
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public KazApplication_HiltComponents.ActivityC build() {
      // Throws IllegalStateException, naming Activity as the missing requirement, when
      // activity(...) was never called on this builder.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // Every call creates a new ActivityCImpl, so calling build twice on one builder gives two
      // separate components for the same Activity.
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }
}
