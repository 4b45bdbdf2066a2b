/*
 * Turns a MeasurementConfig into one JSONObject holding a nested object per section, and back
 * again. build walks the ten sections and writes every field under a snake_case key. parse starts
 * from MeasurementConfig.defaultConfig() and reads each section through section and array, which
 * give the reader that section's default, so each opt call falls back key by key. Server lists and
 * video tests go through two ConfigMapper instances sharing the crash reporter, while UDP items
 * use the two private helpers at the end. build and parse must spell every key the same way,
 * because a mismatched key reads back as the default without any error.
 */
package app.config

import app.config.model.BackgroundConfig
import app.config.model.CellConfig
import app.config.model.DataLimitsConfig
import app.config.model.LocationConfig
import app.config.model.MeasurementConfig
import app.config.model.ReflectionConfig
import app.config.model.RequestParams
import app.config.model.Server
import app.config.model.SpeedTestConfig
import app.config.model.TraceRouteConfig
import app.config.model.UdpConfig
import app.config.model.UdpConfigItem
import app.config.model.UdpPlusConfig
import app.config.model.VideoConfig
import app.config.model.VideoConfigItem
import app.crashreport.CrashReporter
import org.json.JSONArray
import org.json.JSONObject

/**
 * Writes the measurement settings to JSON, one object per section, and reads them back; a section
 * or key missing from the JSON keeps the value of the built-in default config.
 */
class MeasurementConfigJson(crashReporter: CrashReporter) {
    /**
     * The two mappers differ only in their second argument; servers always use serverMapper and
     * every video structure uses videoMapper, in both directions.
     */
    private val serverMapper = ConfigMapper(crashReporter, 10)
    private val videoMapper = ConfigMapper(crashReporter, 0)

    /**
     * Each section is written as one chain because JSONObject.put returns the object it changed;
     * run exposes the section's fields unqualified inside each block.
     */
    fun build(config: MeasurementConfig): JSONObject = JSONObject().apply {
        // Some keys differ in spelling from their properties, e.g. preloadMsPostime goes under
        // preload_ms_post_time; parse uses these same keys.
        put("background", config.backgroundConfig.run {
            JSONObject()
                .put("disable_console_debug_buffer", disableConsoleDebugbuffer)
                .put("nr_regex", nrRegex)
                .put("enable_local_path_loss", enableLocalPathLoss)
                .put("public_ip_resolver", publicIpResolver)
                .put("preload_ms_get_time", preloadMsGettime)
                .put("preload_ms_post_time", preloadMsPostime)
                .put("path_max_days", pathMaxDays)
                .put("vi_client_rebuild_init_delay", viClientRebuildInitDelay)
                .put("vi_client_rebuild_delay", viClientRebuildDelay)
                .put("use_server_schedule_rep", useServerScheduleRep)
                .put("renew_schedule", renewSchedule)
        })
        // Most location values are Longs and parse reads them with optLong;
        // distance_update_threshold and location_offset are Ints.
        put("location", config.locationConfig.run {
            JSONObject()
                .put("location_max_delay", locationMaxdelay)
                .put("interval", interval)
                .put("loc_restart_delay", locRestartdelay)
                .put("loc_refresh_delay", locRefreshdelay)
                .put("nr_restart_delay", nrRestartdelay)
                .put("nr_refresh_delay", nrRefreshdelay)
                .put("distance_update_threshold", distanceUpdateThreshold)
                .put("period_lte", periodLte)
                .put("location_offset", locationOffset)
        })
        // Items are written in list order via udpItemToJson; an empty list writes an empty array,
        // which parse reads back as an empty list rather than the default.
        put("udp", config.udpConfig.run {
            JSONObject()
                .put("items", JSONArray().apply { udpConfigItems.forEach { put(udpItemToJson(it)) } })
                .put("packet_sending_offset_enabled", packetSendingOffsetEnabled)
                .put("test_completion_method", testCompletionMethod)
        })
        // Besides the durations, threads, thresholds and chunking settings, this section nests
        // test_config with its request parameters and three optional server lists.
        put("speed_test", config.speedTestConfig.run {
            JSONObject()
                .put("download_duration_bg", downloadDurationBg)
                .put("download_duration_fg", downloadDurationFg)
                .put("download_duration_fg_wifi", downloadDurationFgWifi)
                .put("upload_duration_fg_wifi", uploadDurationFgWifi)
                .put("download_threads", downloadThreads)
                .put("download_threshold_in_kilobytes", downloadThresholdInKilobytes)
                .put("download_timeout", downloadTimeout)
                .put("num_pings", numPings)
                .put("ping_max_duration", pingMaxDuration)
                .put("ping_timeout", pingTimeout)
                .put("ping_wait_time", pingWaitTime)
                .put("upload_duration_bg", uploadDurationBg)
                .put("upload_duration_fg", uploadDurationFg)
                .put("upload_threads", uploadThreads)
                .put("upload_threshold_in_kilobytes", uploadThresholdInKilobytes)
                .put("upload_timeout", uploadTimeout)
                .put("cloudfront_chunking_method", cloudfrontChunkingMethod)
                .put("cloudfront_chunk_size", cloudfrontChunkSize)
                .put("cloudflare_chunking_method", cloudflareChunkingMethod)
                .put("cloudflare_chunk_size", cloudflareChunkSize)
                .put("test_config", testConfig.run {
                    // putOpt leaves a key out when its value is null, so a null server list writes
                    // nothing, and parse then returns the default config's list for that key.
                    JSONObject()
                        .put("unknown", unknown)
                        .put("two_g", twoG)
                        .put("two_g_plus", twoGPlus)
                        .put("three_g", threeG)
                        .put("three_g_plus", threeGPlus)
                        .put("four_g", fourG)
                        .put("test_type", testType)
                        .putOpt("ping_servers", pingServers?.let { serverMapper.toJsonArray(it) })
                        .putOpt("download_servers", downloadServers?.let { serverMapper.toJsonArray(it) })
                        .putOpt("upload_servers", uploadServers?.let { serverMapper.toJsonArray(it) })
                })
        })
        // tests, innertube_config and adaptive_config are written by videoMapper, so what it
        // writes must be what its jsonToList, jsonToInnerTubeConfig and jsonToAdaptiveConfig read
        // back.
        put("video", config.videoConfig.run {
            JSONObject()
                .put("buffer_for_playback_after_rebuffer_ms", bufferForPlaybackAfterRebufferMs)
                .put("buffer_for_playback_ms", bufferForPlaybackMs)
                .put("max_buffer_ms", maxBufferMs)
                .put("min_buffer_ms", minBufferMs)
                .put("test_length", testLength)
                .put("global_timeout_ms", globalTimeoutMs)
                .put("initialisation_timeout_ms", initialisationTimeoutMs)
                .put("buffering_timeout_ms", bufferingTimeoutMs)
                .put("seeking_timeout_ms", seekingTimeoutMs)
                .put("tests", videoMapper.toJsonArray(tests))
                .put("video_info_request_timeout_ms", videoInfoRequestTimeoutMs)
                .put("youtube_url_format", youtubeUrlFormat)
                .put("use_exoplayer_analytics_listener", useExoplayerAnalyticsListener)
                .put("youtube_parser_version", youtubeParserVersion)
                .put("innertube_config", videoMapper.innerTubeConfigToJson(innerTubeConfig))
                .put("youtube_consent_url", youtubeConsentUrl)
                .put("youtube_player_response_regex", youtubePlayerResponseRegex)
                .put("youtube_consent_form_params_regex", youtubeConsentFormParamsRegex)
                .put("adaptive_config", videoMapper.adaptiveConfigToJson(adaptiveConfig))
        })
        // Written as whatever ReflectionConfig.reflection holds; on read, the object found under
        // this key is passed whole to ReflectionConfig.
        put("reflection", config.reflectionConfig.reflection)
        // router_ips goes through the JSONArray collection constructor and comes back via
        // getString; the attempt interval is stored under attempt_interval and read back into the
        // same DEFAULT_ATTEMPT_INTERVAL property.
        put("traceroute", config.traceRouteConfig.run {
            JSONObject()
                .put("router_ips", JSONArray(routerIPs))
                .put("max_intermediate_ips", max_intermediate_ips)
                .put("initial_delay_millis", initialDelayMillis)
                .put("ip_cache_interval_in_millis", ipCacheIntervalInMillis)
                .put("attempt_interval", DEFAULT_ATTEMPT_INTERVAL)
        })
        put("data_limits", config.dataLimitsConfig.run {
            JSONObject()
                .put("video_total", videoTotal)
                .put("traceroute_total", tracerouteTotal)
                .put("repetition", repetition)
        })
        // UDP plus keeps only its name, so parse rebuilds it from that one key.
        put("udp_plus", JSONObject().put("name", config.udpPlusConfig.name))
        // The cell section's three values are written as stored and read back with optLong.
        put("cell", config.cellConfig.run {
            JSONObject()
                .put("background_desired_resolution_ms", backgroundDesiredResolutionMs)
                .put("foreground_desired_resolution_ms", foregroundDesiredResolutionMs)
                .put("clean_fg_gap_ms", cleanFgGapMs)
        })
    }

    /** Reads what [build] writes; throws JSONException when a value has the wrong type. */
    fun parse(json: JSONObject): MeasurementConfig {
        // d backs every missing section and key: an empty JSONObject parses to the same values as
        // defaultConfig(), and {"background": {"path_max_days": 7}} changes only pathMaxDays.
        val d = MeasurementConfig.defaultConfig()
        // The opt readers never throw. A missing key, a JSON null or a value that cannot be
        // coerced, such as the string "abc" for path_max_days, yields the default's value, while a
        // numeric string like "7" is coerced to 7.
        val background = section(json, "background", d.backgroundConfig) { j, def ->
            BackgroundConfig(
                disableConsoleDebugbuffer = j.optBoolean("disable_console_debug_buffer", def.disableConsoleDebugbuffer),
                nrRegex = j.optString("nr_regex", def.nrRegex),
                enableLocalPathLoss = j.optBoolean("enable_local_path_loss", def.enableLocalPathLoss),
                publicIpResolver = j.optString("public_ip_resolver", def.publicIpResolver),
                preloadMsGettime = j.optInt("preload_ms_get_time", def.preloadMsGettime),
                preloadMsPostime = j.optInt("preload_ms_post_time", def.preloadMsPostime),
                pathMaxDays = j.optInt("path_max_days", def.pathMaxDays),
                viClientRebuildInitDelay = j.optLong("vi_client_rebuild_init_delay", def.viClientRebuildInitDelay),
                viClientRebuildDelay = j.optLong("vi_client_rebuild_delay", def.viClientRebuildDelay),
                useServerScheduleRep = j.optBoolean("use_server_schedule_rep", def.useServerScheduleRep),
                renewSchedule = j.optBoolean("renew_schedule", def.renewSchedule),
            )
        }
        val location = section(json, "location", d.locationConfig) { j, def ->
            LocationConfig(
                locationMaxdelay = j.optLong("location_max_delay", def.locationMaxdelay),
                interval = j.optLong("interval", def.interval),
                locRestartdelay = j.optLong("loc_restart_delay", def.locRestartdelay),
                locRefreshdelay = j.optLong("loc_refresh_delay", def.locRefreshdelay),
                nrRestartdelay = j.optLong("nr_restart_delay", def.nrRestartdelay),
                nrRefreshdelay = j.optLong("nr_refresh_delay", def.nrRefreshdelay),
                distanceUpdateThreshold = j.optInt("distance_update_threshold", def.distanceUpdateThreshold),
                periodLte = j.optLong("period_lte", def.periodLte),
                locationOffset = j.optInt("location_offset", def.locationOffset),
            )
        }
        // The items array replaces the default list whole and is never merged with it; an entry
        // that is not an object, or lacks a field jsonToUdpItem needs, throws JSONException and
        // aborts the whole parse.
        val udp = section(json, "udp", d.udpConfig) { j, def ->
            UdpConfig(
                udpConfigItems = array(j, "items", def.udpConfigItems) { items ->
                    (0 until items.length()).map { jsonToUdpItem(items.getJSONObject(it)) }
                },
                packetSendingOffsetEnabled = j.optBoolean("packet_sending_offset_enabled", def.packetSendingOffsetEnabled),
                testCompletionMethod = j.optInt("test_completion_method", def.testCompletionMethod),
            )
        }
        // test_config nests one level deeper: without it, def.testConfig is kept whole, and with
        // it, parseRequestParams falls back key by key to that same default.
        val speedTest = section(json, "speed_test", d.speedTestConfig) { j, def ->
            SpeedTestConfig(
                downloadDurationBg = j.optInt("download_duration_bg", def.downloadDurationBg),
                downloadDurationFg = j.optInt("download_duration_fg", def.downloadDurationFg),
                downloadDurationFgWifi = j.optInt("download_duration_fg_wifi", def.downloadDurationFgWifi),
                uploadDurationFgWifi = j.optInt("upload_duration_fg_wifi", def.uploadDurationFgWifi),
                downloadThreads = j.optInt("download_threads", def.downloadThreads),
                downloadThresholdInKilobytes = j.optLong("download_threshold_in_kilobytes", def.downloadThresholdInKilobytes),
                downloadTimeout = j.optInt("download_timeout", def.downloadTimeout),
                numPings = j.optInt("num_pings", def.numPings),
                pingMaxDuration = j.optInt("ping_max_duration", def.pingMaxDuration),
                pingTimeout = j.optInt("ping_timeout", def.pingTimeout),
                pingWaitTime = j.optLong("ping_wait_time", def.pingWaitTime),
                uploadDurationBg = j.optInt("upload_duration_bg", def.uploadDurationBg),
                uploadDurationFg = j.optInt("upload_duration_fg", def.uploadDurationFg),
                uploadThreads = j.optInt("upload_threads", def.uploadThreads),
                uploadThresholdInKilobytes = j.optLong("upload_threshold_in_kilobytes", def.uploadThresholdInKilobytes),
                uploadTimeout = j.optInt("upload_timeout", def.uploadTimeout),
                cloudfrontChunkingMethod = j.optInt("cloudfront_chunking_method", def.cloudfrontChunkingMethod),
                cloudfrontChunkSize = j.optInt("cloudfront_chunk_size", def.cloudfrontChunkSize),
                cloudflareChunkingMethod = j.optInt("cloudflare_chunking_method", def.cloudflareChunkingMethod),
                cloudflareChunkSize = j.optInt("cloudflare_chunk_size", def.cloudflareChunkSize),
                testConfig = section(j, "test_config", def.testConfig) { t, tDef -> parseRequestParams(t, tDef) },
            )
        }
        // Each video test is cast from whatever jsonToList returns, so an element of another type
        // throws ClassCastException rather than JSONException. innertube_config and
        // adaptive_config hand the mapper optJSONObject's result, null when the key is missing or
        // holds no object, together with the default.
        val video = section(json, "video", d.videoConfig) { j, def ->
            VideoConfig(
                bufferForPlaybackAfterRebufferMs = j.optInt("buffer_for_playback_after_rebuffer_ms", def.bufferForPlaybackAfterRebufferMs),
                bufferForPlaybackMs = j.optInt("buffer_for_playback_ms", def.bufferForPlaybackMs),
                maxBufferMs = j.optInt("max_buffer_ms", def.maxBufferMs),
                minBufferMs = j.optInt("min_buffer_ms", def.minBufferMs),
                testLength = j.optLong("test_length", def.testLength),
                globalTimeoutMs = j.optLong("global_timeout_ms", def.globalTimeoutMs),
                initialisationTimeoutMs = j.optLong("initialisation_timeout_ms", def.initialisationTimeoutMs),
                bufferingTimeoutMs = j.optLong("buffering_timeout_ms", def.bufferingTimeoutMs),
                seekingTimeoutMs = j.optLong("seeking_timeout_ms", def.seekingTimeoutMs),
                tests = array(j, "tests", def.tests) { a -> videoMapper.jsonToList(a).map { v -> v as VideoConfigItem } },
                videoInfoRequestTimeoutMs = j.optLong("video_info_request_timeout_ms", def.videoInfoRequestTimeoutMs),
                youtubeUrlFormat = j.optString("youtube_url_format", def.youtubeUrlFormat),
                useExoplayerAnalyticsListener = j.optBoolean("use_exoplayer_analytics_listener", def.useExoplayerAnalyticsListener),
                youtubeParserVersion = j.optInt("youtube_parser_version", def.youtubeParserVersion),
                innerTubeConfig = videoMapper.jsonToInnerTubeConfig(j.optJSONObject("innertube_config"), def.innerTubeConfig),
                youtubeConsentUrl = j.optString("youtube_consent_url", def.youtubeConsentUrl),
                youtubePlayerResponseRegex = j.optString("youtube_player_response_regex", def.youtubePlayerResponseRegex),
                youtubeConsentFormParamsRegex = j.optString("youtube_consent_form_params_regex", def.youtubeConsentFormParamsRegex),
                adaptiveConfig = videoMapper.jsonToAdaptiveConfig(j.optJSONObject("adaptive_config"), def.adaptiveConfig),
            )
        }
        // The default is ignored inside the reader: when the section exists, ReflectionConfig is
        // built from the JSON object alone.
        val reflection = section(json, "reflection", d.reflectionConfig) { j, _ -> ReflectionConfig(j) }
        // An empty router_ips array reads as an empty list, not the default; a missing key or a
        // non-array value keeps the default list.
        val traceRoute = section(json, "traceroute", d.traceRouteConfig) { j, def ->
            TraceRouteConfig(
                routerIPs = array(j, "router_ips", def.routerIPs) { a -> (0 until a.length()).map { i -> a.getString(i) } },
                max_intermediate_ips = j.optInt("max_intermediate_ips", def.max_intermediate_ips),
                initialDelayMillis = j.optLong("initial_delay_millis", def.initialDelayMillis),
                ipCacheIntervalInMillis = j.optLong("ip_cache_interval_in_millis", def.ipCacheIntervalInMillis),
                DEFAULT_ATTEMPT_INTERVAL = j.optLong("attempt_interval", def.DEFAULT_ATTEMPT_INTERVAL),
            )
        }
        // video_total and traceroute_total are read as Longs and repetition as an Int, each
        // falling back to d.dataLimitsConfig.
        val dataLimits = section(json, "data_limits", d.dataLimitsConfig) { j, def ->
            DataLimitsConfig(
                videoTotal = j.optLong("video_total", def.videoTotal),
                tracerouteTotal = j.optLong("traceroute_total", def.tracerouteTotal),
                repetition = j.optInt("repetition", def.repetition),
            )
        }
        // An udp_plus object without name keeps the default name.
        val udpPlus = section(json, "udp_plus", d.udpPlusConfig) { j, def -> UdpPlusConfig(j.optString("name", def.name)) }
        // All three cell values are read as Longs, each falling back to d.cellConfig.
        val cell = section(json, "cell", d.cellConfig) { j, def ->
            CellConfig(
                backgroundDesiredResolutionMs = j.optLong("background_desired_resolution_ms", def.backgroundDesiredResolutionMs),
                foregroundDesiredResolutionMs = j.optLong("foreground_desired_resolution_ms", def.foregroundDesiredResolutionMs),
                cleanFgGapMs = j.optLong("clean_fg_gap_ms", def.cleanFgGapMs),
            )
        }
        // Arguments are positional, but each section has its own type, so a wrong order fails to
        // compile rather than mixing sections.
        return MeasurementConfig(background, location, udp, speedTest, video, reflection, traceRoute, dataLimits, udpPlus, cell)
    }

    /**
     * Reads test_config: every scalar falls back to d, and each server list goes through the local
     * servers helper, which closes over j.
     */
    private fun parseRequestParams(j: JSONObject, d: RequestParams): RequestParams {
        // A present array replaces the fallback whole and every element is cast to Server, so a
        // mapper element of another type throws ClassCastException; a missing array or a JSON null
        // keeps the fallback, which may itself be null.
        fun servers(key: String, fallback: List<Server>?): List<Server>? =
            array(j, key, fallback) { a -> serverMapper.jsonToList(a).map { it as Server } }
        return RequestParams(
            unknown = j.optInt("unknown", d.unknown),
            twoG = j.optInt("two_g", d.twoG),
            twoGPlus = j.optInt("two_g_plus", d.twoGPlus),
            threeG = j.optInt("three_g", d.threeG),
            threeGPlus = j.optInt("three_g_plus", d.threeGPlus),
            fourG = j.optInt("four_g", d.fourG),
            testType = j.optString("test_type", d.testType),
            pingServers = servers("ping_servers", d.pingServers),
            downloadServers = servers("download_servers", d.downloadServers),
            uploadServers = servers("upload_servers", d.uploadServers),
        )
    }

    /** The section object under key read by [read], which gets the default to fall back on per key; the default when key holds no object. */
    private inline fun <T> section(json: JSONObject, key: String, default: T, read: (JSONObject, T) -> T): T =
        json.optJSONObject(key)?.let { read(it, default) } ?: default

    /** The array under key read by [read]; the fallback when key holds no array. */
    private inline fun <T> array(json: JSONObject, key: String, fallback: T, read: (JSONArray) -> T): T =
        json.optJSONArray(key)?.let { read(it) } ?: fallback

    /**
     * Writes the same nine keys that jsonToUdpItem requires, so a key renamed in one must be
     * renamed in the other.
     */
    private fun udpItemToJson(item: UdpConfigItem) = JSONObject()
        .put("echo_factor", item.echoFactor)
        .put("local_port", item.localPort)
        .put("number_packets_to_send", item.numberPacketsToSend)
        .put("packet_header_size_bytes", item.packetHeaderSizeBytes)
        .put("payload_length_bytes", item.payloadLengthBytes)
        .put("remote_port", item.remotePort)
        .put("target_send_rate_kbps", item.targetSendRateKbps)
        .put("test_name", item.testName)
        .put("url", item.url)

    /**
     * Unlike the section readers, this has no defaults: getInt and getString throw JSONException
     * on a missing or unconvertible field, failing the whole parse call.
     */
    private fun jsonToUdpItem(j: JSONObject) = UdpConfigItem(
        echoFactor = j.getInt("echo_factor"),
        localPort = j.getInt("local_port"),
        numberPacketsToSend = j.getInt("number_packets_to_send"),
        packetHeaderSizeBytes = j.getInt("packet_header_size_bytes"),
        payloadLengthBytes = j.getInt("payload_length_bytes"),
        remotePort = j.getInt("remote_port"),
        targetSendRateKbps = j.getInt("target_send_rate_kbps"),
        testName = j.getString("test_name"),
        url = j.getString("url"),
    )
}
