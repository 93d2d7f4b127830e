package miroria.voo.be.voo_mobile.data.model.request.vooAnalytics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import o.a.a.a;
import o.a.a.b;

public final class KotshiBookRecordingRequestJsonAdapter extends b<BookRecordingRequest> {
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("book-recording", "type", "ATESCpeId", "customerId", "timeStamp");

  private final JsonAdapter<BookRecordingRequest.BookRecordingContentRequest> bookRecordingContentAdapter;

  public KotshiBookRecordingRequestJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(BookRecordingRequest)");
    this.bookRecordingContentAdapter = moshi.adapter(BookRecordingRequest.BookRecordingContentRequest.class);
  }

  @Override public BookRecordingRequest fromJson(JsonReader reader) throws IOException {
    if (reader.y() == JsonReader.Token.NULL) {
      return reader.u();
    }
    reader.c();
    boolean typeSet = false;
    BookRecordingRequest.BookRecordingContentRequest bookRecordingRequestBookRecordingContent = null;
    int typeRequest = 0;
    String aTESCpeIdRequest = null;
    String customerIdRequest = null;
    Long timeStampRequest = null;
    while (reader.m()) {
      switch (reader.D(OPTIONS)) {
        case 0:
          bookRecordingRequestBookRecordingContent = bookRecordingContentAdapter.fromJson(reader);
          break;
        case 1:
          if (reader.y() == JsonReader.Token.NULL) {
            reader.u();
          } else {
          typeRequest = reader.r();
          typeSet = true;
          }
          break;
        case 2:
          if (reader.y() == JsonReader.Token.NULL) {
            reader.u();
          } else {
          aTESCpeIdRequest = reader.w();
          }
          break;
        case 3:
          if (reader.y() == JsonReader.Token.NULL) {
            reader.u();
          } else {
          customerIdRequest = reader.w();
          }
          break;
        case 4:
          if (reader.y() == JsonReader.Token.NULL) {
            reader.u();
          } else {
          timeStampRequest = reader.s();
          }
          break;
        default:
          reader.t();
          reader.N();
          break;
      }
    }
    reader.h();
    StringBuilder missingProperties = null;
    if (!typeSet) {
      missingProperties = a.a(missingProperties, "type");
    }
    if (missingProperties != null) {
      throw new NullPointerException(missingProperties.toString());
    }
    BookRecordingRequest result = new BookRecordingRequest(
        bookRecordingRequestBookRecordingContent,
        typeRequest,
        aTESCpeIdRequest,
        customerIdRequest,
        timeStampRequest
    );
    return result;
  }

  @Override public void toJson(JsonWriter writer, BookRecordingRequest value) throws IOException {
    if (value == null) {
      writer.r();
      return;
    }
    writer.c();
    writer.q("book-recording");
    bookRecordingContentAdapter.toJson(writer, value.getBookRecordingContentRequest());
    writer.q("type");
    writer.F(value.getType());
    writer.q("ATESCpeId");
    writer.M(value.getATESCpeId());
    writer.q("customerId");
    writer.M(value.getCustomerId());
    writer.q("timeStamp");
    writer.L(value.getTimeStamp());
    writer.i();
  }
}
