package com.telsarex.onyourown.core.application;
import android.app.Service;

import androidx.fragment.app.Fragment;

import com.telsarex.onyourown._legacy.assessments.AlphaMatchFragment;
import com.telsarex.onyourown._legacy.assessments.RetellFragment;
import com.telsarex.onyourown._legacy.assessments.SayTheWordFragment;
import com.telsarex.onyourown._legacy.book.BookFragment;
import com.telsarex.onyourown._legacy.quiz.QuizFragment;
import com.telsarex.onyourown._legacy.video.StudentVideoFragment;
import com.telsarex.onyourown._legacy.worksheet.WorksheetItemWrapperFragment;
import com.telsarex.onyourown.data.common.di.NetworkModule_ProvidesGsonConverterFactoryFactory;
import com.telsarex.onyourown.data.common.di.NetworkModule_ProvidesOkHttpClientFactory;
import com.telsarex.onyourown.data.common.di.NetworkModule_ProvidesRetrofitFactory;
import com.telsarex.onyourown.data.common.di.PreferenceModule_ProvidesSharedPreferenceFactory;
import com.telsarex.onyourown.data.common.interceptor.AuthenticationInterceptor;
import com.telsarex.onyourown.data.common.interceptor.DelayInterceptor;
import com.telsarex.onyourown.data.common.interceptor.HostSelectionInterceptor;
import com.telsarex.onyourown.data.common.interceptor.JsonExceptionInterceptor;
import com.telsarex.onyourown.data.common.interceptor.LoggingInterceptor;
import com.telsarex.onyourown.data.common.interceptor.SetTimeoutInterceptor;
import com.telsarex.onyourown.data.parent.di.ApiModule_ProvidesApiServiceFactory;
import com.telsarex.onyourown.data.parent.mapper.sendmessage.SendMessageMapper;
import com.telsarex.onyourown.data.parent.repository.MockParentRepositoryImpl;
import com.telsarex.onyourown.data.student.di.ApiModule_ProvidesActivityCompletionApiServiceFactory;
import com.telsarex.onyourown.data.student.di.ApiModule_ProvidesBookListApiServiceFactory;
import com.telsarex.onyourown.data.student.di.ApiModule_ProvidesGalleryApiServiceFactory;
import com.telsarex.onyourown.data.student.di.ApiModule_ProvidesLoginApiServiceFactory;
import com.telsarex.onyourown.data.student.di.ApiModule_ProvidesStudentApiServiceFactory;
import com.telsarex.onyourown.data.student.repository.BookListRepositoryMockImpl;
import com.telsarex.onyourown.data.student.repository.LoginRepositoryMockImpl;
import com.telsarex.onyourown.data.student.repository.StudentRepositoryMockImpl;
import com.telsarex.onyourown.student.avatar2.Avatar2Fragment;
import com.telsarex.onyourown.student.avatar2.BuyFragment;
import com.telsarex.onyourown.student.bookcollectionlist.BookCollectionFragment;
import com.telsarex.onyourown.student.booklist.BookActivitySelectionFragment;
import com.telsarex.onyourown.student.booklist.BookListFragment;
import com.telsarex.onyourown.student.donation.DonationFragment;
import com.telsarex.onyourown.student.donation.DonationFragment_MembersInjector;
import com.telsarex.onyourown.student.gallery.GalleryBaseFragment;
import com.telsarex.onyourown.student.gallery.GalleryFragment;
import com.telsarex.onyourown.student.login.classchart.LoginClassChartFragment;
import com.telsarex.onyourown.student.login.classroomselection.LoginClassroomSelectionFragment;
import com.telsarex.onyourown.student.login.main.LoginMainFragment;
import com.telsarex.onyourown.student.login.samples.LoginSamplesFragment;
import com.telsarex.onyourown.student.missioncontrol._product.MissionControlProductFragment;
import com.telsarex.onyourown.student.missioncontrol.espanol.MissionControlEspanolFragment;
import com.telsarex.onyourown.student.missioncontrol.razkids.MissionControlRazKidsFragment;
import com.telsarex.onyourown.student.missioncontrol.science.MissionControlScienceFragment;
import com.telsarex.onyourown.student.missioncontrol.writing.MissionControlWritingFragment;
import com.telsarex.onyourown.student.readinglevelplacement.ReadingLevelPlacementWrapperFragment;
import com.telsarex.onyourown.student.science.StudentInteractiveScienceFragment;
import com.telsarex.onyourown.student.vocab.VocabGameWrapperFragment;
import com.telsarex.onyourown.student.writing.WritingSpaceFragment;
import com.telsarex.onyourown.ui.common.audio.AudioPlayer;
import com.telsarex.onyourown.ui.common.di.RecorderModule_ProvidesAudioPlayerFactory;
import com.telsarex.onyourown.ui.common.di.RecorderModule_ProvidesAudioRecorderFactory;
import com.telsarex.onyourown.ui.common.drawer.NavigationDrawerFragment;
import com.telsarex.onyourown.ui.parent.login.ParentLoginDialogFragment;
import com.telsarex.onyourown.ui.parent.root.ParentRootFragment;
import com.telsarex.onyourown.ui.parent.root.ParentRootFragment_MembersInjector;
import com.telsarex.onyourown.ui.parent.shared.ParentStateHolder;
import com.telsarex.onyourown.ui.student.alertmessage.AlertMessageDialogFragment;
import com.telsarex.onyourown.ui.student.audio.RecorderFragment;
import com.telsarex.onyourown.ui.student.audio.assessmentrecorder.AssessmentRecorderFragment;
import com.telsarex.onyourown.ui.student.audio.bookrecorder.BookRecorderFragment;
import com.telsarex.onyourown.ui.student.foundations.explorezone.ExploreZoneFragment;
import com.telsarex.onyourown.ui.student.foundations.planet.MissionControlFoundationsFragment;
import com.telsarex.onyourown.ui.student.instancechanger.InstanceChangerDialogFragment;
import com.telsarex.onyourown.ui.student.login.classchart.ClassChartLoginFragment;
import com.telsarex.onyourown.ui.student.login.classchart.iconpassword.StudentPasswordIconFragment;
import com.telsarex.onyourown.ui.student.login.classchart.textpassword.StudentPasswordTextFragment;
import com.telsarex.onyourown.ui.student.login.classroomselection.ClassroomSelectionLoginFragment;
import com.telsarex.onyourown.ui.student.login.popupmessage.LoginPopupMessageDialogFragment;
import com.telsarex.onyourown.ui.student.login.teacherusername.TeacherUsernameLoginFragment;
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageFragment;
import com.telsarex.onyourown.ui.student.rive.RiveWipFragment;
import com.telsarex.onyourown.ui.student.teacherexperience.TeacherExperienceDialogFragment;
import com.telsarex.onyourown.ui.student.vocabcard.VocabCardDialogFragment;
import com.telsarex.onyourown.ui.student.wordjournal.WordJournalDialogFragment;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerKazApplication_HiltComponents_SingletonC {

    /**
     * A component can only be built once its application context module is set; no other input is
     * accepted.
     */
    public static final class Builder {
        private ApplicationContextModule applicationContextModule;

        private Builder() {
        }

        public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
            // A null module is rejected here with a NullPointerException rather than later inside
            // a provider.
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        public KazApplication_HiltComponents.SingletonC build() {
            // Throws IllegalStateException when applicationContextModule was never set. Every
            // binding that needs a Context (cases 0, 5, 14 and 22) reads it from this module.
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            return new SingletonCImpl(applicationContextModule);
        }
    }

    public static final class ActivityRetainedCImpl extends KazApplication_HiltComponents.ActivityRetainedC {
        private final SingletonCImpl singletonCImpl;

        /**
         * Self reference, so that child builders can be given this component the same way they are
         * given the other parents.
         */
        private final ActivityRetainedCImpl activityRetainedCImpl = this;

        private Provider provideActivityRetainedLifecycleProvider;

        private ActivityRetainedCImpl(SingletonCImpl singletonCImpl, SavedStateHandleHolder savedStateHandleHolderParam) {
            this.singletonCImpl = singletonCImpl;

            // Both fields must be assigned before initialize runs, because initialize may read
            // singletonCImpl and the self reference. Moving this call above the assignment would
            // hand it a null parent.
            initialize(savedStateHandleHolderParam);

        }
    }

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
            // Null is rejected at once with a NullPointerException.
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public KazApplication_HiltComponents.FragmentC build() {
            // A fragment component cannot be built without its fragment; a missing fragment throws
            // IllegalStateException here.
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
        }
    }

    public static final class FragmentCImpl extends KazApplication_HiltComponents.FragmentC {
        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ActivityCImpl activityCImpl;

        private final FragmentCImpl fragmentCImpl = this;

        /**
         * fragmentParam is not stored, so no binding of this component can hand the fragment
         * itself to anyone.
         */
        private FragmentCImpl(SingletonCImpl singletonCImpl,
                ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
                Fragment fragmentParam) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;


        }

        /**
         * Fragments use the view model factory of their host activity, so view models resolved in
         * a fragment come from the same factory as those of the activity.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return activityCImpl.getHiltInternalFactoryFactory();
        }

        /**
         * Returns a new builder on each call, carrying this fragment component as the parent of
         * any view component it builds.
         */
        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
            return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
        }

        /**
         * Delegates to the private helper; the instance it returns is not used, because the
         * fragment is filled in place.
         */
        @Override
        public void injectDonationFragment(DonationFragment donationFragment) {
            injectDonationFragment2(donationFragment);
        }

        /**
         * Same pattern as injectDonationFragment: the helper sets the field on the given instance
         * in place.
         */
        @Override
        public void injectParentRootFragment(ParentRootFragment parentRootFragment) {
            injectParentRootFragment2(parentRootFragment);
        }

        /**
         * Nothing is set on this fragment by this component; the same holds for every other inject
         * method with an empty body below.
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

        @Override
        public void injectRewardPageFragment(RewardPageFragment rewardPageFragment) {
        }

        @Override
        public void injectExploreZoneFragment(ExploreZoneFragment exploreZoneFragment) {
        }

        /**
         * The audio player is taken from the singleton provider at the moment of injection, so the
         * fragment gets whatever that provider returns for id 0.
         */
        private DonationFragment injectDonationFragment2(DonationFragment instance) {
            DonationFragment_MembersInjector.injectAudioPlayer(instance, (AudioPlayer) singletonCImpl.providesAudioPlayerProvider.get());
            return instance;
        }

        private ParentRootFragment injectParentRootFragment2(ParentRootFragment instance) {
            // The holder comes from the singleton level. Whether two parent root fragments see the
            // same holder depends on how parentStateHolderProvider is wrapped, not on this method.
            ParentRootFragment_MembersInjector.injectParentStateHolder(instance, (ParentStateHolder) singletonCImpl.parentStateHolderProvider.get());
            return instance;
        }
    }

    /**
     * A service component cannot be built without its service; null throws NullPointerException,
     * and an unset service throws IllegalStateException.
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
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceCImpl(singletonCImpl, service);
        }
    }

    public static final class ServiceCImpl extends KazApplication_HiltComponents.ServiceC {
        private final SingletonCImpl singletonCImpl;

        private final ServiceCImpl serviceCImpl = this;

        /**
         * serviceParam is not stored, so no binding here can return the service itself.
         */
        private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
            this.singletonCImpl = singletonCImpl;


        }
    }

    public static final class SingletonCImpl extends KazApplication_HiltComponents.SingletonC {
        private final SingletonCImpl singletonCImpl = this;

        /**
         * A single provider class stands in for every singleton binding; the id chosen at
         * construction fixes which binding its get() returns.
         */
        public static final class SwitchingProvider<T> implements Provider<T> {
            private final SingletonCImpl singletonCImpl;

            private final int id;

            /**
             * The cast to T is unchecked and T is erased at run time, so a wrong id would not fail
             * here. It fails later, at the caller's explicit cast, such as the (AudioPlayer) in
             * injectDonationFragment2, as a ClassCastException.
             */
            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // The id picks exactly one binding: 0 audio player, 1 parent state holder, 2 to 12
                // and 15, 17, 19, 20 network pieces, 13, 16, 18, 21 repositories, 14 recorder, 22
                // shared preferences. An id outside 0 to 22 ends in the AssertionError below, so a
                // new binding needs both a new case and a provider field built with that id.
                switch (id) {
                    case 0:
                    // The audio player, the recorder (case 14) and shared preferences (case 22)
                    // all receive the context held by applicationContextModule, which is the
                    // application context, not an activity context.
                    return (T) RecorderModule_ProvidesAudioPlayerFactory.providesAudioPlayer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    case 1:
                    // Built with no arguments, so the holder starts empty each time this case
                    // runs.
                    return (T) new ParentStateHolder();

                    case 2:
                    // The API service bindings 2, 12, 15, 17, 19 and 20 all pull Retrofit through
                    // the same providesRetrofitProvider field. Whether they share one Retrofit
                    // therefore depends only on how that field provider is set up, not on this
                    // switch.
                    return (T) ApiModule_ProvidesActivityCompletionApiServiceFactory.providesActivityCompletionApiService((Retrofit) singletonCImpl.providesRetrofitProvider.get());

                    case 3:
                    // Retrofit is built from two other providers, so asking for it runs ids 4 and
                    // 5 first, and id 5 in turn runs ids 6 to 11. This switch keeps no instance
                    // itself: every call here builds a new Retrofit from whatever those providers
                    // return.
                    return (T) NetworkModule_ProvidesRetrofitFactory.providesRetrofit((GsonConverterFactory) singletonCImpl.providesGsonConverterFactoryProvider.get(), (OkHttpClient) singletonCImpl.providesOkHttpClientProvider.get());

                    case 4:
                    return (T) NetworkModule_ProvidesGsonConverterFactoryFactory.providesGsonConverterFactory();

                    case 5:
                    // Arguments must follow the parameter order of providesOkHttpClient: context
                    // first, then the host selection, authentication, logging, JSON exception,
                    // delay and timeout interceptors. Each cast has to match the type at its
                    // position.
                    return (T) NetworkModule_ProvidesOkHttpClientFactory.providesOkHttpClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule),
                            (HostSelectionInterceptor) singletonCImpl.hostSelectionInterceptorProvider.get(),
                            (AuthenticationInterceptor) singletonCImpl.authenticationInterceptorProvider.get(),
                            (LoggingInterceptor) singletonCImpl.loggingInterceptorProvider.get(),
                            (JsonExceptionInterceptor) singletonCImpl.jsonExceptionInterceptorProvider.get(),
                            (DelayInterceptor) singletonCImpl.delayInterceptorProvider.get(),
                            (SetTimeoutInterceptor) singletonCImpl.setTimeoutInterceptorProvider.get());

                    case 6:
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
                    return (T) new StudentRepositoryMockImpl(singletonCImpl.exploreZoneMapper());

                    case 14:
                    return (T) RecorderModule_ProvidesAudioRecorderFactory.providesAudioRecorder(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    case 15:
                    return (T) ApiModule_ProvidesBookListApiServiceFactory.providesBookListApiService((Retrofit) singletonCImpl.providesRetrofitProvider.get());

                    case 16:
                    return (T) new BookListRepositoryMockImpl(singletonCImpl.bookListMapper());

                    case 17:
                    return (T) ApiModule_ProvidesLoginApiServiceFactory.providesLoginApiService((Retrofit) singletonCImpl.providesRetrofitProvider.get());

                    case 18:
                    return (T) new LoginRepositoryMockImpl(singletonCImpl.classChartMapper(), singletonCImpl.studentLoginMapper());

                    case 19:
                    return (T) ApiModule_ProvidesGalleryApiServiceFactory.providesGalleryApiService((Retrofit) singletonCImpl.providesRetrofitProvider.get());

                    case 20:
                    return (T) ApiModule_ProvidesApiServiceFactory.providesApiService((Retrofit) singletonCImpl.providesRetrofitProvider.get());

                    case 21:
                    // SendMessageMapper is created new on every call to this case; the other five
                    // mappers come from helper methods on the singleton component.
                    return (T) new MockParentRepositoryImpl(singletonCImpl.parentMapper(), singletonCImpl.homeDataMapper(), singletonCImpl.avatar2BeanMapper(), new SendMessageMapper(), singletonCImpl.recentActivitiesMapper(), singletonCImpl.reportsMapper());

                    case 22:
                    return (T) PreferenceModule_ProvidesSharedPreferenceFactory.providesSharedPreference(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

                    // Reached only through a programming error, since each provider field is built
                    // with one fixed id.
                    default: throw new AssertionError(id);
                }
            }
        }
    }
}
