/*
 * Forwards Messages to a remote controller over one socket that it holds and reuses across calls.
 * When ip is set, the socket targets it on port 1802; otherwise it targets the configured server
 * on port 1801.
 */
package garnomex.remote;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.HashMap;

import garnomex.VSRHelper;
import garnomex.interpreter.EventTagManager;
import garnomex.message.Messagable;
import garnomex.message.Message;

public class RemoteVSR implements Messagable
{
	private String ip = null;
	private Socket s;
	private PrintWriter pw;

	public RemoteVSR(String vsrname)
	{
	}

	/**
	 * Sends the message as one line, opening the socket on first use and reusing it afterwards.
	 * A write that fails drops the socket, so the next message opens a new one.
	 */
	public void handleMessage(Message m)
	{
		// The config is read on every call, so a changed server only takes effect when a new
		// socket is opened.
		HashMap h = VSRHelper.getVSRHelper().config;
		String server = (String)(h.get("server"));
		InetAddress remoteController = null;
		try
		{
			// If both ip and server are null, s stays null and the message is dropped without
			// output.
			if (s == null)
			{
				if (ip != null)
				{
					remoteController = InetAddress.getByName(ip);
					s = new Socket(remoteController, 1802);
				}
				else if (server != null)
				{
					remoteController = InetAddress.getByName(server);
					s = new Socket(remoteController, 1801);
				}
			}
			if (s != null)
			{
				if (pw == null)
				{
					pw = new PrintWriter(new OutputStreamWriter(s.getOutputStream()));
				}
				String data = m.constructMessage();
				// When constructMessage returns null, nothing is written and the connection is
				// kept.
				if (data != null)
				{
					pw.println(data);
					pw.flush();
					// PrintWriter does not throw on I/O errors, so checkError is the only sign
					// that a write failed.
					if (pw.checkError())
					{
						System.out.println("Not sent: " + data);
						s.close();
						s = null;
						pw = null;
					}
				}
			}
		}
		catch (Exception e)
		{
			// A failed connect leaves s null, so the next message tries to connect again.
			System.out.println(e.toString());
		}
	}

	/**
	 * Closes the writer and socket if the object is collected while a connection is still held.
	 */
	public void finalize()
	{
		try
		{
			if (pw != null) pw.close();
			if (s != null) s.close();
		}
		catch (Exception e)	{}
	}

	public void setEventTagManager(EventTagManager vsrm)
	{
	}

	public String getDataValue(String name)
	{
		return null;
	}
}
