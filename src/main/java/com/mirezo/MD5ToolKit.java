/*
 * Computes MD5 of a file's bytes or a string's bytes and returns lowercase hex through BigInteger,
 * which drops leading zeros. A digest starting with byte 0x0a therefore yields text starting with
 * "a", so results may be shorter than 32 characters. An empty string, or a path that is not a
 * file, returns "".
 */
package com.mirezo;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5ToolKit
{

    /**
     * 获取文件的md5
     */
    public static String md5OfFile(File file) {
        // Directories and missing paths fail isFile, so nothing is opened.
        if (!file.isFile()) {
            return "";
        }

        MessageDigest messageDigest = null;
        FileInputStream in = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // 每次读取1K字节
            byte[] buffer = new byte[1024];
            int len = 0;
            // MessageDigest对象开始使用buffer中的字节来更新信息摘要
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                messageDigest.update(buffer, 0, len);
            }
            in.close();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A read error gives "" rather than a digest of part of the file.
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return new BigInteger(1, messageDigest.digest()).toString(16);
    }

    /**
     * 获取字符串的md5
     */
    public static String md5OfString(String s) {
        if (TextUtils.isEmpty(s)) return "";
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text may hash differently
            // across devices.
            byte[] byteArray = s.getBytes();
            messageDigest.update(byteArray, 0, byteArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new BigInteger(1, messageDigest.digest()).toString(16);
    }
}
