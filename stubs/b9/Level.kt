// Stand-in for the obfuscated log level of the bundled dependency-injection library (b9.Level).
package b9

/** How much the container logs, from most to least detail. */
enum class Level {
    DEBUG,
    INFO,
}
