package garnomex.parser;

import static org.junit.Assert.*;

import java.awt.Color;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import garnomex.Tag;
import garnomex.TagBody;
import garnomex.GUI.ScreenPos;
import garnomex.message.Message;

public class ParserTest {
	@Test
	public void tagsAttributesAndBodies() throws Exception {
		TagBody tb = Parser.parse("before<label l pos=\"1,2,3,4\", TEXT=a b>in<b>x</b></label>after", null);
		assertEquals("beforeafter", tb.tagData);
		Tag t = (Tag)tb.subtag.get(0);
		assertEquals("label", t.getTagName());
		assertEquals("l", t.getTagIdentifier());
		assertEquals("\"1,2,3,4\"", t.getAttributeValue("pos"));
		assertEquals("a b", t.getAttributeValue("text"));
		t.parseTagBody(Arrays.asList("event"));
		assertEquals("in<b>x</b>", t.getTagData());
		assertEquals(0, t.getSubTag().size());

		TagBody nested = Parser.parse("<a x><a y>in</a></a>m(p<q)", null);
		assertEquals(1, nested.subtag.size());
		assertEquals("m(p<q)", nested.tagData);
		Tag outer = (Tag)nested.subtag.get(0);
		outer.parseTagBody(null);
		assertEquals("y", ((Tag)outer.getSubTag().get(0)).getTagIdentifier());
		try {
			Parser.parse("<a x>unclosed", null);
			fail("no nesting error");
		} catch(ParseException expected) {}
	}

	@Test
	public void elementsPositionsColoursAndMessages() {
		assertEquals(List.of("(a,b)", "\"c,d\"", "e"), Parser.getElements("(a,b),\"c,d\",e,", ','));
		ScreenPos p = Parser.parsePos("\"1,2,3.5,4\"");
		assertEquals("1.0,2.0,3.5,4.0", p.toString());
		assertEquals(new Color(255, 0, 10), Parser.parseColor("\"255,0,10\""));
		assertEquals("b=c", Parser.parseAttributes(new String[] {" A = b=c"}).get("a"));

		Message m = Parser.parseMessage("Doc.Form.act(x,(1,2),a#p.m(k)#b#q.m(j)#)");
		assertEquals(List.of("doc", "form"), m.getDestination());
		assertEquals("act", m.getMessageString());
		assertArrayEquals(new String[] {"x", "(1,2)", "ab"}, m.getArguments());
		assertEquals("doc.form.act(x,(1,2),ab)", m.constructMessage());
	}
}
