package garnomex.image;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class ImageKitTest {
	static int at(BufferedImage img, int x, int y) {
		return img.getRGB(x, y) & 0xffffff;
	}

	// a 3x3 sliced source keeps its corners at the target's corners, its edges along the
	// edges and its middle inside
	@Test
	public void buttonImageKeepsCornersEdgesAndMiddle() {
		BufferedImage src = new BufferedImage(9, 9, BufferedImage.TYPE_INT_RGB);
		int[] regions = {0xff0000, 0x00ff00, 0x0000ff, 0xffff00, 0x808080, 0x00ffff, 0xff00ff, 0x400000, 0x004000};
		for(int x = 0; x < 9; x++)
			for(int y = 0; y < 9; y++) src.setRGB(x, y, regions[y / 3 * 3 + x / 3]);
		BufferedImage b = ImageKit.buildButtonImage(src, 40, 20, null);
		assertEquals(40, b.getWidth());
		assertEquals(0xff0000, at(b, 0, 0));
		assertEquals(0x0000ff, at(b, 39, 0));
		assertEquals(0xff00ff, at(b, 0, 19));
		assertEquals(0x004000, at(b, 39, 19));
		assertEquals(0x00ff00, at(b, 20, 0));
		assertEquals(0x400000, at(b, 20, 19));
		assertEquals(0xffff00, at(b, 0, 10));
		assertEquals(0x00ffff, at(b, 39, 10));
		assertEquals(0x808080, at(b, 20, 10));
	}

	@Test
	public void tilingRepeatsTheSourceAndOffsetsAddToEachChannel() {
		BufferedImage src = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
		src.setRGB(0, 0, 0x102030);
		src.setRGB(1, 0, 0xa0b0c0);
		BufferedImage t = ImageKit.tileImage(src, 5, 3, 0, 0);
		assertEquals(0x102030, at(t, 4, 2));
		assertEquals(0xa0b0c0, at(t, 3, 1));
		BufferedImage gap = ImageKit.tileImage(src, 5, 1, 1, 0);
		assertEquals(0, at(gap, 2, 0));
		assertEquals(0x102030, at(gap, 3, 0));
		ImageKit.colorImage(src, 1, 2, 3);
		assertEquals(0x112233, at(src, 0, 0));
		assertEquals(0xa1b2c3, at(src, 1, 0));
		// a channel stays within 0 to 255
		ImageKit.colorImage(src, 0x60, -0x30, 0);
		assertEquals(0x710033, at(src, 0, 0));
		assertEquals(0xff82c3, at(src, 1, 0));
	}
}
