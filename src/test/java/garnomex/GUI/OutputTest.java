package garnomex.GUI;

import static garnomex.Scripts.*;
import static org.junit.Assert.assertEquals;

import java.io.PrintStream;

import javax.swing.JLabel;

import org.junit.Test;

import garnomex.VSRHelper;

public class OutputTest {
	// what vsr.print writes is read back through #vsr.m(stdout)#, once; a full pipe drops, never blocks
	@Test
	public void printIsCapturedAndReadOnce() throws Exception {
		PrintStream out = System.out;
		try {
			VSRHelper.getVSRHelper().getOutput();
			show("<document doc><form main pos=\"0,0,1000,1000\">"
					+ "<label lbl pos=\"0,0,1000,1000\"></label></form></document>");
			JLabel lbl = (JLabel)find("doc.main.lbl");
			send("vsr.print(hello)");
			send("doc.main.lbl.settext(#vsr.m(stdout)#)");
			waitFor(() -> lbl.getText().length() > 0);
			assertEquals("hello", lbl.getText().trim());
			send("vsr.print(two)");
			send("doc.main.lbl.settext(#vsr.m(stdout)#)");
			waitFor(() -> !lbl.getText().startsWith("hello"));
			assertEquals("two", lbl.getText().trim());
			// more than the pipe's 1024 bytes: the rest is dropped and delivery goes on
			String big = "0123456789".repeat(150);
			send("vsr.print(" + big + ")");
			send("vsr.print(" + big + ")");
			send("doc.main.lbl.settext(#vsr.m(stdout)#)");
			waitFor(() -> !lbl.getText().startsWith("two"));
			assertEquals(big.substring(0, 1024), lbl.getText());
		} finally {
			System.setOut(out);
		}
	}
}
