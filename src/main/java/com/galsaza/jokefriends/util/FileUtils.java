/*
 * Builds the app's storage folders under a fixed "jokefriends" root on external storage and offers
 * file helpers built on them. Each folder getter creates its folder on demand and returns "" when
 * it cannot. Other helpers write a bitmap as JPEG and ask the media scanner to index it, read a
 * file's size, name or extension, create a file together with its parent folders, and delete files
 * and folders. The delete helpers call one another: deleteDir and deleteFilesInDir recurse through
 * deleteFile and deleteDir, and deleteCompressVideo clears the compress folder and then notifies
 * the scanner. The only shared state is the ROOT_PATH constant.
 */
package com.galsaza.jokefriends.util;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.galsaza.jokefriends.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 文件相关工具
 */

public class FileUtils {

    /**
     * Computed once when the class loads and ends with a separator, so each getter appends a
     * folder name and a trailing separator, giving for example "<external
     * storage>/jokefriends/download/".
     */
    private static final String ROOT_PATH = Environment.getExternalStorageDirectory() + File.separator + "jokefriends" + File.separator;

    /**
     * Return the file by path.
     *
     * @param filePath The path of file.
     * @return the file
     */
    public static File getFileByPath(final String filePath) {
        return StringUtils.isSpace(filePath) ? null : new File(filePath);
    }

    /**
     * Returns the folder path with a trailing separator, or "" when the folder is missing and
     * mkdirs fails. Any existing entry with that name counts as present, so the path is returned
     * without checking that it is a folder.
     */
    public static final String getDownloadPth() {
        String path = ROOT_PATH  + "download" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            boolean isMk = file.mkdirs();
            if (!isMk) {
                return "";
            }
        }
        return path;
    }
    /**
     * 获取图片的储存存路径
     *
     */
    public static String getImagePath() {
        // Same pattern as getDownloadPth, using the "image" subfolder.
        String path = ROOT_PATH + "image" + File.separator ;
        File file = new File(path);
        if (!file.exists()) {
            boolean isMk = file.mkdirs();
            if (!isMk) {
                return "";
            }
        }
        return path;
    }

    /**
     * 获取缓存的存储路径
     *
     */
    public static String getCachePath() {
        // Same pattern as getDownloadPth, using the "cache" subfolder.
        String path = ROOT_PATH  + "cache" + File.separator ;
        File file = new File(path);
        if (!file.exists()) {
            boolean isMk = file.mkdirs();
            if (!isMk) {
                return "";
            }
        }
        return path;
    }

    /**
     * 获取视频压缩储存存路径
     *
     */
    public static String getCompressPath() {
        // Same pattern as getDownloadPth, using the "compress" subfolder; deleteCompressVideo
        // relies on this getter to recreate the folder.
        String path = ROOT_PATH + "compress" + File.separator ;
        File file = new File(path);
        if (!file.exists()) {
            boolean isMk = file.mkdirs();
            if (!isMk) {
                return "";
            }
        }
        return path;
    }

    /**
     * 保存图片到相册
     *
     */
    public static String saveBmp2Gallery(Bitmap bmp, String filePath) {
        // "" is returned when the file cannot be built or written, for example from a null path
        // or a missing folder; otherwise its path is returned.
        File file = null;
        FileOutputStream outStream = null;
        try {
            file = new File(filePath);
            // Opening the stream creates the file, or truncates an existing one, before any bytes
            // are written.
            outStream = new FileOutputStream(file.toString());
            // Always encodes as JPEG at quality 90, whatever extension the path has; a false
            // result from compress marks the save as failed.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 90, outStream)) file = null;

        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            // Closing in finally releases the stream even when compress throws.
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //通知系统图库扫描该文件
        try {
            // On failure file is null here, and notifyGallery ignores a null file.
            notifyGallery(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file == null ? "" : file.getPath();
    }

    /**
     * 获取指定文件大小
     *
     */
    public static long getFileSize(String filePath) {
        // A null or empty path gives 0, and File.length also gives 0 for a missing file, so 0 does
        // not tell an empty file from an absent one.
        return TextUtils.isEmpty(filePath) ? 0 : new File(filePath).length();
    }

    /**
     * 将Photo更新到相册
     *
     */
    @SuppressWarnings("ConstantConditions")
    public static void notifyGallery(final File file) {
        // A null file is ignored. Each call keeps its own connection so both callbacks can
        // reach it.
        if (file != null) {
            // A one-element array is used because the client object is built inside the
            // constructor call, before the connection variable exists; the callbacks read the
            // connection through the array once it is assigned.
            final MediaScannerConnection[] connection = new MediaScannerConnection[1];
            connection[0] = new MediaScannerConnection(MyApplication.getInstance(), new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                    try {
                        if (connection[0].isConnected()) {
                            // The scan request names the file's path and a MIME type looked up
                            // from that path.
                            connection[0].scanFile(file.getPath(), MediaFile.getMimeTypeForFile(file.getPath()));
                        } else {
                            // If the scanner is not connected when the callback runs, the
                            // connection is released without scanning.
                            connection[0].disconnect();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    // Once the scan finishes, the connection is dropped.
                    if (connection[0].isConnected()) {
                        connection[0].disconnect();
                    }
                }
            });
            // connect only starts binding to the scanner; the scan itself runs later in
            // onMediaScannerConnected, so this method returns before the file is indexed.
            connection[0].connect();
        }
    }

    /**
     * Return the file authority.
     *
     * @return the file authority
     */
    public static String getFileAuthority() {
        // Package name plus ".fileprovider". For use with FileProvider, this string must equal the
        // authority declared for the provider.
        return MyApplication.getInstance().getPackageName() + ".fileprovider";
    }

    /**
     * 获取文件类型。
     *
     * @return 文件类型。
     */
    public static String getFileType(@NonNull File file) {
        // Returns the last extension including its dot. For example, "clip.mp4" gives ".mp4",
        // "a.tar.gz" gives ".gz", ".nomedia" gives the whole name, and "README" gives "".
        String name = file.getName();
        if (!name.contains(".")) {
            return "";
        }
        return name.substring(name.lastIndexOf("."));
    }

    /**
     * 根据视频压缩路径删除地址
     *
     */
    public static void deleteCompressVideo() {
        // Uses the library's deleteDir, not the one in this class, to remove the compress folder
        // and its contents.
        com.blankj.utilcode.util.FileUtils.deleteDir(getCompressPath());
        // Calling getCompressPath again recreates the now empty folder, and the scanner is told
        // about its parent, the app root. If that recreation fails, the path is "", getParentFile
        // is null, and the notify does nothing.
        notifyGallery(new File(getCompressPath()).getParentFile());
    }

    /**
     * * 判断文件是否存在，不存在则判断是否创建成功
     *
     * @param filePath 文件路径
     * @return {@code true}: 存在或创建成功<br>{@code false}: 不存在或创建失败
     */
    public static boolean createOrExistsFile(final String filePath) {
        // A null or whitespace-only path turns into a null File, so the result is false.
        return createOrExistsFile(getFileByPath(filePath));
    }

    /**
     * * 判断文件是否存在，不存在则判断是否创建成功
     *
     * @param file 文件
     * @return {@code true}: 存在或创建成功<br>{@code false}: 不存在或创建失败
     */
    public static boolean createOrExistsFile(final File file) {
        if (file == null) return false;
        // 如果存在，是文件则返回true，是目录则返回false
        if (file.exists()) return file.isFile();
        // The parent folders must exist before createNewFile can succeed; if they cannot be made,
        // no file is attempted.
        if (!com.blankj.utilcode.util.FileUtils.createOrExistsDir(file.getParentFile())) return false;
        try {
            // createNewFile returns false if something appeared at the path after the exists
            // check.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 根据路径获取文件名
     *
     * @param file 文件
     * @return 文件名
     */
    public static String getFileName(final File file) {
        // A null File gives null; otherwise the work is done by the String overload.
        if (file == null) return null;
        return getFileName(file.getPath());
    }

    /**
     * 根据路径获取文件名
     *
     * @param filePath 文件路径
     * @return 文件名
     */
    public static String getFileName(final String filePath) {
        // Blank input is returned unchanged, so null stays null and "  " stays "  ".
        if (StringUtils.isSpace(filePath)) return filePath;
        // Everything after the last separator is the name. For example, "/a/b/c.jpg" gives
        // "c.jpg", a path with no separator is returned whole, and "dir/" gives "".
        int lastSep = filePath.lastIndexOf(File.separator);
        return lastSep == -1 ? filePath : filePath.substring(lastSep + 1);
    }

    /**
     * 删除目录
     *
     * @param dirPath 目录路径
     * @return {@code true}: 删除成功<br>{@code false}: 删除失败
     */
    public static boolean deleteDir(final String dirPath) {
        // A blank path becomes a null File and yields false.
        return deleteDir(getFileByPath(dirPath));
    }

    /**
     * 删除目录
     *
     * @param dir 目录
     * @return {@code true}: 删除成功<br>{@code false}: 删除失败
     */
    public static boolean deleteDir(final File dir) {
        // Deletes the contents depth-first, then the folder itself. A missing folder counts as
        // deleted; a plain file passed here yields false.
        if (dir == null) return false;
        try {
            // 目录不存在返回true
            if (!dir.exists()) return true;
            // 不是目录返回false
            if (!dir.isDirectory()) return false;
            // 现在文件存在且是文件夹
            File[] files = dir.listFiles();
            // A null listing, as listFiles returns on an I/O error, is treated like an empty
            // folder.
            if (files != null && files.length != 0) {
                for (File file : files) {
                    if (file.isFile()) {
                        // The first child that fails stops the walk and returns false. Children
                        // already removed stay deleted, and the folder itself is kept.
                        if (!deleteFile(file)) return false;
                    } else if (file.isDirectory()) {
                        if (!deleteDir(file)) return false;
                    }
                }
            }
        } catch (Exception e) {
            // After a caught exception the code still reaches dir.delete(), which fails if entries
            // remain.
            e.printStackTrace();

        }
        return dir.delete();
    }

    /**
     * 删除单个文件
     *
     */
    public static boolean deleteFile(final String srcFilePath) {
        return deleteFile(getFileByPath(srcFilePath));
    }

    /**
     * 删除单个文件
     *
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(final File file) {
        // True for a missing file or a deleted plain file. False for null, for a directory, or
        // when delete fails.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    /**
     * 删除文件下的所有文件
     *
     * @param dirPath 文件夹所在路径
     * @return true
     */
    public static boolean deleteFilesInDir(final String dirPath) {
        // A blank path becomes a null File and yields false.
        return deleteFilesInDir(getFileByPath(dirPath));
    }

    /**
     * 删除文件下的所有文件
     *
     * @param dir 文件
     * @return true：成功，否则失败
     */
    public static boolean deleteFilesInDir(final File dir) {
        // Walks the folder the same way as deleteDir but keeps the folder itself. It returns true
        // even after a caught exception.
        if (dir == null) return false;
        try {
            // 目录不存在返回true
            if (!dir.exists()) return true;
            // 不是目录返回false
            if (!dir.isDirectory()) return false;
            // 现在文件存在且是文件夹
            File[] files = dir.listFiles();
            if (files != null && files.length != 0) {

                for (File file : files) {
                    if (file.isFile()) {
                        if (!deleteFile(file)) return false;
                    } else if (file.isDirectory()) {
                        if (!deleteDir(file)) return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return true;
    }

    /**
     * 删除目录下按名称排序后的第一个文件
     *
     * @param filePath 文件路径
     */
    public static void deleteLeast(File filePath) {
        // A null or non-directory path throws inside the try (null listFiles) and is only
        // logged; a folder with no files deletes nothing.
        try {
            // orderByName puts directories first, so the loop passes over them to the first plain
            // file by name. For example, [b.jpg, sub, a.jpg] sorts to [sub, a.jpg, b.jpg] and
            // a.jpg is deleted. The result of deleteFile is ignored.
            for (File file : orderByName(filePath.listFiles())) {
                if (file.isFile()) {
                    deleteFile(file);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据名称排序，目录在前
     *
     * @param files 排序
     * @return 文件列表
     */
    private static List<File> orderByName(File[] files) {
        // Arrays.asList is backed by the given array, so sorting the list also reorders the
        // caller's array.
        List<File> fileList = Arrays.asList(files);
        Collections.sort(fileList, (o1, o2) -> {
            if (o1.isDirectory() && o2.isFile())
                return -1;
            if (o1.isFile() && o2.isDirectory())
                return 1;
            // Two entries of the same kind are compared with String.compareTo, which is
            // case-sensitive and puts "B.jpg" before "a.jpg". An entry that is neither file nor
            // directory skips both kind checks and is ordered by name alone.
            return o1.getName().compareTo(o2.getName());

        });
        return fileList;
    }

    /**
     * 文件是否存在
     *
     */
    public static boolean fileIsExists(String strFile) {
        try {
            // A null path makes the File constructor throw NullPointerException, which is caught
            // and reported as false.
            File f = new File(strFile);
            return f.exists();
        } catch (Exception e) {
            return false;
        }

    }

}
