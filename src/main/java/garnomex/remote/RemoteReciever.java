/*
 * Runs as a background thread that opens a connection to the configured server on port 1800 and
 * sends the vsrname as its first line. It then reads lines until the server closes the connection,
 * turns each line into a Message tagged with msgNode, and queues it on the runner. If either
 * config key is missing or the connection fails, s stays null and the thread ends without reading.
 */
package garnomex.remote;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.HashMap;

import garnomex.VSRHelper;
import garnomex.GarnoMexRunner;
import garnomex.message.Message;
import garnomex.message.MessageNode;
import garnomex.parser.Parser;

public class RemoteReciever extends Thread
{
	private MessageNode msgNode;
	
	public RemoteReciever(MessageNode msgNode)
	{
		this.msgNode = msgNode;
	}
	
	public void run()
	{
		Socket s = null;
		PrintWriter pw = null;
		GarnoMexRunner vsr = null;

		try
		{
			HashMap h = VSRHelper.getVSRHelper().config;
			String server = (String)(h.get("server"));
			String vsrname = (String)(h.get("vsrname"));
			if ((server == null) || (vsrname == null))
			{
				return;
			}
			InetAddress remoteController = InetAddress.getByName(server);
			s = new Socket(remoteController, 1800);
			pw = new PrintWriter(new OutputStreamWriter(s.getOutputStream()));
			pw.println(vsrname);
			pw.flush();
		}
		catch (Exception e) {}

		try
		{
			if (s != null)
			{
				BufferedReader br = new BufferedReader(new InputStreamReader(s.getInputStream()));

				while (true)
				{
					String data = br.readLine();
					// the server closed the connection
					if (data == null)
					{
						break;
					}
					// Replaces everything up to the first dot with "vsr.", so "abc.set x" becomes
					// "vsr.set x". A line with no dot gives indexOf -1 and substring(0), so "foo"
					// becomes "vsr.foo".
					data = data.substring(data.indexOf('.') + 1);
					data = "vsr." + data;
					Message m =Parser.parseMessage(data);
					m.setSourceMessageNode(msgNode);
					if (vsr == null)
					{
						// The runner is fetched only once, when the first message arrives.
						vsr = GarnoMexRunner.getGarnoMexRunner();
					}
					vsr.addToMessageQueue(m);
				}
				br.close();
				pw.close();
				s.close();
			}
		}
		catch (Exception e)
		{
			// Any exception ends the loop and skips the closes above, including a parse failure on
			// a single line.
			System.out.println(e.toString());
		}
	}
}
