/*
 * Timber tree that writes only messages with the looked-up tag to a log file in the app's external
 * files directory. The constructor opens the file once, replacing earlier contents because the
 * stream is not opened for appending. Each accepted message is then formatted, written as its own
 * line and flushed.
 */
package app.booster.core;

import android.app.Application;

import androidx.annotation.Nullable;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Locale;

public class FileLogger extends timber.log.Timber.Tree {
    public static final String TAG = StringLookup.get("");

    private final BufferedWriter writer;

    public FileLogger(Application app) throws FileNotFoundException {
        File logFile = new File(app.getExternalFilesDir(null),
                StringLookup.get(""));
        FileOutputStream stream = new FileOutputStream(logFile);
        writer = new BufferedWriter(new OutputStreamWriter(stream));
    }

    @Override
    public void log(int priority, @Nullable String tag, @org.jetbrains.annotations.NotNull String message, @Nullable Throwable t) {
        if (!TAG.equals(tag)) {
            return;
        }
        try {
            // The format receives priority, tag and message in that order, and the flush keeps the
            // file current after every call.
            writer.write(String.format(Locale.US, StringLookup.get(""),
                    priority, tag, message));
            writer.newLine();
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
