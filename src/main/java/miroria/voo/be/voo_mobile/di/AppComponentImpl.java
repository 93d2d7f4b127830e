/*
 * Builds and holds the application's object graph. The Builder collects five modules, and the
 * constructor runs initializeCore and then initializeFeatures to fill the provider fields. The
 * public inject methods then hand the finished objects to activities, fragments, receivers, the
 * reminder worker and the application. Most providers are wrapped in DoubleCheck.provider, so the
 * first get() creates the object and every later get() on that provider returns the same instance
 * for the life of this component. Data flows from context and application, through the HTTP
 * client, Retrofit instances, API services and repositories, into view-model factories, which are
 * gathered into a class-keyed map behind one ViewModelFactory. Every field is written only during
 * construction, so the order of assignments matters: a provider must be assigned before it is
 * passed to a factory that needs it.
 */
package miroria.voo.be.voo_mobile.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import be.talrovex.cardrail.data.local.DatabaseModule;
import be.talrovex.cardrail.data.local.ChannelDaoFactory;
import be.talrovex.cardrail.data.local.LocalDatabaseFactory;
import be.talrovex.cardrail.data.local.LocalDatabase;
import be.talrovex.cardrail.data.local.dao.ChannelDao;
import be.talrovex.cardrail.data.local.repository.LocalRepository;

import com.example.atessdk.Ates;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.io.File;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

import miroria.voo.be.voo_mobile.VooApplication;
import miroria.voo.be.voo_mobile.VooApplicationInjector;
import miroria.voo.be.voo_mobile.analytics.AnalyticsApi;
import miroria.voo.be.voo_mobile.analytics.ProvideAnalyticsTrackerFactory;
import miroria.voo.be.voo_mobile.analytics.ProvideDeepLinkParserFactory;
import miroria.voo.be.voo_mobile.analytics.ProvideDownloadManagerFactory;
import miroria.voo.be.voo_mobile.analytics.ProvidePreferencesCacheFactory;
import miroria.voo.be.voo_mobile.analytics.ProvideProfileStoreFactory;
import miroria.voo.be.voo_mobile.analytics.ProvideSessionStoreFactory;
import miroria.voo.be.voo_mobile.analytics.ProvideSubscriptionStoreFactory;
import miroria.voo.be.voo_mobile.core.CredentialManager;
import miroria.voo.be.voo_mobile.core.DeepLinkNotificationHandler;
import miroria.voo.be.voo_mobile.core.DeepLinkParser;
import miroria.voo.be.voo_mobile.core.ErrorReporter;
import miroria.voo.be.voo_mobile.core.ExperimentalSettings;
import miroria.voo.be.voo_mobile.core.PreferencesCache;
import miroria.voo.be.voo_mobile.core.ProfileStore;
import miroria.voo.be.voo_mobile.core.ReminderStore;
import miroria.voo.be.voo_mobile.core.ServiceModule;
import miroria.voo.be.voo_mobile.core.UpnpDeviceRegistry;
import miroria.voo.be.voo_mobile.data.repository.traxis.SessionApi;
import miroria.voo.be.voo_mobile.network.ApiServiceFactory;
import miroria.voo.be.voo_mobile.network.AuthServiceFactory;
import miroria.voo.be.voo_mobile.network.CacheFactory;
import miroria.voo.be.voo_mobile.network.ClientFactory;
import miroria.voo.be.voo_mobile.network.DeviceServiceFactory;
import miroria.voo.be.voo_mobile.network.FileFactory;
import miroria.voo.be.voo_mobile.network.JsonConverterFactory;
import miroria.voo.be.voo_mobile.network.NetworkModule;
import miroria.voo.be.voo_mobile.network.PlayServiceFactory;
import miroria.voo.be.voo_mobile.network.RetrofitCacheFactory;
import miroria.voo.be.voo_mobile.network.RetrofitFactory;
import miroria.voo.be.voo_mobile.network.RetrofitLegacyFactory;
import miroria.voo.be.voo_mobile.network.RetrofitSecureFactory;
import miroria.voo.be.voo_mobile.network.RetrofitWithContextFactory;
import miroria.voo.be.voo_mobile.network.UserServiceFactory;
import miroria.voo.be.voo_mobile.di.network.LocalStoreFactory;
import miroria.voo.be.voo_mobile.di.network.ProfileFactory;
import miroria.voo.be.voo_mobile.di.network.RepositoryFactory;
import miroria.voo.be.voo_mobile.di.network.RepositoryModule;
import miroria.voo.be.voo_mobile.di.network.SdkClientFactory;
import miroria.voo.be.voo_mobile.di.network.SdkSessionFactory;
import miroria.voo.be.voo_mobile.di.network.ServiceFactory;
import miroria.voo.be.voo_mobile.di.network.StorageFactory;
import miroria.voo.be.voo_mobile.network.repository.dial.DialRepository;
import miroria.voo.be.voo_mobile.network2.NetworkInfoSource;
import miroria.voo.be.voo_mobile.remote.VooRemoteApi;
import miroria.voo.be.voo_mobile.remote.api.ContentApi;
import miroria.voo.be.voo_mobile.receiver.AlarmReceiver;
import miroria.voo.be.voo_mobile.receiver.AlarmReceiverInjector;
import miroria.voo.be.voo_mobile.receiver.BootReceiver;
import miroria.voo.be.voo_mobile.receiver.BootReceiverInjector;
import miroria.voo.be.voo_mobile.recording.filter.FilterDialog;
import miroria.voo.be.voo_mobile.recording.filters.FilterDialogFragment;
import miroria.voo.be.voo_mobile.service.AnalyticsScheduler;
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
import miroria.voo.be.voo_mobile.ui.profile.ProfileSupplier;
import miroria.voo.be.voo_mobile.ui.settings.setting.model.ManageChannelsViewModel;
import miroria.voo.be.voo_mobile.ui.settings.setting.model.SettingsFactory;
import miroria.voo.be.voo_mobile.viewmodel.AnalyticsViewModel;
import miroria.voo.be.voo_mobile.viewmodel.AnalyticsViewModelFactory;
import miroria.voo.be.voo_mobile.viewmodel.SettingsViewModel2;
import miroria.voo.be.voo_mobile.viewmodel.SettingsViewModel2_Factory;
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
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModelFactory;
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModelFactory_Factory;
import miroria.voo.be.voo_mobile.viewmodel.LanguageSettingsViewModel;
import miroria.voo.be.voo_mobile.viewmodel.LanguageSettingsViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.LanguageViewModel;
import miroria.voo.be.voo_mobile.viewmodel.LanguageViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.MasterViewModelFactory;
import miroria.voo.be.voo_mobile.viewmodel.MasterViewModelFactory_Factory;
import miroria.voo.be.voo_mobile.viewmodel.NavigationViewModel;
import miroria.voo.be.voo_mobile.viewmodel.PageViewModel;
import miroria.voo.be.voo_mobile.viewmodel.PageViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.ParentalControlsViewModel;
import miroria.voo.be.voo_mobile.viewmodel.ParentalControlsViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.PlayerViewModel;
import miroria.voo.be.voo_mobile.viewmodel.PlayerViewModelFactory;
import miroria.voo.be.voo_mobile.viewmodel.PrivacySettingsViewModel2;
import miroria.voo.be.voo_mobile.viewmodel.PrivacySettingsViewModel2_Factory;
import miroria.voo.be.voo_mobile.viewmodel.PrivacySettingsViewModel;
import miroria.voo.be.voo_mobile.viewmodel.PrivacySettingsViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModel;
import miroria.voo.be.voo_mobile.viewmodel.ProfileViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.QualitySettingsViewModel;
import miroria.voo.be.voo_mobile.viewmodel.QualitySettingsViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.RecordingDetailsViewModel;
import miroria.voo.be.voo_mobile.viewmodel.RecordingDetailsViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.RecordingGuardViewModel;
import miroria.voo.be.voo_mobile.viewmodel.RecordingGuardViewModelFactory;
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
import miroria.voo.be.voo_mobile.viewmodel.TitleViewModelFactory;
import miroria.voo.be.voo_mobile.viewmodel.UpcomingAiringsViewModel;
import miroria.voo.be.voo_mobile.viewmodel.UpcomingAiringsViewModel_Factory;
import miroria.voo.be.voo_mobile.viewmodel.ViewModelFactory;

/**
 * Instances come only from Builder.build(), because the constructor is private. Each instance owns
 * its own memoized providers, so two components built separately share no singletons, even when
 * they share module objects.
 */
public final class AppComponentImpl implements AppComponent {
  /**
   * Like the other Provider<? extends ViewModel> fields, this holds a DoubleCheck-wrapped
   * view-model factory and is later bound into the class-keyed map. Because of the wrapping, every
   * get() returns one ChannelViewModel instance per component.
   */
  private Provider<? extends ViewModel> channelViewModelProvider;

  private Provider<? extends ViewModel> parentalControlsViewModelProvider;

  /**
   * Holds the memoized CredentialManager produced by ProvideDownloadManagerFactory. It is assigned
   * inside the argument list that builds the manage-channels factory. Every later view-model
   * factory that takes it, and both activity injectors, read that same wrapped provider.
   */
  private Provider<CredentialManager> settingsStoreProvider;

  /**
   * The *_Factory fields like this one keep the unwrapped factory beside its DoubleCheck-wrapped
   * provider. Each is set by an inline assignment inside the expression that creates the matching
   * provider field.
   */
  private QualitySettingsViewModel_Factory qualitySettingsViewModelFactory;

  /**
   * Built from the CredentialManager, ProfileStore and Ates providers. Its wrapped form is bound
   * in the map under ManageChannelsViewModel.
   */
  private SettingsFactory manageChannelsViewModelFactory;

  private Provider<? extends ViewModel> qualitySettingsViewModelProvider;

  private Provider<? extends ViewModel> manageChannelsViewModelProvider;

  private PlayerViewModelFactory playerViewModelFactory;

  private ChannelOrderViewModel_Factory channelOrderViewModelFactory;

  private Provider<? extends ViewModel> playerViewModelProvider;

  private Provider<? extends ViewModel> channelOrderViewModelProvider;

  private PrivacySettingsViewModel2_Factory privacyPolicyViewModelFactory;

  private ProfileViewModelFactory_Factory homeViewModelFactory;

  private Provider<? extends ViewModel> privacyPolicyViewModelProvider;

  private Provider<? extends ViewModel> homeViewModelProvider;

  private PrivacySettingsViewModel_Factory privacySettingsViewModelFactory;

  private MasterViewModelFactory_Factory masterViewModelFactory;

  private Provider<? extends ViewModel> privacySettingsViewModelProvider;

  private Provider<? extends ViewModel> masterViewModelProvider;

  private EditProfileViewModel_Factory editProfileViewModelFactory;

  /**
   * PreferencesCache singleton from ProvidePreferencesCacheFactory. It is read by the cpe and
   * diagnostic view-model factories, so it must be assigned before either of them.
   */
  private Provider<PreferencesCache> ratesStoreProvider;

  private Provider<? extends ViewModel> editProfileViewModelProvider;

  private CpeViewModel_Factory cpeViewModelFactory;

  private ProfileViewModel_Factory profileViewModelFactory;

  private Provider<? extends ViewModel> cpeViewModelProvider;

  private Provider<? extends ViewModel> profileViewModelProvider;

  private RecordingDetailsViewModel_Factory recordingDetailsViewModelFactory;

  private RecordingsViewModel_Factory recordingsViewModelFactory;

  private Provider<? extends ViewModel> recordingDetailsViewModelProvider;

  private Provider<? extends ViewModel> recordingsViewModelProvider;

  /**
   * Retrofit built by RetrofitLegacyFactory on the shared client and converter. Its only consumer
   * here is UserServiceFactory.
   */
  private Provider<Retrofit> legacyRetrofitProvider;

  private Provider<ReminderStore> reminderStoreProvider;

  /**
   * Unwrapped UserServiceFactory over the legacy Retrofit. It is passed straight to
   * RepositoryFactory to build reminderRepositoryProvider.
   */
  private UserServiceFactory reminderServiceProvider;

  private ReminderViewModel_Factory reminderViewModelFactory;

  /**
   * NetworkInfoSource singleton built by RepositoryFactory from reminderServiceProvider. Only the
   * diagnostic view-model factory reads it.
   */
  private Provider<NetworkInfoSource> reminderRepositoryProvider;

  private Provider<? extends ViewModel> reminderViewModelProvider;

  /**
   * ExperimentalSettings singleton from ProvideAnalyticsTrackerFactory. Only the diagnostic
   * view-model factory reads it.
   */
  private Provider<ExperimentalSettings> imageLoaderProvider;

  private SearchViewModel_Factory searchViewModelFactory;

  private DiagnosticViewModel_Factory diagnosticViewModelFactory;

  private Provider<? extends ViewModel> searchViewModelProvider;

  private Provider<? extends ViewModel> diagnosticViewModelProvider;

  /**
   * Wraps the provider returned by ProfileSupplier.getInstance(). In the map it is bound under the
   * ui.profile ProfileViewModel class, which is distinct from the viewmodel-package class of the
   * same simple name.
   */
  private Provider<? extends ViewModel> profileScreenViewModelProvider;

  private Provider<Retrofit> sportsRetrofitProvider;

  private UpcomingAiringsViewModel_Factory upcomingAiringsViewModelFactory;

  private ApiServiceFactory sportsApiProvider;

  private Provider<? extends ViewModel> upcomingAiringsViewModelProvider;

  /**
   * DialRepository singleton built from both the sports API factory and the sports Retrofit. Only
   * the dial view-model factory reads it.
   */
  private Provider<DialRepository> sportsRepositoryProvider;

  private Provider<Retrofit> secureRetrofitProvider;

  private DialViewModel_Factory dialViewModelFactory;

  private DeviceServiceFactory deviceServiceProvider;

  private Provider<? extends ViewModel> dialViewModelProvider;

  /**
   * AnalyticsApi singleton, assigned in initializeFeatures. createErrorReporter reads it, so error
   * reporters can only be made after construction finishes, which every injection path guarantees.
   */
  private Provider<AnalyticsApi> deviceRepositoryProvider;

  /**
   * Root of the graph: it is the first field assigned, and many later factories take it, including
   * preferences, database, cache directory, HTTP client, storage and sign-in.
   */
  private Provider<Context> contextProvider;

  private RecordingSettingsViewModel_Factory recordingSettingsViewModelFactory;

  private Provider<AnalyticsScheduler> analyticsSchedulerProvider;

  /**
   * UpnpDeviceRegistry singleton from ProvideProfileStoreFactory. It is injected into the
   * application and taken by the diagnostic and dial view-model factories.
   */
  private Provider<UpnpDeviceRegistry> appPreferencesProvider;

  private Provider<? extends ViewModel> recordingSettingsViewModelProvider;

  private AnalyticsViewModelFactory analyticsViewModelFactory;

  private Provider<DeepLinkParser> deepLinkParserProvider;

  private EventsViewModel_Factory eventsViewModelFactory;

  private Provider<? extends ViewModel> analyticsViewModelProvider;

  private Provider<? extends ViewModel> navigationViewModelProvider;

  private Provider<? extends ViewModel> eventsViewModelProvider;

  private TitleViewModelFactory titleViewModelFactory;

  /**
   * Application singleton from the app module. Here only the Ates provider depends on it.
   */
  private Provider<VooApplication> applicationProvider;

  private Provider<? extends ViewModel> statusFilterViewModelProvider;

  private Provider<? extends ViewModel> titleViewModelProvider;

  /**
   * Ates singleton shared by the HTTP client, the content and session repositories, many
   * view-model factories and both activity injectors.
   */
  private Provider<Ates> atesProvider;

  private Provider<? extends ViewModel> periodFilterViewModelProvider;

  /**
   * Set at the end of initializeFeatures from MapProviderFactory. Its get() yields the map from
   * ViewModel class to provider that feeds ViewModelFactory.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;

  private Provider<MoshiConverterFactory> converterFactoryProvider;

  private Provider<? extends ViewModel> genreFilterViewModelProvider;

  /**
   * Memoized ViewModelFactory. Every inject method reads it, so all injected targets of one
   * component share a single factory and therefore a single map.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * Cache directory, created once from the context. It feeds cacheProvider, which in turn feeds
   * the HTTP client.
   */
  private Provider<File> cacheDirProvider;

  private GuardTimeViewModel_Factory guardTimeViewModelFactory;

  private Provider<Cache> cacheProvider;

  private Provider<? extends ViewModel> guardTimeViewModelProvider;

  /**
   * One OkHttpClient for the component. All five Retrofit providers (context, cache, legacy,
   * sports and secure) are built on it and on the same converter factory.
   */
  private Provider<OkHttpClient> httpClientProvider;

  private RecordingGuardViewModelFactory recordingGuardViewModelFactory;

  /**
   * The only Retrofit built with the context. It feeds the auth service and the content
   * repository.
   */
  private Provider<Retrofit> retrofitProvider;

  private Provider<? extends ViewModel> recordingGuardViewModelProvider;

  private AuthServiceFactory authServiceProvider;

  private PageViewModel_Factory pageViewModelFactory;

  private Provider<ProfileStore> profileStoreProvider;

  private Provider<? extends ViewModel> pageViewModelProvider;

  /**
   * Start of the database chain: the LocalDatabase feeds ChannelDao, which feeds LocalRepository.
   * Each link is created once, on first use.
   */
  private Provider<LocalDatabase> localDatabaseProvider;

  private LanguageViewModel_Factory languageViewModelFactory;

  private Provider<ChannelDao> channelDaoProvider;

  private Provider<? extends ViewModel> languageViewModelProvider;

  private Provider<LocalRepository> localRepositoryProvider;

  private LanguageSettingsViewModel_Factory languageSettingsViewModelFactory;

  /**
   * ContentApi singleton from SdkClientFactory. It is read by most feature view-model factories,
   * so it must be assigned before any of them.
   */
  private Provider<ContentApi> contentRepositoryProvider;

  private Provider<? extends ViewModel> languageSettingsViewModelProvider;

  private CardRailViewModel_Factory cardRailViewModelFactory;

  private ChannelLockViewModel_Factory channelLockViewModelFactory;

  private Provider<? extends ViewModel> cardRailViewModelProvider;

  private Provider<? extends ViewModel> channelLockViewModelProvider;

  private ChannelFilterViewModel_Factory channelFilterViewModelFactory;

  private SignInViewModel_Factory signInViewModelFactory;

  private Provider<? extends ViewModel> channelFilterViewModelProvider;

  private Provider<? extends ViewModel> signInViewModelProvider;

  /**
   * VooRemoteApi singleton built by StorageFactory from the context alone.
   */
  private Provider<VooRemoteApi> storageRepositoryProvider;

  private SettingsViewModel_Factory settingsViewModelFactory;

  /**
   * Retrofit from RetrofitCacheFactory. It feeds both the play service and the session repository.
   */
  private Provider<Retrofit> cacheRetrofitProvider;

  private Provider<? extends ViewModel> settingsViewModelProvider;

  private PlayServiceFactory playServiceProvider;

  private SettingsViewModel2_Factory appSettingsViewModelFactory;

  /**
   * SessionApi singleton built from Ates, the play service, the profile store, the cache Retrofit
   * and the local repository.
   */
  private Provider<SessionApi> sessionRepositoryProvider;

  private Provider<? extends ViewModel> appSettingsViewModelProvider;

  private ChannelViewModel_Factory channelViewModelFactory;

  private ParentalControlsViewModel_Factory parentalControlsViewModelFactory;

  /**
   * Passes the shared ViewModelFactory through ReminderWorkerInjector. The instance is returned
   * for chaining, but injectReminderWorker ignores the result.
   */
  private ReminderWorker injectReminderWorkerMembers(ReminderWorker instance) {
    ReminderWorkerInjector.injectMembers(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Runs the same seven BaseInjector calls as injectBaseActivity, with the same arguments. Five
   * values come from memoized providers and are shared; the DeepLinkNotificationHandler and
   * ErrorReporter are new objects on each call, so each activity gets its own.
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
   * The notification handler given to the application is a fresh object, separate from the ones
   * activities receive. All of them wrap the same memoized DeepLinkParser.
   */
  private VooApplication injectVooApplication(VooApplication instance) {
    VooApplicationInjector.setUpnpDeviceManager(instance, appPreferencesProvider.get());
    VooApplicationInjector.setNotificationHandler(instance, createDeepLinkNotificationHandler());
    VooApplicationInjector.setViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Returns an empty Builder. appModule must be set before build(), or build() throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Not memoized: every call makes a new ErrorReporter around the shared AnalyticsApi. Before
   * initializeFeatures has run, deviceRepositoryProvider is still null and this call would throw
   * NullPointerException.
   */
  private ErrorReporter createErrorReporter() {
    return new ErrorReporter(deviceRepositoryProvider.get());
  }

  /**
   * Not memoized: every call wraps the shared DeepLinkParser in a new handler.
   */
  private DeepLinkNotificationHandler createDeepLinkNotificationHandler() {
    return new DeepLinkNotificationHandler(deepLinkParserProvider.get());
  }

  /**
   * Each statement may only use fields assigned above it. A factory captures the provider
   * reference it receives at that moment, so passing a field that is still null would leave the
   * factory holding null and fail on its first get().
   */
  private void initializeCore(Builder builder) {
    // DoubleCheck delays calling the app module until the first get(), then caches the Context for
    // every later consumer.
    this.contextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));

    this.appPreferencesProvider = DoubleCheck.provider(ProvideProfileStoreFactory.create(builder.serviceModule, contextProvider));

    this.deepLinkParserProvider = DoubleCheck.provider(ProvideDeepLinkParserFactory.create(builder.serviceModule, contextProvider));

    // The method-reference cast gives DoubleCheck a typed Provider. NavigationViewModel is built
    // with its no-argument constructor once per component.
    this.navigationViewModelProvider = DoubleCheck.provider((Provider<NavigationViewModel>) NavigationViewModel::new);

    this.applicationProvider = DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));

    // Must follow applicationProvider, which it captures.
    this.atesProvider = DoubleCheck.provider(AppModule_ProvideAtesFactory.create(builder.appModule, applicationProvider));

    this.converterFactoryProvider = DoubleCheck.provider(JsonConverterFactory.create(builder.networkModule));

    this.cacheDirProvider = DoubleCheck.provider(FileFactory.create(builder.appModule, contextProvider));

    // Depends on cacheDirProvider, so the two lines cannot swap.
    this.cacheProvider = DoubleCheck.provider(CacheFactory.create(builder.appModule, cacheDirProvider));

    // The client captures the cache, context and Ates providers, so all three must already be set;
    // all three are set above.
    this.httpClientProvider = DoubleCheck.provider(ClientFactory.create(builder.appModule, cacheProvider, contextProvider, atesProvider));

    this.retrofitProvider = DoubleCheck.provider(RetrofitWithContextFactory.create(builder.networkModule, converterFactoryProvider, httpClientProvider, contextProvider));

    // The auth, play, reminder, sports API and device service providers are stored under their
    // concrete factory types and are not passed through DoubleCheck.provider like the rest.
    // Wrapping one in DoubleCheck.provider would also require retyping its field to Provider.
    this.authServiceProvider = AuthServiceFactory.create(builder.networkModule, retrofitProvider);

    // ProfileStore comes from ProvideSubscriptionStoreFactory. It must be set here, before
    // contentRepositoryProvider and the many view-model factories that take it.
    this.profileStoreProvider = DoubleCheck.provider(ProvideSubscriptionStoreFactory.create(builder.serviceModule, contextProvider));

    this.localDatabaseProvider = DoubleCheck.provider(LocalDatabaseFactory.create(builder.databaseModule, contextProvider));

    // ChannelDao is built from the memoized database, so all DAO users share one LocalDatabase.
    this.channelDaoProvider = DoubleCheck.provider(ChannelDaoFactory.create(builder.databaseModule, localDatabaseProvider));

    this.localRepositoryProvider = DoubleCheck.provider(LocalStoreFactory.create(builder.repositoryModule, channelDaoProvider));

    // Takes six providers, including the unwrapped auth service factory. The repository itself is
    // memoized, so every view model that takes ContentApi receives the same instance.
    this.contentRepositoryProvider = DoubleCheck.provider(SdkClientFactory.create(builder.repositoryModule, atesProvider, authServiceProvider, profileStoreProvider, retrofitProvider, localRepositoryProvider));

    // The inline assignment stores the raw factory and wraps it in the same step. Because of the
    // wrapping, each get() on cardRailViewModelProvider returns the same CardRailViewModel.
    this.cardRailViewModelProvider = DoubleCheck.provider(cardRailViewModelFactory = CardRailViewModel_Factory.create(contentRepositoryProvider));

    this.channelFilterViewModelProvider = DoubleCheck.provider(channelFilterViewModelFactory = ChannelFilterViewModel_Factory.create(profileStoreProvider));

    // Needs only the context, but must precede the many view-model factories that take
    // storageRepositoryProvider.
    this.storageRepositoryProvider = DoubleCheck.provider(StorageFactory.create(builder.repositoryModule, contextProvider));

    this.cacheRetrofitProvider = DoubleCheck.provider(RetrofitCacheFactory.create(builder.networkModule, converterFactoryProvider, httpClientProvider));

    // Uses the cache Retrofit, not retrofitProvider, so play calls go through
    // RetrofitCacheFactory's configuration.
    this.playServiceProvider = PlayServiceFactory.create(builder.networkModule, cacheRetrofitProvider);

    // Must come after playServiceProvider and cacheRetrofitProvider, both of which it captures.
    this.sessionRepositoryProvider = DoubleCheck.provider(SdkSessionFactory.create(builder.repositoryModule, atesProvider, playServiceProvider, profileStoreProvider, cacheRetrofitProvider, localRepositoryProvider));

    this.channelViewModelProvider = DoubleCheck.provider(channelViewModelFactory = ChannelViewModel_Factory.create(storageRepositoryProvider, sessionRepositoryProvider, contentRepositoryProvider, profileStoreProvider));

    // settingsStoreProvider is assigned inside this argument list. The assignment's value is the
    // wrapped provider, which SettingsFactory receives; every later factory that reads the field
    // gets that same provider.
    this.manageChannelsViewModelProvider = DoubleCheck.provider(manageChannelsViewModelFactory = SettingsFactory.create(settingsStoreProvider = DoubleCheck.provider(ProvideDownloadManagerFactory.create(builder.serviceModule, contextProvider)), profileStoreProvider, atesProvider));

    this.channelOrderViewModelProvider = DoubleCheck.provider(channelOrderViewModelFactory = ChannelOrderViewModel_Factory.create(storageRepositoryProvider, sessionRepositoryProvider, contentRepositoryProvider, profileStoreProvider));

    this.homeViewModelProvider = DoubleCheck.provider(homeViewModelFactory = ProfileViewModelFactory_Factory.create(contentRepositoryProvider, sessionRepositoryProvider, storageRepositoryProvider, profileStoreProvider));

    this.masterViewModelProvider = DoubleCheck.provider(masterViewModelFactory = MasterViewModelFactory_Factory.create(storageRepositoryProvider, contentRepositoryProvider));

    // Placed before cpeViewModelProvider, the first factory that reads it.
    this.ratesStoreProvider = DoubleCheck.provider(ProvidePreferencesCacheFactory.create(builder.serviceModule, contextProvider));

    this.cpeViewModelProvider = DoubleCheck.provider(cpeViewModelFactory = CpeViewModel_Factory.create(storageRepositoryProvider, contentRepositoryProvider, ratesStoreProvider));

    this.recordingDetailsViewModelProvider = DoubleCheck.provider(recordingDetailsViewModelFactory = RecordingDetailsViewModel_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.legacyRetrofitProvider = DoubleCheck.provider(RetrofitLegacyFactory.create(builder.networkModule, converterFactoryProvider, httpClientProvider));

    // Built on legacyRetrofitProvider, so that Retrofit must be assigned first.
    this.reminderServiceProvider = UserServiceFactory.create(builder.networkModule, legacyRetrofitProvider);

    this.reminderRepositoryProvider = DoubleCheck.provider(RepositoryFactory.create(builder.repositoryModule, reminderServiceProvider));

    this.imageLoaderProvider = DoubleCheck.provider(ProvideAnalyticsTrackerFactory.create(builder.serviceModule, contextProvider));

    // Five dependencies; all five are assigned above this line.
    this.diagnosticViewModelProvider = DoubleCheck.provider(diagnosticViewModelFactory = DiagnosticViewModel_Factory.create(appPreferencesProvider, atesProvider, reminderRepositoryProvider, imageLoaderProvider, ratesStoreProvider));

    this.sportsRetrofitProvider = DoubleCheck.provider(RetrofitFactory.create(builder.networkModule, converterFactoryProvider, httpClientProvider));

    // The sports API factory and the sports repository below both capture sportsRetrofitProvider,
    // so that provider is built once and shared.
    this.sportsApiProvider = ApiServiceFactory.create(builder.networkModule, sportsRetrofitProvider);

    this.sportsRepositoryProvider = DoubleCheck.provider(ServiceFactory.create(builder.repositoryModule, sportsApiProvider, sportsRetrofitProvider));

    this.dialViewModelProvider = DoubleCheck.provider(dialViewModelFactory = DialViewModel_Factory.create(appPreferencesProvider, sportsRepositoryProvider));

    this.recordingSettingsViewModelProvider = DoubleCheck.provider(recordingSettingsViewModelFactory = RecordingSettingsViewModel_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.eventsViewModelProvider = DoubleCheck.provider(eventsViewModelFactory = EventsViewModel_Factory.create(storageRepositoryProvider, sessionRepositoryProvider, profileStoreProvider));

    // Three FilterViewModel classes with the same simple name come from three packages, so each is
    // written fully qualified. Each provider builds its class with the no-argument constructor,
    // once per component.
    this.statusFilterViewModelProvider = DoubleCheck.provider((Provider<miroria.voo.be.voo_mobile.recording.filters.FilterViewModel>) miroria.voo.be.voo_mobile.recording.filters.FilterViewModel::new);

    this.periodFilterViewModelProvider = DoubleCheck.provider((Provider<miroria.voo.be.voo_mobile.recording.filter.FilterViewModel>) miroria.voo.be.voo_mobile.recording.filter.FilterViewModel::new);

    this.genreFilterViewModelProvider = DoubleCheck.provider((Provider<miroria.voo.be.voo_mobile.filter2.FilterViewModel>) miroria.voo.be.voo_mobile.filter2.FilterViewModel::new);

    this.guardTimeViewModelProvider = DoubleCheck.provider(guardTimeViewModelFactory = GuardTimeViewModel_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.recordingGuardViewModelProvider = DoubleCheck.provider(recordingGuardViewModelFactory = RecordingGuardViewModelFactory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.pageViewModelProvider = DoubleCheck.provider(pageViewModelFactory = PageViewModel_Factory.create(storageRepositoryProvider, contentRepositoryProvider, profileStoreProvider, sessionRepositoryProvider));

    this.languageViewModelProvider = DoubleCheck.provider(languageViewModelFactory = LanguageViewModel_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.languageSettingsViewModelProvider = DoubleCheck.provider(languageSettingsViewModelFactory = LanguageSettingsViewModel_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.channelLockViewModelProvider = DoubleCheck.provider(channelLockViewModelFactory = ChannelLockViewModel_Factory.create(storageRepositoryProvider, sessionRepositoryProvider, contentRepositoryProvider, profileStoreProvider));

    this.signInViewModelProvider = DoubleCheck.provider(signInViewModelFactory = SignInViewModel_Factory.create(atesProvider, contextProvider, settingsStoreProvider));

    this.settingsViewModelProvider = DoubleCheck.provider(settingsViewModelFactory = SettingsViewModel_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.appSettingsViewModelProvider = DoubleCheck.provider(appSettingsViewModelFactory = SettingsViewModel2_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.parentalControlsViewModelProvider = DoubleCheck.provider(parentalControlsViewModelFactory = ParentalControlsViewModel_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.qualitySettingsViewModelProvider = DoubleCheck.provider(qualitySettingsViewModelFactory = QualitySettingsViewModel_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.playerViewModelProvider = DoubleCheck.provider(playerViewModelFactory = PlayerViewModelFactory.create(contentRepositoryProvider, sessionRepositoryProvider, storageRepositoryProvider, atesProvider, profileStoreProvider));

    this.privacyPolicyViewModelProvider = DoubleCheck.provider(privacyPolicyViewModelFactory = PrivacySettingsViewModel2_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.privacySettingsViewModelProvider = DoubleCheck.provider(privacySettingsViewModelFactory = PrivacySettingsViewModel_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.editProfileViewModelProvider = DoubleCheck.provider(editProfileViewModelFactory = EditProfileViewModel_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider));

    this.profileViewModelProvider = DoubleCheck.provider(profileViewModelFactory = ProfileViewModel_Factory.create(contentRepositoryProvider, localRepositoryProvider, sessionRepositoryProvider, storageRepositoryProvider, profileStoreProvider));

    this.recordingsViewModelProvider = DoubleCheck.provider(recordingsViewModelFactory = RecordingsViewModel_Factory.create(settingsStoreProvider, profileStoreProvider, atesProvider, storageRepositoryProvider, contentRepositoryProvider));

    // ReminderStore comes from ProvideSessionStoreFactory. It is set just before the reminder
    // view-model factory, its only consumer here.
    this.reminderStoreProvider = DoubleCheck.provider(ProvideSessionStoreFactory.create(builder.serviceModule, contextProvider));

    this.reminderViewModelProvider = DoubleCheck.provider(reminderViewModelFactory = ReminderViewModel_Factory.create(storageRepositoryProvider, contentRepositoryProvider, profileStoreProvider, reminderStoreProvider));

    this.searchViewModelProvider = DoubleCheck.provider(searchViewModelFactory = SearchViewModel_Factory.create(contentRepositoryProvider));

    // DoubleCheck wraps whatever provider ProfileSupplier.getInstance() returns, so this component
    // caches the first value it yields.
    this.profileScreenViewModelProvider = DoubleCheck.provider(ProfileSupplier.getInstance());

    // Created here but wrapped at the start of initializeFeatures. The field carries the factory
    // between the two methods, which is one reason initializeCore must run first.
    this.upcomingAiringsViewModelFactory = UpcomingAiringsViewModel_Factory.create(storageRepositoryProvider, sessionRepositoryProvider, profileStoreProvider);
  }

  /**
   * Reads many fields set by initializeCore: the converter, HTTP client, Ates, storage, session,
   * content and profile-store providers, plus upcomingAiringsViewModelFactory. It ends by building
   * the map and the ViewModelFactory, which every inject method needs.
   */
  private void initializeFeatures(Builder builder) {
    this.upcomingAiringsViewModelProvider = DoubleCheck.provider(upcomingAiringsViewModelFactory);

    // Built on the same converter and client as the other Retrofit providers.
    this.secureRetrofitProvider = DoubleCheck.provider(RetrofitSecureFactory.create(builder.networkModule, converterFactoryProvider, httpClientProvider));

    this.deviceServiceProvider = DeviceServiceFactory.create(builder.networkModule, secureRetrofitProvider);

    // AnalyticsApi is built from Ates and the device service. The scheduler and analytics view
    // model below both capture it.
    this.deviceRepositoryProvider = DoubleCheck.provider(ProfileFactory.create(builder.repositoryModule, atesProvider, deviceServiceProvider));

    // Written fully qualified because the ServiceFactory imported at the top comes from the
    // di.network package.
    this.analyticsSchedulerProvider = DoubleCheck.provider(miroria.voo.be.voo_mobile.service.ServiceFactory.create(deviceRepositoryProvider));

    this.analyticsViewModelProvider = DoubleCheck.provider(analyticsViewModelFactory = AnalyticsViewModelFactory.create(deviceRepositoryProvider, analyticsSchedulerProvider, atesProvider));

    this.titleViewModelProvider = DoubleCheck.provider(titleViewModelFactory = TitleViewModelFactory.create(storageRepositoryProvider, contentRepositoryProvider));

    // Binds each ViewModel class to the provider that creates it
    // The builder is raw: each provider yields its own ViewModel subclass.
    MapProviderFactory.Builder mapBuilder = MapProviderFactory.builder(40);
    // The 40 passed to MapProviderFactory.builder equals the number of bindings that follow, NavigationViewModel
    // through TitleViewModel. Keep the two in step when a binding is added or removed.
    mapBuilder.put(NavigationViewModel.class, navigationViewModelProvider);
    // Each key is the Class object a caller looks up. ViewModelFactory receives the map, so a
    // class missing from this list cannot be found through it.
    mapBuilder.put(CardRailViewModel.class, cardRailViewModelProvider);
    mapBuilder.put(ChannelFilterViewModel.class, channelFilterViewModelProvider);
    mapBuilder.put(ChannelViewModel.class, channelViewModelProvider);
    mapBuilder.put(ManageChannelsViewModel.class, manageChannelsViewModelProvider);
    mapBuilder.put(ChannelOrderViewModel.class, channelOrderViewModelProvider);
    // The key is the ProfileViewModelFactory class itself, bound to homeViewModelProvider. A
    // lookup must use that exact class to reach the provider.
    mapBuilder.put(ProfileViewModelFactory.class, homeViewModelProvider);
    // Same pattern: the key is the MasterViewModelFactory class, bound to masterViewModelProvider.
    mapBuilder.put(MasterViewModelFactory.class, masterViewModelProvider);
    mapBuilder.put(CpeViewModel.class, cpeViewModelProvider);
    mapBuilder.put(RecordingDetailsViewModel.class, recordingDetailsViewModelProvider);
    mapBuilder.put(DiagnosticViewModel.class, diagnosticViewModelProvider);
    mapBuilder.put(DialViewModel.class, dialViewModelProvider);
    mapBuilder.put(RecordingSettingsViewModel.class, recordingSettingsViewModelProvider);
    mapBuilder.put(EventsViewModel.class, eventsViewModelProvider);
    // Three different Class objects from three packages, so these three puts make three entries
    // instead of replacing one another.
    mapBuilder.put(miroria.voo.be.voo_mobile.recording.filters.FilterViewModel.class, statusFilterViewModelProvider);
    mapBuilder.put(miroria.voo.be.voo_mobile.recording.filter.FilterViewModel.class, periodFilterViewModelProvider);
    mapBuilder.put(miroria.voo.be.voo_mobile.filter2.FilterViewModel.class, genreFilterViewModelProvider);
    mapBuilder.put(GuardTimeViewModel.class, guardTimeViewModelProvider);
    mapBuilder.put(RecordingGuardViewModel.class, recordingGuardViewModelProvider);
    mapBuilder.put(PageViewModel.class, pageViewModelProvider);
    mapBuilder.put(LanguageViewModel.class, languageViewModelProvider);
    mapBuilder.put(LanguageSettingsViewModel.class, languageSettingsViewModelProvider);
    mapBuilder.put(ChannelLockViewModel.class, channelLockViewModelProvider);
    mapBuilder.put(SignInViewModel.class, signInViewModelProvider);
    mapBuilder.put(SettingsViewModel.class, settingsViewModelProvider);
    mapBuilder.put(SettingsViewModel2.class, appSettingsViewModelProvider);
    mapBuilder.put(ParentalControlsViewModel.class, parentalControlsViewModelProvider);
    mapBuilder.put(QualitySettingsViewModel.class, qualitySettingsViewModelProvider);
    mapBuilder.put(PlayerViewModel.class, playerViewModelProvider);
    mapBuilder.put(PrivacySettingsViewModel2.class, privacyPolicyViewModelProvider);
    mapBuilder.put(PrivacySettingsViewModel.class, privacySettingsViewModelProvider);
    mapBuilder.put(EditProfileViewModel.class, editProfileViewModelProvider);
    // viewmodel.ProfileViewModel; the ui.profile class with the same simple name is a separate key
    // further down.
    mapBuilder.put(ProfileViewModel.class, profileViewModelProvider);
    mapBuilder.put(RecordingsViewModel.class, recordingsViewModelProvider);
    mapBuilder.put(ReminderViewModel.class, reminderViewModelProvider);
    mapBuilder.put(SearchViewModel.class, searchViewModelProvider);
    // Fully qualified to keep it apart from the ProfileViewModel key above.
    mapBuilder.put(miroria.voo.be.voo_mobile.ui.profile.ProfileViewModel.class, profileScreenViewModelProvider);
    // upcomingAiringsViewModelProvider was only just wrapped at the top of this method, so this
    // put must come after that line.
    mapBuilder.put(UpcomingAiringsViewModel.class, upcomingAiringsViewModelProvider);
    mapBuilder.put(AnalyticsViewModel.class, analyticsViewModelProvider);
    mapBuilder.put(TitleViewModel.class, titleViewModelProvider);
    // From here on, viewModelMapProvider's get() supplies the map built from the entries put
    // above.
    this.viewModelMapProvider = mapBuilder.build();
    // The lambda reads viewModelMapProvider only when first called, not when it is defined.
    // DoubleCheck then keeps that one ViewModelFactory for every later get().
    this.viewModelFactoryProvider = DoubleCheck.provider((Provider<ViewModelFactory>) () -> new ViewModelFactory(viewModelMapProvider.get()));
  }

  /**
   * Same pattern as the boot receiver: only the shared ViewModelFactory is passed in.
   */
  private AlarmReceiver injectAlarmReceiverMembers(AlarmReceiver instance) {
    AlarmReceiverInjector.injectMembers(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Sets the navigator, Ates, session, profile, settings, tracker and dialog helper through
   * BaseInjector, in the same order as injectVideoPlayerActivity. The tracker and dialog helper
   * are new objects on each call.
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

  /**
   * Fragments injected this way receive only the shared ViewModelFactory, through
   * BaseFragmentInjector.
   */
  private BaseFragment injectBaseFragment(BaseFragment instance) {
    BaseFragmentInjector.injectComponent(instance, viewModelFactoryProvider.get());
    return instance;
  }

  private BootReceiver injectBootReceiverMembers(BootReceiver instance) {
    BootReceiverInjector.injectMembers(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Writes the factory field of the recording.filters dialog directly instead of going through an
   * injector class.
   */
  private FilterDialogFragment injectStatusFilterFragment(FilterDialogFragment instance) {
    instance.factory = viewModelFactoryProvider.get();
    return instance;
  }

  /**
   * Same direct field write, for the filter2 dialog.
   */
  private miroria.voo.be.voo_mobile.filter2.FilterDialogFragment injectGenreFilterFragment(miroria.voo.be.voo_mobile.filter2.FilterDialogFragment instance) {
    instance.factory = viewModelFactoryProvider.get();
    return instance;
  }

  private LiveAccessFragment injectLiveFragment(LiveAccessFragment instance) {
    BaseFragmentInjector.injectComponent(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * After the shared factory, LoginStateSetter gives the fragment the memoized ProfileStore, the
   * same instance activities receive.
   */
  private LoginFragment injectLoginFragment(LoginFragment instance) {
    BaseFragmentInjector.injectComponent(instance, viewModelFactoryProvider.get());
    LoginStateSetter.setState(instance, profileStoreProvider.get());
    return instance;
  }

  /**
   * Direct field write for the recording.filter FilterDialog.
   */
  private FilterDialog injectPeriodFilterFragment(FilterDialog instance) {
    instance.factory = viewModelFactoryProvider.get();
    return instance;
  }

  @Override
  public void injectLoginScreen(LoginFragment fragment) {
    injectLoginFragment(fragment);
  }

  @Override
  public void injectCastScreen(miroria.voo.be.voo_mobile.filter2.FilterDialogFragment fragment) {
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
  public void injectCastBinding(FilterDialog fragment) {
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
  public void injectBinding(FilterDialogFragment fragment) {
    injectStatusFilterFragment(fragment);
  }

  /**
   * initializeCore must run before initializeFeatures, because the second reads fields the first
   * sets, including upcomingAiringsViewModelFactory and the shared client and repository
   * providers.
   */
  private AppComponentImpl(Builder builder) {
    initializeCore(builder);
    initializeFeatures(builder);
  }

  /**
   * Only the app module can be supplied from outside. The other four modules have no setter and
   * nothing shown assigns them, so build() always creates them with their no-argument
   * constructors.
   */
  public static final class Builder {
    /**
     * Has no default; build() refuses to continue while it is null.
     */
    private AppModule appModule;
    private ServiceModule serviceModule;
    private NetworkModule networkModule;
    private DatabaseModule databaseModule;
    private RepositoryModule repositoryModule;

    /**
     * The argument passes through Preconditions.checkNotNull before it is stored. Calling this again replaces the
     * earlier module.
     */
    public Builder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      this.appModule = appModule;
      return this;
    }

    /**
     * For example, builder().build() without appModule throws IllegalStateException whose message
     * is AppModule's canonical name followed by " must be set".
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // A default is made only when the field is still null. The defaults are written back into
      // the builder, so a second build() reuses the same module objects.
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      // Every call returns a new component with its own memoized providers, even when it is built
      // from the same builder.
      return new AppComponentImpl(this);
    }

    /**
     * Private, so the static builder() method is the only way to obtain a Builder.
     */
    private Builder() {
    }
  }
}
