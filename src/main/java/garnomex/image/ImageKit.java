package garnomex.image;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * General tools for processing images
 */

 public class ImageKit {

  /**
   * Static utility class with no instances.
   */
  private ImageKit() {}


  /**
   * Builds a button image from a given image (described as a 3 x 3 table)
   * Exploits the fact that the source button image is decomposed into 9 regions.
   */

  public static BufferedImage buildButtonImage(Image image, int w, int h, Color backColor) {

    BufferedImage srcImage = null, dest = null;
    int rawW = 0, rawH = 0;
    Graphics g = null;

    rawW = image.getWidth(null);
    rawH = image.getHeight(null);

    // The source is cut into a 3 x 3 grid with integer division, so the middle row and column
    // absorb any remainder. A 31 x 24 source gives 10 x 8 corners and an 11 x 8 middle.
    int srcW = rawW / 3;
    int srcH = rawH / 3;

    // obtain the decomposed images
    srcImage = getBufferedImage(image);
    BufferedImage topLeft = srcImage.getSubimage(0,0,srcW,srcH);
    BufferedImage topRight = srcImage.getSubimage(rawW - srcW,0,srcW,srcH);
    BufferedImage bottomRight = srcImage.getSubimage(rawW - srcW,rawH - srcH,srcW,srcH);
    BufferedImage bottomLeft = srcImage.getSubimage(0,rawH - srcH,srcW,srcH);
    BufferedImage left = srcImage.getSubimage(0,srcH, srcW, rawH - 2 * srcH);
    BufferedImage right = srcImage.getSubimage(rawW - srcW,srcH,srcW, rawH - 2 * srcH);
    BufferedImage top = srcImage.getSubimage(srcW, 0, rawW - 2 * srcW, srcH);
    BufferedImage bottom =  srcImage.getSubimage(srcW, rawH - srcH, rawW - 2 * srcW, srcH);
    BufferedImage middle = srcImage.getSubimage(srcW, srcH, rawW - 2 * srcW, rawH - 2 * srcH);

    // now tile the image center space
    if (backColor == null) {
      dest = tileImage(middle, w, h, 0,0);
      g = dest.getGraphics();
    }
    else {
      dest = new BufferedImage(w,h, BufferedImage.TYPE_INT_RGB);
      g = dest.getGraphics();
      g.setColor(backColor);
      g.fillRect(0,0,w,h);
    }

    // copy the horizontal strips
    int bw = top.getWidth();
    // Strips are repeated from 0 at their own width, so the last copy may run past w and is
    // clipped.
    for (int x = 0; x < w; x += bw) {
      g.drawImage(top,x,0,null);
      g.drawImage(bottom,x, h - srcH, null);
    }

    // copy the vertical strips
    int bh = left.getHeight();
    for (int y = 0; y < h; y+= bh) {
      g.drawImage(left,0,y,null);
      g.drawImage(right, w - srcW, y, null);
    }

    // copy the 4 corners
    g.drawImage(topLeft,0,0,null);
    g.drawImage(topRight,w - srcW,0,null);
    g.drawImage(bottomRight,w - srcW,h - srcH, null);
    g.drawImage(bottomLeft, 0, h - srcH, null);
    g.dispose();

    return dest;
  }


  /**
   * Tiles the image to the specified width and height, with horizontal and
   * vertical gaps between tiling elements
   */

  public static BufferedImage tileImage(Image src, int w, int h, int hGap, int vGap) {

    int rawW = src.getWidth(null);
    int rawH = src.getHeight(null);

    // A new TYPE_INT_RGB image starts all black and has no alpha. Gaps and transparent source
    // pixels stay black.
    BufferedImage dest = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics g = dest.getGraphics();
    // Each step is the tile size plus the gap. With a 20 px tile and hGap 5, tiles start at x = 0,
    // 25, 50 and so on.
    for (int y = 0; y < h; y += rawH + vGap)
      for (int x = 0; x < w; x += rawW + hGap)
        g.drawImage(src,x,y,null);
    g.dispose();

    return dest;
  }


  /**
   * Adds an offset to each pixel in the component value
   */

  public static void colorImage(BufferedImage src, int redVal, int greenVal, int blueVal) {

    int pixel, r, g, b;

    int w = src.getWidth();
    int h = src.getHeight();

    for (int y = 0; y < h; y++)
      for (int x = 0; x < w; x++) {
        pixel = src.getRGB(x,y);
        r = (pixel >> 16) & 0xff;
        g = (pixel >> 8) & 0xff;
        b = (pixel >> 0) & 0xff;
        // Offsets are added per channel and kept within 0 to 255; alpha is kept. A red of 0x10
        // plus 16 becomes 0x20, and 0xf8 plus 16 becomes 0xff.
        r = Math.min(255, Math.max(0, r + redVal));
        g = Math.min(255, Math.max(0, g + greenVal));
        b = Math.min(255, Math.max(0, b + blueVal));
        pixel = (pixel & 0xff000000) | (r << 16) | (g << 8) | (b << 0);
        src.setRGB(x,y,pixel);
      }
  }


  /**
   * Gets the color of the center pixels
   */

  public static Color getImageColor(Image src) {

    int w = src.getWidth(null);
    int h = src.getHeight(null);

    BufferedImage dest = getBufferedImage(src);
    int rgb = 0;

    // Only the single pixel at (w/2, h/2) is sampled. A 10 x 10 image reads (5, 5).
    rgb = dest.getRGB(w/2, h/2);

    return new Color(rgb);
  }


  /**
   * Set the text for the image
   */

  public static void setImageText(Image src, String text, Color textColor) {

    int w = src.getWidth(null);
    int h = src.getHeight(null);

    // Image.getGraphics is only supported for off-screen images, so src must be one.
    Graphics g = src.getGraphics();
    g.setColor(textColor);
    FontMetrics fm = g.getFontMetrics();

    int textW = fm.stringWidth(text);
    int textH = fm.getHeight();

    // The text is centred horizontally, and the baseline sits a quarter line height below centre
    // so it looks vertically centred.
    g.drawString(text, w/2 - textW/2, h/2 + textH/4);
  }


  /**
   * Converts the image to a buffered image
   */

  private static BufferedImage getBufferedImage(Image src) {

    int w = src.getWidth(null);
    int h = src.getHeight(null);

    // The copy is opaque RGB, so any source alpha is lost.
    BufferedImage dest = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics g = dest.getGraphics();
    g.drawImage(src, 0, 0, null);
    g.dispose();
    return dest;
  }

}
