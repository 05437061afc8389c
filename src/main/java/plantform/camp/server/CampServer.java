/*
 * Starts a MINA socket server that reads Java-serialized Map requests. For each message it picks a
 * Command class by the COMMAND key from command.properties, creates a new instance and writes the
 * returned map back on the same session. main must run first because it loads the static command
 * table that messageReceived reads on every message. The server.port system property overrides the
 * value in server.properties.
 */
package plantform.camp.server;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Properties;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import plantform.camp.command.BroadcastCommand;
import plantform.camp.command.Command;
import plantform.camp.utils.CTools;

/**
 * 服务启动类：在 server.port 上接收客户端的请求 Map，按其 COMMAND 执行 command.properties 中的命令，返回结果 Map。
 * 
 */
public class CampServer extends IoHandlerAdapter {
	/**
	 * Maps COMMAND values to command class names; it is filled once in main and only read
	 * afterwards.
	 */
	private static final Properties commands = new Properties();

	public static void main(String[] args) throws Exception {
		Properties serverProps = new Properties();
		serverProps.load(CampServer.class.getResourceAsStream("/server.properties"));
		commands.load(CampServer.class.getResourceAsStream("/command.properties"));
		// The system property wins, for example the test sets server.port to a free port before
		// calling main.
		int port = Integer.parseInt(System.getProperty("server.port", serverProps.getProperty("server.port")));
		ObjectSerializationCodecFactory codec = new ObjectSerializationCodecFactory();
		// Only classes in java.util and java.lang may be deserialized, which is enough for maps of
		// strings and numbers.
		codec.accept("java.util.*", "java.lang.*");
		NioSocketAcceptor acceptor = new NioSocketAcceptor();
		acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		acceptor.setHandler(new CampServer());
		acceptor.bind(new InetSocketAddress(port));
		CTools.info(new StringBuilder("CampServer 已启动，端口:").append(port).toString());
	}

	public void messageReceived(IoSession session, Object message) throws Exception {
		Map param = (Map) message;
		// An unknown COMMAND falls back to BroadcastCommand. A missing key becomes the string
		// "null" through String.valueOf and falls back the same way unless that key is listed.
		String className = commands.getProperty(String.valueOf(param.get("COMMAND")), BroadcastCommand.class.getName());
		// A fresh command is created per message, so commands keep no state between requests;
		// per-connection state lives in the IoSession.
		Command command = (Command) Class.forName(className).newInstance();
		// Exactly one reply map is written per request, which is what CampClient.send waits for.
		session.write(command.execute(session, param));
	}
}
