/*
 * Holds one operator network: a required id and name, plus four optional strings that default to
 * "".
 */
package meteor.test.and.grade.internet.connection.speed.feature.coveragemap.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OperatorNetwork(
    val networkId: Int,
    val name: String,
    val hexColor: String? = "",
    val twitterHandle: String? = "",
    val logoUrlSmall: String? = "",
    val logoUrlLarge: String? = "",
)
