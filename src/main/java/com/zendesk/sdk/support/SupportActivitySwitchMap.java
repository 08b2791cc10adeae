package com.zendesk.sdk.support;

class SupportActivitySwitchMap {
    /**
     * Maps each enum ordinal to a stable case number for switch statements. Unmapped entries stay
     * 0.
     */
    static final int[] $SwitchMap$com$zendesk$sdk$support$SupportActivity$Screen = new int[SupportActivity.Screen.values().length];
    static final int[] $SwitchMap$com$zendesk$sdk$support$SupportActivity$StartConfiguration;

    static {
        // NoSuchFieldError is swallowed so a missing constant only leaves its slot at 0 instead of
        // failing class initialisation.
        try {
            $SwitchMap$com$zendesk$sdk$support$SupportActivity$Screen[SupportActivity.Screen.HELP_CENTER_SCREEN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zendesk$sdk$support$SupportActivity$Screen[SupportActivity.Screen.REQUESTS_SCREEN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Sized from values() at class load, so the array always has one slot per constant.
        $SwitchMap$com$zendesk$sdk$support$SupportActivity$StartConfiguration = new int[SupportActivity.StartConfiguration.values().length];
        try {
            $SwitchMap$com$zendesk$sdk$support$SupportActivity$StartConfiguration[SupportActivity.StartConfiguration.SECTIONS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zendesk$sdk$support$SupportActivity$StartConfiguration[SupportActivity.StartConfiguration.ARTICLES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zendesk$sdk$support$SupportActivity$StartConfiguration[SupportActivity.StartConfiguration.CATEGORIES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zendesk$sdk$support$SupportActivity$StartConfiguration[SupportActivity.StartConfiguration.ARTICLES_LIST.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
