/*
 * Unwraps a PushRegistrationResponseWrapper and hands the inner PushRegistrationResponse to
 * callback. Unlike the parent-based response callbacks here, it keeps callback itself.
 */
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.model.push.PushRegistrationResponse;
import com.zendesk.sdk.model.push.PushRegistrationResponseWrapper;
import com.zendesk.service.ZendeskCallback;

class PushRegistrationResponseCallback extends ForwardingCallback<PushRegistrationResponseWrapper> {

    final ZendeskPushRegistrationProvider provider;
    final ZendeskCallback<PushRegistrationResponse> callback;

    PushRegistrationResponseCallback(
            ZendeskPushRegistrationProvider provider,
            ZendeskCallback<PushRegistrationResponseWrapper> delegate,
            ZendeskCallback<PushRegistrationResponse> callback
    ) {
        // The wrapper-typed delegate goes to ForwardingCallback and is separate from callback,
        // which expects the unwrapped response.
        super(delegate);
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public void onSuccess(PushRegistrationResponseWrapper pushRegistrationResponseWrapper) {
        notifyRegistrationResponse(pushRegistrationResponseWrapper);
    }

    public void notifyRegistrationResponse(PushRegistrationResponseWrapper pushRegistrationResponseWrapper) {
        // A null callback drops the result.
        if (callback != null) {
            callback.onSuccess(pushRegistrationResponseWrapper.getRegistrationResponse());
        }
    }
}
