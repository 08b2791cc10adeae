package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.push.PushRegistrationRequest;
import com.zendesk.sdk.model.push.PushRegistrationResponse;
import com.zendesk.sdk.model.push.PushRegistrationResponseWrapper;
import com.zendesk.service.ErrorResponseAdapter;
import com.zendesk.service.ZendeskCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the Zendesk SDK's push registration service (not served) and the server behind it: the registered devices. */
public class ZendeskPushRegistrationService {
    /** Registered devices by identifier. */
    public static final Map<String, PushRegistrationRequest> DEVICES = new LinkedHashMap<String, PushRegistrationRequest>();

    /**
     * The URL is ignored in this stub: devices go into DEVICES in memory rather than to the
     * Zendesk push registration endpoint.
     */
    ZendeskPushRegistrationService(String zendeskUrl) {
    }

    void registerDevice(String header, PushRegistrationRequest request, ZendeskCallback<PushRegistrationResponseWrapper> callback) {
        if (ZendeskAccessService.userOf(header, callback) != null) {
            DEVICES.put(request.getIdentifier(), request);
            callback.onSuccess(new PushRegistrationResponseWrapper(new PushRegistrationResponse(request.getIdentifier())));
        }
    }

    void unregisterDevice(String header, String identifier, ZendeskCallback<Void> callback) {
        if (ZendeskAccessService.userOf(header, callback) == null) {
            return;
        }
        if (DEVICES.remove(identifier) == null) {
            callback.onError(new ErrorResponseAdapter("Not Found", 404));
        } else {
            callback.onSuccess(null);
        }
    }
}
