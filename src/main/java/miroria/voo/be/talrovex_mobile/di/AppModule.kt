package miroria.voo.be.voo_mobile.di

import android.content.Context
import com.example.atessdk.Ates
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import miroria.voo.be.voo_mobile.VooApplication

@Module
class AppModule(val application: VooApplication) {

    /**
     * The application context outlives every activity, so holding it in a singleton keeps no
     * activity alive.
     */
    @Provides
    @Singleton
    fun provideContext(): Context {
        return application.applicationContext
    }

    @Provides
    @Singleton
    fun provideAtesClient(application: VooApplication): Ates {
        // The last argument always evaluates to false, because "prodMobile" does not contain
        // "lab".
        return Ates(
            com.example.atessdk.a("https://login.example/", "prod"),
            application.processLifecycleOwner,
            application,
            "prodMobile".contains("lab")
        )
    }
}
