package cert;

import java.security.cert.X509Certificate;

/**
 * Finds the trusted certificate that signed a given certificate.
 */
public interface IssuerFinder {
    /** Returns the trusted issuer of {@code certificate}, or null if none is known. */
    X509Certificate findIssuer(X509Certificate certificate);
}
