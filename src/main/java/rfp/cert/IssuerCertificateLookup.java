/*
 * Declares a single lookup that takes an X.509 certificate and returns an X509Certificate.
 */
package rfp.cert;

import java.security.cert.X509Certificate;

public interface IssuerCertificateLookup {
    X509Certificate findByIssuerAndSignature(X509Certificate cert);
}
