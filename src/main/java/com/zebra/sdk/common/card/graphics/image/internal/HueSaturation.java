/*
 * Shifts the hue, saturation and lightness of packed pixel data, with separate settings for six
 * hue ranges. A caller fills hs.hue, hs.saturation and hs.lightness (entry 0 adds to every range,
 * entry i + 1 to range i) and hs.overlap. The caller must then call
 * hue_saturation_calculate_transfers to build the lookup tables before calling hue_saturation.
 * hue_saturation turns each pixel into hue, saturation and lightness on a 0–255 scale and picks a
 * range by hue, blending two neighbouring ranges near a boundary when overlap allows. It then maps
 * the three values through that range's tables and turns the result back into RGB.
 */
package com.zebra.sdk.common.card.graphics.image.internal;

import com.zebra.sdk.common.card.graphics.containers.internal.HSL;
import com.zebra.sdk.common.card.graphics.containers.internal.RGB;
import com.zebra.sdk.common.card.graphics.enumerations.internal.GimpHueRange;

public class HueSaturation {
    final int RED_PIX = 0;
    final int GREEN_PIX = 1;
    final int BLUE_PIX = 2;
    final int ALPHA_PIX = 3;

    /**
     * Settings and lookup tables shared by the public methods; the settings arrays hold seven
     * entries (entry 0 for all hues), while the transfer tables hold six ranges of 256 entries
     * each, allocated in the constructor.
     */
    public class Hue_Saturation {
        public double[] hue = new double[7];
        public double[] lightness = new double[7];
        public double[] saturation = new double[7];
        public double overlap;
        public int[][] hue_transfer = new int[6][];
        public int[][] lightness_transfer = new int[6][];
        public int[][] saturation_transfer = new int[6][];

    }

    public Hue_Saturation hs;

    public HueSaturation() {
        hs = new Hue_Saturation();
        hs.overlap = 0;
        for (int i = 0; i < hs.hue_transfer.length; i++) {
            hs.hue_transfer[i] = new int[256];
            hs.lightness_transfer[i] = new int[256];
            hs.saturation_transfer[i] = new int[256];
        }
        for (int i = GimpHueRange.GIMP_ALL_HUES.getValue(); i <= GimpHueRange.GIMP_MAGENTA_HUES.getValue(); i++) {
            hs.hue[i] = 0.0;
            hs.lightness[i] = 0.0;
            hs.saturation[i] = 0.0;
        }
    }

    /**
     * Bounds are inclusive, so x comes back unchanged when low <= x <= high.
     */
    private int clamp(int x, int low, int high) {
        if (x < low) {
            x = low;
        } else {
            if (x > high) {
                x = high;
            }
        }
        return x;
    }

    /**
     * Returns one RGB channel for a hue on the 0–255 circle (42.5 units per sixth), wrapped once
     * into range; n1 and n2 are the low and high levels as fractions of 1, so the result ramps
     * from n1 up to n2 over the first sixth, holds n2 until 127.5, falls back to n1 by 170 and
     * stays there.
     */
    private int gimp_hsl_value_int(double n1, double n2, double hue) {
        double val;
        if (hue > 255.0) {
            hue -= 255.0;
        } else {
            if (hue < 0.0) {
                hue += 255.0;
            }
        }

        if (hue < 42.5) {
            val = n1 + (n2 - n1) * (hue / 42.5);
        } else {
            if (hue < 127.5) {
                val = n2;
            } else {
                if (hue < 170.0) {
                    val = n1 + (n2 - n1) * ((170.0 - hue) / 42.5);
                } else {
                    val = n1;
                }
            }
        }
        return round(val * 255.0);
    }

    /**
     * Converts in place, so afterwards rgb.red holds hue, rgb.green saturation and rgb.blue
     * lightness, each 0–255. Example: 255,0,0 gives max 255, min 0, l 127.5, s 255 * 255 / 255 =
     * 255 and h 0, stored as 0,255,128.
     */
    private void gimp_rgb_to_hsl_int(RGB rgb) {
        int r = rgb.red;
        int g = rgb.green;
        int b = rgb.blue;
        int max;
        int min;

        if (r > g) {
            max = Math.max(r, b);
            min = Math.min(g, b);
        } else {
            max = Math.max(g, b);
            min = Math.min(r, b);
        }

        double h;
        double s;
        double l = (max + min) / 2.0;

        if (max == min) {
            s = 0.0;
            h = 0.0;
        } else {
            double del = (max - min);
            // The lighter half divides by 511 - max - min instead of max + min, which keeps
            // saturation within 0–255 since max never exceeds 255.
            if (l < 128) {
                s = 255 * del / (max + min);
            } else {
                s = 255 * del / (511 - max - min);
            }
            if (r == max) {
                h = (g - b) / del;
            } else {
                if (g == max) {
                    h = 2 + (b - r) / del;
                } else {
                    h = 4 + (r - g) / del;
                }
            }
            // Each sextant unit of h becomes 42.5 (255 / 6), placing hue on a 0–255 circle;
            // negative results from the red sextant are wrapped up by 255.
            h *= 42.5;
            if (h < 0) {
                h += 255;
            } else {
                if (h > 255) {
                    h -= 255;
                }
            }
        }
        rgb.red = round(h) & 0xff;
        rgb.green = round(s) & 0xff;
        rgb.blue = round(l) & 0xff;
    }

    /**
     * Rounds half up by adding 0.5 and truncating toward zero.
     */
    private int round(double val) {
        return (int) (val + 0.5);
    }

    /**
     * Inverse of gimp_rgb_to_hsl_int, also in place: afterwards hsl.hue holds red, hsl.saturation
     * green and hsl.lightness blue. m2 and m1 are the high and low levels as fractions of 1, and
     * red and blue sample the hue circle 85 units (a third) either side of green.
     */
    void gimp_hsl_to_rgb_int(HSL hsl) {
        double h = hsl.hue;
        double s = hsl.saturation;
        double l = hsl.lightness;

        // With no saturation all three channels equal the lightness.
        if (s == 0) {
            int value = (int) l;
            hsl.hue = value;
            hsl.lightness = value;
            hsl.saturation = value;
        } else {
            double m1, m2;
            if (l < 128) {
                m2 = (l * (255 + s)) / 65025.0;
            } else {
                m2 = (l + s - (l * s) / 255.0) / 255.0;
            }
            m1 = (l / 127.5) - m2;

            hsl.hue = gimp_hsl_value_int(m1, m2, h + 85.0);
            hsl.saturation = gimp_hsl_value_int(m1, m2, h);
            hsl.lightness = gimp_hsl_value_int(m1, m2, h - 85.0);
        }
    }

    /**
     * Requires hue_saturation_calculate_transfers to have run; bytes is bytes per pixel (at least
     * 3, with a fourth byte copied as alpha when bytes is 4) and stride is bytes per row. Only the
     * colour and alpha bytes of each pixel are written, so any other bytes in dest stay zero.
     */
    public byte[] hue_saturation(int width, int height, int bytes, int stride, byte[] src) {
        byte[] dest = new byte[src.length];
        // Upper hue boundaries of the ranges on the 0–255 circle; hues past 234 land on the
        // seventh entry, which is folded back into range 0 below.
        int[] legal_histogram = { 21, 64, 106, 149, 192, 234, 255 };
        RGB rgb = new RGB();
        HSL hsl = new HSL();
        // primaryIntensity weights hist_index, secondaryIntensity weights hist_index1, and
        // useSecondaryHue flags blending of both
        float secondaryIntensity;
        float overlap;
        float primaryIntensity;
        int useSecondaryHue;
        int hist_index;
        int hist_index1;
        int have_alpha;
        int idx = 0;
        int src_pos = 0;
        int dest_pos = 0;
        int src_row = 0;
        int dest_row = 0;
        secondaryIntensity = 0;
        primaryIntensity = 0;
        useSecondaryHue = 0;
        hist_index = 0;
        hist_index1 = 0;
        // hs.overlap is a percentage of 21 hue units either side of a boundary, e.g. 50 gives
        // 10.5.
        overlap = (float) (hs.overlap / 100.0 * 21);
        have_alpha = (bytes == 4) ? 1 : 0;

        while (height-- != 0) {
            idx = width;
            src_pos = src_row;
            dest_pos = dest_row;
            while (idx-- != 0) {
                rgb.red = (int) src[src_pos] & 0xff;
                rgb.green = (int) src[src_pos + 1] & 0xff;
                rgb.blue = (int) src[src_pos + 2] & 0xff;

                gimp_rgb_to_hsl_int(rgb);

                // Fallback used when no boundary matches, as with hue 255 and zero overlap: (255 +
                // 21) / 6 = 46, which is later reset to range 0.
                hist_index = (rgb.red + 21) / 6;

                for (int j = 0; j < 7; j++) {
                    if (rgb.red < (legal_histogram[j] + overlap)) {
                        // Within overlap either side of boundary j the pixel mixes range j and j +
                        // 1, and secondaryIntensity rises from 0 at boundary - overlap to 1 at
                        // boundary + overlap. Example: overlap 10.5, hue 60 and boundary 64 give
                        // (60 - 64 + 10.5) / 21 ≈ 0.31, so range 2 weighs 0.31 and range 1 weighs
                        // 0.69.
                        if ((overlap > 1) && (rgb.red > legal_histogram[j] - overlap)) {
                            hist_index = j;
                            hist_index1 = j + 1;
                            useSecondaryHue = 1;
                            secondaryIntensity = (float) ((rgb.red - legal_histogram[j] + overlap) / (2.0 * overlap));
                            primaryIntensity = (float) (1.0 - secondaryIntensity);
                            break;
                        } else {
                            hist_index = j;
                            useSecondaryHue = 0;
                            break;
                        }
                    }
                }

                // Index 6 is the top of the circle past 234, which belongs to range 0; blending is
                // dropped there.
                if (hist_index >= 6) {
                    hist_index = 0;
                    useSecondaryHue = 0;
                }

                // Blending across the 234 boundary pairs range 5 with range 0.
                if (hist_index1 >= 6) {
                    hist_index1 = 0;
                }

                if (useSecondaryHue != 0) {
                    // When the two shifted hues are more than half the circle apart, 255 is added
                    // to the smaller one so the mix goes the short way round, and % 255 wraps the
                    // result back.
                    if ((hs.hue_transfer[hist_index][rgb.red] - hs.hue_transfer[hist_index1][rgb.red] < -127) || (hs.hue_transfer[hist_index][rgb.red] - hs.hue_transfer[hist_index1][rgb.red] >= 128)) {
                        rgb.red = (int) (((float) (hs.hue_transfer[hist_index][rgb.red] + (hs.hue_transfer[hist_index][rgb.red] < hs.hue_transfer[hist_index1][rgb.red] ? 255 : 0)) * primaryIntensity) + ((float) (hs.hue_transfer[hist_index1][rgb.red] + (hs.hue_transfer[hist_index1][rgb.red] < hs.hue_transfer[hist_index][rgb.red] ? 255 : 0)) * secondaryIntensity)) % 255;
                        rgb.green = (int) (((float) (hs.saturation_transfer[hist_index][rgb.green]) * primaryIntensity) + ((float) (hs.saturation_transfer[hist_index1][rgb.green]) * secondaryIntensity));
                        rgb.blue = (int) (((float) (hs.lightness_transfer[hist_index][rgb.blue]) * primaryIntensity) + ((float) (hs.lightness_transfer[hist_index1][rgb.blue]) * secondaryIntensity));
                    } else {
                        rgb.red = (int) (((float) (hs.hue_transfer[hist_index][rgb.red]) * primaryIntensity) + ((float) (hs.hue_transfer[hist_index1][rgb.red]) * secondaryIntensity));
                        rgb.green = (int) (((float) (hs.saturation_transfer[hist_index][rgb.green]) * primaryIntensity) + ((float) (hs.saturation_transfer[hist_index1][rgb.green]) * secondaryIntensity));
                        rgb.blue = (int) (((float) (hs.lightness_transfer[hist_index][rgb.blue]) * primaryIntensity) + ((float) (hs.lightness_transfer[hist_index1][rgb.blue]) * secondaryIntensity));
                    }
                } else {
                    // Outside any overlap the pixel uses the single range's tables directly.
                    rgb.red = hs.hue_transfer[hist_index][rgb.red & 0xff];
                    rgb.green = hs.saturation_transfer[hist_index][rgb.green & 0xff];
                    rgb.blue = hs.lightness_transfer[hist_index][rgb.blue & 0xff];
                }

                // Reuses hsl as input to the back conversion, masking the mapped values to 0–255.
                hsl.hue = rgb.red & 0xff;
                hsl.saturation = rgb.green & 0xff;
                hsl.lightness = rgb.blue & 0xff;

                gimp_hsl_to_rgb_int(hsl);

                // After the back conversion hsl's fields hold red, green and blue, written in the
                // same channel order as they were read.
                dest[dest_pos] = (byte) (hsl.hue);
                dest[dest_pos + 1] = (byte) (hsl.saturation);
                dest[dest_pos + 2] = (byte) (hsl.lightness);

                if (have_alpha != 0) {
                    dest[dest_pos + 3] = src[src_pos + 3];
                }

                // Pixels advance by bytes within a row and rows by stride, so stride may exceed
                // width * bytes.
                src_pos += bytes;
                dest_pos += bytes;
            }
            dest_row += stride;
            src_row += stride;
        }

        return dest;
    }


    /**
     * Must run after any change to the settings and before hue_saturation; the setting used for
     * range i is the sum of entry 0 and entry i + 1.
     */
    public void hue_saturation_calculate_transfers() {
        int value;

        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 256; j++) {
                // Hue degrees are scaled to the 0–255 circle and truncated, then added to j and
                // wrapped once. Example: 90 degrees gives 63, so j = 200 maps to 263 - 255 = 8.
                value = (int) (((hs.hue[0] + hs.hue[i + 1]) * 255.0) / 360.0) + j;
                if (value < 0) {
                    hs.hue_transfer[i][j] = value + 255;
                } else if (value > 255) {
                    hs.hue_transfer[i][j] = value - 255;
                } else {
                    hs.hue_transfer[i][j] = value;
                }

                // Lightness percent becomes value * 127 / 100, clamped to ±255; negative values
                // scale j toward 0, positive ones move it toward 255. Example: 50 gives 63, so j =
                // 100 maps to 100 + 155 * 63 / 255 = 138.
                value = (int) ((hs.lightness[0] + hs.lightness[i + 1]) * 127.0 / 100.0);
                value = clamp(value, -255, 255);

                if (value < 0) {
                    hs.lightness_transfer[i][j] = +j * (value + 255) / 255;
                } else {
                    hs.lightness_transfer[i][j] = j + (255 - j) * value / 255;
                }

                // Saturation percent scales j by (value + 255) / 255, so -100 maps every level to
                // 0 and +100 doubles it before the clamp to 255. Example: 20 gives 51, so j = 100
                // maps to 100 * 306 / 255 = 120.
                value = (int) ((hs.saturation[0] + hs.saturation[i + 1]) * 255.0 / 100.0);
                value = clamp(value, -255, 255);
                value = j * (value + 255) / 255;
                hs.saturation_transfer[i][j] = clamp(value, 0, 255);
            }
        }
    }
}
