/*
 * Turns a DRM key request into a license by posting it to the backend at titaniumUrl and decoding
 * the license from the JSON reply. executeKeyRequest wraps the raw key message in a JSON object.
 * It then attaches either authToken or, when authToken is null, a registration block built by
 * buildAccountInfo, which nests buildDeviceInfo. The whole JSON text is Base64-encoded and sent
 * through the inherited post method, and the reply's "license" field is Base64-decoded into the
 * returned bytes.
 */
package com.valsafen.android.internal.exoplayer.drm;

import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import com.google.android.exoplayer2.drm.ExoMediaDrm;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TitaniumDrmCallback extends BaseDrmCallback {
  private static final String TAG = "DrmCallback";

  private final String titaniumUrl;

  private final String accountName;
  private final String customerName;
  private final String portalId;
  private final String friendlyName;
  private final String authToken;

  /**
   * titaniumUrl, accountName, customerName and portalId must be non-null and non-empty or
   * IllegalArgumentException is thrown. friendlyName and authToken may be null, and a null
   * authToken selects the registration path in executeKeyRequest.
   */
  public TitaniumDrmCallback(String titaniumUrl,
                             String accountName,
                             String customerName,
                             String friendlyName,
                             String portalId,
                             String authToken) {
    this.titaniumUrl = titaniumUrl;
    this.accountName = accountName;
    this.customerName = customerName;
    this.friendlyName = friendlyName;
    this.portalId = portalId;
    this.authToken = authToken;

    if (titaniumUrl == null || titaniumUrl.isEmpty()) {
      throw new IllegalArgumentException("No valid Tatinium backend URL specified!");
    }

    if (accountName == null || accountName.isEmpty()) {
      throw new IllegalArgumentException("No valid accountName specified!");
    }

    if (customerName == null || customerName.isEmpty()) {
      throw new IllegalArgumentException("No valid customerName specified!");
    }

    if (portalId == null || portalId.isEmpty()) {
      throw new IllegalArgumentException("No valid portalId specified!");
    }
  }

  private JSONObject buildDeviceInfo() {
    JSONObject deviceInfo = new JSONObject();
    String deviceVendor = Build.MANUFACTURER;
    String deviceModel = Build.MODEL;
    // SUPPORTED_ABIS only exists from API 21, so older devices fall back to CPU_ABI; index 0 is
    // the device's preferred ABI, and that string goes into OSType.
    String osType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
      Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
    String osVersion = "";

    try {
      deviceInfo.put("FormatVersion", "1");
      deviceInfo.put("DeviceType", "ANDROID");
      deviceInfo.put("OSType", osType);
      deviceInfo.put("OSVersion", osVersion);
      deviceInfo.put("DRMProvider", "Google");
      deviceInfo.put("DRMVersion", "v5.0.0-android");
      deviceInfo.put("DRMType", "Widevine");
      deviceInfo.put("DeviceVendor", deviceVendor);
      deviceInfo.put("DeviceModel", deviceModel);
    }
    catch (JSONException e) {
      throw new RuntimeException("Unable to encode request data: " + e.getMessage(), e);
    }
    return deviceInfo;
  }

  /**
   * Android's JSONObject.put removes the key when the value is null, so a null friendlyName leaves
   * FriendlyName out of the block.
   */
  private JSONObject buildAccountInfo() {
    JSONObject accountInfo = new JSONObject();
    try {
      accountInfo.put("CustomerName", customerName);
      accountInfo.put("AccountName", accountName);
      accountInfo.put("PortalId", portalId);
      accountInfo.put("FriendlyName", friendlyName);
      accountInfo.put("DeviceInfo", buildDeviceInfo());
    }
    catch (JSONException e) {
      throw new RuntimeException("Unable to encode request data: " + e.getMessage(), e);
    }
    return accountInfo;
  }

  @Override
  public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws IOException {

    Uri.Builder builder = Uri.parse(titaniumUrl).buildUpon();
    HashMap<String, String> requestProperties = new HashMap<>();
    requestProperties.put("Content-Type", "text/plain;charset=UTF-8");

    byte[] body = null;
    if (this.authToken != null) {
      // Use existing authToken
      byte[] keyMessage = request.getData();
      JSONObject jsonRequest = new JSONObject();
      try {
        jsonRequest.put("Payload", new String(Base64.encode(keyMessage, Base64.NO_WRAP)));
        jsonRequest.put("AuthToken", this.authToken);
      }
      catch (JSONException e) {
        throw new RuntimeException("Unable to encode request data: " + e.getMessage(), e);
      }
      // There are two layers of Base64 here: Payload already holds the encoded key message, and
      // the serialized JSON around it is encoded again. For example, key bytes 00 01 02 become
      // Payload "AAEC", and the JSON text containing that is then itself Base64-encoded as the
      // body.
      body = Base64.encode(jsonRequest.toString().getBytes(), Base64.NO_WRAP);
    } else {
      // Use latens registration block
      byte[] keyMessage = request.getData();
      JSONObject jsonRequest = new JSONObject();
      try {
        jsonRequest.put("Payload", new String(Base64.encode(keyMessage, Base64.NO_WRAP)));
        // Without a token, the account and device description travels under the registration key
        // in place of AuthToken.
        jsonRequest.put("LatensRegistration", buildAccountInfo());
      }
      catch (JSONException e) {
        throw new RuntimeException("Unable to encode request data: " + e.getMessage(), e);
      }
      body = Base64.encode(jsonRequest.toString().getBytes(), Base64.NO_WRAP);
    }

    Uri uri = builder.build();
    try {
      // The reply must be a JSON object with a string "license" field, whose Base64 content is
      // decoded and returned as the license bytes.
      byte [] response = post(uri.toString(), body, requestProperties);
      JSONObject jsonResponse = new JSONObject(new String(response));
      String license = jsonResponse.getString("license");
      return Base64.decode(license, Base64.NO_WRAP);
    }
    catch (FileNotFoundException e) {
      throw new IOException("License not found: "+ e.getMessage());
    }
    catch (IOException e) {
      throw new IOException("Error during license acquisition", e);
    }
    catch (JSONException e) {
      throw new IOException("Error during license acquisition", e);
    }
  }
}
