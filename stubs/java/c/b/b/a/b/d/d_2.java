/*
 * Stand-in for the internal Google Mobile Ads logger c.b.b.a.b.d.d_2 (not served here): only k,
 * which logs an error message under the ads tag.
 */
package c.b.b.a.b.d;

import android.util.Log;

public final class d_2 {

    public static void k(String message) {
        Log.e("Ads", message);
    }
}
