/*
 * Maps a RecordingContent to and from a flat JSON object of 45 known keys. Forty of them are
 * scalars read straight from the stream as strings, ints or booleans. The other five (Events,
 * Titles, Channels, Profiles, ParentRecordings) go to nested adapters looked up once in the
 * constructor. Reading collects each key into a local that starts as null, then passes all 45
 * locals positionally to the RecordingContent constructor, and writing emits every key in table
 * order. ParentRecordings has the Recordings type, whose list holds RecordingContent again, so
 * recordings can nest inside recordings.
 */
package miroria.voo.be.voo_mobile.data.model.response;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import app.recording.model.ChannelList;
import app.recording.model.EventList;
import app.recording.model.TitleList;

import java.io.IOException;

import se.ansman.kotshi.NamedJsonAdapter;

public final class KotshiRecordingContentJsonAdapter extends NamedJsonAdapter<RecordingContent> {
  /**
   * Case numbers below are positions in this list: 0 is ActualEndTime, 39 is id, and 40 to 44 are
   * Events through ParentRecordings. Inserting a name anywhere but the end shifts every later
   * index, so every later case must be renumbered to match. Matching is exact and case-sensitive,
   * so a key spelled differently falls to the skip branch.
   */
  private static final JsonReader.Options OPTIONS = JsonReader.Options.of("ActualEndTime", "ActualGuardTimeEnd", "ActualGuardTimeStart", "ActualStartTime","ChannelCount", "ChannelId", "ChildRecordingCount", "CollectionItemResourceType", "ContentCount", "CreateTime", "DiskId","Duration","DurationInSeconds","EndTime","EventCount","EventId","GuardTimeEnd","GuardTimeStart",
          "IsCreatedByRecommendationEngine","IsDeleteProtected","IsPersonal","IsPinProtected","Location","Name","Overbooked","ParentRecordingCount","PreviouslyScheduledStartTime","Priority","ProfileCount","ProfileId","RecorderDeviceId","SeriesCount","StartTime","State","TitleCount","TitleId","Type","UpdateTime","ViewState",
          "id","Events","Titles","Channels","Profiles","ParentRecordings");

  /**
   * Each adapter is the one the given Moshi instance resolves for its type, so which
   * implementation runs depends on the factories registered there.
   */
  private final JsonAdapter<EventList> eventListAdapter;
  private final JsonAdapter<TitleList> titleListAdapter;
  private final JsonAdapter<ChannelList> channelListAdapter;
  private final JsonAdapter<Profiles> profilesAdapter;
  private final JsonAdapter<Recordings> recordingsAdapter;


  /**
   * Lookup happens once per adapter instance, so a type Moshi cannot handle fails here at
   * construction rather than on the first parse.
   */
  public KotshiRecordingContentJsonAdapter(Moshi moshi) {
    super("KotshiJsonAdapter(RecordingContent)");
    this.eventListAdapter = moshi.adapter(EventList.class);
    this.titleListAdapter = moshi.adapter(TitleList.class);
    this.channelListAdapter = moshi.adapter(ChannelList.class);
    this.profilesAdapter = moshi.adapter(Profiles.class);
    this.recordingsAdapter = moshi.adapter(Recordings.class);
  }

  /**
   * A top-level JSON null yields null without building a RecordingContent; any other token must
   * open an object, or beginObject throws.
   */
  @Override public RecordingContent fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      return reader.nextNull();
    }
    reader.beginObject();
    // Every field starts as null, so a key missing from the JSON reaches the constructor as null
    // rather than as 0, false or an empty string.
    String actualEndTime = null;
    String actualGuardTimeEnd = null;
    String actualGuardTimeStart = null;
    String actualStartTime = null;
    Integer channelCount = null;
    String channelId = null;
    Integer childRecordingCount = null;
    String collectionItemResourceType = null;
    Integer contentCount = null;
    String createTime = null;
    String diskId = null;
    String duration = null;
    Integer durationInSeconds = null;
    String endTime = null;
    Integer eventCount = null;
    String eventId = null;
    String guardTimeEnd = null;
    String guardTimeStart = null;
    Boolean isCreatedByRecommendationEngine = null;
    Boolean isDeleteProtected = null;
    Boolean isPersonal = null;
    Boolean isPinProtected = null;
    String location = null;
    String name = null;
    Boolean overbooked = null;
    Integer parentRecordingCount = null;
    String previouslyScheduledStartTime = null;
    String priority = null;
    Integer profileCount = null;
    String profileId = null;
    String recorderDeviceId = null;
    Integer seriesCount = null;
    String startTime = null;
    String state = null;
    Integer titleCount = null;
    String titleId = null;
    String type = null;
    String updateTime = null;
    String viewState = null;
    String id = null;
    EventList events = null;
    TitleList titles = null;
    ChannelList channels = null;
    Profiles profiles = null;
    Recordings parentRecordings = null;




    // Members are handled in whatever order the JSON gives them; a key that appears twice
    // overwrites the value read earlier.
    while (reader.hasNext()) {
      switch (reader.selectName(OPTIONS)) {
        // Each scalar case peeks first because nextString, nextInt and nextBoolean reject a JSON
        // null; consuming it with nextNull keeps the local null and moves the reader past the
        // value.
        case 0: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
           actualEndTime = reader.nextString();
          }
          break;
        }
        case 1: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            actualGuardTimeEnd = reader.nextString();
          }
          break;
        }
        case 2: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            actualGuardTimeStart = reader.nextString();
          }
          break;
        }
        case 3: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            actualStartTime = reader.nextString();
          }
          break;
        }
        // Count fields use nextInt, which throws on a fraction or a number outside int range, for
        // example 2.5 or 3000000000.
        case 4: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            channelCount = reader.nextInt();
          }
          break;
        }
        case 5: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            channelId = reader.nextString();
          }
          break;
        }
        case 6: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            childRecordingCount = reader.nextInt();
          }
          break;
        }
        case 7: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            collectionItemResourceType  = reader.nextString();
          }
          break;
        }
        case 8: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            contentCount  = reader.nextInt();
          }
          break;
        }
        case 9: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            createTime   = reader.nextString();
          }
          break;
        }
        case 10: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            diskId    = reader.nextString();
          }
          break;
        }
        case 11: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            duration    = reader.nextString();
          }
          break;
        }
        // DurationInSeconds is read as an int, while Duration in case 11 stays a string; both are
        // kept as given and nothing here compares them.
        case 12: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            durationInSeconds   = reader.nextInt();
          }
          break;
        }
        case 13: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            endTime    = reader.nextString();
          }
          break;
        }
        case 14: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            eventCount    = reader.nextInt();
          }
          break;
        }
        case 15: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            eventId    = reader.nextString();
          }
          break;
        }
        case 16: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            guardTimeEnd     = reader.nextString();
          }
          break;
        }
        case 17: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            guardTimeStart     = reader.nextString();
          }
          break;
        }
        // Flag fields use nextBoolean, which throws on anything but a JSON true or false literal,
        // such as the string "true" or the number 1.
        case 18: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            isCreatedByRecommendationEngine     = reader.nextBoolean();
          }
          break;
        }
        case 19: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            isDeleteProtected       = reader.nextBoolean();
          }
          break;
        }
        case 20: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            isPersonal       = reader.nextBoolean();
          }
          break;
        }
        case 21: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            isPinProtected       = reader.nextBoolean();
          }
          break;
        }
        case 22: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            location     = reader.nextString();
          }
          break;
        }
        case 23: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            name      = reader.nextString();
          }
          break;
        }
        case 24: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            overbooked        = reader.nextBoolean();
          }
          break;
        }
        case 25: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            parentRecordingCount       = reader.nextInt();
          }
          break;
        }
        case 26: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            previouslyScheduledStartTime       = reader.nextString();
          }
          break;
        }
        case 27: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            priority       = reader.nextString();
          }
          break;
        }
        case 28: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            profileCount       = reader.nextInt();
          }
          break;
        }
        case 29: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            profileId     = reader.nextString();
          }
          break;
        }
        case 30: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            recorderDeviceId     = reader.nextString();
          }
          break;
        }
        case 31: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            seriesCount     = reader.nextInt();
          }
          break;
        }
        case 32: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            startTime      = reader.nextString();
          }
          break;
        }
        case 33: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            state       = reader.nextString();
          }
          break;
        }
        case 34: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            titleCount       = reader.nextInt();
          }
          break;
        }
        case 35: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            titleId       = reader.nextString();
          }
          break;
        }
        case 36: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            type       = reader.nextString();
          }
          break;
        }
        case 37: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            updateTime       = reader.nextString();
          }
          break;
        }
        case 38: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            viewState       = reader.nextString();
          }
          break;
        }
        // The only lower-case key in the table, so a payload spelling it "Id" would be skipped and
        // leave id null.
        case 39: {
          if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
          } else {
            id       = reader.nextString();
          }
          break;
        }
        // The nested values go straight to their adapters without a peek here, so those adapters
        // decide how a JSON null under these five keys is handled.
        case 40: {
            events        = eventListAdapter.fromJson(reader);
            break;
          }
        case 41: {
          titles        = titleListAdapter.fromJson(reader);
          break;
        }
        case 42: {
          channels        = channelListAdapter.fromJson(reader);
          break;
        }
        case 43: {
          profiles        = profilesAdapter.fromJson(reader);
          break;
        }
        // ParentRecordings uses the Recordings adapter, whose list elements are RecordingContent
        // again, so parsing recurses as deeply as the JSON nests.
        case 44: {
          parentRecordings        = recordingsAdapter.fromJson(reader);
          break;
        }
        // selectName does not consume an unmatched name, so the name and then its whole value,
        // including any nested object or array, are skipped before the next member.
        case -1: {
          reader.skipName();
          reader.skipValue();
          continue;
        }
        // selectName returns only -1 or an index into OPTIONS, and every index has a case above,
        // so this branch is not reached with the current table.
        default:
          break;
      }
    }
    // endObject needs every member consumed, which the loop guarantees; the object is built only
    // after the closing brace has been read.
    reader.endObject();
    // Arguments are positional and must follow the RecordingContent constructor's parameter order;
    // neighbouring values often share a type, such as the four leading time strings, so a swap
    // would still compile.
    return new RecordingContent(actualEndTime, actualGuardTimeEnd, actualGuardTimeStart, actualStartTime, channelCount, channelId, childRecordingCount, collectionItemResourceType, contentCount, createTime, diskId, duration, durationInSeconds,endTime,eventCount,eventId,guardTimeEnd,guardTimeStart,isCreatedByRecommendationEngine,isDeleteProtected,isPersonal,isPinProtected,location,name,overbooked,parentRecordingCount,previouslyScheduledStartTime,priority,profileCount,
            profileId, recorderDeviceId,seriesCount,startTime, state, titleCount, titleId, type, updateTime, viewState, id, events, titles, channels, profiles, parentRecordings);
  }

  /**
   * A null RecordingContent becomes a JSON null; otherwise all 45 keys are written in table order,
   * whether or not their fields are null.
   */
  @Override public void toJson(JsonWriter writer, RecordingContent value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    // writer.value writes a JSON null for a null argument, and under the writer's default settings
    // a null value is dropped together with its name.
    writer.beginObject();
      // Time and duration strings are written back exactly as stored, with no formatting applied.
      writer.name("ActualEndTime");
      writer.value(value.getActualEndTime());
      writer.name("ActualGuardTimeEnd");
      writer.value(value.getActualGuardTimeEnd());
      writer.name("ActualGuardTimeStart");
      writer.value(value.getActualGuardTimeStart());
      writer.name("ActualStartTime");
      writer.value(value.getActualStartTime());
      writer.name("ChannelCount");
      writer.value(value.getChannelCount());
      writer.name("ChannelId");
      writer.value(value.getChannelId());
      writer.name("ChildRecordingCount");
      writer.value(value.getChildRecordingCount());
      writer.name("CollectionItemResourceType");
      writer.value(value.getCollectionItemResourceType());
      writer.name("ContentCount");
      writer.value(value.getContentCount());
      writer.name("CreateTime");
      writer.value(value.getCreateTime());
      writer.name("DiskId");
      writer.value(value.getDiskId());
      writer.name("Duration");
      writer.value(value.getDuration());
      writer.name("DurationInSeconds");
      writer.value(value.getDurationInSeconds());
      writer.name("EndTime");
      writer.value(value.getEndTime());
      writer.name("EventCount");
      writer.value(value.getEventCount());
      writer.name("EventId");
      writer.value(value.getEventId());
      writer.name("GuardTimeEnd");
      writer.value(value.getGuardTimeEnd());
      writer.name("GuardTimeStart");
      writer.value(value.getGuardTimeStart());
      // The four Is-prefixed flags come from is-style getters while Overbooked uses getOverbooked;
      // all five are written as JSON booleans.
      writer.name("IsCreatedByRecommendationEngine");
      writer.value(value.isCreatedByRecommendationEngine());
      writer.name("IsDeleteProtected");
      writer.value(value.isDeleteProtected());
      writer.name("IsPersonal");
      writer.value(value.isPersonal());
      writer.name("IsPinProtected");
      writer.value(value.isPinProtected());
      writer.name("Location");
      writer.value(value.getLocation());
      writer.name("Name");
      writer.value(value.getName());
      writer.name("Overbooked");
      writer.value(value.getOverbooked());
      writer.name("ParentRecordingCount");
      writer.value(value.getParentRecordingCount());
      writer.name("PreviouslyScheduledStartTime");
      writer.value(value.getPreviouslyScheduledStartTime());
      writer.name("Priority");
      writer.value(value.getPriority());
      writer.name("ProfileCount");
      writer.value(value.getProfileCount());
      writer.name("ProfileId");
      writer.value(value.getProfileId());
      writer.name("RecorderDeviceId");
      writer.value(value.getRecorderDeviceId());
      writer.name("SeriesCount");
      writer.value(value.getSeriesCount());
      writer.name("StartTime");
      writer.value(value.getStartTime());
      writer.name("State");
      writer.value(value.getState());
      writer.name("TitleCount");
      writer.value(value.getTitleCount());
      writer.name("TitleId");
      writer.value(value.getTitleId());
      writer.name("Type");
      writer.value(value.getType());
      writer.name("UpdateTime");
      writer.value(value.getUpdateTime());
      writer.name("ViewState");
      writer.value(value.getViewState());
      // Written in lower case to match the key the reader recognizes at index 39.
      writer.name("id");
      writer.value(value.getId());
 // The five nested values are written after the scalars, through the same adapter instances
 // fromJson uses, in the order of cases 40 to 44.
 writer.name("Events");
    eventListAdapter.toJson(writer, value.getEvents());
 writer.name("Titles");
     titleListAdapter.toJson(writer, value.getTitles());
 writer.name("Channels");
      channelListAdapter.toJson(writer, value.getChannels());
 writer.name("Profiles");
     profilesAdapter.toJson(writer, value.getProfiles());
 // Writing the parent Recordings goes through the Recordings adapter, which can lead back into
 // RecordingContent, mirroring case 44 on the read side.
 writer.name("ParentRecordings");
      recordingsAdapter.toJson(writer, value.getParentRecordings());
    writer.endObject();
  }
}
