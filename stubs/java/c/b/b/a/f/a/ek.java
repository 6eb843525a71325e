/*
 * Stand-in for an internal Google Mobile Ads interface (ek, a task that c.b.b.a.f.a.dk implements;
 * not served here): a Runnable.
 */
package c.b.b.a.f.a;

public interface ek extends Runnable {
}
