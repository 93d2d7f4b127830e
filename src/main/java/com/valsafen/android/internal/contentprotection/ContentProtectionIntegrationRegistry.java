package com.valsafen.android.internal.contentprotection;

import com.valsafen.android.api.contentprotection.ContentProtectionIntegrationFactory;
import com.valsafen.android.api.contentprotection.KeySystemId;
import com.valsafen.android.internal.contentprotection.ContentProtectionIntegrationInit;
import com.valsafen.android.internal.util.ResultCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A registry for factories of content protection integrations.
 * The factories are registered with the source type and {@link KeySystemId} that they support.
 */
public class ContentProtectionIntegrationRegistry {

    private List<ContentProtectionIntegrationInit> contentProtectionIntegrationInits = new ArrayList<>();
    private Set<ResultCallback<ContentProtectionIntegrationInit>> callbacks = new HashSet<>();

    /**
     * Register a {@link ContentProtectionIntegrationFactory} for a source type and {@link KeySystemId}.
     * An earlier registration for the same source type and key system is replaced.
     * All registered callbacks are notified of the new registration.
     *
     * @param sourceType                          the source type supported by the integration.
     * @param keySystemId                         the key system supported by the integration.
     * @param contentProtectionIntegrationFactory the factory that creates the integration.
     */
    public void registerIntegration(String sourceType, KeySystemId keySystemId, ContentProtectionIntegrationFactory contentProtectionIntegrationFactory) {
        // Iterates over a copy so that removing an entry from the live list does not break the
        // loop with a ConcurrentModificationException. Since every registration first removes
        // matches, at most one entry exists per source type and key system pair.
        for (ContentProtectionIntegrationInit init : new ArrayList<>(contentProtectionIntegrationInits)) {
            if ((init.getSourceType().equals(sourceType)) && (init.getKeySystemId().equals(keySystemId))) {
                contentProtectionIntegrationInits.remove(init);
                String m = "Overwriting an earlier registered integration for " + sourceType + " and " + keySystemId + ".";
            }
        }

        ContentProtectionIntegrationInit contentProtectionIntegrationInit = new ContentProtectionIntegrationInit(sourceType, keySystemId, contentProtectionIntegrationFactory);
        contentProtectionIntegrationInits.add(contentProtectionIntegrationInit);

        // Callbacks run synchronously on the caller's thread. They hear only about registrations
        // made after they were added; earlier ones come from getIntegrations. HashSet order is
        // unspecified.
        for (ResultCallback<ContentProtectionIntegrationInit> callback : callbacks) {
            callback.onResult(contentProtectionIntegrationInit);
        }
    }

    public void removeCallback(ResultCallback<ContentProtectionIntegrationInit> callbackd) {
        callbacks.remove(callbackd);
    }

    /**
     * Returns a snapshot copy, so callers cannot change the registry, and later registrations do
     * not show up in it.
     */
    public List<ContentProtectionIntegrationInit> getIntegrations() {
        return new ArrayList<>(contentProtectionIntegrationInits);
    }

    /**
     * Backed by a set, so adding an equal callback twice has no effect and it is notified once.
     */
    public void addCallback(ResultCallback<ContentProtectionIntegrationInit> callback) {
        callbacks.add(callback);
    }
}
