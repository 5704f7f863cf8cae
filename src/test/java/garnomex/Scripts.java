package garnomex;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JLabel;

import garnomex.interpreter.EventTagManager;
import garnomex.message.MessageNode;
import garnomex.parser.Parser;

/**
 * Test helper: runs scripts through the runner as GarnoMex.main does (load, interpret, show),
 * sends messages from the runner's panel node, and finds objects by their dotted names.
 */
public class Scripts {
	public static File dir;

	// the runner, with the helper built in standalone mode and System.out left to the test run
	public static GarnoMexRunner runner() throws Exception {
		helper();
		if(dir == null) dir = Files.createTempDirectory("garnomex").toFile();
		return GarnoMexRunner.getGarnoMexRunner();
	}

	public static VSRHelper helper() {
		if(VSRHelper.vsrHelper == null) {
			PrintStream out = System.out;
			VSRHelper.getVSRHelper();
			System.setOut(out);
		}
		return VSRHelper.vsrHelper;
	}

	// writes a file into the temporary folder and answers its file URL
	public static String file(String name, String text) throws Exception {
		runner();
		File f = new File(dir, name);
		Files.write(f.toPath(), text.getBytes());
		return f.toURI().toString();
	}

	// loads, interprets and shows a script; the show is queued for the delivery thread
	public static GarnoMexRunner show(String text) throws Exception {
		GarnoMexRunner vsr = runner();
		String name = file("test" + System.nanoTime() + ".vsr", text);
		vsr.loadScript(name);
		vsr.interpretScript(name, null, null, null);
		vsr.showScript(name);
		return vsr;
	}

	// a solid square PNG in the temporary folder; answers the folder's URL
	public static String png(String name, int size, int rgb) throws Exception {
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		for(int x = 0; x < size; x++)
			for(int y = 0; y < size; y++) img.setRGB(x, y, rgb);
		runner();
		ImageIO.write(img, "png", new File(dir, name));
		return dir.toURI().toString();
	}

	// paints a component at a size and answers the colour of one pixel
	public static int pixel(JComponent c, int w, int h, int x, int y) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		c.setSize(w, h);
		c.paint(img.getGraphics());
		return img.getRGB(x, y) & 0xffffff;
	}

	public static MessageNode panelNode() {
		try {
			Field f = GarnoMexRunner.class.getDeclaredField("vsrPanelNode");
			f.setAccessible(true);
			return (MessageNode)f.get(runner());
		} catch(Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// the object a dotted name resolves to from the runner's panel node
	public static Object find(String path) {
		return panelNode().getObject(Parser.parseMessage(path + ".m()"));
	}

	// the text of the label a dotted name resolves to
	public static String text(String path) {
		return ((JLabel)find(path)).getText();
	}

	// queues a message sourced at the runner's panel node
	public static void send(String message) throws Exception {
		new EventTagManager(runner(), panelNode()).deliverMessage(message);
	}

	public static void waitFor(BooleanSupplier done) throws Exception {
		for(int i = 0; i < 500; i++) {
			try {
				if(done.getAsBoolean()) return;
			} catch(RuntimeException notYet) {}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	// lays out a whole tree at the size of its top
	public static void layout(Container c) {
		c.doLayout();
		for(Component k : c.getComponents())
			if(k instanceof Container) layout((Container)k);
	}
}
