package garnomex.GUI;

import java.awt.Image;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JPanel;

import garnomex.interpreter.EventTagManager;
import garnomex.message.Message;

// keeps track of the currently visible form
public class FormPanel extends ImagePanel implements LoadListener {
	/**
	 * Static, so a single form is tracked as visible across all FormPanels.
	 */
	private static FormPanel currentForm;
	private CardContainerPanel parentCardContainer;
	private String name;
	private List listenerList = new LinkedList(); // LinkedList of FormListeners
	private EventTagManager etm;
	private JPanel container;

	/**
	 * Only a CardContainerPanel parent gets card switching; any other container is just stored.
	 */
	public FormPanel(JPanel c, String n, Image img, Image backImg,
					 String al, boolean zo, boolean bu) {
		super(img, backImg, al, null, zo, bu);
		if(c instanceof CardContainerPanel)
			parentCardContainer = (CardContainerPanel)c;
		container = c;
		name = n;
	}

	public void addFormListener(FormListener l) {
		listenerList.add(l);
	}

	public void handleMessage(Message m) {
		super.handleMessage(m);
		String s = m.getMessageString();
		if(s != null) {
			if(s.equals("show")) {
				// make the form visible...
				// first, hide any visible form other than this one and its container.
				if(currentForm != null && currentForm != this && currentForm != container)
					currentForm.inform("formhide");
				// now show yourself.
				inform("formshow");
				// Set after the listeners have run, so a formshow handler still sees the previous
				// form as current.
				currentForm = this;
				if(parentCardContainer != null)
					parentCardContainer.showCard(name);
			} else if(s.equals("hide")) {
				// make the form hide... do I want this?
				inform("formhide");
			}
		}
	}

	public String getDataValue(String s) { return null; }

	/**
	 * The script event runs before the FormListeners. s is expected to be one of formshow,
	 * formhide, formload or formunload.
	 */
	private void inform(String s) {
		ListIterator li = listenerList.listIterator(0);
		// process the event here...any way we can put this in the component
		// constructor before we know of etm?
		etm.processEvent(s);
		// propogate the event.
		while(li.hasNext()) {
			if(s.equals("formshow")) ((FormListener)li.next()).formShow();
			else if(s.equals("formhide")) ((FormListener)li.next()).formHide();
			else if(s.equals("formload")) ((FormListener)li.next()).formLoad();
			else if(s.equals("formunload")) ((FormListener)li.next()).formUnLoad();
		}
	}

	public void setEventTagManager(EventTagManager e) { etm = e; }

	public void componentLoaded() { inform("formload"); }

	public void componentUnloaded() {
		// A visible form gets formhide before formunload. currentForm is cleared only if it is
		// this form.
		if(isVisible()) inform("formhide");
		inform("formunload");
		if(currentForm == this) currentForm = null;
	}
}
