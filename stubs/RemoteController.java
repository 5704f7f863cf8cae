/*
 * STAND-IN for the remote controller server, which this project does not have (a server that
 * commands other runners). It does the part the runner's code needs, on this machine:
 *  - port 1800: each runner sends its vsrname as its first line and is kept under that name;
 *  - port 1801: every line a runner sends to a declared unit, and every line typed on this
 *    program's standard input, goes to the runner registered under the line's first name
 *    ("desk.print(hi)" goes to the runner "desk", which runs it as "vsr.print(hi)").
 * Run it with: java stubs/RemoteController.java
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;

public class RemoteController {
	static final HashMap<String, PrintWriter> runners = new HashMap<>();

	interface Job { void run() throws IOException; }

	public static void main(String[] args) throws IOException {
		ServerSocket register = new ServerSocket(1800);
		ServerSocket units = new ServerSocket(1801);
		System.out.println("remote controller stand-in: runners register on 1800, units send on 1801");
		serve(register, true);
		serve(units, false);
		relay(new BufferedReader(new InputStreamReader(System.in)));
	}

	static void thread(Job job) {
		new Thread(() -> {
			try { job.run(); } catch (IOException e) { System.out.println(e); }
		}).start();
	}

	// accepts connections on a thread of its own, and serves each on another
	static void serve(ServerSocket server, boolean registers) {
		thread(() -> {
			while (true) {
				Socket s = server.accept();
				thread(() -> {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
					if (registers) register(s, in);
					else relay(in);
					s.close();
				});
			}
		});
	}

	// keeps the runner under its name (names are matched as the scripts write them, lower case)
	// until it disconnects
	static void register(Socket s, BufferedReader in) throws IOException {
		String name = in.readLine();
		if (name == null) return;
		name = name.trim().toLowerCase();
		PrintWriter out = new PrintWriter(s.getOutputStream(), true);
		synchronized (runners) { runners.put(name, out); }
		System.out.println("runner registered: " + name);
		while (in.readLine() != null) {}
		synchronized (runners) { runners.remove(name, out); }
		System.out.println("runner gone: " + name);
	}

	// sends each line to the runner named by its first name
	static void relay(BufferedReader in) throws IOException {
		for (String line; (line = in.readLine()) != null; ) {
			line = line.trim();
			if (line.isEmpty()) continue;
			int dot = line.indexOf('.');
			String name = (dot < 0 ? line : line.substring(0, dot)).toLowerCase();
			PrintWriter out;
			synchronized (runners) { out = runners.get(name); }
			if (out == null) {
				System.out.println("no runner named " + name + ": " + line);
			} else {
				out.println(line);
				System.out.println("to " + name + ": " + line);
			}
		}
	}
}
