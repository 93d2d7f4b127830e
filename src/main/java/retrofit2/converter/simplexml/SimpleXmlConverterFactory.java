/*
 * Supplies Retrofit with converters that turn request objects into XML bodies and XML response
 * bodies back into objects through a Simple XML Serializer. Both public create methods produce a
 * strict factory. Converters are offered only for plain Class types; for any other Type null is
 * returned, so Retrofit moves on to its other converter factories.
 */
package retrofit2.converter.simplexml;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import retrofit2.Converter;
import retrofit2.Retrofit;

@Deprecated
public final class SimpleXmlConverterFactory extends Converter.Factory {
  public static SimpleXmlConverterFactory create() {
    // The no-argument form uses a fresh Persister as its Serializer.
    return create(new Persister());
  }

  public static SimpleXmlConverterFactory create(Serializer serializer) {
    return new SimpleXmlConverterFactory(serializer, true);
  }

  private final Serializer serializer;
  private final boolean strict;

  private SimpleXmlConverterFactory(Serializer serializer, boolean strict) {
    this.serializer = serializer;
    this.strict = strict;
  }

  @Nullable @Override public Converter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] annotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    // Parameterized types such as List<Foo> are not Class instances and are declined.
    if (!(type instanceof Class<?>)) {
      return null;
    }
    return new XmlRequestBodyConverter<>(serializer);
  }

  @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
      Retrofit retrofit) {
    if (!(type instanceof Class<?>)) {
      return null;
    }
    Class<?> cls = (Class<?>) type;
    // The strict flag set at construction is passed through unchanged to every response converter.
    return new XmlResponseBodyConverter<>(cls, serializer, strict);
  }
}
