package definition

/**
 * How a definition is handled: created when the container starts, and allowed to replace an
 * earlier definition of the same type.
 */
data class Options(
    val isCreatedAtStart: Boolean = false,
    val override: Boolean = false,
)
