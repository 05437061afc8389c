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
		Map ret = send("COMMAND=GET_PWD REQ_SERVICE_NAME=LOG_TEST USER_NAME=logUser");
		assertEquals("SUCCESS", ret.get("SERVER_RET"));
		assertEquals("调用空服务成功!", ret.get("RET_MSG"));
		assertEquals("LOG_TEST", ret.get("CLIENT_COMMAND"));
		assertEquals("logUser", query("SELECT LOG_USER FROM SYS_LOG WHERE OP_TYPE = 'LOG_TEST'"));
	}

	@Test
	public void broadcastNeedsLogin() {
		Map ret = send("COMMAND=BROADCAST REQ_SERVICE_NAME=NO_SUCH_SERVICE");
		assertEquals("FAILED", ret.get("SERVER_RET"));
		assertEquals("User Not Login!", ret.get("RET_MSG"));
	}

	@Test
	public void registGetPwdLoginThenBroadcast() {
		assertEquals("SUCCESS", send("COMMAND=BROADCAST REQ_SERVICE_NAME=REGIST USER_NAME=ann PASSWORD=pw1 REG_EMAIL=ann@mail.example").get("SERVER_RET"));
		Map pwd = send("COMMAND=GET_PWD REQ_SERVICE_NAME=GET_PWD USER_NAME=ann REG_EMAIL=ann@mail.example");
		assertEquals("pw1", pwd.get("PASSWORD"));
		assertEquals("SUCCESS", send("COMMAND=LOGIN USER_NAME=ann PASSWORD=" + pwd.get("PASSWORD")).get("SERVER_RET"));
		assertEquals("SUCCESS", send("COMMAND=BROADCAST REQ_SERVICE_NAME=NO_SUCH_SERVICE").get("SERVER_RET"));
	}

	@Test
	public void wrongPasswordDoesNotLogIn() {
		send("COMMAND=BROADCAST REQ_SERVICE_NAME=REGIST USER_NAME=bob PASSWORD=pw2 REG_EMAIL=bob@mail.example");
		assertEquals("FAILED", send("COMMAND=LOGIN USER_NAME=bob PASSWORD=wrong").get("SERVER_RET"));
		assertEquals("User Not Login!", send("COMMAND=BROADCAST REQ_SERVICE_NAME=NO_SUCH_SERVICE").get("RET_MSG"));
		assertEquals("FAILED", send("COMMAND=GET_PWD REQ_SERVICE_NAME=GET_PWD USER_NAME=bob REG_EMAIL=x@mail.example").get("SERVER_RET"));
	}
}
