/*
 * Turns 640-row by 1024-column card images into per-panel print buffers, stored in a JobImageData
 * ByteBuffer for each panel and side. Each rasterize method maps one sample plane through a lookup
 * table, sharpens and rescales it with enhance using the panel's ProcessParams record, and filters
 * it with thermalSmear; convertK then dithers it and packs the levels into bit streams through
 * set_pixel. readProcessParams must fill procParams before any rasterize call, setLutsFilenames
 * must name the tables that readLuts loads, and rasterize2 reuses the wrinkle coefficients set by
 * the last rasterize1. rasterizeKr can first locate barcode and text areas and treat each with
 * separate parameters.
 */
package com.zebra.sdk.zxp.job.internal;

import com.zebra.sdk.common.card.enumerations.CardSide;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;
import com.zebra.sdk.common.card.utilities.internal.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Scanner;

import org.apache.commons.io.IOUtils;

/**
 * Holds only static state and methods. Most methods assume a fixed image of 640 rows by 1024
 * columns stored row-major, so pixel (row, col) sits at row * 1024 + col, and that index is
 * multiplied by 3 when each pixel has three samples.
 */
public class Raster {
	/**
	 * Selects which front or back ByteBuffer in JobImageData convertK takes its scratch size from
	 * and writes into.
	 */
	private enum RibbonPanel {
		Yellow, Magenta, Cyan, Black, Overlay
	}

	/**
	 * Number of ProcessParams records that readProcessParams reads and procParams holds; the
	 * PanelTypes values 18 and 19 fall outside it, and in rasterizeKr they serve only as
	 * selectors.
	 */
	private static final int N_PANEL_TYPES = 18;
	private static final int MIN_AVG_SURROUNDING_LEVEL = 60;
	private static final int KI = 32;
	/**
	 * Bound that enhance applies to the weighted kernel sum before the pixel's own value is added,
	 * so the sharpening term can move a pixel by at most 64000 before scaling.
	 */
	private static final double SHARP_CLIP = 64000.;
	/**
	 * Length of each ProcessParams.kern array and of the Rx and Cx tables that place each
	 * coefficient.
	 */
	private static final int N_KERN_COEFF = 13;
	private static final boolean NOT_MONO_PANEL = false;
	/**
	 * findDynamicThreshold treats histogram bins 0 to 15 as the dark part and compares them
	 * against bins 16 to 63.
	 */
	private static final int HISTOSIZE = 16;
	/**
	 * Used by findDynamicThreshold as the dark test, as the side of its 16 by 16 histogram window,
	 * and as the threshold value it writes.
	 */
	private static final int VERY_DARK = 16;
	private static final int NEAR_DARK = 64;
	/**
	 * Values of PanelTypes eY, eM, eC and eKd, used as procParams indices for the yellow, magenta,
	 * cyan and Kd records.
	 */
	private static final int yIndex = 0, mIndex = 1, cIndex = 2, kdIndex = 3;

	/**
	 * Number of 96-byte blocks per output line: set_pixel sets a pixel's bit in the blocks its
	 * level selects and counts it in pulses, and convertK writes one 16-bit timing word per block.
	 */
	private static final int N_PULSES = 8;
	private static final int SUB_PIXEL = 32;
	/**
	 * Four tables of 256 doubles: rows 0 to 2 come from the colour LUT file and row 3 from the Kd
	 * file, and applyLUT indexes a row by an 8-bit sample value.
	 */
	private static double[][] LUTS = null;
	/**
	 * Starting value of parasiticResistance, used in convertK's timing words until
	 * readProcessParams overwrites it from the parameters file.
	 */
	private static double DEFAULT_PARASITIC = 0.08;
	private static int DEFAULT_WRINKLE_DARK_THRESHOLD = 25;
	private static int DEFAULT_WRINKLE_SIZE_THRESHOLD = 250;
	private static double DEFAULT_WRINKLE_APPLIED_SCALE = 0.85;
	private static double DEFAULT_WRINKLE_XFACTOR = 1.0;
	private static double DEFAULT_PIXELBLEND_UNSHARP_RADIUS = 4.0;
	private static double DEFAULT_PIXELBLEND_UNSHARP_AMOUNT = 3.;

	/**
	 * Radius and amount for the unsharp step in rasterizeKr's pixel blend; like the parasitic and
	 * wrinkle values below, they are replaced by the last seven numbers of the parameters file.
	 */
	private static double pixelBlendUnsharpRadius = 4.0;
	private static double pixelBlendUnsharpAmount = 3.;
	private static double parasiticResistance = DEFAULT_PARASITIC;
	private static double wrinkleDarkThreshold = DEFAULT_WRINKLE_DARK_THRESHOLD;
	private static double wrinkleSizeThreshold = DEFAULT_WRINKLE_SIZE_THRESHOLD;
	private static double wrinkleAppliedScale = DEFAULT_WRINKLE_APPLIED_SCALE;
	private static double wrinkleXfactor = DEFAULT_WRINKLE_XFACTOR;
	/**
	 * readLuts and readProcessParams read their files only while the matching flag is false;
	 * setLutsFilenames clears the LUT flags when a name changes.
	 */
	private static boolean readLuts = false;
	private static boolean readLutsKd = false;
	private static boolean readProcParams = false;

	private static final int REGULAR = 8;
	private static final boolean DONT_USE_ADJ_PREV_METHOD = false;
	private static final boolean DONT_PRINT_GRAY_SCALE = false;

	/**
	 * Wrinkle curve state that rasterize1 computes from wrinkleScore and passes to applyLUT;
	 * rasterize2 passes the same values, so its magenta and cyan follow whatever the last
	 * rasterize1 call chose.
	 */
	private static boolean wrinkle_Mod = true;
	private static float coeff_a, coeff_b, coeff_c;
	private static float xf_Y1, xf_X1;
	/**
	 * Row and column offsets of the 13 kernel coefficients; enhance turns entry i into the offset
	 * Rx[i] * 1024 + Cx[i], so entry 5, (0, 2), reaches two columns right. Rows span -1 to 1 and
	 * columns -1 to 5, which is why enhance treats rows 0 and 639 and columns 0 and 1019 to 1023
	 * as border.
	 */
	private static int Rx[] = { 0, 0, -1, 1, 0, 0, 0, 0, 0, 1, -1, 1, -1 };
	private static int Cx[] = { 0, -1, 0, 0, 1, 2, 3, 4, 5, -1, -1, 1, 1 };

	/**
	 * Resource names; each file is looked up on the classpath under /resources first, then in a
	 * resources folder beside the jar.
	 */
	protected static String DEFAULT_PARAMS_FILENAME = "ProcessParams.txt";
	protected static String DEFAULT_LUTS_FILENAME = "LUTS.txt";
	protected static String DEFAULT_LUTSKD_FILENAME = "LUTSKD.txt";
	protected static String LUTS_2_FILENAME = "LUTS2.txt";
	protected static String PQ_NORMAL_PROCESS_PARAMS_FILE_NAME = "ProcessParamsN.txt";
	protected static String PQ_NORMAL_LUTS_FILE_NAME = "LUTSN.txt";
	protected static String PQ_SLOW_PROCESS_PARAMS_FILE_NAME = "ProcessParamsQ.txt";
	protected static String PQ_SLOW_LUTS_FILE_NAME = "LUTSQ.txt";
	/**
	 * Names that readLuts opens for the colour and Kd tables; only setLutsFilenames changes them.
	 */
	private static String currentLutsFilename = "";
	private static String currentLutsKdFilename = "";
	/**
	 * 16 by 16 table that convertK indexes with (x & 15, y & 15); for a table value m it adds m *
	 * noise_factor / 128 - noise_factor, so with noise_factor 32 a value of 0 subtracts 32 and a
	 * value of 128 adds nothing.
	 */
	private static final int mtmDefNoiseMaskTbl[][] = new int[][] {
			{ 1, 235, 59, 219, 15, 231, 55, 215, 2, 232, 56, 216, 12, 228, 52, 212 },
			{ 129, 65, 187, 123, 143, 79, 183, 119, 130, 66, 184, 120, 140, 76, 180, 116 },
			{ 33, 193, 17, 251, 47, 207, 31, 247, 34, 194, 18, 248, 44, 204, 28, 244 },
			{ 161, 97, 145, 81, 175, 111, 159, 95, 162, 98, 146, 82, 172, 108, 156, 92 },
			{ 9, 225, 49, 209, 5, 239, 63, 223, 10, 226, 50, 210, 6, 236, 60, 220 },
			{ 137, 73, 177, 113, 133, 69, 191, 127, 138, 74, 178, 114, 134, 70, 188, 124 },
			{ 41, 201, 25, 241, 37, 197, 21, 255, 42, 202, 26, 242, 38, 198, 22, 252 },
			{ 169, 105, 153, 89, 165, 101, 149, 85, 170, 106, 154, 90, 166, 102, 150, 86 },
			{ 3, 233, 57, 217, 13, 229, 53, 213, 0, 234, 58, 218, 14, 230, 54, 214 },
			{ 131, 67, 185, 121, 141, 77, 181, 117, 128, 64, 186, 122, 142, 78, 182, 118 },
			{ 35, 195, 19, 249, 45, 205, 29, 245, 32, 192, 16, 250, 46, 206, 30, 246 },
			{ 163, 99, 147, 83, 173, 109, 157, 93, 160, 96, 144, 80, 174, 110, 158, 94 },
			{ 11, 227, 51, 211, 7, 237, 61, 221, 8, 224, 48, 208, 4, 238, 62, 222 },
			{ 139, 75, 179, 115, 135, 71, 189, 125, 136, 72, 176, 112, 132, 68, 190, 126 },
			{ 43, 203, 27, 243, 39, 199, 23, 253, 40, 200, 24, 240, 36, 196, 20, 254 },
			{ 171, 107, 155, 91, 167, 103, 151, 87, 168, 104, 152, 88, 164, 100, 148, 84 } };

	/**
	 * Per-bit masks indexed by x % 8: imageHalfTone ANDs a mono byte with the entry for one
	 * outcome and ORs it with the entry's complement for the other, so each pixel changes a single
	 * bit.
	 */
	private static byte BIT[] = { (byte) 0x7f, (byte) 0xbf, (byte) 0xdf, (byte) 0xef, (byte) 0xf7, (byte) 0xfb,
			(byte) 0xfd, (byte) 0xfe };

	/**
	 * 8 by 8 threshold matrix, read unsigned and indexed [x % 8][y % 8], against which
	 * imageHalfTone compares each pixel's darkness.
	 */
	private static byte dot_8x8_45[][] = {
			{ -105, -89, -97, -121, 111, 95, 103, 127 },
			{ -33, -25, -17, -73, 39, 31, 23, 79 },
			{ -41, -1, -9, -81, 47, 7, 15, 87 },
			{ -65, -49, -57, -113, 71, 55, 63, 119 },
			{ 111, 95, 103, 127, -105, -89, -97, -121 },
			{ 39, 31, 23, 79, -33, -25, -17, -73 },
			{ 47, 7, 15, 87, -41, -1, -9, -81 },
			{ 71, 55, 63, 119, -65, -49, -57, -113 } };

	/**
	 * Per-panel tuning record. scale, bias, sharp, noise, erosion and the five smear values come
	 * from the first section of the parameters file and kern from the second; userScale and
	 * userBias come from setUserScaleBias and are reset to 1 and 0 by resetUserScaleBiases.
	 */
	private static class ProcessParams {
		double scale = 0.0;
		double bias = 0.0;
		double userScale = 0.0;
		double userBias = 0.0;
		double sharp = 0.0;
		double noise = 0.0;
		double erosion = 0.0;
		double hgf = 0.0;
		double hlf = 0.0;
		double sgf = 0.0;
		double slf = 0.0;
		double spread = 0.0;
		double[] kern = new double[N_KERN_COEFF];

		ProcessParams() {
		}
	}

	/**
	 * Null until readProcessParams runs; every rasterize method indexes it by PanelTypes value, so
	 * calling one earlier fails with a NullPointerException.
	 */
	private static ProcessParams procParams[] = null;

	/**
	 * Panel selector whose value is the procParams index; eKauto and eKautom instead make
	 * rasterizeKr pick the eK, eKt and eKp records or the eKm, eKtm and eKpm records.
	 */
	public static enum PanelTypes {
		eY(yIndex), eM(mIndex), eC(cIndex), eKd(kdIndex), eK(4), eKdiff(5), eKhalf(6), eKp(7), eKtw(8), eO(9), eO2(10), eKt(
				11), eKm(12), eKdiffm(13), eKhalfm(14), eKpm(15), eKtm(16), eKwr(17), eKauto(18), eKautom(19);

		private final int value;

		private PanelTypes(int panelType) {
			value = panelType;
		}

		int getValue() {
			return value;
		}
	};

	private static int MinLength = 30;
	private static int MinThickness = 1;
	private static int MinBars = 10;
	private static int MaxWhiteBarWidth = 50;
	private static double MinBarRatio = 3.5;
	private static int MaxBars = 1000;

	/**
	 * Run-length histogram size in doHistogram; runs of 30 or more pixels are not counted.
	 */
	private final static int MAX_HIST = 30;
	/**
	 * findBarcode splits the image into NROWH by NCOLH cells of 128 by 128 pixels for its
	 * histogram pass, 5 times 128 rows and 8 times 128 columns.
	 */
	private final static int NROWH = 5, NCOLH = 8;
	/**
	 * Thickness of the band that expandToColor tests beyond each side of its rectangle.
	 */
	private final static int NWHITE = 10;

	/**
	 * Row and column step for Direction values 0 to 7, going clockwise from N to NW with rows
	 * growing downward: value 2 (E) steps (0, +1) and value 5 (SW) steps (+1, -1).
	 */
	private final static int RIndexTable[] = { -1, -1, 0, 1, 1, 1, 0, -1 };
	private final static int CIndexTable[] = { 0, 1, 1, 1, 0, -1, -1, -1 };

	/**
	 * Pulse counters shared by convertK and set_pixel; convertK zeroes them before each output
	 * line and turns them into that line's timing words.
	 */
	private static int pulses[] = new int[N_PULSES];

	private static class BAR {
		int Top, Left, Bottom, Right, Space;
	}

	/**
	 * Compass directions numbered clockwise from N = 0, matching the order of RIndexTable and
	 * CIndexTable.
	 */
	private enum Direction {
		Dir_N(0x0), Dir_NE(0x1), Dir_E(0x2), Dir_SE(0x3), Dir_S(0x4), Dir_SW(0x5), Dir_W(0x6), Dir_NW(0x7);

		private final int value;

		private Direction(int direction) {
			value = direction;
		}

		int getValue() {
			return value;
		}
	}

	/**
	 * Writes the neighbour of (i, j) in direction path into row[0] and col[0]; the one-element
	 * arrays act as output parameters.
	 */
	private static void advanceDir(final int path, final int i, final int j, int[] row, int[] col) {
		row[0] = i + RIndexTable[path];
		col[0] = j + CIndexTable[path];
	}

	/**
	 * Inverts each sample and scales it by 64, so 0 gives 16320 and 255 gives 0; rasterizeKr later
	 * tests for 16320 to find fully black pixels. With fMonochrome it reads one byte per pixel
	 * offset by color_plane, otherwise three bytes per pixel.
	 */
	private static void applyDefaultLUT(byte[] in_buff, short[] out_buff, int color_plane, boolean fMonochrome) {
		int r = 0;

		for (; r < 640; r++) {
			for (int c = 0; c < 1024; ++c) {
				int p = r * 1024 + c;

				out_buff[p] = (short) ((255 - (in_buff[fMonochrome ? (p + color_plane) : ((p * 3) + color_plane)] & 255)) * 64);
			}
		}
	}

	/**
	 * Maps one sample plane through LUTS row lut_plane. With b_wrinkle, samples below x1 first
	 * pass through the quadratic (a * v + b) * v + c with a floor of y1, which lifts the darkest
	 * values before the lookup; samples at or above x1, and all samples without b_wrinkle, index
	 * the table directly.
	 */
	private static void applyLUT(byte[] in_buff, short[] out_buff, int color_plane, int lut_plane,
			boolean fMonochrome, float a, float b, float c, float y1, float x1, boolean b_wrinkle) {
		int r = 0;

		for (; r < 640; r++) {
			for (int col = 0; col < 1024; ++col) {
				int p = (r * 1024) + col;
				int px_plane_pos = fMonochrome ? (p + color_plane) : ((p * 3) + color_plane);

				// With the default applied scale 0.85 and x factor 1.0, rasterize1 gives y1 =
				// 38.75, x1 = 77.5, a = 0.00645, b = 0 and c = 38.75, so a sample of 0 reads entry
				// 38 and a sample of 77 reads entry 77, joining the plain mapping at x1.
				if (b_wrinkle) {
					float op = ((((float) (in_buff[px_plane_pos] & 255)) * a) + b)
							* ((float) (in_buff[px_plane_pos] & 255)) + c;

					if ((in_buff[px_plane_pos] & 255) < x1) {
						if (op > y1) {
							out_buff[p] = (short) LUTS[lut_plane][(int) op];
						} else {
							out_buff[p] = (short) LUTS[lut_plane][(int) y1];
						}
					} else {
						out_buff[p] = (short) LUTS[lut_plane][(in_buff[px_plane_pos] & 255)];
					}
				} else {
					out_buff[p] = (short) LUTS[lut_plane][(in_buff[px_plane_pos] & 255)];
				}
			}
		}
	}

	/**
	 * 3 by 3 blur weighted 1-2-1 in each direction, summing to 16, so a uniform area keeps its
	 * value; the outermost rows and columns are copied unchanged because the kernel would read
	 * outside the image there.
	 */
	private static void blurImage16(short[] in_buff, short[] out_buff) {
		int r = 0;

		for (; r < 640; r++) {
			for (int col = 0; col < 1024; ++col) {
				int p = (r * 1024) + col, temp;

				if (((r > 0) && (col > 0)) && ((r < 639) && (col < 1023))) {
					temp = in_buff[((r - 1) * 1024) + col - 1];
					temp += in_buff[((r - 1) * 1024) + col] * 2;
					temp += in_buff[((r - 1) * 1024) + col + 1];

					temp += in_buff[(r * 1024) + col - 1] * 2;
					temp += in_buff[(r * 1024) + col] * 4;
					temp += in_buff[(r * 1024) + col + 1] * 2;

					temp += in_buff[((r + 1) * 1024) + col - 1];
					temp += in_buff[((r + 1) * 1024) + col] * 2;
					temp += in_buff[((r + 1) * 1024) + col + 1];
					out_buff[p] = (short) (temp / 16);
				} else {
					out_buff[p] = in_buff[(r * 1024) + col];
				}
			}
		}
	}

	/**
	 * Traces the outline of the set region in map that contains (r, c), probing neighbours
	 * clockwise and calling contrast on each outline pixel so that it is marked in done. map, gray
	 * and done use the bordered layout of numRows by numCols that removeLowContrastText builds.
	 */
	private static void checkBoundary(boolean map[], int r, int c, byte gray[], int numRows, int numCols,
			boolean done[], byte rgb[], boolean realImage) {
		// The search starts at SW, one step clockwise from S; removeLowContrastText calls this
		// only for a pixel whose lower neighbour is unset.
		int path = clockwiseDir(oppositeDir(Direction.Dir_N.getValue()));
		int turns = 0;
		int totalTurns = 0;
		int startR = r;
		int startC = c;
		int endR = -1;
		int endC = -1;
		int i, j;
		int originalDir = -1;
		boolean isFirst = true;

		int[] pi = new int[1];
		pi[0] = 0;
		int[] pj = new int[1];
		pj[0] = 0;

		advanceDir(path, r, c, pi, pj);

		i = pi[0];
		j = pj[0];

		// follow the outline clockwise until the first boundary pixel is reached again
		while (!((j == endC) && (i == endR) && (originalDir == path)) && (turns < 9)) {

			// On a hit the pixel becomes the current point and the search restarts one step
			// clockwise from the direction pointing back to the previous point; the first hit
			// fixes the position and direction at which the loop stops.
			if (map[i * numCols + j]) {
				if (isFirst) {
					originalDir = path;
					endR = i;
					endC = j;
					isFirst = false;
				}

				contrast(i, j, gray, map, numRows, numCols, done, rgb, realImage, 0, 0);
				turns -= 3;
				totalTurns += turns;
				path = clockwiseDir(oppositeDir(path));
				r = i;
				c = j;
				turns = 0;

			} else {
				// A miss rotates the search one step clockwise; once turns reaches 9 without a
				// hit, the point has no set neighbour and the loop ends.
				path = clockwiseDir(path);
				turns++;
			}

			pi[0] = i;
			pj[0] = j;

			advanceDir(path, r, c, pi, pj);

			i = pi[0];
			j = pj[0];
		}

		// A start pixel with no set neighbour never produces a hit, so it is marked here instead.
		if (turns == 9) {
			contrast(startR, startC, gray, map, numRows, numCols, done, rgb, realImage, 0, 0);
		}

		if (totalTurns >= 0) {
			checkBoundaryForValidity(startR, startC, gray, map, numRows, numCols, done, rgb, realImage, 0, 0);
		}
	}

	private static void checkBoundaryForValidity(int sr, int sc, byte gray[], boolean map[], int height, int width,
			boolean done[], byte rgb[], boolean realImage, int sum, int totalPixels) {
		if (sum == 0 || totalPixels / sum > MIN_AVG_SURROUNDING_LEVEL) {
			return;
		}

		class MPOINT {
			int r = 0, c = 0;
		}

		MPOINT pt = null;
		LinkedList myList = new LinkedList();

		pt = new MPOINT();
		pt.r = sr;
		pt.c = sc;
		myList.addLast(pt);

		map[(pt.r * width + pt.c)] = false;

		while (!myList.isEmpty()) {
			pt = (MPOINT) myList.removeLast();

			pt.c++;

			if (map[pt.r * width + pt.c]) {
				myList.addLast(pt);
				map[(pt.r * width + pt.c)] = false;
			}

			pt.r++;

			if (map[pt.r * width + pt.c]) {
				myList.addLast(pt);
				map[(pt.r * width + pt.c)] = false;
			}

			pt.c--;

			if (map[pt.r * width + pt.c]) {
				myList.addLast(pt);
				map[(pt.r * width + pt.c)] = false;
			}

			pt.c--;

			if (map[pt.r * width + pt.c]) {
				myList.addLast(pt);
				map[(pt.r * width + pt.c)] = false;
			}

			pt.r--;

			if (map[pt.r * width + pt.c]) {
				myList.addLast(pt);
				map[(pt.r * width + pt.c)] = false;
			}

			pt.r--;

			if (map[pt.r * width + pt.c]) {
				myList.addLast(pt);
				map[(pt.r * width + pt.c)] = false;
			}

			pt.c++;

			if (map[pt.r * width + pt.c]) {
				myList.addLast(pt);
				map[(pt.r * width + pt.c)] = false;
			}

			pt.c++;

			if (map[pt.r * width + pt.c]) {
				myList.addLast(pt);
				map[(pt.r * width + pt.c)] = false;
			}
		}
	}

	/**
	 * Reports whether every cell of the inclusive rectangle, columns left to right and rows down
	 * to top, equals testValue. Cells outside the 640 by 1024 image are skipped, so a rectangle
	 * lying wholly outside counts as matching, which lets expandToColor's loops end at the image
	 * edge.
	 */
	private static boolean checkRectAllColor(boolean map[], int left, int right, int down, int top, boolean testValue) {
		int lc = 0, rc = 0, dr = 0, ur = 0;
		int row = 0, col = 0;
		boolean ans = true;

		lc = left;
		rc = right;
		dr = down;
		ur = top;

		for (col = lc; col <= rc; ++col) {
			for (row = dr; row <= ur; ++row) {
				if (row < 0 || row >= 640 || col < 0 || col >= 1024) {
					continue;
				}

				if (map[(row * 1024 + col)] != testValue) {
					ans = false;
					break;
				}
			}
		}

		return (ans);
	}

	/**
	 * Returns the first argument when the target is not above it, otherwise the smaller of the
	 * target and the third argument, cast to byte; callers pass the lower bound first, so clamp(0,
	 * 300, 255) gives the byte for 255 and clamp(0, 200, 255) the byte for 200.
	 */
	private static byte clamp(int high, int tergetValue, int low) {
		int output = high;

		if (tergetValue > high) {
			if (tergetValue <= low) {
				output = tergetValue;
			} else {
				output = low;
			}
		}

		return ((byte) output);
	}

	private static int clockwiseDir(int now_dir) {
		if (now_dir == Direction.Dir_NW.getValue()) {
			return Direction.Dir_N.getValue();
		}

		return (now_dir + 1);
	}

	/**
	 * With contrast 0, which is what imageHalfTone passes, the sample goes through clamp and comes
	 * back as the same byte it came in as, so the curve branches are not reached on that path.
	 */
	private static byte contrast(int p, int contrast) {
		int z = p & 255;

		if (contrast > 256) {
			contrast |= 0xffff0000;
		}

		int c = clamp(0, z, 255);

		if (contrast != 0) {

			if (contrast > 0) {
				double exponent = 255 - contrast * 180 / 100;
				exponent /= 255.0;
				c = (int) (255.0 * Math.pow(c / 255.5, exponent));
			} else {
				int exponent = 255 + contrast * 255 / 100;

				if (contrast == -100) {
					c = 0;
				} else {
					double exponent1 = 255.0 / exponent;
					c = (int) (230.0 * Math.pow(c / 255.1, exponent1));
				}
			}
		}

		return ((byte) c);
	}

	/**
	 * Marks (r, c) in done, and when realImage is set and rgb is given writes 255, 0, 0 into that
	 * pixel of rgb; the bordered coordinates are shifted back by one row and one column to index
	 * the unbordered image.
	 */
	private static void contrast(int r, int c, byte gray[], boolean map[], int numRows, int numCols, boolean done[],
			byte rgb[], boolean realImage, int sum, int totalPixels) {
		int p;
		byte max = 0;

		if (!map[(p = (r + 1) * numCols + c + 1)] && gray[p] > max) {
			max = gray[p];
		}

		if (!map[(p = (r) * numCols + c + 1)] && gray[p] > max) {
			max = gray[p];
		}

		if (!map[(p = (r - 1) * numCols + c + 1)] && gray[p] > max) {
			max = gray[p];
		}

		if (!map[(p = (r + 1) * numCols + c)] && gray[p] > max) {
			max = gray[p];
		}

		if (!map[(p = (r - 1) * numCols + c)] && gray[p] > max) {
			max = gray[p];
		}

		if (!map[(p = (r + 1) * numCols + c - 1)] && gray[p] > max) {
			max = gray[p];
		}

		if (!map[p = (r) * numCols + c - 1] && gray[p] > max) {
			max = gray[p];
		}

		if (!map[p = (r - 1) * numCols + c - 1] && gray[p] > max) {
			max = gray[p];
		}

		if ((r - 2 >= 0) && !map[(r - 2) * numCols + c] && gray[(r - 2) * numCols + c] > max) {
			max = gray[(r - 2) * numCols + c];
		}

		if ((r + 2 < numRows) && !map[(r + 2) * numCols + c] && gray[(r + 2) * numCols + c] > max) {
			max = gray[(r + 2) * numCols + c];
		}

		if ((c + 2 < numCols) && !map[(r) * numCols + c + 2] && gray[(r) * numCols + c + 2] > max) {
			max = gray[(r) * numCols + c + 2];
		}

		if ((c - 2 >= 0) && !map[(r) * numCols + c - 2] && gray[(r) * numCols + c - 2] > max) {
			max = gray[(r) * numCols + c - 2];
		}

		done[(r) * numCols + c] = true;

		if (realImage && (null != rgb)) {
			rgb[3 * ((r - 1) * (numCols - 2) + c - 1)] = (byte) 255;
			rgb[3 * ((r - 1) * (numCols - 2) + c - 1) + 1] = (byte) 0;
			rgb[3 * ((r - 1) * (numCols - 2) + c - 1) + 2] = (byte) 0;
		}
	}

	/**
	 * Expands each input bit, most significant first, into one output byte, so the output is eight
	 * times longer. Without whiteSer a set bit becomes 0x00 and a clear bit 0xff, and with
	 * whiteSer the reverse; 0xA0 without whiteSer gives 00 ff 00 ff ff ff ff ff. An exception
	 * inside the loop makes the result null.
	 */
	protected static byte[] convert1BppTo1Byte(byte[] in, boolean whiteSer) {
		byte[] out = new byte[in.length * 8];
		int it, ot;

		try {
			for (it = 0, ot = 0; it < in.length; ++it, ot += 8) {
				if (!whiteSer) {
					out[ot] = (byte) (((in[it] & 0x80) == 0x80) ? 0x00 : 0xff);
					out[ot + 1] = (byte) (((in[it] & 0x40) == 0x40) ? 0x00 : 0xff);
					out[ot + 2] = (byte) (((in[it] & 0x20) == 0x20) ? 0x00 : 0xff);
					out[ot + 3] = (byte) (((in[it] & 0x10) == 0x10) ? 0x00 : 0xff);
					out[ot + 4] = (byte) (((in[it] & 0x08) == 0x08) ? 0x00 : 0xff);
					out[ot + 5] = (byte) (((in[it] & 0x04) == 0x04) ? 0x00 : 0xff);
					out[ot + 6] = (byte) (((in[it] & 0x02) == 0x02) ? 0x00 : 0xff);
					out[ot + 7] = (byte) (((in[it] & 0x01) == 0x01) ? 0x00 : 0xff);
				} else {
					out[ot] = (byte) (((in[it] & 0x80) == 0x80) ? 0xff : 0x00);
					out[ot + 1] = (byte) (((in[it] & 0x40) == 0x40) ? 0xff : 0x00);
					out[ot + 2] = (byte) (((in[it] & 0x20) == 0x20) ? 0xff : 0x00);
					out[ot + 3] = (byte) (((in[it] & 0x10) == 0x10) ? 0xff : 0x00);
					out[ot + 4] = (byte) (((in[it] & 0x08) == 0x08) ? 0xff : 0x00);
					out[ot + 5] = (byte) (((in[it] & 0x04) == 0x04) ? 0xff : 0x00);
					out[ot + 6] = (byte) (((in[it] & 0x02) == 0x02) ? 0xff : 0x00);
					out[ot + 7] = (byte) (((in[it] & 0x01) == 0x01) ? 0xff : 0x00);
				}
			}

		} catch (Exception e) {
			out = null;
		}

		return (out);
	}

	/**
	 * Repeats each 8-bit sample into three consecutive bytes of a new width * height * 3 array;
	 * packedBits must hold at least width * height bytes, and rows carry no padding.
	 */
	protected static byte [] convert8BppTo24Bpp(byte[] packedBits, int width, int height) {
		byte [] unpacked = new byte[width * height * 3];
		int row,col;
		
		for(row=0;row<height;row++) {
			for(col=0;col<width;col++) {
				int  i=(row*width + col);
				unpacked[(3*i + 0)] = packedBits[i];
				unpacked[(3*i + 1)] = packedBits[i];
				unpacked[(3*i + 2)] = packedBits[i];				
			}
		}
		return unpacked;
	}
	
	/**
	 * Dithers a 640 by 1024 level buffer into one panel's print stream. The scratch array is sized
	 * from the side's panel ByteBuffer, so the caller must allocate that buffer first; the outer
	 * loop walks y from 0 to 1023 as output lines and the inner loop walks x from 0 to 639 along
	 * each line. g_buffer is changed in place by the error diffusion.
	 */
	private static boolean convertK(CardSide side, short[] g_buffer, ZxpJobVariables.JobImageData data,
			RibbonPanel ribbon_panel, int noise_factor, int print_offset) {
		boolean fStatus = false;

		ByteBuffer bb = null;
		int out_size = 0;

		switch (ribbon_panel) {
		case Black:
			bb = (side == CardSide.Front) ? data.frontKData : data.backKData;
			out_size = bb.capacity();
			break;
		case Overlay:
			bb = (side == CardSide.Front) ? data.frontOData : data.backOData;
			out_size = bb.capacity();
			break;
		case Yellow:
			bb = (side == CardSide.Front) ? data.frontYData : data.backYData;
			out_size = bb.capacity();
			break;
		case Magenta:
			bb = (side == CardSide.Front) ? data.frontMData : data.backMData;
			out_size = bb.capacity();
			break;
		case Cyan:
			bb = (side == CardSide.Front) ? data.frontCData : data.backCData;
			out_size = bb.capacity();
			break;
		default:
			bb = null;
			break;
		}

		byte[] p_buff = new byte[out_size];

		for (int y = 0; y <= 1023; ++y) {
			for (int i = 0; i < N_PULSES; ++i) {
				pulses[i] = 0;
			}

			for (int x = 0; x <= 639; ++x) {
				int row_offset = x * 1024;
				// The noise mask adds a repeating 16 by 16 offset pattern scaled by noise_factor;
				// a noise_factor of 0 leaves the value unchanged.
				short output_to_use = (short) (g_buffer[row_offset + y]
						+ (mtmDefNoiseMaskTbl[x & 15][y & 15] * noise_factor / 128 - noise_factor));

				if (output_to_use >= 16319) {
					output_to_use = 16319;
				}

				if (output_to_use < 0) {
					output_to_use = 0;
				}

				// Rounds 0 to 16319 to a level from 0 to 127: 16319 gives (16319 + 64) / 128 =
				// 127, 192 gives 2 and 191 gives 1.
				short level = (short) ((output_to_use + 64) / 128);

				// spread the quantisation error to the neighbouring pixels
				if (x < 639 && y < 1023 && x > 0) {
					// Weights of 7, 3, 5 and 1 sixteenths go to the next x on this line and to x -
					// 1, x and x + 1 on the next line; the first and last x and the last line keep
					// their error. Integer division drops remainders, so an error of 10 passes on
					// 4, 1, 3 and 0.
					short err = (short) (output_to_use - level * 128);
					g_buffer[((x + 1) * 1024) + y] += err * 7 / 16;
					g_buffer[((x - 1) * 1024) + y + 1] += err * 3 / 16;
					g_buffer[(x * 1024) + y + 1] += err * 5 / 16;
					g_buffer[((x + 1) * 1024) + y + 1] += err / 16;
				}

				fStatus = set_pixel(p_buff, print_offset, x, y, level, pulses);

				if (!fStatus) {
					break;
				}
				fStatus = true;
			}

			if (!fStatus) {
				break;
			}

			// After each line the pulse counts become timing words (1 - (640 - count) / 640 *
			// parasiticResistance) * 65535, so with the default 0.08 a block used by 320 pixels
			// gets 62913 and one used by all 640 gets 65535. Each word goes high byte first into
			// the first two bytes of its block.
			for (int i = 0; i < N_PULSES; ++i) {
				int actual_timing = (int) ((1.0F - (640 - pulses[i]) / 640.0F * (float) parasiticResistance) * 65535.0F);
				// Each output line takes 8 blocks of 96 bytes, 768 bytes, stored in reverse order
				// of y; 1024 lines fill the 786432 bytes that the rasterize methods allocate.
				int offset = ((1023 - y) * N_PULSES + i) * 96;

				p_buff[offset] = (byte) ((actual_timing & 0xffff) >> 8 & 255);
				p_buff[offset + 1] = (byte) (actual_timing & 255);
			}
			fStatus = true;
		}

		// put copies the whole scratch array at the buffer's position, which is 0 for the freshly
		// allocated buffers the rasterize methods supply.
		switch (ribbon_panel) {
		case Black:
			bb = (side == CardSide.Front) ? data.frontKData : data.backKData;
			bb.put(p_buff);
			break;
		case Overlay:
			bb = (side == CardSide.Front) ? data.frontOData : data.backOData;
			bb.put(p_buff);
			break;
		case Yellow:
			bb = (side == CardSide.Front) ? data.frontYData : data.backYData;
			bb.put(p_buff);
			break;
		case Magenta:
			bb = (side == CardSide.Front) ? data.frontMData : data.backMData;
			bb.put(p_buff);
			break;
		case Cyan:
			bb = (side == CardSide.Front) ? data.frontCData : data.backCData;
			bb.put(p_buff);
			break;
		default:
			bb = null;
			break;
		}

		return (fStatus);
	}

	/**
	 * Scans a W by H window at (R, C) of the 1024-wide map and counts the lengths of runs that end
	 * at a colour change into array2d_histo, with extra conditions on the rows and columns above
	 * and to the left; lengths of MAX_HIST or more are dropped. A third pass counts diagonal
	 * patterns in num_crossers. It returns the largest count for lengths 1 to 9, or 0 when length
	 * 0 has 200 or more counts or at least 8 crossers were found.
	 */
	private static int doHistogram(boolean[] map, int R, int C, int H, int W,
			int array2d_histo[]) {
		int max = 0, num_crossers = 0;

		for (int i = 0; i < MAX_HIST; ++i) {
			array2d_histo[i] = 0;
		}

		for (int row = R + 2, col = C, counter = 0; row < R + H; ++row, counter = 0) {
			boolean priv_color = map[row * 1024 + C];
			for (col = (C + 1); col < C + W; col++) {
				boolean curr_color = map[row * 1024 + col];

				if (priv_color != curr_color) {
					if ((priv_color == map[(row - 1) * 1024 + col - 1])
							&& (priv_color != map[(row - 1) * 1024 + col])) {
						if ((priv_color == map[(row - 2) * 1024 + col - 1])
								&& (priv_color != map[(row - 2) * 1024 + col])) {
							if (counter < MAX_HIST) {
								array2d_histo[counter]++;
							}
						}
					}

					priv_color = curr_color;
					counter = 0;
				} else {
					counter++;
				}
			}
		}

		for (int c = C + 2; c < C + W; ++c) {
			boolean priv_color = map[R * 1024 + c];
			int counter = 0;

			for (int r = (R + 1); r < R + H; r++) {
				int offset = ((r) * 1024) + c;
				boolean curr_color = map[offset];

				if (priv_color != curr_color) {
					if ((priv_color == map[((r - 1) * 1024) + c - 1]) && (priv_color != map[offset - 1])
							&& (priv_color == map[((r - 1) * 1024) + c - 2])) {
						if ((priv_color != map[offset - 2]) && (counter < MAX_HIST)) {
							array2d_histo[counter]++;
						}
					}

					if (counter < MAX_HIST) {
						array2d_histo[counter]++;
					}

					priv_color = curr_color;
					counter = 0;
				} else {
					counter++;
				}
			}
		}

		for (int c = C + 2; c < C + W - 3; ++c) {
			for (int r = (R + 2); r < (R + H) - 2; ++r) {
				int offset = (r * 1024) + c;

				if (map[offset] != map[offset + 1]) {
					if (map[((r - 1) * 1024) + c - 1] != map[((r - 1) * 1024) + c]) {
						if ((map[((r - 2) * 1024) + c - 2] != map[((r - 2) * 1024) + c - 1])
								&& (map[offset] == map[((r - 1) * 1024) + c - 1] && (map[offset] == map[((r - 2) * 1024)
										+ c - 2]))) {
							num_crossers++;
						}
					}
				}

				if (map[offset] != map[offset + 1]) {
					if ((map[((r - 1) * 1024) + c + 1] != map[((r - 1) * 1024) + c + 2])
							&& (map[((r - 2) * 1024) + c + 2] != map[((r - 2) * 1024) + c + 3])) {
						if ((map[offset] == map[((r + 1) * 1024) + c + 1])
								&& (map[offset] == map[((r + 2) * 1024) + c + 2])) {
							num_crossers++;
						}
					}
				}
			}
		}

		if (array2d_histo[0] < 200 && num_crossers < 8) {
			for (int i = 1; i < 10; ++i) {
				if (array2d_histo[i] > max) {
					max = array2d_histo[i];
				}
			}
		}

		return max;
	}

	/**
	 * Applies the panel's sharpening kernel and level mapping: the kernel sum, weighted by kern
	 * times sharp and clamped to ±SHARP_CLIP, is added to the pixel, then the result is multiplied
	 * by scale * userScale, shifted by scale * userBias * 16383 + bias * 64 and clipped to ±32767.
	 * With scale 1, userScale 1, userBias 0 and bias 10, a value of 1000 with a zero kernel sum
	 * becomes 1640.
	 */
	private static void enhance(short g_buffer[], short g_smearedBuffer[], PanelTypes panelType) {
		double v = 0.0;
		int offset[] = new int[N_KERN_COEFF];
		double m_sharp[] = new double[N_KERN_COEFF];
		double scale = (procParams[panelType.getValue()].scale * procParams[panelType.getValue()].userScale),
				bias = (procParams[panelType.getValue()].scale * procParams[panelType.getValue()].userBias
						* 16383.0 + procParams[panelType.getValue()].bias * 64.0);
		int offset_count = 0;

		double sharpen = procParams[panelType.getValue()].sharp;
		// Only non-zero coefficients are kept for the interior loop, with their offsets computed
		// once, so a sparse kernel needs fewer reads per pixel.
		for (int i = 0; i < N_KERN_COEFF; ++i) {
			if (procParams[panelType.getValue()].kern[i] != 0) {
				offset[offset_count] = (Rx[i] * 1024) + Cx[i];
				m_sharp[offset_count] = (procParams[panelType.getValue()].kern[i] * sharpen);
				++offset_count;
			}
		}

		for (int x = 0; x < 640; ++x) {
			for (int y = 0; y < 1024; ++y) {
				int p = (x * 1024) + y;

				// Pixels whose kernel would reach outside the image take the slower path, which
				// treats out-of-image samples as 0 and evaluates all 13 coefficients; zero
				// coefficients add nothing, so both paths give the same sum wherever both could
				// apply.
				if ((x < 1) || (x > 638) || ((y < 1) || (y > 1018))) {
					v = 0;

					int i = 0;
					for (; i < N_KERN_COEFF; ++i) {
						int dx = Rx[i] + x;
						int dy = y + Cx[i];

						short image_val;

						if ((dx < 0) || (dx > 639) || ((dy < 0) || (dy > 1023))) {
							image_val = 0;
						} else {
							int offs = dx * 1024 + dy;
							image_val = g_buffer[offs];
						}

						v += (image_val * procParams[panelType.getValue()].kern[i] * sharpen);
					}
				} else {
					v = 0;

					int i = 0;
					for (; i < offset_count; ++i) {
						int offs = (p + offset[i]);
						short image_val = g_buffer[offs];
						v += m_sharp[i] * image_val;
					}
				}

				// Example kernel with centre 4 and the left, upper, lower and right neighbours
				// (entries 1 to 4) at -1, with sharp 0.5: a pixel of 1000 among neighbours of 800
				// gives (4000 - 3200) * 0.5 = 400, so v becomes 1400 before scaling.
				if (v > SHARP_CLIP) {
					v = SHARP_CLIP;
				} else if (v < -SHARP_CLIP) {
					v = -SHARP_CLIP;
				}
				v += g_buffer[p];
				int output = (int) (v * scale + bias);

				if (output >= 32767) {
					output = 32767;
				}
				if (output <= -32767) {
					output = -32767;
				}

				g_smearedBuffer[p] = (short) output;
			}
		}
	}

	/**
	 * Starts from the point H / 2 rows and columns inside (R, C) and moves the dr, ur, lc and rc
	 * edges of a rectangle outward until a band NWHITE + 1 cells thick beyond each edge holds only
	 * color. All four edges are repeated three times because widening one side changes the band
	 * the others test. Bands outside the image count as matching, so each inner loop ends at the
	 * image edge at the latest.
	 */
	private static void expandToColor(boolean[] map, int R, int C, int H, int W, int rows, int cols, int oldHistSum,
			boolean color) {
		boolean test = false;
		int lc = 0, rc = 0, dr = 0, ur = 0;
		int times = 0;

		lc = rc = C + H / 2;
		dr = ur = R + H / 2;

		// grow the rectangle on each side until a band of the given color is found
		while (times < 3) {
			test = checkRectAllColor(map, lc, rc, dr - NWHITE, dr, color);

			while (!test) {
				dr--;
				test = checkRectAllColor(map, lc, rc, dr - NWHITE, dr, color);
			}

			test = checkRectAllColor(map, lc, rc, ur, ur + NWHITE, color);

			while (!test) {
				ur++;
				test = checkRectAllColor(map, lc, rc, ur, ur + NWHITE, color);
			}

			test = checkRectAllColor(map, lc - NWHITE, lc, dr, ur, color);

			while (!test) {
				lc--;
				test = checkRectAllColor(map, lc - NWHITE, lc, dr, ur, color);
			}

			test = checkRectAllColor(map, rc, rc + NWHITE, dr, ur, color);

			while (!test) {
				rc++;
				test = checkRectAllColor(map, rc, rc + NWHITE, dr, ur, color);
			}

			times++;
		}
	}

	/**
	 * Marks barcode pixels in pHasBarCode, which is cleared first so that unclaimed positions read
	 * false. It builds the one-bit map temps_MONO by comparing samples with 128, runs separate
	 * vertical and horizontal bar searches over it, then scans 128-pixel cells with doHistogram.
	 * bModify writes one sample of a three-byte pixel, so gray input switches it off.
	 */
	private static void findBarcode(byte[] rgb, boolean fImageIsGray, boolean[] pHasBarCode, boolean bModify) {
		BAR barcodes[] = new BAR[MaxBars];
		int[][][] histo2d = new int[NROWH][NCOLH][MAX_HIST];
		int[] histo1d = new int[MAX_HIST];
		boolean[] temps_MONO = null;
		temps_MONO = new boolean[640 * 1024];

		for (int r = 0; r < 640; ++r) {
			for (int c = 0; c < 1024; ++c) {
				pHasBarCode[(r * 1024 + c)] = false;
			}
		}

		int r = 0, c;

		if (fImageIsGray) {
			for (; r < 640; ++r) {
				for (c = 0; c < 1024; ++c) {
					int offs = (r * 1024 + c);
					temps_MONO[offs] = (rgb[offs] < 128);
					bModify = false;
				}
			}
		} else {
			for (; r < 640; ++r) {
				for (c = 0; c < 1024; ++c) {
					int off = (r * 1024 + c);
					temps_MONO[off] = ((rgb[3 * off] < 128) && (rgb[3 * off + 1] < 128) && (rgb[3 * off + 2] < 128));
				}
			}
		}

		int box_left = 0, box_right = 0, box_bottom = 0;
		int box_top = 0;

		// vertical bars
		for (c = 1; c < 1024 - 1; ++c) {
			for (r = 1; r < 640 - 1; ++r) {
				int offs = (r * 1024 + c);
				int offs2 = ((r - 1) * 1024 + c);
				int offs3 = ((r) * 1024 + c - 1);
				int offs4 = ((r - 1) * 1024 + c - 1);

				// a set pixel with no set pixel above or to the left starts a candidate
				if (temps_MONO[offs] && !temps_MONO[offs2] && !temps_MONO[offs4] && !temps_MONO[offs3]) {
					box_bottom = -1;
					box_top = 1024;
					int delta = 0;
					boolean done = false;
					int counter = 0;

					while (!done) {
						int specific_row = (r + r) / 2;
						int column = c + delta;
						findVerticalBar(specific_row, column, 640, 1024, temps_MONO, 0, 0, r, r);

						if ((MinLength <= 0) && (MinThickness <= 0)) {
							double ratio = 0;

							if (ratio / ratio >= MinBarRatio
									&& ((counter == 0) || (Math.abs(r - box_top) <= 1 || Math.abs(r - box_bottom) <= 1))) {
								barcodes[counter].Left = column;
								barcodes[counter].Top = r;
								barcodes[counter].Bottom = r;
								box_right = barcodes[counter].Right = column - 1;

								if (counter == 0) {
									box_left = column;
								}

								if (r < box_top) {
									box_top = r;
								}

								if (r > box_bottom) {
									box_bottom = r;
								}

								int ok = 0;

								while ((ok < MaxWhiteBarWidth) && ((column + 1 + ok) < 1024)
										&& !temps_MONO[specific_row * 1024 + (c + delta + 1 + ok)]) {
									ok++;
								}

								if ((ok == MaxWhiteBarWidth) || (ok == 1024)) {
									done = true;
								}

								delta += ok + 1;
								barcodes[counter].Space = c + delta - 1;
								counter++;
								continue;
							}
						}

						done = true;
					}

					if (counter > MinBars) {
						for (int i = 0; i < counter; ++i) {
							int h = 0;
							if (i == counter - 1) {
								h = barcodes[i].Right;
							} else {
								h = barcodes[i].Space;
							}

							if (bModify) {
								for (int c2 = barcodes[i].Left; c2 <= h; ++c2) {
									for (int r2 = barcodes[i].Top; r2 <= barcodes[i].Bottom; ++r2) {
										rgb[(r2 * 1024 + c2) * 3] = (byte) 128;
									}
								}
							}

							for (int c2 = barcodes[i].Left; c2 <= h; ++c2) {
								for (int r2 = barcodes[i].Top; r2 <= barcodes[i].Bottom; ++r2) {
									pHasBarCode[(r2 * 1024 + c2)] = true;
								}
							}
						}

						if (box_left < 0) {
							box_left = 0;
						}

						if (box_left >= 1024) {
							box_left = 1023;
						}

						if (box_right < 0) {
							box_right = 0;
						}

						if (box_right >= 1024) {
							box_right = 1023;
						}

						if (box_top < 0) {
							box_top = 0;
						}

						if (box_top >= 640) {
							box_top = 639;
						}

						if (box_bottom < 0) {
							box_bottom = 0;
						}

						if (box_bottom >= 640) {
							box_bottom = 639;
						}

						for (int col = box_left; col <= box_right; ++col) {
							for (int r2 = box_top; r2 <= box_bottom; ++r2) {
								temps_MONO[(r2 * 1024 + col)] = false;
							}
						}
					}
				} else {
					box_top = 1024;
					box_bottom = -1;
				}
			}
		}

		// horizontal bars
		for (c = 1; c < 1024 - 1; ++c) {
			for (r = 1; r < 640 - 1; ++r) {
				int offs = (r * 1024 + c);
				int offs2 = ((r - 1) * 1024 + c);
				int offs3 = ((r) * 1024 + c - 1);
				int offs4 = ((r - 1) * 1024 + c - 1);

				if (temps_MONO[offs] && !temps_MONO[offs2] && !temps_MONO[offs4] && !temps_MONO[offs3]) {
					int barcode_right = -1, barcode_left = 1024;
					int delta = 0;
					int counter = 0;
					boolean done = false;

					while (!done) {
						int row = r + delta;
						int specific_col = (c + c) / 2;
						findHorizontalBar(row, specific_col, 640, 1024, temps_MONO, 0, 0, c, c);

						if ((MinLength <= 0) && (MinThickness <= 0)) {
							double ratio = 0;

							if (ratio / ratio >= MinBarRatio
									&& ((counter == 0) || (Math.abs(c - barcode_left) <= 1 || Math.abs(c
											- barcode_right) <= 1))) {
								barcodes[counter].Left = c;
								barcodes[counter].Top = row;
								box_bottom = barcodes[counter].Bottom = row - 1;
								barcodes[counter].Right = c;

								if (counter == 0) {
									box_top = row;
								}

								if (c < barcode_left) {
									barcode_left = c;
								}

								if (c > barcode_right) {
									barcode_right = c;
								}

								int j = 0;

								while ((j < MaxWhiteBarWidth) && (j + 1 + row) < 640
										&& (!temps_MONO[(row + 1 + j) * 1024 + specific_col])) {
									j++;
								}

								if ((j == MaxWhiteBarWidth) || (j == 640)) {
									done = true;
								}

								delta += j + 1;
								barcodes[counter].Space = r + delta - 1;
								counter++;
								continue;
							}
						}

						done = true;
					}

					if (counter > MinBars) {
						for (int i = 0; i < counter; i++) {
							int v = 0;
							if (i == counter - 1) {
								v = barcodes[i].Bottom;
							} else {
								v = barcodes[i].Space;
							}

							if (bModify) {
								for (int c2 = barcodes[i].Left; c2 <= barcodes[i].Right; ++c2) {
									for (int r2 = barcodes[i].Top; r2 <= v; ++r2) {
										rgb[(r2 * 1024 + c2) * 3 + 1] = (byte) 128;
									}
								}
							}

							for (int c2 = barcodes[i].Left; c2 <= barcodes[i].Right; ++c2) {
								for (int r2 = barcodes[i].Top; r2 <= v; ++r2) {
									pHasBarCode[(r2 * 1024 + c2)] = true;
								}
							}
						}

						if (barcode_left < 0) {
							barcode_left = 0;
						}

						if (barcode_left >= 1024) {
							barcode_left = 1023;
						}

						if (barcode_right < 0) {
							barcode_right = 0;
						}

						if (barcode_right >= 1024) {
							barcode_right = 1023;
						}

						if (box_top < 0) {
							box_top = 0;
						}

						if (box_top >= 640) {
							box_top = 639;
						}

						if (box_bottom < 0) {
							box_bottom = 0;
						}

						if (box_bottom >= 640) {
							box_bottom = 639;
						}

						for (int col = barcode_left; col <= barcode_right; ++col) {
							for (int r2 = box_top; r2 <= box_bottom; ++r2) {
								temps_MONO[(r2 * 1024 + col)] = false;
							}
						}
					}
				}
			}
		}

		int W = 1024 / NCOLH;

		for (int row = 0; row < NROWH; ++row) {
			for (int col = 0; col < NCOLH; ++col) {
				int max_hist_sum = 0;

				// Each call covers one 128 by 128 cell starting at row row * 128 and column col *
				// 128; for row 4 that is rows 512 to 639, the last rows of the image.
				max_hist_sum = doHistogram(temps_MONO, (row * 1024) / NCOLH, (col * 1024) / NCOLH, 1024 / NCOLH,
						1024 / NCOLH, histo2d[row][col]);

				if (max_hist_sum > 400) {
					int center_row = (W * row), center_col = (W * col);
					int dummy = W / 2;
					int max_black_row = 0, max_black_col = 0;
					int hist_sum = 0, max = 0;
					int i = 0, j = 0;

					// Around the cell corner it tries the nine windows offset by -64, 0 and +64
					// rows and columns, keeps only those lying wholly inside the image, and
					// remembers the one with the highest doHistogram result.
					for (j = center_row - dummy; j <= center_row + dummy; j += dummy) {
						for (i = center_col - dummy; i <= center_col + dummy; i += dummy) {
							if ((j >= 0) && (i >= 0) && ((j + W) <= 640) && ((i + W) <= 1024)) {
								if ((hist_sum = doHistogram(temps_MONO, j, i, W, W, histo1d)) > max) {
									max = hist_sum;
									max_black_row = j;
									max_black_col = i;
								}
							}
						}
					}

					expandToColor(temps_MONO, max_black_row, max_black_col, W, 0, 0, 0, 0, false);
					expandToColor(temps_MONO, max_black_row, max_black_col, W, 0, 0, 0, 0, true);

					sqr(0);
					sqr(0);
					sqr(0);
					sqr(0);

					int last_row = 639 - W, last_col = 1023 - W;
					int near = (-1 - W) < 0 ? 0 : (-1 - W);
					int L = 1 > last_row ? last_row : 1;
					int T = 1 > last_col ? last_col : 1;
					int far_row = near > last_row ? last_row : near;
					int far_col = near > last_col ? last_col : near;

					int oops = doHistogram(temps_MONO, L, T, W, W, histo2d[row][col]);

					if (oops < 300) {
						break;
					}

					oops = doHistogram(temps_MONO, L, far_col, W, W, histo2d[row][col]);

					if (oops < 300) {
						break;
					}

					oops = doHistogram(temps_MONO, far_row, T, W, W, histo2d[row][col]);

					if (oops < 300) {
						break;
					}

					oops = doHistogram(temps_MONO, far_row, far_col, W, W, histo2d[row][col]);

					if (oops < 300) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Finds a column window holding the image's colourful content and stores it in chroma_bounds;
	 * when either bound is null nothing is changed. It returns true on every path.
	 */
	private static boolean findChroma(byte[] rgb, ImageRaster.Chroma chroma_bounds) {
		boolean fStatus = true;

		if (chroma_bounds.left != null && chroma_bounds.right != null) {
			chroma_bounds.left = 0;
			chroma_bounds.right = 0;
			float chroma[] = new float[1024];

			for (int c = 0; c < 1024; ++c) {
				chroma[c] = 0.0f;

				for (int r = 0; r < 640; ++r) {
					int base_offset = (r * 1024 + c) * 3;

					float R = rgb[base_offset] & 0xff;
					float G = rgb[base_offset + 1] & 0xff;
					float B = rgb[base_offset + 2] & 0xff;
					// Chroma is |0.492 (B - Y)| + |0.877 (R - Y)| with Y the weighted luma:
					// samples 255, 0, 0 give Y = 76.2 and chroma 37.5 + 156.8 = 194.3, while a
					// gray pixel gives about 0. Each column keeps its maximum.
					float Y = 0.299f * R + 0.587f * G + 0.114f * B;
					float C = Math.abs((B - Y) * 0.492f) + Math.abs((R - Y) * 0.877f);

					if (C > chroma[c]) {
						chroma[c] = C;

					}
				}
			}

			// One hundred passes of a 1-2-1 average over columns 1 to 1022 smooth the profile; the
			// first and last columns stay fixed, and the rolling temporaries make each update read
			// the values from before the pass.
			for (int i = 0; i < 100; ++i) {
				float tempLeft = chroma[0];
				float temp2 = chroma[1];

				for (int c = 1; c < 1023; ++c) {
					float temp3 = chroma[c + 1];
					chroma[c] = (tempLeft + 2 * temp2 + temp3) / 4;
					tempLeft = temp2;
					temp2 = temp3;
				}
			}

			int test = 0, left_bound = 0, right_bound = 1023;

			// narrow the window from the side with less chroma
			while (true) {
				// The loop stops once the window is at most 512 columns wide and both end columns
				// have smoothed chroma of at least 10, or the window has shrunk to one column;
				// every other pass drops whichever end column has the lower chroma, the right one
				// on a tie.
				if ((right_bound - left_bound) <= 512) {
					if ((right_bound - left_bound) > 0) {
						if (chroma[right_bound] < 10) {
							test = 0;
						} else if (chroma[left_bound] < 10) {
							test = 0;
						} else {
							test = 1;
						}
					} else {
						test = 1;
					}
				} else {
					test = 0;
				}

				if (test == 1) {
					break;
				}

				if (chroma[right_bound] > chroma[left_bound]) {
					left_bound += 1;
				} else {
					right_bound -= 1;
				}
			}

			chroma_bounds.left = left_bound;
			chroma_bounds.right = right_bound;
		}

		return (fStatus);
	}

	/**
	 * Writes a per-pixel threshold into histo_buff from 16 by 16 histograms of output_buff, which
	 * findTextRegions fills with its gray image; src_buffer is not read. Pixels in rows 8 to 632
	 * and columns 8 to 1016 get VERY_DARK or 0 from their window, and the loops at the end copy
	 * the nearest computed value into the border, raised to at least 2.
	 */
	private static void findDynamicThreshold(byte[] src_buffer, byte[] output_buff,
			byte[] histo_buff) {
		int histo[] = new int[256];
		int m1_idx = 0;

		for (int x = 0; x < 625; ++x) {
			for (int y = 0; y < 1009; ++y) {
				int offset = (x + 8) * 1024 + y + 8;

				if (output_buff[offset] < VERY_DARK) {
					// The window covers rows x to x + 15 and columns y to y + 15, so the pixel
					// being decided sits at position (8, 8) inside it.
					histogramRegion(output_buff, x, y, VERY_DARK, histo);
					int m1 = -1;

					// m1 is the largest count among the dark bins 0 to 15 and m1_idx its bin, m2
					// the largest of the other dark bins and t_max the largest in bins 16 to 63; d
					// = m1 + m2 measures how much of the dark mass sits in two bins, and rest is
					// the remainder.
					for (int gv = 0; gv < HISTOSIZE; ++gv) {
						if (histo[gv] > m1) {
							m1 = histo[gv];
							m1_idx = gv;
						}
					}

					int m2 = -1;

					for (int gv = 0; gv < HISTOSIZE; ++gv) {
						if (gv != m1_idx) {
							if (histo[gv] > m2) {
								m2 = histo[gv];
							}
						}
					}

					int t_max = -1;

					for (int gv = HISTOSIZE; gv < (4 * HISTOSIZE); ++gv) {
						if (histo[gv] > t_max) {
							t_max = histo[gv];
						}
					}

					int sum = 0;
					for (int gv = 0; gv < HISTOSIZE; ++gv) {
						sum += histo[gv];
					}

					int d = m2 + m1, rest = sum - d;
					float d_sum = 0;

					for (int y1 = 0; y1 < 40; ++y1) {
						d_sum += histo[y1];
					}

					// entropy of the dark part of the histogram
					float v;

					if (d_sum > 0) {
						float e = 0.0f;

						for (int y1 = 0; y1 < 40; ++y1) {
							if (histo[y1] > 0) {
								double p = histo[y1] / d_sum;
								e = (float) (e + p * Math.log(p));
							}
						}

						v = (float) (-e / Math.log(2.0));
					} else {
						v = 0.0f;
					}

					// h is the base-2 entropy of bins 0 to 39 times 15, so the test h < 50 below
					// means an entropy under about 3.3 bits.
					float h = v * (HISTOSIZE - 1);

					if (h > 255.0f) {
						h = 255;
					}

					if (h < 0.0f) {
						h = 0.0f;
					}

					// VERY_DARK is written when the dark part is concentrated, with low entropy or
					// m1 over five times t_max, and the other dark bins hold less than d, or when
					// more than 160 of the 256 window pixels equal 255. A window of 256 zeros
					// gives m1 = 256, rest = 0 and entropy 0, so it qualifies.
					if ((((h < 50) || (m1 > t_max * 5)) && (rest < d)) || (histo[255] > 160)) {
						histo_buff[offset] = (byte) VERY_DARK;
					} else {
						histo_buff[offset] = 0;
					}
				} else {
					histo_buff[offset] = 0;
				}
			}
		}

		// fill the 8 pixel border from the nearest computed values
		for (int x = 0; x < 8; ++x) {
			for (int y = 8; y < 1017; ++y) {
				int temp = histo_buff[y + 8 * 1024];
				if (temp < 2) {
					temp = 2;
				}

				histo_buff[x * 1024 + y] = (byte) temp;
			}
		}

		for (int x = 633; x < 640; ++x) {
			for (int y = 8; y < 1017; ++y) {
				int temp = histo_buff[y + 632 * 1024];
				if (temp < 2) {
					temp = 2;
				}
				histo_buff[x * 1024 + y] = (byte) temp;
			}
		}

		for (int x = 0; x < 8; ++x) {
			for (int y = 8; y < 633; ++y) {
				int temp = histo_buff[y * 1024 + 8];
				if (temp < 2) {
					temp = 2;
				}
				histo_buff[y * 1024 + x] = (byte) temp;
			}
		}

		for (int x = 1017; x < 1024; ++x) {
			for (int y = 8; y < 633; ++y) {
				int temp = histo_buff[y * 1024 + 1016];
				if (temp < 2) {
					temp = 2;
				}
				histo_buff[y * 1024 + x] = (byte) temp;
			}
		}

		// The four corner blocks take the value of the nearest computed corner pixel: (8, 8),
		// (632, 8), (8, 1016) or (632, 1016).
		for (int x = 0; x < 8; ++x) {
			for (int y = 0; y < 8; ++y) {
				int temp = histo_buff[8 * 1024 + 8];
				if (temp < 2) {
					temp = 2;
				}
				histo_buff[x * 1024 + y] = (byte) temp;
			}
		}

		for (int x = 0; x < 7; ++x) {
			for (int y = 0; y < 8; ++y) {
				int temp = histo_buff[632 * 1024 + 8];
				if (temp < 2) {
					temp = 2;
				}
				histo_buff[(x + 633) * 1024 + y] = (byte) temp;
			}
		}

		for (int x = 0; x < 8; ++x) {
			for (int y = 0; y < 7; ++y) {
				int temp = histo_buff[8 * 1024 + 1016];
				if (temp < 2) {
					temp = 2;
				}
				histo_buff[x * 1024 + y + 1017] = (byte) temp;
			}
		}

		for (int x = 0; x < 7; ++x) {
			for (int y = 0; y < 7; ++y) {
				int temp = histo_buff[632 * 1024 + 1016];
				if (temp < 2) {
					temp = 2;
				}
				histo_buff[(x + 633) * 1024 + y + 1017] = (byte) temp;
			}
		}
	}

	private static void findHorizontalBar(int row, int col, int limit_row, int limit_col, boolean[] map,
			int row_base, int col_base, int row_length, int col_length) {
		int offset = 0;
		if (row >= limit_row) {
			return;
		} else {
			while (true) {
				findHorizontalWidth(row + offset, col, limit_row, limit_col, map, 0, 0);

				if (MinLength < 0) {
					offset++;
				}

				if (!((row + offset < limit_row) && (MinLength < 0))) {
					break;
				}
			}
		}
	}

	private static void findHorizontalWidth(int row, int col, int limit_row, int limit_col, boolean[] map,
			int base_row, int base_col) {
		for (int v = col; v >= 1; v--) {
			if (!map[row * limit_col + v - 1]) {
				break;
			}
		}

		for (int i = col; i < limit_col - 1; ++i) {
			if (!map[row * limit_col + i + 1]) {
				break;
			}
		}
	}

	/**
	 * Produces two masks: pHasText marks pixels below the threshold that findDynamicThreshold
	 * computes, and pRegionHasText receives the widened area that removeLowContrastText builds.
	 * Gray input is used directly at one byte per pixel, and bModify is switched off for it
	 * because the painting step writes the third sample of a three-byte pixel.
	 */
	private static void findTextRegions(byte[] rgb, boolean fImageIsGray, boolean[] pHasText,
			boolean[] pRegionHasText, boolean bModify) {
		int MAX_WIDTH = 1024;
		int MAX_HEIGHT = 640;

		byte[] norm = null;
		byte[] output_buff = null;

		if (fImageIsGray) {
			norm = rgb;
			bModify = false;
		} else {
			norm = new byte[MAX_WIDTH * MAX_HEIGHT];

			for (int p = 0; p < MAX_WIDTH * MAX_HEIGHT; ++p) {
				int offset3 = p * 3;
				float v = rgb[offset3] * 0.299f + rgb[offset3 + 1] * 0.587f + rgb[offset3 + 2] * 0.114f;
				norm[p] = (byte) v;
			}
		}

		output_buff = new byte[MAX_WIDTH * MAX_HEIGHT];
		findDynamicThreshold(rgb, norm, output_buff);

		for (int r = 0; r < MAX_HEIGHT; ++r) {
			for (int c = 0; c < MAX_WIDTH; ++c) {
				int p = (r * MAX_WIDTH + c);
				pHasText[p] = norm[p] < output_buff[p];
			}
		}

		removeLowContrastText(norm, pHasText, pRegionHasText, rgb, bModify);

		if (bModify) {
			for (int r = 0; r < MAX_HEIGHT; ++r) {
				for (int c = 0; c < MAX_WIDTH; ++c) {
					int p = (r * MAX_WIDTH + c);
					if (pRegionHasText[p]) {
						rgb[3 * p + 2] = (byte) 192;
					}
				}
			}
		}
	}

	private static void findVerticalBar(int row, int col, int limit_row, int limit_col, boolean[] map, int base_row, int base_col,
			int row_length, int col_length) {
		int offset = 0;

		if (col >= limit_col) {
			return;
		} else {
			while (true) {
				findVerticalHeight(row, col + offset, limit_row, limit_col, map, 0, 0);

				if (MinLength < 0) {
					offset++;
				}

				if (!((col + offset < limit_col) && (MinLength < 0))) {
					break;
				}
			}
		}

	}

	private static void findVerticalHeight(int row, int col, int limit_row, int limit_col, boolean[] map, int base_row,
			int base_col) {
		for (int i = row; i >= 1; --i) {
			if (!map[(i - 1) * limit_col + col]) {
				break;
			}
		}

		for (int i = row; i < limit_row - 1; ++i) {
			if (!map[(i + 1) * limit_col + col]) {
				break;
			}
		}
	}

	/**
	 * Halftones a 24-bit buffer with rows padded to 4 bytes into a 1-bit buffer with rows padded
	 * the same way. A negative Height is used as its absolute value, and any exception is rethrown
	 * wrapped in the card exception with the same message. For Width 10 the input rows are 32
	 * bytes and the output rows 4 bytes.
	 */
	protected static byte[] halfToneMono(byte[] rgb_buff, int Width, int Height) throws ZebraCardException {
		byte[] mono_buff = null;

		try {
			int outLen = (Height < 0) ? (-Height) : (Height);
			int mono_image_length = widthMonoBytes(Width) * outLen;
			int rgb_row_size = width24Bytes(Width);
			int mono_row_size = widthMonoBytes(Width);

			mono_buff = new byte[mono_image_length];
			imageHalfTone(rgb_buff, rgb_row_size, mono_buff, mono_row_size, Width, outLen);
		} catch (Exception e) {
			throw new ZebraCardException(e.getLocalizedMessage(), e);
		}

		return (mono_buff);
	}

	/**
	 * Clears all 256 bins, then counts the unsigned values of the resolution by resolution square
	 * whose top-left corner is (x_axis, y_axis) in a 1024-wide buffer.
	 */
	private static void histogramRegion(byte[] g_buffer_1, int x_axis,
			int y_axis, int resolution, int histo[]) {
		for (int i = 0; i < 256; ++i) {
			histo[i] = 0;
		}

		for (int row = x_axis; row < x_axis + resolution; ++row) {
			for (int col = y_axis; col < y_axis + resolution; ++col) {
				++histo[g_buffer_1[row * 1024 + col] & 255];
			}
		}
	}

	/**
	 * Each pixel's darkness comes from the inverted samples weighted 11, 59 and 30 percent, first
	 * to third byte, so white gives 0 and black 255. Levels 255 and 0 take the black and the white
	 * bit update directly; other levels take the black update when they reach the 8 by 8 threshold
	 * at [x % 8][y % 8], which spreads gray into a dot pattern.
	 */
	private static void imageHalfTone(byte[] p_rgb, int rgb_r_size, byte[] p_mono, int mono_r_size, int x_size,
			int y_size) {
		for (int y = 0; y < y_size; ++y) {

			for (int x = 0; x != x_size; ++x) {
				int p = (y * rgb_r_size) + x * 3;
				int level = (((contrast(p_rgb[p], 0) & 0xff) ^ 0xff) * 11 + 59
						* ((contrast(p_rgb[p + 1], 0) & 0xff) ^ 0xff) + 30 * ((contrast(p_rgb[p + 2], 0) & 0xff) ^ 0xff)) / 100;

				if (255 == level) {
					p_mono[(y * mono_r_size) + x / 8] = (byte) (BIT[x % 8] & p_mono[((y * mono_r_size) + x / 8)]);
				} else if (0 == level) {
					p_mono[(y * mono_r_size) + x / 8] = (byte) (~BIT[x % 8] | p_mono[((y * mono_r_size) + x / 8)]);
				} else if (level >= (dot_8x8_45[x % 8][y % 8] & 255)) {
					p_mono[(y * mono_r_size) + x / 8] = (byte) (BIT[x % 8] & p_mono[((y * mono_r_size) + x / 8)]);
				} else {
					p_mono[(y * mono_r_size) + x / 8] = (byte) (~BIT[x % 8] | p_mono[((y * mono_r_size) + x / 8)]);
				}
			}
		}
	}

	/**
	 * Adds 4 modulo 8 to give the reverse direction: 1 (NE) becomes 5 (SW) and 6 (W) becomes 2
	 * (E).
	 */
	private static int oppositeDir(int now_dir) {
		return ((now_dir + 4) > Direction.Dir_NW.getValue())
				? (now_dir - 4)
				: (now_dir + 4);
	}

	/**
	 * Fills the yellow panel for one side and, for colour images, first the black panel through
	 * rasterizeKr with eKautom, passing refresh_screen as drawBarcodeBox. Returns false without
	 * touching data when the LUTs cannot be loaded, and throws the card exception when rasterizeKr
	 * or convertK reports failure. It sets the static wrinkle coefficients that rasterize2 later
	 * reuses and finally stores the image's chroma window in color.
	 */
	protected static boolean rasterize1(CardSide side, byte[] p_rgb, int print_offset,
			ZxpJobVariables.JobImageData data, boolean fMonochrome, boolean fPqNormal, boolean refresh_screen,
			int noise_factor, int c_min, int c_max, ImageRaster.Chroma color)
			throws IOException, ZebraCardException {
		boolean fStatus = true;

		if (!readLuts()) {
			fStatus = false;
			return (fStatus);
		}

		short[] g_smearedBuffer = new short[640 * 1024];
		short[] g_buffer = new short[640 * 1024];
		short[] g_buffer_1 = new short[640 * 1024];

		if (side == CardSide.Front) {
			data.frontYData = ByteBuffer.allocate(786432);
			data.frontYDataLen = 786432;
		}

		else {
			data.backYData = ByteBuffer.allocate(786432);
			data.backYDataLen = 786432;
		}

		if (!fMonochrome) {
			if (!(rasterizeKr(side, p_rgb, print_offset, data, fPqNormal, false, PanelTypes.eKautom,
					refresh_screen, noise_factor, c_min, c_max, DONT_USE_ADJ_PREV_METHOD,
					DONT_PRINT_GRAY_SCALE, null))) {
				throw new ZebraCardException("Internal image processing error occurred in rasterizeKr.");
			}

		}

		// The score is the side in pixels of the largest square of mostly dark 32-pixel cells;
		// with the default threshold 250, a square of 8 cells (256) turns the curve on and one of
		// 7 cells (224) does not.
		double score = wrinkleScore(p_rgb);

		if (score > wrinkleSizeThreshold) {
			// The quadratic a * v² + b * v + c meets the identity at v = x1 with slope 1 for any
			// x1, so applyLUT's switch to the plain lookup there is smooth; with wrinkleXfactor 1,
			// b is 0 and the curve is flat at v = 0.
			xf_Y1 = (float) ((1 - wrinkleAppliedScale) * 255 + 0.5);
			xf_X1 = (float) (xf_Y1 * 2 * wrinkleXfactor);
			coeff_a = xf_Y1 / (xf_X1 * xf_X1);
			coeff_b = 1 - 2 * (xf_Y1 / xf_X1);
			coeff_c = xf_Y1;
			wrinkle_Mod = true;
		} else {
			// Below the threshold the curve reduces to the identity and wrinkle_Mod is false, so
			// rasterize2 also uses plain lookups for this image.
			xf_Y1 = xf_X1 = 0.0f;

			coeff_a = 0;
			coeff_b = 1.0f;
			coeff_c = (float) 0.0;
			wrinkle_Mod = false;
		}

		// Sample 2 of each pixel with LUT row 0 feeds yellow; rasterize2 uses sample 1 with row 1
		// for magenta and sample 0 with row 2 for cyan.
		int color_idx = 2, lut_idx = 0;

		applyLUT(p_rgb, g_buffer, color_idx, lut_idx, false, coeff_a, coeff_b, coeff_c, xf_Y1, xf_X1,
				wrinkle_Mod);

		enhance(g_buffer, g_buffer_1, PanelTypes.eY);
		thermalSmear(g_buffer_1, g_smearedBuffer, procParams[PanelTypes.eY.getValue()].hgf,
				procParams[PanelTypes.eY.getValue()].hlf, procParams[PanelTypes.eY.getValue()].sgf,
				procParams[PanelTypes.eY.getValue()].slf, procParams[PanelTypes.eY.getValue()].spread);

		if (!convertK(side, g_smearedBuffer, data, RibbonPanel.Yellow, (int) procParams[PanelTypes.eY.getValue()].noise,
				print_offset)) {
			fStatus = false;
			throw new ZebraCardException("Internal image processing error occurred in convertK.");
		}

		if (!findChroma(p_rgb, color)) {
			fStatus = false;
			throw new ZebraCardException("Internal image processing error occurred in findChroma.");
		}

		return fStatus;
	}

	/**
	 * Fills the magenta and cyan panels from p_rgb when it is given, using the eM and eC records
	 * and the wrinkle coefficients left by the last rasterize1, then the overlay panel from the
	 * one-byte-per-pixel p_rgb2 through rasterizeO. An overlay failure clears that side's overlay
	 * buffer and length. Once the LUTs load it returns true, whatever convertK or rasterizeO
	 * report.
	 */
	protected static boolean rasterize2(CardSide side, byte[] p_rgb, byte[] p_rgb2, int print_offset,
			ZxpJobVariables.JobImageData data, PanelTypes overlayPanel) throws IOException {
		boolean fStatus = true;

		if (!readLuts()) {
			fStatus = false;
			return (fStatus);
		}

		short[] g_smearedBuffer = new short[640 * 1024];
		short[] g_buffer = new short[640 * 1024];
		short[] g_buffer_1 = new short[640 * 1024];

		if (null != p_rgb) {
			if (side == CardSide.Front) {
				data.frontMData = ByteBuffer.allocate(786432);
				data.frontMDataLen = 786432;

				data.frontCData = ByteBuffer.allocate(786432);
				data.frontCDataLen = 786432;
			}

			else {
				data.backMData = ByteBuffer.allocate(786432);
				data.backMDataLen = 786432;

				data.backCData = ByteBuffer.allocate(786432);
				data.backCDataLen = 786432;
			}

			int color_idx = 1, lut_idx = 1;

			applyLUT(p_rgb, g_buffer, color_idx, lut_idx, false, coeff_a, coeff_b, coeff_c, xf_Y1,
					xf_X1, wrinkle_Mod);

			enhance(g_buffer, g_buffer_1, PanelTypes.eM);

			thermalSmear(g_buffer_1, g_smearedBuffer, procParams[PanelTypes.eM.getValue()].hgf,
					procParams[PanelTypes.eM.getValue()].hlf, procParams[PanelTypes.eM.getValue()].sgf,
					procParams[PanelTypes.eM.getValue()].slf, procParams[PanelTypes.eM.getValue()].spread);

			fStatus = convertK(side, g_smearedBuffer, data, RibbonPanel.Magenta,
					(int) procParams[PanelTypes.eM.getValue()].noise, print_offset);

			color_idx = 0;
			lut_idx = 2;

			applyLUT(p_rgb, g_buffer, color_idx, lut_idx, false, coeff_a, coeff_b, coeff_c, xf_Y1,
					xf_X1, wrinkle_Mod);

			enhance(g_buffer, g_buffer_1, PanelTypes.eC);
			thermalSmear(g_buffer_1, g_smearedBuffer, procParams[PanelTypes.eC.getValue()].hgf,
					procParams[PanelTypes.eC.getValue()].hlf, procParams[PanelTypes.eC.getValue()].sgf,
					procParams[PanelTypes.eC.getValue()].slf, procParams[PanelTypes.eC.getValue()].spread);

			fStatus = convertK(side, g_smearedBuffer, data, RibbonPanel.Cyan,
					(int) procParams[PanelTypes.eC.getValue()].noise, print_offset);
		}

		if (null != p_rgb2) {
			fStatus = rasterizeO(side, data, p_rgb2, print_offset, true, overlayPanel);

			if (!fStatus) {
				if (side == CardSide.Front) {
					data.frontOData = null;
					data.frontODataLen = 0;
				}

				else {
					data.backOData = null;
					data.backODataLen = 0;
				}
			}
		}

		return (true);
	}

	/**
	 * Builds the black panel from one byte per pixel when fMonochrome is set, otherwise from
	 * sample 0 of three-byte pixels, through LUT row 3 from the Kd file with the wrinkle curve off
	 * and with the eKd record. It returns true unless readLuts returns false.
	 */
	protected static boolean rasterizeKd(CardSide side, byte[] g_buffer, int print_offset,
			ZxpJobVariables.JobImageData data, boolean fMonochrome)
			throws IOException {
		boolean fStatus = true;

		if (!readLuts()) {
			fStatus = false;
			return (fStatus);
		}

		short[] g_smearedBuffer = new short[640 * 1024];
		short[] g_buffer_1_1 = new short[640 * 1024];
		short[] g_buffer_2 = new short[640 * 1024];

		if (side == CardSide.Front) {
			data.frontKData = ByteBuffer.allocate(786432);
			data.frontKDataLen = 786432;
		} else {
			data.backKData = ByteBuffer.allocate(786432);
			data.backKDataLen = 786432;
		}

		int color_idx = 0, lut_idx = 3;

		applyLUT(g_buffer, g_buffer_1_1, color_idx, lut_idx, fMonochrome, 1, 0, 0, 0, 0, false);

		enhance(g_buffer_1_1, g_buffer_2, PanelTypes.eKd);
		thermalSmear(g_buffer_2, g_smearedBuffer, procParams[PanelTypes.eKd.getValue()].hgf,
				procParams[PanelTypes.eKd.getValue()].hlf, procParams[PanelTypes.eKd.getValue()].sgf,
				procParams[PanelTypes.eKd.getValue()].slf, procParams[PanelTypes.eKd.getValue()].spread);

		convertK(side, g_smearedBuffer, data, RibbonPanel.Black,
				(int) procParams[PanelTypes.eKd.getValue()].noise, print_offset);
		return (fStatus);

	}

	/**
	 * Builds the black panel from a colour or gray image. Ordinary panel types have their black
	 * edges eroded, are inverted and are sharpened with that type's record. eKauto and eKautom
	 * first find barcodes and text, then render barcodes with eK or eKm, text with eKt or eKtm and
	 * the remaining picture as a dot pattern with eKp or eKpm, and blend the three. A non-null
	 * p_monobit receives a flipped gray preview. Returns false only when the LUTs cannot be
	 * loaded.
	 */
	protected static boolean rasterizeKr(CardSide side, byte[] p_rgb, int print_offset,
			ZxpJobVariables.JobImageData data, boolean fPqNormal, boolean fImageIsGray,
			PanelTypes blackPanelType, boolean drawBarcodeBox, int noise_factor, int c_min, int c_max,
			boolean drawBlackPixelsOnly, boolean fIncreaseContrast, byte[] p_monobit)
			throws IOException {
		boolean fStatus = true;

		PanelTypes eK = blackPanelType;

		boolean pHasBarCode[] = null;
		boolean pHasText[] = null;
		boolean pRegionHasText[] = null;

		if (blackPanelType == PanelTypes.eKauto || blackPanelType == PanelTypes.eKautom) {
			pHasBarCode = new boolean[640 * 1024];
			findBarcode(p_rgb, fImageIsGray, pHasBarCode, false);

			pHasText = new boolean[640 * 1024];
			pRegionHasText = new boolean[640 * 1024];
			findTextRegions(p_rgb, fImageIsGray, pHasText, pRegionHasText, false);
		}

		int erosion = 0, text_erosion = 0;

		// Auto types take the erosion for barcode pixels from the eK or eKm record and for all
		// other pixels from eKt or eKtm; other types use their own erosion value everywhere.
		if (blackPanelType == PanelTypes.eKauto) {
			erosion = (int) procParams[PanelTypes.eK.getValue()].erosion;
			text_erosion = (int) procParams[PanelTypes.eKt.getValue()].erosion;
		} else if (blackPanelType == PanelTypes.eKautom) {
			erosion = (int) procParams[PanelTypes.eKm.getValue()].erosion;
			text_erosion = (int) procParams[PanelTypes.eKtm.getValue()].erosion;
		} else {
			erosion = (int) procParams[blackPanelType.getValue()].erosion;
			text_erosion = 0;
		}

		if (!readLuts()) {
			fStatus = false;
			return (fStatus);
		}

		short[] g_buffer_2t_0 = new short[640 * 1024];
		short[] g_buffer_2b_0 = new short[640 * 1024];
		short[] g_buffer_3_100 = new short[640 * 1024];
		short[] g_buffer_2 = new short[640 * 1024];
		short[] g_smearedBuffer_200 = new short[640 * 1024];
		short[] g_smearedBuffer_100 = new short[640 * 1024];
		short[] g_buffer_3_200 = new short[640 * 1024];
		short[] g_buffer_out = new short[640 * 1024];

		byte[] gs = new byte[640 * 1024];

		if (side == CardSide.Front) {
			data.frontKData = ByteBuffer.allocate(786432);
			data.frontKDataLen = 786432;
		}

		else {
			data.backKData = ByteBuffer.allocate(786432);
			data.backKDataLen = 786432;
		}

		for (int row = 0; row < 640; ++row) {
			for (int col = 0; col < 1024; ++col) {
				int color_offset = row * 1024 + col;
				if (fImageIsGray) {
					gs[color_offset] = p_rgb[color_offset];
				} else {
					gs[color_offset] = (byte) (p_rgb[3 * color_offset] * 0.299f + p_rgb[3 * color_offset + 1]
							* 0.587f + p_rgb[3 * color_offset + 2] * 0.114f);
				}
			}
		}

		// erode black pixels that touch white ones
		for (int row = 0; row < 640; ++row) {
			for (int col = 0; col < (1024 - 1); ++col) {
				int offset = row * 1024 + col;

				// Only pure 0 and 255 pairs are touched: a 0 pixel with a 255 right neighbour, or
				// the 0 right neighbour of a 255 pixel, is replaced by the erosion value. With
				// erosion 100 that pixel later becomes (255 - 100) * 64 = 9920 instead of 16320,
				// lightening black edges at left-right transitions.
				if (gs[offset] == 0 && ((gs[offset + 1] & 255) == 255)) {
					if ((blackPanelType == PanelTypes.eKauto || blackPanelType == PanelTypes.eKautom)
							&& !pHasBarCode[offset]) {
						gs[offset] = (byte) (text_erosion);
					} else {
						gs[offset] = (byte) (erosion);
					}
				}

				else if ((gs[offset] & 255) == 255) {
					if (gs[offset + 1] == 0) {
						if ((blackPanelType == PanelTypes.eKauto || blackPanelType == PanelTypes.eKautom)
								&& !pHasBarCode[offset + 1]) {
							gs[offset + 1] = (byte) (text_erosion);
						} else {
							gs[offset + 1] = (byte) (erosion);
						}
					}
				}
			}
		}

		// gs holds one byte per pixel, so the monochrome layout is used; fully black pixels become
		// 16320.
		applyDefaultLUT(gs, g_buffer_2t_0, 0, true);

		if (blackPanelType != PanelTypes.eKauto && blackPanelType != PanelTypes.eKautom) {
			if (drawBlackPixelsOnly) {
				for (int row = 0; row < 640; ++row) {
					for (int col = 0; col < 1024; ++col) {
						int offset = row * 1024 + col;

						// Full-black pixels get 16383, or 14383 when both vertical neighbours are
						// black, minus 4000 when the right neighbour is black and another 4000
						// when the right or second-right neighbour is. A black pixel inside a
						// solid area gets 14383 - 8000 = 6383, while an isolated one keeps 16383;
						// all other pixels become 0.
						if (g_buffer_2t_0[offset] == 16320) {
							short right = (col < 1023) ? g_buffer_2t_0[offset + 1] : 0;
							short right2 = (col < 1022) ? g_buffer_2t_0[offset + 2] : 0;
							short below = (row < 639) ? g_buffer_2t_0[(row + 1) * 1024 + col] : 0;
							short above = (row > 0) ? g_buffer_2t_0[(row - 1) * 1024 + col] : 0;
							int level;

							if (below == 16320 && above == 16320) {
								level = 14383;
							} else {
								level = 16383;
							}

							if (right == 16320) {
								level -= 4000;
							}

							if (right == 16320 || right2 == 16320) {
								level -= 4000;
							}

							g_buffer_2[offset] = (short) level;
						} else {
							g_buffer_2[offset] = 0;
						}
					}
				}

				enhance(g_buffer_2, g_smearedBuffer_200, blackPanelType);
			} else {
				enhance(g_buffer_2t_0, g_smearedBuffer_200, blackPanelType);
			}
		} else {
			for (int row = 0; row < 640; ++row) {
				for (int col = 0; col < 1024; ++col) {
					int offset = row * 1024 + col;

					// Barcode pixels move into g_buffer_2b_0 and are removed from the picture
					// buffer; drawBarcodeBox whitens them in p_rgb, which needs three samples per
					// pixel.
					if (pHasBarCode[offset]) {
						g_buffer_2b_0[offset] = g_buffer_2t_0[offset];
						g_buffer_3_100[offset] = (short) 0;

						g_buffer_2t_0[offset] = (short) 0;

						if (drawBarcodeBox) {
							int color_idx = 3 * offset;
							p_rgb[color_idx + 2] = (byte) 255;
							p_rgb[color_idx + 1] = (byte) 255;
							p_rgb[color_idx] = (byte) 255;
						}
					}

					else if (pRegionHasText[offset]) {
						g_buffer_3_100[offset] = g_buffer_2t_0[offset];
						g_buffer_2b_0[offset] = 0;

						if (pHasText[offset]) {
							g_buffer_2t_0[offset] = 0;
						}

						else {
							int min;

							if (row > 3 && col > 3 && row < 640 - 4 && col < 1024 - 4) {
								min = 1000000;

								for (int r = row - 3; r <= row + 3; ++r) {
									for (int c = col - 3; c <= col + 3; ++c) {
										int color_idx = r * 1024 + c;

										if (!pRegionHasText[color_idx]) {
											if (g_buffer_2t_0[color_idx] < min) {
												min = g_buffer_2t_0[color_idx];
											}
										}
									}
								}
							} else {
								min = 0;
							}

							if (min == 1000000) {
								g_buffer_2t_0[offset] = 0;
							} else if (min == 0) {
								g_buffer_2t_0[offset] = 0;
							}
						}

						if (drawBarcodeBox) {
							int color_idx = 3 * offset;
							p_rgb[color_idx + 2] = (byte) 255;
							p_rgb[color_idx + 1] = (byte) 255;
							p_rgb[color_idx] = (byte) 255;
						}
					}

					else {
						g_buffer_2b_0[offset] = 0;
						g_buffer_3_100[offset] = 0;

						// Outside barcodes and text regions the picture feeds the dot pattern only
						// when fIncreaseContrast is set; otherwise those pixels add no black, and
						// rasterize1 passes false.
						if (!fIncreaseContrast) {
							g_buffer_2t_0[offset] = (short) 0;
						}
					}
				}
			}

			// Sharpens the remaining picture in place with the radius and amount from the
			// parameters file before it is sampled for dots.
			unsharpMask16(g_buffer_2t_0, pixelBlendUnsharpRadius, pixelBlendUnsharpAmount);

			PanelTypes eKt;
			PanelTypes eKp;

			if (blackPanelType == PanelTypes.eKauto) {
				eK = PanelTypes.eK;
				eKt = PanelTypes.eKt;
				eKp = PanelTypes.eKp;
			} else {
				eK = PanelTypes.eKm;
				eKt = PanelTypes.eKtm;
				eKp = PanelTypes.eKpm;
			}

			enhance(g_buffer_2b_0, g_smearedBuffer_100, eK);
			enhance(g_buffer_3_100, g_buffer_3_200, eKt);

			for (int row = 0; row < 640; ++row) {
				for (int col = 0; col < 1024; ++col) {
					g_buffer_2[row * 1024 + col] = (short) 0;
				}
			}

			// render the gray level as a pattern of dots on a skewed grid
			for (int row = 1; row < 698; row += 3) {
				for (int col = 1; col < 1117; col += 4) {
					// Each grid step of 4 columns moves the dot one row down and each step of 3
					// rows moves it one column right: grid (1, 1) maps to row 1, column 1, (4, 1)
					// to row 4, column 2 and (1, 5) to row 2, column 5, and the overflow terms
					// subtract a correction every 12 rows or columns. The loops run to row 697 and
					// column 1116, and the check below drops dots whose block would leave the
					// image.
					int overflow_x = col / 12;
					int overflow_y = row / 12;
					int offset_y = col / 4 + row - overflow_x * 3 - overflow_y;
					int offset_x = row / 3 + col - overflow_y * 4 - overflow_x;

					if (offset_y + 1 < 640 && offset_x + 2 < 1024) {
						double average = 0.0;
						for (int c = offset_x - 1; c <= offset_x + 2; ++c) {
							for (int r = offset_y - 1; r <= offset_y + 1; ++r) {
								average += g_buffer_2t_0[r * 1024 + c];
							}
						}

						// Average of the 4 by 3 block at columns -1 to +2 and rows -1 to +1 around
						// the dot position.
						average /= 12.0;

						int base_offset = offset_y * 1024 + offset_x;
						double center = 0.0, up_left = 0.0, up = 0.0, up_right = 0.0;
						double left = 0.0, right = 0.0, right2 = 0.0, down = 0.0;

						// Blocks averaging above 256 get a centre of 16000 and neighbours that
						// fill one after another as per_berry = 3 * average / 16384 * 12500 grows:
						// right from 0, left from 6250, up from 12500, down from 18750, upper
						// right from 25000, upper left from 31250 and second right from 37500,
						// each capped at 12500. An average of 8192 gives 18750: right and left
						// full, up 6250, the rest 0.
						if (average > 256.0) {
							double per_berry = (int) (3.0 * (average / 16384.0 * 12500.0));

							up_left = Math.min(Math.max(per_berry - 31250.0, 0.0), 12500.0);
							up = Math.min(Math.max(per_berry - 12500.0, 0.0), 12500.0);
							up_right = Math.min(Math.max(per_berry - 25000.0, 0.0), 12500.0);
							left = Math.min(Math.max(per_berry - 6250.0, 0.0), 12500.0);
							right = Math.min(Math.max(per_berry - 0.0, 0.0), 12500.0);
							right2 = Math.min(Math.max(per_berry - 37500.0, 0.0), 12500.0);
							down = Math.min(Math.max(per_berry - 18750.0, 0.0), 12500.0);
							center = 16000.0;
						}

						g_buffer_2[base_offset - 1024 - 1] = (short) (int) up_left;
						g_buffer_2[base_offset - 1024] = (short) (int) up;
						g_buffer_2[base_offset - 1024 + 1] = (short) (int) up_right;
						g_buffer_2[base_offset - 1024 + 2] = (short) 0;

						g_buffer_2[base_offset - 1] = (short) (int) left;
						g_buffer_2[base_offset] = (short) (int) center;
						g_buffer_2[base_offset + 1] = (short) (int) right;
						g_buffer_2[base_offset + 2] = (short) (int) right2;

						g_buffer_2[base_offset + 1024 - 1] = (short) 0;
						g_buffer_2[base_offset + 1024] = (short) (int) down;
						g_buffer_2[base_offset + 1024 + 1] = (short) 0;
						g_buffer_2[base_offset + 1024 + 2] = (short) 0;
					}
				}
			}

			// The dot image is sharpened with the eKp or eKpm record into g_smearedBuffer_200,
			// which the merge below overwrites where barcodes or text lie.
			enhance(g_buffer_2, g_smearedBuffer_200, eKp);

			for (int row = 0; row < 640; ++row) {
				for (int col = 0; col < 1024; ++col) {
					int offset = row * 1024 + col;

					// Barcode pixels take the larger of the dot and barcode results, text pixels
					// the text result, and other text-region pixels 30 percent dot and 70 percent
					// text.
					if (pHasBarCode[offset]) {
						if (g_smearedBuffer_200[offset] < g_smearedBuffer_100[offset]) {
							g_smearedBuffer_200[offset] = g_smearedBuffer_100[offset];
						}
					} else if (pHasText[offset]) {
						g_smearedBuffer_200[offset] = g_buffer_3_200[offset];
					} else if (pRegionHasText[offset]) {
						g_smearedBuffer_200[offset] = (short) (g_smearedBuffer_200[offset] * 0.3f
								+ (float) g_buffer_3_200[offset] * 0.7f);
					}
				}
			}
		}

		// Preview values: 0 or less maps to 255 and 20000 or more to 0, while 10000 gives 255 -
		// 127 = 128; rows are written bottom-up and all three samples get the same value.
		if (p_monobit != null) {
			for (int r = 0; r < 640; ++r) {
				for (int c = 0; c < 1024; ++c) {
					int delta = 255 - g_smearedBuffer_200[r * 1024 + c] * 255 / 20000, offset = ((639 - r) * 1024 + c) * 3;

					if (delta > 255) {
						delta = 255;
					}

					if (delta < 0) {
						delta = 0;
					}

					p_monobit[offset + 2] = p_monobit[offset + 1] = p_monobit[offset] = (byte) (delta);
				}
			}
		}

		// eK is the caller's type for ordinary panels and eK or eKm in auto mode, so the smear and
		// noise settings come from that record.
		thermalSmear(g_smearedBuffer_200, g_buffer_out, procParams[eK.getValue()].hgf, procParams[eK.getValue()].hlf,
				procParams[eK.getValue()].sgf, procParams[eK.getValue()].slf, procParams[eK.getValue()].spread);

		convertK(side, g_buffer_out, data, RibbonPanel.Black, (int) procParams[eK.getValue()].noise, print_offset);
		return (fStatus);
	}

	/**
	 * Builds the overlay panel for one side from inverted samples, so a 0 sample gives the full
	 * level 16320 and 255 gives none, using the overlayPanelType record for sharpening, smear and
	 * noise. Returns false only when the LUTs cannot be loaded.
	 */
	static boolean rasterizeO(CardSide side, ZxpJobVariables.JobImageData data, byte[] p_rgb, int print_offset,
			boolean fMonochrome, PanelTypes overlayPanelType)
			throws IOException {
		boolean fStatus = true;

		if (!readLuts()) {
			fStatus = false;
			return (fStatus);
		}

		short[] g_smearedBuffer = new short[640 * 1024];
		short[] g_buffer_2 = new short[640 * 1024];
		short[] g_buffer = new short[640 * 1024];

		if (side == CardSide.Front) {
			data.frontOData = ByteBuffer.allocate(786432);
			data.frontODataLen = 786432;
		} else {
			data.backOData = ByteBuffer.allocate(786432);
			data.backODataLen = 786432;
		}

		applyDefaultLUT(p_rgb, g_buffer, 0, fMonochrome);

		enhance(g_buffer, g_buffer_2, overlayPanelType);
		thermalSmear(g_buffer_2, g_smearedBuffer, procParams[overlayPanelType.getValue()].hgf,
				procParams[overlayPanelType.getValue()].hlf, procParams[overlayPanelType.getValue()].sgf,
				procParams[overlayPanelType.getValue()].slf, procParams[overlayPanelType.getValue()].spread);

		convertK(side, g_smearedBuffer, data, RibbonPanel.Overlay,
				(int) procParams[overlayPanelType.getValue()].noise, print_offset);
		return fStatus;
	}

	/**
	 * Loads the colour LUTs only when setLutsFilenames has changed their name since the last load,
	 * and the Kd LUT when its name has changed or the colour LUTs were reloaded. The colour file
	 * holds up to 256 groups of three numbers, filling tables
	 * 0, 1 and 2, which are used for yellow, magenta and cyan. The Kd file holds up to 256 numbers
	 * for table 3. Reading stops at the first non-number, and more than 256 entries overruns the
	 * arrays.
	 */
	public static boolean readLuts() throws IOException {
		boolean fStatus = false;
		Scanner scanner = null;
		InputStream is = null;

		try {
			if (!readLuts) {
				LUTS = new double[4][256];
				// Reallocating LUTS also drops row 3, so the Kd flag is cleared to make the Kd
				// file load again below.
				readLutsKd = false;
				is = ImageRaster.class.getResourceAsStream(String.format(Locale.US, "/resources/%s", currentLutsFilename));

				// Falls back from the classpath resource to a resources folder beside the jar; a
				// missing file there throws FileNotFoundException, which reaches the caller as an
				// IOException.
				if (is == null) {
					String filePath = FileUtils.getJarFilePath(Raster.class) + File.separator + "resources"
							+ File.separator + currentLutsFilename;
					is = new FileInputStream(filePath);
				}

				scanner = new Scanner(is);
				// Locale.US makes the scanner read a dot as the decimal separator whatever the
				// default locale is.
				scanner.useLocale(Locale.US);

				int count = 0;
				// Each group of three numbers fills one entry of rows 0, 1 and 2; a trailing group
				// with fewer than three numbers makes nextDouble throw NoSuchElementException.
				while (scanner.hasNextDouble()) {
					LUTS[0][count] = scanner.nextDouble();
					LUTS[1][count] = scanner.nextDouble();
					LUTS[2][count] = scanner.nextDouble();
					++count;
				}

				scanner.close();

				IOUtils.closeQuietly(is);
				is = null;
				scanner = null;
				readLuts = true;
			}

			if (!readLutsKd) {
				is = ImageRaster.class.getResourceAsStream(String.format(Locale.US, "/resources/%s", currentLutsKdFilename));

				if (is == null) {
					String filePath = FileUtils.getJarFilePath(Raster.class) + File.separator + "resources"
							+ File.separator + currentLutsKdFilename;
					is = new FileInputStream(filePath);
				}

				scanner = new Scanner(is);
				scanner.useLocale(Locale.US);

				int count = 0;

				while (scanner.hasNextDouble()) {
					LUTS[3][count] = scanner.nextDouble();
					++count;
				}

				readLutsKd = true;
			}

			fStatus = true;
		} catch (URISyntaxException iseAbstSynt) {
			throw new IOException(iseAbstSynt.getLocalizedMessage(), iseAbstSynt);
		} finally {
			if (null != scanner)
				scanner.close();
			IOUtils.closeQuietly(is);
		}
		return fStatus;
	}

	/**
	 * Reads all panel records and global tuning values once; later calls return true without
	 * reading, even for a different file name. Each number may be preceded by label tokens, which
	 * are skipped. The file holds up to 18 records of ten values (scale, bias, sharp, noise,
	 * erosion, hgf, hlf, sgf, slf, spread), then up to 18 sets of 13 kernel coefficients, then
	 * seven globals. If numbers run out, Scanner.next throws NoSuchElementException and the flag
	 * stays false.
	 */
	public static boolean readProcessParams(String params_filename) throws IOException {
		boolean fStatus = false;
		int count = 0;
		Scanner scanner = null;
		InputStream is = null;

		try {
			if (!readProcParams) {
				procParams = new ProcessParams[N_PANEL_TYPES];
				// Every slot gets a record holding userScale 1 and userBias 0 before the file
				// values are read.
				resetUserScaleBiases();

				is = ImageRaster.class.getResourceAsStream(String.format(Locale.US, "/resources/%s", params_filename));

				if (is == null) {
					String filePath = FileUtils.getJarFilePath(Raster.class) + File.separator + "resources"
							+ File.separator + params_filename;
					is = new FileInputStream(filePath);
				}

				scanner = new Scanner(is);
				scanner.useLocale(Locale.US);

				count = 0;
				while (scanner.hasNext() && count < N_PANEL_TYPES) {
					if (procParams[count] == null) {
						procParams[count] = new ProcessParams();
					}

					while (!scanner.hasNextDouble()) {
						scanner.next();
					}
					procParams[count].scale = scanner.nextDouble();

					while (!scanner.hasNextDouble()) {
						scanner.next();
					}
					procParams[count].bias = scanner.nextDouble();

					while (!scanner.hasNextDouble()) {
						scanner.next();
					}
					procParams[count].sharp = scanner.nextDouble();

					while (!scanner.hasNextDouble()) {
						scanner.next();
					}
					procParams[count].noise = scanner.nextDouble();

					while (!scanner.hasNextDouble()) {
						scanner.next();
					}
					procParams[count].erosion = scanner.nextDouble();

					while (!scanner.hasNextDouble()) {
						scanner.next();
					}
					procParams[count].hgf = scanner.nextDouble();

					while (!scanner.hasNextDouble()) {
						scanner.next();
					}
					procParams[count].hlf = scanner.nextDouble();

					while (!scanner.hasNextDouble()) {
						scanner.next();
					}
					procParams[count].sgf = scanner.nextDouble();

					while (!scanner.hasNextDouble()) {
						scanner.next();
					}
					procParams[count].slf = scanner.nextDouble();

					while (!scanner.hasNextDouble()) {
						scanner.next();
					}
					procParams[count].spread = scanner.nextDouble();
					++count;
				}

				count = 0;
				while (scanner.hasNext() && count < N_PANEL_TYPES) {
					if (procParams[count] == null) {
						procParams[count] = new ProcessParams();
					}

					for (int i = 0; i < N_KERN_COEFF; ++i) {
						while (!scanner.hasNextDouble()) {
							scanner.next();
						}
						procParams[count].kern[i] = scanner.nextDouble();
					}

					++count;
				}

				// The last seven numbers set parasiticResistance, the wrinkle dark threshold, size
				// threshold, applied scale and x factor, and the unsharp radius and amount,
				// replacing the defaults.
				while (!scanner.hasNextDouble()) {
					scanner.next();
				}
				parasiticResistance = scanner.nextDouble();

				while (!scanner.hasNextDouble()) {
					scanner.next();
				}
				wrinkleDarkThreshold = scanner.nextDouble();

				while (!scanner.hasNextDouble()) {
					scanner.next();
				}
				wrinkleSizeThreshold = scanner.nextDouble();

				while (!scanner.hasNextDouble()) {
					scanner.next();
				}
				wrinkleAppliedScale = scanner.nextDouble();

				while (!scanner.hasNextDouble()) {
					scanner.next();
				}
				wrinkleXfactor = scanner.nextDouble();

				while (!scanner.hasNextDouble()) {
					scanner.next();
				}
				pixelBlendUnsharpRadius = scanner.nextDouble();

				while (!scanner.hasNextDouble()) {
					scanner.next();
				}
				pixelBlendUnsharpAmount = scanner.nextDouble();
				readProcParams = true;
			}
			fStatus = true;
		}

		catch (URISyntaxException iseAbstSynt) {
			throw new IOException(iseAbstSynt.getLocalizedMessage(), iseAbstSynt);
		} finally {
			if (null != scanner)
				scanner.close();
			IOUtils.closeQuietly(is);
		}

		return fStatus;
	}

	/**
	 * Widens the text map around text whose outline touches brighter pixels. gray and map are
	 * copied into buffers with a one-pixel border, and checkBoundary traces each set region from
	 * its lower edge, marking outline pixels in checked. Each outline pixel whose 3 by 3
	 * neighbourhood has a gray value above 40 then sets the 5 by 5 block around it. The widened
	 * map goes to removed, while map receives the traced copy.
	 */
	private static void removeLowContrastText(byte gray[], boolean map[], boolean removed[],
			byte rgb[], boolean realImage) {
		byte[] localGray = new byte[(640 + 2) * (1024 + 2)];
		boolean[] localMap = new boolean[(640 + 2) * (1024 + 2)];
		boolean checked[] = new boolean[(641 + 1) * (1025 + 1)];
		int r, c;
		int num_rows = 640, num_cols = 1024;

		// copy into buffers with a one pixel white border
		for (r = 0; r < num_rows + 2; ++r) {
			for (c = 0; c < num_cols + 2; ++c) {
				if (r == 0 || c == 0 || r == num_rows + 1 || c == num_cols + 1) {
					localGray[r * (num_cols + 2) + c] = (byte) 255;
					localMap[r * (num_cols + 2) + c] = false;
				} else {
					localGray[r * (num_cols + 2) + c] = gray[(r - 1) * num_cols + c - 1];
					localMap[r * (num_cols + 2) + c] = map[(r - 1) * num_cols + c - 1];
				}

				checked[r * (num_cols + 2) + c] = false;
			}
		}

		int max;

		for (c = 1; c < num_cols + 1; ++c) {
			// Columns are scanned with rows from the bottom up, and a trace starts only at a set
			// pixel whose lower neighbour is unset and that is not yet marked in checked.
			for (r = num_rows + 1; r > 0; --r) {
				if (localMap[r * (num_cols + 2) + c]) {
					if (!localMap[(r + 1) * (num_cols + 2) + c]) {
						if (!checked[r * (num_cols + 2) + c]) {
							checkBoundary(localMap, r, c, localGray, num_rows + 2, num_cols + 2, checked, rgb,
									realImage);
						}
					}
				}
			}
		}

		for (r = 0; r < num_rows; ++r) {
			for (c = 0; c < num_cols; ++c) {
				map[r * num_cols + c] = localMap[(r + 1) * (num_cols + 2) + c + 1];
			}
		}

		for (c = 1; c < num_cols + 1; ++c) {
			for (r = num_rows + 1; r > 0; --r) {
				if (checked[r * (num_cols + 2) + c] && localMap[r * (num_cols + 2) + c]) {
					max = 0 ;

					for (int r_i = r - 1; r_i <= r + 1; ++r_i) {
						for (int c_i = c - 1; c_i <= c + 1; ++c_i) {
							if (localGray[r_i * (num_cols + 2) + c_i] > max) {
								max = localGray[r_i * (num_cols + 2) + c_i];
							}
						}
					}

					if (max > 40) {
						// The 5 by 5 block is clipped to the bordered buffer, so it can also set
						// border cells, which are not copied out.
						int secondr_lower_bound = (r - 2 < 0) ? 0 : (r - 2);
						int secondr_upper_bound = (r + 2 >= num_rows + 2) ? (num_rows + 1)
								: (r + 2);

						int secondc_lower_bound = (c - 2 < 0) ? 0 : (c - 2);
						int secondc_upper_bound = (c + 2 >= num_cols + 2) ? (num_cols + 1)
								: (c + 2);

						for (int r_i = secondr_lower_bound; r_i <= secondr_upper_bound; ++r_i) {
							for (int c_i = secondc_lower_bound; c_i <= secondc_upper_bound; ++c_i) {
								localMap[r_i * (num_cols + 2) + c_i] = true;
							}
						}
					}
				}
			}
		}

		for (r = 0; r < num_rows; ++r) {
			for (c = 0; c < num_cols; ++c) {
				removed[r * num_cols + c] = localMap[(r + 1) * (num_cols + 2) + c + 1];
			}
		}
	}

	/**
	 * Does nothing before readProcessParams has allocated procParams; afterwards it creates any
	 * missing record and sets userScale 1 and userBias 0 in all 18.
	 */
	protected static void resetUserScaleBiases() {
		if (null != procParams) {
			for (int i = 0; i < N_PANEL_TYPES; ++i) {
				if (procParams[i] == null) {
					procParams[i] = new ProcessParams();
				}
				procParams[i].userBias = 0.0;
				procParams[i].userScale = 1.0;
			}
		}
	}

	/**
	 * Clears each load flag only when its name differs from the current one, so repeating the same
	 * names keeps the loaded tables; a new colour name also makes readLuts reload the Kd table. A
	 * null name throws NullPointerException.
	 */
	public static void setLutsFilenames(String lutsFilename, String lutsKdFilename) {
		if (!lutsFilename.equals(currentLutsFilename)) {
			readLuts = false;
			currentLutsFilename = lutsFilename;
		}

		if (!lutsKdFilename.equals(currentLutsKdFilename)) {
			readLutsKd = false;
			currentLutsKdFilename = lutsKdFilename;
		}
	}

	/**
	 * Sets the user adjustment that enhance applies on top of the file values for one procParams
	 * index; procParams must already be allocated. With file scale 1 and bias 0, userScale 1.1 and
	 * userBias 0.05 turn a value v into 1.1 * v + 819.15.
	 */
	protected static void setUserScaleBias(int panelType, double scale, double bias) {

		procParams[panelType].userBias = bias;
		procParams[panelType].userScale = scale;
	}

	/**
	 * Sets pixel x of output line y, shifted by print_offset, in the blocks the level's bits
	 * select, and counts each set bit in pulses. The line starts at byte (1023 - y) * 768; pixels
	 * below 288 use the 16-bit words 12, 14, and so on of each 96-byte block, later pixels the
	 * words 1, 3, and so on, leaving word 0 for convertK's timing. Pixel 20 lands in word 14 under
	 * mask 1 << 11. It returns true in every case.
	 */
	private static boolean set_pixel(byte[] p_buff, int print_offset, int x, int y, short black_pixel,
			int[] pulses) {
		int pixel_number = x + print_offset;
		int pixel_to_use = pixel_number & 15;
		int p = (1023 - y) * 384;
		int black_stream_offset;

		// the two printhead halves are stored at different positions in the stream
		if (pixel_number < 288) {
			black_stream_offset = (p + pixel_number / 16 * 2 + 12) * 2;
		} else {
			black_stream_offset = (p + (pixel_number - 288) / 16 * 2 + 1) * 2;
		}

		int pixel_mask = 1 << (15 - pixel_to_use);
		int stream_offset = black_stream_offset;
		short bit_stream;

		// Level bits map to blocks as follows: 2 to block 0, 8 to 1, 32 to 3, 64 to 4, 16 to 5, 4
		// to 6 and 1 to 7; level 10 (8 + 2) sets blocks 0 and 1 among these.
		if ((black_pixel & 2) == 2) {
			bit_stream = (short) (((p_buff[stream_offset] & 255) << 8) | (p_buff[stream_offset + 1] & 255) | pixel_mask);
			p_buff[stream_offset] = (byte) ((bit_stream >> 8) & 255);
			p_buff[stream_offset + 1] = (byte) (bit_stream & 255);
			++pulses[0];
		}

		stream_offset = black_stream_offset + 96;

		if ((black_pixel & 8) == 8) {
			bit_stream = (short) (((p_buff[stream_offset] & 255) << 8) | (p_buff[stream_offset + 1] & 255) | pixel_mask);
			p_buff[stream_offset] = (byte) ((bit_stream >> 8) & 255);
			p_buff[stream_offset + 1] = (byte) (bit_stream & 255);
			++pulses[1];
		}

		stream_offset = black_stream_offset + 192;

		bit_stream = (short) (((p_buff[stream_offset] & 255) << 8) | (p_buff[stream_offset + 1] & 255) | pixel_mask);
		p_buff[stream_offset] = (byte) ((bit_stream >> 8) & 255);
		p_buff[stream_offset + 1] = (byte) (bit_stream & 255);
		++pulses[2];

		stream_offset = black_stream_offset + 288;

		if ((black_pixel & 32) == 32) {
			bit_stream = (short) (((p_buff[stream_offset] & 255) << 8) | (p_buff[stream_offset + 1] & 255) | pixel_mask);
			p_buff[stream_offset] = (byte) ((bit_stream >> 8) & 255);
			p_buff[stream_offset + 1] = (byte) (bit_stream & 255);
			++pulses[3];
		}

		stream_offset = black_stream_offset + 384;

		if ((black_pixel & 64) == 64) {
			bit_stream = (short) (((p_buff[stream_offset] & 255) << 8) | (p_buff[stream_offset + 1] & 255) | pixel_mask);
			p_buff[stream_offset] = (byte) ((bit_stream >> 8) & 255);
			p_buff[stream_offset + 1] = (byte) (bit_stream & 255);
			++pulses[4];
		}

		stream_offset = black_stream_offset + 480;

		if ((black_pixel & 16) == 16) {
			bit_stream = (short) (((p_buff[stream_offset] & 255) << 8) | (p_buff[stream_offset + 1] & 255) | pixel_mask);
			p_buff[stream_offset] = (byte) ((bit_stream >> 8) & 255);
			p_buff[stream_offset + 1] = (byte) (bit_stream & 255);
			++pulses[5];
		}

		stream_offset = black_stream_offset + 576;

		if ((black_pixel & 4) == 4) {
			bit_stream = (short) (((p_buff[stream_offset] & 255) << 8) | (p_buff[stream_offset + 1] & 255) | pixel_mask);
			p_buff[stream_offset] = (byte) ((bit_stream >> 8) & 255);
			p_buff[stream_offset + 1] = (byte) (bit_stream & 255);
			++pulses[6];
		}

		stream_offset = black_stream_offset + 672;

		if ((black_pixel & 1) == 1) {
			bit_stream = (short) (((p_buff[stream_offset] & 255) << 8) | (p_buff[stream_offset + 1] & 255) | pixel_mask);
			p_buff[stream_offset] = (byte) ((bit_stream >> 8) & 255);
			p_buff[stream_offset + 1] = (byte) (bit_stream & 255);
			++pulses[7];
		}

		return true;
	}

	private static int sqr(int r_i) {
		return r_i * r_i;
	}

	/**
	 * Walks the columns from right to left, keeping two state values per band of six rows, and
	 * subtracts the first state, built from the columns already processed to the right, from every
	 * pixel of the band, clamping at 0. The last column is copied; because the states start at 0,
	 * column 1022 comes out with only negatives raised to 0. After each column the first state is
	 * blurred across neighbouring bands by spread.
	 */
	private static void thermalSmear(short g[], short g_out[], double hgf, double hlf, double sgf,
			double slf, double spread) {
		// Gains scale the file values: cg1 = hgf * 6 / 131072, cg2 = hlf / 65536, cg3 = sgf * 32 /
		// 65536 and cg4 = slf / 65536. An hgf of 0 keeps both states at 0, so the image passes
		// through with only negatives becoming 0.
		float cg1 = (float) hgf * 6 / (1 << 17);
		float cg2 = (float) hlf / (1 << 16);
		float cg3 = (float) sgf * 32 / (1 << 16);
		float cg4 = (float) slf / (1 << 16);

		int numRows = 640, numCols = 1024;
		// one heat state per band of six rows, plus margins
		float l1[] = new float[138];
		float l2[] = new float[138];

		int r, k;

		for (r = 0; r < 138; ++r) {
			l2[r] = 0.0f;
			l1[r] = 0.0f;
		}

		for (r = 0; r < numRows; ++r) {
			g_out[r * numCols + numCols - 1] = g[r * numCols + numCols - 1];
		}

		for (int c = numCols - 2; c >= 0; --c) {
			float z1, z2;

			for (r = 0; r < 138; ++r) {
				z1 = l1[r];
				z2 = l2[r];
				int bsum = 0;

				// Bands 16 to 122 cover rows (band - 16) * 6 to (band - 16) * 6 + 5, 642 rows in
				// all, so the last band counts two rows past the image as 0; bands outside that
				// range take no input and only decay and spread.
				if (r >= 16 && r < 123) {
					for (k = 0; k < 6; ++k) {
						int row = (r - 16) * 6 + k;

						short pixel = (row < numRows) ? (g[row * numCols + c]) : (short) 0;

						bsum += pixel;

						if (row < numRows) {
							int diff = pixel - (int) z1;
							g_out[row * numCols + c] = diff >= 0 ? (short) diff : 0;
						}
					}
				}

				// The first state moves toward the band mean by cg1, then the part f2 moves into
				// the second state, which keeps cg4 of its old value; with cg1 0.5, z1 0 and a
				// band mean of 1000, fn1 is 500 before that transfer.
				float fn1 = z1 + (bsum / 6.0F - z1) * cg1;
				float f2 = (fn1 - z2 * 0.03125F) * cg2;
				float f3 = z2 * cg4 + f2 * cg3;

				l1[r] = fn1 - f2;
				l2[r] = f3;
			}

			float s = (float) spread;
			z1 = l1[0];
			// Spread keeps 1 - 2s of each band and adds s of each neighbour; carry saves the
			// previous band's value from before its update, so every band reads unblurred
			// neighbours. With s 0.1, bands 0, 100, 0 become 10, 80, 10.
			for (r = 1; r < 137; ++r) {
				float carry = z1;
				z1 = l1[r];
				l1[r] = (carry + l1[r + 1]) * s + (1.0F - s * 2.0F) * z1;
			}
		}
	}

	/**
	 * Sharpens in place. It blurs a copy with blurImage16 once for each whole step below
	 * unsharpRadius, so a radius of 4 gives four passes and 2.5 gives three, then adds
	 * unsharpAmount times the difference between image and blur and clamps to 0 to 16383. With
	 * amount 3, a value of 1000 over a blurred 900 becomes 1300. A radius of 0 or less leaves the
	 * blur at 0, so each value is multiplied by 1 + amount.
	 */
	private static void unsharpMask16(short g_image[], double unsharpRadius,
			double unsharpAmount) {
		final int W = 1024, H = 640;
		short[] g_new = new short[W * H];
		short g_orig[] = new short[W * H];

		for (int count = 0; count < unsharpRadius; ++count) {
			if (count == 0) {
				blurImage16(g_image, g_orig);
			} else {
				System.arraycopy(g_orig, 0, g_new, 0, W * H);
				blurImage16(g_new, g_orig);
			}
		}

		for (int r = 0; r < H; ++r) {
			for (int c = 0; c < W; ++c) {
				int offs = r * W + c;
				double blur = g_image[offs] - g_orig[offs];
				int temp = g_image[offs] + ((int) (unsharpAmount * blur));

				if (temp < 0) {
					g_image[offs] = 0;
				} else {
					if (temp > 16383) {
						temp = 16383;
					}
					g_image[offs] = (short) temp;
				}
			}
		}
	}

	/**
	 * Rounds 3 * x up to a multiple of 4, so a row of 10 pixels needs 32 bytes.
	 */
	private static int width24Bytes(int x) {

		return ((3 * x + 3) & ~3);
	}

	/**
	 * Masks (x + 31) / 8 down to a multiple of 4, so a row of 10 pixels needs 4 bytes and one of
	 * 33 pixels needs 8.
	 */
	private static int widthMonoBytes(int x) {
		return ((x + 31) / 8) & ~3;
	}

	/**
	 * For each of the three sample planes, marks each 32 by 32 pixel cell of a 20 by 32 grid as
	 * dark when at least 512 of its samples fall below wrinkleDarkThreshold, then finds the
	 * largest square of dark cells. The result is the largest side over all planes times 32
	 * pixels, or 0 when no cell is dark.
	 */
	private static double wrinkleScore(byte[] rgb) {
		final int grid_res = 32;
		boolean[] bs = new boolean[20 * grid_res];
		int max_dim = 0;
		int dark_threshold = (int) wrinkleDarkThreshold;

		for (int c = 0; c < 3; ++c) {
			// mark the 32x32 cells that are at least half dark
			for (int gr = 0; gr < 20; ++gr) {
				for (int gc = 0; gc < 32; ++gc) {
					int black_cnt = 0;

					for (int t_r = gr * grid_res; t_r < (gr + 1) * grid_res; ++t_r) {
						for (int t_c = gc * grid_res; t_c < (gc + 1) * grid_res; ++t_c) {
							if ((rgb[(t_r * 1024 + t_c) * 3 + c] & 255) < dark_threshold) {
								++black_cnt;
							}
						}
					}

					bs[gr * grid_res + gc] = (black_cnt >= (grid_res * grid_res) / 2);
				}
			}

			// size of the largest square block of dark cells
			for (int gr = 0; gr < 19; ++gr) {
				for (int gc = 0; gc < 31; ++gc) {
					if (bs[gr * grid_res + gc]) {
						// From a dark top-left cell the square grows while the next column and
						// row, each next + 1 cells long, are all dark; when growth fails, next
						// equals the side of the last full square, and when the grid edge stops a
						// complete growth, delta + 2 is used. A 3 by 3 dark block yields 3, a
						// score of 96.
						int delta = 0;

						while (true) {
							int next = delta + 1;
							int k = 0;

							while (k < delta + 2 && bs[(gr + k) * grid_res + (gc + next)]
									&& bs[(gr + next) * grid_res + (gc + k)]) {
								k++;
							}

							if (k != delta + 2 || gc + next >= 31 || gr + next >= 19) {
								if (k == delta + 2) {
									next = delta + 2;
								}

								if (next > max_dim) {
									max_dim = next;
								}
								break;
							}

							delta = next;
						}
					}
				}
			}
		}

		return (max_dim * grid_res);
	}

}
