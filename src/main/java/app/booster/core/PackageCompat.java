/*
 * Wraps package-parser classes and PackageManager calls behind reflection, resolving every Class,
 * Method and Field once in the static initializer and keeping each in a static field that stays
 * null when its lookup fails. The public helpers check their handle first and turn a missing
 * handle or a reflective failure into null, false, 0 or -1 instead of throwing. Reading an APK's
 * signatures chains newPackageParser, parsePackage, collectCertificates and getSignatures on one
 * parser and one package object. The class also removes directory trees and reports package cache
 * sizes to an IPackageStatsObserver, computing the size itself on Android O and later.
 */
package app.booster.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

/**
 * PackageManager的兼容处理，封装一定的反射逻辑
 */
public class PackageCompat {

	public static final int NO_CERTIFICATES = 0;
	public static final int CERTIFICATE_FAILED = 1;
	public static final int CERTIFICATE_SUCCESS = 2;
	public static final int MULTIPLE_CERTIFICATES = -1;

	private static final boolean DEBUG = false;

	private static final String TAG = PackageCompat.class.getSimpleName();

	/**
	 * Invokes the reflected static lookup with the binder and returns the resulting service
	 * object; a missing method or a failed invocation gives null.
	 */
	public static Object getService(IBinder binder) {
		// 检查方法名是否反射到
		if (getServiceMethod != null) {
			try {
				return getServiceMethod.invoke(null, binder);
			} catch (IllegalAccessException e) { // NOSONAR
				return null;
			} catch (InvocationTargetException e) { // NOSONAR
				return null;
			}
		}
		return null;
	}

	public static int getVersion() {
		// 检查方法名是否反射到
		if (getVersionMethod != null) {
			try {
				// The binder from ServiceLookup is turned into a service object, which then
				// receives the version call.
				IBinder binder = ServiceLookup.getBinder(Decoder.decode(""));
				Object serviceManager = getService(binder);

				// A null result fails unboxing and, like any other failure here, lands in the
				// catch and yields 0.
				return (Integer) (getVersionMethod.invoke(serviceManager));
			} catch (Exception e) { // NOSONAR
				return 0;
			}
		}
		return 0;
	}

	/**
	 * 生成对应的PackageParser对象
	 */
	public static Object newPackageParser(String archivePath) {
		// From Lollipop on, the parser is built with its no-argument constructor and archivePath
		// is not used here; the path reaches parsePackage as a File instead. Below Lollipop, the
		// constructor taking the path is used, since that constructor is resolved only for those
		// versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Object packageParser = null;
			try {
				packageParser = packageParserClass.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			return packageParser;
		} else if (parserConstructor != null) {
			try {
				return parserConstructor.newInstance(archivePath);
			} catch (IllegalArgumentException e) {
				return null;
			} catch (InstantiationException e) {
				return null;
			} catch (IllegalAccessException e) {
				return null;
			} catch (InvocationTargetException e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 根据指定APK文件的路径，解析APK文件获取对应的Package对象
	 */
	public static Object parsePackage(Object parser, File apkFile, String path, DisplayMetrics metrics, int flag) {
		if (parsePackageMethod != null) {
			try {
				Object[] objParams;
				// These argument arrays must match the parseArgs signature chosen by the same SDK
				// check in the static block, or the reflective call rejects them.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					objParams = new Object[] { apkFile, flag };
				} else {
					objParams = new Object[] { apkFile, path, metrics, flag };
				}
				return parsePackageMethod.invoke(parser, objParams);
			} catch (IllegalAccessException e) {
				return null;
			} catch (InvocationTargetException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * 获取指定的Package对应的证书
	 */
	public static Object collectCertificates(Object parser, Object pkg, int flag) {
		if (collectCertificatesMethod != null) {
			try {
				return collectCertificatesMethod.invoke(parser, pkg, flag);
			} catch (IllegalAccessException e) {
				return null;
			} catch (InvocationTargetException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * 获取Package，获取其对应的证书信息
	 */
	public static Signature[] getPackageSignatures(Object parser, Object pkg) {
		if (pkg == null) {
			return null;
		}
		// Certificate collection runs first with flag 0 and its result is discarded; the
		// signatures are then read from the same package object.
		collectCertificates(parser, pkg, 0);
		return getSignatures(pkg);
	}

	/**
	 * 获取指定APK对应的证书信息
	 */
	public static Signature[] getApkSignatures(String archivePath) {
		// A null parser ends here, and a null package from parsePackage makes getPackageSignatures
		// return null.
		Object parser = newPackageParser(archivePath);
		if (parser == null) {
			return null;
		}
		// DisplayMetrics is only passed to the pre-Lollipop parse signature; setToDefaults fills
		// it with default values.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		displayMetrics.setToDefaults();
		File sourceFile = new File(archivePath);

		Object pkg = parsePackage(parser, sourceFile, archivePath, displayMetrics, 0);

		return getPackageSignatures(parser, pkg);
	}

	/**
	 * 获取Package对应的签名信息
	 *
	 */
	public static Signature[] getSignatures(Object pkg) {
		if (signaturesField != null) {
			try {
				return (Signature[]) signaturesField.get(pkg);
			} catch (IllegalAccessException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * 获取指定Package对应的包名
	 *
	 */
	public static String getPackageName(Object pkg) {
		if (packageNameField != null) {
			try {
				return (String) packageNameField.get(pkg);
			} catch (IllegalAccessException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * 获取对应的应用信息
	 *
	 */
	public static ApplicationInfo getApplicationInfo(Object pkg) {
		if (applicationInfoField != null) {
			try {
				return (ApplicationInfo) applicationInfoField.get(pkg);
			} catch (IllegalAccessException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * 删除指定文件；若为目录则先删除其中的文件，再由深到浅删除各级子目录，最后删除目录本身
	 */
	public static void deleteRecursively(final File file) {
		// Directories are gathered breadth-first and plain files are deleted as they are met, so
		// at the end only directories are left to remove.
		final LinkedList<File> postOrderDirs = new LinkedList<File>();
        File[] files = file.listFiles();
        // listFiles returns null for a plain file or an unlistable directory, so the argument is
        // deleted directly without a walk.
        if (files == null) {
            deleteFile(file);
            return;
        }

        for (File child : files) {
            if (child.isDirectory()) {
                postOrderDirs.add(child);
            } else {
                deleteFile(child);
            }
        }

        final LinkedList<File> postOrderDirsAfter = new LinkedList<File>();

        // postOrderDirs works as a FIFO queue; each directory is copied into postOrderDirsAfter in
        // discovery order, so every directory appears after its parent.
        while (!postOrderDirs.isEmpty()) {
            final File dir = postOrderDirs.removeFirst();
            postOrderDirsAfter.add(dir);

            File[] dirFiles = dir.listFiles();
            // An unlistable directory adds no children but stays in the list for deletion.
            if (dirFiles == null) {
                continue;
            }

            for (File child : dirFiles) {
                if (child.isDirectory()) {
                    postOrderDirs.add(child);
                } else {
                    deleteFile(child);
                }
            }
        }
        // Walking the discovery list backwards deletes children before parents: for root a
        // containing b/c, the list is [b, c], so c goes first, then b, and a at the end.
        for (int i = postOrderDirsAfter.size(); i > 0; i--) {
            File dir = postOrderDirsAfter.get(i - 1);
            if (!dir.delete()) {
                Logger.warn(TAG, Decoder.decode("") + dir.getPath() + Decoder.decode(""));
            }
        }
        postOrderDirs.clear();
        postOrderDirsAfter.clear();

        // The root is deleted after all subdirectory attempts; a failure is only logged and never
        // reported to the caller.
        if (!file.delete()) {
            Logger.warn(TAG, Decoder.decode("") + file.getPath() + Decoder.decode(""));
        }
	}

	/**
	 * Failures are only logged at debug level, so a file that remains makes the delete of its
	 * parent directory fail later.
	 */
	private static void deleteFile(File file) {
		if (!file.delete()) {
			Logger.debug(TAG, Decoder.decode("") + file.getPath() + Decoder.decode(""));
		}
	}

	/**
	 * 删除缓存数据
	 *
	 */
	public static boolean deletePackageData(Context context, long freeStorageSize, IPackageDataObserver observer) {
		PackageManager packageManager = context.getPackageManager();

		if (deletePackageMethod != null) {
			try {
				// The requested free-storage size and the observer go to the reflected
				// PackageManager method; true only means the call returned without throwing, and
				// any outcome arrives through the observer.
				deletePackageMethod.invoke(packageManager, freeStorageSize, observer);
				return true;
			} catch (Exception ignored) {
				return false;
			}
		}
		return false;

	}

	/**
	 * 获取指定包对应的缓存数据信息
	 *
	 */
	public static boolean getPackageSize(Context context, String packageName, IPackageStatsObserver observer) {
		PackageManager packageManager = context.getPackageManager();
		try {
			// On O and later the size is computed locally and the observer is called before this
			// returns; older versions call a PackageManager method found by reflection.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				computePackageStats(context, packageName, observer);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Method getPackageSizeMethod = packageManager.getClass().getDeclaredMethod(Decoder.decode(""), String.class, int.class,
						IPackageStatsObserver.class);
				// myUid() / 100000 gives the user number from the app uid, e.g. uid 1010123 gives
				// user 10 and uid 10123 gives user 0.
				getPackageSizeMethod.invoke(packageManager, packageName, android.os.Process.myUid() / 100000,
						observer);
			} else {
				Method getPackageSizeMethod = packageManager.getClass().getDeclaredMethod(Decoder.decode(""), String.class, int.class,
						IPackageStatsObserver.class);
				getPackageSizeMethod.invoke(packageManager, packageName, android.os.Process.myUid() / 100000,
						observer);
			}

		} catch (Exception ignored) {
			// Any failure, including a missing method or a RemoteException from the observer, is
			// reported as false.
			return false;
		}

		return true;
	}

	/**
	 * Sums, across every cache root from CacheDirs, the size of the directory built from that root
	 * and the package name, then reports the total as externalCacheSize with success set to true.
	 */
	private static void computePackageStats(Context context, String pkgName, IPackageStatsObserver observer) throws RemoteException {
		long cacheSize = 0;
		List<String> paths = CacheDirs.getDirs(context);// 获取所有的缓存目录
		for (String path : paths) {
			path = path + Decoder.decode("") + pkgName + Decoder.decode("");
			File f = new File(path);
			if (!(f.exists() && f.isDirectory())) {
				continue;
			}
			long size = FileUtils.getSize(new File(path));
			// Directories under 100 * 1024 = 102400 bytes are left out entirely, so a 50 KB folder
			// adds nothing while a 200 KB one adds its full size.
			if (size < 100 * 1024) {
				continue;// Filter this directory
			}
			cacheSize = cacheSize + size;
		}

		// Only externalCacheSize is set; the other PackageStats sizes keep their defaults.
		PackageStats stats = new PackageStats(pkgName);
		stats.externalCacheSize = cacheSize;

		observer.onGetStatsCompleted(stats, true);
	}

	/**
	 * 获取版本Code
	 *
	 */
	public static int getVersionCode(PackageInfo info) {
		// -1 marks a field that could not be resolved or read.
		if (versionCodeField != null) {
			try {
				return (Integer) versionCodeField.get(info);
			} catch (IllegalAccessException ignored) {
				return -1;
			}
		} else {
			return -1;
		}
	}

	/** 获取当前PackageCompat的PackageParser */
	private static Class<?> packageParserClass;
	/** 获取当前PackageCompat的Package类 */
	private static Class<?> packageClass;
	/** 获取PackageParser的解析类的构造方法 */
	private static Constructor<?> parserConstructor;
	/** 执行对应的解析apk的操作 */
	private static Method parsePackageMethod;
	/** 执行对应的获取证书的操作 */
	private static Method collectCertificatesMethod;

	/** 获取指定的包的缓存信息的方案 */
	private static Method getPackageSizeMethod;
	/** 删除缓存的方法 */
	private static Method deletePackageMethod;
	/** 获取指定包的证书的Field */
	private static Field signaturesField;
	/** 获取指定的Package对应的包名的Field */
	private static Field packageNameField;
	/** 获取指定的Package对应的应用信息 */
	private static Field applicationInfoField;
	/** 获取PackageInfo对应的VersionCode的Field */
	private static Field versionCodeField;
	/** 通过反射获取的服务类 */
	private static Class<?> serviceManagerClass;
	/** 根据IBinder获取服务对象的Method */
	private static Method getServiceMethod;
	/** 获取服务版本的Method */
	private static Method getVersionMethod;
	public static final int MODE_LEGACY = 2;
	private static final String KEY_C = Decoder.decode("");
	private static final String KEY_D = Decoder.decode("");
	private static final String KEY_E = Decoder.decode("");
	private static final String KEY_F = Decoder.decode("");
	private static final String KEY_G = Decoder.decode("");
	private static final String KEY_H = Decoder.decode("");

	static {

		// 检查是否含有PackageParser对象以及对应的Parser
		try {
			// Both classes are loaded through the thread context class loader without running
			// their initializers; a missing class jumps to the ClassNotFoundException handler,
			// leaving every later handle in this try null.
			packageParserClass = Class.forName(Decoder.decode(""), false, Thread.currentThread().getContextClassLoader());
			packageClass = Class.forName(Decoder.decode(""), false, Thread.currentThread().getContextClassLoader());

			Class[] stringArgs = new Class[] { String.class };
			Class[] parseArgs;// 版本适配
			// The parse signature depends on SDK level, and the path constructor is looked up only
			// below Lollipop, so parserConstructor stays null from Lollipop on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				parseArgs = new Class[] { File.class, int.class };
			} else {
				parseArgs = new Class[] { File.class, String.class, DisplayMetrics.class, int.class };
				parserConstructor = packageParserClass.getConstructor(stringArgs);
			}

			parsePackageMethod = packageParserClass.getDeclaredMethod(Decoder.decode(""), parseArgs);
			// collectCertificates and the size lookup sit in their own try blocks, so their
			// absence does not stop the lookups that follow.
			try {
				collectCertificatesMethod = packageParserClass.getDeclaredMethod(Decoder.decode(""),
						packageClass, int.class);
			} catch (Exception e) {
				// 该方法不存在时忽略
			}
			try {
				getPackageSizeMethod = PackageManager.class.getMethod(Decoder.decode(""), String.class, IPackageStatsObserver.class);
			} catch (Exception e) {
				// 该方法不存在时忽略
			}
			// Lookups from here run in sequence, so a NoSuchMethodException here or from
			// parsePackageMethod also leaves the three Package fields unresolved.
			deletePackageMethod = PackageManager.class.getMethod(Decoder.decode(""), long.class, IPackageDataObserver.class);
			signaturesField = packageClass.getField(Decoder.decode(""));
			packageNameField = packageClass.getField(Decoder.decode(""));
			applicationInfoField = packageClass.getField(Decoder.decode(""));
		} catch (ClassNotFoundException e) {
			packageParserClass = null;
		} catch (NoSuchMethodException e) {
			parserConstructor = null;
			parsePackageMethod = null;
			getPackageSizeMethod = null;
			deletePackageMethod = null;
		} catch (NoSuchFieldException e) {
			applicationInfoField = null;
			packageNameField = null;

		}

		// The service class and its lookup method are resolved in a separate try, so failing here
		// affects only getService and getVersion.
		try {
			serviceManagerClass = Class.forName(Decoder.decode(""));
			getServiceMethod = Class.forName(Decoder.decode("")).getMethod(Decoder.decode(""), IBinder.class);

		} catch (Exception e) {

			serviceManagerClass = null;
			getServiceMethod = null;
		}
		try {
			// If the lookup above failed, serviceManagerClass is null, this call throws, and the
			// catch leaves getVersionMethod null, so getVersion returns 0.
			getVersionMethod = serviceManagerClass.getMethod(Decoder.decode(""));
		} catch (Exception e) {
			// 该方法不存在时忽略
		}
		try {
			// versionCodeField is resolved independently of everything above, so getVersionCode
			// still works when the parser lookups fail.
			versionCodeField = PackageInfo.class.getField(Decoder.decode(""));
		} catch (SecurityException e) {
			versionCodeField = null;
		} catch (NoSuchFieldException e) {
			versionCodeField = null;
		}

	}
}
