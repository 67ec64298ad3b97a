package unnamed;

/**
 * Fixed figures of the iLBC codec (RFC 3951) used by PitchPredictor: block sizes, LPC order and the
 * enhancer's search and upsampling parameters.
 */
final class CodecConstants {
	static final int LPC_ORDER = 10;
	static final int SUBFRAME_COUNT = 6;
	static final int SUBFRAME_LENGTH = 40;
	static final int MAX_BLOCK_LENGTH = 240;
	static final int STATE_LENGTH = 640;
	static final int ENERGY_HISTORY_LENGTH = 8;
	static final int ENH_BLOCK_LENGTH = 80;
	static final int ENH_BLOCK_OFFSET = 40;
	static final int ENH_HALF_SPAN = 3;
	static final int ENH_SEARCH_RANGE = 2;
	static final int ENH_MAX_PERIODS = 20;
	static final int ENH_FILTER_MARGIN = 2;
	static final int ENH_UPSAMPLING = 4;
	static final int ENH_FILTER_HALF_LENGTH = 3;
	// ENH_BLOCK_LENGTH plus ENH_FILTER_HALF_LENGTH samples on each side.
	static final int ENH_VECTOR_LENGTH = 86;
	// 2 * ENH_SEARCH_RANGE + 1 candidate lags.
	static final int ENH_CORR_LENGTH = 5;
	static final float PI = 3.14159265F;

	// ENH_UPSAMPLING rows of 2 * ENH_FILTER_HALF_LENGTH + 1 taps; row 0 is the identity.
	static final float[] ENH_POLYPHASE_FILTER = {
			0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F,
			0.015625F, -0.076904F, 0.288330F, 0.862061F, -0.106445F, 0.018799F, -0.015625F,
			0.023682F, -0.124268F, 0.601563F, 0.601563F, -0.124268F, 0.023682F, -0.023682F,
			0.018799F, -0.106445F, 0.862061F, 0.288330F, -0.076904F, 0.015625F, -0.018799F };

	// Mean line spectral frequencies in radians, LPC_ORDER of them.
	static final float[] INITIAL_COEFFS = { 0.281738F, 0.445801F, 0.663330F, 0.962524F, 1.251831F, 1.533081F,
			1.850586F, 2.137817F, 2.481445F, 2.777344F };
}
