/*
 * Stores string values on disk, one file per key, named by the key's MD5 hash inside the given
 * directory so any key maps to a fixed-length file name. Writing a key again replaces its file
 * contents; write failures are printed and swallowed, while a missing file or read failure makes
 * getString return null.
 */
package com.belnedex.mobile.utils;

import org.xutils.common.util.IOUtil;
import org.xutils.common.util.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 磁盘缓存：每个key一个文件
 */
public class CacheDiskUtils {
    private final File dir;

    public CacheDiskUtils(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public void put(String key, String value) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, MD5.md5(key)));
            IOUtil.writeStr(out, value, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(out);
        }
    }

    public String getString(String key) {
        File file = new File(dir, MD5.md5(key));
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return IOUtil.readStr(in, "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            IOUtil.closeQuietly(in);
        }
    }
}
