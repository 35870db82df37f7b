/*
 * Hashes a string with SHA3-512 or SHA3-256 and returns the digest as lowercase hexadecimal. The
 * input bytes come from the platform default charset, so non-ASCII text can hash differently
 * between JVMs.
 */
package com.dalsanex.demo.utils;

import org.bouncycastle.jcajce.provider.digest.SHA3;
import org.bouncycastle.util.encoders.Hex;

public class Sha3 {
    public static String digestSha512(String input) {
        SHA3.DigestSHA3 digestSha3 = new SHA3.Digest512();
        byte[] hash = digestSha3.digest(input.getBytes());
        return Hex.toHexString(hash);
    }

    public static String digestSha256(String input) {
        SHA3.DigestSHA3 digestSha3 = new SHA3.Digest256();
        byte[] hash = digestSha3.digest(input.getBytes());
        return Hex.toHexString(hash);
    }
}
