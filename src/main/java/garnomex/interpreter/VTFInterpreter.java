/*
 * Builds a VTextField that wraps a JTextField and an optional VLabel taken from the label and
 * image attributes.
 */
package garnomex.interpreter;

import javax.swing.JTextField;

import garnomex.GUI.VLabel;
import garnomex.GUI.VTextField;
import garnomex.Tag;

public class VTFInterpreter extends TagInterpreter{

    public Object interpretObject(Tag xtag){
	String label, labelIcon;
	label = xtag.getAttributeValue("label");
	labelIcon = xtag.getAttributeValue("image");
	VLabel vlabel = null;
	// The label is made only if a label or image attribute is present; otherwise null is passed
	// on.
	if((label != null) || (labelIcon != null))
	    vlabel = new VLabel(label,labelIcon, null);

	String text = xtag.getAttributeValue("text");
	// Colours, enabled and border go to the inner field, while visibility is applied to the
	// wrapping VTextField.
	JTextField jtf = new JTextField();
	//Process all attributes common to tags excluding visibility 
	processAttributes(jtf,xtag,true,true,false,true);
	if(text != null) jtf.setText(text);

	VTextField vTextField = new VTextField(vlabel,jtf);
	//Process all attributes common to tags (visibility only)
	processAttributes(vTextField,xtag,false,false,true,false);
	return(vTextField);
    }

}
