/*
 * Subclasses turn the presented certificates and hostname into an ordered chain, throwing
 * SSLPeerUnverifiedException when they cannot build one.
 */
package cert;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Orders the certificates a server presents into a chain that ends at a trusted certificate.
 */
public abstract class CertPathBuilder {
    public abstract List<Certificate> buildChain(List<Certificate> certificates, String hostname)
            throws SSLPeerUnverifiedException;
}
