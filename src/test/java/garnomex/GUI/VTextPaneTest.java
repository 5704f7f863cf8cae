package garnomex.GUI;

import static garnomex.Scripts.*;
import static org.junit.Assert.assertEquals;

import javax.swing.JLabel;

import org.junit.Test;

public class VTextPaneTest {
	// an html pane holds its body as HTML, appends HTML and answers its text
	@Test
	public void htmlBodyAppendsAndAnswersItsTextPlainStaysPlain() throws Exception {
		show("<document doc><form main pos=\"0,0,1000,1000\">"
				+ "<info info pos=\"0,0,500,500\"><p>Info</p></info>"
				+ "<info plain pos=\"500,0,1000,500\", html=false>a</info>"
				+ "<label lbl pos=\"0,500,1000,1000\"></label></form></document>");
		VTextPane info = (VTextPane)find("doc.main.info");
		VTextPane plain = (VTextPane)find("doc.main.plain");
		JLabel lbl = (JLabel)find("doc.main.lbl");
		assertEquals("Info", info.getDataValue("content").trim());

		send("doc.main.info.append(<b>x</b>)");
		send("doc.main.lbl.settext(#doc.main.info.m(content)#)");
		waitFor(() -> lbl.getText() != null && lbl.getText().length() > 0);
		assertEquals("Infox", lbl.getText().replaceAll("\\s", ""));

		send("doc.main.plain.append(<b>)");
		waitFor(() -> plain.getDataValue("content").length() > 1);
		assertEquals("a<b>", plain.getDataValue("content"));
	}
}
