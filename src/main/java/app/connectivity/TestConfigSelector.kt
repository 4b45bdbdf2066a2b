/*
 * Classifies a raw network type with NetworkTypeClassifier and returns the RequestParams integer
 * stored for that generation, such as fourG for FOUR_G.
 */
package app.connectivity

import app.config.model.RequestParams
import com.raltatia.sdk.common.network.NetworkType
import com.raltatia.sdk.common.network.NetworkTypeClassifier

object TestConfigSelector {
    /**
     * Get the appropriate test config based on the given network classification.
     */
    fun select(networkType: Int, testConfig: RequestParams): Int = when (NetworkTypeClassifier.classify(networkType)) {
        // This when is used as a value and has no else branch, so every Generation must have its
        // own branch here.
        NetworkType.Generation.UNKNOWN -> testConfig.unknown
        NetworkType.Generation.TWO_G -> testConfig.twoG
        NetworkType.Generation.TWO_G_P -> testConfig.twoGPlus
        NetworkType.Generation.THREE_G -> testConfig.threeG
        NetworkType.Generation.THREE_G_P -> testConfig.threeGPlus
        NetworkType.Generation.FOUR_G -> testConfig.fourG
    }
}
