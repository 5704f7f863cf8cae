/*
 * A label widget that scripts can drive. The constructor sets text, optional alignment and icon.
 * handleMessage applies the shared GUI handling, then settext or seticon, and getDataValue exposes
 * the text as "data".
 */
package garnomex.GUI;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import garnomex.VSRHelper;
import garnomex.interpreter.EventTagManager;
import garnomex.interpreter.TagInterpreter;
import garnomex.message.Messagable;
import garnomex.message.Message;

public class VLabel extends JLabel implements Messagable {

    public void setEventTagManager(EventTagManager etm) {
    }

    public VLabel (String text, String icon, String align) {
	setText(text);
	// Alignment words other than left, center or right, or a null alignment, keep JLabel's
	// default.
	if (align != null) {
	    if      (align.equals("left"))   setHorizontalAlignment(SwingConstants.LEFT);
	    else if (align.equals("center")) setHorizontalAlignment(SwingConstants.CENTER);
	    else if (align.equals("right"))  setHorizontalAlignment(SwingConstants.RIGHT);
	}
	setIconStr(icon);
    }

    public void handleMessage(Message msg) {
	TagInterpreter.handleMessageGUI(this, msg);
	String cmd = msg.getMessageString();
	String args[] = msg.getArguments();
	if (cmd.equals("settext")) setText(args[0]);
	else
	    if (cmd.equals("seticon")) setIconStr(args[0]);
		
    }

    void setIconStr(String src) {
	if (src != null) {
	    // The source is resolved to a URL through the shared helper before loading; a null source
	    // leaves the icon unchanged.
	    URL url = VSRHelper.getVSRHelper().getLoadURL(null, src);
	    setIcon(new ImageIcon(url));
	}
    }

    public String getDataValue(String op) {
	if (op != null) {
	    if (op.equals("data")) return getText();
	}
	return null;
    }
}
