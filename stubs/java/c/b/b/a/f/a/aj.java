/*
 * Stand-in for an internal Google Mobile Ads class (aj, the owner of the debug dialog
 * c.b.b.a.f.a.dj; not served here): dj only takes it as an argument.
 */
package c.b.b.a.f.a;

public final class aj {
}
