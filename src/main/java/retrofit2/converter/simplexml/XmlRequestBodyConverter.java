/*
 * Serializes a value to XML into an in-memory okio Buffer through a UTF-8 writer, then wraps the
 * resulting bytes as a RequestBody typed application/xml with charset UTF-8.
 */
package retrofit2.converter.simplexml;

import java.io.IOException;
import java.io.OutputStreamWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import org.simpleframework.xml.Serializer;

import retrofit2.Converter;

final class XmlRequestBodyConverter<T> implements Converter<T, RequestBody> {
  private static final MediaType MEDIA_TYPE =
      MediaType.get("application/xml; charset=UTF-8");

  private final Serializer serializer;

  XmlRequestBodyConverter(Serializer serializer) {
    this.serializer = serializer;
  }

  @Override public RequestBody convert(T value) throws IOException {
    Buffer buffer = new Buffer();
    try {
      OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), "UTF-8");
      serializer.write(value, writer);
      // OutputStreamWriter buffers characters, so without this flush the Buffer could lack the end
      // of the document.
      writer.flush();
    } catch (RuntimeException | IOException e) {
      throw e;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
  }
}
