/*
 * Names the rules a speed test judges success by; only the latency threshold exists.
 */
package app.speedtest

/**
 * How a speed test decides it succeeded, as the config names it (in lower case):
 * "max_latency_threshold" judges it by the highest latency allowed.
 */
enum class TestType {
    MAX_LATENCY_THRESHOLD
}
