// A replacement of the tuning lab's frequency analyser (com.yfyh.carodtunelab.audioutils.FFTLIB): an FFT of the
// 16-bit samples (mean removed, Hann window, zero-padded to a power of two), the strongest peak inside the target
// band set by setmubiaoFreq (target +- range Hz; the whole spectrum above 20 Hz when no target is set), refined by
// parabolic interpolation on the log magnitudes. Returns {frequency in Hz, level in dB of full scale}; the
// frequency is 0 when no tone stands in the band (too quiet, or the band's maximum lies on its edge).
package com.yfyh.carodtunelab.audioutils;

public class FFTLIB {
    /** Peaks quieter than this (dB of full scale) count as no tone. */
    private static final float MIN_LEVEL_DB = -70f;

    private int targetFreq;
    private int range;

    /** The target frequency and the range around it (both in Hz) where the peak is looked for. */
    public void setmubiaoFreq(int freq, int range) {
        this.targetFreq = freq;
        this.range = range;
    }

    public float[] initshortfft(short[] pcm, int sampleRate) {
        int n = pcm.length;
        if (n < 2 || sampleRate <= 0) {
            return new float[]{0, MIN_LEVEL_DB};
        }
        int size = Integer.highestOneBit(n - 1) << 1;
        double[] re = new double[size];
        double[] im = new double[size];
        double mean = 0;
        for (short s : pcm) mean += s;
        mean /= n;
        double windowSum = 0;
        for (int i = 0; i < n; i++) {
            double w = 0.5 - 0.5 * Math.cos(2 * Math.PI * i / (n - 1));
            re[i] = (pcm[i] - mean) * w;
            windowSum += w;
        }
        fft(re, im);

        double binHz = (double) sampleRate / size;
        int low, high;
        if (targetFreq > 0) {
            low = (int) Math.floor((targetFreq - Math.abs(range)) / binHz);
            high = (int) Math.ceil((targetFreq + Math.abs(range)) / binHz);
        } else {
            low = (int) Math.ceil(20 / binHz);
            high = size / 2 - 1;
        }
        low = Math.max(1, low);
        high = Math.min(size / 2 - 1, high);
        if (high <= low) {
            return new float[]{0, MIN_LEVEL_DB};
        }
        int peak = low;
        double peakMag = -1;
        for (int k = low; k <= high; k++) {
            double mag = Math.hypot(re[k], im[k]);
            if (mag > peakMag) {
                peakMag = mag;
                peak = k;
            }
        }
        // amplitude of a sine from its windowed FFT peak, relative to 16-bit full scale
        double amplitude = 2 * peakMag / windowSum;
        float level = (float) (20 * Math.log10(Math.max(amplitude, 1e-9) / 32768.0));
        boolean onEdge = (peak == low && low > 1) || (peak == high && high < size / 2 - 1);
        if (level < MIN_LEVEL_DB || onEdge) {
            return new float[]{0, level};
        }
        double a = Math.log(Math.hypot(re[peak - 1], im[peak - 1]) + 1e-12);
        double b = Math.log(peakMag + 1e-12);
        double c = Math.log(Math.hypot(re[peak + 1], im[peak + 1]) + 1e-12);
        double denominator = a - 2 * b + c;
        double shift = denominator == 0 ? 0 : 0.5 * (a - c) / denominator;
        return new float[]{(float) ((peak + shift) * binHz), level};
    }

    /** In-place iterative radix-2 FFT; the length is a power of two. */
    private static void fft(double[] re, double[] im) {
        int n = re.length;
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) j ^= bit;
            j ^= bit;
            if (i < j) {
                double t = re[i]; re[i] = re[j]; re[j] = t;
                t = im[i]; im[i] = im[j]; im[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            double angle = -2 * Math.PI / len;
            double wRe = Math.cos(angle), wIm = Math.sin(angle);
            for (int i = 0; i < n; i += len) {
                double curRe = 1, curIm = 0;
                for (int k = 0; k < len / 2; k++) {
                    int p = i + k, q = i + k + len / 2;
                    double xRe = re[q] * curRe - im[q] * curIm;
                    double xIm = re[q] * curIm + im[q] * curRe;
                    re[q] = re[p] - xRe; im[q] = im[p] - xIm;
                    re[p] += xRe; im[p] += xIm;
                    double nextRe = curRe * wRe - curIm * wIm;
                    curIm = curRe * wIm + curIm * wRe;
                    curRe = nextRe;
                }
            }
        }
    }
}
