/*
 * Combines the progress and result callbacks into one listener type for a trash scan.
 */
package app.booster.core;

public interface TrashScanListener extends CleanProgressListener, CleanResultListener {
}
