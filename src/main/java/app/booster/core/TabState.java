package app.booster.core;

/** The main screen's tab bookkeeping: tab count, the current tab, and the tab whose selection refreshes the bar. */
public final class TabState
{
    public static int highlightIndex;
    private static int tabCount;
    private static int currentTab;

    private TabState()
    {
    }

    public static void setTabCount(int count)
    {
        tabCount = count;
    }

    public static int getCurrentTab()
    {
        return currentTab;
    }
}
