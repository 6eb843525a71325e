/*
 * Tests how CertHostnameVerifier matches a host name against a certificate, and the
 * DistinguishedNameParser it reads subject names with. Certificates are hand-built X509Certificate
 * subclasses that carry only a subject and SubjectAltNames. Sessions are proxies that hand out the
 * peer certificate, so no TLS handshake or key material is involved. The verifier is called both
 * with a session and directly with a certificate.
 */
package security.hostname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

import org.junit.Test;

public class CertHostnameVerifierTest {

    private final CertHostnameVerifier verifier = new CertHostnameVerifier();

    /** A certificate with this subject and these SANs ("dns:name" or "ip:address"). */
    private static X509Certificate cert(String subject, String... sans) {
        List<List<?>> names = new ArrayList<>();
        for (String san : sans) {
            // Each entry is [tag, value], as getSubjectAlternativeNames returns them: 7 for an IP
            // address, 2 for a DNS name. So "dns:*.Example.com" becomes [2, "*.Example.com"].
            names.add(List.of(san.startsWith("ip:") ? 7 : 2, san.substring(san.indexOf(':') + 1)));
        }
        return new X509Certificate() {
            @Override public X500Principal getSubjectX500Principal() { return new X500Principal(subject); }
            // No SANs gives null rather than an empty list, as the real method does when the
            // extension is absent.
            @Override public Collection<List<?>> getSubjectAlternativeNames() { return sans.length == 0 ? null : names; }
            // These overrides fill out the abstract class with nulls and fixed values; only the
            // subject and SAN methods carry test data.
            @Override public void checkValidity() { }
            @Override public void checkValidity(Date date) { }
            @Override public int getVersion() { return 3; }
            @Override public BigInteger getSerialNumber() { return BigInteger.ONE; }
            @Override public java.security.Principal getIssuerDN() { return null; }
            @Override public java.security.Principal getSubjectDN() { return null; }
            @Override public Date getNotBefore() { return null; }
            @Override public Date getNotAfter() { return null; }
            @Override public byte[] getTBSCertificate() { return null; }
            @Override public byte[] getSignature() { return null; }
            @Override public String getSigAlgName() { return null; }
            @Override public String getSigAlgOID() { return null; }
            @Override public byte[] getSigAlgParams() { return null; }
            @Override public boolean[] getIssuerUniqueID() { return null; }
            @Override public boolean[] getSubjectUniqueID() { return null; }
            @Override public boolean[] getKeyUsage() { return null; }
            @Override public int getBasicConstraints() { return -1; }
            @Override public byte[] getEncoded() { return null; }
            @Override public void verify(PublicKey key) { }
            @Override public void verify(PublicKey key, String sigProvider) { }
            @Override public String toString() { return subject; }
            @Override public PublicKey getPublicKey() { return null; }
            @Override public boolean hasUnsupportedCriticalExtension() { return false; }
            @Override public Set<String> getCriticalExtensionOIDs() { return null; }
            @Override public Set<String> getNonCriticalExtensionOIDs() { return null; }
            @Override public byte[] getExtensionValue(String oid) { return null; }
        };
    }

    private static SSLSession session(X509Certificate peer) {
        return (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(), new Class<?>[]{SSLSession.class},
                (proxy, method, args) -> {
                    if (peer == null) {
                        throw new SSLPeerUnverifiedException("unverified");
                    }
                    return new Certificate[]{peer};
                });
    }

    @Test
    public void hostMatchesSubjectAltNamesOrElseTheCommonName() {
        X509Certificate sans = cert("CN=cn.example.net", "dns:*.Example.com", "dns:mail.example.org", "ip:10.0.0.1");
        assertTrue(verifier.verify("WWW.example.com", session(sans)));
        assertTrue(verifier.verify("mail.example.org.", sans));
        assertTrue(verifier.verify("10.0.0.1", sans));
        assertFalse(verifier.verify("a.b.example.com", sans));
        assertFalse(verifier.verify("example.com", sans));
        assertFalse(verifier.verify("10.0.0.2", sans));
        // With DNS names present the subject cn is not consulted.
        assertFalse(verifier.verify("cn.example.net", sans));
        // An unverified session yields false instead of letting the exception escape.
        assertFalse(verifier.verify("www.example.com", session(null)));

        // An IP-only SAN list holds no DNS names, so the CN is matched, again ignoring case. With
        // no CN at all, a host name in OU never matches.
        X509Certificate cnOnly = cert("CN=Host.Example.com, O=Org", "ip:10.0.0.9");
        assertTrue(verifier.verify("host.example.com", cnOnly));
        assertFalse(verifier.verify("other.example.com", cnOnly));
        assertFalse(verifier.verify("host.example.com", cert("O=Org, OU=host.example.com")));
    }

    @Test
    public void commonNameIsFoundPastEscapesQuotesAndHexValues() {
        // The first subject has an escaped ',' and ';' and a '+'-joined RDN before its CN. The
        // second holds a comma inside quotes. The third starts with a '#' hex value and has two
        // CNs, where mail.example.com is accepted.
        assertTrue(verifier.verify("mail.example.com", cert("O=a\\,b+OU=x\\;y, CN=mail.example.com")));
        assertTrue(verifier.verify("a,b.example.com", cert("CN=\"a,b.example.com\"")));
        assertTrue(verifier.verify("mail.example.com", cert("1.2.3.4=#04024142, CN=mail.example.com, CN=other.com")));
        // A cn held as a hex-encoded value is compared in its raw, lower-cased '#' form.
        assertTrue(verifier.verify("#0403616263", cert("CN=#0403616263")));
    }

    @Test
    public void parserReadsEscapedCharactersAndHexPairs() {
        DistinguishedNameParser parser = new DistinguishedNameParser(new X500Principal("CN=abcdefghi"));
        // RFC 2253 names from X500Principal never hold hex escapes: put one in, same length.
        parser.chars = "CN=\\C3\\A9\\2C".toCharArray();
        // pos 3 is the first backslash. The escaped bytes C3 and A9 combine into one character,
        // and pos is left at 8, the last hex digit read, not past it.
        parser.pos = 3;
        assertEquals('\u00e9', parser.readEscapedChar());
        assertEquals(8, parser.pos);
        // pos 9 is the third backslash, and \2C reads as a single ','. readHexByte(7) reads the
        // digits at positions 7 and 8, A and 9, as 0xA9.
        parser.pos = 9;
        assertEquals(',', parser.readEscapedChar());
        assertEquals(0xA9, parser.readHexByte(7));
    }
}
