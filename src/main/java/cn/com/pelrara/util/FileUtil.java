/*
 * Copies an input stream into a file, creating parent folders on the way.
 */
package cn.com.pelrara.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件保存
 */
public class FileUtil {
    /**
     * Writes the stream to path, creating missing folders; an existing file is replaced. The
     * stream is left open for the caller to close.
     */
    public static void save2File(InputStream in, String path) throws IOException {
        // A bare file name has no parent, so getParentFile() is null and no folder is created.
        File f = new File(path);
        File dir = f.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = new FileOutputStream(f);
        try {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream. Only the n bytes actually read are written, since
            // the last chunk usually fills just part of the 8 KB buffer.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
        }
    }
}
