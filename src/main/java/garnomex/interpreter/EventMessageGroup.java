package garnomex.interpreter;

import java.util.ArrayList;
import java.util.List;

import garnomex.message.Message;

/**
 * Processes messages for a named event
 */

public class EventMessageGroup {
  String eventName;
  /**
   * Messages are kept and later delivered in insertion order.
   */
  List messageList = new ArrayList(8); // Messages for the event

  public EventMessageGroup(String eventName) {
    this.eventName = eventName;
  }

  public void addMessage(Message msg) {
    messageList.add(msg);
  }
}
