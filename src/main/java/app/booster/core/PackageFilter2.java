/*
 * Classifies an app by its package name against two static sets of strings decoded through
 * StringLookup: one for whole-name matches and one for prefixes. Both sets are filled once, in the
 * static initializer, and the two query methods only read them.
 */
package app.booster.core;

import com.google.common.collect.Iterables;

import java.util.HashSet;
import java.util.Set;

public class PackageFilter2 {
    /**
     * Initialized at its declaration, which runs before the static block below adds to it, because
     * static initializers run in text order.
     */
    private static Set<String> exactPackageNames = new HashSet<>();
    /**
     * Created inside the static block; class initialization finishes before either static method
     * body runs, so the query methods see it filled.
     */
    private static Set<String> prefixPackageNames;

    /**
     * True when the package name starts with the separately decoded prefix or with any entry of
     * prefixPackageNames; a null package name throws NullPointerException at startsWith.
     */
    public static boolean isInPrefixList(AppPackage appInfo) {
        // The method reference binds the package name once. Iterables.any tests the prefixes and
        // stops at the first match, so HashSet iteration order does not change the result.
        if (appInfo.getAppPackageName().startsWith(StringLookup.decode("")) || Iterables.any(prefixPackageNames, appInfo.getAppPackageName()::startsWith)) {
            return true;
        }
        return false;
    }

    public static boolean isInExactList(AppPackage appInfo) {
        // Case-sensitive whole-string lookup; a name that merely begins with an entry does not
        // match here.
        return exactPackageNames.contains(appInfo.getAppPackageName());
    }

    static {
        // Each entry is decoded during class initialization. Equal decoded values collapse into
        // one set element, so the set may hold fewer entries than there are calls. An exception
        // from decode here would fail class initialization, and later uses of the class would then
        // throw NoClassDefFoundError.
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        exactPackageNames.add(StringLookup.decode(""));
        // Assigned here, before any add, so none of the adds below can hit a null set.
        prefixPackageNames = new HashSet<>();
        // Entries are tested with startsWith, so a short entry also matches every longer name that
        // begins with it.
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
        prefixPackageNames.add(StringLookup.decode(""));
    }
}
