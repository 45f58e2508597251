package com.igexin.a.a.b;

import java.nio.charset.StandardCharsets;

/**
 * Codec of the socket layer: a message (String) to UTF-8 bytes and back.
 */
public class b {
    public byte[] a(Object message) {
        return message.toString().getBytes(StandardCharsets.UTF_8);
    }

    public Object a(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
