/*
 * Supplies Dagger with app-wide singletons: the application and its context, the login SDK client,
 * and an OkHttp client. The HTTP pieces build on each other in order: the cache folder, then a
 * Cache on that folder, then the client that uses the cache and adds the session cookie
 * interceptor.
 */
package miroria.voo.be.voo_mobile.di

import app.config.HostSettings
import android.content.Context
import com.example.atessdk.Ates
import com.example.atessdk.ServerConfig
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import miroria.voo.be.voo_mobile.VooApplication
import miroria.voo.be.voo_mobile.network.SessionCookieInterceptor
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.io.File

@Module
class AppModule(val application: VooApplication) {

    @Provides
    @Singleton
    fun provideContext(): Context {
        // The application context lives as long as the process, so singletons may hold it.
        return application.applicationContext
    }

    @Provides
    @Singleton
    fun provideAtesClient(application: VooApplication): Ates {
        return Ates(
            ServerConfig(HostSettings.url("https://login.example/"), "prod"),
            application.processLifecycleOwner,
            application,
            "prodMobile".contains("lab")
        )
    }

    @Provides
    @Singleton
    fun provideApplication(): VooApplication = application

    /**
     * The HTTP cache lives in the app's cache folder.
     */
    @Provides
    @Singleton
    fun provideFile(context: Context): File = File(context.cacheDir, "http_cache")

    /**
     * Caps the cache at 10 MiB (10 × 1024 × 1024 = 10,485,760 bytes); OkHttp evicts older entries
     * past that size.
     */
    @Provides
    @Singleton
    fun provideCache(file: File): Cache = Cache(file, 10L * 1024 * 1024)

    /**
     * The base client every Retrofit builds on: the shared cache and the session cookie check.
     */
    @Provides
    @Singleton
    fun provideClient(cache: Cache, context: Context, ates: Ates): OkHttpClient =
        OkHttpClient.Builder()
            .cache(cache)
            .addInterceptor(SessionCookieInterceptor())
            .build()
}
