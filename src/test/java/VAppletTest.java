import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.SwingUtilities;
import javax.swing.JRootPane;

import org.junit.Test;

import garnomex.GarnoMexRunner;
import garnomex.Scripts;
import garnomex.VSRHelper;

public class VAppletTest {
	// init and start in a host with parameters and a code base; stop clears the singletons
	@Test
	public void runsTheParameterScriptFromTheCodeBaseAndStopClearsTheSingletons() throws Exception {
		File base = Files.createTempDirectory("applet").toFile();
		Files.write(new File(base, "app.vsr").toPath(),
				"<document doc><form main pos=\"0,0,1000,1000\"></form></document>".getBytes());
		URL codeBase = base.toURI().toURL();
		VApplet applet = headlessApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return codeBase; }
			public URL getCodeBase() { return codeBase; }
			public String getParameter(String name) {
				return name.equals("garnomex") ? "app.vsr" : name.equals("vsrname") ? "web" : null;
			}
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
		});
		applet.init();
		applet.start();
		VSRHelper vh = VSRHelper.vsrHelper;
		assertSame(applet, VSRHelper.applet);
		assertEquals("app.vsr", vh.config.get("garnomex"));
		assertEquals("web", vh.config.get("vsrname"));
		assertEquals(codeBase.toString(), vh.userDir);
		Component doc = (Component)Scripts.find("doc");
		assertTrue(SwingUtilities.isDescendingFrom(doc, applet.getContentPane()));

		applet.stop();
		assertNull(VSRHelper.vsrHelper);
		assertNull(GarnoMexRunner.vsr);
	}

	// an applet refuses to be built in a headless run: the check is lifted for its constructor,
	// once the headless toolkit and the AWT classes it touches are set up
	private static VApplet headlessApplet() throws Exception {
		new JRootPane();
		Cursor.getDefaultCursor();
		KeyboardFocusManager.getCurrentKeyboardFocusManager();
		Field headless = GraphicsEnvironment.class.getDeclaredField("headless");
		headless.setAccessible(true);
		GraphicsEnvironment.isHeadless();
		Object was = headless.get(null);
		headless.set(null, Boolean.FALSE);
		try {
			return new VApplet();
		} finally {
			headless.set(null, was);
		}
	}
}
