/*
 * Checks BitmapFont by drawing into off-screen images and comparing whole pixel arrays, so each
 * behaviour is stated as equality with a simpler drawing placed by measured offsets. One font,
 * loaded once the emulator runs, serves every test.
 */
import static org.junit.Assert.*;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class BitmapFontTest {
	
	private static final int W = 120;
	private static final int H = 50;
	private static BitmapFont font;
	
	@BeforeClass
	public static void start() throws Exception {
		GameMidletTest.startGame();
		font = new BitmapFont("font");
	}
	
	/** Draws s in white on a black image, as the game does, and returns its pixels. */
	private static int[] draw(String s, int x, int y, int flags) {
		Image image = Image.createImage(W, H);
		Graphics g = image.getGraphics();
		// The default colour is black, so this clears the image; comparisons then ignore alpha.
		g.fillRect(0, 0, W, H);
		font.drawString(g, s, x, y, flags);
		int[] rgb = new int[W * H];
		image.getRGB(rgb, 0, W, 0, 0, W, H);
		return rgb;
	}
	
	@Test
	public void latinAndCyrillicLettersDrawTheirOwnGlyphs() throws Exception {
		DataInputStream dat = new DataInputStream(getClass().getResourceAsStream("/font.dat"));
		// A big-endian count precedes little-endian entries; each entry holds the glyph's x offset
		// in the strip in its low ten bits and its width above them.
		short[] entries = new short[dat.readUnsignedShort()];
		for (int i = 0; i < entries.length; i++)
			entries[i] = Short.reverseBytes(dat.readShort());
		Image strip = Image.createImage("/font.png");
		int h = strip.getHeight();
		for (int[] letter : new int[][] {{'A', 'A' - 33}, {'\u0416', 101}}) {
			int offset = entries[letter[1]] & 0x3FF;
			int width = entries[letter[1]] >> 10;
			int[] glyph = new int[width * h];
			strip.getRGB(glyph, 0, width, offset, 0, width, h);
			int[] shown = draw(String.valueOf((char) letter[0]), 0, 0, 0);
			for (int y = 0; y < H; y++)
				for (int x = 0; x < W; x++)
					assertEquals(x < width && y < h && glyph[y * width + x] >>> 24 != 0,
							(shown[y * W + x] & 0xFFFFFF) != 0);
		}
	}
	
	@Test
	public void flagsPlaceTheStringByItsMeasure() {
		String s = "Ab\u0416";
		int m = font.measureString(s);
		int lh = font.lineHeight;
		// Each case is flags, x shift, y shift: with m = 30, flag 8 must equal drawing at x = 60 -
		// 30 = 30; 1|8 still centres, and 2|0x20 likewise.
		int[][] cases = {{1, -(m / 2), 0}, {1 | 8, -(m / 2), 0}, {8, -m, 0}, {2, 0, -(lh / 2)},
				{2 | 0x20, 0, -(lh / 2)}, {0x20, 0, -lh}};
		for (int[] c : cases)
			assertArrayEquals("flags " + c[0], draw(s, 60 + c[1], 25 + c[2], 0), draw(s, 60, 25, c[0]));
	}
	
	@Test
	public void spaceAndCodesPastTheTableAdvanceBySpaceWidth() {
		int[] expected = draw("A", 10 + font.spaceWidth, 5, 0);
		assertArrayEquals(expected, draw(" A", 10, 5, 0));
		// A code past the table draws nothing but advances like a space.
		assertArrayEquals(expected, draw("\u0460A", 10, 5, 0));
	}
	
	@Test
	public void lineBreakStartsTheNextLineBelow() {
		int[] lines = draw("A", 10, 5, 0);
		int[] b = draw("B", 10, 5 + font.lineHeight, 0);
		for (int i = 0; i < lines.length; i++)
			lines[i] |= b[i];
		// The second line restarts at x and moves down by lineHeight.
		assertArrayEquals(lines, draw("A\nB", 10, 5, 0));
	}
	
	@Test
	public void fontFlagTwoAddsOnePixelEachCharacter() {
		int step = font.measureString("A");
		font.flags = 2;
		try {
			assertEquals(step + 1, font.measureString("A"));
			int[] apart = draw("A", 10, 5, 0);
			int[] b = draw("B", 10 + step + 1, 5, 0);
			for (int i = 0; i < apart.length; i++)
				apart[i] |= b[i];
			assertArrayEquals(apart, draw("AB", 10, 5, 0));
		} finally {
			// Put back so later tests, which share this font, measure without the extra pixel.
			font.flags = 4;
		}
	}
	
	@Test
	public void drawStringRestoresTheFullScreenClip() {
		Graphics g = Image.createImage(W, H).getGraphics();
		font.drawString(g, "Ab", 10, 5, 1);
		// The clip ends at the canvas size, not at the 120 by 50 image.
		assertArrayEquals(new int[] {0, 0, GameCanvas.width, GameCanvas.height},
				new int[] {g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()});
	}
}
