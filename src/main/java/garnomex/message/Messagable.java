package garnomex.message;

import garnomex.interpreter.EventTagManager;

/**
 * This <tt>Messagable</tt> interface defines what an object need to implement
 * to be able to participate in message passing.
 * 
 */
public interface Messagable
{
	 /**
     * The objects who implement <tt>Messagable</tt> interface need to take action
     * upon the object presented as <tt>Message</tt> here. 
     * 
     * @param  message  represents a message object
     */
	public void     handleMessage    (Message message);
	/**
	 * Gives the object the event tag manager it is to use.
	 */
	public void     setEventTagManager (EventTagManager eventTagManager);
	/**
	 * Returns the value for key; prepareMessage inserts it into a placeholder of an argument.
	 */
	public String   getDataValue     (String key);
}
