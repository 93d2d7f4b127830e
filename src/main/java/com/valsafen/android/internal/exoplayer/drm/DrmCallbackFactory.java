/*
 * Chooses the MediaDrmCallback for a DRM pre-integration configuration. A registered custom
 * integration whose id matches the configuration's custom id and whose key system is
 * KeySystemId.WIDEVINE is tried first and is wrapped in CustomDrmCallback. Otherwise the ordinal
 * of the integration enum selects a dedicated callback class. Any unlisted ordinal falls back to
 * an HttpMediaDrmCallback built from the configuration's license URL and headers.
 */
package com.valsafen.android.internal.exoplayer.drm;

import com.valsafen.android.api.contentprotection.KeySystemId;
import com.valsafen.android.api.source.drm.KeySystemConfiguration;
import com.valsafen.android.api.source.drm.LicenseType;
import com.valsafen.android.api.source.drm.preintegration.AxinomDRMConfiguration;
import com.valsafen.android.api.source.drm.preintegration.AzureDRMConfiguration;
import com.valsafen.android.api.source.drm.preintegration.DRMPreIntegrationConfiguration;
import com.valsafen.android.api.source.drm.preintegration.DRMTodayConfiguration;
import com.valsafen.android.api.source.drm.preintegration.IrdetoConfiguration;
import com.valsafen.android.api.source.drm.preintegration.TitaniumDRMConfiguration;
import com.valsafen.android.api.source.drm.preintegration.XstreamConfiguration;
import com.valsafen.android.internal.contentprotection.ContentProtectionIntegrationInit;
import com.valsafen.android.internal.contentprotection.CustomDrmCallback;
import com.valsafen.android.internal.contentprotection.ContentProtectionIntegrationRegistry;
import com.valsafen.exoplayer2.drm.HttpMediaDrmCallback;
import com.valsafen.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.util.ArrayList;
import java.util.Map;

public class DrmCallbackFactory {

    public static MediaDrmCallback createCallback(DRMPreIntegrationConfiguration drmConfig, String userAgent, ContentProtectionIntegrationRegistry contentProtectionRegistry) {
        // The raw cast through ArrayList assumes getIntegrations returns an ArrayList at runtime;
        // any other list type throws ClassCastException. The first match in list order is used.
        for (ContentProtectionIntegrationInit contentProtectionIntegrationInit : (ArrayList<ContentProtectionIntegrationInit>) (ArrayList) contentProtectionRegistry.getIntegrations()) {
            // equals is called on the integration's id, so a null custom id on the configuration
            // simply never matches.
            if (contentProtectionIntegrationInit.getIntegrationId().equals(drmConfig.getCustomIntegrationId()) &&
                    contentProtectionIntegrationInit.getKeySystemId().equals(KeySystemId.WIDEVINE)) {
                return new CustomDrmCallback(contentProtectionIntegrationInit.createIntegration(drmConfig));
            }
        }

        // Dispatch on the ordinal of the configured pre-integration type
        switch (drmConfig.getIntegration().ordinal()) {
            // Each numbered case casts drmConfig to the configuration class that branch reads
            // from. A configuration whose runtime class does not match throws ClassCastException.
            case 6:
                XstreamConfiguration config = (XstreamConfiguration) drmConfig;
                LicenseType licenseType = null;
                String licenseAcquisitionURL = null;
                // Widevine settings are optional in this branch; without them the callback
                // receives a null license type and a null URL.
                if (config.getWidevine() != null) {
                    licenseType = config.getWidevine().getLicenseType();
                    licenseAcquisitionURL = config.getWidevine().getLicenseAcquisitionURL();
                }
                return new XstrWidevineDrmCallback(config.getSessionId(), config.getTicketAcquisitionUrl(), config.getStreamId(), licenseType, licenseAcquisitionURL);
            case 4:
                DRMTodayConfiguration config1 = (DRMTodayConfiguration) drmConfig;
                // Unlike the branch above, getWidevine is dereferenced directly here, so a
                // configuration without it throws NullPointerException.
                return new DrmTodayDrmCallback(config1.getWidevine().getLicenseAcquisitionURL(), config1.getMerchant(), config1.getUserId(), config1.getSessionId(), config1.getToken());
            case 5:
                IrdetoConfiguration irdetoConfig = (IrdetoConfiguration) drmConfig;
                // The IrdetoDrmCallback constructor validates these arguments and rejects a null
                // or empty URL, accountId, contentId or crmId.
                return new IrdetoDrmCallback(irdetoConfig.getWidevine().getLicenseAcquisitionURL(), irdetoConfig.getTicket(), irdetoConfig.getAccountId(), irdetoConfig.getSessionId(), irdetoConfig.getContentId(), irdetoConfig.getCrmId());
            // default sits between the numbered cases, but Java matches cases by value, so cases
            // 0, 8 and 7 below are still reached. Only the remaining ordinals land here.
            default:
                if (drmConfig.getWidevine() == null) {
                    throw new IllegalArgumentException("Only Widevine DRM is supported!");
                }
                KeySystemConfiguration keySystemConfiguration = drmConfig.getWidevine();
                // userAgent is used only on this path, for the data source factory that carries
                // the license requests.
                HttpMediaDrmCallback httpMediaDrmCallback = new HttpMediaDrmCallback(keySystemConfiguration.getLicenseAcquisitionURL(), new DefaultHttpDataSourceFactory(userAgent));
                // getHeaders must not return null. Entries with a null key or value are skipped
                // instead of being set as request properties.
                for (Map.Entry<String, String> entry : keySystemConfiguration.getHeaders().entrySet()) {
                    String key = entry.getKey(), value = entry.getValue();
                    if (key != null && value != null) {
                        httpMediaDrmCallback.setKeyRequestProperty(key, value);
                    }
                }
                return httpMediaDrmCallback;

            case 0:
                TitaniumDRMConfiguration titaniumConfig = (TitaniumDRMConfiguration) drmConfig;
                return new TitaniumDrmCallback(
                        titaniumConfig.getWidevine().getLicenseAcquisitionURL(),
                        titaniumConfig.getAccountName(), titaniumConfig.getCustomerName(),
                        titaniumConfig.getFriendlyName(), titaniumConfig.getPortalId(),
                        titaniumConfig.getAuthToken());
            case 8:
                AzureDRMConfiguration azureConfig = (AzureDRMConfiguration) drmConfig;
                // The AzureDrmCallback constructor throws IllegalArgumentException when the
                // certificate URL or the token is null or empty.
                return new AzureDrmCallback(azureConfig.getCertificateURL(), azureConfig.getToken(),
                        azureConfig.getWidevine());
            case 7:
                AxinomDRMConfiguration axinomDRMConfig = (AxinomDRMConfiguration) drmConfig;
                // The whole configuration object is passed, so the license URL is read on each key
                // request rather than here.
                return new AxinomDrmCallback(axinomDRMConfig.getWidevine(), axinomDRMConfig.getToken());
        }
    }

}
