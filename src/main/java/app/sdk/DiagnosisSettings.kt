/*
 * Reads and writes a single boolean diagnosis-mode flag in the key-value store.
 */
package app.sdk

import app.keyvalue.KeyValueRepository

/** The SDK's diagnosis mode switch, kept in the key-value store. */
class DiagnosisSettings(private val keyValueRepository: KeyValueRepository) {
    /**
     * False until setDiagnosisModeEnabled has stored a value; every read goes to the store, as
     * nothing is cached here.
     */
    val isDiagnosisModeEnabled: Boolean
        get() = keyValueRepository.getBoolean(KEY, false)

    fun setDiagnosisModeEnabled(diagnosisModeEnabled: Boolean) {
        keyValueRepository.putBoolean(KEY, diagnosisModeEnabled)
    }

    private companion object {
        const val KEY = "diagnosis_mode_enabled"
    }
}
