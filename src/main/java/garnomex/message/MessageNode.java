package garnomex.message;

import java.util.HashMap;
import java.util.Iterator;

import garnomex.parser.Parser;

/**
 * The Class MessageNode.
 */
public class MessageNode
{
	/**
	 * The root keeps "vsr_root"; children get the parent's full name plus "." and their short
	 * name, e.g. "vsr_root.panel.ok".
	 */
	private String fullName="vsr_root",shortName;
	private Object container;
	private MessageNode  parentNode;
	private HashMap           childNodeMap = new HashMap (4);
	Messagable     messagableObject;
	private Object            interpretedObject;

    /**
     * Instantiates a new message node.
     * 
     * @param parentNode
     *            the parent node
     * @param shortName
     *            the short name
     */
    public MessageNode (MessageNode parentNode, String shortName)
    {
		this.shortName = shortName;
		if (parentNode!=null) 
	    {
		    this.parentNode = parentNode;
		    // Registers with the parent by short name, before fullName is built.
		    this.parentNode.addChildNode (this);
	    }			
		if (parentNode!=null)
		{
		    StringBuffer sBuff = new StringBuffer (40);
		    sBuff.append (parentNode.getFullName ()).append ('.').append (shortName);
		    fullName = sBuff.toString ();
	    }
    }
    
    /**
     * Gets the short name.
     * 
     * @return the short name
     */
    String getShortName () { return shortName;   }
	
	/**
	 * Gets the full name.
	 * 
	 * @return the full name
	 */
	public String getFullName () { return fullName;    }
	
	/**
	 * Adds the child node.
	 * 
	 * @param messageNode
	 *            the message node
	 */
	void addChildNode (MessageNode messageNode)
	{
	    // A later child with the same short name replaces the earlier one.
	    childNodeMap.put (messageNode.getShortName (), messageNode);
	}
	
	/**
	 * Adds the interpreted object.
	 * 
	 * @param obj
	 *            the obj
	 */
	public void addInterpretedObject (Object obj)
	{
	    interpretedObject = obj;
	    // A non-Messagable object leaves any earlier messagableObject in place.
	    if (obj instanceof Messagable)
		messagableObject = (Messagable) obj;
	}
	
	/**
	 * Gets the interpreted object.
	 * 
	 * @return the interpreted object
	 */
	public Object getInterpretedObject ()
	{
	    return interpretedObject;
	}
	
	/**
	 * Sets the container.
	 * 
	 * @param container
	 *            the container
	 */
	public void setContainer (Object container)
	{
	    this.container = container;
	}
	
	/**
	 * Gets the container.
	 * 
	 * @return the container
	 */
	public Object getContainer ()
	{
	    return container;
	}
	
	/**
	 * Pass message.
	 * 
	 * @param message
	 *            the message
	 */
	public void passMessage (Message message)
	{
	    // Names are resolved relative to this node: a child name descends, an unknown name goes to
	    // the parent, and an exhausted list makes this node the target.
	    boolean result = false;
	    
	    String destination = message.getNextDestination (false);
	 
	    int wildCharacterIndex =  -1;
	    		
	    if  (destination!=null)
	   	 		wildCharacterIndex = destination.indexOf ('*');
	    
	    if  (wildCharacterIndex==-1)
	    {
			MessageNode msgNode = nextDestination (message);
			if (msgNode==this)
	 		{
	 			if (messagableObject!=null) 
				{
					String str = message.getMessageString ();
				    if  (str==null) 
				    	return;
					// "passmsg" carries one argument that is parsed as a new message, sourced
					// here, filled from this node and routed from here; other argument counts are
					// ignored.
					if  (str.equals ("passmsg"))
					{
					    String [] args = message.getArguments ();
						if (args.length==1) 
						{
							Message passMessage = Parser.parseMessage (args [0]);
							passMessage.setSourceMessageNode (this);
							passMessage.prepareMessage (this);
						    this.passMessage (passMessage);
						}
					}
					else
						messagableObject.handleMessage (message);
				}
			
	 			 // Rewinds the cursor so the same message can be sent again.
	 			 message.resetDestination ();
			}
	 		else if (msgNode!=null)
	 		{ 
	 	 		msgNode.passMessage (message);
	 		}
	 	 	else
	 	 	{
	 	 	    // Only the root can get here, since nextDestination returns the parent for unknown
	 	 	    // names.
	 	 	    message.resetDestination ();
	 	 	    System.out.println ("Destination Not Reachable: "+message.toString ());
	 	 	}
		}
	    else
	    {
		    // Skips the wildcard segment; every matching child gets the message with the cursor as
		    // it stood after it, restored between children because delivery rewinds it.
		    message.removeNextDestination ();
	        Iterator iter = childNodeMap.values ().iterator ();
	        MessageNode node;
	        int nextDestIndex;
	        
	        while          (iter.hasNext ())
	        {
	            node = (MessageNode)iter.next ();
	            if      (checkWildCard (destination, node.getShortName (), wildCharacterIndex))
	            {
	                nextDestIndex = message.getNextDestIndex ();
	                node.passMessage (message);
	                message.setNextDestIndex (nextDestIndex);
	                result = true;
	            }
	        }
	        
	        // With no match the cursor steps back onto the wildcard, so the parent tries it among its
	        // own children; otherwise it is rewound.
	        if  (!result&&parentNode!=null) 
	        {
	            message.setNextDestIndex (message.getNextDestIndex ()-1);
	            parentNode.passMessage (message);
	        }
	        else
	            message.resetDestination ();
	    }
	}

	/**
	 * Gets the object.
	 * 
	 * @param message
	 *            the message
	 * @return the object
	 */
	public Object     getObject (Message message)
	{
	    // Resolves names like passMessage but returns the target's interpreted object, or null if
	    // some name cannot be found.
	    MessageNode messageNode = nextDestination (message);

	    if  (messageNode==this)
        {
            return interpretedObject;
        }
	    else
        if      (messageNode!=null)
            return messageNode.getObject (message);
	    else
	    {  
            System.out.println ("Wrong Name:"+message.toString ());
            return null;
	    }
	}
	
	/**
	 * Next destination.
	 * 
	 * @param message
	 *            the message
	 * @return the message node
	 */
	private MessageNode    nextDestination (Message message)
	{
		// With cycle, reaching the end rewinds the cursor, so the message can be resolved again.
		String messageObjectName  = message.getNextDestination (true);

		if  (messageObjectName==null)
	  	    return this;
        else
        if  (childNodeMap.containsKey (messageObjectName))
         	 {
         	     message.removeNextDestination (); 
          	     return (MessageNode)childNodeMap.get (messageObjectName);
             }
        else
            return parentNode;
	}
	
    /**
     * Check wild card.
     * 
     * @param wildCardString
     *            the wild card string
     * @param compareString
     *            the compare string
     * @param wildCharacterIndex
     *            the wild character index
     * @return true, if successful
     */
    private boolean checkWildCard (String wildCardString, String compareString, int wildCharacterIndex)
    {
        // Exactly one '*' is honoured: the text before it must be a prefix and the text after it a
        // suffix, e.g. "btn*Ok" matches "btnSaveOk" and "*" matches any name.
        if  (compareString.startsWith (wildCardString.substring (0, wildCharacterIndex)))
        {
            if  (compareString.endsWith (wildCardString.substring (wildCharacterIndex+1)))
                return true;
        }
        
        return false;
   }
 	
	/**
	 * Removes the child node.
	 * 
	 * @param shortName
	 *            the short name
	 */
	public void   removeChildNode (String shortName)
	{
		// Only the map entry goes; the removed node keeps its parent link and full name.
		childNodeMap.remove (shortName);
	}
}
