/*
 * Turns a tag into a VList whose items come from the comma-separated tag data, with colours,
 * enabled and border handed to the constructor and only visibility applied afterwards.
 */
package garnomex.interpreter;

import java.util.List;

import garnomex.GUI.VList;
import garnomex.Tag;
import garnomex.parser.Parser;

public class VListInterpreter extends TagInterpreter{

    public Object interpretObject(Tag xtag){
	String bcolor = xtag.getAttributeValue("bcolor");
	String fcolor = xtag.getAttributeValue("fcolor");
	List data = null;
	String dataStr = xtag.getTagData();
	// With no tag data the list gets null rather than an empty list.
	if(dataStr != null) data = Parser.getElements(dataStr, ',');
	String enabled = xtag.getAttributeValue("enabled");
	String border = xtag.getAttributeValue("border");
	VList vlist = new VList(data, bcolor, fcolor, enabled, border);
	//process attributes common to all tags
	processAttributes(vlist,xtag,false,false,true,false);
	return(vlist);
    }
    
    public boolean validLevel(int level){
	// Both branches return true, so every level is accepted.
	if(level >= 2) return(true);
	return(true);
    }
}
