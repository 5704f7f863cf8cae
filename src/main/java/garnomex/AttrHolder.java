/*
 * Parses a comma-separated attribute string into a name-to-value map and answers lookups by name.
 * The message and event-manager hooks do nothing.
 */
package garnomex;

import java.util.HashMap;

import garnomex.interpreter.EventTagManager;
import garnomex.message.Messagable;
import garnomex.message.Message;
import garnomex.parser.Parser;

public class AttrHolder
    implements Messagable
{
  private HashMap attrMap;

  public AttrHolder(String str)
  {
    attrMap = Parser.parseAttributes( (String[]) Parser.getElements(str, ',').toArray(
        new String[0]));
  }

  public String getValue(String name)
  {
    return (String) attrMap.get(name);
  }

  public void handleMessage(Message message)
  {
  }

  public void setEventTagManager(EventTagManager etm)
  {
  }

  public String getDataValue(String name)
  {
    // Drops the first character before lookup, so "@size" reads attribute "size".
    return getValue(name.substring(1, name.length()));
  }

}
