package garnomex.GUI;

import static garnomex.Scripts.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.junit.Test;

import garnomex.VData;

public class ComponentsTest {
	static void mouse(Component c, int id) {
		c.dispatchEvent(new MouseEvent(c, id, 0, 0, 1, 1, 1, false));
	}

	static String form(String body) throws Exception {
		png("red.png", 2, 0xff0000);
		show("<document c><form f pos=\"0,0,1000,1000\"><data d><dlist log></dlist></data>"
				+ "<label l pos=\"0,900,1000,1000\"></label>" + body + "</form></document>");
		return "c.f.";
	}

	// a toggle fires on/off before click, answers its state; a disabled one ignores clicks
	@Test
	public void toggleButtonEventsMessagesAndValues() throws Exception {
		form("<button t pos=\"0,0,500,100\", text=T, toggle=true>"
				+ "<event on>d.addval(log,on)</event><event off>d.addval(log,off)</event>"
				+ "<event click>d.addval(log,click)</event><event mousein>d.addval(log,in)</event>"
				+ "</button>");
		VButton t = (VButton)find("c.f.t");
		VData d = (VData)find("c.f.d");
		mouse(t, MouseEvent.MOUSE_CLICKED);
		mouse(t, MouseEvent.MOUSE_ENTERED);
		waitFor(() -> d.getDataValue("log").endsWith("in,"));
		assertEquals("on,click,in,", d.getDataValue("log"));
		assertEquals("on", t.getDataValue("state"));
		send("c.f.t.off()");
		send("c.f.t.settext(U)");
		send("c.f.t.disable()");
		waitFor(() -> !t.isEnabled() && d.getDataValue("log").endsWith("off,"));
		mouse(t, MouseEvent.MOUSE_CLICKED);
		send("c.f.d.addval(log,end)");
		waitFor(() -> d.getDataValue("log").endsWith("end,"));
		assertEquals("on,click,in,off,end,", d.getDataValue("log"));
		assertEquals("off", t.getDataValue("state"));
		assertEquals("U", t.getDataValue("data"));
	}

	// a resizing image button rebuilds its icons at its size, the pressed and
	// rollover ones offset from the up image
	@Test
	public void resizingImageButtonBuildsOffsetIcons() throws Exception {
		String base = png("brown.png", 3, 0x402010);
		form("<button r pos=\"0,0,500,100\", uimage=brown.png, baseurl=" + base
				+ ", resize=true, offset=16></button>");
		VButton r = (VButton)find("c.f.r");
		pixel(r, 60, 30, 0, 0);
		assertEquals(60, r.getIcon().getIconWidth());
		BufferedImage pressed = (BufferedImage)((ImageIcon)r.getPressedIcon()).getImage();
		BufferedImage rollover = (BufferedImage)((ImageIcon)r.getRolloverIcon()).getImage();
		assertEquals(30, pressed.getHeight());
		assertEquals(0x503020, pressed.getRGB(0, 0) & 0xffffff);
		assertEquals(0x482818, rollover.getRGB(59, 29) & 0xffffff);
	}

	// label text, alignment and image; settext and seticon
	@Test
	public void labelTextAlignmentAndIcon() throws Exception {
		png("blue.png", 3, 0x0000ff);
		form("<label k pos=\"0,0,500,100\", text=K, textalign=right, image=red.png></label>");
		VLabel k = (VLabel)find("c.f.k");
		assertEquals(SwingConstants.RIGHT, k.getHorizontalAlignment());
		assertEquals(2, k.getIcon().getIconWidth());
		send("c.f.k.settext(M)");
		send("c.f.k.seticon(blue.png)");
		waitFor(() -> k.getIcon().getIconWidth() == 3);
		assertEquals("M", k.getDataValue("data"));
	}

	// the text field's action event, its label and its text
	@Test
	public void textFieldActionLabelAndText() throws Exception {
		form("<textf tf pos=\"0,0,500,100\", label=Name, text=x>"
				+ "<event action>l.settext(#tf.m(data)#)</event></textf>");
		VTextField tf = (VTextField)find("c.f.tf");
		JLabel l = (JLabel)find("c.f.l");
		for(Component k : tf.getComponents())
			if(k instanceof JTextField) ((JTextField)k).postActionEvent();
		waitFor(() -> "x".equals(l.getText()));
		assertEquals("Name", tf.getDataValue("labeldata"));
		send("c.f.tf.setlabeltext(N)");
		send("c.f.tf.settext(y)");
		send("c.f.l.settext(#c.f.tf.m(data)#)");
		waitFor(() -> "y".equals(l.getText()));
		assertEquals("N", tf.getDataValue("labeldata"));
		send("c.f.tf.clear()");
		waitFor(() -> tf.getDataValue("data").isEmpty());
	}

	// list items, select event, cursor reads, add and clear
	@Test
	public void listSelectCursorAddAndClear() throws Exception {
		form("<list li pos=\"0,0,500,500\">a,b,c<event select>l.settext(#li.m(data)#)</event></list>");
		VList li = (VList)find("c.f.li");
		JLabel l = (JLabel)find("c.f.l");
		send("c.f.li.select(1)");
		waitFor(() -> "b".equals(l.getText()));
		assertEquals("c", li.getDataValue("next"));
		assertEquals("null", li.getDataValue("next"));
		assertEquals("b", li.getDataValue("prev"));
		assertEquals("1", li.getDataValue("index"));
		send("c.f.li.add(d,e)");
		send("c.f.li.select(4)");
		waitFor(() -> "e".equals(l.getText()));
		send("c.f.li.clear()");
		waitFor(() -> li.getDataValue("data").equals("null") && li.getDataValue("index").equals("-1"));
	}

	// an image aligned over its colour, zoomed, realigned, reloaded and cleared
	@Test
	public void imagePanelAlignZoomLoadAndClear() throws Exception {
		png("green.png", 2, 0x00ff00);
		form("<image im pos=\"0,0,500,500\", image=red.png, bcolor=\"0,0,255\", align=c></image>"
				+ "<image z pos=\"500,0,1000,500\", image=red.png, zoom=true></image>");
		JComponent im = (JComponent)find("c.f.im");
		assertEquals(0xff0000, pixel((JComponent)find("c.f.z"), 20, 20, 0, 0));
		assertEquals(0xff0000, pixel(im, 20, 20, 10, 10));
		assertEquals(0x0000ff, pixel(im, 20, 20, 0, 0));
		send("c.f.im.align(lt)");
		waitFor(() -> pixel(im, 20, 20, 0, 0) == 0xff0000);
		send("c.f.im.loadimage(green.png)");
		waitFor(() -> pixel(im, 20, 20, 0, 0) == 0x00ff00);
		send("c.f.im.clear()");
		waitFor(() -> pixel(im, 20, 20, 0, 0) == 0x0000ff);
	}
}
