/*
 * A panel that stacks children as cards in a CardLayout and, on a "show" message, delivers a
 * show() call to its first child by name through the event tag manager.
 */
package garnomex.GUI;

import java.awt.CardLayout;

import javax.swing.JPanel;

import garnomex.interpreter.EventTagManager;
import garnomex.message.Messagable;
import garnomex.message.Message;

public class CardContainerPanel extends JPanel implements Messagable {
	EventTagManager etm;
	CardLayout cardLayout = new CardLayout();
	String firstChild = null;

	CardContainerPanel() {
		super();
		setLayout(cardLayout);
	}

	public void handleMessage(Message m) {
		String s = m.getMessageString();
		if(s != null && s.equals("show") && firstChild != null)
			etm.deliverMessage(firstChild + ".show()");
	}

	public void setEventTagManager(EventTagManager e) { etm = e; }

	public String getDataValue(String s) { return null; }

	// show a card
	public void showCard(String c) {
		cardLayout.show(this, c);
	}

	// if the firstChild is null, then set it
	public void setFirstChild(String s) {
		// Only the first name passed in is kept; later calls leave it unchanged.
		if(firstChild == null) {
			firstChild = s;
		}
	}
}
