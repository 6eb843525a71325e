/*
 * Stand-in for an internal Google Mobile Ads class (Xg, the parameters of a rewarded-video load;
 * not served here): c.b.b.a.f.a.dda only takes it as an argument.
 */
package c.b.b.a.f.a;

public final class Xg {
}
