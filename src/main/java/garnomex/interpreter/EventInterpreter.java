package garnomex.interpreter;

import java.util.List;
import java.util.ListIterator;

import garnomex.Tag;
import garnomex.message.Message;
import garnomex.message.MessageNode;
import garnomex.parser.Parser;

/**
 * Interprets tags signifying event messages to be generated
 */

public class EventInterpreter extends TagInterpreter {

  // overide interpret instead of interpretObject
  public Object interpret(Tag tag, MessageNode parentNode, int level) {

    // The body is parsed first so getTagData returns the message list.
    tag.parseTagBody(null);

    String eventName = tag.getTagIdentifier();

    // This overrides interpret, so the result is an EventMessageGroup rather than an object from
    // interpretObject.
    EventMessageGroup msgGroup = new EventMessageGroup(eventName);

    // parse the messages in the group
    List msgList = Parser.getElements(tag.getTagData(), ',');

    ListIterator li = msgList.listIterator(0);
    while (li.hasNext()) {
      String msgStr = (String)li.next();

      // Messages keep their source order.
      Message msg = Parser.parseMessage(msgStr);

      // add the message to the group
      msgGroup.addMessage(msg);
    }

    return msgGroup;
  }


  /**
   * This is not reached through interpret above.
   */
  public Object interpretObject(Tag tag) {
    return null;
  }
}
