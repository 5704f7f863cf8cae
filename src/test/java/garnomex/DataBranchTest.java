package garnomex;

import static garnomex.Scripts.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.Test;

import garnomex.GUI.VLabel;
import garnomex.interpreter.EventTagManager;
import garnomex.message.Messagable;
import garnomex.message.Message;

public class DataBranchTest {
	static void m(Messagable target, String method, String... args) {
		target.handleMessage(new Message(new LinkedList(), method, args));
	}

	// data variables and arithmetic, a branch's events, a shared attribute set and
	// a tag registered by taginfo, in one script
	@Test
	public void dataBranchAttrAndTaginfoInAScript() throws Exception {
		show("<document g><taginfo t>note garnomex.interpreter.VLabelInterpreter</taginfo>"
				+ "<form f pos=\"0,0,1000,1000\"><label l pos=\"0,0,1000,100\"></label>"
				+ "<data d>a=2, b=3, c=<var v>hello</var><dlist items>p,q</dlist><dmap m>k=1</dmap></data>"
				+ "<branch b><event yes>l.settext(yes)</event><event !yes>l.settext(no)</event></branch>"
				+ "<attr style>bcolor=\"200,0,0\", text=Shared</attr>"
				+ "<label s attr=style, pos=\"0,100,1000,200\"></label>"
				+ "<label o attr=style, text=Own, pos=\"0,200,1000,300\"></label>"
				+ "<note n pos=\"0,300,1000,400\", text=noted></note></form></document>");
		JLabel l = (JLabel)find("g.f.l");
		send("g.f.d.add(a,b,c)");
		send("g.f.l.settext(#g.f.d.m(c)#:#g.f.d.m(v)#:#g.f.d.m(items.size)#:#g.f.d.m(m.val.k)#)");
		waitFor(() -> "5.0:hello:2:1".equals(l.getText()));
		send("g.f.b.lt(1,2,yes)");
		waitFor(() -> "yes".equals(l.getText()));
		send("g.f.b.gt(1,2,yes)");
		waitFor(() -> "no".equals(l.getText()));

		JLabel s = (JLabel)find("g.f.s");
		assertEquals("Shared", s.getText());
		assertEquals(new Color(200, 0, 0), s.getBackground());
		assertEquals("Own", ((JLabel)find("g.f.o")).getText());
		assertEquals("noted", ((VLabel)find("g.f.n")).getText());
	}

	@Test
	public void dataTextAndNumbers() {
		HashMap vars = new HashMap();
		vars.put("s", "(x)");
		vars.put("a", "7");
		vars.put("b", "2");
		vars.put("r", "");
		VData d = new VData(vars);
		assertEquals("\"x\"", d.getDataValue("s.colon"));
		m(d, "set", "s", "new");
		m(d, "addval", "s", " more ");
		assertEquals("newmore", d.getDataValue("s"));
		assertEquals("\"newmore\"", d.getDataValue("s.colon"));
		assertEquals("9", d.getDataValue("s.size"));
		m(d, "clear", "s");
		assertEquals("", d.getDataValue("s"));
		assertEquals("\"\"", d.getDataValue("s.colon"));
		String[][] ops = {{"add", "9.0"}, {"sub", "5.0"}, {"mul", "14.0"}, {"div", "3.5"}};
		for(String[] op : ops) {
			m(d, op[0], "a", "b", "r");
			assertEquals(op[0], op[1], d.getDataValue("r"));
		}
		// a result or counter that is not there yet is made
		m(d, "add", "a", "b", "fresh");
		m(d, "inc", "count");
		assertEquals("9.0", d.getDataValue("fresh"));
		assertEquals("1.0", d.getDataValue("count"));
		m(d, "inc", "a");
		m(d, "dec", "b");
		assertEquals("8.0", d.getDataValue("a"));
		assertEquals("1.0", d.getDataValue("b"));
		m(d, "set", "b", "0");
		m(d, "div", "a", "b", "r");
		assertEquals("Infinity", d.getDataValue("r"));
		assertEquals("null", d.getDataValue("nosuch"));
		assertEquals("null", d.getDataValue(null));
	}

	@Test
	public void dataListCursorStaysInItsBounds() {
		HashMap vars = new HashMap();
		vars.put("items", new ArrayList(List.of("p", "q")));
		VData d = new VData(vars);
		assertEquals("-1", d.getDataValue("items.index"));
		String[] reads = {"next", "p", "next", "q", "next", "null", "next", "null", "prev", "q",
				"prev", "p", "prev", "null", "prev", "null", "next", "p", "curr", "p"};
		for(int i = 0; i < reads.length; i += 2)
			assertEquals("read " + i / 2, reads[i + 1], d.getDataValue("items." + reads[i]));
		assertEquals("0", d.getDataValue("items.index"));
		assertEquals("q", d.getDataValue("items.index.1"));
		assertEquals("null", d.getDataValue("items.index.2"));
		assertEquals("true", d.getDataValue("items.check.q"));
		assertEquals("false", d.getDataValue("items.check.z"));
		m(d, "addval", "items", "r,s");
		m(d, "remove", "items", "p");
		assertEquals("q,r,s,", d.getDataValue("items"));
		m(d, "assign", "alias", "items");
		m(d, "setlist", "items", "x,y");
		m(d, "clear", "alias");
		assertEquals("0", d.getDataValue("alias.size"));
		assertEquals("x,y,", d.getDataValue("items"));
	}

	@Test
	public void dataMapValuesKeysAndChecks() {
		HashMap map = new HashMap();
		map.put("k", "1");
		HashMap vars = new HashMap();
		vars.put("m", map);
		VData d = new VData(vars);
		m(d, "addval", "m", "j=2");
		m(d, "addval", "m", "k", "9");
		assertEquals("9", d.getDataValue("m.val.k"));
		assertEquals("null", d.getDataValue("m.val.z"));
		assertEquals("2", d.getDataValue("m.size"));
		assertTrue(d.getDataValue("m.key").matches("j, k|k, j"));
		assertTrue(d.getDataValue("m.val").matches("2, 9|9, 2"));
		m(d, "remove", "m", "j");
		assertEquals("false", d.getDataValue("m.check.j"));
		assertEquals("true", d.getDataValue("m.check.k"));
		m(d, "setmap", "m", "a=1");
		assertEquals("a=1", d.getDataValue("m"));
		m(d, "clear", "m");
		assertEquals("", d.getDataValue("m"));
	}

	// switch falls through to its second event only when the first is unknown; a comparison fires
	// EVENT when it holds and !EVENT when not
	@Test
	public void branchSwitchAndComparisons() {
		List fired = new ArrayList();
		VBranch b = new VBranch();
		b.setEventTagManager(new EventTagManager(null, null) {
			public boolean processEvent(String event) {
				fired.add(event);
				return event.equals("known");
			}
		});
		m(b, "switch", "missing", "known");
		m(b, "switch", "known", "other");
		m(b, "switch", "only");
		String[][] cases = {{"equals", "a", "a"}, {"equals", "a", "A"}, {"equalsic", "a", "A"},
				{"startswith", "abc", "ab"}, {"endswith", "abc", "ab"}, {"eq", "1", "1.0"},
				{"eq", "x", "y"}, {"lt", "1", "2"}, {"gt", "1", "2"}, {"lte", "2", "2"},
				{"gte", "1", "2"}, {"other", "a", "a"}};
		for(String[] c : cases) m(b, c[0], c[1], c[2], "e");
		assertEquals(List.of("missing", "known", "known", "only", "e", "!e", "e", "e", "!e", "e",
				"e", "e", "!e", "e", "!e", "!e"), fired);
	}
}
