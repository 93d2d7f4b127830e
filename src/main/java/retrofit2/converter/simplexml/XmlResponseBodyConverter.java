/*
 * Reads a response body as characters and deserializes it with Simple XML into the target class,
 * using the strict flag chosen by the factory.
 */
package retrofit2.converter.simplexml;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.simpleframework.xml.Serializer;

import retrofit2.Converter;

final class XmlResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final Class<T> type;
  private final Serializer serializer;
  private final boolean strict;

  XmlResponseBodyConverter(Class<T> type, Serializer serializer, boolean strict) {
    this.type = type;
    this.serializer = serializer;
    this.strict = strict;
  }

  @Override public T convert(ResponseBody value) throws IOException {
    try {
      T read = serializer.read(type, value.charStream(), strict);
      // A null result becomes an IllegalStateException naming the type, so callers never get null
      // back from this converter.
      if (read == null) {
        throw new IllegalStateException("Could not deserialize body as " + type);
      }
      return read;
    } catch (RuntimeException | IOException e) {
      throw e;
    } catch (Exception e) {
      // Checked exceptions from Serializer.read are wrapped, and runtime and IO exceptions pass
      // through as they are.
      throw new RuntimeException(e);
    } finally {
      // The finally block closes the body whether reading succeeds or throws.
      value.close();
    }
  }
}
