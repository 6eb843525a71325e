/*
 * Stand-in for an internal Google Mobile Ads interface (bf, the rewarded callback of a real-time
 * bidding adapter; not served here): the one method its proxy c.b.b.a.f.a.df implements.
 */
package c.b.b.a.f.a;

public interface bf {

    void b(String str);
}
