package garnomex.interpreter;

import static garnomex.Scripts.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;

import org.junit.Test;

import garnomex.VData;
import garnomex.VSRHelper;

public class DocumentFormTest {
	static final String LOG = "d.addval(log,";

	// document defaults and events, forms shown as cards with their events
	@Test
	public void documentAndFormEventsShowHideAndUnload() throws Exception {
		String name = file("doc.vsr", "<document doc ver=1.0, bcolor=\"10,20,30\", fcolor=\"1,2,3\", border=0>"
				+ "<event docload>" + LOG + "docload)</event>"
				+ "<event docunload>" + LOG + "docunload)</event>"
				+ "<data d><dlist log></dlist></data>"
				+ "<form one pos=\"0,0,1000,1000\">"
				+ "<event formload>" + LOG + "oneload)</event>"
				+ "<event formshow>" + LOG + "oneshow)</event>"
				+ "<event formhide>" + LOG + "onehide)</event>"
				+ "<event formunload>" + LOG + "oneunload)</event></form>"
				+ "<form two pos=\"0,0,1000,1000\"><event formshow>" + LOG + "twoshow)</event></form>"
				+ "</document>");
		runner().loadScript(name);
		runner().interpretScript(name, null, null, null);
		runner().showScript(name);
		assertEquals(new Color(10, 20, 30), VSRHelper.backColor);
		assertEquals(new Color(1, 2, 3), VSRHelper.foreColor);
		assertEquals("0", VSRHelper.border);
		VData d = (VData)find("doc.d");
		Component one = ((Component)find("doc.one")).getParent();
		Component two = ((Component)find("doc.two")).getParent();
		waitFor(() -> d.getDataValue("log").endsWith("oneshow,"));
		assertTrue(((Component)find("doc")).isVisible());
		assertTrue(one.isVisible());

		send("doc.two.show()");
		waitFor(() -> two.isVisible());
		assertFalse(one.isVisible());
		send("vsr.unload(" + name + ")");
		waitFor(() -> d.getDataValue("log").endsWith("oneunload,"));
		assertEquals("docload,oneload,oneshow,onehide,twoshow,docunload,onehide,oneunload,",
				d.getDataValue("log"));
		assertNull(find("doc"));
	}

	// a background image is tiled, or, with align, drawn once where it says
	@Test
	public void formBackgroundImageTiledOrAligned() throws Exception {
		String base = png("red.png", 2, 0xff0000);
		show("<document pics><form tiled pos=\"0,0,1000,1000\", bimage=red.png, baseurl=" + base + "></form>"
				+ "<form centred pos=\"0,0,1000,1000\", bimage=red.png, baseurl=" + base + ", align=c></form>"
				+ "</document>");
		JComponent tiled = (JComponent)find("pics.tiled");
		JComponent centred = (JComponent)find("pics.centred");
		assertEquals(0xff0000, pixel(tiled, 20, 20, 0, 0));
		assertEquals(0xff0000, pixel(centred, 20, 20, 10, 10));
		assertEquals(0, pixel(centred, 20, 20, 0, 0));
	}

	// a document above the interpreter's version is refused; an unknown tag is skipped
	@Test
	public void newerDocumentRefusedUnknownTagSkipped() throws Exception {
		show("<document newer ver=1.1><form f pos=\"0,0,1000,1000\"></form></document>");
		assertNull(find("newer"));
		show("<document known><form f pos=\"0,0,1000,1000\"><bogus b></bogus>"
				+ "<label l pos=\"0,0,1000,1000\"></label></form></document>");
		assertNull(find("known.f.b"));
		assertNotNull(find("known.f.l"));
	}
}
