/*
 * Stores the GDPR consent flag as a boolean under one fixed key in the key-value store, and reads
 * false until a value has been written.
 */
package app.measurement

import app.keyvalue.KeyValueRepository
import app.repository.GdprConsentRepository

/**
 * Provides information about GDPR consent status.
 */
class GdprConsentRepositoryImpl(private val keyValueRepository: KeyValueRepository) : GdprConsentRepository {
    override var isGdprConsentGiven: Boolean
        get() = keyValueRepository.getBoolean(GDPR_KEY, false)
        set(value) = keyValueRepository.putBoolean(GDPR_KEY, value)

    private companion object {
        private const val GDPR_KEY = "gdpr_consent_given"
    }
}
