package plantform.camp.server;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class CampServerTest {
	private static final String URL = "jdbc:h2:mem:camptest;DB_CLOSE_DELAY=-1";
	private static int port;
	private CampClient client;

	@BeforeClass
	public static void startServer() throws Exception {
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		System.setProperty("jdbc.url", URL);
		System.setProperty("server.port", String.valueOf(port));
		CampServer.main(new String[0]);
	}

	@After
	public void closeClient() {
		if (client != null) {
			client.close();
		}
	}

	private Map send(String line) {
		if (client == null) {
			client = new CampClient("localhost", port);
		}
		return client.send(line);
	}

	private static String query(String sql) throws Exception {
		Connection conn = DriverManager.getConnection(URL, "sa", "");
		try {
			ResultSet rs = conn.createStatement().executeQuery(sql);
			return rs.next() ? rs.getString(1) : null;
		} finally {
			conn.close();
		}
	}

	@Test
	public void getPwdCommandRunsEmptyServiceAndLogsIt() throws Exception {
		Map ret = send("COMMAND=GET_PWD REQ_SERVICE_NAME=NO_SUCH_SERVICE USER_NAME=logUser");
		assertEquals("SUCCESS", ret.get("SERVER_RET"));
		assertEquals("调用空服务成功!", ret.get("RET_MSG"));
		assertEquals("NO_SUCH_SERVICE", ret.get("CLIENT_COMMAND"));
		assertEquals("logUser", query("SELECT LOG_USER FROM SYS_LOG WHERE OP_TYPE = 'NO_SUCH_SERVICE'"));
	}

	@Test
	public void broadcastNeedsLogin() {
		Map ret = send("COMMAND=BROADCAST REQ_SERVICE_NAME=NO_SUCH_SERVICE");
		assertEquals("FAILED", ret.get("SERVER_RET"));
		assertEquals("User Not Login!", ret.get("RET_MSG"));
	}
}
