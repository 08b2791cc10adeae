package bytes;

/**
 * The project's own holder behind the certificate holders of com.google.android.gms.common: it keeps
 * the bytes it is given and decodes nothing. Each holder overrides one of the byte getters below.
 */
public abstract class ByteArrayHolder {
	private final byte[] held;

	protected ByteArrayHolder(byte[] bytes) {
		// A null array is held as an empty one, and the clone keeps later changes made by the
		// caller out of the holder.
		held = bytes == null ? new byte[0] : bytes.clone();
	}

	/** A copy of the bytes given at construction. */
	public byte[] held() {
		// Each call returns a fresh copy, so a caller cannot change what the holder keeps.
		return held.clone();
	}

	protected byte[] getEmptyBytes() {
		return new byte[0];
	}

	protected byte[] getBytes() {
		return held();
	}

	protected byte[] b() {
		return held();
	}

	protected byte[] computeBytes() {
		return held();
	}
}
