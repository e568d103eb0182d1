/*
 * Extracts a zip archive into a folder entry by entry, writing each file through
 * FileUtil.save2File.
 */
package cn.com.pelrara.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压
 */
public class Zip {
    /**
     * Unpacks zipPath into destDir. Existing files are kept unless overwrite is true. An entry
     * that would land outside destDir stops the unpacking and gives false.
     */
    public static boolean unZip(String zipPath, String destDir, boolean overwrite) throws IOException {
        File dest = new File(destDir);
        // The trailing separator makes the prefix check exact. With dest /data/x, an entry that
        // resolves to /data/x2/a does not pass as inside it.
        String destPath = dest.getCanonicalPath() + File.separator;
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                // Names like ../../a resolve outside dest after canonicalisation and stop
                // extraction. Entries already written stay on disk.
                File f = new File(dest, entry.getName());
                if (!f.getCanonicalPath().startsWith(destPath)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    f.mkdirs();
                } else if (overwrite || !f.exists()) {
                    // save2File reads until the end of the current entry, where ZipInputStream
                    // returns -1, and leaves zin open, so the next getNextEntry still works. It
                    // also creates missing parent folders, so archives without directory entries
                    // unpack too.
                    FileUtil.save2File(zin, f.getPath());
                }
            }
            return true;
        } finally {
            zin.close();
        }
    }
}
