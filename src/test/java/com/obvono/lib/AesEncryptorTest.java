/*
 * Checks that AesEncryptor pads with spaces to whole 16-character blocks, that a one-block text
 * encrypts to 16 bytes shown as 32 hex digits, and that an empty string is refused.
 */
package com.obvono.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class AesEncryptorTest {
	@Test
	public void padsToWholeBlocksEncryptsAndHexes() throws Exception {
		// Three characters gain 13 spaces, and a full 16-character block still gains a whole
		// block, giving 32.
		assertEquals("abc" + " ".repeat(13), AesEncryptor.pad("abc"));
		assertEquals(32, AesEncryptor.pad("0123456789abcdef").length());

		byte[] encrypted = new AesEncryptor("AES/CBC/NoPadding").encrypt("user::device");
		assertEquals(16, encrypted.length);
		assertEquals(32, AesEncryptor.toHex(encrypted).length());
		assertEquals("000fff", AesEncryptor.toHex(new byte[] {0, 15, -1}));
	}

	@Test
	public void anEmptyStringIsRefused() {
		assertThrows(Exception.class, () -> new AesEncryptor("AES/CBC/NoPadding").encrypt(""));
	}
}
