/*
 * Builds the DocumentPanel for a document tag. interpret records the enclosing CardContainerPanel
 * before delegating, and interpretObject checks the ver attribute, copies colour and border
 * attributes into shared VSRHelper statics and creates the panel with that container. addComponent
 * wraps each child in its own PercentLayout panel and adds it to the document under its tag id,
 * and processObject registers LoadListener children on the panel. The fields carry state between
 * these calls, so parentCardContainer must be set before interpretObject and docPanel before
 * processObject.
 */
package garnomex.interpreter;

import javax.swing.JComponent;
import javax.swing.JPanel;

import garnomex.GUI.CardContainerPanel;
import garnomex.GUI.DocumentPanel;
import garnomex.GUI.LoadListener;
import garnomex.GUI.PercentLayout;
import garnomex.GUI.ScreenPos;
import garnomex.Tag;
import garnomex.VSRHelper;
import garnomex.message.MessageNode;
import garnomex.parser.Parser;

/**
 * Displays the document
 */

public class DocumentInterpreter extends TagInterpreter {

  private CardContainerPanel parentCardContainer;
  private DocumentPanel docPanel;

  public Object interpret(Tag tag, MessageNode parentNode, int level) {
    // get a copy of the card
    Object parent = parentNode.getContainer();
    if (null == parent) {
      // Strange, normally should have been handled by TagInterpreter
      parent = parentNode.getInterpretedObject();
    }

    // When the parent is not a card container, parentCardContainer keeps the value left by an
    // earlier tag.
    if (parent instanceof CardContainerPanel) {
      // remember the parent card container
      parentCardContainer = (CardContainerPanel)parentNode.getInterpretedObject();
    }
    return super.interpret(tag, parentNode, level);
  }


  public Object interpretObject(Tag tag) {

    // Ignore if not a valid tag
    if (null == tag.getTagIdentifier())
      return null;

    // Check for file version
    String ver = tag.getAttributeValue("ver");
    if (ver != null) {
      // If VSRHelper.version were 1.0, ver="1.1" rejects the document and returns null; a
      // non-numeric ver throws NumberFormatException.
      float verF = Float.parseFloat(ver);
      if (verF > VSRHelper.version) {
        System.out.println("Wrong interpreter version");
        return null;
      }
    }

    // check for various formatting attributes
    String attrStr = null;
    // These are static settings, so they stay in force for everything that reads VSRHelper
    // afterwards, not only this document.
    if ((attrStr = tag.getAttributeValue("bcolor")) != null)
      VSRHelper.backColor = Parser.parseColor(attrStr);

    if ((attrStr = tag.getAttributeValue("fcolor")) != null)
      VSRHelper.foreColor = Parser.parseColor(attrStr);

    if ((attrStr = tag.getAttributeValue("bordercolor1")) != null)
      VSRHelper.borderColor = Parser.parseColor(attrStr);

    if ((attrStr = tag.getAttributeValue("bordercolor2")) != null)
      VSRHelper.borderColor2 = Parser.parseColor(attrStr);

    if ((attrStr = tag.getAttributeValue("border")) != null)
      VSRHelper.border = attrStr;

    docPanel = new DocumentPanel(parentCardContainer, tag.getTagIdentifier());

    return docPanel;
  }

  
  public void addComponent(JComponent component, JPanel parentPanel, ScreenPos pos, String tagId) {
    DocumentPanel documentPanel = (DocumentPanel)parentPanel;
    documentPanel.setFirstChild(tagId);

    // Each child gets its own wrapper panel painted with the current backColor, so the child is
    // placed by PercentLayout at pos within a full-size card.
    JPanel panel = new JPanel();
    panel.setLayout(new PercentLayout());
    panel.add(component, pos);
    panel.setBackground(VSRHelper.backColor);
    parentPanel.add(panel, tagId);
  }


  // Add any load listener
  public void processObject(Object obj) {
    // docPanel is the panel from the latest interpretObject call, so listeners go to the most
    // recently built document.
    if (obj instanceof LoadListener)
      docPanel.addLoadListener((LoadListener)obj);
  }


  public boolean validLevel(int level) {
    return true;
  }
}
