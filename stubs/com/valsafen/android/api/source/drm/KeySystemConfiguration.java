// Stand-in for the player SDK's KeySystemConfiguration (the SDK, a renderer, is not available here): the licence server settings of one key system (Widevine here).
package com.valsafen.android.api.source.drm;

import java.util.HashMap;
import java.util.Map;

public class KeySystemConfiguration {
    private final String licenseAcquisitionURL;
    private final Map<String, String> headers;
    private final LicenseType licenseType;
    private final byte[] certificate;

    public KeySystemConfiguration(String licenseAcquisitionURL) {
        this(licenseAcquisitionURL, new HashMap<String, String>(), LicenseType.TEMPORARY, null);
    }

    public KeySystemConfiguration(String licenseAcquisitionURL, Map<String, String> headers, LicenseType licenseType, byte[] certificate) {
        this.licenseAcquisitionURL = licenseAcquisitionURL;
        this.headers = headers;
        this.licenseType = licenseType;
        this.certificate = certificate;
    }

    public String getLicenseAcquisitionURL() {
        return licenseAcquisitionURL;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public LicenseType getLicenseType() {
        return licenseType;
    }

    public byte[] getCertificate() {
        return certificate;
    }
}
