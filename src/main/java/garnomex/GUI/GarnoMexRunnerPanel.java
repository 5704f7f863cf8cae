/*
 * Bridges script messages to the shared GarnoMexRunner. handleMessage sends command strings such
 * as load, interpret, sinterpret, selectfile and savefile to the runner, the file chooser or the
 * file system, and getDataValue answers queries back to scripts. A chooser pick is stored in
 * fileMap under a script-given key and read later through the file: and name: queries. The result
 * field records whether the last dialog was approved.
 */
package garnomex.GUI;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

import garnomex.Tag;
import garnomex.TagBody;
import garnomex.VSRHelper;
import garnomex.GarnoMexRunner;
import garnomex.message.Message;
import garnomex.parser.Parser;

/**
 * GarnoMexRunner interface Panel 
 */
public class GarnoMexRunnerPanel extends CardContainerPanel {

    /**
     * Card registered under "vsr_first"; it is only given the shared background color.
     */
    private JPanel firstPanel = new JPanel();

    private JFileChooser chooser;

    /**
     * Maps a script-chosen key to the file URL string picked in the chooser; selectfile fills it,
     * and getDataValue reads it for file:key and name:key.
     */
    private HashMap fileMap = new HashMap(4);

    /**
     * Holds "true" or "false" for the last chooser dialog; getDataValue("result") returns it and
     * saveFile checks it before writing.
     */
    private String result = "false";

    public GarnoMexRunnerPanel() {
	setBackground(VSRHelper.backColor);
	firstPanel.setBackground(VSRHelper.backColor);
	this.add(firstPanel, "vsr_first");

	try {
	    chooser = new JFileChooser(VSRHelper.getVSRHelper().userDir);
	} catch (SecurityException se) {
	    // When chooser creation is refused, showChooser returns null, so selectfile stores nothing
	    // and savefile with an empty name writes nothing.
	    chooser = null;
	}
    }


    public void handleMessage(Message msg) {

	GarnoMexRunner garnomex = GarnoMexRunner.getGarnoMexRunner();

	// The superclass sees every message first, before the command-specific handling below.
	super.handleMessage(msg);

	try {
	    String args[] = msg.getArguments();
	    String cmd = msg.getMessageString();

	    // Argument-less messages stop after the superclass call, which also guards the args[0]
	    // reads below.
	    if (args.length == 0) return;

	    if (cmd.equals("load")) {
		if (args.length == 1)
		    garnomex.loadScript(args[0]);
	    } else
	    if (cmd.equals("reload")) {
		garnomex.reLoadScript(args[0]);	
	    } else
	    if (cmd.equals("unload")) {
		garnomex.unLoadScript(args[0]);	
	    } else
	    if (cmd.equals("interpret")) {
		if (args.length == 1)
		    garnomex.interpretScript(args[0], null, null, null);
		else
		if (args.length == 2)
		    garnomex.interpretScript(args[0], args[1], null, null);
		else
		if (args.length == 3) {
		    // The third argument arrives wrapped in one character at each end, which is stripped:
		    // "(abc)" becomes "abc". It needs at least two characters.
		    args[2] = args[2].substring(1, args[2].length() - 1);
		    garnomex.interpretScript(args[0], args[1], args[2], null);
		}
	    } else
	    if (cmd.equals("sinterpret")) {
		if (args.length < 2) return;
		// The outer pair is removed so "(x)" parses as "x".
		if (args[1].length() > 0 && args[1].charAt(0) == '(')
		    args[1] = args[1].substring(1, args[1].length()-1);
		// Only the first top-level tag is passed to the runner, and text with no tags ends the
		// command. A ParseException falls to the catch below.
		TagBody tBody = Parser.parse(args[1], null);
		if (tBody.subtag.size() == 0) return;
		Tag tag = (Tag) tBody.subtag.get(0);
		if (tag == null) return;
		// Positions shift by one compared with interpret because args[1] holds the tag: args[2] is
		// the second runner argument and args[3] the wrapped third.
		if (args.length == 2)
		    garnomex.interpretScript(args[0], null, null, tag);
		else
		if (args.length == 3)
		    garnomex.interpretScript(args[0], args[2], null, tag);
		else
		if (args.length == 4) {
		    args[3] = args[3].substring(1, args[3].length() - 1);
		    garnomex.interpretScript(args[0], args[2], args[3], tag);
		}
	    } else
	    if (cmd.equals("run")) {
		garnomex.showScript(args[0]);
	    } else
	    if (cmd.equals("loadfile")) {
		if (args.length == 1)
		    garnomex.loadFile(args[0]);
	    } else
	    if (cmd.equals("selectfile")) {
		String title = "Select";
		if (args.length < 1) return;

		// An optional second argument replaces the dialog's default "Select" title.
		if (args.length == 2) title = args[1];
		String url = showChooser(title);
		// A cancelled dialog leaves any earlier mapping for this key in place.
		if (url != null) fileMap.put(args[0], url);
	    } else
	    if (cmd.equals("savefile")) {
		saveFile(args);
	    } else
	    if (cmd.equals("print")) {
		System.out.println(args[0]);
	    } else
	    if (cmd.equals("setbaseurl")) {
		// Keeps everything up to and including the last slash, so "dir/sub/page.xml" gives
		// "dir/sub/". With no slash, lastIndexOf is -1 and the base becomes empty.
		VSRHelper.getVSRHelper().baseDir = 
		    args[0].substring(0, args[0].lastIndexOf('/') + 1);
	    }

	} catch (MalformedURLException mu) {
	    System.out.println(mu.toString());
	}
	catch (ParseException pe) {
	    System.out.println(pe.toString());
	}
    }

    /**
     * Returns the pick as a URL string, or null when there is no chooser, the dialog is cancelled
     * or conversion fails. result becomes "true" only on an approved pick.
     */
    private String showChooser(String title) {
	if (chooser == null) return null;
	int rval = chooser.showDialog(this, title);
	String file = null;
	if (rval == JFileChooser.APPROVE_OPTION) {
	    try {
		file = chooser.getSelectedFile().toURL().toString();
		result = "true";
	    } catch (Exception e) {
	     
	    }
	} else
	    result = "false";

	return file;
    }

    private void saveFile(String args[]) {
	// Expects exactly the target name and the text to write; any other argument count does
	// nothing.
	if (args.length == 2) {
	    try {
		// An empty target name opens a Save dialog to choose the path.
		if (args[0].length() == 0) {
		    args[0] = showChooser("Save");
		    if (args[0] == null) return;
		    if (result.equals("false")) return;
		}
		// A file URL becomes a path: "file:/C:/x" gives "C:/x", "file:/tmp/x" gives "/tmp/x".
		if (args[0].startsWith("file:/"))
		    args[0] = args[0].substring(File.separatorChar == '/' ? 5 : 6);

		// FileWriter creates or truncates the file; close in finally releases it even when the
		// write fails.
		FileWriter fwr = new FileWriter(args[0]);
		try {
		    fwr.write(args[1]);
		    fwr.flush();
		} finally {
		    fwr.close();
		}
	    } catch (IOException e) {
		System.out.println(e.toString());
	    }
	}
    }

    public String getDataValue(String op) {
	GarnoMexRunner garnomex = GarnoMexRunner.getGarnoMexRunner();

	// The key is the text after the five-character prefix, so "file:notes" and "name:notes" both
	// look up "notes".
	String url = (String) fileMap.get(op.substring(5));

	if (op.startsWith("file:")) {
	    String fname = op.substring(5);
	    // A key mapped by selectfile is replaced by its chosen URL; otherwise the text after the
	    // prefix is used as the file name.
	    if (url != null) 
		fname = url;
	    byte b[] = garnomex.getFile(fname);
	    if (b != null)
		return new String(b);
	    System.out.println(fname + " Not loaded");
	    return null;
	} else if (op.startsWith("name:")) {
	    return url;
	} else if (op.equals("result")) {
	    return result;
	} else if (op.equals("stdout")) {
	    String r = VSRHelper.getVSRHelper().getOutput();
	    // Missing output is reported as an empty string rather than null.
	    if (r == null) return "";
	    return r;
	} else if (op.equals("userdir")) {
	    return VSRHelper.getVSRHelper().userDir;
	}

	// Unrecognised queries are printed and answered with null.
	System.out.println(op + ": Wrong request to vsr");
	return null;
    }
}
