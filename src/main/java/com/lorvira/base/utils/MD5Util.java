/*
 * Computes MD5 digests with Guava and returns them as lowercase hex strings. The token
 * interceptors sign requests with getMD5String.
 */
package com.lorvira.base.utils;

import com.google.common.hash.Hasher;
import com.google.common.hash.Hashing;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    public static String getMD5String(String s) {
        try {
            // The string is encoded as UTF-8 first. The null return after the catch is reached
            // only if that encoding is unsupported.
            return md5(s.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String md5(byte[] str) {
        Hasher hash = Hashing.md5().newHasher();
        hash.putBytes(str);
        return hash.hash().toString();
    }

    /**
     * Prints the digest of "1" twice, through getMD5String and through a direct Guava hasher, for
     * comparison.
     */
    public static void main(String[] args) throws IOException, NoSuchAlgorithmException {
        String md5 = getMD5String("1");
        System.out.println(md5);
        MessageDigest m5 = MessageDigest.getInstance("MD5");
        m5.update("1".getBytes());

        Hasher hash = Hashing.md5().newHasher();
        hash.putBytes("1".getBytes());
        System.out.println(hash.hash());
    }
}
