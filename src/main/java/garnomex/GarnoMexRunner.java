package garnomex;

import java.awt.Container;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.JComponent;
import javax.swing.JPanel;

import garnomex.GUI.LoadListener;
import garnomex.GUI.ScreenPos;
import garnomex.GUI.GarnoMexRunnerPanel;
import garnomex.interpreter.EventTagManager;
import garnomex.interpreter.TagInterpreter;
import garnomex.loader.ScriptLoader;
import garnomex.loader.ScriptObserver;
import garnomex.message.Messagable;
import garnomex.message.Message;
import garnomex.message.MessageNode;
import garnomex.message.RemoteMessageNode;
import garnomex.parser.Parser;
import garnomex.remote.RemoteReciever;
import garnomex.remote.RemoteVSR;

/**
 * Singleton that owns the message tree and one delivery thread. Queued messages are routed one at
 * a time, in the order they were queued.
 */
public class GarnoMexRunner implements Runnable, ScriptObserver {
	private GarnoMexRunnerPanel vsrPanel;
	private Thread messageDeliveryThread;
	private LinkedList messageList = new LinkedList();
	private MessageNode root;                   // the root node for vsr
	private MessageNode vsrPanelNode;           // used for obtaining the vsr container
	private ScriptLoader scriptLoader;
	private HashMap iMap = new HashMap(8);      // map of interpreted objects
	private HashMap nameMap = new HashMap(8);   // map of interpreted name
	private HashMap containerMap = new HashMap(8); // map of component container
	public static GarnoMexRunner vsr;

	private GarnoMexRunner() {
		messageDeliveryThread = new Thread(this, "MessageDelivery");
		root = new MessageNode(null, "vsr_root");  // create the root message node
		scriptLoader = new ScriptLoader(); // create the script loader
		vsrPanel = new GarnoMexRunnerPanel();     // create the main vsr panel
		vsrPanelNode = new MessageNode(root, "vsr"); // create the panel's node
		vsrPanelNode.addInterpretedObject(vsrPanel); // root node -> panel node
		vsrPanel.setEventTagManager(new EventTagManager(this, vsrPanelNode));
		// create the remote message reciever thread
		(new RemoteReciever(root)).start();
	}

	/**
	 * Creates the single instance on first call. The delivery thread starts only after the
	 * constructor has finished, so run() never sees a partly built runner.
	 */
	public static GarnoMexRunner getGarnoMexRunner() {
		if(vsr == null) {
			vsr = new GarnoMexRunner();
			vsr.messageDeliveryThread.start();
		}
		return vsr;
	}

	/**
	 * Delivery loop that never returns. Interrupts are swallowed and the thread goes back to
	 * waiting.
	 */
	public void run() {
		while(true) {
			Message m;
			MessageNode mn;

			synchronized(messageList) {
				// A loop rather than an if, so a wakeup that finds the list empty waits again.
				while(messageList.size() == 0) {
					try {
						messageList.wait();
					} catch(InterruptedException e) {}
				}
				m = (Message)messageList.removeFirst();
				mn = m.getSourceMessageNode();
				// The message is prepared while the lock is held. Routing happens after the lock
				// is released, so handlers can queue new messages without blocking on the list.
				m.prepareMessage(mn); // prepares the message
			}

			// route the message to wherever it is supposed to go
			mn.passMessage(m);
		}
	}

	/**
	 * Messages are appended at the tail, so delivery is first in, first out. notify wakes the
	 * single delivery thread.
	 */
	public void addToMessageQueue(Message m) {
		synchronized(messageList) {
			messageList.addLast(m);              // add the message to the list
			messageList.notify();
		}
	}

	/**
	 * A RemoteVSR gets a RemoteMessageNode. A Messagable is given an event manager bound to its
	 * new node before the object is attached.
	 */
	public void addToRootNode(Object o, String s) {
		MessageNode mn;
		if(o instanceof RemoteVSR) mn = new RemoteMessageNode(root, s);
		else mn = new MessageNode(root, s);
		if(o instanceof Messagable)
			((Messagable)o).setEventTagManager(new EventTagManager(this, mn));
		mn.addInterpretedObject(o);
	}

	public void loadScript(String name) {
		scriptLoader.loadScript(name, this);
	}

	/**
	 * Unloads first, so the old component and its node are gone before the loader fetches the
	 * script again.
	 */
	public void reLoadScript(String name) throws MalformedURLException {
		unLoadScript(name);
		scriptLoader.reloadScript(name, this);
	}

	/**
	 * Clears every map entry for the name. A name that was never interpreted yields nulls, and
	 * nothing else changes.
	 */
	public void unLoadScript(String name) throws MalformedURLException {
		Object imapName = nameMap.remove(name);
		Object imapObject = iMap.remove(name);
		// special treatment if the object is a panel.
		if(imapObject instanceof JComponent) {
			JPanel c = (JPanel)containerMap.remove(name);
			if(c != null) {
				c.remove((JComponent)imapObject);
				c.repaint();
			}
		}
		// special treatment if the script is a load listener, like forms.
		if(imapObject instanceof LoadListener)
			((LoadListener)imapObject).componentUnloaded();
		// remove the associated message node
		if(imapName != null) vsrPanelNode.removeChildNode((String)imapName);
	}

	/**
	 * Does nothing for a script that has not been interpreted. Otherwise it queues
	 * "<identifier>.show()" from the panel node, so the show runs later on the delivery thread.
	 */
	public void showScript(String name) {
		String imapName = (String)nameMap.get(name);
		if(imapName != null) {
			Message m =
			Parser.parseMessage(imapName + ".show()");
			m.setSourceMessageNode(vsrPanelNode);
			addToMessageQueue(m);
		}
	}

	// parses for the tag and then tells the specified
	// tag interpreter to interpret it
	public void interpretScript(String scriptName, String container,
									String containerPos, Tag tr) throws MalformedURLException, ParseException {
		Object o = null;
		String imapName;
		Tag tag = null;
		// Unloads an already loaded script so that each map holds at most one entry per script
		// name.
		if(iMap.containsKey(scriptName)) unLoadScript(scriptName);
		// A tag passed in is used instead of loading one by name.
		if(tr != null) tag = tr;
		else tag = getScriptTag(scriptName);
		if(tag != null) {
			imapName = tag.getTagIdentifier();
			TagInterpreter ti = tag.getInterpreter();
			if(ti != null) {
				JPanel c;
				// A null container means the top-level panel. Any other container is looked up as
				// a named object; if it is missing, only a message is printed and c stays null.
				if(container == null) c = vsrPanel;
				else {
					c = (JPanel) vsrPanelNode.getObject(
							Parser.parseMessage(container + ".a()"));
					if(c == null) System.out.println(container +
																": Container not present.");
				}
				// The container is set before interpreting, so the interpreter sees the target
				// container.
				vsrPanelNode.setContainer(c);
				o = ti.interpret(tag, vsrPanelNode, 1);
				iMap.put(scriptName, o);
				nameMap.put(scriptName, imapName);
				if(o instanceof JComponent) {
					// put the container in the container map
					containerMap.put(scriptName, c);
					// the panel is the vsr panel so use default layout
					if(c == vsrPanel) {
						vsrPanel.add(((JComponent)o), imapName);
						vsrPanel.setFirstChild(imapName);
						// it's a panel so parse up the position
					} else if(c != null) {
						ScreenPos pos = null;
						if(containerPos != null)
							pos = Parser.parsePos(containerPos);
						// A missing or unparsable position fills the whole container, 0 to 1000 on
						// both axes.
						if(pos == null)
							pos = Parser.parsePos("0,0,1000,1000");
						c.add(((JComponent)o), pos);
						// The parent is revalidated so the new child is laid out and drawn.
						Container parent = c.getParent();
						if(parent != null) {
							parent.validate();
							parent.repaint();
						}
					}
				}
				// call the component just loaded (only valid for forms?)
				if(o instanceof LoadListener)
					((LoadListener)o).componentLoaded();
			}
		}
	}

	// returns a tag
	private Tag getScriptTag(String scriptName)
			throws MalformedURLException, ParseException {
		// Only the first tag from the loader is used. An empty list yields null, and
		// interpretScript then does nothing.
		ListIterator li = scriptLoader.getScriptTag(scriptName).listIterator(0);
		if(li.hasNext())
			return (Tag)li.next();
		return null;
	}

	public void scriptLoaded(String name) {}

	public JPanel getPanel() { return vsrPanel; }

	// load a file
	public void loadFile(String name) {
		scriptLoader.loadFile(name);
	}

	// get the byte array from the load file
	public byte[] getFile(String name) {
		return scriptLoader.getFile(name);
	}
}
