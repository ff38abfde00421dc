/*
 * Derives a short tag from the app's signing certificate, caches it in PreferenceStore and uses it
 * to choose a platform id; it also hooks into native code and process shutdown. getSignatureTag
 * hashes the first signature through getMD5Checksum and maps two known checksums to fixed tags;
 * for any other checksum it keeps the first five characters. getBaiduId reads that tag and, for
 * one known tag once the ad SDK is initialized, prefers the id reported by FunAdSdk.
 */
package com.app.booster.utils;

import android.content.pm.Signature;
import android.text.TextUtils;

import com.fun.ad.sdk.FunAdSdk;

import java.math.BigInteger;
import java.security.MessageDigest;

import app.booster.core.ActionConstants;
import app.booster.core.InstalledPackage;
import app.booster.core.AppState;
import app.booster.core.ComponentGuard;
import app.booster.core.InstalledAppCache2;
import app.booster.core.PreferenceStore;
import app.booster.core.StringDecoder;

public class SignatureChecker {
    private static final String BAI_DU_NEWS_ID_ONLINE = StringDecoder.decode("");
    private static final String BAI_DU_NEWS_ID_OFFLINE = StringDecoder.decode("");
    private static final String SIGNATURE_CHECKSUM_OPDAR = StringDecoder.decode("");
    private static final String SIGNATURE_CHECKSUM_OPDAD = StringDecoder.decode("");
    private static final String SIGNATURE_TAG_OPDAR = StringDecoder.decode("");
    private static final String SIGNATURE_TAG_OPDAD = StringDecoder.decode("");
    private static final String TAG = StringDecoder.decode("");
    private static SignatureChecker sInstance;
    /**
     * Lazily creates the single instance, taking the lock only while it is still null.
     */
    public static SignatureChecker getInstance() {
        if (sInstance == null) {
            synchronized (SignatureChecker.class) {
                if (sInstance == null) {
                    sInstance = new SignatureChecker();
                }
            }
        }
        return sInstance;
    }
    private SignatureChecker() {
    }
    public String getSignatureTag() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        String signatureTag = preferenceStore.getSignatureTag();
        // A stored tag is returned without rehashing. If the checksum cannot be computed, null is
        // returned and nothing is stored, so the next call tries again.
        if (signatureTag != null) {
            return signatureTag;
        }
        String md5Checksum = getMD5Checksum();
        if (md5Checksum != null) {
            if (SIGNATURE_CHECKSUM_OPDAR.equals(md5Checksum)) {
                signatureTag = SIGNATURE_TAG_OPDAR;
            } else if (SIGNATURE_CHECKSUM_OPDAD.equals(md5Checksum)) {
                signatureTag = SIGNATURE_TAG_OPDAD;
            } else {
                // An unknown signature gets the first five base-36 characters of its checksum as
                // its tag.
                signatureTag = md5Checksum.substring(0, 5);
            }
            preferenceStore.setSignatureTag(signatureTag);
        }
        return signatureTag;
    }
    /**
     * Computes a base-36 checksum of the app's first signing certificate. Returns null if there is
     * no signature or anything fails.
     */
    public String getMD5Checksum() {
        try {
            InstalledPackage appCache = InstalledAppCache2.requireApp(ActionConstants.APP_PACKAGE);
            Signature[] signatures = appCache.getSignatures();
            if (signatures != null && signatures.length > 0) {
                MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
                digest.update(signatures[0].toByteArray());
                // The digest bytes are read as a signed big-endian number, and abs drops the sign
                // so the base-36 text has no leading minus.
                BigInteger bigInt = new BigInteger(digest.digest());
                return bigInt.abs().toString(36);
            }
        } catch (Exception e) {
            // Ignore
        }
        return null;
    }
    public void doveLoadFun() {
        ndkDoveLoadFun();
    }
    public void doveFunOver() {
        ComponentGuard.shutdown();
        // ComponentGuard is shut down first because nothing in this process runs after
        // killProcess.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    public String getBaiduId() {
        String tag = getInstance().getSignatureTag();
        // Both branches fall back to the online id. The SDK value is used only with the matching
        // tag, an initialized SDK and a non-empty result.
        if (SIGNATURE_TAG_OPDAR.equalsIgnoreCase(tag)
                && AppState.adSdkInitialized) {
            String pid = FunAdSdk.getPlatformId(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(pid)) {
                return pid;
            }
            return BAI_DU_NEWS_ID_ONLINE;
        }
        return BAI_DU_NEWS_ID_ONLINE;
    }
    /**
     * Implemented in a native library that must already be loaded when doveLoadFun is called.
     */
    private native void ndkDoveLoadFun();
}
