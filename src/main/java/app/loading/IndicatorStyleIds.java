/*
 * Three compile-time int constants named for the indicator view and its Large and Small variants.
 */
package app.loading;

public final class IndicatorStyleIds
{
    public static final int AVLoadingIndicatorView = 2131755008;
    public static final int AVLoadingIndicatorView_Large = 2131755009;
    public static final int AVLoadingIndicatorView_Small = 2131755010;
}
