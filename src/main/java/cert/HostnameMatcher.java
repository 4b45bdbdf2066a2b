/*
 * Checks whether a host name or IP address matches the subject alternative names of a server's
 * X.509 certificate, and offers that check to TLS code as a HostnameVerifier. verify takes the
 * first peer certificate and hands it to matchesHost. matchesHost reads either the IP address
 * entries (type 7) or the DNS name entries (type 2) through getSubjectAltNamesOfType. IP hosts
 * must equal an entry, ignoring case. DNS hosts must equal a name exactly or match one leading
 * wildcard label. The subject's common name is never consulted.
 */
package cert;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import util.HostPatterns;

public final class HostnameMatcher implements HostnameVerifier {
    /**
     * Shared instance; the class keeps no per-instance state, so one object can serve every
     * caller.
     */
    public static final HostnameMatcher INSTANCE = new HostnameMatcher();

    /**
     * IP address entries come first, then DNS names, so a certificate with one of each yields [ip,
     * dns].
     */
    public static List<String> getHostNames(X509Certificate certificate) {
        List ipAddresses = getSubjectAltNamesOfType(certificate, 7);
        List dnsNames = getSubjectAltNamesOfType(certificate, 2);
        ArrayList result = new ArrayList(ipAddresses.size() + dnsNames.size());
        result.addAll(ipAddresses);
        result.addAll(dnsNames);
        return result;
    }

    /**
     * Each entry from getSubjectAlternativeNames is a list holding the name type first and the
     * value second. Entries that are null, shorter than two, of another type or with a null value
     * are skipped. An empty list is returned when the extension is absent or cannot be parsed.
     */
    public static List<String> getSubjectAltNamesOfType(X509Certificate certificate, int type) {
        ArrayList result = new ArrayList();

        try {
            Collection subjectAltNames = certificate.getSubjectAlternativeNames();
            if(subjectAltNames == null) {
                return Collections.emptyList();
            } else {
                Iterator iterator = subjectAltNames.iterator();

                while(iterator.hasNext()) {
                    List entry = (List)iterator.next();
                    if(entry != null && entry.size() >= 2) {
                        Integer alternativeNameType = (Integer)entry.get(0);
                        if(alternativeNameType != null && alternativeNameType == type) {
                            String alternativeName = (String)entry.get(1);
                            if(alternativeName != null) {
                                result.add(alternativeName);
                            }
                        }
                    }
                }

                return result;
            }
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    public boolean matchesHost(String host, X509Certificate certificate) {
        // A host that looks like an IP address is compared only against IP entries, never against
        // DNS names.
        if(HostPatterns.IP_ADDRESS.matcher(host).matches()) {
            List ipAddresses = getSubjectAltNamesOfType(certificate, 7);
            int index = 0;

            for(int size = ipAddresses.size(); index < size; ++index) {
                if(host.equalsIgnoreCase((String)ipAddresses.get(index))) {
                    return true;
                }
            }

            return false;
        } else {
            String hostName = host.toLowerCase(Locale.US);
            Iterator<String> names = getSubjectAltNamesOfType(certificate, 2).iterator();

            while(names.hasNext()) {
                String pattern = names.next();
                // Empty names, and names starting with a dot or ending in two dots, are rejected
                // for both host and pattern; the loop then moves on to the next pattern.
                if(hostName == null || hostName.length() == 0 || hostName.startsWith(".") || hostName.endsWith("..")
                        || pattern == null || pattern.length() == 0 || pattern.startsWith(".") || pattern.endsWith("..")) {
                    continue;
                }

                // Compare both names in their absolute form, ending with a dot.
                String absoluteHost = hostName;
                if(!absoluteHost.endsWith(".")) {
                    absoluteHost = absoluteHost + '.';
                }

                if(!pattern.endsWith(".")) {
                    pattern = pattern + '.';
                }

                // Lowercased with Locale.US, like the host, so the comparison does not depend on
                // the device locale.
                pattern = pattern.toLowerCase(Locale.US);

                // Without a wildcard the absolute forms must be equal, so host "example.com"
                // matches pattern "example.com.".
                if(!pattern.contains("*")) {
                    if(absoluteHost.equals(pattern)) {
                        return true;
                    }
                    continue;
                }

                // Only a single leading wildcard label is allowed, matching exactly one label.
                if(!pattern.startsWith("*.") || -1 != pattern.indexOf('*', 1) || absoluteHost.length() < pattern.length() || "*.".equals(pattern)) {
                    continue;
                }

                // The suffix keeps its leading dot: "*.example.com." gives ".example.com.".
                String suffix = pattern.substring(1);
                if(!absoluteHost.endsWith(suffix)) {
                    continue;
                }

                int prefixLength = absoluteHost.length() - suffix.length();
                if(prefixLength <= 0 || -1 == absoluteHost.lastIndexOf('.', prefixLength - 1)) {
                    return true;
                }
            }

            return false;
        }
    }
    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            // getPeerCertificates throws SSLPeerUnverifiedException, an SSLException, when the
            // peer is unverified, and verify then returns false. Element 0 is the peer's own
            // certificate.
            Certificate[] peerCertificates = session.getPeerCertificates();
            return this.matchesHost(host, (X509Certificate)peerCertificates[0]);
        } catch (SSLException e) {
            return false;
        }
    }
}
