/*
 * Obtains a license in two POSTs: first a ticket for streamId from ticketAcquisitionUrl, then the
 * license itself, by sending that ticket with the Base64-encoded key message to a license server.
 * Requests and replies are JSON mapped through Gson onto the small private classes, whose field
 * names serve as the JSON keys. The license server is licenseAcquisitionURL when given, otherwise
 * the URL named in the ticket reply, and the choice is stored in licenseServerUrl on each call.
 */
package com.valsafen.android.internal.exoplayer.drm;

import android.net.Uri;
import android.util.Base64;

import com.google.gson.Gson;
import com.valsafen.android.api.source.drm.LicenseType;
import com.google.android.exoplayer2.drm.ExoMediaDrm;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

public class XstrWidevineDrmCallback extends BaseDrmCallback {
   private static final String TAG = "XstrWvDrmCallback";
   private final String streamId;
   private final String sessionId;
   private final String ticketAcquisitionUrl;
   private final LicenseType licenseType;
   private final String licenseAcquisitionURL;
   private String licenseServerUrl;

   /**
    * streamId and ticketAcquisitionUrl are required. A null sessionId drops the XSSESSION header,
    * a null licenseType requests a non-persistent license, and a null licenseAcquisitionURL defers
    * the license URL to the ticket reply.
    */
   public XstrWidevineDrmCallback(String sessionId, String ticketAcquisitionUrl, String streamId, LicenseType licenseType, String licenseAcquisitionURL) {
      this.sessionId = sessionId;
      this.streamId = streamId;
      this.ticketAcquisitionUrl = ticketAcquisitionUrl;
      this.licenseType = licenseType;
      this.licenseAcquisitionURL = licenseAcquisitionURL;
      if (streamId == null || streamId.isEmpty()) {
         throw new IllegalArgumentException("No valid streamId specified!");
      }

      if (ticketAcquisitionUrl == null || ticketAcquisitionUrl.isEmpty()) {
         throw new IllegalArgumentException("No valid ticketAcquisitionUrl specified!");
      }
   }

   @Override
   public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws IOException {
      Gson gson = new Gson();
      String payloadToBeEncoded = Base64.encodeToString(request.getData(), Base64.NO_WRAP);
      HashMap<String, String> requestProperties = new HashMap<>();
      requestProperties.put("Content-Type", "application/json");
      requestProperties.put("Cache-Control", "no-cache");
      // Both POSTs below reuse this map, so the session header goes to the ticket endpoint and the
      // license server alike.
      if (this.sessionId != null) {
         requestProperties.put("XSSESSION", this.sessionId);
      }

      // Build HTTP body
      // Request ticket, using given payload
      String licenseType = "non-persistent";
      if (this.licenseType != null && this.licenseType == LicenseType.PERSISTENT) {
         licenseType = "persistent";
      }

      // Gson turns this into an object with keys drmType, licenseType and streamId, taken from
      // WidevineRequest's field names, so renaming a field changes what is sent.
      WidevineRequest widevineRequest = new WidevineRequest("widevine_modular", licenseType, this.streamId);
      String ticketReqBody = gson.toJson(widevineRequest);

      byte[] body = ticketReqBody.getBytes();
      Uri ticketUri = Uri.parse(ticketAcquisitionUrl).buildUpon().build();
      byte[] ticketResponseData = post(ticketUri.toString(), body, requestProperties);

      String ticketResponsePayload = new String(ticketResponseData);
      TicketResponse ticketResponse = gson.fromJson(ticketResponsePayload, TicketResponse.class);

      // Determine license acquisition URL
      if (licenseAcquisitionURL != null && !licenseAcquisitionURL.isEmpty()) {
         // An empty licenseAcquisitionURL counts as absent. The field is rewritten on every call,
         // so without a configured URL the latest ticket reply decides where the license request
         // goes.
         licenseServerUrl = licenseAcquisitionURL;
      } else {
         licenseServerUrl = ticketResponse.licenseServerUrl;
      }

      // Request license from given license server using received ticket
      // And build request HTTP body and URL
      TicketRequest ticketRequest = new TicketRequest(ticketResponse.ticket, payloadToBeEncoded);
      String licenseReqBody = gson.toJson(ticketRequest);
      byte[] licenseRequestData = licenseReqBody.getBytes();

      byte[] licenseResponseData = post(licenseServerUrl, licenseRequestData, requestProperties);

      String licenseResponsePayload = new String(licenseResponseData);
      LicenseResponse licenseResponse = gson.fromJson(licenseResponsePayload, LicenseResponse.class);

      // Only the reply's Base64 "license" field is used to produce the returned bytes.
      return Base64.decode(licenseResponse.license, Base64.NO_WRAP);
   }


   private class WidevineRequest {
      private final String drmType;
      private final String licenseType;
      private final String streamId;

      WidevineRequest(String drmType, String licenseType, String streamId) {
         this.drmType = drmType;
         this.licenseType = licenseType;
         this.streamId = streamId;
      }
   }

   /**
    * Gson fills these from the ticket reply, so the names must match its JSON keys.
    */
   private class TicketResponse {
      private String licenseServerUrl;
      private String ticket;
   }

   private class TicketRequest {
      private final String ticket;
      private final String payload;

      TicketRequest(String ticket, String payload) {
         this.ticket = ticket;
         this.payload = payload;
      }
   }

   /**
    * Gson reads license and status from the license server reply by these names.
    */
   private class LicenseResponse {
      private String license;
      private String status;
   }
}
