/*
 * Indexes trusted certificates by subject name and finds, for a given certificate, a trusted one
 * whose public key verifies its signature. The constructor groups certificates under their subject
 * principal, keeps insertion order and drops duplicates within each subject. findIssuer looks up
 * the certificate's issuer name and tries each candidate with that subject in turn.
 */
package cert;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class TrustedCertStore implements IssuerFinder{
    public final Map<X500Principal, Set<X509Certificate>> certsBySubject = new LinkedHashMap();

    public TrustedCertStore(X509Certificate... certificates){
        for (X509Certificate certificate : certificates){
            X500Principal subject = certificate.getSubjectX500Principal();
            Set<X509Certificate> certs = this.certsBySubject.get(subject);
            if (certs == null){
                certs = new LinkedHashSet<>(1);
                this.certsBySubject.put(subject, certs);
            }
            certs.add(certificate);
        }
    }

    @Override
    public X509Certificate findIssuer(X509Certificate certificate){
        X500Principal issuer = certificate.getIssuerX500Principal();

        // No trusted certificate carries this issuer name, so no issuer is known.
        Set<X509Certificate> subjectCertificates = certsBySubject.get(issuer);
        if (subjectCertificates == null){
            return null;
        }

        for (X509Certificate candidate : subjectCertificates){
            PublicKey publicKey = candidate.getPublicKey();
            try{
                // verify throws on a signature mismatch or any other failure. Every exception is
                // swallowed and the next candidate is tried, so the first one that verifies is
                // returned.
                certificate.verify(publicKey);
                return candidate;
            } catch (Exception e){}
        }
        return null;
    }

    @Override
    public boolean equals(Object other) {
        return (other == this) || (other instanceof TrustedCertStore)
                && ((TrustedCertStore) other).certsBySubject.equals(certsBySubject);
    }

    /**
     * Equal stores hold equal subject-to-certificates maps, so they hash alike.
     */
    @Override
    public int hashCode() {
        return certsBySubject.hashCode();
    }
}
