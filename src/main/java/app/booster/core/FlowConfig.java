package app.booster.core;

/** The scene flow that runs now (set when a flow starts) and the flow names. */
public class FlowConfig
{
    private static volatile String currentFlow = "";

    public static String getCurrentFlow()
    {
        return currentFlow;
    }

    public static void setCurrentFlow(String flow)
    {
        currentFlow = flow;
    }

    public static String wifiConnection()
    {
        return "wifi_connection";
    }

    public static String memoryTooMuch()
    {
        return "memory_too_much";
    }
}
