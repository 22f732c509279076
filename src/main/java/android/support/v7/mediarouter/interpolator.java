/*
 * Holds two int values, 2131099648 and 2131099649, as blank finals set when the class is first
 * used.
 */
package android.support.v7.mediarouter;

public final class interpolator
{

    /**
     * Both are assigned in the static block, so neither is a compile-time constant.
     */
    public static final int mr_fast_out_slow_in;
    public static final int mr_linear_out_slow_in;

    static 
    {
        mr_fast_out_slow_in = 2131099648;
        mr_linear_out_slow_in = 2131099649;
    }
}
