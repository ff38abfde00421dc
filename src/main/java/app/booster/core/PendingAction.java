package app.booster.core;

/** A row RecordDatabase pages through or lists: its id, time and path. */
public class PendingAction
{
    public long id;
    public long timestamp;
    public String path;
}
