/*
 * Test-side client that opens one MINA connection with the same serialization codec as the server.
 * It turns each text line into a parameter map, writes it and blocks for the single reply. Reads
 * are synchronous through setUseReadOperation, so send expects one caller at a time, and close
 * ends both the session and the connector.
 */
package plantform.camp.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.future.ReadFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * 示例客户端：一个连接，标准输入每行一个请求（KEY=VALUE 以空格分隔），打印每个返回的 Map。
 * 
 */
public class CampClient {
	private final NioSocketConnector connector = new NioSocketConnector();
	/**
	 * Connected once in the constructor and reused by every send until close.
	 */
	private final IoSession session;

	public CampClient(String host, int port) {
		ObjectSerializationCodecFactory codec = new ObjectSerializationCodecFactory();
		// The accepted packages must match the server's codec, or replies containing other classes
		// cannot be decoded.
		codec.accept("java.util.*", "java.lang.*");
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		connector.setHandler(new IoHandlerAdapter());
		// Enables session.read(), which send relies on to receive the reply directly instead of
		// through the handler.
		connector.getSessionConfig().setUseReadOperation(true);
		// Blocks until the connect attempt finishes; if it failed, getSession throws instead of
		// returning a session.
		session = connector.connect(new InetSocketAddress(host, port)).awaitUninterruptibly().getSession();
	}

	public Map send(String line) {
		Map param = new HashMap();
		// Example: "COMMAND=LOGIN  USER_NAME=ann" gives COMMAND to LOGIN and USER_NAME to ann. A
		// token without '=' or starting with '=' is skipped, "A=b=c" maps A to "b=c", and a
		// repeated key keeps its last value.
		for (String pair : line.trim().split(" +")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				param.put(pair.substring(0, i), pair.substring(i + 1));
			}
		}
		session.write(param);
		ReadFuture read = session.read();
		// Waits at most 60 seconds for the reply.
		read.awaitUninterruptibly(60000);
		return (Map) read.getMessage();
	}

	public void close() {
		session.closeNow().awaitUninterruptibly();
		connector.dispose();
	}

	public static void main(String[] args) throws Exception {
		// Expects the host as the first argument and the port as the second.
		CampClient client = new CampClient(args[0], Integer.parseInt(args[1]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		PrintStream out = new PrintStream(System.out, true, "UTF-8");
		// Loops until end of input, skipping blank lines so no empty maps are sent.
		for (String line; (line = in.readLine()) != null;) {
			if (line.trim().length() > 0) {
				out.println(line + " -> " + client.send(line));
			}
		}
		client.close();
	}
}
