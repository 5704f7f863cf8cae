/*
 * Named-variable store for scripts, seeded from a map, whose values are StringBuffers (strings are
 * converted on first use), Lists or HashMaps. handleMessage takes the operation from the message
 * string and the target variable from the first argument. It binds that variable into one of the
 * current fields through currentVar, acts on it, and then clears the bindings. getDataValue reads
 * values back through dotted names such as "items.size" or "items.next" and keeps a cursor for
 * each list in indexMap. The current fields and the number buffers are instance state shared by
 * both entry points.
 */
package garnomex;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import garnomex.GUI.ScreenPos;
import garnomex.interpreter.EventTagManager;
import garnomex.message.Messagable;
import garnomex.message.Message;
import garnomex.parser.Parser;

public class VData
    implements Messagable
{
  /**
   * Maps each variable name to its value. Only StringBuffer, List and HashMap values can be bound
   * for operations.
   */
  private HashMap variables = new HashMap(8);
  /**
   * Maps a list variable's name to a one-element int array holding its cursor, which is -1 before
   * the first element.
   */
  private HashMap indexMap = new HashMap(8);
  private StringBuffer currentSb;
  private HashMap currentMap;
  private List currentList;
  /**
   * Buffers that currentNum binds to the first, second and third argument variables. Results are
   * written into them in place.
   */
  private StringBuffer num1Buf, num2Buf, num3Buf;
  private float f1, f2, r1;

  public VData(HashMap variables)
  {
    // Copies the entries, so later changes to the caller's map are not seen, but the value objects
    // themselves are shared.
    this.variables.putAll(variables);
  }

  public void handleMessage(Message me)
  {
    String name = me.getMessageString();
    String[] args = me.getArguments();
    if (name == null)
      return;
    if (args.length == 0)
      return;

    // Binds args[0]. A missing name or an unsupported type leaves all bindings null, and most
    // operations then do nothing.
    currentVar(args[0]);

    // clear empties the variable in place and keeps its type.
    if (name.equals("clear"))
    {
      if (currentSb != null)
        currentSb.setLength(0);
      else if (currentList != null)
        currentList.clear();
      else if (currentMap != null)
        currentMap.clear();
    }
    else if (name.equals("remove"))
    {
      // For a list this removes the first element equal to args[1]; for a map it removes the entry
      // with key args[1].
      if (args.length == 2)
      {
        if (currentList != null)
          currentList.remove(args[1]);
        else if (currentMap != null)
          currentMap.remove(args[1]);
      }
    }
    else if (name.equals("set"))
    {
      if (args.length == 2)
      {
        if (currentSb != null)
        {
          currentSb.setLength(0);
          currentSb.append(args[1]);

        }
      }
    }
    else if (name.equals("setlist"))
    {
      // setlist and setmap replace the variable with a newly parsed value, but only if it already
      // holds a list or a map respectively.
      if (args.length == 2)
      {
        if (currentList != null)
        {
          List list = Parser.getElements(args[1], ',');
          variables.put(args[0], list);
        }
      }
    }
    else if (name.equals("setmap"))
    {
      if (args.length == 2)
      {
        if (currentMap != null)
        {
          String[] map = (String[]) Parser.getElements(args[1], ',').toArray(new
              String[0]);
          HashMap hm = Parser.parseAttributes(map);
          variables.put(args[0], hm);
        }
      }
    }
    else if (name.equals("assign"))
    {
      // The two names then refer to the same object, so a later in-place edit through one shows in
      // the other. A missing source stores null.
      if (args.length == 2)
      {
        Object o = variables.get(args[1]);
        variables.put(args[0], o);
      }
    }
    else if (name.equals("addval"))
    {
      if (args.length == 2)
      {
        if (currentSb != null)
        {
          // The appended text is trimmed, so adding " b" to "a" gives "ab".
          currentSb.append(args[1].trim());
        }
        else if (currentList != null)
        {
          // Each comma-separated element is appended to the list as a separate entry.
          currentList.addAll(Parser.getElements(args[1], ','));
        }
        else if (currentMap != null)
        {
          String[] attr = (String[]) Parser.getElements(args[1], ',').toArray(
              new String[0]);
          currentMap.putAll(Parser.parseAttributes(attr));
        }
      }
      else if (args.length == 3 && currentMap != null)
      {
        // The three-argument form puts key args[1] with value args[2]. It acts only when args[0]
        // names a map.
        currentMap.put(args[1], args[2]);
      }
    }
    else if (name.equals("add"))
    {
      // add, sub, mul and div need three arguments: they read args[0] and args[1] as numbers and
      // write the float text into args[2]'s buffer, so "2" and "3" give "5.0".
      currentNum(args);
      r1 = f1 + f2;
      // The result buffer is reused in place, so any variable sharing it through assign sees the
      // new value.
      num3Buf.setLength(0);
      variables.put(args[2], num3Buf.append(String.valueOf(r1)));
    }
    else if (name.equals("sub"))
    {
      currentNum(args);
      r1 = f1 - f2;
      num3Buf.setLength(0);
      variables.put(args[2], num3Buf.append(String.valueOf(r1)));
    }
    else if (name.equals("mul"))
    {
      currentNum(args);
      r1 = f1 * f2;
      num3Buf.setLength(0);
      variables.put(args[2], num3Buf.append(String.valueOf(r1)));
    }
    else if (name.equals("div"))
    {
      currentNum(args);
      // Float division by zero yields Infinity or NaN as text instead of throwing.
      r1 = f1 / f2;
      num3Buf.setLength(0);
      variables.put(args[2], num3Buf.append(String.valueOf(r1)));
    }
    else if (name.equals("inc"))
    {
      // inc and dec rewrite args[0] itself, so "4" becomes "5.0".
      currentNum(args);
      r1 = f1 + 1;
      num1Buf.setLength(0);
      variables.put(args[0], num1Buf.append(String.valueOf(r1)));
    }
    else if (name.equals("dec"))
    {
      currentNum(args);
      r1 = f1 - 1;
      num1Buf.setLength(0);
      variables.put(args[0], num1Buf.append(String.valueOf(r1)));
    }
    else if (name.equals("addpos"))
    {
      // Adds the position in args[1] to the one held in args[0] edge by edge and stores the sum as
      // a String, which the next access turns back into a buffer.
      if (currentSb != null)
      {
        ScreenPos sp1 = Parser.parsePos(currentSb.toString());
        ScreenPos sp2 = Parser.parsePos(args[1]);
        sp1.left += sp2.left;
        sp1.right += sp2.right;
        sp1.top += sp2.top;
        sp1.bottom += sp2.bottom;
        variables.put(args[0], sp1.toString());
      }
    }

    // Clears the bindings so the next message starts unbound.
    currentSb = null;
    currentList = null;
    currentMap = null;
  }

  /**
   * Loads the operands into f1 and f2, treating missing or unparsable values as 0, and binds the
   * result buffer. Strings are converted to StringBuffers in the map first, and a missing variable
   * gets a new empty one.
   */
  private void currentNum(String[] args)
  {
    Object obj;

    for (int i = 0; i < args.length; i++)
    {
      obj = variables.get(args[i]);
      if (obj == null)
        obj = new StringBuffer();
      if (obj instanceof String)
      {
        obj = new StringBuffer( (String) obj);
        variables.put(args[i], obj);
      }

      if (i == 0)
      {
        num1Buf = (StringBuffer) obj;
        f1 = getVal(num1Buf);
      }
      else if (i == 1)
      {
        num2Buf = (StringBuffer) obj;
        f2 = getVal(num2Buf);
      }
      else if (i == 2)
      {
        // Storing the buffer under args[2] makes a newly created buffer for a missing result
        // variable reachable by name.
        variables.put(args[2], obj);
        num3Buf = (StringBuffer) obj;
      }
    }
  }

  /**
   * Returns 0 for null or unparsable text, so "abc" reads as 0 and "2.5" as 2.5.
   */
  private float getVal(StringBuffer sBuff)
  {
    float val = 0;
    if (sBuff != null)
    {
      try
      {
        val = Float.parseFloat(sBuff.toString());
      }
      catch (Exception e)
      {
      }
    }
    return val;
  }

  /**
   * Replaces a String with a StringBuffer in the map so in-place edits persist under the name.
   * This method only sets a binding and never clears the others, so callers reset them first.
   */
  private void currentVar(String name)
  {
    Object value = variables.get(name);

    if (value instanceof String)
    {
      value = new StringBuffer( (String) value);
      variables.put(name, value);
    }

    if (value instanceof StringBuffer)
      currentSb = (StringBuffer) value;
    else if (value instanceof List)
      currentList = (List) value;
    else if (value instanceof HashMap)
      currentMap = (HashMap) value;
  }

  public void setEventTagManager(EventTagManager etm)
  {
  }

  /**
   * With one part the whole variable is returned as text. Two parts select a view or move the
   * cursor, and three parts look up a key, a position or membership. Cases that match nothing fall
   * through to the string "null".
   */
  public String getDataValue(String name)
  {
    Object obj = null;
    if (name == null)
      return "null";

    // Splits on '.', so "items.index.2" has three parts.
    String[] elements = (String[]) Parser.getElements(name, '.').toArray(new
        String[0]);
    currentSb = null;
    currentList = null;
    currentMap = null;
    currentVar(elements[0]);
    switch (elements.length)
    {
      case 1:
        if (currentSb != null)
          return currentSb.toString();
        else if (currentList != null)
        {
          // Each element is followed by a comma, so a list of a and b reads "a,b,".
          StringBuffer sb = new StringBuffer(80);
          Iterator iterator = currentList.iterator();
          while (iterator.hasNext())
            sb.append( (String) iterator.next()).append(",");
          return sb.toString();
        }
        else if (currentMap != null)
        {
          // HashMap.toString gives the entries inside braces; cutting the braces makes a map read
          // like "k=v, j=w".
          String str = currentMap.toString();
          if (str.length() == 0)
            return null;
          else
            return str.substring(1, str.length() - 1);
        }
        break;
      case 2:
        if (elements[1].equals("next") || elements[1].equals("prev") ||
            elements[1].equals("curr"))
        {
          // The cursor starts at -1; next moves it up to the list size and prev moves it down to
          // -1, while curr only reads. With two elements, three nexts leave it at 2, past the end,
          // which reads "null".
          if (currentList == null)
            return "null";
          // The cursor is keyed by variable name and is never reset, so clearing or replacing a
          // list keeps the old position.
          obj = indexMap.get(elements[0]);
          if (obj == null)
          {
            obj = new int[1];
            ( (int[]) obj)[0] = -1;
            indexMap.put(elements[0], obj);
          }
          if (elements[1].equals("next"))
          {
            if ( ( (int[]) obj)[0] < currentList.size())
              ( (int[]) obj)[0]++;
          }
          else if (elements[1].equals("prev"))
          {
            if ( ( (int[]) obj)[0] >= 0)
              ( (int[]) obj)[0]--;
          }
          if ( ( (int[]) obj)[0] >= 0 && currentList.size() > ( (int[]) obj)[0])
          {
            return (String) currentList.get( ( (int[]) obj)[0]);
          }
          else
          {
            break;
          }
        }
        else if (elements[1].equals("index"))
        {
          // Reports the cursor, or -1 for a list that was never stepped.
          obj = indexMap.get(elements[0]);
          if (obj == null)
            return String.valueOf( -1);
          return String.valueOf( ( (int[]) obj)[0]);
        }
        else if (elements[1].equals("size"))
        {
          if (currentList != null)
            return String.valueOf(currentList.size());
          if (currentMap != null)
            return String.valueOf(currentMap.size());
          if (currentSb != null)
            return String.valueOf(currentSb.length());
        }
        else if (elements[1].equals("val"))
        {
          if (currentMap != null)
          {
            // Cuts the brackets off the collection text, so the map {a=1} gives "1" here and "a"
            // under key.
            String str = currentMap.values().toString();
            if (str.length() > 0)
              return str.substring(1, str.length() - 1);
          }
        }
        else if (elements[1].equals("key"))
        {
          if (currentMap != null)
          {
            String str = currentMap.keySet().toString();
            if (str.length() > 0)
              return str.substring(1, str.length() - 1);
          }
        }
        else if (elements[1].equals("colon"))
        {
          // Wraps the stored buffer in double quotes in place, replacing surrounding parentheses
          // when present, so both (x) and x become x in quotes. A second call adds another pair.
          if (currentSb != null)
          {
            if (currentSb.length() > 0 && currentSb.charAt(0) == '(' &&
                currentSb.charAt(currentSb.length() - 1) == ')')
            {
              currentSb.setCharAt(0, '\"');
              currentSb.setCharAt(currentSb.length() - 1, '\"');
            }
            else
            {
              currentSb.insert(0, '\"');
              currentSb.insert(currentSb.length(), '\"');
            }
            return currentSb.toString();
          }
          return "null";
        }
        break;
      case 3:
        if (elements[1].equals("val"))
        {
          if (currentMap != null)
          {
            String str = (String) currentMap.get(elements[2]);
            if (str == null)
              str = "null";
            return str;
          }
        }
        else if (elements[1].equals("index"))
        {
          if (currentList != null)
          {
            // A position that is not a number, or lies outside the list, reads "null".
            int i = -1;
            try
            {
              i = Integer.valueOf(elements[2]).intValue();
            }
            catch (NumberFormatException e)
            {
            }
            if (i >= 0 && i < currentList.size())
              return (String) currentList.get(i);
          }
        }
        else if (elements[1].equals("check"))
        {
          // For a map this tests key presence, so a key mapped to null reads "false"; for a list
          // it tests membership. Any other type reads "null".
          if (currentMap != null)
          {
            Object o = currentMap.get(elements[2]);
            if (o != null)
              return "true";
            else
              return "false";
          }
          else if (currentList != null)
          {
            if (currentList.contains(elements[2]))
              return "true";
            else
              return "false";
          }
        }
    }
    return "null";
  }
}
