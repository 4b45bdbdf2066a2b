package cert;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Builds a chain of certificates, taking each issuer from an {@link IssuerFinder} or from the
 * certificates presented by the server.
 */
public final class ChainBuilder extends CertPathBuilder {
    public final IssuerFinder issuerFinder;

    public ChainBuilder(IssuerFinder issuerFinder) {
        this.issuerFinder = issuerFinder;
    }
    /**
     * Given a bag of certificates in {@code certificates}, this returns
     * an ordered list of certificates where the first element in the list
     * was signed by the second, the second signed by the third, and so on.
     * The first certificate in the list is always {@code certificates[0]}.
     * Building stops at a self-signed trusted certificate, or when no further
     * signer can be found after a trusted certificate was reached.
     *
     * @param certificates The certificates presented by the server, target certificate first.
     * @param hostname     The remote host name of the server. Not used.
     * @return An ordered list of certificates, where each certificate signs the preceding
     * certificate.
     * @throws javax.net.ssl.SSLPeerUnverifiedException if no trusted certificate is reached or the
     * chain is too long.
     */
    @Override
    public List<Certificate> buildChain(List<Certificate> certificates, String hostname)
            throws SSLPeerUnverifiedException {
        // Queue the server's certificates; only those on the path to a trusted one are used.
        ArrayDeque<Certificate> queue = new ArrayDeque<>(certificates);
        // The chain always starts with the server's first certificate, and that certificate is no
        // longer a candidate signer. An empty list makes removeFirst throw NoSuchElementException.
        ArrayList<Certificate> result = new ArrayList<>();
        result.add(queue.removeFirst());
        boolean foundTrustedCertificate = false;

        int pathLength = 0;
        nextLink:
        while (pathLength < 9) {
            pathLength += 1;
            X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

            X509Certificate trustedIssuer = issuerFinder.findIssuer(toVerify);
            if (trustedIssuer != null) {
                // Skips adding the issuer only when the target itself is the trusted certificate,
                // so it does not appear twice.
                if (result.size() > 1 || !toVerify.equals(trustedIssuer)) {
                    result.add(trustedIssuer);
                }

                // A self-signed trusted certificate cannot be extended, so the chain ends here.
                if (isIssuedBy(trustedIssuer, trustedIssuer)) {
                    return result;                   // Root certificate is self-signed.
                }

                // Keeps extending, because a trusted intermediate may itself be signed by another
                // trusted or server certificate.
                foundTrustedCertificate = true;      // Found signing by CA.
                continue;
            }

            // Search for the signer among the remaining server certificates.
            Iterator<Certificate> i = queue.iterator();
            while (i.hasNext()) {
                X509Certificate signingCert = (X509Certificate) i.next();
                if (isIssuedBy(toVerify, signingCert)) {
                    // Removed from the queue so the same server certificate is never used for two
                    // links.
                    i.remove();
                    result.add(signingCert);
                    continue nextLink;
                }
            }

            // No further signer was found. This is only acceptable if some link was already
            // trusted.
            if (!foundTrustedCertificate) {
                throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
            }

            return result;
        }

        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    /**
     * Returns {@code true} if {@code toVerify} was signed by {@code trustedKey}. Both certificates
     * must not be {@code null}.
     *
     * @param toVerify The certificate to verify.
     * @param trustedKey The certificate of the potential signer.
     * @return Result of the verification.
     */
    public final boolean isIssuedBy(X509Certificate toVerify, X509Certificate trustedKey) {
        // The issuer name must match the signer's subject name.
        if (!toVerify.getIssuerDN().equals(trustedKey.getSubjectDN())) {
            return false;
        }
        try {
            // Should throw if can't verify.
            toVerify.verify(trustedKey.getPublicKey());
            return true;
        } catch (GeneralSecurityException verifyFailed) {
            return false;
        }
    }
    @Override
    public boolean equals(Object other) {
        return (other == this) || (other instanceof ChainBuilder)
                && ((ChainBuilder) other).issuerFinder.equals(issuerFinder);
    }
    @Override
    public int hashCode() {
        return issuerFinder.hashCode();
    }
}
