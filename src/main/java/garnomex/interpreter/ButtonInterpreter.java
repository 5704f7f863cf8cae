/*
 * Turns a button tag into a VButton by reading its text, image, offset, resize and toggle
 * attributes, loading each named image against baseurl, then passing the button through
 * processAttributes before returning it; the tag is accepted at every level.
 */
package garnomex.interpreter;

import java.awt.Image;

import garnomex.GUI.VButton;
import garnomex.Tag;

/**
 * Interprets tags representing buttons
 */

public class ButtonInterpreter extends TagInterpreter {

  public Object interpretObject(Tag tag) {

    String buttonStr = tag.getAttributeValue("text");
    String baseUrl = tag.getAttributeValue("baseurl");
    String upImage = tag.getAttributeValue("uimage");
    String downImage = tag.getAttributeValue("dimage");
    String rollImage = tag.getAttributeValue("rimage");
    String offsetStr = tag.getAttributeValue("offset");
    String resizeStr = tag.getAttributeValue("resize");
    boolean resize = false;
    // Only the exact lowercase string "true" enables resize or toggle; "TRUE" or a missing
    // attribute leaves them false.
    if ((null != resizeStr) && resizeStr.equals("true"))
      resize = true;
    boolean toggle = false;
    String toggleStr = tag.getAttributeValue("toggle");
    if ((null != toggleStr) && (toggleStr.equals("true")))
      toggle = true;

    Image upImageSrc = null, downImageSrc = null, rollImageSrc = null;

    // process the images
    if (null != upImage)
      upImageSrc = getImage(baseUrl, upImage);
    // An image that is not named stays null and is handed to VButton as null.
    if (null != downImage)
      downImageSrc = getImage(baseUrl, downImage);
    if (null != rollImage)
      rollImageSrc = getImage(baseUrl, rollImage);

    // compute the offset value, if any
    int offset = 8;
    // The offset defaults to 8; a value such as "8px" makes parseInt throw NumberFormatException,
    // which is not caught here.
    if (offsetStr != null)
      offset = Integer.parseInt(offsetStr);

    VButton button =
      new VButton(buttonStr, upImageSrc, downImageSrc, rollImageSrc,
        resize, offset, toggle);

    processAttributes(button, tag);
    return button;
  }

  public boolean validLevel(int level) {
    return true;
  }
}
