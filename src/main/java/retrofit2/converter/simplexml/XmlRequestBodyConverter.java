package retrofit2.converter.simplexml;

import java.io.IOException;
import java.io.OutputStreamWriter;

import l.a0;
import l.f0;

import m.f_2;

import org.simpleframework.xml.Serializer;

import retrofit2.Converter;

final class XmlRequestBodyConverter<T> implements Converter<T, f0> {
  private static final a0 MEDIA_TYPE =
      a0.e("application/xml; charset=UTF-8");

  private final Serializer serializer;

  XmlRequestBodyConverter(Serializer serializer) {
    this.serializer = serializer;
  }

  @Override public f0 convert(T value) throws IOException {
    f_2 buffer = new f_2();
    try {
      OutputStreamWriter writer = new OutputStreamWriter(buffer.z(), "UTF-8");
      serializer.write(value, writer);
      writer.flush();
    } catch (RuntimeException | IOException e) {
      throw e;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return f0.d(MEDIA_TYPE, buffer.N());
  }
}
