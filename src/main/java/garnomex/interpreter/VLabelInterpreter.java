package garnomex.interpreter;

import garnomex.GUI.VLabel;
import garnomex.Tag;

public class VLabelInterpreter extends TagInterpreter{

    public Object interpretObject(Tag xtag){
	// Text, image and alignment go to VLabel; colors, border, enabled and visibility come from
	// processAttributes.
	String text = xtag.getAttributeValue("text");
	String imagePath = xtag.getAttributeValue("image");
	String textAlign = xtag.getAttributeValue("textalign");
	
	//Add all the sub-tag data to the label
	VLabel label = new VLabel(text,imagePath,textAlign);
	
	//process attributes common to all tags
	processAttributes(label,xtag);
	return(label);
    }

}
