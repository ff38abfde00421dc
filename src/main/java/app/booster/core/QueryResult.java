package app.booster.core;

import java.util.List;

/** The file and path rules a RecordDatabase query found. */
public class QueryResult
{
    public List<FileRecord> files;
    public List<PathRecord> paths;

    public QueryResult()
    {
    }

    public QueryResult(List<FileRecord> files, List<PathRecord> paths)
    {
        this.files = files;
        this.paths = paths;
    }
}
