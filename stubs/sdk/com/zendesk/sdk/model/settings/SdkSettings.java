package com.zendesk.sdk.model.settings;

import com.zendesk.sdk.model.access.AuthenticationType;

/** Stand-in for the Zendesk SDK's SDK settings model (not served): the authentication type and the Help Center settings. */
public class SdkSettings {
    private AuthenticationType authentication;
    private HelpCenterSettings helpCenter;

    public SdkSettings(AuthenticationType authentication, HelpCenterSettings helpCenter) {
        this.authentication = authentication;
        this.helpCenter = helpCenter;
    }

    public AuthenticationType getAuthentication() {
        return authentication;
    }

    public HelpCenterSettings getHelpCenterSettings() {
        return helpCenter;
    }
}
