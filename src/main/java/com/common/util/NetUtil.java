/*
 * Converts between raw bytes and hex text. format joins the first len bytes as two-digit uppercase
 * hex with a separator, and hexStr2Bytes turns each pair of hex digits back into one byte.
 */
package com.common.util;

public class NetUtil
{

    /**
     * 把字节转成十六进制大写字符串, 用separator分隔
     */
    public static String format(byte buf[], String separator, int len)
    {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < len; i++)
        {
            if(i > 0)
                sb.append(separator);
            // The & 0xFF keeps negative bytes in 00 to FF, so -1 prints FF and not FFFFFFFF; a len
            // larger than buf throws.
            sb.append(String.format("%02X", buf[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * 十六进制字符串转字节
     */
    public static byte[] hexStr2Bytes(String hex)
    {
        // An odd trailing digit is dropped, so "ABC" gives the single byte 0xAB.
        byte buffer[] = new byte[hex.length() / 2];
        for(int i = 0; i < buffer.length; i++)
            buffer[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        return buffer;
    }
}
