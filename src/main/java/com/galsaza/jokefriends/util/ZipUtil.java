/*
 * Packs a single file or a whole directory tree into one zip archive on disk. zip() checks the
 * source, creates missing parent folders of the target and opens one ZipOutputStream. It then
 * hands each top-level item to addEntry, which recurses through subfolders and writes an entry for
 * every folder and file. Any IOException ends the whole run with false, after the stream is
 * closed.
 */
package com.galsaza.jokefriends.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a file or a folder (recursively) into one zip file.
 */
public class ZipUtil {

    /**
     * @return true when the zip was written; false when the source is missing or writing failed
     */
    public static boolean zip(String srcPath, String zipPath) {
        File src = new File(srcPath);
        if (!src.exists()) {
            return false;
        }
        File zipFile = new File(zipPath);
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            // A directory's own name is not stored; its children become top-level entries. Zipping
            // /a/logs that holds x.txt and sub/y.txt yields the entries x.txt, sub/ and sub/y.txt.
            if (src.isDirectory()) {
                File[] files = src.listFiles();
                if (files != null) {
                    for (File f : files) {
                        addEntry(zos, f, "");
                    }
                }
            } else {
                addEntry(zos, src, "");
            }
            // finish() writes the archive's central directory. The finally block then closes the
            // stream and the file under it, even when an entry failed.
            zos.finish();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void addEntry(ZipOutputStream zos, File file, String base) throws IOException {
        String name = base + file.getName();
        if (file.isDirectory()) {
            // The trailing slash marks a directory entry, which keeps empty folders in the
            // archive. It carries no data, so it is closed at once.
            zos.putNextEntry(new ZipEntry(name + "/"));
            zos.closeEntry();
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    addEntry(zos, f, name + "/");
                }
            }
            return;
        }
        zos.putNextEntry(new ZipEntry(name));
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                zos.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        zos.closeEntry();
    }
}
