package garnomex.GUI;

import static garnomex.Scripts.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JPanel;

import org.junit.Test;

import garnomex.VData;

public class GarnoMexRunnerPanelTest {
	static final String LOG = "<document log><form main pos=\"0,0,1000,1000\"><data d><dlist ev></dlist></data>"
			+ "<label l pos=\"0,900,1000,1000\"></label></form></document>";

	static String script(String label) throws Exception {
		return file("a.vsr", "<document a><event docunload>log.main.d.addval(ev,docunload)</event>"
				+ "<form f pos=\"0,0,1000,1000\"><event formunload>log.main.d.addval(ev,formunload)</event>"
				+ "<label l pos=\"0,0,1000,1000\", text=" + label + "></label></form></document>");
	}

	// load, interpret, run, reload, unload, interpret into a container at a position,
	// sinterpret, and a container that is not there
	@Test
	public void scriptsLoadedReplacedUnloadedAndPlacedAtRunTime() throws Exception {
		show(LOG);
		VData d = (VData)find("log.main.d");
		String a = script("v1");
		send("vsr.load(" + a + ")");
		send("vsr.interpret(" + a + ")");
		send("vsr.run(" + a + ")");
		// added as a hidden card by interpret, then shown by run
		waitFor(() -> ((Component)find("a")).getParent() != null && ((Component)find("a")).isVisible());
		assertEquals("v1", text("a.f.l"));
		script("v2");
		send("vsr.reload(" + a + ")");
		send("vsr.interpret(" + a + ")");
		waitFor(() -> d.getDataValue("ev").equals("docunload,formunload,"));
		waitFor(() -> "v2".equals(text("a.f.l")));
		send("vsr.unload(" + a + ")");
		waitFor(() -> d.getDataValue("ev").equals("docunload,formunload,docunload,formunload,"));
		assertNull(find("a"));

		String b = file("b.vsr", "<form b><label bl pos=\"0,0,1000,1000\"></label></form>");
		send("vsr.load(" + b + ")");
		send("vsr.interpret(" + b + ",log.main,(0,0,500,500))");
		send("vsr.sinterpret(s,(<label sl text=inline></label>),log.main,(500,500,1000,1000))");
		waitFor(() -> find("sl") != null);
		Component main = (Component)find("log.main");
		assertSame(main, ((Component)find("b")).getParent());
		assertEquals("inline", text("sl"));
		JPanel panel = runner().getPanel();
		panel.setSize(800, 570);
		layout(panel);
		assertEquals(new Rectangle(400, 285, 400, 285), ((Component)find("sl")).getBounds());
		send("vsr.interpret(" + b + ",nowhere)");
		waitFor(() -> main != ((Component)find("b")).getParent());
		assertNull(((Component)find("b")).getParent());
	}

	// a file loaded and read through a placeholder, saved to a file URL, the base URL
	// moved for relative names; the result, userdir, an unknown request and a savefile without
	// its content
	@Test
	public void filesLoadedSavedAndRelativeToTheBaseUrl() throws Exception {
		show(LOG);
		String notes = file("notes.txt", "hello notes");
		File out = new File(dir, "out.txt"), none = new File(dir, "none.txt");
		send("vsr.loadfile(" + notes + ")");
		send("log.main.l.settext(#vsr.m(file:" + notes + ")#)");
		waitFor(() -> "hello notes".equals(text("log.main.l")));
		send("vsr.savefile(" + none + ")");
		send("vsr.savefile(" + out.toURI() + ",saved)");
		waitFor(() -> out.length() == 5);
		assertEquals("saved", new String(Files.readAllBytes(out.toPath())));
		assertFalse(none.exists());
		// each load closes its file: fifty more leave no more files open
		int open = new File("/proc/self/fd").list().length;
		for(int i = 0; i < 50; i++) {
			runner().loadFile(notes);
			runner().getFile(notes);
		}
		assertTrue(new File("/proc/self/fd").list().length < open + 10);

		new File(dir, "sub").mkdir();
		file("sub/rel.txt", "relative");
		send("vsr.setbaseurl(" + dir.toURI() + "sub/page.vsr)");
		send("vsr.loadfile(rel.txt)");
		send("log.main.l.settext(#vsr.m(file:rel.txt)#|#vsr.m(result)#|#vsr.m(nothing)#|#vsr.m(userdir)#)");
		waitFor(() -> text("log.main.l").startsWith("relative"));
		assertEquals("relative|false||" + helper().userDir, text("log.main.l"));
	}
}
