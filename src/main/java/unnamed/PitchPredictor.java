/*
 * Implements signal steps of an LPC-based codec: in-place all-pole filtering, coefficient
 * interpolation, a pitch enhancer that aligns neighbouring pitch periods to a centre block and
 * blends them, and synthesis of a frame from stored history when mode is 1. enhance walks the
 * period marks with nearestIndex and calls refineSegment, which correlates, upsamples and
 * re-filters each neighbour. processFrame uses computeCorrelation to choose a lag. Instance fields
 * carry state between processFrame calls (previous mode, coefficients, output history, noise seed,
 * chosen lag and the count of mode 1 frames), so frames must go through one instance in stream
 * order.
 */
package unnamed;

final class PitchPredictor {
	// All-pole filtering in place; `out` carries the last samples as filter state.
	static void filterSegment(float[] buffer, int offset, float[] coeffs, int coeffOffset, int length, float[] out) {
		int writeIndex = offset;
		// The first LPC_ORDER outputs reach back past offset, so their older terms come from out,
		// where out[LPC_ORDER - 1] is the sample just before offset. coeffs[coeffOffset] itself is
		// never read. These outputs are written whatever length is, so callers need a length of at
		// least LPC_ORDER.
		for (int k = 0; k < CodecConstants.LPC_ORDER; k++) {
			int readIndex = offset + k - 1;
			int coeffIndex = coeffOffset + 1;
			int tailIndex = CodecConstants.LPC_ORDER - 1;
			for (int j = 1; j <= k; j++) {
				buffer[writeIndex] -= coeffs[coeffIndex] * buffer[readIndex];
				coeffIndex++;
				readIndex--;
			}
			for (int j = k + 1; j < CodecConstants.LPC_ORDER + 1; j++) {
				buffer[writeIndex] -= coeffs[coeffIndex] * out[tailIndex];
				coeffIndex++;
				tailIndex--;
			}
			writeIndex++;
		}
		// From here on every term comes from buffer, whose earlier entries already hold filter
		// output, which makes the filter recursive.
		for (int n = CodecConstants.LPC_ORDER; n < length; n++) {
			int readIndex = offset + n - 1;
			int coeffIndex = coeffOffset + 1;
			for (int j = 1; j < CodecConstants.LPC_ORDER + 1; j++) {
				buffer[writeIndex] -= coeffs[coeffIndex] * buffer[readIndex];
				coeffIndex++;
				readIndex--;
			}
			writeIndex++;
		}
		// Keeps the last LPC_ORDER filtered samples as state for the next segment.
		System.arraycopy(buffer, offset + length - CodecConstants.LPC_ORDER, out, 0, CodecConstants.LPC_ORDER);
	}

	public static void updateCoefficients(float[] coeffs, float[] source, float[] reference, int offset, float factor,
			int length) {
		float[] temp = new float[CodecConstants.LPC_ORDER];
		// LpcMath.interpolate fills an LPC_ORDER-long temporary from source, reference and factor,
		// and LpcMath.toCoefficients turns it into coeffs.
		LpcMath.interpolate(temp, source, reference, offset, factor, length);
		LpcMath.toCoefficients(coeffs, temp);
	}

	private static int nearestIndex(float[] values, float target, int count) {
		float diff;
		// The squared distance picks the closest value. The strict comparison keeps the lowest
		// index on ties, and values[0] is read even when count is 0.
		float bestDist = (diff = values[0] - target) * diff;
		int bestIndex = 0;
		for (int idx = 1; idx < count; idx++) {
			float dist;
			if ((dist = (diff = values[idx] - target) * diff) < bestDist) {
				bestDist = dist;
				bestIndex = idx;
			}
		}
		return bestIndex;
	}

	private static void correlateWindow(float[] out, int outOff, float[] src, int srcOff, int span, float[] kernel,
			int kernelOff, int kernelLen) {
		// Produces span - kernelLen + 1 sliding dot products of kernel against src. For example,
		// span 10 and kernelLen 4 give 7 outputs.
		for (int pos = 0; pos <= span - kernelLen; pos++) {
			if (outOff + pos < out.length) {
				out[outOff + pos] = 0.0F;
			}
			for (int tap = 0; tap < kernelLen; tap++) {
				out[outOff + pos] += src[srcOff + pos + tap] * kernel[kernelOff + tap];
			}
		}
	}

	// Finds the segment around the estimated position that best matches the
	// centre block, writes it to out and returns its refined position.
	private float refineSegment(float[] out, int outOffset, float[] input, int inputLength, int centerStart,
			float estimate) {
		float[] vector = new float[CodecConstants.ENH_VECTOR_LENGTH];
		float[] corr = new float[CodecConstants.ENH_CORR_LENGTH];
		float[] upsampled = new float[CodecConstants.ENH_CORR_LENGTH * CodecConstants.ENH_UPSAMPLING];
		int estimateIndex;
		int searchStart;
		// Subtracting 0.5 and casting truncates, so estimate 40.7 gives index 40. The search then
		// spans ENH_SEARCH_RANGE on either side of that index, clipped so it starts at 0 or later
		// and a full block still fits before inputLength.
		if ((searchStart = (estimateIndex = (int) (estimate - 0.5)) - CodecConstants.ENH_SEARCH_RANGE) < 0) {
			searchStart = 0;
		}
		int searchEnd;
		if ((searchEnd = estimateIndex + CodecConstants.ENH_SEARCH_RANGE)
				+ CodecConstants.ENH_BLOCK_LENGTH >= inputLength) {
			searchEnd = inputLength - CodecConstants.ENH_BLOCK_LENGTH - 1;
		}
		int corrLength = searchEnd - searchStart + 1;
		// A span of corrLength + ENH_BLOCK_LENGTH - 1 yields exactly corrLength correlations of
		// the centre block against the candidate starts.
		correlateWindow(corr, 0, input, searchStart, corrLength + CodecConstants.ENH_BLOCK_LENGTH - 1, input,
				centerStart, CodecConstants.ENH_BLOCK_LENGTH);

		// upsample the correlation with the polyphase filter
		int halfLength = CodecConstants.ENH_FILTER_HALF_LENGTH;
		int[] phaseStart = new int[CodecConstants.ENH_UPSAMPLING];
		int filterLength;
		// When the filter is longer than the correlation, it is cut to the odd length 2 *
		// (corrLength / 2) + 1, and each phase starts further into its row so the kept taps stay
		// centred.
		if ((filterLength = 2 * halfLength + 1) > corrLength) {
			int shortHalf = corrLength / 2;
			for (int phase = 0; phase < CodecConstants.ENH_UPSAMPLING; phase++) {
				phaseStart[phase] = phase * filterLength + halfLength - shortHalf;
			}
			halfLength = shortHalf;
			filterLength = 2 * halfLength + 1;
		} else {
			for (int phase = 0; phase < CodecConstants.ENH_UPSAMPLING; phase++) {
				phaseStart[phase] = phase * filterLength;
			}
		}
		int pos = 0;
		// The three loops cover the partial overlap at the start, the full overlap and the partial
		// overlap at the end. Per phase they give halfLength + 1, corrLength - filterLength and
		// halfLength values, which sum to corrLength, so ENH_UPSAMPLING * corrLength entries are
		// filled.
		for (int k = halfLength; k < filterLength; k++) {
			for (int phase = 0; phase < CodecConstants.ENH_UPSAMPLING; phase++) {
				upsampled[pos] = 0.0F;
				int tap = phaseStart[phase];
				int sample = k;
				for (int j = 0; j <= k; j++) {
					upsampled[pos] += corr[sample] * CodecConstants.ENH_POLYPHASE_FILTER[tap];
					sample--;
					tap++;
				}
				pos++;
			}
		}
		for (int k = filterLength; k < corrLength; k++) {
			for (int phase = 0; phase < CodecConstants.ENH_UPSAMPLING; phase++) {
				upsampled[pos] = 0.0F;
				int tap = phaseStart[phase];
				int sample = k;
				for (int j = 0; j < filterLength; j++) {
					upsampled[pos] += corr[sample] * CodecConstants.ENH_POLYPHASE_FILTER[tap];
					sample--;
					tap++;
				}
				pos++;
			}
		}
		for (int k = 1; k <= halfLength; k++) {
			for (int phase = 0; phase < CodecConstants.ENH_UPSAMPLING; phase++) {
				upsampled[pos] = 0.0F;
				int tap = phaseStart[phase] + k;
				int sample = corrLength - 1;
				for (int j = 0; j < filterLength - k; j++) {
					upsampled[pos] += corr[sample] * CodecConstants.ENH_POLYPHASE_FILTER[tap];
					sample--;
					tap++;
				}
				pos++;
			}
		}

		int bestIndex = 0;
		float bestValue = upsampled[0];
		for (int k = 1; k < CodecConstants.ENH_UPSAMPLING * corrLength; k++) {
			if (upsampled[k] > bestValue) {
				bestIndex = k;
				bestValue = upsampled[k];
			}
		}
		float position = searchStart + (float) bestIndex / CodecConstants.ENH_UPSAMPLING + 1.0F;
		// lag rounds bestIndex / ENH_UPSAMPLING up, and fraction is the leftover phase. For
		// example, with an upsampling factor of 4, bestIndex 9 gives lag 3 and fraction 3, which
		// selects the fourth row of the polyphase filter.
		int lag = bestIndex / CodecConstants.ENH_UPSAMPLING;
		if (bestIndex > lag * CodecConstants.ENH_UPSAMPLING) {
			lag++;
		}
		int segmentStart;
		// The copied window starts ENH_FILTER_HALF_LENGTH before the chosen lag and is zero-filled
		// wherever it runs off either end of input.
		if ((segmentStart = searchStart + lag - CodecConstants.ENH_FILTER_HALF_LENGTH) < 0) {
			for (int k = 0; k < -segmentStart; k++) {
				vector[k] = 0.0F;
			}
			System.arraycopy(input, 0, vector, -segmentStart, CodecConstants.ENH_VECTOR_LENGTH + segmentStart);
		} else {
			int segmentEnd;
			if ((segmentEnd = segmentStart + CodecConstants.ENH_VECTOR_LENGTH) > inputLength) {
				System.arraycopy(input, segmentStart, vector, 0,
						CodecConstants.ENH_VECTOR_LENGTH - (segmentEnd - inputLength));
				for (int k = 0; k < segmentEnd - inputLength; k++) {
					vector[CodecConstants.ENH_VECTOR_LENGTH - (segmentEnd - inputLength) + k] = 0.0F;
				}
			} else {
				System.arraycopy(input, segmentStart, vector, 0, CodecConstants.ENH_VECTOR_LENGTH);
			}
		}
		int fraction = lag * CodecConstants.ENH_UPSAMPLING - bestIndex;
		// Filtering the window with that single polyphase row writes ENH_VECTOR_LENGTH - 2 *
		// ENH_FILTER_HALF_LENGTH samples to out.
		correlateWindow(out, outOffset, vector, 0, CodecConstants.ENH_VECTOR_LENGTH,
				CodecConstants.ENH_POLYPHASE_FILTER, (2 * CodecConstants.ENH_FILTER_HALF_LENGTH + 1) * fraction,
				2 * CodecConstants.ENH_FILTER_HALF_LENGTH + 1);
		return position;
	}

	public static float normalizedCorrelation(float[] a, int aOff, float[] b, int bOff, int len) {
		float cross = 0.0F;
		float energy = 0.0F;
		for (int n = 0; n < len; n++) {
			cross += a[aOff + n] * b[bOff + n];
			energy += b[bOff + n] * b[bOff + n];
		}
		// A positive cross term needs a nonzero sample in b, so energy is then above zero. Zero or
		// negative correlation scores 0.
		if (cross > 0.0F) {
			return cross * cross / energy;
		}
		return 0.0F;
	}

	private static void computeCorrelation(float[] gainOut, float[] ratioOut, float[] corrOut, float[] history, int lag,
			int end, int len) {
		// Compares the len samples ending at end with the same window lag samples earlier, and
		// shrinks the window when the earlier one would start before index 0. For example, end 160
		// and lag 120 give len 40, reading 120..159 against 0..39.
		if (end - 60 - lag < 0)
			len = end - lag;
		float cross = 0.0F;
		float lagEnergy = 0.0F;
		float curEnergy = 0.0F;
		for (int n = 0; n < len; n++) {
			cross += history[end - len + n] * history[end - len + n - lag];
			lagEnergy += history[end - len + n - lag] * history[end - len + n - lag];
			curEnergy += history[end - len + n] * history[end - len + n];
		}
		// gainOut is the squared cross term over the lagged energy, ratioOut the size of their
		// ratio and corrOut the normalised correlation. A silent lagged window gives zeros for all
		// three.
		if (lagEnergy > 0.0F) {
			gainOut[0] = cross * cross / lagEnergy;
			ratioOut[0] = Math.abs(cross / lagEnergy);
			corrOut[0] = Math.abs(cross) / ((float) Math.sqrt(lagEnergy) * (float) Math.sqrt(curEnergy));
		} else {
			gainOut[0] = 0.0F;
			ratioOut[0] = 0.0F;
			corrOut[0] = 0.0F;
		}
	}

	// Aligns the neighbouring pitch periods to the centre block and blends them
	// into the output, limited by alpha.
	public final void enhance(float[] out, int outOffset, float[] input, int inputLength, int centerStart, float alpha,
			float[] periods, float[] periodPositions, int periodCount) {
		float[] blocks = new float[(2 * CodecConstants.ENH_HALF_SPAN + 1) * CodecConstants.ENH_BLOCK_LENGTH];
		int halfSpan = CodecConstants.ENH_HALF_SPAN;
		float[] positions = new float[2 * CodecConstants.ENH_HALF_SPAN + 1];
		int[] periodIndex = new int[2 * CodecConstants.ENH_HALF_SPAN + 1];
		float[] shiftedPositions = new float[CodecConstants.ENH_MAX_PERIODS];
		// The centre block's period mark is the one nearest its midpoint. Each neighbour is then
		// placed one period from the block beside it and refined by refineSegment.
		periodIndex[halfSpan] = nearestIndex(periodPositions,
				0.5F * (centerStart + (centerStart + CodecConstants.ENH_BLOCK_LENGTH - 1)), periodCount);
		positions[halfSpan] = centerStart;
		System.arraycopy(input, centerStart, blocks, CodecConstants.ENH_BLOCK_LENGTH * halfSpan,
				CodecConstants.ENH_BLOCK_LENGTH);
		for (int k = halfSpan - 1; k >= 0; k--) {
			positions[k] = positions[k + 1] - periods[periodIndex[k + 1]];
			// The period for the next step back is looked up near this position, moved by
			// ENH_BLOCK_OFFSET and one more period earlier.
			periodIndex[k] = nearestIndex(periodPositions,
					positions[k] + CodecConstants.ENH_BLOCK_OFFSET - periods[periodIndex[k + 1]], periodCount);
			// Blocks that would start within ENH_FILTER_MARGIN of index 0 stay zero and add
			// nothing to the sum.
			if (positions[k] - CodecConstants.ENH_FILTER_MARGIN >= 0.0F) {
				positions[k] = refineSegment(blocks, k * CodecConstants.ENH_BLOCK_LENGTH, input, inputLength,
						centerStart, positions[k]);
			} else {
				int start = k * CodecConstants.ENH_BLOCK_LENGTH;
				for (int j = 0; j < CodecConstants.ENH_BLOCK_LENGTH; j++) {
					blocks[start + j] = 0.0F;
				}
			}
		}
		// The forward walk matches the previous block's position against marks moved back by their
		// own period, and the period found sets the step forward.
		for (int k = 0; k < periodCount; k++) {
			shiftedPositions[k] = periodPositions[k] - periods[k];
		}
		for (int k = halfSpan + 1; k <= 2 * halfSpan; k++) {
			periodIndex[k] = nearestIndex(shiftedPositions, positions[k - 1] + CodecConstants.ENH_BLOCK_OFFSET,
					periodCount);
			positions[k] = positions[k - 1] + periods[periodIndex[k]];
			if (positions[k] + CodecConstants.ENH_BLOCK_LENGTH + CodecConstants.ENH_FILTER_MARGIN < inputLength) {
				positions[k] = refineSegment(blocks, k * CodecConstants.ENH_BLOCK_LENGTH, input, inputLength,
						centerStart, positions[k]);
			} else {
				int start = k * CodecConstants.ENH_BLOCK_LENGTH;
				for (int j = 0; j < CodecConstants.ENH_BLOCK_LENGTH; j++) {
					blocks[start + j] = 0.0F;
				}
			}
		}

		// weighted sum of the neighbouring blocks with a raised-cosine window
		float[] smoothed = new float[CodecConstants.MAX_BLOCK_LENGTH];
		float[] window = new float[2 * CodecConstants.ENH_HALF_SPAN + 1];
		for (int k = 1; k <= 2 * halfSpan + 1; k++) {
			window[k - 1] = 0.5F * (1.0F - (float) Math.cos(2.0F * CodecConstants.PI * k / (2 * halfSpan + 2)));
		}
		// Zeroing the centre weight keeps the centre block out of smoothed; the loops below also
		// skip index halfSpan.
		window[halfSpan] = 0.0F;
		for (int j = 0; j < CodecConstants.ENH_BLOCK_LENGTH; j++) {
			smoothed[j] = blocks[j] * window[0];
		}
		for (int k = 1; k < halfSpan; k++) {
			int start = k * CodecConstants.ENH_BLOCK_LENGTH;
			for (int j = 0; j < CodecConstants.ENH_BLOCK_LENGTH; j++) {
				smoothed[j] += blocks[start + j] * window[k];
			}
		}
		for (int k = halfSpan + 1; k <= 2 * halfSpan; k++) {
			int start = k * CodecConstants.ENH_BLOCK_LENGTH;
			for (int j = 0; j < CodecConstants.ENH_BLOCK_LENGTH; j++) {
				smoothed[j] += blocks[start + j] * window[k];
			}
		}
		float smoothedEnergy = 0.0F;
		float crossEnergy = 0.0F;
		float centerEnergy = 0.0F;
		int center = halfSpan * CodecConstants.ENH_BLOCK_LENGTH;
		for (int j = 0; j < CodecConstants.ENH_BLOCK_LENGTH; j++) {
			centerEnergy += blocks[center + j] * blocks[center + j];
			smoothedEnergy += smoothed[j] * smoothed[j];
			crossEnergy += smoothed[j] * blocks[center + j];
		}
		// Flooring at 1 keeps the gain finite when the neighbours are nearly silent.
		if (Math.abs(smoothedEnergy) < 1.0F) {
			smoothedEnergy = 1.0F;
		}
		float gain = (float) Math.sqrt(centerEnergy / smoothedEnergy);
		float errorEnergy = 0.0F;
		for (int j = 0; j < CodecConstants.ENH_BLOCK_LENGTH; j++) {
			out[outOffset + j] = gain * smoothed[j];
			float diff = blocks[center + j] - out[outOffset + j];
			errorEnergy += diff * diff;
		}
		// too far from the centre block: mix smoothed and original instead
		if (errorEnergy > alpha * centerEnergy) {
			if (centerEnergy < 1.0F) {
				centerEnergy = 1.0F;
			}
			float denominator;
			float smoothedWeight;
			float centerWeight;
			// These weights make the mix's error energy exactly alpha * centerEnergy, using the
			// energies as they stand here. The centre weight leaves an error of (alpha²/4) *
			// centerEnergy + smoothedWeight² * (smoothedEnergy - cross²/centerEnergy), and the
			// smoothed weight sets that second term to (alpha - alpha²/4) * centerEnergy.
			if ((denominator = (smoothedEnergy * centerEnergy - crossEnergy * crossEnergy)
					/ (centerEnergy * centerEnergy)) > 0.0001F) {
				smoothedWeight = (float) Math.sqrt((alpha - alpha * alpha / 4.0F) / denominator);
				centerWeight = -alpha / 2.0F - smoothedWeight * crossEnergy / centerEnergy + 1.0F;
			} else {
				// When smoothed is nearly a scaled copy of the centre block, the denominator is
				// near zero and the centre block is output unchanged.
				smoothedWeight = 0.0F;
				centerWeight = 1.0F;
			}
			for (int j = 0; j < CodecConstants.ENH_BLOCK_LENGTH; j++) {
				out[outOffset + j] = smoothedWeight * smoothed[j] + centerWeight * blocks[center + j];
			}
		}
	}

	// Mode 1 synthesizes the frame from the stored history (repeated pitch
	// period mixed with noise); other modes take the given signal and coefficients.
	public final void processFrame(float[] out, float[] coeffs_out, int mode, float[] prev_signal, float[] coeffs,
			int coeff_off, int lost_duration) {
		int pitch_period_lag = 20;
		float candidate_energy = 0.0F;
		float pitch_coefficient = 0.0F;
		float pitch_correlation = 0.0F;
		float lag_correlation = 0.0F;
		float[] unvoiced_Y = new float[CodecConstants.MAX_BLOCK_LENGTH];
		float[] candidate_energy_pointer = new float[1];
		float[] pitch_coefficient_pointer = new float[1];
		float[] pitch_correlation_pointer = new float[1];
		if (mode == 1) {
			this.framecount++;
			// Only the first frame of a run of mode 1 frames searches for a lag; later ones reuse
			// the stored lag and correlation.
			if (this.prevMode != 1) {
				pitch_period_lag = lost_duration - 3;
				candidate_energy_pointer[0] = 0.0F;
				pitch_coefficient_pointer[0] = 0.0F;
				pitch_correlation_pointer[0] = 0.0F;
				computeCorrelation(candidate_energy_pointer, pitch_coefficient_pointer,
						pitch_correlation_pointer, this.history, pitch_period_lag, this.params.blockLength, 60);
				float accum_energy = candidate_energy_pointer[0];
				lag_correlation = pitch_correlation_pointer[0];
				// Lags lost_duration - 2 to lost_duration + 3 compete with the starting lag
				// lost_duration - 3 on gainOut. The strict comparison keeps the earlier lag on
				// ties.
				for (int i = lost_duration - 2; i <= lost_duration + 3; i++) {
					candidate_energy_pointer[0] = candidate_energy;
					pitch_coefficient_pointer[0] = pitch_coefficient;
					pitch_correlation_pointer[0] = pitch_correlation;
					computeCorrelation(candidate_energy_pointer,
							pitch_coefficient_pointer, pitch_correlation_pointer, this.history, i,
							this.params.blockLength, 60);
					candidate_energy = candidate_energy_pointer[0];
					pitch_coefficient = pitch_coefficient_pointer[0];
					pitch_correlation = pitch_correlation_pointer[0];
					if (candidate_energy > accum_energy) {
						accum_energy = candidate_energy;
						pitch_period_lag = i;
						lag_correlation = pitch_correlation;
					}
				}
			} else {
				pitch_period_lag = this.pitch_period_lag;
				lag_correlation = this.pitch_correlation;
			}
			float factor = 1.0F;
			// The fade follows the samples synthesised so far in this run. For example, with a
			// block length of 160, the third consecutive mode 1 frame reaches 480 and gets factor
			// 0.9.
			if (this.framecount * this.params.blockLength > 1280)
				factor = 0.0F;
			else if (this.framecount * this.params.blockLength > 960)
				factor = 0.5F;
			else if (this.framecount * this.params.blockLength > 640)
				factor = 0.7F;
			else if (this.framecount * this.params.blockLength > 320)
				factor = 0.9F;
			float weighting_factor = 0.0F;
			// The square root of the correlation sets the mix of pitch copy and noise: above 0.7
			// pure pitch, at or below 0.4 pure noise, and a linear ramp between, so 0.55 gives
			// 0.5.
			if ((weighting_factor = (float) Math.sqrt(lag_correlation)) > 0.7F)
				weighting_factor = 1.0F;
			else if (weighting_factor > 0.4F)
				weighting_factor = (weighting_factor - 0.4F) / 0.29999998F;
			else
				weighting_factor = 0.0F;
			int lag = pitch_period_lag;
			// Lags under 80 are doubled, e.g. 50 becomes 100, so each copied sample comes from two
			// lags back.
			if (pitch_period_lag < 80)
				lag = 2 * pitch_period_lag;
			float avg_energy = 0.0F;
			for (int i = 0; i < this.params.blockLength; i++) {
				// linear congruential generator picks a random earlier sample
				this.seed = (69069L * this.seed + 1L & 2147483647L);
				// history begins with the previous output, so for negative d, history[blockLength
				// + d] is the sample -d places before this frame; both reads below use this. The
				// noise read reaches 50 to 119 samples back.
				int bias = i - (50 + (int) (this.seed % 70L));
				if (bias < 0)
					unvoiced_Y[i] = this.history[this.params.blockLength + bias];
				else
					unvoiced_Y[i] = unvoiced_Y[bias];
				int index = i - lag;
				if (index < 0)
					out[i] = this.history[this.params.blockLength + index];
				else
					out[i] = out[index];
				// Samples from index 80 on are scaled by a further 0.95, and from index 160 on by
				// 0.9.
				if (i < 80) {
					out[i] = factor * (weighting_factor * out[i] + (1.0F - weighting_factor) * unvoiced_Y[i]);
				} else if (i < 160) {
					out[i] = 0.95F * factor * (weighting_factor * out[i] + (1.0F - weighting_factor) * unvoiced_Y[i]);
				} else {
					out[i] = 0.9F * factor * (weighting_factor * out[i] + (1.0F - weighting_factor) * unvoiced_Y[i]);
				}
				avg_energy += out[i] * out[i];
			}
			avg_energy = (float) Math.sqrt(avg_energy / this.params.blockLength);
			// An RMS level under 30 replaces the frame with the unfaded noise alone.
			if (avg_energy < 30.0F) {
				for (int i = 0; i < this.params.blockLength; i++)
					out[i] = unvoiced_Y[i];
			}
			System.arraycopy(this.prevCoeffs, 0, coeffs_out, 0, CodecConstants.LPC_ORDER + 1);
		} else {
			System.arraycopy(prev_signal, 0, out, 0, this.params.blockLength);
			System.arraycopy(coeffs, coeff_off, coeffs_out, 0, CodecConstants.LPC_ORDER + 1);
			// Any mode other than 1 ends a run, so the next mode 1 frame searches for a lag again
			// and starts its fade from full level.
			this.framecount = 0;
		}
		// Mode 0 keeps the stored lag and correlation. Any mode other than 0 and 1 stores this
		// method's defaults, lag 20 and correlation 0.
		if (mode != 0) {
			this.pitch_period_lag = pitch_period_lag;
			this.pitch_correlation = lag_correlation;
		}
		this.prevMode = mode;
		System.arraycopy(coeffs_out, 0, this.prevCoeffs, 0, CodecConstants.LPC_ORDER + 1);
		// prevCoeffs and history are what the next mode 1 frame reads.
		System.arraycopy(out, 0, this.history, 0, this.params.blockLength);
	}

	/**
	 * Built from the constructor's mode; its blockLength sets how many samples processFrame
	 * handles.
	 */
	FrameConfig params = null;
	float[] residual;
	private float[] prevCoeffs;
	private float[] history;
	/**
	 * Noise generator state, kept within 31 bits by the mask in processFrame.
	 */
	private long seed;
	int lagHint;
	private int pitch_period_lag;
	private float pitch_correlation;
	private int framecount;
	int index;
	private int prevMode;
	float[] covariance;
	float[] scratch;
	int stage;
	float[] state;
	float[] energy;
	float[] initCoeffs;

	public PitchPredictor(int mode, int reserved) {
		this.params = new FrameConfig(mode);
		this.residual = new float[CodecConstants.LPC_ORDER];
		this.prevCoeffs = new float[CodecConstants.LPC_ORDER + 1];
		this.history = new float[CodecConstants.SUBFRAME_COUNT * CodecConstants.SUBFRAME_LENGTH];
		this.covariance = new float[(CodecConstants.LPC_ORDER + 1)
				* CodecConstants.SUBFRAME_COUNT];
		this.scratch = new float[4];
		this.state = new float[CodecConstants.STATE_LENGTH];
		this.energy = new float[CodecConstants.ENERGY_HISTORY_LENGTH];
		this.initCoeffs = new float[CodecConstants.LPC_ORDER];
		for (int i = 0; i < this.residual.length; i++) {
			this.residual[i] = 0.0F;
		}
		System.arraycopy(CodecConstants.INITIAL_COEFFS, 0, this.initCoeffs, 0, CodecConstants.LPC_ORDER);
		for (int i = 0; i < this.covariance.length; i++)
			this.covariance[i] = 0.0F;
		// Each of the SUBFRAME_COUNT rows of LPC_ORDER + 1 values starts with 1, followed by
		// zeros.
		for (int i = 0; i < CodecConstants.SUBFRAME_COUNT; i++)
			this.covariance[i * (CodecConstants.LPC_ORDER + 1)] = 1.0F;
		this.lagHint = 20;
		this.pitch_period_lag = 120;
		this.pitch_correlation = 0.0F;
		this.framecount = 0;
		this.prevMode = 0;
		// A leading 1 with all other coefficients 0 passes a signal unchanged through
		// filterSegment, which then subtracts nothing.
		this.prevCoeffs[0] = 1.0F;
		for (int i = 1; i < this.prevCoeffs.length; i++)
			this.prevCoeffs[i] = 0.0F;
		for (int i = 0; i < this.history.length; i++)
			this.history[i] = 0.0F;
		// A fixed seed makes every new instance produce the same noise sequence.
		this.seed = 777L;
		for (int i = 0; i < this.scratch.length; i++)
			this.scratch[i] = 0.0F;
		this.stage = 1;
		for (int i = 0; i < this.state.length; i++)
			this.state[i] = 0.0F;
		for (int i = 0; i < CodecConstants.ENERGY_HISTORY_LENGTH; i++)
			this.energy[i] = 40.0F;
		this.index = 0;
	}
}
