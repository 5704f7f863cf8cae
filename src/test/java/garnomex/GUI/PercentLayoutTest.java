package garnomex.GUI;

import static garnomex.Scripts.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.junit.Test;

import garnomex.VData;
import garnomex.parser.Parser;

public class PercentLayoutTest {
	@Test
	public void positionsScaleToTheFormAndResizeMovesOne() throws Exception {
		show("<document doc><form main pos=\"0,0,1000,1000\">"
				+ "<label lbl pos=\"100,100,500,200\", text=a></label>"
				+ "<button btn pos=\"500,500,1000,1000\", text=b, enabled=false, visible=false></button>"
				+ "</form></document>");
		JPanel panel = runner().getPanel();
		panel.setSize(800, 570);
		Component lbl = (Component)find("doc.main.lbl");
		Component btn = (Component)find("doc.main.btn");
		layout(panel);
		assertEquals(new Rectangle(80, 57, 320, 57), lbl.getBounds());
		assertEquals(new Rectangle(400, 285, 400, 285), btn.getBounds());

		send("doc.main.lbl.resize(\"0,0,500,500\")");
		waitFor(() -> { layout(panel); return lbl.getX() == 0; });
		assertEquals(new Rectangle(0, 0, 400, 285), lbl.getBounds());

		// common attributes and messages
		assertFalse(btn.isVisible() || btn.isEnabled());
		send("doc.main.btn.show()");
		send("doc.main.btn.enable()");
		send("doc.main.btn.bcolor(\"1,2,3\")");
		waitFor(() -> btn.getBackground().equals(new Color(1, 2, 3)));
		assertTrue(btn.isVisible() && btn.isEnabled());
	}

	@Test
	public void addposSumsTwoPositionsEdgeByEdge() throws Exception {
		show("<document doc2><form main pos=\"0,0,1000,1000\">"
				+ "<data d>p=\"100,200,300,400\"</data></form></document>");
		VData d = (VData)find("doc2.main.d");
		send("doc2.main.d.addpos(p,\"10,20,30,40\")");
		waitFor(() -> !d.getDataValue("p").startsWith("\""));
		ScreenPos sum = Parser.parsePos(d.getDataValue("p"));
		assertEquals("110.0,220.0,330.0,440.0", sum.toString());
	}
}
