// Stand-in for the Rong IM (RongCloud IMLib) log packer io.rong.common.fwlog.LogZipper, used by the
// tree's LogWriter.
package io.rong.common.fwlog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

class LogZipper {
    /** Writes src gzipped to dst; false when that fails. */
    static boolean gzipFile(String src, String dst) {
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new GZIPOutputStream(new FileOutputStream(dst))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
