/*
 * Stand-in for an internal Google Mobile Ads interface (Ng, a rewarded-video callback; not served
 * here): c.b.b.a.f.a.dda only takes it as an argument.
 */
package c.b.b.a.f.a;

public interface Ng {
}
