/*
 * Holds one readable and writable consent flag for the SDK.
 */
package app.repository

/** Whether the user gave GDPR consent to the SDK's data collection. */
interface GdprConsentRepository {
    var isGdprConsentGiven: Boolean
}
