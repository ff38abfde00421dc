/*
 * Reads this package's signing certificates from PackageManager and hashes them into one hex
 * string, which toString() returns.
 */
package app.booster.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The app's own signing certificates, as a SHA-256 hex digest. */
public final class PackageSignature
{
    private final String digest;

    private PackageSignature(String digest)
    {
        this.digest = digest;
    }

    public static PackageSignature get(Context context)
    {
        // Stays empty when the package reports no signatures or the lookup or hash fails, so the
        // digest is then "" rather than null.
        StringBuilder sb = new StringBuilder();
        try
        {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null)
            {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                for (Signature signature : info.signatures)
                {
                    // Every certificate is fed into one digest in the order given, so two signers
                    // yield one hash over both, not two hashes.
                    md.update(signature.toByteArray());
                }
                sb.append(HexUtils.bytesToHex(md.digest()));
            }
        }
        catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e)
        {
            // The failure is logged and swallowed; get() never throws these exceptions.
            Logger.warn("PackageSignature", e.toString());
        }
        return new PackageSignature(sb.toString());
    }

    @Override
    public String toString()
    {
        return digest;
    }
}
