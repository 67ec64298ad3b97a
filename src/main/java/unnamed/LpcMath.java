package unnamed;

/**
 * Line spectral frequency helpers for the LPC filter A(z) of order CodecConstants.LPC_ORDER.
 */
final class LpcMath {
	// out[i] = factor * a[i] + (1 - factor) * b[bOffset + i] for i below length.
	static void interpolate(float[] out, float[] a, float[] b, int bOffset, float factor, int length) {
		for (int i = 0; i < length; i++) {
			out[i] = factor * a[i] + (1.0F - factor) * b[bOffset + i];
		}
	}

	/**
	 * Converts LPC_ORDER ascending line spectral frequencies (radians) to the LPC_ORDER+1
	 * coefficients of A(z), coeffs[0] = 1. P'(z) is the product of (1 - 2cos(w) z^-1 + z^-2) over
	 * the even-indexed frequencies and Q'(z) over the odd-indexed ones; then
	 * A(z) = (P'(z)(1 + z^-1) + Q'(z)(1 - z^-1)) / 2, whose z^-(LPC_ORDER+1) terms cancel.
	 * Evenly spaced k*pi/11 gives 1, 0, ..., 0.
	 */
	static void toCoefficients(float[] coeffs, float[] lsf) {
		int order = CodecConstants.LPC_ORDER;
		// Row 0 holds P'(z), row 1 Q'(z), each of degree order/2 * 2 once complete.
		double[][] poly = new double[2][order + 1];
		poly[0][0] = 1.0;
		poly[1][0] = 1.0;
		for (int i = 0; i < order; i++) {
			double[] row = poly[i % 2];
			double c = -2.0 * Math.cos(lsf[i]);
			// Multiplies in place from the top so each step still reads the old lower terms.
			for (int k = 2 * (i / 2) + 2; k >= 2; k--) {
				row[k] += c * row[k - 1] + row[k - 2];
			}
			row[1] += c * row[0];
		}
		coeffs[0] = 1.0F;
		for (int k = 1; k <= order; k++) {
			double p = poly[0][k] + poly[0][k - 1];
			double q = poly[1][k] - poly[1][k - 1];
			coeffs[k] = (float) (0.5 * (p + q));
		}
	}
}
