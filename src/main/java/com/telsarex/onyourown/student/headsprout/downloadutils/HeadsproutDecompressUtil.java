/*
 * Extracts a zip file into a target directory and reports the result to one registered callback.
 * setFileLocations must be called before unzip, which walks the entries in order, checks each
 * resolved path with resolveEntry, creates directories and writes file contents. One known script
 * entry is also rewritten in place after extraction, guarded by a digest check. On completion the
 * callback gets the path of the last file written; any exception, including one thrown by that
 * callback, goes to onDecompressionError.
 */
package com.telsarex.onyourown.student.headsprout.downloadutils;

import com.telsarex.lazlibrary.Util;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.messaging.MessagingUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HeadsproutDecompressUtil {
    public DecompressionFinishedCallBack decompressionFinishedCallBack;
    /**
     * Despite its name, this is the zip file unzip reads, not a directory.
     */
    private File compressedLocationOutputDir;
    private File unCompressedLocationOutputDir;

    public interface DecompressionFinishedCallBack {
        public void onDecompressionFinished(String unCompressedFileLocation);
        public void onDecompressionError(Exception exception);
    }

    public void setDecompressionCallback(DecompressionFinishedCallBack decompressionFinishedCallBack) {
        this.decompressionFinishedCallBack = decompressionFinishedCallBack;
    }

    public void setFileLocations(File compressedLocationOutputDir, File unCompressedLocationOutputDir) {
        this.compressedLocationOutputDir = compressedLocationOutputDir;
        this.unCompressedLocationOutputDir = unCompressedLocationOutputDir;
    }

    public void unzip() {
        // the finished callback runs before the streams are closed; any failure reports an error
        try (FileInputStream fis = new FileInputStream(this.compressedLocationOutputDir);
             ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis))) {
            // Overwritten for each file entry; it stays null when the archive holds no files, and
            // then onDecompressionFinished receives null.
            String filename;
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[1024];
            filename = null;

            while ((ze = zis.getNextEntry()) != null) {
                if (ze.isDirectory()) {
                    // Called only for its check, so a directory entry pointing outside the target
                    // throws before dirChecker creates anything; the returned File is not used.
                    resolveEntry(ze.getName());
                    dirChecker(ze.getName());
                } else {
                    File file = resolveEntry(ze.getName());
                    filename = file.getPath();
                    if (file.getParent() != null) {
                        File newDir = new File(file.getParent());
                        // Parents are created here as well, because a file entry may come before
                        // its directory entry or have none at all.
                        newDir.mkdirs();
                    }

                    try (FileOutputStream fout = new FileOutputStream(filename)) {
                        while ((count = zis.read(buffer)) != -1) {
                            fout.write(buffer, 0, count);
                        }
                    }

                    //exec on resize init js file:
                    if ("common/js/custom/ResizeMitrInner.js".equals(ze.getName())) {
                        // temp util (with hard-wired id/digest)
                        try (BufferedReader br = new BufferedReader(new FileReader(filename))) {
                            // The script is rebuilt with a newline after each line, while the
                            // digest is fed each line without its line ending.
                            StringBuilder sb = new StringBuilder();
                            MessageDigest md = MessageDigest.getInstance("MD5");
                            String line;
                            while ((line = br.readLine()) != null) {
                                sb.append(line).append("\n");
                                byte[] messageBytes = line.getBytes();
                                md.update(messageBytes, 0, line.length());
                            }
                            // Signum 1 makes the digest read as a non-negative number before it is
                            // printed in base 16.
                            String digestHex = new BigInteger(1, md.digest()).toString(16);
                            String transformedJs = sb.toString()
                                    .replaceAll("innerWidth", "outerWidth")
                                    .replaceAll("innerHeight", "outerHeight")
                                    .replace("setTimeout(onResizeFn", "// setTimeout(onResizeFn")
                                    .replace("resizeTimer =", "// resizeTimer =")
                                    .replace("}, rdelay);", "// }, rdelay);");

                            final String EXPECTED_ANDROID_JS_FINGER_PRINT =
                                    "e561f1b970e1e35151830a4e7dcdbafc";
                            // rewrite only when the digest is the expected one or the script is already marked
                            if (!EXPECTED_ANDROID_JS_FINGER_PRINT.equals(digestHex)
                                    && !transformedJs.startsWith("// do android updates")) {
                                // In release builds a mismatch is silent and the extracted script
                                // stays as it was unpacked.
                                if (!Util.isReleaseVersion(LazApplication.getAppContext())) {
                                    MessagingUtil.showErrorToast("verify changes to ResizeMitrInner.js [" + digestHex + "]", null);
                                }
                            } else {
                                try (Writer bw = new FileWriter(filename)) {
                                    bw.write(transformedJs);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Rethrown so the outer catch reports it through onDecompressionError
                            // and no finished callback follows.
                            throw e;
                        }
                    }
                }
                zis.closeEntry();
            }

            this.decompressionFinishedCallBack.onDecompressionFinished(filename);
        } catch (Exception e) {
            decompressionFinishedCallBack.onDecompressionError(e);
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. With target /data/out,
     * entry "../outside/x" resolves to /data/outside/x and throws; the separator-ended prefix
     * stops /data/outside from passing as inside /data/out, as a bare startsWith would allow.
     */
    private File resolveEntry(String name) throws IOException {
        String basePath = this.unCompressedLocationOutputDir.getCanonicalPath();
        File target = new File(this.unCompressedLocationOutputDir.getPath() + File.separator + name);
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + name);
        }
        return target;
    }

    private void dirChecker(String dir) {
        // Builds the path by plain string join like resolveEntry, and mkdirs creates any missing
        // parents.
        File f = new File(this.unCompressedLocationOutputDir + File.separator+ dir);
        if(!f.isDirectory()) {
            f.mkdirs();
        }
    }
}
