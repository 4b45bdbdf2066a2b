/*
 * Reads and writes OperatorNetwork as a JSON object. fromJson matches known names, skips unknown
 * ones, and records in a bitmask which of the four optional fields appeared. It then calls the
 * plain constructor when all four appeared. Otherwise it uses the reflective defaults constructor,
 * so that absent fields take their Kotlin default of "". toJson always writes all six names in a
 * fixed order.
 */
package meteor.test.and.grade.internet.connection.speed.feature.coveragemap.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

internal class OperatorNetworkJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OperatorNetwork>() {
    /**
     * selectName returns a position in this list, and the when branches in fromJson depend on that
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("networkId",
        "name", "hexColor", "twitterHandle", "logoUrlSmall", "logoUrlLarge")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "networkId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "hexColor")

    @Volatile
    private var constructorRef: Constructor<OperatorNetwork>? = null

    override fun fromJson(reader: JsonReader): OperatorNetwork {
        var networkId: Int? = null
        var name: String? = null
        var hexColor: String? = null
        var twitterHandle: String? = null
        var logoUrlSmall: String? = null
        var logoUrlLarge: String? = null
        // Starts with every bit set. Bits with values 4, 8, 16 and 32 stand for the four optional
        // parameters, and a set bit tells the defaults constructor to use that parameter's
        // default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws here. A key that never appears is caught later by
                // missingProperty.
                0 -> networkId = intAdapter.fromJson(reader)
                        ?: throw unexpectedNull("networkId", "networkId", reader)
                1 -> name = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("name", "name", reader)
                2 -> {
                    // An explicit null is stored as null, not "", because clearing the bit means
                    // the default is not applied.
                    hexColor = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    twitterHandle = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    logoUrlSmall = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    logoUrlLarge = nullableStringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
            }
        }
        reader.endObject()
        // Clearing all four optional bits gives -1 and not 60, which is 0xFFFFFFC3. For example,
        // if only hexColor appears, mask is 0xFFFFFFFB, this test fails, and the other three
        // fields fall back to "".
        if (mask == 0xFFFFFFC3.toInt()) {
            return OperatorNetwork(
                networkId = networkId ?: throw missingProperty("networkId", "networkId", reader),
                name = name ?: throw missingProperty("name", "name", reader),
                hexColor = hexColor,
                twitterHandle = twitterHandle,
                logoUrlSmall = logoUrlSmall,
                logoUrlLarge = logoUrlLarge
            )
        } else {
            // The constructor is looked up once and kept in a volatile field. Concurrent first
            // calls may each do the lookup.
            val localConstructor: Constructor<OperatorNetwork> = this.constructorRef ?:
                    OperatorNetwork::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker parameter, and mask tells the constructor which
            // defaults to apply.
            return localConstructor.newInstance(
                networkId ?: throw missingProperty("networkId", "networkId", reader),
                name ?: throw missingProperty("name", "name", reader),
                hexColor,
                twitterHandle,
                logoUrlSmall,
                logoUrlLarge,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: OperatorNetwork?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("networkId")
        intAdapter.toJson(writer, value.networkId)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("hexColor")
        // The nullable adapter writes a JSON null for a null field. A writer that is not set to
        // serialize nulls drops that name and value.
        nullableStringAdapter.toJson(writer, value.hexColor)
        writer.name("twitterHandle")
        nullableStringAdapter.toJson(writer, value.twitterHandle)
        writer.name("logoUrlSmall")
        nullableStringAdapter.toJson(writer, value.logoUrlSmall)
        writer.name("logoUrlLarge")
        nullableStringAdapter.toJson(writer, value.logoUrlLarge)
        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("OperatorNetwork").append(')') }
}
