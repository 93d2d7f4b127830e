/*
 * Acquires licenses from a backend reached through a single URL. Each key request appends the
 * stored identifiers and ticket as query parameters, posts the challenge as text/xml through
 * BaseDrmCallback.post, and rewraps I/O failures with a descriptive message. Provisioning is
 * inherited unchanged. The constructor makes the URL, accountId, contentId and crmId mandatory,
 * while sessionId and ticket are not checked.
 */
package com.valsafen.android.internal.exoplayer.drm;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;

import com.google.android.exoplayer2.drm.ExoMediaDrm;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class IrdetoDrmCallback extends BaseDrmCallback {

    private final String irdetoUrl;
    private final String ticket;
    private final String accountId;
    private final String sessionId;
    private final String contentId;
    private final String crmId;

    private static final String TAG = "DrmCallback";

    public IrdetoDrmCallback(String irdetoUrl, String ticket, String accountId, String sessionId, String contentId, String crmId) {
        this.irdetoUrl = irdetoUrl;
        this.ticket = ticket;
        this.accountId = accountId;
        this.sessionId = sessionId;
        this.contentId = contentId;
        this.crmId = crmId;

        // The fields are assigned before validation, and an empty string fails the same way as
        // null.
        if (irdetoUrl == null || irdetoUrl.isEmpty()) {
            throw new IllegalArgumentException("No valid Irdeto backend URL specified!");
        }
        if (accountId == null || accountId.isEmpty()) {
            throw new IllegalArgumentException("No valid accountId specified!");
        }
        if (contentId == null || contentId.isEmpty()) {
            throw new IllegalArgumentException("No valid contentId specified!");
        }
        if (crmId == null || crmId.isEmpty()) {
            throw new IllegalArgumentException("No valid crmId specified!");
        }
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws IOException {
        // Parameters go after any query the URL already has, in this fixed order; for example, a
        // base of /lic becomes /lic?CrmId=c&AccountId=a&ContentId=k&SessionId=s&Ticket=t.
        Uri.Builder urlBuilder = Uri.parse(irdetoUrl).buildUpon();
        urlBuilder.appendQueryParameter("CrmId", crmId);
        urlBuilder.appendQueryParameter("AccountId", accountId);
        urlBuilder.appendQueryParameter("ContentId", contentId);
        urlBuilder.appendQueryParameter("SessionId", sessionId);
        urlBuilder.appendQueryParameter("Ticket", ticket);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "text/xml");
        Uri url = urlBuilder.build();
        try {
            return post(url.toString(), request.getData(), headers);
        } catch (FileNotFoundException fnfEx) {
            throw new IOException("License not found: " + fnfEx.getMessage());
        } catch (IOException e) {
            // Other I/O errors keep their cause; runtime exceptions pass through unwrapped.
            throw new IOException("Error during license acquisition", e);
        }
    }

}
