/*
 * Stand-in for an internal Google Mobile Ads interface (bh, the listener of a mediated rewarded
 * video; not served here): the methods its proxy c.b.b.a.f.a.dh implements.
 */
package c.b.b.a.f.a;

import android.os.Bundle;

public interface bh {

    void b(c.b.b.a.c.a_2 wrapper, int i);

    void k(c.b.b.a.c.a_2 wrapper);

    void e(c.b.b.a.c.a_2 wrapper);

    void g(c.b.b.a.c.a_2 wrapper);

    void w(c.b.b.a.c.a_2 wrapper);

    void A(c.b.b.a.c.a_2 wrapper);

    void c(c.b.b.a.c.a_2 wrapper, int i);

    void o(c.b.b.a.c.a_2 wrapper);

    void r(c.b.b.a.c.a_2 wrapper);

    void h(c.b.b.a.c.a_2 wrapper);

    void a(c.b.b.a.c.a_2 wrapper, fh rewardItem);

    void a(Bundle bundle);
}
