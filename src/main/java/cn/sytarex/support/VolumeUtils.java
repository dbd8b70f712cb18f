/*
 * Enumerates the device's storage volumes and converts files to and from paths relative to a
 * volume. Discovery first uses the StorageManager and StorageVolume methods looked up by
 * reflection in the static block. If any step of that throws, it falls back to listing /storage or
 * /mnt and inferring each volume's state from its FAT volume id and writability. Each mounted
 * volume gets an id that is read from, or written to, a ".volume" file at its root, and later
 * volumes repeating a non-null id are dropped. VolumePath pairs a volume with a relative path, and
 * the getVolumePath and getFile methods map between absolute files and such pairs.
 */
package cn.sytarex.support;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

public class VolumeUtils {

	private static final String LOG_TAG = "VolumeUtils";

    private static final String VOLUME_FILENAME = ".volume";
	
	private static final File FILE_MNT = new File("/mnt");
	private static final File FILE_STORAGE = new File("/storage");
	/**
	 * Primary detection compares against this directory, both in the comparator and in each
	 * listing path.
	 */
	private static final File FILE_PRIMARY_ROOT = Environment.getExternalStorageDirectory();
	
	/**
	 * Sorts the primary root before every other entry, then orders the rest by case-insensitive
	 * name, so the fallback listing sees the primary volume first.
	 */
	private static final Comparator<File> FILE_NAME_COMPARATOR = new Comparator<File>() {
		@Override
		public int compare(File f1, File f2) {
			if (LangUtils.equals(FILE_PRIMARY_ROOT, f1)) {
				return -1;
			}
			if (LangUtils.equals(FILE_PRIMARY_ROOT, f2)) {
				return 1;
			}

			return f1.getName().compareToIgnoreCase(f2.getName());
		}
	};
	
	/**
	 * Stays null when Environment has no such public method, and is checked for null before it is
	 * invoked.
	 */
	private static final Method METHOD_isExternalStorageRemovable = getMethod(Environment.class, "isExternalStorageRemovable");
	
	/**
	 * Each of these stays null when its class or method cannot be found; invoking a null one
	 * throws NullPointerException, which sends _getVolumeList to the fallback listing.
	 */
	private static final Method METHOD_getVolumeList;
	private static final Method METHOD_getVolumeState;

	private static final Method METHOD_getStorageId;
	private static final Method METHOD_getPath;
	private static final Method METHOD_getDescriptionId;
	private static final Method METHOD_isRemovable;
	
	static {
		// getClass returns null on failure, and getMethod returns null for a null class, so this
		// block never throws.
		Class<?> clazz = getClass("android.os.storage.StorageManager");
		METHOD_getVolumeList = getMethod(clazz, "getVolumeList");
		METHOD_getVolumeState = getMethod(clazz, "getVolumeState", String.class);
		
		clazz = getClass("android.os.storage.StorageVolume");
		METHOD_getStorageId = getMethod(clazz, "getStorageId");
		METHOD_getPath = getMethod(clazz, "getPath");
		METHOD_getDescriptionId = getMethod(clazz, "getDescriptionId");
		METHOD_isRemovable = getMethod(clazz, "isRemovable");
	}

	private static Class<?> getClass(String className) {
		Class<?> clazz = null;
		try {
			clazz = Class.forName(className);
		} catch (Throwable t) {
			Log.w(LOG_TAG, t);
		}
		
		return clazz;
	}

	/**
	 * Class.getMethod finds only public methods, inherited ones included, matching the exact
	 * parameter types.
	 */
	private static Method getMethod(Class<?> clazz, String method, Class<?>...paramsTypes) {
		Method m = null;
		
		if (clazz != null) {
			try {
				m = clazz.getMethod(method, paramsTypes);
			} catch (Throwable t) {
				Log.w(LOG_TAG, t);
			}			
		}
		
		return m;
	}

	public static class VolumeInfo {
		@Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("VolumeInfo [");
            sb.append("mStorageId=").append( mStorageId );
            sb.append(", mPath=").append( mPath );
            sb.append(", mDescriptionId=").append( mDescriptionId );
            sb.append(", mState=").append( mState );
            sb.append(", mRemovable=").append( mRemovable );

            sb.append(", mFatId=").append( mFatId );
            sb.append(", mVolumeId=").append( mVolumeId );
            
            sb.append("]");
            return sb.toString();
        }
		
		/**
		 * With no resource id this uses the last path segment, so "/storage/sdcard1" gives
		 * "sdcard1".
		 */
		public String getDescription(Context context) {
			String text = mDescriptionId == 0 ? new File(mPath).getName() : context.getString(mDescriptionId);
			return text;
		}
		
		public boolean isUsb(Context context) {
			String label = getDescription(context);
			// An empty label is also treated as USB.
			return TextUtils.isEmpty(label) || label.toLowerCase().contains("usb");
		}
		
		public boolean mPrimary = false;
		public int mStorageId;
		public String mPath;
		/**
		 * Zero means no description resource; only the StorageManager path sets it.
		 */
		private int mDescriptionId = 0;
		public boolean mRemovable = true;
		public String mState;
		
		/**
		 * -1 means no FAT volume id was read; the fallback listing treats any other value as a
		 * present, mounted medium.
		 */
		public int mFatId = -1;

		/**
		 * Set only by loadVolumeId, which the listings call only for volumes in MEDIA_MOUNTED
		 * state; stays null otherwise or when saving the id fails.
		 */
		public String mVolumeId = null;
		
		@Override
		public boolean equals(Object object) {
			boolean res = false;

			if (object instanceof VolumeInfo) {
				VolumeInfo that = (VolumeInfo) object;
				res = true;
				res &= this.mStorageId == that.mStorageId;
				res &= TextUtils.equals(this.mPath, that.mPath);
				res &= this.mDescriptionId == that.mDescriptionId;
				res &= this.mRemovable == that.mRemovable;
				res &= TextUtils.equals(this.mState, that.mState);
				res &= this.mFatId == that.mFatId;
				res &= TextUtils.equals(this.mVolumeId, that.mVolumeId);
			}

			return res;
		}
		
		/**
		 * Uses the first line of the volume's ".volume" file when present. Otherwise it builds a
		 * UUID from a storage id (high 64 bits) and the FAT id (low 64 bits) and writes it back,
		 * so later scans read the same id.
		 */
		private synchronized void loadVolumeId() {
			File file = new File(mPath, VOLUME_FILENAME);
			String volunmeId = null;
			if (file.exists() && file.length() > 0) {
				Reader reader = null;
				try {
					reader = new BufferedReader(new FileReader(file));
					volunmeId = ((BufferedReader) reader).readLine();
				} catch (IOException e) {
					Log.w(LOG_TAG, "Failed read volume id.", e);
				} finally {
					MoreCloseables.closeQuietly(reader, LOG_TAG);
				}
			}

			if (!TextUtils.isEmpty(volunmeId)) {
				mVolumeId = volunmeId;
			} else {
				int storageId = 0;
				// The storage id enters the UUID only for non-removable volumes, so removable
				// media are keyed by their FAT id alone.
				if (!mRemovable) {
					storageId = mStorageId;
				}

				int fatId = mFatId;
				// Needed when neither id is known, so the UUID is not built from zero and -1.
				if (storageId == 0 && fatId == -1) {
					if (mStorageId == 0) {
						// no storage id at all, fall back to a random one
						storageId = RandomUtils.getInt();
					} else {
						storageId = mStorageId;
					}
				}

				// Example: a removable volume with FAT id 0x1234ABCD gives UUID(0, 0x1234ABCD),
				// which is "00000000-0000-0000-0000-00001234abcd".
				UUID deviceUuid = new UUID(storageId, fatId);
				volunmeId = deviceUuid.toString();
				InputStream in = null;
				try {
					in = new ByteArrayInputStream(volunmeId.getBytes());
					FileUtils.writeTo(in, file);
					mVolumeId = volunmeId;
				} catch (Exception e) {
					Log.e(LOG_TAG, "Failed save volume id.", e);
					// With a null id the volume is never dropped as a duplicate and cannot be
					// matched by getFile.
					mVolumeId = null;
				}
			}
		}
	}
	
	/**
	 * path is relative to the volume root unless it starts with the separator. absPath is resolved
	 * once in the constructor.
	 */
	public static class VolumePath {
		public final VolumeInfo volume;
		public final String path;
		public final String absPath;

		private VolumePath(VolumeInfo volume, String path) {
			this.volume = volume;
			this.path = path;
			
			this.absPath = genAbsolutePath();
		}

		@Override
        public String toString() {
            // Renders as "{volumeId}/path", with "null" when there is no volume.
            return "{" + (volume == null ? null : volume.mVolumeId) + "}" + File.separator + path;
        }
		
		@Override
		public boolean equals(Object object) {
			boolean res = false;
			
			if (object instanceof VolumePath) {
				VolumePath that = (VolumePath) object;
				res = TextUtils.equals(this.path, that.path) 
						&& LangUtils.equals(this.volume, that.volume);
			}
			
			return res;
		}
		
		/**
		 * Example: volume "/storage/sdcard1" and path "DCIM/a.jpg" give
		 * "/storage/sdcard1/DCIM/a.jpg". A path that is already absolute, or one with no volume,
		 * is kept unchanged.
		 */
		private String genAbsolutePath() {
			String ret = path;
			
			if (volume != null && !path.startsWith(File.separator)) {
				ret = new File(volume.mPath, path).getAbsolutePath();
			}
			
			return ret;
		}
	}

	/**
	 * Returns an empty array rather than null when nothing is found.
	 */
	public static VolumeInfo[] getVolumeList(Context context) {
		final ArrayList<VolumeInfo> volumeList = _getVolumeList(context);
		return volumeList != null && volumeList.size() > 0 ? volumeList.toArray(new VolumeInfo[volumeList.size()]) : new VolumeInfo[0];
	}
	
	/**
	 * Keeps only volumes in MEDIA_MOUNTED state, so read-only and removed volumes are excluded.
	 */
	public static VolumeInfo[] getAvailableVolumeList(Context context) {
		final ArrayList<VolumeInfo> volumeList = _getVolumeList(context);

		// check list
		if (volumeList != null) {
			for (Iterator<VolumeInfo> it = volumeList.iterator(); it.hasNext();) {
				VolumeInfo volume = it.next();

				// check mounted
				boolean mounted = TextUtils.equals(volume.mState, Environment.MEDIA_MOUNTED);
				if (!mounted) {
					// remove not mounted
					it.remove();
				}
			}
		}

		return volumeList != null && volumeList.size() > 0 ? volumeList.toArray(new VolumeInfo[volumeList.size()]) : new VolumeInfo[0];
	}

	/**
	 * Same filter over an existing array; a null input yields null instead of an empty array.
	 */
	private static VolumeInfo[] getAvailableVolumeList(VolumeInfo[] volumeList) {
		final ArrayList<VolumeInfo> availableList;
		if (volumeList == null) {
			availableList = null;
		} else {
			availableList = new ArrayList<VolumeInfo>();
			for (VolumeInfo volume : volumeList) {
				// check mounted
				boolean mounted = TextUtils.equals(volume.mState, Environment.MEDIA_MOUNTED);
				if (mounted) {
					availableList.add(volume);
				}
			}
		}
		
		VolumeInfo[] ret = availableList == null ? null : availableList.toArray(new VolumeInfo[availableList.size()]);
		
		return ret;
	}

	/**
	 * Returns the first volume flagged primary, else the first in the list, else null when the
	 * list is null or empty.
	 */
	public static VolumeInfo getPrimaryVolume(Context context) {
		ArrayList<VolumeInfo> volumeList = _getVolumeList(context);
		if (volumeList == null) {
			return null;
		}
		for (VolumeInfo volume : volumeList) {
			if (volume.mPrimary) {
				return volume;
			}
		}
		
		VolumeInfo ret = volumeList.size() > 0 ? volumeList.get(0) : null;
		
		return ret;
	}

	private static VolumeInfo getPrimaryVolume(VolumeInfo[] volumeList) {
		VolumeInfo ret = null;

		if (volumeList != null) {
			for (VolumeInfo volume : volumeList) {
				if (volume.mPrimary) {
					ret = volume;
					break;
				}
			}

			if (ret == null && volumeList.length > 0) {
				ret = volumeList[0];
			}
		}

		return ret;
	}

	/**
	 * Any Throwable from the reflective path, including a failed cast or a null method, triggers
	 * the filesystem fallback.
	 */
	private static ArrayList<VolumeInfo> _getVolumeList(Context context) {
		ArrayList<VolumeInfo> ret;
		
		try {
			ret = _getVolumeListNew(context);
		} catch (Throwable t) {
			ret = _getVolumeListOld(context);
		}
		
		return ret;
	}

	private static ArrayList<VolumeInfo> _getVolumeListOld(Context context) {
		ArrayList<VolumeInfo> volumeList;

		// Prefers /storage when it exists.
		File root = FILE_STORAGE.exists()	? FILE_STORAGE : FILE_MNT;
		File[] files = root.listFiles();

		// listFiles returns null when the directory cannot be read; that case and an empty
		// directory both yield a null list.
		if (files == null || files.length <= 0) {
			volumeList = null;
		} else {
			volumeList = new ArrayList<VolumeInfo>();
			{
				Set<String> volumeIds = new HashSet<String>();

				Arrays.sort(files, FILE_NAME_COMPARATOR);

				// Synthetic storage ids are assigned in sorted order: 0x00010001, 0x00020001,
				// 0x00030001 and so on. The counter also advances for entries later dropped as
				// duplicates.
				int storageId = 0x00010001;
				for (File file : files) {
					VolumeInfo volume = new VolumeInfo();

					volume.mPath = file.getAbsolutePath();
					volume.mStorageId = storageId;
					storageId += 0x00010000;

					// fat volume id
					volume.mFatId = FileUtils.getFatVolumeId(volume.mPath);

					// primary
					volume.mPrimary = LangUtils.equals(file, FILE_PRIMARY_ROOT);

					// removable
					if (volume.mPrimary) {
						// If the method is missing or the call fails, mRemovable keeps its default
						// of true.
						if (METHOD_isExternalStorageRemovable != null) {
							try {
								volume.mRemovable = (Boolean) METHOD_isExternalStorageRemovable.invoke(null);
							} catch (Throwable t) {
								Log.d(LOG_TAG, "Failed to call isExternalStorageRemovable.", t);
							}
						}

						volume.mState = Environment.getExternalStorageState();
					} else {
						// A non-primary entry is mounted when it has a FAT id and is writable,
						// read-only when it has a FAT id but is not writable, and removed when it
						// has no FAT id.
						if (volume.mFatId != -1
								&& FileUtils.isWriteable(file)) {
							volume.mState = Environment.MEDIA_MOUNTED;
						} else {
							volume.mState = volume.mFatId != -1 ? Environment.MEDIA_MOUNTED_READ_ONLY : Environment.MEDIA_REMOVED;
						}
					}

					if (TextUtils.equals(volume.mState, Environment.MEDIA_MOUNTED)) {
						// load volume id
						volume.loadVolumeId();
					}

					// Null ids are always added; null also goes into the set, but the null check
					// runs first. For a repeated non-null id the first entry wins, which is the
					// primary when it shares an id.
					if (volume.mVolumeId == null || !volumeIds.contains(volume.mVolumeId)) {
						volumeList.add(volume);
						volumeIds.add(volume.mVolumeId);
					}
				}
			}
		}

		return volumeList;
	}
	
	/**
	 * Throws IllegalAccessException when the service or getVolumeList is unavailable, so the
	 * caller falls back to the filesystem listing.
	 */
	private static ArrayList<VolumeInfo> _getVolumeListNew(Context context) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException, ClassNotFoundException {
		Object storageMgr = context.getSystemService(Context.STORAGE_SERVICE);
		
		if (storageMgr == null || METHOD_getVolumeList == null) {
			throw new IllegalAccessException("Failed call android.os.storage.StorageManager.getVolumeList()");
		}
		final Object[] volumeArray = (Object[]) METHOD_getVolumeList.invoke(storageMgr);
		 
		final ArrayList<VolumeInfo> volumeList;
		if (volumeArray == null) {
			volumeList = null;
		} else {
			volumeList = new ArrayList<VolumeInfo>();
			Set<String> volumeIds = new HashSet<String>();
			
			String externalStoragePath = null;
			externalStoragePath = FILE_PRIMARY_ROOT.getAbsolutePath();

			for (Object volume : volumeArray) {
				VolumeInfo volumeInfo = new VolumeInfo();
				volumeInfo.mStorageId = (Integer) METHOD_getStorageId.invoke(volume);
				volumeInfo.mPath = (String) METHOD_getPath.invoke(volume);
				// Primary is decided by exact string equality between the volume path and the
				// external storage directory.
				volumeInfo.mPrimary = TextUtils.equals(externalStoragePath, volumeInfo.mPath);
				volumeInfo.mDescriptionId = (Integer) METHOD_getDescriptionId.invoke(volume);
				volumeInfo.mRemovable = (Boolean) METHOD_isRemovable.invoke(volume);
				volumeInfo.mState = (String) METHOD_getVolumeState.invoke(storageMgr, volumeInfo.mPath);
				
				// fat volume id
				volumeInfo.mFatId = FileUtils.getFatVolumeId(volumeInfo.mPath);
				
				if (TextUtils.equals(Environment.MEDIA_MOUNTED, volumeInfo.mState)) {
					// load volume id
					volumeInfo.loadVolumeId();
				}

				if (volumeInfo.mVolumeId == null || !volumeIds.contains(volumeInfo.mVolumeId)) {
					volumeList.add(volumeInfo);
					volumeIds.add(volumeInfo.mVolumeId);
				}
			}
		}
		
		return volumeList;
	}
	
	public static VolumePath getVolumePath(Context context, File file) {
		VolumeInfo[] volumeList = getVolumeList(context);
		return getVolumePath(file, volumeList);
	}

	/**
	 * A path starting with the separator is used as is, and volumeId is ignored. Otherwise the
	 * path is resolved against the volume whose id matches; the last match wins, and the result is
	 * null when none match.
	 */
	public static File getFile(String volumeId, String path, VolumeInfo[] availableVolume) {
		File file;
		
		if (path != null && path.startsWith(File.separator)) {
			file = new File(path);
		} else {
			file = null;
			for (VolumeInfo volume : availableVolume) {
				if (TextUtils.equals(volume.mVolumeId, volumeId)) {
					file = new File(volume.mPath, path);
				}
			}
		}
		
		return file;
	}

	/**
	 * Maps a file to the first volume whose path equals it or is a directory prefix of it.
	 * Appending "/" keeps "/storage/sdcard10" from matching "/storage/sdcard1". With no match, or
	 * no volumes, the volume is null and the path stays absolute.
	 */
	public static VolumePath getVolumePath(File file, VolumeInfo[] volumeList) {
		if (volumeList != null && volumeList.length > 0) {
			VolumeInfo target = null;
			
			String absPath = file.getAbsolutePath();
			for (VolumeInfo volume : volumeList) {
				if (TextUtils.equals(absPath, volume.mPath) || absPath.startsWith(volume.mPath + "/")) {
					target = volume;
					int lenVolume = volume.mPath.length();
					// Example: "/storage/sdcard1/DCIM/a.jpg" under "/storage/sdcard1" becomes
					// "DCIM/a.jpg". A file equal to the volume root becomes "".
					if (absPath.length() > lenVolume) {
						// skip the separator after the volume path
						absPath = absPath.substring(lenVolume + 1);
					} else {
						absPath = absPath.substring(lenVolume);
					}
					break;
				}
			}
			
			return new VolumePath(target, absPath);
		} else {
			return new VolumePath(null, file.getAbsolutePath());
		}
	}
	
	/**
	 * An absolute path is mapped to its volume. A relative one is attached to the primary volume,
	 * or null when there is none.
	 */
	public static VolumePath getPrimaryVolumePath(String path, VolumeInfo[] volumeList) {
		VolumePath ret;
		if (path.startsWith(File.separator)) {
			ret = getVolumePath(new File(path), volumeList);
		} else {
			VolumeInfo primaryVolume = getPrimaryVolume(volumeList);
			ret = primaryVolume == null ? null : new VolumePath(primaryVolume, path);
		}
		
		return ret;
	}
	
	/**
	 * An absolute path gives a one-element array. A relative path expands to one VolumePath per
	 * mounted volume, in list order.
	 */
	public static VolumePath[] getAvailableVolumePath(String path, VolumeInfo[] volumeList) {
		VolumePath[] volumePaths;
		if (path.startsWith(File.separator)) {
			volumePaths = new VolumePath[] { getVolumePath(new File(path), volumeList) };
		} else {
			VolumeInfo[] availableVolumeList = getAvailableVolumeList(volumeList);
			volumePaths = new VolumePath[availableVolumeList.length];
			for (int i=0; i<availableVolumeList.length; ++i) {
				volumePaths[i] = new VolumePath(availableVolumeList[i], path);
			}
		}

		return volumePaths;
	}
}
