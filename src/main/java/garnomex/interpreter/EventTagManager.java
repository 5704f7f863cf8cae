package garnomex.interpreter;

import java.util.HashMap;
import java.util.ListIterator;

import garnomex.GarnoMexRunner;
import garnomex.message.Message;
import garnomex.message.MessageNode;
import garnomex.parser.Parser;

/**
 * Deliver message to the message queue
 */

public class EventTagManager {
  private GarnoMexRunner vsr;
  private MessageNode messageNode;
  private HashMap eventMessageMap = new HashMap(8); // event specific messages

  /**
   * This uses the shared runner, while the other constructor takes one explicitly.
   */
  public EventTagManager(MessageNode messageNode) {
    vsr = GarnoMexRunner.getGarnoMexRunner();
    this.messageNode = messageNode;
  }

  public EventTagManager(GarnoMexRunner vsr, MessageNode messageNode) {
    this.vsr = vsr;
    this.messageNode = messageNode;
  }

  // Parses the text and delivers it as a message
  public void deliverMessage(String msgStr) {
    deliverMessage(Parser.parseMessage(msgStr));
  }

  // Add an event ID and its messages
  void addEventMessageGroup(EventMessageGroup groupMessage) {
    // Groups are keyed by event name, and a later group with the same name replaces the earlier
    // one.
    eventMessageMap.put(groupMessage.eventName, groupMessage);
  }


  // called when a particular event occurs
  public boolean processEvent(String eventName) {
    // is there a known response
    if (eventMessageMap.containsKey(eventName)) {
      // if there are, deliver the event specific messages
      EventMessageGroup groupMessage = (EventMessageGroup)eventMessageMap.get(eventName);
      ListIterator li1 = groupMessage.messageList.listIterator(0);
      while (li1.hasNext()) {
        Message tempMessage = (Message)li1.next();
        deliverMessage(tempMessage);
      }
      return true;
    }
    return false;
  }


  private void deliverMessage(Message message) {
    // The same Message objects are reused each time the event fires, so their source node is
    // overwritten on every delivery.
    message.setSourceMessageNode(messageNode);
    vsr.addToMessageQueue(message);
  }
}
