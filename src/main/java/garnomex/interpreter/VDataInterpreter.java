package garnomex.interpreter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import garnomex.Tag;
import garnomex.VData;
import garnomex.parser.Parser;

public class VDataInterpreter extends TagInterpreter{
    public Object interpretObject(Tag xtag){
	// The body is a comma-separated list of attribute declarations that seeds the map.
	String dataname = xtag.getTagData();
	
	List varList = new ArrayList();

	//parse all the data elements declared in the data tag;  
	List datas = Parser.getElements(dataname,',');
	//parse all attributes declared
	HashMap map = Parser.parseAttributes((String[])datas.toArray(new String[0]));
	

	//include variables defined in this tag to the map
	for(Tag child : (List<Tag>)xtag.getSubTag("var")){
	    String key = child.getTagIdentifier();
	    // varList stays empty, so var, dlist and dmap bodies are parsed with no sub tags of their
	    // own.
	    child.parseTagBody(varList);
	    String value = child.getTagData();
	   
	    // A later entry with the same identifier replaces an earlier one, including one from the
	    // tag body.
	    map.put(key, value);//store the variable
	}
	// Removed so the base class does not interpret these children again as sub tags.
	xtag.removeSubTag("var");//remove all the var tags from the tag

	//include lists 
	for(Tag child : (List<Tag>)xtag.getSubTag("dlist")){
	    String key = child.getTagIdentifier();
	    child.parseTagBody(varList);
	    String value = child.getTagData();

	    // A dlist stores a List of its comma-separated items; a dmap stores a HashMap parsed from
	    // them.
	    List dataSet = Parser.getElements(value,',');  
	    map.put(key, dataSet);

	}
	xtag.removeSubTag("dlist");//remove all the dlist tags from the tag	

	//include maps
	for(Tag child : (List<Tag>)xtag.getSubTag("dmap")){
	    String key = child.getTagIdentifier();
	    child.parseTagBody(varList);
	    String value = child.getTagData();

	    List dataSet = Parser.getElements(value,',');  
	    String args[] = (String[])dataSet.toArray(new String[dataSet.size()]);
	    HashMap dataMap = Parser.parseAttributes(args);
	    map.put(key, dataMap);
	}
	xtag.removeSubTag("dmap");//remove all the dmap tags from the tag	


	return(new VData(map));
    }

    /**
     * The order here is the order these sub tags are expected in.
     */
    protected List getSubTagList(){
	List subTagList = new ArrayList(4);
	subTagList.add("var");
	subTagList.add("dlist");
	subTagList.add("dmap");
	return(subTagList);
    }
}
