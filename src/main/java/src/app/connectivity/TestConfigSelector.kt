package app.connectivity

import app.config2.RequestParams
import com.raltatia.sdk.common.network.NetworkTypeClassifier

object TestConfigSelector {
    /**
     * Get the appropriate test config based on the given network classification.
     */
    fun select(networkType: Int, testConfig: RequestParams): Int = when (NetworkTypeClassifier.classify(networkType)) {
        NetworkTypeClassifier.NetworkClass.UNKNOWN -> testConfig.unknown
        NetworkTypeClassifier.NetworkClass.TWO_G -> testConfig.twoG
        NetworkTypeClassifier.NetworkClass.TWO_G_P -> testConfig.twoGPlus
        NetworkTypeClassifier.NetworkClass.THREE_G -> testConfig.threeG
        NetworkTypeClassifier.NetworkClass.THREE_G_P -> testConfig.threeGPlus
        NetworkTypeClassifier.NetworkClass.FOUR_G -> testConfig.fourG
    }
}
