/*
 * Draws text from a one-row glyph image, using a per-glyph table read from a matching data
 * resource. The constructor loads both. measureString adds up the glyph advances. drawString
 * passes that width to alignX and alignY to place the text, then draws each glyph by clipping to
 * the glyph's width and shifting the whole image left by the glyph's x offset.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
	
	private short[] glyphData = null;
	private Image glyphImage = null;
	private int clipWidth = 0;
	/**
	 * Image height plus one row; it is used both as the clip height and as the step down after a
	 * line break.
	 */
	public int lineHeight = 0;
	private int glyphCount = 0;
	private int readIndex;
	/**
	 * Set to 1 when the flags field has bit value 2, otherwise 0 (so the default 4 gives 0). It is
	 * recomputed on each drawString and measureString call and added to every advance.
	 */
	private int oneSpace = 0;
	
	public int spaceWidth = 6;
	public int letterSpacing = 1;
	public int baseOffset = 0;
	public int flags = 4;
	
	public BitmapFont(String name) {
		try {
			glyphImage = Image.createImage("/" + name + ".png");
		} catch (IOException localIOException) {
			glyphImage = null;
		}
		lineHeight = glyphImage.getHeight() + 1;
		InputStream inputStream = getClass().getResourceAsStream("/" + name
				+ ".dat");
		try {
			// The count is big-endian, while each table entry below is read little-endian.
			glyphCount = inputStream.read();
			glyphCount <<= 8;
			glyphCount += inputStream.read();
			System.out.println("Sym count = " + glyphCount);
			glyphData = new short[glyphCount];
			// 每个字形: 低 10 位为图中 x 偏移, 高位为宽度
			for (readIndex = 0; readIndex < glyphCount; readIndex++) {
				glyphData[readIndex] = 0;
				glyphData[readIndex] += inputStream.read();
				glyphData[readIndex] += inputStream.read() << 8;
			}
			inputStream.close();
		} catch (IOException localIOException1) {
		}
	}
	
	/**
	 * The flags argument only sets alignment; the extra pixel still comes from the flags field.
	 * The whole string's width is aligned once, so after a line break each line restarts at the
	 * same aligned x.
	 */
	public final int drawString(Graphics g, String s, int x, int y, int flags) {
		int xOffset = 0;
		int startX = x + alignX(measureString(s), flags);
		int y1 = y + alignY(lineHeight, flags);
		int glyphCode = 0;
		int glyphWidth = 0;

		clipWidth = 0x100;
		oneSpace = (this.flags & 2) != 0 ? 1 : 0;

		g.setClip(startX, y1, clipWidth, lineHeight);

		xOffset = startX;

		for (int i = 0; i < s.length(); i++) {

			glyphCode = s.charAt(i);
			// Codes above 140 are shifted down by 912 before the table lookup at index code minus
			// 33.
			if (glyphCode > 140)
				glyphCode -= 912;

			// A space or a code beyond the table advances by spaceWidth. Codes below 32 take no
			// width, and a line break starts the next line below.
			if ((glyphCode != 32) && (glyphCode - 33 <= glyphCount - 1)) {
				if (glyphCode < 32) {
					if (glyphCode == '\n') {
						y1 += lineHeight;
						xOffset = startX;
					}
				} else {
					glyphWidth = glyphData[(glyphCode - 33)] >> 10;
					// The clip is reset first because clipRect only intersects with the current
					// clip, so the previous glyph's narrow clip would hide this glyph.
					g.setClip(startX, y1, clipWidth, lineHeight);
					g
							.clipRect(xOffset, y1, glyphWidth,
									lineHeight);
					// Example: a glyph at x offset 40 drawn at xOffset 10 places the image at -30,
					// so the glyph's column lands at 10 and the clip hides the rest.
					g
							.drawImage(
									glyphImage,
									xOffset
											- (glyphData[(glyphCode - 33)] & 0x3FF),
									y1, 0);
					xOffset += glyphWidth + letterSpacing + oneSpace;
				}
			} else {
				xOffset += spaceWidth + oneSpace;
			}
		}
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		return 0;
	}
	
	/**
	 * Example: widths 5 and 7 with letterSpacing 1 and oneSpace 1 give (5+1+1)+(7+1+1)=16.
	 */
	public final int measureString(String s) {
		int width = 0;

		oneSpace = (flags & 2) != 0 ? 1 : 0;
		int glyphCode = 0;
		int glyphWidth = 0;

		for (int i = 0; i < s.length(); i++) {
			glyphCode = s.charAt(i);
			if (glyphCode > 140)
				glyphCode -= 912;
			// As in drawString, spaces and codes beyond the table count as spaceWidth, and control
			// codes as nothing.
			if ((glyphCode > 32) && (glyphCode - 33 < glyphCount)) {
				glyphWidth = glyphData[(glyphCode - 33)] >> 10;
				width += glyphWidth + letterSpacing + oneSpace;
			} else {
				width += glyphCode < 32 ? 0 : spaceWidth + oneSpace;
			}
		}
		return width;
	}
	
	/**
	 * Bit 1 centres (width 16 gives -8) and is checked before bit 8, which right-aligns (-16).
	 */
	public static final int alignX(int width, int flags) {
		if ((flags & 0x1) == 1)
			return -(width >>> 1);
		if ((flags & 0x8) == 8) {
			return -width;
		}
		return 0;
	}

	/**
	 * Vertical counterpart: bit 2 centres and bit 0x20 puts y at the bottom edge.
	 */
	public static final int alignY(int height, int flags) {
		if ((flags & 0x2) == 2)
			return -(height >>> 1);
		if ((flags & 0x20) == 32) {
			return -height;
		}
		return 0;
	}
}
