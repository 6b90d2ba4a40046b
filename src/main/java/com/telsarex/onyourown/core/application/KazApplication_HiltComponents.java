/*
 * Defines the component hierarchy behind KazApplication's dependency injection as abstract
 * classes, each listing the Hilt component interface, entry points and injector interfaces its
 * instance must satisfy. SingletonC is the root, and its entry points hand out builders for the
 * activity-retained and service components. The activity-retained component builds activity
 * components, and an activity component builds fragment and view components; fragments in turn
 * build view-with-fragment components. Each nested Builder ties a component to the library's
 * builder type for its scope. The list a type's injector appears in decides which component
 * injects it.
 */
package com.telsarex.onyourown.core.application;

import com.telsarex.onyourown.core.activity.KazActivity_GeneratedInjector;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The component types of KazApplication's Hilt graph, in the form Hilt generates them;
 * DaggerKazApplication_HiltComponents_SingletonC implements them.
 */
public final class KazApplication_HiltComponents {
  /**
   * Private so the holder is never instantiated; only its nested component classes are used.
   */
  private KazApplication_HiltComponents() {
  }

  /**
   * Root component for the application's lifetime. Implementing KazApplication_GeneratedInjector
   * lets the application object be injected from it. The two builder entry points are how
   * activity-retained and service child components are created from this root. It also exposes the
   * entry point through which FragmentGetContextFix reads its setting.
   */
  public abstract static class SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent,
      KazApplication_GeneratedInjector {
  }

  /**
   * Component that outlives configuration changes of one activity. Its activity component builder
   * entry point is how each new activity instance gets an ActivityC below it, and the lifecycle
   * entry point exposes the retained scope's lifecycle.
   */
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    /**
     * Builder type the retained component manager uses to create this component from SingletonC.
     */
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Component for one activity instance. KazActivity is injected through it, and the two
   * view-model entry points supply the factory used for Hilt view models in the activity. The
   * fragment and view builder entry points create FragmentC and ViewC as children, so those see
   * every binding available here.
   */
  public abstract static class ActivityC implements KazActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Builder the activity component manager uses to create this component under
     * ActivityRetainedC.
     */
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Component holding view-model bindings; its entry point yields the view-model factories that
   * HiltViewModelFactory chooses from when asked for a view model.
   */
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    /**
     * Builder the view-model factory uses to start this component, one per view model.
     */
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Component for a view attached to an activity without a fragment; it declares no entry points
   * of its own.
   */
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    /**
     * Builder reached through ActivityC's view builder entry point.
     */
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Component for one fragment instance, created from ActivityC. Each fragment injector interface
   * in this list lets the matching fragment be injected from a FragmentC instance. Casting a
   * FragmentC to an injector interface missing from this list fails at run time, so a new
   * fragment's injector belongs here. The FragmentEntryPoint supplies the fragment's default
   * view-model factory, and the view-with-fragment entry point builds ViewWithFragmentC.
   */
  public abstract static class FragmentC implements com.telsarex.onyourown._legacy.assessments.AlphaMatchFragment_GeneratedInjector,
      com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment.FazAssignmentFragment_GeneratedInjector,
      com.telsarex.onyourown._legacy.assessments.RetellFragment_GeneratedInjector,
      com.telsarex.onyourown._legacy.assessments.SayTheWordFragment_GeneratedInjector,
      com.telsarex.onyourown._legacy.book.BookFragment_GeneratedInjector,
      com.telsarex.onyourown._legacy.quiz.QuizFragment_GeneratedInjector,
      com.telsarex.onyourown._legacy.video.StudentVideoFragment_GeneratedInjector,
      com.telsarex.onyourown._legacy.worksheet.WorksheetItemWrapperFragment_GeneratedInjector,
      com.telsarex.onyourown.student.avatar2.Avatar2Fragment_GeneratedInjector,
      com.telsarex.onyourown.student.avatar2.BuyFragment_GeneratedInjector,
      com.telsarex.onyourown.student.bookcollectionlist.BookCollectionFragment_GeneratedInjector,
      com.telsarex.onyourown.student.booklist.BookActivitySelectionFragment_GeneratedInjector,
      com.telsarex.onyourown.student.booklist.BookListFragment_GeneratedInjector,
      com.telsarex.onyourown.student.donation.DonationFragment_GeneratedInjector,
      com.telsarex.onyourown.student.gallery.GalleryBaseFragment_GeneratedInjector,
      com.telsarex.onyourown.student.gallery.GalleryFragment_GeneratedInjector,
      com.telsarex.onyourown.student.login.classchart.LoginClassChartFragment_GeneratedInjector,
      com.telsarex.onyourown.student.login.classroomselection.LoginClassroomSelectionFragment_GeneratedInjector,
      com.telsarex.onyourown.student.login.main.LoginMainFragment_GeneratedInjector,
      com.telsarex.onyourown.student.login.samples.LoginSamplesFragment_GeneratedInjector,
      com.telsarex.onyourown.student.missioncontrol._product.MissionControlProductFragment_GeneratedInjector,
      com.telsarex.onyourown.student.missioncontrol.espanol.MissionControlEspanolFragment_GeneratedInjector,
      com.telsarex.onyourown.student.missioncontrol.razkids.MissionControlRazKidsFragment_GeneratedInjector,
      com.telsarex.onyourown.student.missioncontrol.science.MissionControlScienceFragment_GeneratedInjector,
      com.telsarex.onyourown.student.missioncontrol.writing.MissionControlWritingFragment_GeneratedInjector,
      com.telsarex.onyourown.student.readinglevelplacement.ReadingLevelPlacementWrapperFragment_GeneratedInjector,
      com.telsarex.onyourown.student.science.StudentInteractiveScienceFragment_GeneratedInjector,
      com.telsarex.onyourown.student.vocab.VocabGameWrapperFragment_GeneratedInjector,
      com.telsarex.onyourown.student.writing.WritingSpaceFragment_GeneratedInjector,
      com.telsarex.onyourown.ui.common.drawer.NavigationDrawerFragment_GeneratedInjector,
      com.telsarex.onyourown.ui.parent.login.ParentLoginDialogFragment_GeneratedInjector,
      com.telsarex.onyourown.ui.parent.root.ParentRootFragment_GeneratedInjector,
      com.telsarex.onyourown.ui.student.alertmessage.AlertMessageDialogFragment_GeneratedInjector,
      com.telsarex.onyourown.ui.student.audio.RecorderFragment_GeneratedInjector,
      com.telsarex.onyourown.ui.student.audio.assessmentrecorder.AssessmentRecorderFragment_GeneratedInjector,
      com.telsarex.onyourown.ui.student.audio.bookrecorder.BookRecorderFragment_GeneratedInjector,
      com.telsarex.onyourown.ui.student.foundations.explorezone.ExploreZoneFragment_GeneratedInjector,
      com.telsarex.onyourown.ui.student.foundations.planet.MissionControlFoundationsFragment_GeneratedInjector,
      com.telsarex.onyourown.ui.student.instancechanger.InstanceChangerDialogFragment_GeneratedInjector,
      com.telsarex.onyourown.ui.student.login.classchart.ClassChartLoginFragment_GeneratedInjector,
      com.telsarex.onyourown.ui.student.login.classchart.iconpassword.StudentPasswordIconFragment_GeneratedInjector,
      com.telsarex.onyourown.ui.student.login.classchart.textpassword.StudentPasswordTextFragment_GeneratedInjector,
      com.telsarex.onyourown.ui.student.login.classroomselection.ClassroomSelectionLoginFragment_GeneratedInjector,
      com.telsarex.onyourown.ui.student.login.popupmessage.LoginPopupMessageDialogFragment_GeneratedInjector,
      com.telsarex.onyourown.ui.student.login.teacherusername.TeacherUsernameLoginFragment_GeneratedInjector,
      com.telsarex.onyourown.ui.student.rewardpage.RewardPageFragment_GeneratedInjector,
      com.telsarex.onyourown.ui.student.rive.RiveWipFragment_GeneratedInjector,
      com.telsarex.onyourown.ui.student.teacherexperience.TeacherExperienceDialogFragment_GeneratedInjector,
      com.telsarex.onyourown.ui.student.vocabcard.VocabCardDialogFragment_GeneratedInjector,
      com.telsarex.onyourown.ui.student.wordjournal.WordJournalDialogFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    // Builder the fragment component manager calls, with the fragment, to create this component
    // under the hosting activity's ActivityC.
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Component for a view whose context belongs to a fragment, so its bindings include the
   * fragment's.
   */
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Builder reached through FragmentC's view-with-fragment entry point.
     */
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Component for one service, built from SingletonC through its service builder entry point, so
   * services see application-scope bindings but no activity or fragment ones.
   */
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent {
    /**
     * Builder the service component manager uses to create this component.
     */
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
