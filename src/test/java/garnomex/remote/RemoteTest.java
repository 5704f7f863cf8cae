package garnomex.remote;

import static garnomex.Scripts.*;
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.swing.JLabel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RemoteTest {
	static ServerSocket controller, units;

	// the test plays the controller server on this machine's loopback name
	@BeforeClass
	public static void setUp() throws Exception {
		InetAddress local = InetAddress.getByName("localhost");
		controller = new ServerSocket(1800, 1, local);
		units = new ServerSocket(1801, 1, local);
		controller.setSoTimeout(5000);
		units.setSoTimeout(5000);
		helper().config.put("server", "localhost");
		helper().config.put("vsrname", "desk");
		show("<document doc><form main pos=\"0,0,1000,1000\">"
				+ "<label lbl pos=\"0,0,1000,500\"></label>"
				+ "<label who pos=\"0,500,1000,1000\", text=Ada></label></form></document>");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		controller.close();
		units.close();
	}

	// the runner registers its name and runs each line it receives as vsr.rest
	@Test
	public void runsTheControllersLinesAsItsOwnMessages() throws Exception {
		Socket s = controller.accept();
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
		assertEquals("desk", in.readLine());
		new PrintWriter(s.getOutputStream(), true).println("desk.doc.main.lbl.settext(remote)");
		JLabel lbl = (JLabel)find("doc.main.lbl");
		waitFor(() -> lbl.getText().equals("remote"));
		s.close();
	}

	// a declared unit's message goes to the server as one line, placeholders filled
	@Test
	public void declaredUnitsMessagesGoAsOneLineEach() throws Exception {
		show("<declare units>peer peer</declare>");
		send("peer.x.settext(#doc.main.who.m(data)#!)");
		Socket s = units.accept();
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
		assertEquals("peer.x.settext(Ada!)", in.readLine());
		s.close();
		// once the server has closed it, a failed write drops the socket and a later message
		// connects again
		units.setSoTimeout(300);
		Socket again = null;
		for(int i = 0; again == null && i < 10; i++) {
			send("peer.x.settext(" + i + ")");
			try {
				again = units.accept();
			} catch(SocketTimeoutException notYet) {}
		}
		assertNotNull(again);
		in = new BufferedReader(new InputStreamReader(again.getInputStream()));
		assertTrue(in.readLine().startsWith("peer.x.settext("));
		again.close();
	}
}
