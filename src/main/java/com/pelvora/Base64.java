package com.pelvora;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

/**
 * サーバーとやりとりする値の Base64。
 * decode はサーバーから来た Base64 (クイズの問題文、注文ID) を戻す。
 * encodeCheckSum はクエリ文字列で送る値 (ID、メール:パスワード、名前、登録ID) を
 * URL で使える Base64 にして、"." の後に UTF-8 バイトの CRC32 (16進8桁) を付ける。
 */
public class Base64 {

	private static final int URL_FLAGS = android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING;

	public static byte[] decode(String str) throws IOException {
		try {
			return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new IOException("bad base64: " + str, e);
		}
	}

	public static String encodeCheckSum(String str) {
		try {
			byte[] bytes = str.getBytes("UTF-8");
			CRC32 crc = new CRC32();
			crc.update(bytes);
			return android.util.Base64.encodeToString(bytes, URL_FLAGS) + "." + String.format("%08x", crc.getValue());
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
