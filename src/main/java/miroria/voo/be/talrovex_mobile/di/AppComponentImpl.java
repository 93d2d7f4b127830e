package miroria.voo.be.voo_mobile.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import be.talrovex.cardrail.data.local.DatabaseModule;
import be.talrovex.cardrail.data.local.DatabaseModule_ProvideChannelDaoFactory;
import be.talrovex.cardrail.data.local.DatabaseModule_ProvideLocalDatabaseFactory;
import be.talrovex.cardrail.data.local.LocalDatabase;
import be.talrovex.cardrail.data.local.dao.ChannelDao;
import be.talrovex.cardrail.data.local.repository.LocalRepository;

import com.example.atessdk.Ates;

import i.a.c;
import i.a.f_2;
import i.a.g_2;

import java.io.File;
import java.util.Map;

import l.c0;

import retrofit2.Retrofit;

import miroria.voo.be.voo_mobile.VooApplication;
import miroria.voo.be.voo_mobile.VooApplicationInjector;
import miroria.voo.be.voo_mobile.core.AppPreferences;
import miroria.voo.be.voo_mobile.core.DeepLinkNotificationHandler;
import miroria.voo.be.voo_mobile.core.DeepLinkParser;
import miroria.voo.be.voo_mobile.core.ErrorReporter;
import miroria.voo.be.voo_mobile.core.ImageLoader;
import miroria.voo.be.voo_mobile.core.ProfileStore;
import miroria.voo.be.voo_mobile.core.RatesStore;
import miroria.voo.be.voo_mobile.core.ReminderStore;
import miroria.voo.be.voo_mobile.core.ServiceModule;
import miroria.voo.be.voo_mobile.core.ServiceModule_ProvideAppPreferencesFactory;
import miroria.voo.be.voo_mobile.core.ServiceModule_ProvideDeepLinkParserFactory;
import miroria.voo.be.voo_mobile.core.ServiceModule_ProvideImageLoaderFactory;
import miroria.voo.be.voo_mobile.core.ServiceModule_ProvideProfileStoreFactory;
import miroria.voo.be.voo_mobile.core.ServiceModule_ProvideRatesStoreFactory;
import miroria.voo.be.voo_mobile.core.ServiceModule_ProvideReminderStoreFactory;
import miroria.voo.be.voo_mobile.core.ServiceModule_ProvideSettingsStoreFactory;
import miroria.voo.be.voo_mobile.core.SettingsStore;
import miroria.voo.be.voo_mobile.network.HttpClientModule;
import miroria.voo.be.voo_mobile.network.HttpClientModule_ProvideCacheDirFactory;
import miroria.voo.be.voo_mobile.network.HttpClientModule_ProvideCacheFactory;
import miroria.voo.be.voo_mobile.network.HttpClientModule_ProvideHttpClientFactory;
import miroria.voo.be.voo_mobile.network.NetworkModule;
import miroria.voo.be.voo_mobile.network.NetworkModule_ProvideAuthServiceFactory;
import miroria.voo.be.voo_mobile.network.NetworkModule_ProvideCacheRetrofitFactory;
import miroria.voo.be.voo_mobile.network.NetworkModule_ProvideConverterFactoryFactory;
import miroria.voo.be.voo_mobile.network.NetworkModule_ProvideDeviceServiceFactory;
import miroria.voo.be.voo_mobile.network.NetworkModule_ProvideLegacyRetrofitFactory;
import miroria.voo.be.voo_mobile.network.NetworkModule_ProvidePlayServiceFactory;
import miroria.voo.be.voo_mobile.network.NetworkModule_ProvideReminderServiceFactory;
import miroria.voo.be.voo_mobile.network.NetworkModule_ProvideRetrofitFactory;
import miroria.voo.be.voo_mobile.network.NetworkModule_ProvideSecureRetrofitFactory;
import miroria.voo.be.voo_mobile.network.NetworkModule_ProvideSportsApiFactory;
import miroria.voo.be.voo_mobile.network.NetworkModule_ProvideSportsRetrofitFactory;
import miroria.voo.be.voo_mobile.di.network.RepositoryModule;
import miroria.voo.be.voo_mobile.network.repository.RepositoryModule_ProvideContentRepositoryFactory;
import miroria.voo.be.voo_mobile.network.repository.RepositoryModule_ProvideDeviceRepositoryFactory;
import miroria.voo.be.voo_mobile.network.repository.RepositoryModule_ProvideLocalRepositoryFactory;
import miroria.voo.be.voo_mobile.network.repository.RepositoryModule_ProvideReminderRepositoryFactory;
import miroria.voo.be.voo_mobile.network.repository.RepositoryModule_ProvideSessionRepositoryFactory;
import miroria.voo.be.voo_mobile.network.repository.RepositoryModule_ProvideSportsRepositoryFactory;
import miroria.voo.be.voo_mobile.network.repository.RepositoryModule_ProvideStorageRepositoryFactory;
import miroria.voo.be.voo_mobile.network.repository.content.ContentRepository;
import miroria.voo.be.voo_mobile.network.repository.device.DeviceRepository;
import miroria.voo.be.voo_mobile.network.repository.reminder.ReminderRepository;
import miroria.voo.be.voo_mobile.network.repository.session.SessionRepository;
import miroria.voo.be.voo_mobile.network.repository.sports.SportsRepository;
import miroria.voo.be.voo_mobile.network.repository.storage.StorageRepository;
import miroria.voo.be.voo_mobile.receiver.AlarmReceiver;
import miroria.voo.be.voo_mobile.receiver.AlarmReceiverInjector;
import miroria.voo.be.voo_mobile.receiver.BootReceiver;
import miroria.voo.be.voo_mobile.receiver.BootReceiverInjector;
import miroria.voo.be.voo_mobile.recording.filter.genre.GenreFilterFragment;
import miroria.voo.be.voo_mobile.recording.filter.genre.GenreFilterInjector;
import miroria.voo.be.voo_mobile.recording.filter.genre.GenreFilterViewModel;
import miroria.voo.be.voo_mobile.recording.filter.genre.GenreFilterViewModel_Factory;
import miroria.voo.be.voo_mobile.recording.filter.period.PeriodFilterFragment;
import miroria.voo.be.voo_mobile.recording.filter.period.PeriodFilterInjector;
import miroria.voo.be.voo_mobile.recording.filter.period.PeriodFilterViewModel;
import miroria.voo.be.voo_mobile.recording.filter.period.PeriodFilterViewModel_Factory;
import miroria.voo.be.voo_mobile.recording.filter.status.StatusFilterFragment;
import miroria.voo.be.voo_mobile.recording.filter.status.StatusFilterInjector;
import miroria.voo.be.voo_mobile.recording.filter.status.StatusFilterViewModel;
import miroria.voo.be.voo_mobile.recording.filter.status.StatusFilterViewModel_Factory;
import miroria.voo.be.voo_mobile.service.AnalyticsScheduler;
import miroria.voo.be.voo_mobile.service.AnalyticsScheduler_Factory;
import miroria.voo.be.voo_mobile.service.ReminderWorker;
import miroria.voo.be.voo_mobile.service.ReminderWorkerInjector;
import miroria.voo.be.voo_mobile.ui.base.BaseActivity;
import miroria.voo.be.voo_mobile.ui.base.BaseFragment;
import miroria.voo.be.voo_mobile.ui.base.BaseFragmentInjector;
import miroria.voo.be.voo_mobile.ui.base.BaseInjector;
import miroria.voo.be.voo_mobile.ui.live.LiveAccessFragment;
import miroria.voo.be.voo_mobile.ui.login.LoginFragment;
import miroria.voo.be.voo_mobile.ui.login.LoginStateSetter;
import miroria.voo.be.voo_mobile.ui.player.VideoPlayerActivity;
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ManageChannelsViewModel;
import miroria.voo.be.voo_mobile.ui.settings.channels.manage.ManageChannelsViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.AnalyticsViewModel;
import miroria.voo.be.voo_mobile.viewmodel.AnalyticsViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.AppSettingsViewModel;
import miroria.voo.be.voo_mobile.viewmodel.AppSettingsViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.CardRailViewModel;
import miroria.voo.be.voo_mobile.viewmodel.CardRailViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.ChannelFilterViewModel;
import miroria.voo.be.voo_mobile.viewmodel.ChannelFilterViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.ChannelLockViewModel;
import miroria.voo.be.voo_mobile.viewmodel.ChannelLockViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.ChannelOrderViewModel;
import miroria.voo.be.voo_mobile.viewmodel.ChannelOrderViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.ChannelViewModel;
import miroria.voo.be.voo_mobile.viewmodel.ChannelViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.CpeViewModel;
import miroria.voo.be.voo_mobile.viewmodel.CpeViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.DiagnosticViewModel;
import miroria.voo.be.voo_mobile.viewmodel.DiagnosticViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.DialViewModel;
import miroria.voo.be.voo_mobile.viewmodel.DialViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.EditProfileViewModel;
import miroria.voo.be.voo_mobile.viewmodel.EditProfileViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.EventsViewModel;
import miroria.voo.be.voo_mobile.viewmodel.EventsViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.GuardTimeViewModel;
import miroria.voo.be.voo_mobile.viewmodel.GuardTimeViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.HomeViewModel;
import miroria.voo.be.voo_mobile.viewmodel.HomeViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.LanguageSettingsViewModel;
import miroria.voo.be.voo_mobile.viewmodel.LanguageSettingsViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.LanguageViewModel;
import miroria.voo.be.voo_mobile.viewmodel.LanguageViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.MasterViewModel;
import miroria.voo.be.voo_mobile.viewmodel.MasterViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel;
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.PageViewModel;
import miroria.voo.be.voo_mobile.viewmodel.PageViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.ParentalControlsViewModel;
import miroria.voo.be.voo_mobile.viewmodel.ParentalControlsViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.PlayerViewModel;
import miroria.voo.be.voo_mobile.viewmodel.PlayerViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.PrivacyPolicyViewModel;
import miroria.voo.be.voo_mobile.viewmodel.PrivacyPolicyViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.PrivacySettingsViewModel;
import miroria.voo.be.voo_mobile.viewmodel.PrivacySettingsViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModel;
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.QualitySettingsViewModel;
import miroria.voo.be.voo_mobile.viewmodel.QualitySettingsViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.RecordingDetailsViewModel;
import miroria.voo.be.voo_mobile.viewmodel.RecordingDetailsViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.RecordingGuardViewModel;
import miroria.voo.be.voo_mobile.viewmodel.RecordingGuardViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.RecordingSettingsViewModel;
import miroria.voo.be.voo_mobile.viewmodel.RecordingSettingsViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.RecordingsViewModel;
import miroria.voo.be.voo_mobile.viewmodel.RecordingsViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.ReminderViewModel;
import miroria.voo.be.voo_mobile.viewmodel.ReminderViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.SearchViewModel;
import miroria.voo.be.voo_mobile.viewmodel.SearchViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.SettingsViewModel;
import miroria.voo.be.voo_mobile.viewmodel.SettingsViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.SignInViewModel;
import miroria.voo.be.voo_mobile.viewmodel.SignInViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.TitleViewModel;
import miroria.voo.be.voo_mobile.viewmodel.TitleViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.UpcomingAiringsViewModel;
import miroria.voo.be.voo_mobile.viewmodel.UpcomingAiringsViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.ViewModelFactory;
import miroria.voo.be.voo_mobile.viewmodel.ViewModelFactory_Factory;

/**
 * Creates every provider once per component, in the constructor, and hands them to activities,
 * fragments, receivers, the worker and the application through the inject methods. Instances come
 * only from builder().build().
 */
public final class AppComponentImpl implements AppComponent {
  private k.a.a<ViewModel> channelViewModelProvider;

  private k.a.a<ViewModel> parentalControlsViewModelProvider;

  private k.a.a<SettingsStore> settingsStoreProvider;

  private QualitySettingsViewModel_Factory qualitySettingsViewModelFactory;

  private ManageChannelsViewModel_Factory manageChannelsViewModelFactory;

  private k.a.a<ViewModel> qualitySettingsViewModelProvider;

  private k.a.a<ViewModel> manageChannelsViewModelProvider;

  private PlayerViewModel_Factory playerViewModelFactory;

  private ChannelOrderViewModel_Factory channelOrderViewModelFactory;

  private k.a.a<ViewModel> playerViewModelProvider;

  private k.a.a<ViewModel> channelOrderViewModelProvider;

  private PrivacyPolicyViewModel_Factory privacyPolicyViewModelFactory;

  private HomeViewModel_Factory homeViewModelFactory;

  private k.a.a<ViewModel> privacyPolicyViewModelProvider;

  private k.a.a<ViewModel> homeViewModelProvider;

  private PrivacySettingsViewModel_Factory privacySettingsViewModelFactory;

  private MasterViewModel_Factory masterViewModelFactory;

  private k.a.a<ViewModel> privacySettingsViewModelProvider;

  private k.a.a<ViewModel> masterViewModelProvider;

  private EditProfileViewModel_Factory editProfileViewModelFactory;

  private k.a.a<RatesStore> ratesStoreProvider;

  private k.a.a<ViewModel> editProfileViewModelProvider;

  private CpeViewModel_Factory cpeViewModelFactory;

  private ProfileViewModel_Factory profileViewModelFactory;

  private k.a.a<ViewModel> cpeViewModelProvider;

  private k.a.a<ViewModel> profileViewModelProvider;

  private RecordingDetailsViewModel_Factory recordingDetailsViewModelFactory;

  private RecordingsViewModel_Factory recordingsViewModelFactory;

  private k.a.a<ViewModel> recordingDetailsViewModelProvider;

  private k.a.a<ViewModel> recordingsViewModelProvider;

  private k.a.a<Retrofit> legacyRetrofitProvider;

  private k.a.a<ReminderStore> reminderStoreProvider;

  private NetworkModule_ProvideReminderServiceFactory reminderServiceProvider;

  private ReminderViewModel_Factory reminderViewModelFactory;

  private k.a.a<ReminderRepository> reminderRepositoryProvider;

  private k.a.a<ViewModel> reminderViewModelProvider;

  private k.a.a<ImageLoader> imageLoaderProvider;

  private SearchViewModel_Factory searchViewModelFactory;

  private DiagnosticViewModel_Factory diagnosticViewModelFactory;

  private k.a.a<ViewModel> searchViewModelProvider;

  private k.a.a<ViewModel> diagnosticViewModelProvider;

  private k.a.a<ViewModel> profileScreenViewModelProvider;

  private k.a.a<Retrofit> sportsRetrofitProvider;

  private UpcomingAiringsViewModel_Factory upcomingAiringsViewModelFactory;

  private NetworkModule_ProvideSportsApiFactory sportsApiProvider;

  private k.a.a<ViewModel> upcomingAiringsViewModelProvider;

  private k.a.a<SportsRepository> sportsRepositoryProvider;

  private k.a.a<Retrofit> secureRetrofitProvider;

  private DialViewModel_Factory dialViewModelFactory;

  private NetworkModule_ProvideDeviceServiceFactory deviceServiceProvider;

  private k.a.a<ViewModel> dialViewModelProvider;

  private k.a.a<DeviceRepository> deviceRepositoryProvider;

  private k.a.a<Context> contextProvider;

  private RecordingSettingsViewModel_Factory recordingSettingsViewModelFactory;

  private k.a.a<AnalyticsScheduler> analyticsSchedulerProvider;

  private k.a.a<AppPreferences> appPreferencesProvider;

  private k.a.a<ViewModel> recordingSettingsViewModelProvider;

  private AnalyticsViewModel_Factory analyticsViewModelFactory;

  private k.a.a<DeepLinkParser> deepLinkParserProvider;

  private EventsViewModel_Factory eventsViewModelFactory;

  private k.a.a<ViewModel> analyticsViewModelProvider;

  private k.a.a<ViewModel> navigationViewModelProvider;

  private k.a.a<ViewModel> eventsViewModelProvider;

  private TitleViewModel_Factory titleViewModelFactory;

  private k.a.a<VooApplication> applicationProvider;

  private k.a.a<ViewModel> statusFilterViewModelProvider;

  private k.a.a<ViewModel> titleViewModelProvider;

  private k.a.a<Ates> atesProvider;

  private k.a.a<ViewModel> periodFilterViewModelProvider;

  private k.a.a<Map<Class<? extends ViewModel>, k.a.a<ViewModel>>> viewModelMapProvider;

  private k.a.a<retrofit2.y.a.a> converterFactoryProvider;

  private k.a.a<ViewModel> genreFilterViewModelProvider;

  private k.a.a<ViewModelFactory> viewModelFactoryProvider;

  private k.a.a<File> cacheDirProvider;

  private GuardTimeViewModel_Factory guardTimeViewModelFactory;

  private k.a.a<l.d_2> cacheProvider;

  private k.a.a<ViewModel> guardTimeViewModelProvider;

  private k.a.a<c0> httpClientProvider;

  private RecordingGuardViewModel_Factory recordingGuardViewModelFactory;

  private k.a.a<Retrofit> retrofitProvider;

  private k.a.a<ViewModel> recordingGuardViewModelProvider;

  private NetworkModule_ProvideAuthServiceFactory authServiceProvider;

  private PageViewModel_Factory pageViewModelFactory;

  private k.a.a<ProfileStore> profileStoreProvider;

  private k.a.a<ViewModel> pageViewModelProvider;

  private k.a.a<LocalDatabase> localDatabaseProvider;

  private LanguageViewModel_Factory languageViewModelFactory;

  private k.a.a<ChannelDao> channelDaoProvider;

  private k.a.a<ViewModel> languageViewModelProvider;

  private k.a.a<LocalRepository> localRepositoryProvider;

  private LanguageSettingsViewModel_Factory languageSettingsViewModelFactory;

  private k.a.a<ContentRepository> contentRepositoryProvider;

  private k.a.a<ViewModel> languageSettingsViewModelProvider;

  private CardRailViewModel_Factory cardRailViewModelFactory;

  private ChannelLockViewModel_Factory channelLockViewModelFactory;

  private k.a.a<ViewModel> cardRailViewModelProvider;

  private k.a.a<ViewModel> channelLockViewModelProvider;

  private ChannelFilterViewModel_Factory channelFilterViewModelFactory;

  private SignInViewModel_Factory signInViewModelFactory;

  private k.a.a<ViewModel> channelFilterViewModelProvider;

  private k.a.a<ViewModel> signInViewModelProvider;

  private k.a.a<StorageRepository> storageRepositoryProvider;

  private SettingsViewModel_Factory settingsViewModelFactory;

  private k.a.a<Retrofit> cacheRetrofitProvider;

  private k.a.a<ViewModel> settingsViewModelProvider;

  private NetworkModule_ProvidePlayServiceFactory playServiceProvider;

  private AppSettingsViewModel_Factory appSettingsViewModelFactory;

  private k.a.a<SessionRepository> sessionRepositoryProvider;

  private k.a.a<ViewModel> appSettingsViewModelProvider;

  private ChannelViewModel_Factory channelViewModelFactory;

  private ParentalControlsViewModel_Factory parentalControlsViewModelFactory;

  /**
   * The worker, the alarm and boot receivers, and the filter fragments all receive only the
   * ViewModel factory.
   */
  private ReminderWorker injectReminderWorkerMembers(ReminderWorker instance) {
    ReminderWorkerInjector.injectMembers(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * This runs the same seven calls with the same values as injectBaseActivity. The ErrorReporter
   * and notification handler are new objects for this activity. The pairing is fixed by the
   * arguments: the ViewModel factory goes to injectNavigator, the settings store to injectSession,
   * the profile store to injectProfile, and the deep-link parser to injectSettings. Keep this
   * pairing when editing either method.
   */
  private VideoPlayerActivity injectVideoPlayerActivity(VideoPlayerActivity instance) {
    BaseInjector.injectNavigator(instance, viewModelFactoryProvider.get());
    BaseInjector.injectAtes(instance, atesProvider.get());
    BaseInjector.injectSession(instance, settingsStoreProvider.get());
    BaseInjector.injectProfile(instance, profileStoreProvider.get());
    BaseInjector.injectSettings(instance, deepLinkParserProvider.get());
    BaseInjector.injectTracker(instance, createDeepLinkNotificationHandler());
    BaseInjector.injectDialogHelper(instance, createErrorReporter());
    return instance;
  }

  /**
   * The application receives, in this order, the preferences, its own freshly built notification
   * handler, and the ViewModel factory.
   */
  private VooApplication injectVooApplication(VooApplication instance) {
    VooApplicationInjector.setPreferences(instance, appPreferencesProvider.get());
    VooApplicationInjector.setNotificationHandler(instance, createDeepLinkNotificationHandler());
    VooApplicationInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * The Builder constructor is private, so this is the only way to obtain one.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new ErrorReporter on every call, so each injected activity gets its own instance. It
   * reads deviceRepositoryProvider, which is set only in initializeFeatures, so it must not be
   * called from initializeCore.
   */
  private ErrorReporter createErrorReporter() {
    return new ErrorReporter(deviceRepositoryProvider.get());
  }

  /**
   * Builds a new handler on every call. The application and each injected activity call this
   * separately, so they never share one handler instance.
   */
  private DeepLinkNotificationHandler createDeepLinkNotificationHandler() {
    return new DeepLinkNotificationHandler(deepLinkParserProvider.get());
  }

  /**
   * Each factory call reads the provider fields at the moment it runs, not later, so a provider
   * must be assigned before the first line that passes it on. For example, httpClientProvider
   * needs cacheProvider, which needs cacheDirProvider, which needs contextProvider. Reordering any
   * step in that chain hands a null provider to the next factory.
   */
  private void initializeCore(Builder builder) {
    this.contextProvider = c.a(AppModule_ProvideContextFactory.create(builder.appModule));

    this.appPreferencesProvider = c.a(ServiceModule_ProvideAppPreferencesFactory.create(builder.serviceModule, contextProvider));

    this.deepLinkParserProvider = c.a(ServiceModule_ProvideDeepLinkParserFactory.create(builder.serviceModule, contextProvider));

    this.navigationViewModelProvider = c.a(NavigationViewModel_Factory.create());

    this.applicationProvider = c.a(AppModule_ProvideApplicationFactory.create(builder.appModule));

    // Ates is built from applicationProvider, not from contextProvider. applicationProvider must
    // therefore be assigned first.
    this.atesProvider = c.a(AppModule_ProvideAtesFactory.create(builder.appModule, applicationProvider));

    this.converterFactoryProvider = c.a(NetworkModule_ProvideConverterFactoryFactory.create(builder.networkModule));

    this.cacheDirProvider = c.a(HttpClientModule_ProvideCacheDirFactory.create(builder.httpClientModule, contextProvider));

    this.cacheProvider = c.a(HttpClientModule_ProvideCacheFactory.create(builder.httpClientModule, cacheDirProvider));

    // The cache, context and ates providers must already be assigned above this line.
    this.httpClientProvider = c.a(HttpClientModule_ProvideHttpClientFactory.create(builder.httpClientModule, cacheProvider, contextProvider, atesProvider));

    // There are five Retrofit providers. All of them share converterFactoryProvider and
    // httpClientProvider, so a change to either reaches every API. Only this one also receives
    // contextProvider.
    this.retrofitProvider = c.a(NetworkModule_ProvideRetrofitFactory.create(builder.networkModule, converterFactoryProvider, httpClientProvider, contextProvider));

    // The auth, play, reminder, sports API and device service providers are stored under their
    // concrete factory types and are not passed through c.a like the rest. Wrapping one in c.a
    // would also require retyping its field to k.a.a.
    this.authServiceProvider = NetworkModule_ProvideAuthServiceFactory.create(builder.networkModule, retrofitProvider);

    this.profileStoreProvider = c.a(ServiceModule_ProvideProfileStoreFactory.create(builder.serviceModule, contextProvider));

    // This starts the chain database, then ChannelDao, then LocalRepository.
    // localRepositoryProvider then feeds the content and session repositories and
    // ProfileViewModel.
    this.localDatabaseProvider = c.a(DatabaseModule_ProvideLocalDatabaseFactory.create(builder.databaseModule, contextProvider));

    this.channelDaoProvider = c.a(DatabaseModule_ProvideChannelDaoFactory.create(builder.databaseModule, localDatabaseProvider));

    this.localRepositoryProvider = c.a(RepositoryModule_ProvideLocalRepositoryFactory.create(builder.repositoryModule, channelDaoProvider));

    // The content repository uses the main Retrofit and the auth service. The session repository
    // below uses cacheRetrofitProvider and the play service instead.
    this.contentRepositoryProvider = c.a(RepositoryModule_ProvideContentRepositoryFactory.create(builder.repositoryModule, atesProvider, authServiceProvider, profileStoreProvider, retrofitProvider, localRepositoryProvider));

    this.cardRailViewModelProvider = c.a(cardRailViewModelFactory = CardRailViewModel_Factory.create(contentRepositoryProvider));

    this.channelFilterViewModelProvider = c.a(channelFilterViewModelFactory = ChannelFilterViewModel_Factory.create(profileStoreProvider));

    this.storageRepositoryProvider = c.a(RepositoryModule_ProvideStorageRepositoryFactory.create(builder.repositoryModule, contextProvider));

    this.cacheRetrofitProvider = c.a(NetworkModule_ProvideCacheRetrofitFactory.create(builder.networkModule, converterFactoryProvider, httpClientProvider));

    this.playServiceProvider = NetworkModule_ProvidePlayServiceFactory.create(builder.networkModule, cacheRetrofitProvider);

    this.sessionRepositoryProvider = c.a(RepositoryModule_ProvideSessionRepositoryFactory.create(builder.repositoryModule, atesProvider, playServiceProvider, profileStoreProvider, cacheRetrofitProvider, localRepositoryProvider));

    this.channelViewModelProvider = c.a(channelViewModelFactory = ChannelViewModel_Factory.create(storageRepositoryProvider, sessionRepositoryProvider, contentRepositoryProvider, profileStoreProvider));

    // settingsStoreProvider is assigned here, inside the argument list of the ManageChannels
    // factory, and at no other place during initialization. Every later factory that takes
    // settingsStoreProvider, from RecordingDetails onward, reads the field after this line. A
    // factory moved above this line would receive null, because Java passes the field's current
    // value at the moment of the call.
    this.manageChannelsViewModelProvider = c.a(manageChannelsViewModelFactory = ManageChannelsViewModel_Factory.create(settingsStoreProvider = c.a(ServiceModule_ProvideSettingsStoreFactory.create(builder.serviceModule, contextProvider)), profileStoreProvider, atesProvider));

    this.channelOrderViewModelProvider = c.a(channelOrderViewModelFactory = ChannelOrderViewModel_Factory.create(storageRepositoryProvider, sessionRepositoryProvider, contentRepositoryProvider, profileStoreProvider));

    this.homeViewModelProvider = c.a(homeViewModelFactory = HomeViewModel_Factory.create(contentRepositoryProvider, sessionRepositoryProvider, storageRepositoryProvider, profileStoreProvider));

    this.masterViewModelProvider = c.a(masterViewModelFactory = MasterViewModel_Factory.create(storageRepositoryProvider, contentRepositoryProvider));

    this.ratesStoreProvider = c.a(ServiceModule_ProvideRatesStoreFactory.create(builder.serviceModule, contextProvider));

    this.cpeViewModelProvider = c.a(cpeViewModelFactory = CpeViewModel_Factory.create(storageRepositoryProvider, contentRepositoryProvider, ratesStoreProvider));

    this.recordingDetailsViewModelProvider = c.a(recordingDetailsViewModelFactory = RecordingDetailsViewModel_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.legacyRetrofitProvider = c.a(NetworkModule_ProvideLegacyRetrofitFactory.create(builder.networkModule, converterFactoryProvider, httpClientProvider));

    this.reminderServiceProvider = NetworkModule_ProvideReminderServiceFactory.create(builder.networkModule, legacyRetrofitProvider);

    this.reminderRepositoryProvider = c.a(RepositoryModule_ProvideReminderRepositoryFactory.create(builder.repositoryModule, reminderServiceProvider));

    this.imageLoaderProvider = c.a(ServiceModule_ProvideImageLoaderFactory.create(builder.serviceModule, contextProvider));

    this.diagnosticViewModelProvider = c.a(diagnosticViewModelFactory = DiagnosticViewModel_Factory.create(appPreferencesProvider, atesProvider, reminderRepositoryProvider, imageLoaderProvider, ratesStoreProvider));

    this.sportsRetrofitProvider = c.a(NetworkModule_ProvideSportsRetrofitFactory.create(builder.networkModule, converterFactoryProvider, httpClientProvider));

    this.sportsApiProvider = NetworkModule_ProvideSportsApiFactory.create(builder.networkModule, sportsRetrofitProvider);

    // The sports repository receives both the API built from sportsRetrofitProvider and
    // sportsRetrofitProvider itself.
    this.sportsRepositoryProvider = c.a(RepositoryModule_ProvideSportsRepositoryFactory.create(builder.repositoryModule, sportsApiProvider, sportsRetrofitProvider));

    this.dialViewModelProvider = c.a(dialViewModelFactory = DialViewModel_Factory.create(appPreferencesProvider, sportsRepositoryProvider));

    this.recordingSettingsViewModelProvider = c.a(recordingSettingsViewModelFactory = RecordingSettingsViewModel_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.eventsViewModelProvider = c.a(eventsViewModelFactory = EventsViewModel_Factory.create(storageRepositoryProvider, sessionRepositoryProvider, profileStoreProvider));

    // The status, period and genre filter ViewModels take no dependencies, so their position in
    // this method does not matter.
    this.statusFilterViewModelProvider = c.a(StatusFilterViewModel_Factory.create());

    this.periodFilterViewModelProvider = c.a(PeriodFilterViewModel_Factory.create());

    this.genreFilterViewModelProvider = c.a(GenreFilterViewModel_Factory.create());

    this.guardTimeViewModelProvider = c.a(guardTimeViewModelFactory = GuardTimeViewModel_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.recordingGuardViewModelProvider = c.a(recordingGuardViewModelFactory = RecordingGuardViewModel_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.pageViewModelProvider = c.a(pageViewModelFactory = PageViewModel_Factory.create(storageRepositoryProvider, contentRepositoryProvider, profileStoreProvider, sessionRepositoryProvider));

    this.languageViewModelProvider = c.a(languageViewModelFactory = LanguageViewModel_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.languageSettingsViewModelProvider = c.a(languageSettingsViewModelFactory = LanguageSettingsViewModel_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.channelLockViewModelProvider = c.a(channelLockViewModelFactory = ChannelLockViewModel_Factory.create(storageRepositoryProvider, sessionRepositoryProvider, contentRepositoryProvider, profileStoreProvider));

    this.signInViewModelProvider = c.a(signInViewModelFactory = SignInViewModel_Factory.create(atesProvider, contextProvider, settingsStoreProvider));

    this.settingsViewModelProvider = c.a(settingsViewModelFactory = SettingsViewModel_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.appSettingsViewModelProvider = c.a(appSettingsViewModelFactory = AppSettingsViewModel_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.parentalControlsViewModelProvider = c.a(parentalControlsViewModelFactory = ParentalControlsViewModel_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.qualitySettingsViewModelProvider = c.a(qualitySettingsViewModelFactory = QualitySettingsViewModel_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.playerViewModelProvider = c.a(playerViewModelFactory = PlayerViewModel_Factory.create(contentRepositoryProvider, sessionRepositoryProvider, storageRepositoryProvider, atesProvider, profileStoreProvider));

    this.privacyPolicyViewModelProvider = c.a(privacyPolicyViewModelFactory = PrivacyPolicyViewModel_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.privacySettingsViewModelProvider = c.a(privacySettingsViewModelFactory = PrivacySettingsViewModel_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.editProfileViewModelProvider = c.a(editProfileViewModelFactory = EditProfileViewModel_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.profileViewModelProvider = c.a(profileViewModelFactory = ProfileViewModel_Factory.create(contentRepositoryProvider, localRepositoryProvider, sessionRepositoryProvider, storageRepositoryProvider, profileStoreProvider));

    this.recordingsViewModelProvider = c.a(recordingsViewModelFactory = RecordingsViewModel_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider, storageRepositoryProvider, contentRepositoryProvider));

    this.reminderStoreProvider = c.a(ServiceModule_ProvideReminderStoreFactory.create(builder.serviceModule, contextProvider));

    this.reminderViewModelProvider = c.a(reminderViewModelFactory = ReminderViewModel_Factory.create(storageRepositoryProvider, contentRepositoryProvider, profileStoreProvider, reminderStoreProvider));

    this.searchViewModelProvider = c.a(searchViewModelFactory = SearchViewModel_Factory.create(contentRepositoryProvider));

    // This ProfileViewModel factory takes no dependencies, unlike the viewmodel-package
    // ProfileViewModel above.
    this.profileScreenViewModelProvider = c.a(miroria.voo.be.voo_mobile.ui.profile.ProfileViewModel_Factory.create());

    // This factory is created here but wrapped into upcomingAiringsViewModelProvider only at the
    // start of initializeFeatures. The field carries it from one method to the other, so
    // initializeFeatures must always run after this method.
    this.upcomingAiringsViewModelFactory = UpcomingAiringsViewModel_Factory.create(storageRepositoryProvider, sessionRepositoryProvider, profileStoreProvider);
  }

  private void initializeFeatures(Builder builder) {
    this.upcomingAiringsViewModelProvider = c.a(upcomingAiringsViewModelFactory);

    // In this class the secure Retrofit is used only for the device service. That service feeds
    // the device repository, which in turn feeds the analytics scheduler, AnalyticsViewModel and
    // every ErrorReporter.
    this.secureRetrofitProvider = c.a(NetworkModule_ProvideSecureRetrofitFactory.create(builder.networkModule, converterFactoryProvider, httpClientProvider));

    this.deviceServiceProvider = NetworkModule_ProvideDeviceServiceFactory.create(builder.networkModule, secureRetrofitProvider);

    this.deviceRepositoryProvider = c.a(RepositoryModule_ProvideDeviceRepositoryFactory.create(builder.repositoryModule, atesProvider, deviceServiceProvider));

    // This must follow deviceRepositoryProvider. AnalyticsViewModel on the next line needs both of
    // them.
    this.analyticsSchedulerProvider = c.a(AnalyticsScheduler_Factory.create(deviceRepositoryProvider));

    this.analyticsViewModelProvider = c.a(analyticsViewModelFactory = AnalyticsViewModel_Factory.create(deviceRepositoryProvider, analyticsSchedulerProvider, atesProvider));

    this.titleViewModelProvider = c.a(titleViewModelFactory = TitleViewModel_Factory.create(storageRepositoryProvider, contentRepositoryProvider));

    // Binds each ViewModel class to the provider that creates it
    f_2.b mapBuilder = f_2.b(40);
    // The 40 passed to f_2.b equals the number of bindings that follow, NavigationViewModel
    // through TitleViewModel. Keep the two in step when a binding is added or removed.
    mapBuilder.c(NavigationViewModel.class, navigationViewModelProvider);
    mapBuilder.c(CardRailViewModel.class, cardRailViewModelProvider);
    mapBuilder.c(ChannelFilterViewModel.class, channelFilterViewModelProvider);
    mapBuilder.c(ChannelViewModel.class, channelViewModelProvider);
    mapBuilder.c(ManageChannelsViewModel.class, manageChannelsViewModelProvider);
    mapBuilder.c(ChannelOrderViewModel.class, channelOrderViewModelProvider);
    mapBuilder.c(HomeViewModel.class, homeViewModelProvider);
    mapBuilder.c(MasterViewModel.class, masterViewModelProvider);
    mapBuilder.c(CpeViewModel.class, cpeViewModelProvider);
    mapBuilder.c(RecordingDetailsViewModel.class, recordingDetailsViewModelProvider);
    mapBuilder.c(DiagnosticViewModel.class, diagnosticViewModelProvider);
    mapBuilder.c(DialViewModel.class, dialViewModelProvider);
    mapBuilder.c(RecordingSettingsViewModel.class, recordingSettingsViewModelProvider);
    mapBuilder.c(EventsViewModel.class, eventsViewModelProvider);
    mapBuilder.c(StatusFilterViewModel.class, statusFilterViewModelProvider);
    mapBuilder.c(PeriodFilterViewModel.class, periodFilterViewModelProvider);
    mapBuilder.c(GenreFilterViewModel.class, genreFilterViewModelProvider);
    mapBuilder.c(GuardTimeViewModel.class, guardTimeViewModelProvider);
    mapBuilder.c(RecordingGuardViewModel.class, recordingGuardViewModelProvider);
    mapBuilder.c(PageViewModel.class, pageViewModelProvider);
    mapBuilder.c(LanguageViewModel.class, languageViewModelProvider);
    mapBuilder.c(LanguageSettingsViewModel.class, languageSettingsViewModelProvider);
    mapBuilder.c(ChannelLockViewModel.class, channelLockViewModelProvider);
    mapBuilder.c(SignInViewModel.class, signInViewModelProvider);
    mapBuilder.c(SettingsViewModel.class, settingsViewModelProvider);
    mapBuilder.c(AppSettingsViewModel.class, appSettingsViewModelProvider);
    mapBuilder.c(ParentalControlsViewModel.class, parentalControlsViewModelProvider);
    mapBuilder.c(QualitySettingsViewModel.class, qualitySettingsViewModelProvider);
    mapBuilder.c(PlayerViewModel.class, playerViewModelProvider);
    mapBuilder.c(PrivacyPolicyViewModel.class, privacyPolicyViewModelProvider);
    mapBuilder.c(PrivacySettingsViewModel.class, privacySettingsViewModelProvider);
    mapBuilder.c(EditProfileViewModel.class, editProfileViewModelProvider);
    mapBuilder.c(ProfileViewModel.class, profileViewModelProvider);
    mapBuilder.c(RecordingsViewModel.class, recordingsViewModelProvider);
    mapBuilder.c(ReminderViewModel.class, reminderViewModelProvider);
    mapBuilder.c(SearchViewModel.class, searchViewModelProvider);
    // This key is the ui.profile ProfileViewModel, a different class from the imported viewmodel
    // ProfileViewModel bound above. The two are separate entries, so this one must stay fully
    // qualified or it would name the other class.
    mapBuilder.c(miroria.voo.be.voo_mobile.ui.profile.ProfileViewModel.class, profileScreenViewModelProvider);
    mapBuilder.c(UpcomingAiringsViewModel.class, upcomingAiringsViewModelProvider);
    mapBuilder.c(AnalyticsViewModel.class, analyticsViewModelProvider);
    mapBuilder.c(TitleViewModel.class, titleViewModelProvider);
    // The map receives the provider objects the fields hold at this moment. Every provider field
    // used above must already be assigned. A field reassigned after this point does not change
    // what the map was given.
    this.viewModelMapProvider = mapBuilder.b();
    // This is the last field set during construction. Everything injected into activities,
    // fragments, receivers, the worker and the application goes through it.
    this.viewModelFactoryProvider = c.a(ViewModelFactory_Factory.create(viewModelMapProvider));
  }

  private AlarmReceiver injectAlarmReceiverMembers(AlarmReceiver instance) {
    AlarmReceiverInjector.injectMembers(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * This uses the same sequence and values as injectVideoPlayerActivity. A change to one should be
   * mirrored in the other, or the two activity kinds will be set up differently.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseInjector.injectNavigator(instance, viewModelFactoryProvider.get());
    BaseInjector.injectAtes(instance, atesProvider.get());
    BaseInjector.injectSession(instance, settingsStoreProvider.get());
    BaseInjector.injectProfile(instance, profileStoreProvider.get());
    BaseInjector.injectSettings(instance, deepLinkParserProvider.get());
    BaseInjector.injectTracker(instance, createDeepLinkNotificationHandler());
    BaseInjector.injectDialogHelper(instance, createErrorReporter());
    return instance;
  }

  private BaseFragment injectBaseFragment(BaseFragment instance) {
    BaseFragmentInjector.injectComponent(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private BootReceiver injectBootReceiverMembers(BootReceiver instance) {
    BootReceiverInjector.injectMembers(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private StatusFilterFragment injectStatusFilterFragment(StatusFilterFragment instance) {
    StatusFilterInjector.injectMembers(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private GenreFilterFragment injectGenreFilterFragment(GenreFilterFragment instance) {
    GenreFilterInjector.injectMembers(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * LiveAccessFragment is set up through BaseFragmentInjector, exactly like a plain BaseFragment.
   */
  private LiveAccessFragment injectLiveFragment(LiveAccessFragment instance) {
    BaseFragmentInjector.injectComponent(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * The fragment first receives the ViewModel factory and then the profile store through
   * LoginStateSetter.
   */
  private LoginFragment injectLoginFragment(LoginFragment instance) {
    BaseFragmentInjector.injectComponent(instance, viewModelFactoryProvider.get());
    LoginStateSetter.setState(instance, profileStoreProvider.get());
    return instance;
  }

  private PeriodFilterFragment injectPeriodFilterFragment(PeriodFilterFragment instance) {
    PeriodFilterInjector.injectMembers(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * The public inject methods delegate and discard the returned instance. Injection changes the
   * passed object in place.
   */
  @Override
  public void injectLoginScreen(LoginFragment fragment) {
    injectLoginFragment(fragment);
  }

  @Override
  public void injectGenreFilter(GenreFilterFragment fragment) {
    injectGenreFilterFragment(fragment);
  }

  @Override
  public void injectApplication(VooApplication app) {
    injectVooApplication(app);
  }

  @Override
  public void injectBootReceiver(BootReceiver receiver) {
    injectBootReceiverMembers(receiver);
  }

  @Override
  public void injectPeriodFilter(PeriodFilterFragment fragment) {
    injectPeriodFilterFragment(fragment);
  }

  @Override
  public void injectAlarmReceiver(AlarmReceiver receiver) {
    injectAlarmReceiverMembers(receiver);
  }

  @Override
  public void injectLiveScreen(LiveAccessFragment fragment) {
    injectLiveFragment(fragment);
  }

  @Override
  public void injectReminderWorker(ReminderWorker reminderWorker) {
    injectReminderWorkerMembers(reminderWorker);
  }

  @Override
  public void injectBaseFragmentScreen(BaseFragment fragment) {
    injectBaseFragment(fragment);
  }

  @Override
  public void injectVideoPlayer(VideoPlayerActivity activity) {
    injectVideoPlayerActivity(activity);
  }

  @Override
  public void injectBaseActivityScreen(BaseActivity activity) {
    injectBaseActivity(activity);
  }

  @Override
  public void injectStatusFilter(StatusFilterFragment fragment) {
    injectStatusFilterFragment(fragment);
  }

  /**
   * initializeCore must run first. initializeFeatures wraps the factory left in
   * upcomingAiringsViewModelFactory and reads the storage, session, content, profile and ates
   * providers set there. viewModelFactoryProvider, which every inject method reads, is assigned
   * only at the very end of initializeFeatures, so no injection works until this constructor
   * returns.
   */
  private AppComponentImpl(Builder builder) {
    initializeCore(builder);
    initializeFeatures(builder);
  }

  /**
   * Only the app module can be supplied from outside. The other five modules have no setter and
   * nothing shown assigns them, so build() always creates them with their no-argument
   * constructors.
   */
  public static final class Builder {
    private AppModule appModule;
    private ServiceModule serviceModule;
    private NetworkModule networkModule;
    private HttpClientModule httpClientModule;
    private DatabaseModule databaseModule;
    private RepositoryModule repositoryModule;

    /**
     * The argument passes through g_2.b before it is stored. Calling this again replaces the
     * earlier module.
     */
    public Builder appModule(AppModule appModule) {
      g_2.b(appModule);
      this.appModule = appModule;
      return this;
    }

    /**
     * Throws IllegalStateException naming AppModule when appModule(...) was never called. A second
     * build() on the same Builder reuses the modules created by the first, so both components
     * share module instances. Each component still creates all its provider fields anew.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (httpClientModule == null) {
        this.httpClientModule = new HttpClientModule();
      }
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      return new AppComponentImpl(this);
    }

    private Builder() {
    }
  }
}
