package garnomex.message;

import static garnomex.Scripts.*;
import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;


import org.junit.Test;

import garnomex.GUI.VButton;
import garnomex.interpreter.EventTagManager;
import garnomex.parser.Parser;

public class RoutingTest {
	// names resolved upward from the sender, wildcards, dotted paths, passmsg,
	// placeholders filled at delivery in queue order, comments skipped, unreachable names dropped
	@Test
	public void eventsAndMessagesAreRoutedThroughTheTree() throws Exception {
		show("<document r><form f pos=\"0,0,1000,1000\">"
				+ "<label lbla pos=\"0,0,500,100\"></label><label lblb pos=\"500,0,1000,100\"></label>"
				+ "<data d>x=1</data><comment c><label hidden pos=\"0,0,1,1\"></label></comment>"
				+ "<button b pos=\"0,100,1000,200\"><event click>lbl*.settext(up)</event></button></form>"
				+ "<form g pos=\"0,0,1000,1000\"><label lbla pos=\"0,0,1000,100\"></label></form></document>");
		VButton b = (VButton)find("r.f.b");
		b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		waitFor(() -> "up".equals(text("r.f.lblb")) && "up".equals(text("r.f.lbla")));
		assertNull(text("r.g.lbla"));

		send("r.*.lbla.settext(all)");
		send("r.f.passmsg(lblb.settext(passed))");
		send("nowhere.settext(lost)");
		send("r.f.d.set(x,5)");
		send("r.f.lbla.settext(#r.f.d.m(x)#)");
		waitFor(() -> "5".equals(text("r.f.lbla")));
		assertEquals("all", text("r.g.lbla"));
		assertEquals("passed", text("r.f.lblb"));
		assertNull(find("r.f.hidden"));
	}

	static class Recorder implements Messagable {
		List got = new ArrayList();
		public void handleMessage(Message m) { got.add(m.toString()); }
		public void setEventTagManager(EventTagManager etm) {}
		public String getDataValue(String key) { return key + "!"; }
	}

	static Recorder node(MessageNode parent, String name) {
		Recorder r = new Recorder();
		new MessageNode(parent, name).addInterpretedObject(r);
		return r;
	}

	// a name unknown to a node goes to its parent; an unreachable one reaches nobody and can be
	// sent again, as can a dotted path whose wildcard matches nothing; a wildcard with text on both
	// sides matches by prefix and suffix
	@Test
	public void namesGoUpwardWildcardsMatchPrefixAndSuffix() {
		MessageNode root = new MessageNode(null, "vsr_root");
		MessageNode x = new MessageNode(root, "x");
		MessageNode y = new MessageNode(x, "y");
		Recorder z = node(root, "z"), saveOk = node(x, "btnsaveok"), save = node(x, "btnsave");
		Message up = Parser.parseMessage("z.m(#x.btnsave.m(k)#)");
		up.prepareMessage(y);
		y.passMessage(up);
		assertEquals(List.of("z.m()"), z.got);
		assertEquals("k!", up.getArguments()[0]);

		Message lost = Parser.parseMessage("nope.z.m()");
		y.passMessage(lost);
		assertEquals(0, lost.getNextDestIndex());
		Message none = Parser.parseMessage("x.zz*.m()");
		y.passMessage(none);
		assertEquals(0, none.getNextDestIndex());
		y.passMessage(Parser.parseMessage("btn*ok.m()"));
		assertEquals(1, saveOk.got.size());
		assertEquals(0, save.got.size());
		assertEquals(1, z.got.size());
	}
}
