/*
 * Builds an ImagePanel from an image tag's image, bimage, align, bcolor, zoom and resize
 * attributes, then applies the common attributes through processAttributes; the tag is accepted
 * only at level 2 or deeper.
 */
package garnomex.interpreter;

import java.awt.Color;
import java.awt.Image;

import garnomex.GUI.ImagePanel;
import garnomex.Tag;
import garnomex.parser.Parser;

/**
 * Interprets tags representing images
 */

public class ImageInterpreter extends TagInterpreter {

  public Object interpretObject(Tag tag) {

    String align = tag.getAttributeValue("align");
    String image = tag.getAttributeValue("image");
    String backImage = tag.getAttributeValue("bimage");
    String zoomStr = tag.getAttributeValue("zoom");
    String resizeStr = tag.getAttributeValue("resize");

    boolean zoom = false;
    Image imageSrc = null, backImageSrc = null;
    // Images are loaded with a null base URL, since no baseurl attribute is read here.
    if (image != null)
      imageSrc = getImage(null, image);
    if (backImage != null)
      backImageSrc = getImage(null, backImage);
    // Only the exact string "true" turns on zoom or resize.
    if (null != zoomStr && (zoomStr.equals("true")))
      zoom = true;


    Color backColor = null;
    String bcolor = tag.getAttributeValue("bcolor");
    // Without bcolor, backColor stays null when passed to the panel.
    if (null != bcolor)
      backColor = Parser.parseColor(bcolor);

    boolean resize = false;
    if (null != resizeStr && (resizeStr.equals("true")))
      resize = true;

    ImagePanel imgPanel = new ImagePanel(imageSrc, backImageSrc, align, backColor, zoom, resize);
    processAttributes(imgPanel, tag, true, false, true, true);
    return imgPanel;
  }


  public boolean validLevel(int level) {
    return level >= 2;
  }
}
