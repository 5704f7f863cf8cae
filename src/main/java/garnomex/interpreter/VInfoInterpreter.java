/*
 * Turns a tag into a VTextPane built from the tag data as content plus its colour, border,
 * editable and html attributes, then applies only the visible attribute through the shared
 * attribute processing.
 */
package garnomex.interpreter;

import java.util.ArrayList;
import java.util.List;

import garnomex.GUI.VTextPane;
import garnomex.Tag;

public class VInfoInterpreter extends TagInterpreter{

    public Object interpretObject(Tag xtag){ 
	String bcolorStr, fcolorStr, border;
	String content;
	// Editable stays false unless the attribute is exactly "true", and html stays true unless it
	// is exactly "false", so values like "TRUE" keep the defaults.
	boolean editable = false, html=true;

	bcolorStr = xtag.getAttributeValue("bcolor");
	fcolorStr = xtag.getAttributeValue("fcolor");
	border = xtag.getAttributeValue("border");
	content = xtag.getTagData();

	String editStr = xtag.getAttributeValue("editable");
	if((editStr != null) && editStr.equals("true"))
	    editable = true;
	
	String htmlStr = xtag.getAttributeValue("html");
	if((htmlStr != null) && htmlStr.equals("false"))
	    html = false;

	VTextPane vtPane = new VTextPane(content, bcolorStr, fcolorStr, editable, border, html);

	//process attributes common to all tags
	processAttributes(vtPane, xtag, false, false, true, false);

	return(vtPane);
    }

    /**
     * The base interpret passes this list to parseTagBody, naming event as the sub tag kind for
     * this tag.
     */
    protected List getSubTagList(){
	List subTagList = new ArrayList();
	subTagList.add("event");
	return(subTagList);
    }


}
