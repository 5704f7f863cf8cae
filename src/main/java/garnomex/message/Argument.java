package garnomex.message;

import garnomex.parser.Parser;

/**
 * The Class Argument.
 */
public class Argument {

	/** The arg. */
	String arg;
	
	/** The place holders. */
	String [] placeHolders;
	
	/** The values. */
	String [] values;
	
	/** The message. */
	Message [] message;
	
	/** The position. */
	private Integer [] position;
	
	/** The total tokens. */
	private int totalTokens;
	
	/** The final str. */
	private String finalStr;
	
	/**
	 * Instantiates a new argument.
	 * 
	 * @param arg
	 *            the arg
	 * @param placeHolders
	 *            the place holders
	 * @param position
	 *            the position
	 * @param totalTokens
	 *            the total tokens
	 */
	public Argument (String arg, String [] placeHolders, Integer [] position, int totalTokens)
	{
		// Every placeholder is parsed into its own message; values is sized by position, and
		// prepareMessage indexes both arrays with one counter, so their lengths must match.
		this.totalTokens = totalTokens;
		this.arg = arg;
		this.placeHolders = placeHolders;
		this.position = position;
		message = new Message [placeHolders.length];
		values = new String [position.length];
		for (int c=0;c<message.length;c++)
		{
			message [c] = Parser.parseMessage (placeHolders [c]);
		}
		finalStr = arg;
	}
	
	/**
	 * Gets the arg string.
	 * 
	 * @return the arg string
	 */
	String getArgString ()
	{
		return finalStr;
	}
	
	/**
	 * Construct arg string.
	 */
	void constructArgString ()
	{
	    // Positions refer to the original arg and each insert shifts later ones; e.g. arg "a=,b=",
	    // positions 2 and 4, values "1" and "22" give "a=1,b=22". Positions must therefore ascend.
	    StringBuffer stringBuff = new StringBuffer (arg);
	    finalStr = null;
	    
		if (values.length==0)
		{
			finalStr = arg;
			return;
		}
	    
	    int index = 0;
	    int indexOffset = 0;
	    
		for (int c=0;c<values.length;c++)
		{
			index = position [c].intValue ()+indexOffset;
			// A null value inserts nothing at its position.
			if (values [c]!=null)
			{
				stringBuff.insert (index, values [c]);
				indexOffset+=values [c].length ();
			}
		}
		finalStr = stringBuff.toString ();
	}
}
