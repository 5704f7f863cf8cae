package garnomex;

import static org.junit.Assert.*;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class StartTest {
	// settings from config.dat in the working directory, the script loaded by its
	// relative name, interpreted and shown as GarnoMex.main does it
	@Test
	public void loadsInterpretsAndShowsTheConfiguredScriptByRelativeName() throws Exception {
		File cwd = new File("").getAbsoluteFile();
		File config = new File(cwd, "config.dat");
		Files.write(new File(cwd, "start.vsr").toPath(), ("<document doc>"
				+ "<form one pos=\"0,0,1000,1000\"></form>"
				+ "<form two pos=\"0,0,1000,1000\"></form></document>").getBytes());
		Files.write(config.toPath(), "garnomex=start.vsr\nvsrname=desk\n".getBytes());
		VSRHelper vh;
		try {
			vh = Scripts.helper();
		} finally {
			config.delete();
		}
		assertEquals("start.vsr", vh.config.get("garnomex"));
		assertEquals("desk", vh.config.get("vsrname"));
		assertEquals(cwd.toURI().toString(), vh.userDir);

		GarnoMexRunner vsr = GarnoMexRunner.getGarnoMexRunner();
		String fname = (String)vh.config.get("garnomex");
		vsr.loadScript(fname);
		vsr.interpretScript(fname, null, null, null);
		vsr.showScript(fname);
		Component doc = (Component)Scripts.find("doc");
		Component one = (Component)Scripts.find("doc.one");
		Component two = (Component)Scripts.find("doc.two");
		Scripts.waitFor(() -> doc.isVisible());
		assertTrue(one.getParent().isVisible());
		assertFalse(two.getParent().isVisible());
	}
}
