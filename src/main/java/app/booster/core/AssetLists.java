package app.booster.core;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** Reads a list shipped in the assets, one entry a line. */
public final class AssetLists
{
    private AssetLists()
    {
    }

    /** The asset's non-empty lines; none when the asset is missing. */
    public static String[] load(Context context, String fileName)
    {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8")))
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                line = line.trim();
                if (!line.isEmpty())
                {
                    lines.add(line);
                }
            }
        }
        catch (IOException e)
        {
            Logger.warn("AssetLists", fileName + ": " + e);
        }
        return lines.toArray(new String[0]);
    }
}
