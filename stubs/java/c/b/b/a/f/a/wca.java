/*
 * Stand-in for an internal Google Mobile Ads interface (wca, the value c.b.b.a.f.a.dda.P() returns;
 * not served here): only its type is used.
 */
package c.b.b.a.f.a;

public interface wca {
}
