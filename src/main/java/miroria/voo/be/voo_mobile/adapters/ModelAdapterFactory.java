/*
 * Gives Moshi a JSON adapter for each listed request and response model class by comparing the
 * requested type against a fixed set of classes and building the matching Kotshi-named adapter.
 * The caller passes the type, its annotation set and the Moshi instance. The method rejects any
 * annotated request, then walks a chain of exact class checks and returns on the first hit.
 * Adapters whose constructors take a Moshi receive the same instance that was passed in, and the
 * rest are built with no arguments. No state is kept between calls, so every match yields a new
 * adapter object, and any type not named here yields null.
 */
package miroria.voo.be.voo_mobile.adapters;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

import miroria.voo.be.voo_mobile.data.model.request.CustomerStateRequest;
import miroria.voo.be.voo_mobile.data.model.request.KotshiCustomerStateRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.AddWishlistRequest;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.BookRecordingRequest;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.ChannelJoinRequest;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.ChannelLeaveRequest;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.InitInfoRequest;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiAddWishlistRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiBookRecordingRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiBookRecordingRequest_BookRecordingContentRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiChannelJoinRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiChannelJoinRequest_ChannelJoinContentRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiChannelLeaveRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiChannelLeaveRequest_ChannelLeaveContentRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiInitInfoRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiInitInfoRequest_ConfigurationRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiInitInfoRequest_HardwareRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiInitInfoRequest_InitInfoContentRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiInitInfoRequest_LastUseRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiInitInfoRequest_OSRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiInitInfoRequest_PlayerRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiLiveSurfingRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiLiveSurfingRequest_LiveSurfingRequestContentRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiNavigationRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiNavigationRequest_NavigationContentRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiNewSessionRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiNewSessionRequest_NewSessionContentRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiOSDErrorRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiOSDErrorRequest_ContextIdsJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiOSDErrorRequest_OSDJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiPlayTimeShiftRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiPlayTimeShiftRequest_PlayTimeShiftContentRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiPlayVodRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiPlayVodRequest_PlayVodContentRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiProfileChangeRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiProfileChangeRequest_ProfileChangeContentRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiRemoveWishlistRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiRemoveWishlistRequest_RemoveWishlistContentRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiSearchRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiSearchRequest_SearchContentRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiStartLiveRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiStartLiveRequest_StartLiveContentRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiStopLiveRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiStopLiveRequest_StopLiveContentRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiStopTimeShiftRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiStopTimeShiftRequest_StopTimeShiftContentRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiStopVodRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiStopVodRequest_StopVodContentRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.KotshiTrackingRequestJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.LiveSurfingRequest;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.NavigationRequest;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.NewSessionRequest;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.OSDErrorRequest;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.PlayTimeShiftRequest;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.PlayVodRequest;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.ProfileChangeRequest;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.RemoveWishlistRequest;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.SearchRequest;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.StartLiveRequest;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.StopLiveRequest;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.StopTimeShiftRequest;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.StopVodRequest;
import miroria.voo.be.voo_mobile.data.model.request.vooAnalytics.TrackingRequest;
import miroria.voo.be.voo_mobile.data.model.response.Asset;
import miroria.voo.be.voo_mobile.data.model.response.AutoCompleteHit;
import miroria.voo.be.voo_mobile.data.model.response.AutoCompleteHits;
import miroria.voo.be.voo_mobile.data.model.response.AutoCompleteResponse;
import miroria.voo.be.voo_mobile.data.model.response.CouponsResponse;
import miroria.voo.be.voo_mobile.data.model.response.CpeContent;
import miroria.voo.be.voo_mobile.data.model.response.CustomerStateResponse;
import miroria.voo.be.voo_mobile.data.model.response.EncodingProfile;
import miroria.voo.be.voo_mobile.data.model.response.ErrorResponse;
import miroria.voo.be.voo_mobile.data.model.response.EventsResponse;
import miroria.voo.be.voo_mobile.data.model.response.GenericResponse;
import miroria.voo.be.voo_mobile.data.model.response.KotshiAssetJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiAutoCompleteHitJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiAutoCompleteHitsJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiAutoCompleteResponseJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiCouponsResponseJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiCpeContentJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiCustomerStateResponseJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiEncodingProfileJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiErrorResponseJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiEventsResponseJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiGenericResponseJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiNetworkInfoJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiPlaylistJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiProfileJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiProfilesJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiRecordingContentJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiRecordingResponseJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiRecordingUpdateResponseJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiRecordingsJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiJalteNixCpesJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiJaltenixCpeJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiSessionJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiSessionResponseJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiTitlesResponseJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiTraxisErrorJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiUpComingAiringsJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiVersionJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.KotshiVersionJsonJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.NetworkInfo;
import miroria.voo.be.voo_mobile.data.model.response.Playlist;
import miroria.voo.be.voo_mobile.data.model.response.Profile;
import miroria.voo.be.voo_mobile.data.model.response.Profiles;
import miroria.voo.be.voo_mobile.data.model.response.RecordingContent;
import miroria.voo.be.voo_mobile.data.model.response.RecordingResponse;
import miroria.voo.be.voo_mobile.data.model.response.RecordingUpdateResponse;
import miroria.voo.be.voo_mobile.data.model.response.Recordings;
import miroria.voo.be.voo_mobile.data.model.response.JalteNixCpes;
import miroria.voo.be.voo_mobile.data.model.response.JaltenixCpe;
import miroria.voo.be.voo_mobile.data.model.response.Session;
import miroria.voo.be.voo_mobile.data.model.response.SessionResponse;
import miroria.voo.be.voo_mobile.data.model.response.TitlesResponse;
import miroria.voo.be.voo_mobile.data.model.response.TraxisError;
import miroria.voo.be.voo_mobile.data.model.response.UpComingAirings;
import miroria.voo.be.voo_mobile.data.model.response.Version;
import miroria.voo.be.voo_mobile.data.model.response.VersionJson;
import miroria.voo.be.voo_mobile.data.model.response.dial.KotshiPlayResponseJsonAdapter;
import miroria.voo.be.voo_mobile.data.model.response.dial.PlayResponse;

final class ModelAdapterFactory extends NullableAdapterFactory {
  /**
   * Returns an adapter only when type is exactly one of the listed model classes and the
   * annotation set is empty; otherwise it returns null. Matching uses Type.equals against a Class
   * object, so a subclass of a listed model does not match. A ParameterizedType such as
   * List<Profile> never equals Profile.class either, so collections of models get null from this
   * method even when their element type is listed.
   */
  @Override public JsonAdapter<?> createNonNullAdapter(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
    // Any annotation in the set, such as a Moshi JSON qualifier on a field, makes the method give
    // up before it looks at the type. An annotated Profile field therefore gets null here even
    // though the bare Profile type is listed. Only an empty set reaches the class comparisons.
    if (!annotations.isEmpty()) return null;
    // The branches are independent equality checks on distinct classes, so their order only
    // changes how many comparisons run before a hit, not which adapter wins. A new model needs one
    // more branch placed anywhere before the final return.
    if (type.equals(StartLiveRequest.class)) {
      // Each hit constructs a new adapter and nothing here caches it, so two calls for
      // StartLiveRequest produce two separate adapter objects.
      return new KotshiStartLiveRequestJsonAdapter(moshi);
    }

    // A nested class is a separate type from its outer class, so StartLiveContentRequest needs its
    // own branch; a match on StartLiveRequest does not cover it. The adapter name joins the outer
    // and inner class names with an underscore.
    if (type.equals(StartLiveRequest.StartLiveContentRequest.class)) {
      return new KotshiStartLiveRequest_StartLiveContentRequestJsonAdapter(moshi);
    }

    // InitInfoRequest has the most branches of any model here: the outer request, its content
    // class, and five more nested classes below.
    if (type.equals(InitInfoRequest.class)) {
      return new KotshiInitInfoRequestJsonAdapter(moshi);
    }

    if (type.equals(InitInfoRequest.InitInfoContentRequest.class)) {
      return new KotshiInitInfoRequest_InitInfoContentRequestJsonAdapter(moshi);
    }

    // The hardware, OS, player, last-use and configuration adapters are built with no arguments,
    // unlike the outer InitInfoRequest and its content adapter, which both take moshi. The call in
    // each branch has to match the adapter's constructor, so changing one of these adapters
    // between the two forms means changing its line here too.
    if (type.equals(InitInfoRequest.HardwareRequest.class)) {
      return new KotshiInitInfoRequest_HardwareRequestJsonAdapter();
    }

    if (type.equals(InitInfoRequest.OSRequest.class)) {
      return new KotshiInitInfoRequest_OSRequestJsonAdapter();
    }

    if (type.equals(InitInfoRequest.PlayerRequest.class)) {
      return new KotshiInitInfoRequest_PlayerRequestJsonAdapter();
    }

    if (type.equals(InitInfoRequest.LastUseRequest.class)) {
      return new KotshiInitInfoRequest_LastUseRequestJsonAdapter();
    }

    if (type.equals(InitInfoRequest.ConfigurationRequest.class)) {
      return new KotshiInitInfoRequest_ConfigurationRequestJsonAdapter();
    }

    // The wishlist-removal pair follows the same pattern as the other analytics requests, with one
    // branch for the outer request and one for its nested content class.
    if (type.equals(RemoveWishlistRequest.class)) {
      return new KotshiRemoveWishlistRequestJsonAdapter(moshi);
    }

    if (type.equals(RemoveWishlistRequest.RemoveWishlistContentRequest.class)) {
      return new KotshiRemoveWishlistRequest_RemoveWishlistContentRequestJsonAdapter(moshi);
    }

    // The time-shift stop request and its content class both receive moshi when they are built.
    if (type.equals(StopTimeShiftRequest.class)) {
      return new KotshiStopTimeShiftRequestJsonAdapter(moshi);
    }

    if (type.equals(StopTimeShiftRequest.StopTimeShiftContentRequest.class)) {
      return new KotshiStopTimeShiftRequest_StopTimeShiftContentRequestJsonAdapter(moshi);
    }

    // The search request and its content class are handled the same way, each with its own
    // adapter.
    if (type.equals(SearchRequest.class)) {
      return new KotshiSearchRequestJsonAdapter(moshi);
    }

    if (type.equals(SearchRequest.SearchContentRequest.class)) {
      return new KotshiSearchRequest_SearchContentRequestJsonAdapter(moshi);
    }

    if (type.equals(ProfileChangeRequest.class)) {
      return new KotshiProfileChangeRequestJsonAdapter(moshi);
    }

    if (type.equals(ProfileChangeRequest.ProfileChangeContentRequest.class)) {
      // ProfileChangeContentRequest's adapter is built with no arguments, while the adapter for
      // its outer request above takes moshi. Within one model pair, the two adapters can differ in
      // this way.
      return new KotshiProfileChangeRequest_ProfileChangeContentRequestJsonAdapter();
    }

    if (type.equals(ChannelJoinRequest.class)) {
      return new KotshiChannelJoinRequestJsonAdapter(moshi);
    }

    if (type.equals(ChannelJoinRequest.ChannelJoinContentRequest.class)) {
      return new KotshiChannelJoinRequest_ChannelJoinContentRequestJsonAdapter(moshi);
    }

    // OSDErrorRequest has two nested types, OSD and ContextIds, instead of one content class, and
    // each needs its own branch.
    if (type.equals(OSDErrorRequest.class)) {
      return new KotshiOSDErrorRequestJsonAdapter(moshi);
    }

    if (type.equals(OSDErrorRequest.OSD.class)) {
      return new KotshiOSDErrorRequest_OSDJsonAdapter(moshi);
    }

    // Of the OSDErrorRequest adapters, ContextIds is the only one built without moshi.
    if (type.equals(OSDErrorRequest.ContextIds.class)) {
      return new KotshiOSDErrorRequest_ContextIdsJsonAdapter();
    }

    // The recording-booking request and its content class are listed as a pair, each built with
    // moshi.
    if (type.equals(BookRecordingRequest.class)) {
      return new KotshiBookRecordingRequestJsonAdapter(moshi);
    }

    if (type.equals(BookRecordingRequest.BookRecordingContentRequest.class)) {
      return new KotshiBookRecordingRequest_BookRecordingContentRequestJsonAdapter(moshi);
    }

    // PlayVodRequest and StopVodRequest further down are separate models with separate adapters,
    // each with a nested content class.
    if (type.equals(PlayVodRequest.class)) {
      return new KotshiPlayVodRequestJsonAdapter(moshi);
    }

    if (type.equals(PlayVodRequest.PlayVodContentRequest.class)) {
      return new KotshiPlayVodRequest_PlayVodContentRequestJsonAdapter(moshi);
    }

    if (type.equals(ChannelLeaveRequest.class)) {
      return new KotshiChannelLeaveRequestJsonAdapter(moshi);
    }

    if (type.equals(ChannelLeaveRequest.ChannelLeaveContentRequest.class)) {
      return new KotshiChannelLeaveRequest_ChannelLeaveContentRequestJsonAdapter(moshi);
    }

    // AddWishlistRequest has a single branch here, with no nested content class listed beside it.
    if (type.equals(AddWishlistRequest.class)) {
      return new KotshiAddWishlistRequestJsonAdapter(moshi);
    }

    if (type.equals(StopVodRequest.class)) {
      return new KotshiStopVodRequestJsonAdapter(moshi);
    }

    if (type.equals(StopVodRequest.StopVodContentRequest.class)) {
      return new KotshiStopVodRequest_StopVodContentRequestJsonAdapter(moshi);
    }

    // Time-shift playback has its own pair, separate from the stop pair listed earlier.
    if (type.equals(PlayTimeShiftRequest.class)) {
      return new KotshiPlayTimeShiftRequestJsonAdapter(moshi);
    }

    if (type.equals(PlayTimeShiftRequest.PlayTimeShiftContentRequest.class)) {
      return new KotshiPlayTimeShiftRequest_PlayTimeShiftContentRequestJsonAdapter(moshi);
    }

    // NewSessionRequest's adapter takes moshi, while the adapter for its nested content class is
    // built with no arguments.
    if (type.equals(NewSessionRequest.class)) {
      return new KotshiNewSessionRequestJsonAdapter(moshi);
    }

    if (type.equals(NewSessionRequest.NewSessionContentRequest.class)) {
      return new KotshiNewSessionRequest_NewSessionContentRequestJsonAdapter();
    }

    // TrackingRequest is listed alone, with no nested class beside it, and its adapter is built
    // with no arguments.
    if (type.equals(TrackingRequest.class)) {
      return new KotshiTrackingRequestJsonAdapter();
    }

    if (type.equals(StopLiveRequest.class)) {
      return new KotshiStopLiveRequestJsonAdapter(moshi);
    }

    if (type.equals(StopLiveRequest.StopLiveContentRequest.class)) {
      return new KotshiStopLiveRequest_StopLiveContentRequestJsonAdapter(moshi);
    }

    // NavigationRequest and LiveSurfingRequest below follow the same split: the outer adapter gets
    // moshi and the nested content adapter gets none.
    if (type.equals(NavigationRequest.class)) {
      return new KotshiNavigationRequestJsonAdapter(moshi);
    }

    if (type.equals(NavigationRequest.NavigationContentRequest.class)) {
      return new KotshiNavigationRequest_NavigationContentRequestJsonAdapter();
    }

    if (type.equals(LiveSurfingRequest.class)) {
      return new KotshiLiveSurfingRequestJsonAdapter(moshi);
    }

    if (type.equals(LiveSurfingRequest.LiveSurfingRequestContentRequest.class)) {
      return new KotshiLiveSurfingRequest_LiveSurfingRequestContentRequestJsonAdapter();
    }

    // CustomerStateRequest comes from the request package itself, not its analytics subpackage. It
    // is the last request branch; every branch after it checks a response model.
    if (type.equals(CustomerStateRequest.class)) {
      return new KotshiCustomerStateRequestJsonAdapter();
    }

    // The response models that follow are matched in no particular grouping. Because each check is
    // an exact class comparison, their order cannot make one adapter shadow another.
    if (type.equals(GenericResponse.class)) {
      return new KotshiGenericResponseJsonAdapter();
    }

    if (type.equals(CpeContent.class)) {
      return new KotshiCpeContentJsonAdapter(moshi);
    }

    if (type.equals(NetworkInfo.class)) {
      return new KotshiNetworkInfoJsonAdapter();
    }

    // ErrorResponse and TraxisError further down are distinct classes; a type check for one never
    // selects the other's adapter.
    if (type.equals(ErrorResponse.class)) {
      return new KotshiErrorResponseJsonAdapter(moshi);
    }

    // Profiles and Profile are separate classes with separate branches, so the Profiles adapter is
    // never returned for a single Profile or the reverse.
    if (type.equals(Profiles.class)) {
      return new KotshiProfilesJsonAdapter(moshi);
    }

    if (type.equals(RecordingContent.class)) {
      return new KotshiRecordingContentJsonAdapter(moshi);
    }

    if (type.equals(CustomerStateResponse.class)) {
      return new KotshiCustomerStateResponseJsonAdapter();
    }

    // AutoCompleteHit, AutoCompleteHits and AutoCompleteResponse each have their own branch, and
    // each type gets only its own adapter.
    if (type.equals(AutoCompleteHit.class)) {
      return new KotshiAutoCompleteHitJsonAdapter();
    }

    if (type.equals(CouponsResponse.class)) {
      return new KotshiCouponsResponseJsonAdapter(moshi);
    }

    if (type.equals(JalteNixCpes.class)) {
      return new KotshiJalteNixCpesJsonAdapter(moshi);
    }

    if (type.equals(EventsResponse.class)) {
      return new KotshiEventsResponseJsonAdapter(moshi);
    }

    // JaltenixCpe and JalteNixCpes differ in case and are separate classes, each with its own
    // adapter. Swapping them would hand a list wrapper the adapter for a single item, or the
    // reverse.
    if (type.equals(JaltenixCpe.class)) {
      return new KotshiJaltenixCpeJsonAdapter(moshi);
    }

    // Recordings, RecordingContent, RecordingUpdateResponse and RecordingResponse are four
    // distinct classes, and each maps to its own adapter.
    if (type.equals(Recordings.class)) {
      return new KotshiRecordingsJsonAdapter(moshi);
    }

    // Version's adapter is built with no arguments, while VersionJson's adapter below takes moshi.
    // The extra Json in that adapter's name comes from appending JsonAdapter to the class name
    // VersionJson.
    if (type.equals(Version.class)) {
      return new KotshiVersionJsonAdapter();
    }

    if (type.equals(Profile.class)) {
      return new KotshiProfileJsonAdapter();
    }

    if (type.equals(RecordingUpdateResponse.class)) {
      return new KotshiRecordingUpdateResponseJsonAdapter(moshi);
    }

    if (type.equals(EncodingProfile.class)) {
      return new KotshiEncodingProfileJsonAdapter(moshi);
    }

    if (type.equals(AutoCompleteResponse.class)) {
      return new KotshiAutoCompleteResponseJsonAdapter(moshi);
    }

    if (type.equals(VersionJson.class)) {
      return new KotshiVersionJsonJsonAdapter(moshi);
    }

    // TraxisError's adapter is built with no arguments.
    if (type.equals(TraxisError.class)) {
      return new KotshiTraxisErrorJsonAdapter();
    }

    if (type.equals(TitlesResponse.class)) {
      return new KotshiTitlesResponseJsonAdapter(moshi);
    }

    if (type.equals(AutoCompleteHits.class)) {
      return new KotshiAutoCompleteHitsJsonAdapter(moshi);
    }

    // PlayResponse is imported from the dial response package. It is the only listed model from
    // that package, and its adapter is built with no arguments.
    if (type.equals(PlayResponse.class)) {
      return new KotshiPlayResponseJsonAdapter();
    }

    if (type.equals(RecordingResponse.class)) {
      return new KotshiRecordingResponseJsonAdapter(moshi);
    }

    // Asset's adapter is one of the response adapters built without moshi.
    if (type.equals(Asset.class)) {
      return new KotshiAssetJsonAdapter();
    }

    if (type.equals(UpComingAirings.class)) {
      return new KotshiUpComingAiringsJsonAdapter(moshi);
    }

    // Session and SessionResponse below are separate types, each matched exactly and each given
    // its own adapter.
    if (type.equals(Session.class)) {
      return new KotshiSessionJsonAdapter(moshi);
    }

    if (type.equals(Playlist.class)) {
      return new KotshiPlaylistJsonAdapter(moshi);
    }

    if (type.equals(SessionResponse.class)) {
      return new KotshiSessionResponseJsonAdapter(moshi);
    }

    // Reached for every unannotated type not matched above, including primitives, strings,
    // collections and any model class missing from the chain. The null return tells the caller
    // that this method has no adapter for the type.
    return null;
  }
}
