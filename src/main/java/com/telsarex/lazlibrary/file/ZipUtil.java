/*
 * Extracts zip archives into a directory. The File overload opens a stream and hands it to the
 * stream overload, which walks the entries in order and writes each file through one shared 8 KB
 * buffer. Extraction stops and returns false on any I/O error, on an entry that would escape the
 * target, or on a parent directory that cannot be made. Files written before that point stay on
 * disk.
 */
package com.telsarex.lazlibrary.file;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    /**
     * Extracts a zip file into a directory; entries that would land outside it are refused.
     * @return true when every entry was extracted
     */
    public static boolean unzip(File zipFile, File targetDirectory) {
        try (InputStream in = new FileInputStream(zipFile)) {
            return unzip(in, targetDirectory);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean unzip(InputStream inputStream, File targetDirectory) {
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(inputStream))) {
            // The trailing separator stops a sibling such as "out2" from passing the prefix check
            // meant for "out".
            String targetPath = targetDirectory.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(targetDirectory, entry.getName());
                // Canonical paths resolve "..", so an entry named "../x" lands outside the target
                // and ends the whole extraction.
                if (!file.getCanonicalPath().startsWith(targetPath)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                File parent = file.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    return false;
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    int count;
                    // ZipInputStream returns -1 at the end of the current entry, not the archive,
                    // so this loop copies exactly one file.
                    while ((count = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
