/*
 * Supplies the built-in measurement settings to use when no other configuration is at hand.
 * MeasurementConfig is an immutable bundle of ten section objects, and defaultConfig fills each
 * section with literal values, then joins them with named arguments. A few lists come from shared
 * defaults (UdpTestDefaults, ScheduleDefaults.instance, DataLimitsDefaults.instance), so those
 * entries are set outside this file while the rest are fixed here. Each call builds a new
 * MeasurementConfig, and because it is a data class a caller can replace one section with copy()
 * and keep the others.
 */
package app.config.model

import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * Properties are vals, so a config changes only by building a new one. equals and hashCode cover
 * all ten sections, so two configs are equal only when every section is equal.
 */
data class MeasurementConfig (
    val backgroundConfig: BackgroundConfig,
    val locationConfig: LocationConfig,
    val udpConfig: UdpConfig,
    val speedTestConfig: SpeedTestConfig,
    val videoConfig: VideoConfig,
    val reflectionConfig: ReflectionConfig,
    val traceRouteConfig: TraceRouteConfig,
    val dataLimitsConfig: DataLimitsConfig,
    val udpPlusConfig: UdpPlusConfig,
    val cellConfig: CellConfig
    ){
    companion object{
        @JvmStatic
        fun defaultConfig(): MeasurementConfig{
            // The rebuild delays work out to 3,600,000 ms before the first rebuild and 604,800,000
            // ms between later ones. nrRegex returns only the text between nrState= and the next
            // non-word character, because lookbehind and lookahead are not part of the match: in
            // nrState=CONNECTED, it yields CONNECTED. The lookahead needs a following character,
            // so a value at the very end of the string gives no match.
            val backgroundConfig = BackgroundConfig(
                disableConsoleDebugbuffer = false,
                nrRegex = "(?<=nrState=)(.*?)(?=\\W)",
                enableLocalPathLoss = true,
                publicIpResolver = "https://api64.ipify.org?format=txt",
                preloadMsGettime = 500,
                preloadMsPostime = 400,
                pathMaxDays = 1,
                viClientRebuildInitDelay = TimeUnit.HOURS.toMillis(1),
                viClientRebuildDelay = TimeUnit.DAYS.toMillis(7),
                useServerScheduleRep = true,
                renewSchedule = false
            )
            // These values are plain numbers with no TimeUnit conversion, unlike the rebuild
            // delays above. Their units come from whatever reads LocationConfig, so keep that in
            // mind when changing them.
            val locationConfig = LocationConfig(
                locationMaxdelay = 600000L,
                interval = 30L,
                locRestartdelay = 10000L,
                locRefreshdelay = 2000L,
                nrRestartdelay = 10000L,
                nrRefreshdelay = 2000L,
                distanceUpdateThreshold = 1,
                periodLte = 300L,
                locationOffset = 0
            )
            // The two UDP items keep their list order, primary first and then secondary.
            val udpConfig = UdpConfig(
                udpConfigItems = listOf(
                    UdpTestDefaults.primaryItem,
                    UdpTestDefaults.secondaryItem
                ),
                packetSendingOffsetEnabled = true,
                testCompletionMethod = 0
            )
            // Download and upload have separate background and foreground durations, and
            // foreground on Wi-Fi is shorter (5000 against 10000). The RequestParams lists reuse
            // ScheduleDefaults.instance boundaries. pingServers takes the three latency boundaries
            // and downloadServers the two bandwidth ones. uploadServers takes the two packet-loss
            // ones followed by the same three latency ones, so it holds five entries. A latency
            // boundary changed in ScheduleDefaults therefore shows up in both the ping and upload
            // lists.
            val speedTestConfig = SpeedTestConfig(
                downloadDurationBg = 5000,
                downloadDurationFg = 10000,
                downloadDurationFgWifi = 5000,
                uploadDurationFgWifi = 5000,
                downloadThreads = 4,
                downloadThresholdInKilobytes = 0L,
                downloadTimeout = 5000,
                numPings = 5,
                pingMaxDuration = 20000,
                pingTimeout = 3000,
                pingWaitTime = 50L,
                uploadDurationBg = 5000,
                uploadDurationFg = 10000,
                uploadThreads = 4,
                uploadThresholdInKilobytes = 0L,
                uploadTimeout = 5000,
                cloudfrontChunkingMethod = 1,
                cloudfrontChunkSize = 1024,
                cloudflareChunkingMethod = 0,
                cloudflareChunkSize = 1024,
                testConfig = RequestParams(
                    unknown = 90,
                    twoG = 415,
                    twoGPlus = 415,
                    threeG = 95,
                    threeGPlus = 80,
                    fourG = 50,
                    testType = "max_latency_threshold",
                    pingServers = listOf(
                        ScheduleDefaults.instance.latencyLowBoundary,
                        ScheduleDefaults.instance.latencyMidBoundary,
                        ScheduleDefaults.instance.latencyHighBoundary
                    ),
                    downloadServers = listOf(
                        ScheduleDefaults.instance.bandwidthLowBoundary,
                        ScheduleDefaults.instance.bandwidthHighBoundary
                    ),
                    uploadServers = listOf(
                        ScheduleDefaults.instance.packetLossLowBoundary,
                        ScheduleDefaults.instance.packetLossHighBoundary,
                        ScheduleDefaults.instance.latencyLowBoundary,
                        ScheduleDefaults.instance.latencyMidBoundary,
                        ScheduleDefaults.instance.latencyHighBoundary
                    ),

                    )
            )
            // TimeUnit.MILLISECONDS.toMillis returns its argument unchanged, so those fields are
            // just the literal values. initialBitrateEstimateWifi is 1 h + 5 min = 3,900,000 ms, and
            // initialBitrateEstimate is 1000 s = 1,000,000 ms.
            val videoConfig = VideoConfig(
                bufferForPlaybackAfterRebufferMs = 4000,
                bufferForPlaybackMs = 4000,
                maxBufferMs = 30000,
                minBufferMs = 15000,
                testLength = 30000,
                globalTimeoutMs = 0L,
                initialisationTimeoutMs = 30000L,
                bufferingTimeoutMs = 30000L,
                seekingTimeoutMs = 30000L,
                tests = listOf(
                    DataLimitsDefaults.instance.smallSegment,
                    DataLimitsDefaults.instance.mediumSegment,
                    DataLimitsDefaults.instance.largeSegment,
                    DataLimitsDefaults.instance.extraLargeSegment
                ),
                videoInfoRequestTimeoutMs = 0L,
                youtubeUrlFormat = "https://www.youtube.com/get_video_info?html5=1&c=TVHTML5&cver=7.20201028&video_id=%s",
                useExoplayerAnalyticsListener = false,
                youtubeParserVersion = 3,
                innerTubeConfig = InnerTubeConfig(
                    url = "https://www.youtube.com/youtubei/v1/player",
                    key = "YOUR_API_KEY",
                    clientName = "WEB",
                    clientVersion = "2.20200720.00.02"
                ),
                youtubeConsentUrl = "https://consent.youtube.com/s",
                youtubePlayerResponseRegex = """var\s+ytInitialPlayerResponse\s*=\s*(\{.*\});(\s*var\s+meta\s*=|</script>)""",
                youtubeConsentFormParamsRegex = """<input type="hidden"\sname="(\w+)"\svalue="([^"]*)">""",
                adaptiveConfig = AdaptiveConfig(
                    minDurationForQualityIncreaseMs = 10000,
                    maxDurationForQualityDecreaseMs = 25000,
                    minDurationToRetainAfterDiscardMs = 25000,
                    bandwidthFraction = 0.7f,
                    initialBitrateEstimate = TimeUnit.SECONDS.toMillis(1000),
                    slidingWindowMaxWeight = 2000,
                    bandwidthOverride = 0,
                    initialBitrateEstimateWifi = TimeUnit.HOURS.toMillis(1) + TimeUnit.MINUTES.toMillis(5),
                    initialBitrateEstimate2g = TimeUnit.MILLISECONDS.toMillis(160000),
                    initialBitrateEstimate3g = TimeUnit.MILLISECONDS.toMillis(1300000),
                    initialBitrateEstimateLte = TimeUnit.MILLISECONDS.toMillis(1500000),
                    initialBitrateEstimate5g = TimeUnit.MILLISECONDS.toMillis(5000000),
                    initialBitrateEstimate5gSa = TimeUnit.MILLISECONDS.toMillis(5000000),
                    initialBitrateEstimate5gNsa = TimeUnit.MILLISECONDS.toMillis(5000000),
                    initialBitrateEstimate5gMmwave = 10000000,
                    liveTargetOffsetMs = 3000L,
                    liveMinOffsetMs = 0L,
                    liveMaxOffsetMs = 58000L,
                )
            )

            // The reflection section starts as an empty JSONObject. JSONObject is mutable, but
            // every defaultConfig call creates a new one, so filling it in through one config does
            // not touch another.
            val reflectionConfig = ReflectionConfig(
                reflection = JSONObject()
            )
            // Trace-route starts with no router IPs listed, and the remaining fields are literal
            // numbers.
            val traceRouteConfig = TraceRouteConfig(
                routerIPs = emptyList(),
                max_intermediate_ips = 30,
                initialDelayMillis = 3,
                ipCacheIntervalInMillis = 100,
                DEFAULT_ATTEMPT_INTERVAL = 1000
            )
            // Both data totals start at zero and repetition at 500. What zero means is decided by
            // whatever reads DataLimitsConfig.
            val dataLimitsConfig = DataLimitsConfig(
                videoTotal = 0,
                tracerouteTotal =  0,
                repetition = 500
            )
            val udpPlusConfig = UdpPlusConfig (
                name = "udp_plus"
            )
            val cellConfig = CellConfig(
                backgroundDesiredResolutionMs = 0,
                foregroundDesiredResolutionMs = 0,
                cleanFgGapMs = 10000
            )
            // Named arguments tie each local to its constructor parameter, so reordering the
            // class's parameters does not change which section goes where.
            return MeasurementConfig(
                backgroundConfig = backgroundConfig,
                locationConfig = locationConfig,
                udpConfig = udpConfig,
                speedTestConfig = speedTestConfig,
                videoConfig = videoConfig,
                reflectionConfig = reflectionConfig,
                traceRouteConfig = traceRouteConfig,
                dataLimitsConfig = dataLimitsConfig,
                udpPlusConfig = udpPlusConfig,
                cellConfig = cellConfig
            )
        }
    }

}
