package app.booster.core;

import java.io.File;

/** A file named by its path, as the scanners and the delete task pass it around. */
public class FileRef extends File
{
    public FileRef(String path)
    {
        super(path);
    }
}
