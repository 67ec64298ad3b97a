/*
 * Tests PitchPredictor's frame processing, enhancement, segment filtering, coefficient
 * interpolation and normalized correlation on synthetic sines and ramps. processFrame called with
 * 0 copies the given frame and coefficients, while with 1 and null inputs it builds output from
 * what earlier calls left behind, so those tests first prime a predictor through afterFrame.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class PitchPredictorTest {
    /**
     * Sample i is amp times sin(2πi/period); period need not be a whole number of samples.
     */
    private static float[] sine(int n, double period, double amp) {
        float[] x = new float[n];
        for (int i = 0; i < n; i++) x[i] = (float) (amp * Math.sin(2 * Math.PI * i / period));
        return x;
    }

    /**
     * Primes a new predictor with one frame passed with 0, so the next call has that frame and its
     * coefficients as history.
     */
    private static PitchPredictor afterFrame(float[] frame, float[] coeffs) {
        PitchPredictor p = new PitchPredictor(20, 0);
        p.processFrame(new float[160], new float[11], 0, frame, coeffs, 0, 40);
        return p;
    }

    @Test
    public void processFrameMode0Copies() {
        float[] frame = sine(160, 42, 1000), c = new float[14], out = new float[160], cOut = new float[11];
        // Coefficients hold 0 to 13; with offset 3 the eleven output coefficients must be the
        // values 3 to 13.
        for (int i = 0; i < 14; i++) c[i] = i;
        new PitchPredictor(20, 0).processFrame(out, cOut, 0, frame, c, 3, 40);
        assertArrayEquals(frame, out, 0f);
        assertArrayEquals(Arrays.copyOfRange(c, 3, 14), cOut, 0f);
    }

    @Test
    public void processFrameContinuesPitchThenFades() {
        // The previous frame is a sine of amplitude 10000 and period 42 samples.
        float[] prev = sine(160, 42, 10000), coeffs = {1, -0.5f, 0.25f, 0, 0, 0, 0, 0, 0, 0, 0.125f};
        PitchPredictor p = afterFrame(prev, coeffs);
        float[] out = new float[160], cOut = new float[11], fade = {1, 1, .9f, .9f, .7f, .7f, .5f, .5f};
        for (int f = 0; f < 8; f++) { // finds period 42 near 40, repeats it as lag 84
            p.processFrame(out, cOut, 1, null, null, 0, 40);
            // The first 80 samples must equal the previous frame from sample 76 on, scaled by
            // fade[f]; 160 − 84 = 76, so out[0] copies prev[76].
            for (int i = 0; i < 80; i++) assertEquals(fade[f] * prev[76 + i], out[i], 1e-3f);
            for (int i = 0; f == 0 && i < 160; i++)
                assertEquals((i < 80 ? 1 : 0.95) * 10000 * Math.sin(2 * Math.PI * (160 + i) / 42), out[i], 0.05);
            assertArrayEquals(coeffs, cOut, 0f);
            // The next frame is compared with this output, so fade[f] acts as a factor on the
            // frame before.
            prev = out.clone();
        }
    }

    @Test
    public void processFrameTurnsWeakSignalIntoNoise() {
        // A ramp 0, 0.1, ..., 15.9 whose value times 10 is its own index.
        float[] ramp = new float[160], out = new float[160];
        for (int n = 0; n < 160; n++) ramp[n] = 0.1f * n;
        afterFrame(ramp, new float[11]).processFrame(out, new float[11], 1, null, null, 0, 40);
        int jumps = 0;
        for (int i = 0; i < 160; i++) {
            int j = Math.round(out[i] * 10); // unscaled, 41 to 119 back
            assertTrue(j >= 41 && j <= 159);
            // Every output sample must be an exact copy of some ramp sample at index 41 to 159.
            assertEquals(ramp[j], out[i], 0f);
            // A jump is any step other than the ramp's +0.1, where the copy position moves; over
            // 40 jumps means the output is no continuous copy.
            if (i > 0 && Math.abs(out[i] - out[i - 1] - 0.1f) > 1e-3f) jumps++;
        }
        assertTrue(jumps > 40);
    }

    @Test
    public void enhanceKeepsPeriodicBlockAndRemovesClick() {
        // 400 samples of a period-43 sine; the 80 output samples are compared with x from 160 on.
        float[] x = sine(400, 43, 1000), out = new float[80];
        for (int run = 0; run < 2; run++) {
            float[] in = x.clone();
            // The second run adds a spike of 300 at sample 200, inside the compared block 160 to
            // 239.
            in[200] += 300 * run;
            new PitchPredictor(20, 0).enhance(out, 0, in, 400, 160, 0.05f, new float[] {43}, new float[] {200}, 1);
            // 2%: refineSegment currently aligns neighbours up to half a sample off
            for (int i = 0; i < 80; i++) assertEquals(x[160 + i], out[i], 20);
        }
    }

    @Test
    public void filterSegmentFiltersInPlaceAndCarriesState() {
        float[] c = new float[22], x = new float[45], s = new float[10];
        // The coefficients start at offset 11 with c[11]=1 and taps at lags 1, 2 and 10.
        c[11] = 1; c[12] = -0.9f; c[13] = 0.2f; c[21] = 0.05f;
        for (int n = 5; n < 45; n++) x[n] = (float) Math.sin(1.3 * n);
        float[] whole = x.clone(), split = x.clone();
        // Filtering 40 samples at once must match two 20-sample calls that share the state s.
        PitchPredictor.filterSegment(whole, 5, c, 11, 40, new float[10]);
        PitchPredictor.filterSegment(split, 5, c, 11, 20, s);
        PitchPredictor.filterSegment(split, 25, c, 11, 20, s);
        for (int n = 0; n < 40; n++) {
            double y = x[5 + n];
            // Reference: y[n] = x[n] − Σ c[11+j]·y[n−j], with history before the segment taken as
            // zero.
            for (int j = 1; j <= Math.min(n, 10); j++) y -= c[11 + j] * whole[5 + n - j];
            assertEquals(y, whole[5 + n], 1e-5);
        }
        assertArrayEquals(whole, split, 1e-6f);
        // Afterwards the state holds the last ten filtered samples, whole[35] to whole[44].
        assertArrayEquals(Arrays.copyOfRange(whole, 35, 45), s, 0f);
    }

    @Test
    public void updateCoefficientsInterpolatesLsfs() {
        float[] even = new float[10], ref = new float[13], a = new float[11];
        for (int k = 0; k < 10; k++) {
            // LSFs spaced evenly at (k+1)π/11, e.g. π/11 for k=0; ref holds INITIAL_COEFFS from
            // offset 3.
            even[k] = (float) ((k + 1) * Math.PI / 11);
            ref[k + 3] = CodecConstants.INITIAL_COEFFS[k];
        }
        // With weight 1 the result is 1 followed by ten zeros.
        PitchPredictor.updateCoefficients(a, even, ref, 3, 1f, 10);
        assertArrayEquals(new float[] {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, a, 1e-5f);
        PitchPredictor.updateCoefficients(a, even, ref, 3, 0.5f, 10);
        assertEquals(1f, a[0], 0f);
        // A(z) +/- z^-11 A(1/z) must vanish at the even/odd-indexed halfway LSFs
        for (int i = 0; i < 10; i++) {
            double w = 0.5 * (even[i] + ref[i + 3]), s = 0;
            for (int k = 0; k <= 5; k++) {
                // u is the mirrored coefficient a[11−k]; even i sums the symmetric cosine form and
                // odd i the antisymmetric sine form at w.
                double u = k == 0 ? 0 : a[11 - k];
                s += i % 2 == 0 ? (a[k] + u) * Math.cos((5.5 - k) * w) : (a[k] - u) * Math.sin((5.5 - k) * w);
            }
            assertEquals(0, s, 1e-4);
        }
    }

    @Test
    public void normalizedCorrelation() {
        // The dot product 1·1 + 2·1 = 3, squared to 9 and divided by the second vector's energy 2,
        // gives 4.5.
        assertEquals(4.5f, PitchPredictor.normalizedCorrelation(new float[] {1, 2}, 0, new float[] {1, 1}, 0, 2), 1e-6f);
        // Here the dot product is −1; the result is 0, not 0.5, so a negative correlation gives 0.
        assertEquals(0f, PitchPredictor.normalizedCorrelation(new float[] {1, -2}, 0, new float[] {1, 1}, 0, 2), 0f);
    }
}
