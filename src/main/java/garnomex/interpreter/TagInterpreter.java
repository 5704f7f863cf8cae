package garnomex.interpreter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.LayoutManager;
import java.util.List;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import garnomex.GUI.PercentLayout;
import garnomex.GUI.ScreenPos;
import garnomex.Tag;
import garnomex.VSRHelper;
import garnomex.message.Messagable;
import garnomex.message.Message;
import garnomex.message.MessageNode;
import garnomex.parser.Parser;

//Interprets a tag and returns the interpreted object.
public abstract class TagInterpreter{

    //Interprets an XML tag and returns an interpreted object
    protected abstract Object interpretObject(Tag xtag); 

    /**
     * Called with the live sub-tag list after event tags are removed and before any sub tag runs,
     * so reordering this list changes interpretation order.
     */
    protected void setInterpretOrder(List tagList){} //override this to reorder tag interpretation
    
    //override to add sub tags specific to a tag type. 
    //Tags specified must be in the same order as they want to be executed
    protected List getSubTagList(){
	// Passed straight to parseTagBody; null means no tag-specific sub tags.
	return null;
    }

    /**
     * When true, a tag with no identifier is not interpreted and interpret returns null.
     */
    protected boolean nameReqd(){return true;}
    /**
     * Called for every interpreted sub tag, even when its result is null.
     */
    protected void processObject(Object obj){}
    
    //interprets the event tags and collects their groups in an event tag manager
    private EventTagManager interpretEventTags(List tags, MessageNode node){
	// Each event tag is interpreted with no parent node at level 0, and its result is cast to
	// EventMessageGroup, so an event interpreter must return one.
	EventTagManager eventTagManager = new EventTagManager(node);
	Object obj = null;
	EventMessageGroup group;
	ListIterator li = tags.listIterator(0);
	while(li.hasNext()){
	    Tag tag = (Tag)li.next();
	    TagInterpreter interpreter = tag.getInterpreter();
	    obj = interpreter.interpret(tag,null,0);
	    //add event group to manager
	    group = (EventMessageGroup)obj;
	    eventTagManager.addEventMessageGroup(group);
	}
	return(eventTagManager);
    }

    /**
     * The new node is chained to the parent's node under this tag's identifier.
     */
    private MessageNode createMessageNode(Tag xtag, MessageNode source){
	String id = xtag.getTagIdentifier();
	MessageNode node = new MessageNode(source, id);
	return(node);
    }
    
    //if interpreter will work at the specified level
    public boolean validLevel(int level){return true;}

    /**
     * Order matters: parse the body, create the node, build the object, interpret and remove event
     * tags, then interpret the other sub tags one level deeper with this tag's node as their
     * source.
     */
    public Object interpret(Tag xtag, MessageNode source, int level){
	MessageNode node=null;
	Object interpreted=null, subInterpreted=null;

	//parse xtag body using this xtag-interpreter
	xtag.parseTagBody(getSubTagList());
	    String id = null;
	    //create the message node for this tag if an identifier is supplied
	    if(nameReqd()){
		id = xtag.getTagIdentifier();
		if(id == null){
		    System.out.println(xtag.getTagName()+" :Identifer not specified");
		    return(null);
		}
		if(id != null){
		    node = createMessageNode(xtag,source);
		    //add message node to tag
		    xtag.setMessageNode(node);
		}
	    }

	    //interpret the basic object
	    interpreted =  interpretObject(xtag);
	    // Returning here means none of this tag's sub tags are interpreted.
	    if(interpreted == null) return(null);

	    //interpret all event tags. Events are to be interpreted first so that they can start
	    //intercepting messages.
	    if(interpreted instanceof Messagable){
		// Events come before other sub tags so their manager exists before any sub tag can send
		// messages.
		EventTagManager eventManager = interpretEventTags(xtag.getSubTag("event"), node);
		((Messagable)interpreted).setEventTagManager(eventManager);
	    }

	    // node is null when nameReqd() is false.
	    if(node != null) node.addInterpretedObject(interpreted);

	    //Discard all event tags
	    xtag.removeSubTag("event");
	    
	    //create hook for interpreter to reorder sub tag interpretation
	    setInterpretOrder(xtag.getSubTag());
	    
	    //interpret all non-event sub tags.
	    ListIterator li = xtag.getSubTag().listIterator(0);
	    while(li.hasNext()){
		Tag subTag = (Tag)li.next();
		//if no interpreter is associated with sub tag, print a warning and move on
		//to the next tag.
		if(subTag.getTagName().equalsIgnoreCase("comment")) continue;
		TagInterpreter interpreter = subTag.getInterpreter();
		if(interpreter == null){
		    System.out.println("No Interpreter Found for Tag :"+subTag.getTagName());
		    continue;
		}
		//if the interpreter associated with this tag cannot interpret the tag on the specified 
		//level, display a warning and try the next tag
		if(!interpreter.validLevel(level)){
		    System.out.println(interpreter.getClass().getName()+" can not work at this level");
		    continue;
		}
		
		
		//interpret the current tag
		subInterpreted = interpreter.interpret(subTag,node,level+1);
		// Only a JComponent inside a JPanel parent with a pos attribute is laid out here; other
		// results are left to processObject.
		if(subInterpreted instanceof JComponent){
		    JPanel panel;
		    if(node.getInterpretedObject() instanceof JPanel){
			panel = (JPanel)node.getInterpretedObject();
			String pos = subTag.getAttributeValue("pos");
			if(pos != null){
			    ScreenPos spos = Parser.parsePos(pos);
			    addComponent((JComponent)subInterpreted,panel,spos,subTag.getTagIdentifier());
			}
		    }
		}
		//if custom processing is needed override processObject in the sub class impl
		processObject(subInterpreted);
		
	    }
	    return(interpreted);
    }

    //Adds the component to the parent panel, which is given a PercentLayout if needed
    protected void addComponent(JComponent comp, JPanel parent, ScreenPos pos, String identifier){
	// The layout is set only once; later calls keep the existing PercentLayout and the positions
	// already in it.
	if(!(parent.getLayout() instanceof PercentLayout))
	    parent.setLayout(new PercentLayout());
	//If script mentions no position of this component it is not added to the parent
	if(pos != null)
	    parent.add(comp, pos);	
    }
    
    //Get an image resource
    public Image getImage(String rPath, String rName){
	return(VSRHelper.getVSRHelper().getImage(rPath, rName));
    }

    //Sets the specified component's border to the specified style
    public static void setBorder(JComponent comp, String style){
	if(style != null){
	    // The style must be numeric, or NumberFormatException is thrown; 1 and values outside 0
	    // and 2 to 6 leave the border unchanged.
	    int s = Integer.parseInt(style);
	    Color shadow = VSRHelper.borderColor, highlight=VSRHelper.borderColor2;
	    switch(s){
	    case 0: comp.setBorder(BorderFactory.createEmptyBorder()); break;
	    // Styles 2 and 3 are the same lowered bevel with shadow and highlight swapped.
	    case 2: comp.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, shadow, highlight)); break;
	    case 3: comp.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, highlight, shadow)); break;
	    case 4: comp.setBorder(BorderFactory.createLineBorder(shadow, 1)); break;
	    case 5: comp.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, shadow, shadow)); break;
	    case 6: comp.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, highlight, highlight)); break;
	    }
	}
    }

    //Message handling routines common to all GUI objects
    public static void handleMessageGUI(JComponent comp,Message msg){
	// Every message is checked for show, hide, enable and disable first; other strings pass
	// through both checks without effect.
	String msgString = msg.getMessageString();
	if(msgString != null){
	    //supports show and hide messages by default
	    processVisible(comp,msgString);

	    //supports enable and disable messages by default
	    processEnabled(comp,msgString);

	    String args[] = msg.getArguments();

	    //handle color messages, border and resize
	    if(msgString.equals("bcolor")){
		// A message with any other argument count is ignored.
		if(args.length == 1) 
		    processBColor(comp,args[0]);
	    }
	    else if(msgString.equals("fcolor")){
		if(args.length == 1) 
		    processFColor(comp,args[0]);
	    }
	    else if(msgString.equals("border")){
		if(args.length == 1) 
		    processBorder(comp,args[0]);
	    }
	    else if(msgString.equals("resize")){
		if(args.length == 1){
		    ScreenPos spos = Parser.parsePos(args[0]);
		    Container parent = comp.getParent();
		    LayoutManager layout = parent.getLayout();
		    // Resize takes effect only under a PercentLayout; revalidate makes the new position
		    // get laid out.
		    if(layout instanceof PercentLayout){
			PercentLayout pl = (PercentLayout)layout;
			pl.resize(comp,spos);
			comp.revalidate();
		    }
		}
	    }
	    
	}

    }//end of method

    /**
     * Applies all four attribute groups.
     */
    public static void processAttributes(Component comp, Tag xtag){
	processAttributes(comp, xtag, true, true, true, true);
    }

    //this function processes all attributes common to all tags
    public static void processAttributes(Component comp, Tag xtag, boolean bcolor, boolean enabled, boolean visible, boolean border){
	
	String bcolorStr=null, fcolorStr=null;

	// The bcolor flag covers both background and foreground colors.
	if(bcolor){
	    //always sets the background color to something to avoid parent's bg color
	    bcolorStr = xtag.getAttributeValue("bcolor");
	    processBColor(comp,bcolorStr);
	    
	    
	    fcolorStr = xtag.getAttributeValue("fcolor");
	    processFColor(comp,fcolorStr);
	}

	if(border){
	    //always sets the border to something to avoid parent's border
	    processBorder(comp,xtag.getAttributeValue("border"));
	}
	
	
	if(enabled){
	    String enabledStr = xtag.getAttributeValue("enabled");
	    if(enabledStr != null){
		// Any value other than "false" enables; a missing attribute leaves the component as it is.
		if(enabledStr.equals("false"))
		    processEnabled(comp,"disable");
		else
		    processEnabled(comp,"enable");
	    }
	}
	
	if(visible){
	    String visibleStr = xtag.getAttributeValue("visible");
	    if(visibleStr != null){
		// Any value other than "false" shows; a missing attribute leaves the component as it is.
		if(visibleStr.equals("false"))
		    processVisible(comp,"hide");
		else
		    processVisible(comp,"show");
	    }
	}
    }

    //sets the backgroud color of the component
    public static void processBColor(Component comp, String bcolorStr){
	Color bcolor = null;
	// A missing color falls back to the VSRHelper default instead of staying unset.
	if(bcolorStr != null)
	    bcolor = Parser.parseColor(bcolorStr);
	else
	    bcolor = VSRHelper.backColor;
	comp.setBackground(bcolor);
	comp.repaint();
    }

    //sets the foreground color of the component
    public static void processFColor(Component comp, String fcolorStr){
	Color fcolor = null;
	if(fcolorStr != null)
	    fcolor = Parser.parseColor(fcolorStr);
	else
	    fcolor = VSRHelper.foreColor;
	comp.setForeground(fcolor);
	comp.repaint();
    }

    //sets the border of the component
    public static void processBorder(Component comp, String border){
	// comp must be a JComponent, or the cast throws ClassCastException.
	if(border == null) border = VSRHelper.border;
	setBorder((JComponent)comp,border);
	comp.repaint();
    }

    //hides or shows the component
    public static void processVisible(Component comp,String msgString){
	// Strings other than "show" and "hide" are ignored.
	if(msgString != null){
	    if(msgString.equals("show")) 
		comp.setVisible(true);
	    else if(msgString.equals("hide")) 
		comp.setVisible(false);
	}
    }

    //enables or disables the component
    public static void processEnabled(Component comp,String msgString){
	if(msgString != null){
	    if(msgString.equals("enable")) 
		comp.setEnabled(true);
	    else if(msgString.equals("disable")) 
		comp.setEnabled(false);
	}
    }

}//end of class
