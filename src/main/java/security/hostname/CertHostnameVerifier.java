/*
 * Checks whether a server certificate matches the hostname a TLS connection was opened to. The
 * session form takes the first peer certificate and hands it to the certificate form. IP-looking
 * hosts are compared against iPAddress subject alternative names, and other hosts against dNSName
 * entries through matchesHostname, which allows a single-label wildcard. Only a certificate with
 * no dNSName entries falls back to parsing its subject name inline and matching the first cn
 * attribute, and a malformed subject name throws IllegalStateException.
 */
package security.hostname;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

public final class CertHostnameVerifier
  implements HostnameVerifier
{
  static
  {
    new CertHostnameVerifier();
  }

  /**
   * Chooses the comparison path: a string of digits and dots, or one holding a colon among hex
   * digits, is treated as an IP literal without any range check.
   */
  public static final Pattern IP_ADDRESS_PATTERN = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");
  
  /**
   * Returns IP entries (general name type 7, iPAddress) followed by DNS entries (type 2, dNSName),
   * each in certificate order.
   */
  public static List<String> getAllSubjectAltNames(X509Certificate certificate)
  {
    List ipAddresses = getSubjectAltNames(certificate, 7);
    List dnsNames = getSubjectAltNames(certificate, 2);
    ArrayList result = new ArrayList(ipAddresses.size() + dnsNames.size());
    result.addAll(ipAddresses);
    result.addAll(dnsNames);
    return result;
  }
  
  /**
   * Keeps the String values of subject alternative names whose type tag equals type; the JDK
   * reports each entry as a list of tag and then value.
   */
  public static List<String> getSubjectAltNames(X509Certificate certificate, int type)
  {
    ArrayList result = new ArrayList();
    try
    {
      Collection altNames = certificate.getSubjectAlternativeNames();
      // A certificate without the extension gives null here, and it becomes an empty list so
      // callers can loop without checks.
      if (altNames == null) {
        return Collections.emptyList();
      }
      Iterator iterator = altNames.iterator();
      while (iterator.hasNext())
      {
        List entry = (List)iterator.next();
        if ((entry != null) && (entry.size() >= 2))
        {
          Integer entryType = (Integer)entry.get(0);
          if ((entryType != null) && (entryType.intValue() == type))
          {
            String value = (String)entry.get(1);
            if (value != null) {
              result.add(value);
            }
          }
        }
      }
      return result;
    }
    catch (CertificateParsingException localCertificateParsingException) {}
    return Collections.emptyList();
  }
  
  /**
   * Verifies against the leaf certificate, which the session lists first; an unverified peer
   * raises an SSLException subclass, which returns false.
   */
  public boolean verify(String hostname, SSLSession session)
  {
    try
    {
      return verify(hostname, (X509Certificate)session.getPeerCertificates()[0]);
    }
    catch (SSLException localSSLException) {}
    return false;
  }
  
  public boolean verify(String hostname, X509Certificate certificate)
  {
    // IP literals never fall back to the common name and are compared case-insensitively, which
    // matters for hex letters in IPv6 forms.
    if (IP_ADDRESS_PATTERN.matcher(hostname).matches())
    {
      List<String> ipAddresses = getSubjectAltNames(certificate, 7);
      int k = ipAddresses.size();
      for (int m = 0; m < k; m++) {
        if (hostname.equalsIgnoreCase(ipAddresses.get(m))) {
          return true;
        }
      }
      return false;
    }
    String host = hostname.toLowerCase(Locale.US);
    boolean hasDnsNames = false;
    List<String> dnsNames = getSubjectAltNames(certificate, 2);
    int i = dnsNames.size();
    for (int j = 0; j < i; j++)
    {
      hasDnsNames = true;
      if (matchesHostname(host, dnsNames.get(j))) {
        return true;
      }
    }
    // A certificate whose dNSName entries all fail to match returns false here without the subject
    // being examined.
    if (!hasDnsNames)
    {
      // No DNS names present: fall back to the first "cn" attribute of the subject DN
      X500Principal localX500Principal = certificate.getSubjectX500Principal();
      // The parser's cursor fields are reset by hand and its char buffer filled before use,
      // because the value parsing below works directly on those fields.
      DistinguishedNameParser localParser = new DistinguishedNameParser(localX500Principal);
      localParser.pos = 0;
      localParser.beg = 0;
      localParser.end = 0;
      localParser.cur = 0;
      localParser.chars = localParser.dn.toCharArray();
      String commonName = null;
      String localType = localParser.nextAttributeType();
      if (localType != null) {
        // Each pass reads one attribute value at pos, then either stops at a cn type or steps over
        // one separator to the next attribute type.
        while (localParser.pos != localParser.length)
        {
          String localValue;
          char c = localParser.chars[localParser.pos];
          if (c == '"')
          {
            // quoted value
            localParser.pos += 1;
            // Characters are unescaped and shifted left in place: end trails pos, and the value is
            // chars from beg to end.
            localParser.beg = localParser.pos;
            localParser.end = localParser.beg;
            for (;;)
            {
              if (localParser.pos == localParser.length) {
                throw new IllegalStateException("Unexpected end of DN: " + localParser.dn);
              }
              if (localParser.chars[localParser.pos] == '"')
              {
                localParser.pos += 1;
                while ((localParser.pos < localParser.length) && (localParser.chars[localParser.pos] == ' ')) {
                  localParser.pos += 1;
                }
                localValue = new String(localParser.chars, localParser.beg, localParser.end - localParser.beg);
                break;
              }
              if (localParser.chars[localParser.pos] == '\\') {
                localParser.chars[localParser.end] = localParser.readEscapedChar();
              } else {
                localParser.chars[localParser.end] = localParser.chars[localParser.pos];
              }
              localParser.pos += 1;
              localParser.end += 1;
            }
          }
          else if (c == '#')
          {
            // hex-encoded value
            if (localParser.pos + 4 >= localParser.length) {
              throw new IllegalStateException("Unexpected end of DN: " + localParser.dn);
            }
            localParser.beg = localParser.pos;
            localParser.pos += 1;
            for (;;)
            {
              int index = localParser.pos;
              if ((index == localParser.length) || (localParser.chars[index] == '+') || (localParser.chars[index] == ',') || (localParser.chars[index] == ';'))
              {
                localParser.end = localParser.pos;
                break;
              }
              if (localParser.chars[index] == ' ')
              {
                localParser.end = index;
                localParser.pos += 1;
                while ((localParser.pos < localParser.length) && (localParser.chars[localParser.pos] == ' ')) {
                  localParser.pos += 1;
                }
                break;
              }
              // Uppercase hex letters are lowercased in place by adding 32.
              if ((localParser.chars[index] >= 'A') && (localParser.chars[index] <= 'F')) {
                localParser.chars[index] += 32;
              }
              localParser.pos += 1;
            }
            int valueLength = localParser.end - localParser.beg;
            // The length counts the '#', so a valid value has an odd length of at least 5, such as
            // '#' plus four hex digits; '#abc' fails.
            if ((valueLength < 5) || ((valueLength & 1) == 0)) {
              throw new IllegalStateException("Unexpected end of DN: " + localParser.dn);
            }
            // decodes the hex pairs; the bytes themselves are not used further
            byte[] arrayOfByte = new byte[valueLength / 2];
            int bytePos = localParser.beg + 1;
            for (int n = 0; n < arrayOfByte.length; n++)
            {
              arrayOfByte[n] = ((byte)localParser.readHexByte(bytePos));
              bytePos += 2;
            }
            localValue = new String(localParser.chars, localParser.beg, valueLength);
          }
          else if ((c != '+') && (c != ',') && (c != ';'))
          {
            // plain value with escapes
            localParser.beg = localParser.pos;
            localParser.end = localParser.pos;
            for (;;)
            {
              int index = localParser.pos;
              if (index >= localParser.length)
              {
                localValue = new String(localParser.chars, localParser.beg, localParser.end - localParser.beg);
                break;
              }
              char c2 = localParser.chars[index];
              if (c2 == ' ')
              {
                // cur remembers where the value ended before this run of spaces, and the spaces
                // are copied in case more value text follows.
                localParser.cur = localParser.end;
                localParser.pos = index + 1;
                localParser.chars[localParser.end++] = ' ';
                while ((localParser.pos < localParser.length) && (localParser.chars[localParser.pos] == ' '))
                {
                  localParser.chars[localParser.end++] = ' ';
                  localParser.pos += 1;
                }
                // Spaces before a separator or the end are trailing and dropped: 'cn=a b  ,o=x'
                // yields 'a b'.
                if ((localParser.pos == localParser.length) || (localParser.chars[localParser.pos] == ',') || (localParser.chars[localParser.pos] == '+') || (localParser.chars[localParser.pos] == ';'))
                {
                  localValue = new String(localParser.chars, localParser.beg, localParser.cur - localParser.beg);
                  break;
                }
              }
              else if (c2 == '\\')
              {
                localParser.chars[localParser.end++] = localParser.readEscapedChar();
                localParser.pos += 1;
              }
              else if ((c2 == ';') || (c2 == '+') || (c2 == ','))
              {
                localValue = new String(localParser.chars, localParser.beg, localParser.end - localParser.beg);
                break;
              }
              else
              {
                localParser.chars[localParser.end++] = localParser.chars[index];
                localParser.pos = index + 1;
              }
            }
          }
          else
          {
            localValue = "";
          }
          // Only the first cn is used; a later cn in the same name is never read.
          if ("cn".equalsIgnoreCase(localType))
          {
            commonName = localValue;
            break;
          }
          if (localParser.pos >= localParser.length) {
            break;
          }
          char separator = localParser.chars[localParser.pos];
          // Anything other than a separator after a value aborts verification with an exception
          // rather than returning false.
          if ((separator != ',') && (separator != ';') && (separator != '+')) {
            throw new IllegalStateException("Malformed DN: " + localParser.dn);
          }
          localParser.pos += 1;
          localType = localParser.nextAttributeType();
          if (localType == null) {
            throw new IllegalStateException("Malformed DN: " + localParser.dn);
          }
        }
      }
      if (commonName != null) {
        return matchesHostname(host, commonName);
      }
    }
    return false;
  }
  
  /**
   * Compares one lowercased hostname with one certificate name, allowing a wildcard only as a
   * whole leftmost label.
   */
  public final boolean matchesHostname(String hostname, String pattern)
  {
    if ((hostname == null) || (hostname.length() == 0) || (hostname.startsWith(".")) || (hostname.endsWith("..")) || (pattern == null) || (pattern.length() == 0) || (pattern.startsWith(".")) || (pattern.endsWith(".."))) {
      return false;
    }
    // Appending a final dot to both makes 'example.com' and 'example.com.' compare equal.
    if (!hostname.endsWith(".")) {
      hostname = hostname + '.';
    }
    if (!pattern.endsWith(".")) {
      pattern = pattern + '.';
    }
    pattern = pattern.toLowerCase(Locale.US);
    if (!pattern.contains("*")) {
      return hostname.equals(pattern);
    }
    // The star must come first, be followed by a dot and appear once, so 'a*.example.com' and
    // '*.*.com' are refused.
    if ((!pattern.startsWith("*.")) || (pattern.indexOf('*', 1) != -1)) {
      return false;
    }
    if (hostname.length() < pattern.length()) {
      return false;
    }
    // A bare '*' pattern, which became '*.' above, would match every single-label host, so it is
    // refused.
    if ("*.".equals(pattern)) {
      return false;
    }
    String suffix = pattern.substring(1);
    if (!hostname.endsWith(suffix)) {
      return false;
    }
    // The part before the suffix must hold no dot: 'a.example.com.' gives i=1 and matches
    // '*.example.com', while 'b.a.example.com.' gives i=3, finds a dot at index 1 and fails.
    int i = hostname.length() - suffix.length();
    return (i <= 0) || (hostname.lastIndexOf('.', i - 1) == -1);
  }
}
