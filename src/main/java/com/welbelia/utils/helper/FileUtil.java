/*
 * Helpers for the app's files on disk: measuring and clearing caches, choosing a storage root,
 * building folder and file paths under that root, and writing or reading whole files as strings.
 * getCacheFileSize and clearAllCache cover the internal cache, the external cache and the
 * ImageLoader disk cache, using the recursive getFolderSize and deleteDir. getAppRootDirPath picks
 * the root that getDirFolder, getDirFile and getUrlFile build on. saveFile writes through
 * getDirFile, so the target's folders exist before the stream opens. All methods are static and
 * share no state.
 */
package com.welbelia.utils.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class FileUtil {

    /**
     * Adds up the bytes in the internal cache and the ImageLoader disk cache, plus the external
     * cache only when external storage is mounted, then formats the total.
     */
    public static String getCacheFileSize(Context _Context) {
        long lCacheSize = 0;
        lCacheSize += FileUtil.getFolderSize(_Context.getCacheDir());
        File lFile = ImageLoader.getInstance().getDiskCache().getDirectory();
        lCacheSize += FileUtil.getFolderSize(lFile);
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            lCacheSize += FileUtil.getFolderSize(_Context.getExternalCacheDir());
        }
        return FileUtil.getFormatFileSize(lCacheSize);
    }

    /**
     * Recursive total of file lengths under a folder. A null folder, or one whose listing fails so
     * that listFiles returns null, adds 0, and directory entries add nothing beyond their
     * contents.
     */
    public static long getFolderSize(File _File) {
        long size = 0;
        if (_File != null) {
            File[] lFileList = _File.listFiles();
            if (lFileList != null) {
                for (int i = 0; i < lFileList.length; i++) {
                    if (lFileList[i].isDirectory()) {
                        size += FileUtil.getFolderSize(lFileList[i]);
                    } else {
                        size += lFileList[i].length();
                    }
                }
            }
        }
        return size;
    }

    /**
     * Returns formatted size of a file or folder
     *
     * @param _Size: in bytes
     */

    public static String getFormatFileSize(double _Size) {
        // Each step divides by 1024, and the first unit whose value is at least 1 is used, rounded
        // half-up to two places: 500 bytes gives 0 KB, 1536 bytes is 1.5 KB and prints as 1.50 KB,
        // and 1572864 bytes gives 1.50 MB. Sizes of a thousand terabytes or more stay in TB.
        double lKiloByte = _Size / 1024;
        String lFormatSizeStr;
        if (lKiloByte < 1) {
            lFormatSizeStr = "0 KB";
        } else {
            double lMegaByte = lKiloByte / 1024;
            if (lMegaByte < 1) {
                BigDecimal lFormatSize = new BigDecimal(Double.toString(lKiloByte));
                lFormatSizeStr = lFormatSize.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + " KB";
            } else {
                double lGigaByte = lMegaByte / 1024;
                if (lGigaByte < 1) {
                    BigDecimal lFormatSize = new BigDecimal(
                            lMegaByte);
                    lFormatSizeStr = lFormatSize.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                            + " MB";
                } else {
                    double lTeraBytes = lGigaByte / 1024;
                    if (lTeraBytes < 1) {
                        BigDecimal lFormatSize = new BigDecimal(lGigaByte);
                        lFormatSizeStr = lFormatSize
                                .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                                + " GB";
                    } else {
                        BigDecimal lFormatSize = new BigDecimal(lTeraBytes);
                        lFormatSizeStr = lFormatSize.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                                + " TB";
                    }
                }
            }
        }
        return lFormatSizeStr;
    }


    /**
     * Empties the internal and external cache folders and both ImageLoader caches; deleteDir
     * removes files only, so the folder trees stay in place.
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Depth-first walk that deletes every regular file under the folder and leaves the folder and
     * its subfolders in place. Delete results are ignored, and null or unlistable folders are
     * skipped.
     */
    public static void deleteDir(final File _File) {
        if (_File != null) {
            File[] lFileList = _File.listFiles();
            if (lFileList != null) {
                for (int i = 0; i < lFileList.length; i++) {
                    File lFile = lFileList[i];
                    if (lFile.isDirectory()) {
                        FileUtil.deleteDir(lFile);
                    } else {
                        lFile.delete();
                    }
                }
            }
        }
    }

    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return (Environment.MEDIA_MOUNTED.equals(state));
    }

    /* Checks if external storage is available to at least read */
    public static boolean isExternalStorageReadable() {
        String lState = Environment.getExternalStorageState();
        return (Environment.MEDIA_MOUNTED.equals(lState) || Environment.MEDIA_MOUNTED_READ_ONLY
                .equals(lState));
    }

    /**
     * Uses the app-specific external files folder when storage is mounted, falls back to the
     * shared external storage root if that folder comes back null, and uses internal files storage
     * when storage is not mounted.
     */
    public static String getAppRootDirPath(Context _Context) {
        String lAppRootFolder = null;
        if (isExternalStorageWritable()) {
            File lExternal = _Context.getExternalFilesDir(null);
            if (lExternal != null) {
                lAppRootFolder = lExternal.getPath();
            } else {
                lAppRootFolder = Environment.getExternalStorageDirectory().toString();
            }
        } else {
            lAppRootFolder = _Context.getFilesDir().getPath();
        }
        return lAppRootFolder;
    }

    /**
     * Creates the folder and any missing parents on first use; the mkdirs result is not checked,
     * so the returned File may not exist.
     */
    public static File getDirFolder(Context _Context, String _DirFolder) {
        String lAppRootFolder = FileUtil.getAppRootDirPath(_Context);
        File lFolder = new File(lAppRootFolder, _DirFolder);
        if (!lFolder.exists()) {
            lFolder.mkdirs();
        }
        return lFolder;
    }

    public static File getDirFile(Context _Context, String _DirFolder, String _FileName) {
        File lFolder = FileUtil.getDirFolder(_Context, _DirFolder);
        File lFile = new File(lFolder, _FileName);
        if (!lFile.exists()) {
            // only the containing folders are created; the file itself is left for the writer
            lFile.getParentFile().mkdirs();
        }
        return lFile;
    }

    /**
     * The file name is the URL's last path segment, so a URL whose path ends in /docs/report.pdf
     * is stored as report.pdf in the given folder; a query string is not part of that name.
     */
    public static File getUrlFile(Context _Context, String _DirFolder, String _Url) {
        Uri lUri = Uri.parse(_Url);
        String lFileName = lUri.getLastPathSegment();
        return FileUtil.getDirFile(_Context, _DirFolder, lFileName);
    }

    /**
     * Subfolder name that can be passed as the folder argument of getDirFolder, getDirFile or
     * getUrlFile.
     */
    public static final String DIR_FOLDER_pdf = "pdf";

    /**
     * Replaces any existing content of the file, encoding the string with the platform default
     * charset. Open and write errors are printed and swallowed, and the finally block closes the
     * stream either way.
     */
    public static void saveFile(Context context, String fileName, String folderName, String content) {
        FileOutputStream fos = null;
        File mFile = FileUtil.getDirFile(context, folderName, fileName);
        try {
            fos = new FileOutputStream(mFile);
            fos.write(content.getBytes());
            fos.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the whole file, up to 512 bytes per read call. On error the string holds what was
     * read before it.
     */
    public static String readFile(String filepath) {
        FileInputStream fis = null;
        byte[] mByte = new byte[512];
        ByteArrayOutputStream mOut = new ByteArrayOutputStream();
        try {
            fis = new FileInputStream(new File(filepath));
            int mCount;
            while ((mCount = fis.read(mByte)) != -1) {
                mOut.write(mByte, 0, mCount);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Decodes with the platform default charset; a missing file gives an empty string.
        return mOut.toString();
    }
}
