/*
 * Converts a stored platform name id into the matching enum value through nameId.
 */
package app.events

/**
 * The platform an event record was made on, stored by its name id.
 */
enum class PlatformType(val nameId: Int) {
    /**
     * Id 0 is also the fallback for unknown ids; for example, 5 decodes to UNKNOWN.
     */
    UNKNOWN(0),
    ANDROID(1);

    companion object {
        /** The platform with this name id; UNKNOWN for an id no platform has. */
        @JvmStatic
        fun parseNameIdToEnum(nameId: Int): PlatformType =
            values().firstOrNull { it.nameId == nameId } ?: UNKNOWN
    }
}
