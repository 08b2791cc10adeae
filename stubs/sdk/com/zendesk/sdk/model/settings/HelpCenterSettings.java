package com.zendesk.sdk.model.settings;

/** Stand-in for the Zendesk SDK's Help Center settings model (not served). */
public class HelpCenterSettings {
    private boolean enabled;
    private String locale;

    public HelpCenterSettings(boolean enabled, String locale) {
        this.enabled = enabled;
        this.locale = locale;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getLocale() {
        return locale;
    }
}
