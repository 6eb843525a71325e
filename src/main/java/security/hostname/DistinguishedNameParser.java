package security.hostname;

import javax.security.auth.x500.X500Principal;

/**
 * Cursor over an RFC 2253 distinguished name, used by CertHostnameVerifier to find the subject cn.
 * The verifier reads attribute values itself; this class reads attribute types, escaped
 * characters and hex pairs. A malformed name throws IllegalStateException.
 */
public final class DistinguishedNameParser
{
  public final String dn;
  public final int length;
  /**
   * pos is the read position; beg and end bound the current token; cur marks where a run of
   * trailing spaces starts; chars holds the name and is unescaped in place.
   */
  public int pos;
  public int beg;
  public int end;
  public int cur;
  public char[] chars;

  public DistinguishedNameParser(X500Principal principal)
  {
    this.dn = principal.getName(X500Principal.RFC2253);
    this.length = this.dn.length();
    this.chars = this.dn.toCharArray();
  }

  /**
   * Reads "type =" and leaves pos on the first character of the value. Returns null when only
   * spaces are left. A type given as "OID.1.2.3" or "oid.1.2.3" comes back without the prefix.
   */
  public String nextAttributeType()
  {
    while ((pos < length) && (chars[pos] == ' ')) {
      pos += 1;
    }
    if (pos == length) {
      return null;
    }
    beg = pos;
    pos += 1;
    while ((pos < length) && (chars[pos] != '=') && (chars[pos] != ' ')) {
      pos += 1;
    }
    if (pos >= length) {
      throw new IllegalStateException("Unexpected end of DN: " + dn);
    }
    end = pos;
    // Spaces are allowed between the type and '='.
    if (chars[pos] == ' ')
    {
      while ((pos < length) && (chars[pos] == ' ')) {
        pos += 1;
      }
      if ((pos == length) || (chars[pos] != '=')) {
        throw new IllegalStateException("Unexpected end of DN: " + dn);
      }
    }
    pos += 1;
    while ((pos < length) && (chars[pos] == ' ')) {
      pos += 1;
    }
    if ((end - beg > 4) && (chars[beg + 3] == '.')
        && ((chars[beg] == 'O') || (chars[beg] == 'o'))
        && ((chars[beg + 1] == 'I') || (chars[beg + 1] == 'i'))
        && ((chars[beg + 2] == 'D') || (chars[beg + 2] == 'd'))) {
      beg += 4;
    }
    return new String(chars, beg, end - beg);
  }

  /**
   * Called with pos on a backslash. Returns the escaped character and leaves pos on the last
   * character of the escape: a special character stands for itself, otherwise hex pairs give one
   * UTF-8 encoded character (e.g. "\C3\A9" gives 'é'). Bytes that are not valid UTF-8 give '?'.
   */
  public char readEscapedChar()
  {
    pos += 1;
    if (pos == length) {
      throw new IllegalStateException("Unexpected end of DN: " + dn);
    }
    char c = chars[pos];
    switch (c)
    {
      case ' ':
      case '"':
      case '#':
      case '%':
      case '*':
      case '+':
      case ',':
      case ';':
      case '<':
      case '=':
      case '>':
      case '\\':
      case '_':
        return c;
      default:
        return readUtf8Char();
    }
  }

  private char readUtf8Char()
  {
    int first = readHexByte(pos);
    pos += 1;
    if (first < 0x80) {
      return (char) first;
    }
    int count;
    int value;
    if ((first >= 0xc0) && (first <= 0xdf))
    {
      count = 1;
      value = first & 0x1f;
    }
    else if ((first >= 0xe0) && (first <= 0xef))
    {
      count = 2;
      value = first & 0x0f;
    }
    else if ((first >= 0xf0) && (first <= 0xf7))
    {
      count = 3;
      value = first & 0x07;
    }
    else
    {
      return '?';
    }
    for (int i = 0; i < count; i++)
    {
      // Each following byte is its own escape: a backslash and two hex digits.
      if ((pos + 1 >= length) || (chars[pos + 1] != '\\')) {
        return '?';
      }
      pos += 2;
      int next = readHexByte(pos);
      pos += 1;
      if ((next & 0xc0) != 0x80) {
        return '?';
      }
      value = (value << 6) + (next & 0x3f);
    }
    // A char holds one UTF-16 unit, so a character beyond the BMP cannot be returned.
    return value > 0xffff ? '?' : (char) value;
  }

  /**
   * Returns the byte written as two hex digits at position and position + 1.
   */
  public int readHexByte(int position)
  {
    if (position + 1 >= length) {
      throw new IllegalStateException("Malformed DN: " + dn);
    }
    int high = chars[position] < 128 ? Character.digit(chars[position], 16) : -1;
    int low = chars[position + 1] < 128 ? Character.digit(chars[position + 1], 16) : -1;
    if ((high == -1) || (low == -1)) {
      throw new IllegalStateException("Malformed DN: " + dn);
    }
    return (high << 4) + low;
  }
}
