/*
 * Example: plays the applet host's part for VApplet, so the applet start runs
 * here. Its parameters garnomex, vsrname and server come from the command line, and its code
 * base is the working directory. From example/, after `mvn -q compile` at the root:
 *     java -cp ../target/classes AppletHost.java hello.vsr [vsrname [server]]
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JFrame;

@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext {
	private final String[] args;

	AppletHost(String[] args) { this.args = args; }

	public static void main(String[] args) {
		VApplet applet = new VApplet();
		applet.setStub(new AppletHost(args));
		JFrame frame = new JFrame("VApplet");
		frame.setSize(800, 570);
		frame.add(applet);
		applet.init();
		applet.start();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { applet.stop(); }
		});
		frame.setVisible(true);
	}

	// AppletStub
	public String getParameter(String name) {
		int i = Arrays.asList("garnomex", "vsrname", "server").indexOf(name);
		return i >= 0 && i < args.length ? args[i] : null;
	}

	public URL getCodeBase() {
		try {
			return new File("").getAbsoluteFile().toURI().toURL();
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}

	public URL getDocumentBase() { return getCodeBase(); }

	public boolean isActive() { return true; }

	public AppletContext getAppletContext() { return this; }

	public void appletResize(int width, int height) {}

	// AppletContext: images load through the toolkit; the rest is never reached
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }

	public AudioClip getAudioClip(URL url) { return null; }

	public Applet getApplet(String name) { return null; }

	public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }

	public void showDocument(URL url) {}

	public void showDocument(URL url, String target) {}

	public void showStatus(String status) {}

	public void setStream(String key, InputStream stream) {}

	public InputStream getStream(String key) { return null; }

	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
