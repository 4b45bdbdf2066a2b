/*
 * Models a request as one of four states: Idle, Loading, Success carrying the response bytes, or
 * UnknownError with an optional throwable and message.
 */
package app.connectivity

internal sealed class RequestResult {
    object Idle : RequestResult()

    object Loading : RequestResult()

    // Success state
    data class Success(val data: ByteArray = ByteArray(0)) : RequestResult() {

        // Compares the payload by content rather than by reference
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Success

            if (!data.contentEquals(other.data)) return false

            return true
        }

        /**
         * Derived from the bytes so that equal Success values also hash equally, as the
         * equals/hashCode contract requires.
         */
        override fun hashCode(): Int = data.contentHashCode()

        override fun toString() = "Success(data=${data.contentToString()})"
    }

    // Error state
    data class UnknownError(
        val throwable: Throwable? = null,
        val message: String = ""
    ) :
        RequestResult()
}
