package app.lifecycle.state;

/**
 * A {@link NumberVerifier} that accepts a number when the code mapping
 * gives a non-zero value for it.
 */
public final class EnumVerifier implements NumberVerifier {
	public static final EnumVerifier INSTANCE = new EnumVerifier();

	@Override
	public final boolean isDefined(int number) {
		return codes.CodeMapper.fromNumber(number) != 0;
	}
}
