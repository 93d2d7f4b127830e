/*
 * Holds the HTTP plumbing shared by the DRM callbacks. post opens an HttpRequest, sends an
 * optional body, buffers the whole response in memory and disconnects on every exit.
 * executeProvisionRequest puts the signed request into the provisioning URL and sends it through
 * post with no body or headers, while subclasses supply executeKeyRequest.
 */
package com.valsafen.android.internal.exoplayer.drm;

import com.valsafen.android.internal.util.http.HttpRequest;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.valsafen.exoplayer2.drm.MediaDrmCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class BaseDrmCallback implements MediaDrmCallback {

    protected byte[] post(String url, byte[] body, Map<String, String> headers) throws IOException {
        HttpRequest connection = null;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            Map<String, String> responseHeaders = new HashMap<>();
            // A null header map is replaced by an empty one, so HttpRequest always gets a non-null
            // map. A non-null map is handed on as the caller's own instance.
            if (headers != null) {
                responseHeaders = headers;
            }
            connection = new HttpRequest("POST", new URL(url), responseHeaders);
            // connect must come before writeBody and copyResponseBody. The body is skipped when
            // null, which is the provisioning case.
            connection.connect();
            if (body != null) {
                connection.writeBody(new ByteArrayInputStream(body));
            }
            connection.copyResponseBody(buffer);
            return buffer.toByteArray();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request)
            throws IOException {
        // The signed request bytes become a String in the platform default charset and are
        // appended as they are. For example, a default URL ending in ?a=1 becomes
        // ...?a=1&signedRequest=<data>.
        String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData());
        return post(url, null, null);
    }

}
