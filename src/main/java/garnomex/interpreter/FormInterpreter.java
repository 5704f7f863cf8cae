package garnomex.interpreter;

import java.awt.Image;

import javax.swing.JPanel;

import garnomex.GUI.FormListener;
import garnomex.GUI.FormPanel;
import garnomex.Tag;
import garnomex.message.MessageNode;

/**
 * Interprets tags representing a form
 */

public class FormInterpreter extends TagInterpreter {
  private JPanel parentContainer;
  private FormPanel formPanel;

  public Object interpret(Tag tag, MessageNode parentNode, int level) {
    // get a copy of the card
    Object parent = parentNode.getContainer();
    // With no container, the parent's interpreted object is used instead.
    if (null == parent)
      parent = parentNode.getInterpretedObject();

    // A non-JPanel parent leaves parentContainer at its earlier value.
    if (parent instanceof JPanel) {
      parentContainer = (JPanel)parent;
    }
    // The field is set before delegating because interpretObject passes parentContainer to the
    // FormPanel.
    return super.interpret(tag, parentNode, level);
  }

  public Object interpretObject(Tag tag) {

    // Ignore if not a valid tag
    if (null == tag.getTagIdentifier())
      return null;

    // Process attributes
    String align = tag.getAttributeValue("align");
    String backImage = tag.getAttributeValue("bimage");
    String baseUrl = tag.getAttributeValue("baseurl");

    String zoomStr = tag.getAttributeValue("zoom");
    boolean zoom = false;
    if ((null != zoomStr) && zoomStr.equals("true"))
      zoom = true;

    Image backImageSrc = null;
    // baseUrl may be null when the tag has no "baseurl".
    if (backImage != null)
      backImageSrc = getImage(baseUrl, backImage);

    String resizeStr = tag.getAttributeValue("resize");
    boolean resize = false;
    if ((null != resizeStr) && resizeStr.equals("true"))
      resize = true;

    FormPanel panel;
    // With align, or with zoom and no align, the background goes in the first image argument.
    // Without either, it goes in the second argument with zoom false.
    if (align != null)
      panel = new FormPanel(parentContainer, tag.getTagIdentifier(), backImageSrc, null, align,
        zoom, resize);
    else if (!zoom)
      panel = new FormPanel(parentContainer, tag.getTagIdentifier(), null, backImageSrc, align,
        false, resize);
    else
      panel = new FormPanel(parentContainer, tag.getTagIdentifier(), backImageSrc, null, align,
        true, resize);

    processAttributes(panel, tag, true, false, true, true);
    formPanel = panel;

    return panel;
  }


  // Add any form listener
  public void processObject(Object obj) {
    // Listeners attach to the FormPanel most recently built by this interpreter.
    if (obj instanceof FormListener)
      formPanel.addFormListener((FormListener)obj);
  }


  public boolean validLevel(int level) {
    return true;
  }
}
