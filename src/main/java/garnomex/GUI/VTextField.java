/*
 * A text field, optionally with a VLabel on its left. Pressing Enter fires an "action" event
 * through the EventTagManager. Scripts change the field or label text with messages and read them
 * back with getDataValue.
 */
package garnomex.GUI;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

import garnomex.VSRHelper;
import garnomex.interpreter.EventTagManager;
import garnomex.interpreter.TagInterpreter;
import garnomex.message.Messagable;
import garnomex.message.Message;

public class VTextField extends JPanel implements Messagable, ActionListener {
    private JTextField textField;
    private VLabel label;
    private EventTagManager etm;

    public VTextField(VLabel label, JTextField textField) {
	this.textField = textField;
	this.label = label;

	setLayout(new BorderLayout());
	// With a label, the panel takes the helper's colors and the caret is matched to the field's
	// text color.
	if (label != null) {
	    setBackground(VSRHelper.backColor);
	    label.setForeground(VSRHelper.foreColor);
	    add(label, "West");
	    add(textField, "Center");
	    textField.setCaretColor(textField.getForeground());
	} else
	    add(textField, "Center");
	// etm must be set before the first Enter press, because actionPerformed uses it directly.
	textField.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
	etm.processEvent("action");
    }


    public void handleMessage(Message msg) {
	TagInterpreter.handleMessageGUI(this, msg);
	String cmd = msg.getMessageString();
	String args[] = msg.getArguments();
	if (cmd.equals("settext")) textField.setText(args[0]);
	else
	    if (cmd.equals("seticon") && label != null) label.setIconStr(args[0]);
	// The label commands act only when a label was supplied and otherwise do nothing.
	if (cmd.equals("setlabeltext") && label != null) label.setText(args[0]);
	if (cmd.equals("clear")) textField.setText("");
    }


    public void setEventTagManager(EventTagManager etm) {
	this.etm = etm;
    }


    public String getDataValue(String op) {
	if (op != null) {
	    if (op.equals("data")) return textField.getText();
	    // labeldata returns null when the field has no label.
	    if (op.equals("labeldata") && label != null) return label.getText();
	}
	return null;
    }
}
