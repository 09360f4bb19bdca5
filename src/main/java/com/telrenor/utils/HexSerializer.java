/*
 * Turns Serializable objects into strings and back by running Java object serialization and then
 * writing each byte as two lowercase letters, one per nibble. serialize and deserialize wrap any
 * failure in an IOException through IoExceptionFactory, and toHex and fromHex undo each other.
 */
package com.telrenor.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class HexSerializer {
    public static String serialize(Serializable obj) throws IOException {
        // A null object becomes the empty string, which deserialize maps back to null.
        if (obj == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.close();
            return toHex(bos.toByteArray());
        } catch (Exception e) {
            throw IoExceptionFactory.wrap("Serialization error: " + e.getMessage(), e);
        }
    }

    public static Object deserialize(String s) throws IOException {
        if (s == null || s.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(
                    new ByteArrayInputStream(fromHex(s)));
            return ois.readObject();
        } catch (Exception e) {
            throw IoExceptionFactory.wrap("Deserialization error: " + e.getMessage(), e);
        }
    }

    public static String toHex(byte[] buf) {
        StringBuffer strbuf = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Each nibble 0 to 15 maps to a letter from 'a' to 'p', so byte 0x3C gives 'd' then
            // 'm'. The mask drops the sign bits, so negative bytes encode the same way.
            strbuf.append((char) (((buf[i] >> 4) & 0x0F) + 'a'));
            strbuf.append((char) ((buf[i] & 0x0F) + 'a'));
        }
        return strbuf.toString();
    }

    public static byte[] fromHex(String s) {
        byte[] data = new byte[s.length() / 2];
        for (int i = 0; i < s.length(); i += 2) {
            data[i / 2] = (byte) ((s.charAt(i) - 'a') << 4);
            data[i / 2] += (byte) ((s.charAt(i + 1) - 'a'));
        }
        return data;
    }
}
