/*
 * A card container that shows one of its own cards and also asks its parent card container to show
 * this panel by name. Load and unload notices go first to its event tag manager as docload or
 * docunload, then to each registered LoadListener in the order it was added.
 */
package garnomex.GUI;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class DocumentPanel extends CardContainerPanel implements LoadListener {
	private CardContainerPanel parentCardContainer;
	private String name;
	private List listenerList = new LinkedList();

	public DocumentPanel(CardContainerPanel c, String n) {
		super();
		parentCardContainer = c;
		name = n;
	}

	public void showCard(String c) {
		super.showCard(c);
		if(parentCardContainer != null) parentCardContainer.showCard(name);
	}

	public void addLoadListener(LoadListener l) {
		listenerList.add(l);
	}

	public void componentLoaded() {
		ListIterator li = listenerList.listIterator(0);
		etm.processEvent("docload");
		while(li.hasNext()) {
			((LoadListener)li.next()).componentLoaded();
		}
	}

	public void componentUnloaded() {
		ListIterator li = listenerList.listIterator(0);
		etm.processEvent("docunload");
		while(li.hasNext()) {
			((LoadListener)li.next()).componentUnloaded();
		}
	}
}
