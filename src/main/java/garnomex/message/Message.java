/*
 * Holds a call addressed by a dotted path: node names, a message name and arguments. A cursor into
 * the destination list advances as MessageNode routes the message, and routing code saves and
 * restores it. Arguments are parsed on construction. prepareMessage fills their placeholders,
 * after which getArguments returns the substituted strings, while toString keeps the text built at
 * construction.
 */
package garnomex.message;

import java.util.Iterator;
import java.util.LinkedList;

import garnomex.parser.Parser;

/**
 * The Class Message.
 */
public class Message
{
    private LinkedList destinationList;
    private String message;
    private Argument [] argument;
    private MessageNode sourceNode;
    private int nextDest;
    private String fullMsg;

    public Message (LinkedList destinationList, String message, String [] argumentString)
    {
        this.destinationList = destinationList;
        this.message = message;
        argument = new Argument [argumentString.length];
        for (int counter=0;counter<argument.length;counter++)
            argument [counter] = Parser.parseArgument (argumentString [counter]);
        fullMsg = constructMessage ();
    }
    
    public LinkedList getDestination ()
    {
        return destinationList;
    }
    
    public void removeNextDestination ()  { ++nextDest; }
    
    public void resetDestination ()       { nextDest = 0; }
    
    public int getNextDestIndex ()        { return nextDest; }
    
    public void setNextDestIndex (int nextDest)  { this.nextDest = nextDest; }
    
    /**
     * Returns the name under the cursor without advancing it; past the end it returns null, and
     * with cycle set it also rewinds the cursor to 0.
     */
    public String getNextDestination (boolean cycle)
    {
        if  (destinationList.size () > nextDest)
         		 return (String)destinationList.get (nextDest);
        else
	     		 if (cycle)
	     		 nextDest = 0;
     
        return null;
    }
    
    public String getMessageString ()
    {
        return message;
    }
    
    public String [] getArguments ()
    {
        if  (argument==null)
            return null;

        String [] argumentString = new String [argument.length];
        
        for (int counter=0;counter<argumentString.length;counter++)
            argumentString [counter] = argument [counter].getArgString ();
        
        return argumentString;
    }
    
    public void setSourceMessageNode (MessageNode messageNode)
    {
        sourceNode = messageNode;
    }
    
    public MessageNode getSourceMessageNode ()
    {
        return sourceNode;
    }
    
    /**
     * Joins destinations and arguments into path text: destinations a and b, message go and
     * arguments x and y give a.b.go(x,y). With no arguments the placeholder space becomes the
     * closing parenthesis, giving a.b.go().
     */
    public String constructMessage ()
    {
        StringBuffer sBuff = new StringBuffer (20);
        
        for (Iterator iter=destinationList.iterator ();iter.hasNext ();)
        {
            sBuff.append ((String)iter.next ());
            sBuff.append ('.');
        }
        sBuff.append (message);
        sBuff.append ('(');
        
        if  (argument.length==0)
            sBuff.append (' ');

        for (int counter=0;counter<argument.length;counter++)
        {
            sBuff.append (argument [counter].getArgString ());
            sBuff.append (',');
        }
        sBuff.setCharAt (sBuff.length ()-1, ')');
        
        return sBuff.toString ();
    }
    
    public String toString ()
    {
        return fullMsg;
    }
    
    /**
     * For each argument, resolves every placeholder message against the node tree, stores the
     * target's data value as the substitution, then rebuilds the argument string. Only a
     * Messagable target whose own message has exactly one argument supplies a value, and a null
     * lookup stops the whole pass, leaving the current and later arguments unbuilt.
     */
    public void prepareMessage (MessageNode msgNode)
    {
		String [] values;
		Object object;
		for (int argumentCount=0;argumentCount<argument.length;argumentCount++)
		{
			values       = argument [argumentCount].values;
			for (int placeHolderCount=0;placeHolderCount<values.length;placeHolderCount++) 
			{
				object = msgNode.getObject (argument [argumentCount].message [placeHolderCount]);
				if (object==null) 
				    return;
		  		if (object instanceof Messagable) 
		  	    {
		  		    Messagable messagable = (Messagable)object;
                    argument [argumentCount].message [placeHolderCount].prepareMessage (msgNode);
                    String [] argsOfMessage = argument [argumentCount].message [placeHolderCount].getArguments ();
                    if (argsOfMessage.length==1) 
					    argument [argumentCount].values [placeHolderCount] = messagable.getDataValue (argsOfMessage [0]);
				}
				 		  		
		  	}
		  		 			
	        argument [argumentCount].constructArgString ();
		 			 
		}
    }
}
