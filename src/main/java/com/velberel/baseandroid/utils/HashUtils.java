/*
 * Derives a repeatable credential hash from an email and password with PBKDF2-HMAC-SHA1. The salt
 * is the email followed by a fixed domain, and the key is 24 bytes from 1000 iterations. The
 * result is the salt in hex followed by the hash in hex, so the same inputs always give the same
 * string.
 */
package com.velberel.baseandroid.utils;

import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class HashUtils {

    public static final int SALT_BYTE_SIZE = 24;
    private static final int HASH_BYTE_SIZE = 24;
    private static final int PBKDF2_ITERATIONS = 1000;
    private static final String PBKDF2_ALGORITHM = "PBKDF2WithHmacSHA1";
    public static final int ITERATION_INDEX = 0;
    public static final int SALT_INDEX = 1;
    public static final int PBKDF2_INDEX = 2;
    private static final String DOMAIN = "app.example";

    public static String createHash(String mail, String password)
    {
        String result = null;
        try
        {
            String mailWithDomain = mail + DOMAIN;
            // getBytes uses the platform's default charset, and the salt length varies with the
            // email length.
            byte[] salt = mailWithDomain.getBytes();
            byte[] hash = pbkdf2(password.toCharArray(), salt, PBKDF2_ITERATIONS, HASH_BYTE_SIZE);
            // The output has two hex digits per salt byte plus 48 for the hash; for example, "a@b"
            // plus the 11-character domain gives 14 bytes, so 28 + 48 = 76 characters.
            result = toHex(salt) + toHex(hash);
        }
        catch (Exception e) {
            // On any exception, such as a null password, the stack trace is printed and null is
            // returned. A null mail does not fail, because it concatenates as "null".
            e.printStackTrace();
        }
        return result;
    }

    private static String toHex(byte[] array)
    {
        BigInteger bi = new BigInteger(1, array);
        String hex = bi.toString(16);
        // BigInteger drops leading zero bytes, and this padding restores two digits per byte; for
        // example, {0x00,0x0f} gives "f", which is padded by 3 to "000f".
        int paddingLength = (array.length * 2) - hex.length();
        if(paddingLength > 0)
            return String.format("%0"  +paddingLength + "d", 0) + hex;
        else
            return hex;
    }

    private static byte[] pbkdf2(char[] password, byte[] salt, int iterations, int bytes)
            throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        // PBEKeySpec takes the key length in bits, so 24 bytes becomes 192.
        PBEKeySpec spec = new PBEKeySpec(password, salt, iterations, bytes * 8);
        SecretKeyFactory skf = SecretKeyFactory.getInstance(PBKDF2_ALGORITHM);
        return skf.generateSecret(spec).getEncoded();
    }
}
