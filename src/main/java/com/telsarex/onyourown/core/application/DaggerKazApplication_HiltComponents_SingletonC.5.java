package com.telsarex.onyourown.core.application;

import android.content.SharedPreferences;
import com.telsarex.onyourown.data.common.di.PreferenceModule_ProvidesGsonFactory;
import com.telsarex.onyourown.data.common.mapper.settings.ForgotCredentialsUrlsMapper;
import com.telsarex.onyourown.data.common.repository.SettingsRepositoryImpl;
import com.telsarex.onyourown.data.parent.api.ParentApiService;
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
import com.telsarex.onyourown.data.student.di.RepositoryModule_ProvidesActivityCompletionRepositoryFactory;
import com.telsarex.onyourown.data.student.di.RepositoryModule_ProvidesBookListRepositoryFactory;
import com.telsarex.onyourown.data.student.di.RepositoryModule_ProvidesGalleryRepositoryFactory;
import com.telsarex.onyourown.data.student.di.RepositoryModule_ProvidesLoginRepositoryFactory;
import com.telsarex.onyourown.data.student.di.RepositoryModule_ProvidesRepositoryFactory;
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
import com.telsarex.onyourown.domain.parent.repository.ParentRepository;
import com.telsarex.onyourown.domain.student.repository.ActivityCompletionRepository;
import com.telsarex.onyourown.domain.student.repository.BookListRepository;
import com.telsarex.onyourown.domain.student.repository.GalleryRepository;
import com.telsarex.onyourown.domain.student.repository.LoginRepository;
import com.telsarex.onyourown.domain.student.repository.StudentRepository;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Set;

public final class DaggerKazApplication_HiltComponents_SingletonC {

  public static final class SingletonCImpl extends KazApplication_HiltComponents.SingletonC {
    /**
     * Passed to SwitchingProvider and to child component builders so they can all resolve bindings
     * from this same singleton graph.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * The fields hold raw Provider values, so every get() result is cast to the expected type at
     * its use site. A wrong id in initialize() shows up as a ClassCastException there, not at
     * compile time.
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

    private Provider providesOkHttpClientProvider;

    private Provider providesRetrofitProvider;

    private Provider providesActivityCompletionApiServiceProvider;

    private Provider providesStudentApiServiceProvider;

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
     * Mapper and repository methods are unscoped. Every call makes a fresh object graph, and only
     * values from the Provider fields are shared.
     */
    private ActivityCompletionRepositoryImpl activityCompletionRepositoryImpl() {
      return new ActivityCompletionRepositoryImpl((ActivityCompletionApiService) providesActivityCompletionApiServiceProvider.get(), activityRewardMapper());
    }

    private ActivityCompletionRepository activityCompletionRepository() {
      // Like galleryRepository(), this takes no mock candidate, and a new implementation is built
      // on each call.
      return RepositoryModule_ProvidesActivityCompletionRepositoryFactory.providesActivityCompletionRepository(activityCompletionRepositoryImpl());
    }

    private UploadRecordingMapper uploadRecordingMapper() {
      // BadgeEarnedMapper is created separately here and in resourceFavoritedMapper(), so the two
      // mappers never share an instance.
      return new UploadRecordingMapper(new BadgeEarnedMapper());
    }

    private WordJournalListMapper wordJournalListMapper() {
      return new WordJournalListMapper(new WordJournalWordMapper());
    }

    private NodeActivityMapper nodeActivityMapper() {
      return new NodeActivityMapper(new NodeActivityStarCountStatusMapper());
    }

    private BookImageOptionsMapper bookImageOptionsMapper() {
      return new BookImageOptionsMapper(new BookImageOptionMapper());
    }

    /**
     * bookImageOptionsMapper() is also called from bookListItemMapper(), so the explore-zone and
     * book-list graphs hold separate instances.
     */
    private NodeMapper nodeMapper() {
      return new NodeMapper(nodeActivityMapper(), bookImageOptionsMapper());
    }

    private LevelMapper levelMapper() {
      return new LevelMapper(nodeMapper());
    }

    private MissionMapper missionMapper() {
      return new MissionMapper(levelMapper(), new ProgressMessageMapper());
    }

    private ExploreZoneMapper exploreZoneMapper() {
      return new ExploreZoneMapper(missionMapper(), new AlertMessageMapper());
    }

    private ResourceFavoritedMapper resourceFavoritedMapper() {
      return new ResourceFavoritedMapper(new BadgeEarnedMapper());
    }

    private StudentRepositoryImpl studentRepositoryImpl() {
      // The StudentApiService is shared across calls; each of the seven mappers is new per
      // repository.
      return new StudentRepositoryImpl((StudentApiService) providesStudentApiServiceProvider.get(), uploadRecordingMapper(), new VocabWordMapper(), wordJournalListMapper(), new AddWordJournalWordMapper(), new DeleteWordJournalWordMapper(), exploreZoneMapper(), resourceFavoritedMapper());
    }

    private StudentRepository studentRepository() {
      // Both the real and the mock repository are built before the factory is called, whichever
      // one it returns. The real instance is new on every call, while the mock comes from a
      // memoized provider and is shared.
      return RepositoryModule_ProvidesRepositoryFactory.providesRepository(studentRepositoryImpl(), (StudentRepositoryMockImpl) studentRepositoryMockImplProvider.get());
    }

    private BookListItemMapper bookListItemMapper() {
      return new BookListItemMapper(new DeliveryObjectMapper(), bookImageOptionsMapper());
    }

    private BookListLevelMapper bookListLevelMapper() {
      return new BookListLevelMapper(new LevelColorsMapper());
    }

    private BookListMapper bookListMapper() {
      return new BookListMapper(bookListItemMapper(), new RecordingUploadRulesMapper(), new VocabWordListWordMapper(), new BookListLanguageMapper(), bookListLevelMapper());
    }

    private BookListRepositoryImpl bookListRepositoryImpl() {
      return new BookListRepositoryImpl((BookListApiService) providesBookListApiServiceProvider.get(), bookListMapper());
    }

    private BookListRepository bookListRepository() {
      return RepositoryModule_ProvidesBookListRepositoryFactory.providesBookListRepository(bookListRepositoryImpl(), (BookListRepositoryMockImpl) bookListRepositoryMockImplProvider.get());
    }

    private ClassChartMapper classChartMapper() {
      return new ClassChartMapper(new StudentMapper(), new ClassroomMapper(), new TeacherInfoMapper());
    }

    private CurrentLevelMapper currentLevelMapper() {
      // LevelColorsMapper is instantiated again in bookListLevelMapper(), one instance per owner.
      return new CurrentLevelMapper(new LevelColorsMapper());
    }

    private ReadingLevelUpMapper readingLevelUpMapper() {
      return new ReadingLevelUpMapper(currentLevelMapper());
    }

    private StudentLoginMapper studentLoginMapper() {
      return new StudentLoginMapper(new StudentActivityOptionMapper(), new TeacherInfoMapper(), new BackgroundMapper(), readingLevelUpMapper());
    }

    private LoginRepositoryImpl loginRepositoryImpl() {
      // classChartMapper() and studentLoginMapper() each construct their own TeacherInfoMapper.
      return new LoginRepositoryImpl((LoginApiService) providesLoginApiServiceProvider.get(), classChartMapper(), studentLoginMapper());
    }

    private LoginRepository loginRepository() {
      return RepositoryModule_ProvidesLoginRepositoryFactory.providesLoginRepository(loginRepositoryImpl(), (LoginRepositoryMockImpl) loginRepositoryMockImplProvider.get());
    }

    private GalleryViewMapper galleryViewMapper() {
      return new GalleryViewMapper(new GalleryViewItemMapper(), new AlertMessageMapper());
    }

    private GalleryStatsSliderMapper galleryStatsSliderMapper() {
      return new GalleryStatsSliderMapper(new GalleryStatsItemMapper());
    }

    private GalleryAllStatsMapper galleryAllStatsMapper() {
      return new GalleryAllStatsMapper(galleryStatsSliderMapper());
    }

    private GalleryRepositoryImpl galleryRepositoryImpl() {
      return new GalleryRepositoryImpl((GalleryApiService) providesGalleryApiServiceProvider.get(), galleryViewMapper(), galleryAllStatsMapper());
    }

    private GalleryRepository galleryRepository() {
      // Only the real repository is passed here, with no mock candidate, so this repository is
      // built fresh on every call.
      return RepositoryModule_ProvidesGalleryRepositoryFactory.providesGalleryRepository(galleryRepositoryImpl());
    }

    private ParentMapper parentMapper() {
      // Fully qualified because StudentMapper is also imported from the student login package;
      // these are different classes.
      return new ParentMapper(new com.telsarex.onyourown.data.parent.mapper.login.StudentMapper());
    }

    private HomeDataMapper homeDataMapper() {
      return new HomeDataMapper(new StudentInfoMapper(), new QuickStatItemMapper());
    }

    private PartGroupMapper partGroupMapper() {
      return new PartGroupMapper(new PartMapper());
    }

    private Avatar2BeanMapper avatar2BeanMapper() {
      return new Avatar2BeanMapper(new PartPositionBeanMapper(), partGroupMapper(), new StudentAvatarDataMapper());
    }

    private RecentActivitiesMapper recentActivitiesMapper() {
      return new RecentActivitiesMapper(new RecentActivityItemMapper());
    }

    private StudentReportMapper studentReportMapper() {
      // Fully qualified to keep this reports LevelMapper apart from the imported explore-zone
      // LevelMapper.
      return new StudentReportMapper(new com.telsarex.onyourown.data.parent.mapper.reports.LevelMapper(), new EpisodeIconBeanMapper(), new ActivityMapper());
    }

    private ReportsMapper reportsMapper() {
      return new ReportsMapper(studentReportMapper());
    }

    private ParentRepositoryImpl parentRepositoryImpl() {
      return new ParentRepositoryImpl((ParentApiService) providesApiServiceProvider.get(), parentMapper(), homeDataMapper(), avatar2BeanMapper(), new SendMessageMapper(), recentActivitiesMapper(), reportsMapper());
    }

    private ParentRepository parentRepository() {
      // Fully qualified because the parent and student modules each define a
      // RepositoryModule_ProvidesRepositoryFactory. Both candidates are built here as well.
      return com.telsarex.onyourown.data.parent.di.RepositoryModule_ProvidesRepositoryFactory.providesRepository(parentRepositoryImpl(), (MockParentRepositoryImpl) mockParentRepositoryImplProvider.get());
    }

    private SettingsRepositoryImpl settingsRepositoryImpl() {
      // providesGson is called directly rather than through a memoized provider, so each settings
      // repository gets whatever that call returns at construction time. Preferences come from a
      // shared provider.
      return new SettingsRepositoryImpl((SharedPreferences) providesSharedPreferenceProvider.get(), PreferenceModule_ProvidesGsonFactory.providesGson(), new ForgotCredentialsUrlsMapper());
    }

    /**
     * Only builds the cached providers and calls none of them, since each SwitchingProvider just
     * stores its id. Assignment order therefore matters only if a get() could run before this
     * method returns. Ids 0 to 22 are each used exactly once, and not in field order.
     */
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // DoubleCheck memoizes the first get() with locking, so each of these bindings yields one
      // instance per SingletonCImpl even under concurrent first access.
      this.providesAudioPlayerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 0));
      this.parentStateHolderProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 1));
      this.providesGsonConverterFactoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 4));
      this.hostSelectionInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 6));
      this.authenticationInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 7));
      this.loggingInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 8));
      this.jsonExceptionInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 9));
      this.delayInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 10));
      this.setTimeoutInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 11));
      // The OkHttp client and Retrofit entries are assigned after the interceptor and converter
      // entries, but with lower ids. Keep each id paired with its field when reordering.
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
     * The empty set means no value was contributed for this flag, so the default applies.
     * Collections.EMPTY_SET is immutable and shared, so callers must not add to it.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.EMPTY_SET;
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call returns a new builder. The retained components it creates all share this
      // singleton component's cached bindings.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // As with retained components, every service component built from here draws on this one
      // SingletonCImpl.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Nothing is injected into the application instance, so this body stays empty. Adding injected
     * members to KazApplication requires assignments here.
     */
    @Override
    public void injectKazApplication(KazApplication application) {
    }

    // Lazily resolves one singleton binding, selected by the index passed in initialize().
    public static final class SwitchingProvider<T> implements Provider {
      private final SingletonCImpl singletonCImpl;

      /**
       * Chooses which binding get() builds. Each id is tied to one field in initialize(), so
       * renumbering a case means changing the matching line there too.
       */
      private final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }
    }
  }
}
