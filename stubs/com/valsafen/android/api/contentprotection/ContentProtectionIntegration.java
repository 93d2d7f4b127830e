// Stand-in for the player SDK's ContentProtectionIntegration (the SDK, a renderer, is not available here): a custom DRM integration: it turns licence and provisioning requests into answers.
package com.valsafen.android.api.contentprotection;

public interface ContentProtectionIntegration {
    byte[] onLicenseRequest(byte[] request) throws Exception;

    byte[] onProvisionRequest(String url, byte[] request) throws Exception;
}
