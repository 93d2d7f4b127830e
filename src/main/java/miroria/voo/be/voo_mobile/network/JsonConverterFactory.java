/*
 * Supplies a MoshiConverterFactory, the converter type every Retrofit factory in this package
 * takes as input. It needs only the NetworkModule, so there are no providers to resolve, and each
 * get() calls createMoshiConverterFactory again.
 */
package miroria.voo.be.voo_mobile.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.moshi.MoshiConverterFactory;

public final class JsonConverterFactory implements Factory<MoshiConverterFactory> {
  private final NetworkModule module;

  public JsonConverterFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public MoshiConverterFactory get() {
    return provideFromProviders(module);
  }

  public static JsonConverterFactory create(NetworkModule module) {
    return new JsonConverterFactory(module);
  }

  public static MoshiConverterFactory provideFromProviders(NetworkModule module) {
    return provideJsonConverterFactory(module);
  }

  public static MoshiConverterFactory provideJsonConverterFactory(NetworkModule instance) {
    // A null converter factory from the module throws here.
    return Preconditions.checkNotNull(instance.createMoshiConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
