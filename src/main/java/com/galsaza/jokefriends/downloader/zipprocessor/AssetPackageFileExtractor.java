/*
 * Unpacks a zip file into a destination directory, one entry for each extractNext call, and
 * refuses any entry whose path would resolve outside that directory. The constructor creates the
 * directory and opens the stream. Callers then loop on extractNext until it returns false and call
 * close, which closes the file stream underneath. A single ZipInputStream and a single 8 KB buffer
 * serve every call, so one instance must not be used from two threads at once.
 */
package com.galsaza.jokefriends.downloader.zipprocessor;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 逐条解压 zip 包到目标目录：每次 extractNext 解出一个条目，没有条目时返回 false。
 */
public class AssetPackageFileExtractor implements Closeable {

    private final ZipInputStream zipInput;
    private final File destDir;
    private final String destPath;
    private final byte[] buffer = new byte[8192];

    public AssetPackageFileExtractor(File zipFile, File destDir) throws IOException {
        this.destDir = destDir;
        if (!destDir.isDirectory() && !destDir.mkdirs()) {
            throw new IOException("cannot create " + destDir);
        }
        // The canonical form removes the ".." and "." steps, so every entry path is compared
        // against the same resolved base.
        destPath = destDir.getCanonicalPath();
        zipInput = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
    }

    public boolean extractNext() throws IOException {
        ZipEntry entry = zipInput.getNextEntry();
        if (entry == null) {
            return false;
        }
        File target = new File(destDir, entry.getName());
        String targetPath = target.getCanonicalPath();
        // The separator is added so that a sibling sharing a prefix does not pass. With destPath
        // /data/out, the path /data/outside/x starts with /data/out but not with /data/out/, so it
        // is rejected. An entry that resolves to the directory itself is let through.
        if (!targetPath.equals(destPath) && !targetPath.startsWith(destPath + File.separator)) {
            throw new IOException("entry outside " + destDir + ": " + entry.getName());
        }
        if (entry.isDirectory()) {
            if (!target.isDirectory() && !target.mkdirs()) {
                throw new IOException("cannot create " + target);
            }
        } else {
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            // FileOutputStream truncates a file that already exists, so an entry with the same
            // name replaces the earlier copy.
            try (OutputStream out = new FileOutputStream(target)) {
                int len;
                // read returns -1 at the end of the current entry, not at the end of the archive,
                // so this loop copies exactly one file.
                while ((len = zipInput.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
        }
        zipInput.closeEntry();
        return true;
    }

    @Override
    public void close() throws IOException {
        zipInput.close();
    }
}
