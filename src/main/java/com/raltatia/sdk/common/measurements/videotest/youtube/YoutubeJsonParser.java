/*
 * Does two unrelated jobs and keeps no instance state. buildFromJson turns a settings JSON object
 * into SettingsData, using the static helpers for the features block and the expiry time.
 * extractStreamMap parses a watch JSON string into a map from itag to stream URL. It feeds the
 * "formats" and then "adaptiveFormats" arrays through parseFormats, and finally adds manifest URLs
 * through putUrlIfPresent. The kind argument to the constructor is not stored.
 */
package com.raltatia.sdk.common.measurements.videotest.youtube;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.view.NestedScrollingParentHelper;

import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.settings.SettingsJsonTransform;
import com.google.firebase.crashlytics.internal.settings.model.AppSettingsData;
import com.google.firebase.crashlytics.internal.settings.model.FeaturesSettingsData;
import com.google.firebase.crashlytics.internal.settings.model.SettingsData;
import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeJsonParser implements SettingsJsonTransform,  AnalyticsEventLogger {

    public YoutubeJsonParser(int kind) {
    }

    @Override
    public SettingsData buildFromJson(CurrentTimeProvider currentTimeProvider,
                                             JSONObject json) throws JSONException {
        // Only settings_version (default 0) and cache_duration (default 3600) are optional. The
        // "app", "session" and "features" objects and the four app strings use get calls, which
        // throw JSONException when missing.
        int settingsVersion = json.optInt("settings_version", 0);
        int cacheDuration = json.optInt("cache_duration", 3600);

        final JSONObject appSettingsJson = json.getJSONObject("app");
        AppSettingsData appModel = new AppSettingsData(
                appSettingsJson.getString("status"),
                appSettingsJson.getString("url"),
                appSettingsJson.getString("reports_url"),
                appSettingsJson.getString("ndk_reports_url"),
                appSettingsJson.optBoolean("update_required", false)
        );

        final JSONObject sessionSettingsJson = json.getJSONObject("session");
        final int maxCustomExceptionEvents = sessionSettingsJson.optInt("max_custom_exception_events", 8);
        NestedScrollingParentHelper sessionModel = new NestedScrollingParentHelper(maxCustomExceptionEvents, 4, 2);

        FeaturesSettingsData featuresModel = buildFeaturesSessionDataFrom(json.getJSONObject("features"));

        // Uses the cacheDuration read above, which is already defaulted, so a settings JSON
        // without expires_at or cache_duration still gets an expiry.
        long expiresAt = getExpiresAtFrom(currentTimeProvider, cacheDuration, json);

        return new SettingsData(expiresAt, appModel, sessionModel, featuresModel, settingsVersion, cacheDuration);
    }

    public static FeaturesSettingsData buildFeaturesSessionDataFrom(final JSONObject json) {
        // collect_reports defaults to true and collect_anrs to false when the keys are absent.
        final boolean captureReports = json.optBoolean("collect_reports", true);
        final boolean captureAnrs = json.optBoolean("collect_anrs", false);
        return new FeaturesSettingsData(captureReports, captureAnrs);
    }

    public static long getExpiresAtFrom(final CurrentTimeProvider currentTimeProvider,
                                         final long cacheDuration,
                                         final JSONObject json) {
        // Without expires_at, the result is now plus cacheDuration seconds; for example, the
        // default 3600 adds 3,600,000 ms. The provider is only null-checked here, and a null
        // provider throws NullPointerException.
        if (!json.has("expires_at")) {
            Objects.requireNonNull(currentTimeProvider);
            return cacheDuration * 1000L + System.currentTimeMillis();
        } else {
            // optLong returns 0 when expires_at is present but not numeric.
            return json.optLong("expires_at");
        }
    }

    public HashMap<Integer, String> extractStreamMap(String watchJson) {

        HashMap<Integer, String> streams = new HashMap<>();

        // Null or empty input returns an empty map that the caller may fill.
        if (watchJson == null || TextUtils.isEmpty(watchJson)) {
            return streams;
        }

        // Each stage falls back to an empty JSONObject or JSONArray on JSONException, so malformed
        // input yields an empty or partial map instead of an exception.
        JSONObject json = new JSONObject();
        try {
            json = new JSONObject(watchJson);
        } catch (final JSONException ignored) {
        }

        JSONObject streamingData = new JSONObject();
        try {
          streamingData = json.getJSONObject("streamingData");
        } catch (final JSONException ignored) {
        }

        JSONArray formats = new JSONArray();
        try {
            formats = streamingData.getJSONArray("formats");
        } catch (final JSONException ignored) {
        }

        parseFormats(formats, streams);

        JSONArray adaptiveFormats = new JSONArray();
        try {
            adaptiveFormats = streamingData.getJSONArray("adaptiveFormats");
        } catch (final JSONException ignored) {
        }

        // Parsed after "formats", so an itag present in both arrays keeps the adaptiveFormats URL.
        parseFormats(adaptiveFormats, streams);

        // Manifest URLs go under the fixed keys -999 and -998 after all formats, so they replace
        // any format entry already stored under those keys.
        putUrlIfPresent(streams, streamingData, "dashManifestUrl", -999);
        putUrlIfPresent(streams, streamingData, "hlsManifestUrl", -998);

        return streams;
    }

    public void parseFormats(JSONArray formats, final HashMap<Integer, String> streams) {
        // An entry missing "itag" or "url" is skipped; the entries after it are still read.
        for (int i = 0; i < formats.length(); i++) {
            try {
                JSONObject formatObject = formats.getJSONObject(i);
                int itag = formatObject.getInt("itag");
                String url = formatObject.getString("url");
                streams.put(itag, url);
            } catch (final JSONException ignored) {
            }
        }
    }

    public void putUrlIfPresent(
            final HashMap<Integer, String> streams,
            JSONObject streamingDataJson,
            String key,
            int itag
    ) {
        // A missing key leaves null. Together with the empty check below, a missing or empty
        // manifest adds nothing and keeps any existing entry for itag.
        String manifestUrl = null;
        try {
            manifestUrl = streamingDataJson.getString(key);
        } catch (final JSONException ignored) {
        }
        if (manifestUrl != null && !manifestUrl.isEmpty()) {
            streams.put(itag, manifestUrl);
        }
    }

    @Override
    public void logEvent(String name, Bundle params) {
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
    }

}
