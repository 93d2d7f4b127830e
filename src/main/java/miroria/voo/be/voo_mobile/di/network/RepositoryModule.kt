/*
 * Binds each repository interface the app injects to a concrete implementation for Dagger,
 * building it from the API services, Retrofit, Ates and storage objects the graph already
 * supplies. Every provider is @Singleton, so each implementation is built once per component and
 * shared. The LocalRepository provided here is passed into both the Traxis and mediation
 * repositories, so those two share one channel store. Dagger orders construction by dependency,
 * not by method order.
 */
package miroria.voo.be.voo_mobile.di.network

import android.content.Context
import be.talrovex.cardrail.data.local.dao.ChannelDao
import be.talrovex.cardrail.data.local.repository.LocalRepository
import com.example.atessdk.Ates
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit
import miroria.voo.be.voo_mobile.core.ProfileStore
import miroria.voo.be.voo_mobile.analytics.AnalyticsApi
import miroria.voo.be.voo_mobile.analytics.AnalyticsServiceImpl
import miroria.voo.be.voo_mobile.network.repository.dial.DialRepository
import miroria.voo.be.voo_mobile.network.repository.dial.DialRepositoryImpl
import miroria.voo.be.voo_mobile.remote.api.ContentApi as RemoteRepository
import miroria.voo.be.voo_mobile.remote.api.RemoteRepositoryImpl
import miroria.voo.be.voo_mobile.network2.NetworkInfoRepository
import miroria.voo.be.voo_mobile.network2.NetworkInfoSource
import miroria.voo.be.voo_mobile.remote.VooRemoteApi
import miroria.voo.be.voo_mobile.remote.XmlRequestBuilder
import miroria.voo.be.voo_mobile.data.repository.traxis.SessionApi as TraxisRepository
import miroria.voo.be.voo_mobile.data.repository.traxis.TraxisRepositoryImpl
import miroria.voo.be.voo_mobile.api.ContentApi
import miroria.voo.be.voo_mobile.api.NetworkInfoApi
import miroria.voo.be.voo_mobile.api.RemoteControlApi
import miroria.voo.be.voo_mobile.api.SessionApi
import miroria.voo.be.voo_mobile.api.SystemEventApi

@Module
class RepositoryModule {
    @Provides
    @Singleton
    fun provideVooEventRepository(ates: Ates, vooEventApi: SystemEventApi): AnalyticsApi = AnalyticsServiceImpl(vooEventApi, ates)

    /**
     * TraxisRepository is an import alias for data.repository.traxis.SessionApi, a different type
     * from the api.SessionApi parameter; injection sites must ask for the alias type.
     */
    @Provides
    @Singleton
    fun provideTraxisRepository(ates: Ates,
        traxisApi: SessionApi,
        userManager: ProfileStore,
        restAdapter: Retrofit,
        localRepository: LocalRepository): TraxisRepository =
        TraxisRepositoryImpl(ates, traxisApi, userManager, restAdapter, localRepository)

    /**
     * Likewise, RemoteRepository aliases remote.api.ContentApi, while the mediationLayerApi
     * parameter is api.ContentApi.
     */
    @Provides
    @Singleton
    fun provideMediationRepository(ates: Ates,
        mediationLayerApi: ContentApi,
        userManager: ProfileStore,
        restAdapter: Retrofit,
        localRepository: LocalRepository): RemoteRepository =
        RemoteRepositoryImpl(ates, mediationLayerApi, userManager, restAdapter, localRepository)

    @Provides
    @Singleton
    fun provideLocalChannelRepository(channelDao: ChannelDao): LocalRepository =
        LocalRepository(channelDao)

    @Provides
    @Singleton
    fun provideDialRepository(dialApi: RemoteControlApi,
        restAdapter: Retrofit): DialRepository = DialRepositoryImpl(dialApi, restAdapter)

    @Provides
    @Singleton
    fun provideVooRepository(vooApi: NetworkInfoApi): NetworkInfoSource =
        NetworkInfoRepository(vooApi)

    /**
     * No provider here supplies Context, so the component needs that binding from another module.
     */
    @Provides
    @Singleton
    fun provideContextRepository(context: Context): VooRemoteApi = XmlRequestBuilder(context)
}
