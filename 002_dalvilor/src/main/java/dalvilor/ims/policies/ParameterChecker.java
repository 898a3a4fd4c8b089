package dalvilor.ims.policies;

/**
 * Common checker for the validity of parameters.
 */
public class ParameterChecker
{
	/**
	 * Protected, so callers use the static methods and subclasses remain possible.
	 */
	protected ParameterChecker() {
	}

	/**
	 * Checks whether the <b>param</b> is a valid String. valid String means the String should
	 *  neither be null nor be an empty String.
	 *
	 * @param param String to have the validity checked.
	 * @throws IllegalArgumentException If <b>param</b> is null or just an empty String.
	 */
	public static void checkNullOrEmptyString(String param) {
		if (param == null) {
			throw new IllegalArgumentException("Parameter can not be null.");
		}
		// Trims only the local copy. A string of only whitespace is rejected, and the caller's
		// value is unchanged.
		param = param.trim();
		if (param.length() == 0) {
			throw new IllegalArgumentException("Parameter can not be empty.");
		}
	}

	/**
	 * Checks whether the <b>param</b> is a valid String. valid String means the String should
	 * neither be null nor be an empty String.
	 *
	 * @param paramName The name of the parameter.
	 * @param param String to have the validity checked.
	 *
	 * @throws IllegalArgumentException If <b>param</b> is null or just an empty <code>String</code>.
	 */
	public static void checkNullOrEmptyString(String paramName, String param) {
		if (param == null) {
			throw new IllegalArgumentException("Parameter " + paramName + " can not be null.");
		}
		// Trims only the local copy, so strings of only whitespace fail too.
		param = param.trim();
		if (param.length() == 0) {
			throw new IllegalArgumentException("Parameter " + paramName + "can not be empty.");
		}
	}

	/**
	 * Checks whether the <b>param</b> is null or not.
	 *
	 * @param param The parameter.
	 *
	 * @throws IllegalArgumentException If <b>param</b> is null.
	 */
	public static void checkNullParameter(Object param) {
		if (param == null) {
			throw new IllegalArgumentException("Parameter can not be null.");
		}
	}

	/**
	 * Checks whether the <b>param</b> is null or not.
	 *
	 * @param param The parameter.
	 * @param paramName The name of the parameter.
	 *
	 * @throws IllegalArgumentException If <b>param</b> is null.
	 */	
	public static void checkNullParameter(String paramName, Object param) {
		if (param == null) {
			throw new IllegalArgumentException("Parameter " + paramName + " can not be null.");
		}
	}

	/**
	 * Checks whether a <code>String</code> is an integer string.
	 *
	 * @param param a <code>String</code>.
	 *
	 * @throws IllegalArgumentException If <b>param</b> is not a integer <code>String</code>.
	 */
	public static void checkIntString(String param) {
		try {
			// A null param fails to parse as well, so it is rejected with the same exception.
			Integer.parseInt(param);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(param + "is not an integer.");
		}
	}

	/**
	 * Checks whether a <code>String</code> is a positive integer string.
	 *
	 * @param param a <code>String</code>.
	 *
	 * @throws IllegalArgumentException If <b>param</b> is not a positive integer <code>String</code>.
	 */
	public static void checkPositiveIntString(String param) {
		// Stays -1 only if parsing throws, and in that case the method has already left.
		int result = -1;

		try {
			result = Integer.parseInt(param);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(param + "is not a positive integer.");
		}

		// Rejects "0" and negative values. Values outside the int range, for example "2147483648",
		// already fail during parsing.
		if (result <= 0) {
			throw new IllegalArgumentException(param + "is not a positive integer.");
		}
	}
}
