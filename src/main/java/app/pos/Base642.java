package app.pos;

import java.util.Arrays;

public class Base642 {

	/** The padding character. */
	private static final char EQUALS_SIGN = '=';

	static final private int MAX_LINE_LENGTH = 76,

	BYTES_PER_UNENCODED_BLOCK = 3;

	/**
	 * The Base64 alphabet.
	 */
	public static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	public static final int[] DECODE_TABLE = new int[256];

	static {
		// Characters outside the alphabet decode to -1. '=' decodes to 0.
		Arrays.fill(DECODE_TABLE, -1);
		for (int i = 0, iS = ALPHABET.length; i < iS; i++)
			DECODE_TABLE[ALPHABET[i]] = i;
		DECODE_TABLE[EQUALS_SIGN] = 0; // padding decodes as zero
	}

	/**
	 * Performs base64 encoding with optional CRLF line breaks every 76 chars.
	 * 
	 * @param source
	 *            The source
	 * @param lineBreaks
	 *            Line break every 76 chars or not
	 * @return The encoded <code>String</code>
	 */
	public static final String encode(final byte[] source,
			final boolean lineBreaks) {
		final char[] dest;
		// A null or empty source yields "".
		final int length = source != null ? source.length : 0;
		if (length == 0) // return an empty char array
			dest = new char[0];
		else // start conversion
		{
			// Each started 3-byte block gives 4 chars, e.g. 10 bytes = 3 full blocks + 1 leftover,
			// giving 16 chars.
			final int blockRemainder = length
					% BYTES_PER_UNENCODED_BLOCK, // bytes after the last full block
					size = (length / BYTES_PER_UNENCODED_BLOCK + (blockRemainder != 0 ? 1
							: 0)) << 2;
			// Two extra chars per CRLF, placed between 76-char lines and never at the end, e.g.
			// 152 chars gives ((151 / 76) << 1) = 2. Exactly 76 chars gets no break.
			dest = new char[size
					+ ((lineBreaks && size > MAX_LINE_LENGTH) ? (((size - 1) / MAX_LINE_LENGTH) << 1)
							: 0)];
			int lineChars = 0, // blocks on the current line
					sourceIndex = 0, destIndex = 0;
			int b0, b1; // 8 bit sources
			while (sourceIndex < length - blockRemainder) {
				// copy next three bytes into lower 24bits of int
				b0 = (source[sourceIndex++] & 0xff) << 16;
				b1 = (source[sourceIndex++] & 0xff) << 8;
				b0 |= b1 | (source[sourceIndex++] & 0xff);
				// encode 4 bytes from the 3 byte sequence
				dest[destIndex++] = ALPHABET[b0 >>> 18 & 077];
				dest[destIndex++] = ALPHABET[b0 >>> 12 & 077];
				dest[destIndex++] = ALPHABET[b0 >>> 6 & 077];
				dest[destIndex++] = ALPHABET[b0 & 077];
				// The destIndex check stops a CRLF after the last full line when no padded block
				// follows it.
				if (lineBreaks && ++lineChars == 19 // new line after 19 encoded
													// blocks (76 chars)
						&& destIndex < dest.length - 2) {
					// append carriage return & line feed, new line
					dest[destIndex++] = '\r';
					dest[destIndex++] = '\n';
					lineChars = 0;
				}
			}
			// encode the one or two remaining bytes and pad with '='
			if (blockRemainder > 0) {
				// The leftover bytes are placed at bits 17..2, so b0 >> 12 yields the first 6
				// bits. One byte gives two chars plus "==".
				b0 = (source[sourceIndex] & 0xff) << 10;
				if (blockRemainder == 2)
					b0 |= (source[sourceIndex + 1] & 0xff) << 2;
				// The padded block is written relative to the end of dest, which relies on the
				// size computed above.
				dest[dest.length - 4] = ALPHABET[b0 >> 12];
				dest[dest.length - 3] = ALPHABET[b0 >>> 6 & 077];
				dest[dest.length - 2] = blockRemainder == 2 ? ALPHABET[b0 & 077]
						: EQUALS_SIGN;
				dest[dest.length - 1] = EQUALS_SIGN;
			}
		}
		return new String(dest);
	}
}
