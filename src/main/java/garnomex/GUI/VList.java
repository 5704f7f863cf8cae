/*
 * A scrollable list widget for scripts. Items live in listData and are copied as an array into the
 * JList after each add or clear. handleMessage adds, clears and selects items and toggles
 * enabling, and getDataValue reads or moves the selection. Selection, click and mouse enter/exit
 * events are forwarded by name to the EventTagManager, which must be set through
 * setEventTagManager before any of those events arrive.
 */
package garnomex.GUI;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import garnomex.interpreter.EventTagManager;
import garnomex.interpreter.TagInterpreter;
import garnomex.message.Messagable;
import garnomex.message.Message;
import garnomex.parser.Parser;

public class VList extends JPanel implements Messagable, ListSelectionListener, MouseListener {

    private EventTagManager etm;

    private JList jlist = new JList();
    private JScrollPane jsp = new JScrollPane(jlist);

    /**
     * Backing copy of the items; after each add or clear the JList is reset from the whole list.
     */
    private List listData = new LinkedList();

    public VList(List listdata, String bcolor, String fcolor, String enabled, String border) {
	if (listdata != null) {
	    listData.addAll(listdata);
	    jlist.setListData(listdata.toArray());
	}
	TagInterpreter.processEnabled(jlist, enabled);
	TagInterpreter.processBColor(jlist, bcolor);
	TagInterpreter.processFColor(jlist, fcolor);
	TagInterpreter.processBorder(jsp, border);
	TagInterpreter.processBColor(jsp.getVerticalScrollBar(), bcolor);
	TagInterpreter.processBColor(jsp.getHorizontalScrollBar(), bcolor);

	jlist.addListSelectionListener(this);

	setLayout(new BorderLayout());
	add(jsp);

	jlist.addMouseListener(this);
    }

    public void handleMessage(Message msg) {
	TagInterpreter.handleMessageGUI(this, msg);

	String cmd = msg.getMessageString();
	if (cmd != null) {

	    if (cmd.equals("enable")) 
		jlist.setEnabled(true);

	    else
		if (cmd.equals("disable")) 
		    jlist.setEnabled(false);
	    else
		if (cmd.equals("clear")) {
		    listData.clear();
		    jlist.setListData(listData.toArray());
		}
	    else
		if (cmd.equals("add")) {

		    String args[] = msg.getArguments();
		    if (args.length > 0) {
			for (int i = 0; i < args.length; i++) 
			    listData.addAll(Parser.getElements(args[i], ','));

			jlist.setListData(listData.toArray());
		    }
		}
	    else
		if (cmd.equals("select")) {

		    String args[] = msg.getArguments();

		    if (args.length > 0) {
			// A non-numeric index throws NumberFormatException; an index past the end is ignored.
			int n = Integer.valueOf(args[0]).intValue();
			if (n < jlist.getModel().getSize()) {
			    jlist.setSelectedIndex(n);
			    jlist.ensureIndexIsVisible(n);
			}
		    }
		}
	}
    }

    public void setEventTagManager(EventTagManager etm) {
	this.etm = etm;
    }

    public String getDataValue(String op) {
	String data = null;
	if (op != null) {

	    int n = jlist.getSelectedIndex();

	    if (op.equals("data"))
		data = (String) jlist.getSelectedValue();
	    else
		if (op.equals("next")) {
		    // next stops at the last item and then yields "null". With nothing selected, n is -1,
		    // so next selects the first item.
		    if (n < jlist.getModel().getSize() - 1) {
			jlist.setSelectedIndex(n + 1);
			data = (String) jlist.getSelectedValue();
			jlist.ensureIndexIsVisible(n + 1);
		    }
		}
	    else
		if (op.equals("prev")) {
		    // prev only acts when an item is selected.
		    if (n > -1) {
			jlist.setSelectedIndex(n - 1);
			data = (String) jlist.getSelectedValue();
			jlist.ensureIndexIsVisible(n - 1);
		    }
		}
	    else
		if (op.equals("index")) {
		    data = String.valueOf(jlist.getSelectedIndex());
		}
	}
	// A missing value, whether from an unknown op or an empty selection, is returned as the string
	// "null", not null.
	if (data == null) data = "null";
	return data;
    }

    public void valueChanged(ListSelectionEvent e) {
	// Waits for the final event of a selection gesture, so one "select" event is sent per change.
	if (e.getValueIsAdjusting()) return;
	etm.processEvent("select");
    }

    public void mouseClicked(MouseEvent e) {
	etm.processEvent("click");
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
	etm.processEvent("mousein");
    }

    public void mouseExited(MouseEvent e) {
	etm.processEvent("mouseout");
    }
}
