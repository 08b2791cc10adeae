package com.zendesk.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.settings.MobileSettings;
import com.zendesk.sdk.network.impl.ZendeskGsonProvider;

import java.util.concurrent.TimeUnit;

/**
 * Storage area to persist SDK settings locally.
 *
 */
public class SdkSettingsStorage {

    /**
     * Name of the preference file
     */
    private static final String PREFERENCES_FILE = "ZendeskConfigStorage";

    /**
     * Key under which we set sdkSettings JSON
     */
    private static final String MOBILE_SETTINGS_KEY = "mobileconfiguration";

    /**
     * Key under which we set sdkSettings storage timestamp
     */
    private static final String MOBILE_SETTINGS_TIMESTAMP_KEY = "mobileconfigurationtimestamp";

    /**
     * Log prefix
     */
    private static final String LOG_TAG = SdkSettingsStorage.class.getSimpleName();

    private final SharedPreferences mSharedPreferences;

    /**
     * Creates an instance of {@link SdkSettingsStorage}.
     * @param context Used to retrieve the {@link SharedPreferences} for Zendesk.
     */
    SdkSettingsStorage(final Context context) {
        // MODE_PRIVATE keeps this preferences file readable only by the app's own uid.
        this.mSharedPreferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Used to check if there are any locally stored sdkSettings.
     * @return True if there are sdkSettings stored locally, otherwise, false.
     */
    public boolean hasStoredSdkSettings() {
        // Checks only the JSON key. A timestamp key on its own does not count as stored settings.
        return mSharedPreferences.contains(MOBILE_SETTINGS_KEY);
    }

    /**
     * Used to check if locally stored sdkSettings are not aged more than given maxAge param.
     * @param maxAge Max age to be considered good
     * @param timeUnit TimeUnit for maxAge
     * @return True if lower than max given age.
     */
    public boolean areSettingsUpToDate(long maxAge, TimeUnit timeUnit) {
        // A missing timestamp reads as -1, so settings stored without a timestamp always count as
        // stale.
        Long cacheTimestamp = mSharedPreferences.getLong(MOBILE_SETTINGS_TIMESTAMP_KEY, -1);
        // Compares elapsed milliseconds against maxAge converted to milliseconds, for example 2
        // hours is 7200000 ms. An age exactly equal to the limit counts as stale. A clock set
        // backwards gives a negative age, which passes.
        return cacheTimestamp != -1 && System.currentTimeMillis() - cacheTimestamp < TimeUnit.MILLISECONDS.convert(maxAge, timeUnit);
    }

    /**
     * Returns the locally stored {@link com.zendesk.sdk.model.settings.MobileSettings}
     * @return {@link com.zendesk.sdk.model.settings.MobileSettings} if available, otherwise null
     */
    public MobileSettings getStoredSettings() {

        //Default value - don't return any settings if we don't have them
        String serializedSdkSettings = mSharedPreferences.getString(
                MOBILE_SETTINGS_KEY,
                null);

        MobileSettings settings = null;

        if (serializedSdkSettings != null) {
            Logger.d(LOG_TAG, "Found stored settings");

            Gson gson = ZendeskGsonProvider.INSTANCE.getZendeskGson();
            try {
                settings = gson.fromJson(serializedSdkSettings, MobileSettings.class);
                Logger.d(LOG_TAG, "Successfully deserialised settings from storage");
            } catch (JsonSyntaxException jsonEx) {
                // Only JsonSyntaxException is caught. Any other runtime failure inside Gson
                // propagates to the caller.
                Logger.e(LOG_TAG, "Error deserialising MobileSettings from storage, going to remove stored settings");

                //Remove stored settings that cannot be deserialised
                deleteStoredSettings();
            }
        } else {
            Logger.w(LOG_TAG, "No stored configuration was found, returning null settings");
        }

        // Returns null when nothing is stored or the stored JSON could not be parsed.
        return settings;
    }

    /**
     * Stores {@link com.zendesk.sdk.model.settings.MobileSettings} to local storage as JSON and records last storage timestamp.
     * @param mobileSettings Settings to be persisted.
     */
    public void setStoredSettings(MobileSettings mobileSettings) {

        // A null argument is logged and ignored, so existing stored settings stay untouched.
        if (mobileSettings == null) {
            Logger.e(LOG_TAG, "Not going to save null MobileSettings, use deleteStoredSettings()");
        } else {

            Gson gson = ZendeskGsonProvider.INSTANCE.getZendeskGson();
            String serializedSdkSettings = gson.toJson(mobileSettings);

            // The JSON and timestamp go into one editor, so they are committed together. apply()
            // writes to disk asynchronously and does not report failure.
            mSharedPreferences
                    .edit()
                    .putString(MOBILE_SETTINGS_KEY, serializedSdkSettings)
                    .putLong(MOBILE_SETTINGS_TIMESTAMP_KEY, System.currentTimeMillis())
                    .apply();
            Logger.d(LOG_TAG, "Successfully saved settings to storage");
        }
    }

    /**
     * Removes settings from the local store.
     */
    public void deleteStoredSettings() {
        Logger.d(LOG_TAG, "Deleting stored settings");
        // clear() wipes every key in this preferences file, both the JSON and the timestamp,
        // because both live only here.
        mSharedPreferences.edit().clear().apply();
    }
}
