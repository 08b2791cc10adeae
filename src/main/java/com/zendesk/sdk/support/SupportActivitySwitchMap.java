/*
 * Lookup tables indexed by ordinal that give each SupportActivity Screen constant and each
 * StartConfiguration constant a fixed case number. Constants that are missing at runtime keep slot
 * 0.
 */
package com.zendesk.sdk.support;

class SupportActivitySwitchMap {
    static final int[] SCREEN = new int[SupportActivity.Screen.values().length];
    /**
     * Assigned inside the static block, after the SCREEN entries are filled.
     */
    static final int[] START_CONFIGURATION;

    static {
        try {
            SCREEN[SupportActivity.Screen.HELP_CENTER_SCREEN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SCREEN[SupportActivity.Screen.REQUESTS_SCREEN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // The table is sized from the StartConfiguration values; SECTIONS, ARTICLES, CATEGORIES
        // and ARTICLES_LIST get numbers 1 to 4 in that order.
        START_CONFIGURATION = new int[SupportActivity.StartConfiguration.values().length];
        try {
            START_CONFIGURATION[SupportActivity.StartConfiguration.SECTIONS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            START_CONFIGURATION[SupportActivity.StartConfiguration.ARTICLES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            START_CONFIGURATION[SupportActivity.StartConfiguration.CATEGORIES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            START_CONFIGURATION[SupportActivity.StartConfiguration.ARTICLES_LIST.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
