/*
 * Message target that turns tests into events. "switch" fires its first argument as an event and
 * falls back to the second when processEvent returns false for the first. The three-argument
 * comparisons fire the third argument when the test holds, or that name prefixed with "!" when it
 * does not. setEventTagManager must be called before any message arrives.
 */
package garnomex;

import garnomex.interpreter.EventTagManager;
import garnomex.message.Messagable;
import garnomex.message.Message;

public class VBranch
    implements Messagable
{
  private EventTagManager etm;
  private float firstNum;
  private float secondNum;

  public void handleMessage(Message me)
  {
    String messageString = me.getMessageString();
    if (messageString == null)
      return;

    boolean singleEvent = false;
    String[] args = me.getArguments();

    if (args.length == 0)
      return;

    // Only one, two or three arguments do anything; other counts are ignored.
    switch (args.length)
    {
      case 1:
        if (messageString.equals("switch"))
          etm.processEvent(args[0]);
        break;
      case 2:
        if (messageString.equals("switch"))
          if (!etm.processEvent(args[0]))
            etm.processEvent(args[1]);
        break;
      // An unknown operation leaves singleEvent false, so the negated event still fires.
      case 3:
        if (messageString.equals("equals"))
          singleEvent = args[0].equals(args[1]);

        else if (messageString.equals("equalsic"))
          singleEvent = args[0].equalsIgnoreCase(args[1]);

        else if (messageString.equals("startswith"))
          singleEvent = args[0].startsWith(args[1]);

        else if (messageString.equals("endswith"))
          singleEvent = args[0].endsWith(args[1]);

        else if (messageString.equals("eq"))
        {
          // With arguments "3", "10", "ok", lt compares the numbers 3 < 10 and fires "ok".
          curNum(args);
          singleEvent = (firstNum == secondNum);
        }
        else if (messageString.equals("lt"))
        {
          curNum(args);
          singleEvent = (firstNum < secondNum);
        }
        else if (messageString.equals("gt"))
        {
          curNum(args);
          singleEvent = (firstNum > secondNum);
        }
        else if (messageString.equals("lte"))
        {
          curNum(args);
          singleEvent = (firstNum <= secondNum);
        }
        else if (messageString.equals("gte"))
        {
          curNum(args);
          singleEvent = (firstNum >= secondNum);
        }

        if (singleEvent)
          etm.processEvent(args[2]);
        else
          etm.processEvent("!" + args[2]);
    }
  }

  /**
   * If either number fails to parse, both become 0, so eq then holds while lt and gt do not.
   */
  private void curNum(String[] args)
  {
    if (args.length > 2)
    {
      try
      {
        firstNum = Float.parseFloat(args[0]);
        secondNum = Float.parseFloat(args[1]);
      }
      catch (Exception e)
      {
        firstNum = 0;
        secondNum = 0;
      }
    }
  }

  public void setEventTagManager(EventTagManager etm)
  {
    this.etm = etm;
  }

  public String getDataValue(String name)
  {
    return null;
  }

}
