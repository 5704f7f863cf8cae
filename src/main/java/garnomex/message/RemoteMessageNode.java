/*
 * Message node that skips local routing and hands every message straight to its handler object.
 */
package garnomex.message;

public class RemoteMessageNode extends MessageNode
{
	public RemoteMessageNode (MessageNode parentNode, String shortName)		       
	{
		super (parentNode, shortName);
	}

	public void passMessage (Message message)		       
	{
		 messagableObject.handleMessage (message);
		 message.resetDestination ();
	}
	
}
