/*
 * A scrollable editor pane for plain or HTML text, driven by script messages. The html flag set at
 * construction picks the document type for clear and the insertion path in insert. display
 * replaces the text, insert, append and newline add to it, and loadfile resolves a URL that run
 * then loads on the event thread. Activated hyperlinks navigate the pane itself, and getDataValue
 * returns the markup or, for HTML, the bare text.
 */
package garnomex.GUI;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

import garnomex.VSRHelper;
import garnomex.interpreter.EventTagManager;
import garnomex.interpreter.TagInterpreter;
import garnomex.message.Messagable;
import garnomex.message.Message;

public class VTextPane extends JPanel implements Messagable, HyperlinkListener, Runnable {
    private EventTagManager etm;

    private JEditorPane textPane = new JEditorPane();
    private JScrollPane jsp = new JScrollPane(textPane);

    /**
     * html picks HTML handling for clear, display and insert; editable changes where HTML may be
     * inserted.
     */
    private boolean html, editable;

    /**
     * Set by loadfile and read later by run, so a second loadfile before run executes replaces it.
     */
    private URL url;

    public VTextPane(String data, String bcolor, String fcolor, boolean editable,
		     String border, boolean html) {

	TagInterpreter.processBorder(jsp, border);
	TagInterpreter.processBColor(textPane, bcolor);
	TagInterpreter.processFColor(textPane, fcolor);
	textPane.setCaretColor(textPane.getForeground());
	TagInterpreter.processBColor(jsp.getVerticalScrollBar(), bcolor);
	TagInterpreter.processBColor(jsp.getHorizontalScrollBar(), bcolor);

	textPane.setEditable(editable);
	this.html = html;
	this.editable = editable;

	// html text takes the pane's fcolor and font, as plain text does
	textPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
	if (html) textPane.setContentType("text/html");
	// Text is set after the content type so HTML data is parsed as HTML rather than shown as
	// markup.
	if (data != null && data.length() > 0) textPane.setText(data);

	setLayout(new BorderLayout());
	add(jsp);
	textPane.addHyperlinkListener(this);
    }

    public void handleMessage(Message msg) {
	String cmd = msg.getMessageString();
	if (cmd != null) {
	    // Border messages go to the scroll pane and color messages to the editor, since those
	    // components carry the visible border and colors. Other unknown commands go to this panel.
	    if (cmd.equals("border")) 
		TagInterpreter.handleMessageGUI(jsp, msg);
	    else if (cmd.equals("bcolor") || cmd.equals("fcolor"))
		TagInterpreter.handleMessageGUI(textPane, msg);
	    else
	    if (cmd.equals("scrolldown")) {
		Document doc = textPane.getDocument();
		// Moving the caret to the document end scrolls the view to the last line.
		textPane.setCaretPosition(doc.getLength());
	    } else
	    if (cmd.equals("clear")) {
		// An empty document of the matching type replaces the old one.
		if (html) {
		    textPane.setDocument(new HTMLDocument());
		} else
		    textPane.setDocument(new DefaultStyledDocument());
	    } else
	    if (cmd.equals("display")) {
		String args[] = msg.getArguments();
		if (args.length > 0) {
		    try {
			// Setting the HTML content type again makes the text parse as HTML even if a page
			// loaded by setPage changed the pane's type.
			if (html)
			    textPane.setContentType("text/html");
			textPane.setText(args[0]);
		    } catch (Exception ex) {
			System.out.println(ex.toString());
		    }
		}
	    } else
	    if (cmd.equals("insert")) {
		String args[] = msg.getArguments();
		if (args.length > 0)
		    insert(args[0], false);
	    } else
	    if (cmd.equals("newline")) {
		insert("\n", true);
	    } else
	    if (cmd.equals("append")) {
		String args[] = msg.getArguments();
		if (args.length > 0)
		    insert(args[0], true);
	    } else
	    if (cmd.equals("loadfile")) {
		String args[] = msg.getArguments();
		if (args.length > 0) {
		    try {
			url = VSRHelper.getVSRHelper().getLoadURL(null, args[0]);
			// setPage runs later on the event dispatch thread through run, which reads the url
			// field stored here.
			SwingUtilities.invokeLater(this);
		    } catch (Exception ex) {
			System.out.println(ex.toString());
		    }
		}
	    } else
		TagInterpreter.handleMessageGUI(this, msg);
	}
    }

	
    public void run() {
	try {
	    textPane.setPage(url);
	    // The base lets relative links and images in the loaded HTML resolve against the page's
	    // own URL.
	    if (textPane.getDocument() instanceof HTMLDocument)
		((HTMLDocument)textPane.getDocument()).setBase(url);
	} catch (Exception ex) {
	    System.out.println(ex.toString());
	}
    }

    private void insert(String text, boolean isEnd) {
	try {
	    Document doc = textPane.getDocument();
	    int pos;
	    // append and newline write at the end of the document; insert writes at the caret.
	    if (isEnd)
		pos = doc.getLength();
	    else pos = textPane.getCaretPosition();
	    if (html) {
		HTMLEditorKit kit = (HTMLEditorKit) textPane.getEditorKit();

		// In an editable HTML pane nothing is inserted at position 0; a non-editable pane inserts
		// at any position.
		if (editable) {
		    if (pos > 0)
			kit.insertHTML((HTMLDocument) doc, 
				       pos, text, 1, 1, null);
		}
		else
		kit.insertHTML((HTMLDocument) doc,
			       pos, text, 1, 1, null);
	    } else
		doc.insertString(pos, text, null);
	} catch (Exception ex) {
	    // Bad positions or parse failures are printed, not rethrown.
	    System.out.println(ex.toString());
	}
    }

    /**
     * No events are sent to the manager, so the argument is ignored.
     */
    public void setEventTagManager(EventTagManager etm) {
	
    }

    public String getDataValue(String op) {
	String str = null;
	if (op != null) {
	    if (op.equals("data")) {
		str = textPane.getText();
	    } else
	    if (op.equals("content")) {
		// For HTML, content gives the document's characters without markup, while data returns
		// getText with the tags.
		try {
		    if (html) {
			HTMLDocument doc = (HTMLDocument) textPane.getDocument();
			str = doc.getText(0, doc.getLength());
		    } else 
			str = textPane.getText();
		} catch (BadLocationException be) {
		}
	    }
	}
	return str;
    }

    public void hyperlinkUpdate(HyperlinkEvent e) {
	// Only activated links act; hover enter and exit events are ignored.
	if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            JEditorPane pane = (JEditorPane) e.getSource();
            // Links aimed at a frame are handed to the HTML document to load into that frame;
            // other links replace the pane's page.
            if (e instanceof HTMLFrameHyperlinkEvent) {
                HTMLFrameHyperlinkEvent  evt = (HTMLFrameHyperlinkEvent)e;
                HTMLDocument doc = (HTMLDocument)pane.getDocument();
                doc.processHTMLFrameHyperlinkEvent(evt);
            } else {
                try {
                    pane.setPage(e.getURL());
                } catch (Throwable t) {
		    System.out.println(t.toString());
		}
            }
        }
    }
}
