/** Stand-in for the outside antivirus detection engine: it knows no threat of its own and only matches what it is
 *  asked about against the signature lists handed to it (package names or certificate digests). */
package com.antivirus.engine;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class VirusScanEngine
{
    public static final int SAFE = 0;
    public static final int WARNING = 1;
    public static final int VIRUS = 2;

    private static final Set<String> virusSignatures = new HashSet<>();
    private static final Set<String> warningSignatures = new HashSet<>();

    private VirusScanEngine()
    {
    }

    public static synchronized void setSignatures(Collection<String> virus, Collection<String> warning)
    {
        virusSignatures.clear();
        virusSignatures.addAll(virus);
        warningSignatures.clear();
        warningSignatures.addAll(warning);
    }

    /** The level of one app, given its package name and the digests of its signing certificates. */
    public static synchronized int check(String packageName, Collection<String> certificateDigests)
    {
        if (virusSignatures.contains(packageName) || containsAny(virusSignatures, certificateDigests))
        {
            return VIRUS;
        }
        if (warningSignatures.contains(packageName) || containsAny(warningSignatures, certificateDigests))
        {
            return WARNING;
        }
        return SAFE;
    }

    private static boolean containsAny(Set<String> signatures, Collection<String> digests)
    {
        for (String digest : digests)
        {
            if (signatures.contains(digest))
            {
                return true;
            }
        }
        return false;
    }
}
