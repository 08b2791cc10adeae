package bytes;

import java.nio.charset.StandardCharsets;

/** The project's own byte helper for the certificate holders: a plain encoding, nothing hidden. */
public final class ByteUtils {
	private ByteUtils() {
	}

	/** The UTF-8 bytes of the string. */
	public static byte[] toBytes(String s) {
		// Always UTF-8, whatever the platform's default charset; "é" gives two bytes.
		return s.getBytes(StandardCharsets.UTF_8);
	}
}
