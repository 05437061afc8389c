/*
 * Integration tests that start the real server once on a free port against an in-memory H2
 * database. They talk to it through CampClient and check replies and database rows directly with
 * JDBC. All tests share one server and one database, so rows from earlier tests persist, which is
 * why the balance tests reset balances first. Each test opens its own connection lazily and closes
 * it afterwards, so login state never carries over between tests.
 */
package plantform.camp.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class CampServerTest {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after connections close, so data
	 * written through the server stays visible to runSql.
	 */
	private static final String URL = "jdbc:h2:mem:camptest;DB_CLOSE_DELAY=-1";
	private static int port;
	private CampClient client;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 asks the system for a free port, which is released just before the server binds
		// it.
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		// Both properties must be set before main runs, since main reads server.port while
		// starting.
		System.setProperty("jdbc.url", URL);
		System.setProperty("server.port", String.valueOf(port));
		CampServer.main(new String[0]);
	}

	@After
	public void closeClient() {
		// Closing after each test drops the session and with it any login.
		if (client != null) {
			client.close();
		}
	}

	private Map send(String line) {
		// Created on first send, so a test can null the client to start a fresh, logged-out
		// session.
		if (client == null) {
			client = new CampClient("localhost", port);
		}
		return client.send(line);
	}

	private static String runSql(String sql) throws Exception {
		Connection conn = DriverManager.getConnection(URL, "sa", "");
		try {
			// Statements not starting with SELECT run as updates and return null. Queries return
			// the first column of the first row, or null when there is no row.
			if (!sql.startsWith("SELECT")) {
				conn.createStatement().executeUpdate(sql);
				return null;
			}
			ResultSet rs = conn.createStatement().executeQuery(sql);
			return rs.next() ? rs.getString(1) : null;
		} finally {
			conn.close();
		}
	}

	private void registWithBalance(String user, String email, int balance) throws Exception {
		send("COMMAND=BROADCAST REQ_SERVICE_NAME=REGIST USER_NAME=" + user + " PASSWORD=pw REG_EMAIL=" + email);
		// Every user made here has password pw, which the admin test relies on when logging carl
		// in.
		runSql("UPDATE CAMP_USER_INFO SET BALANCE = " + balance + " WHERE USER_NAME = '" + user + "'");
	}

	@Test
	public void getPwdCommandRunsEmptyServiceAndLogsIt() throws Exception {
		// GET_PWD with an unconfigured REQ_SERVICE_NAME runs the empty service, and the SYS_LOG
		// row found by OP_TYPE shows the request was logged with its USER_NAME.
		Map ret = send("COMMAND=GET_PWD REQ_SERVICE_NAME=LOG_TEST USER_NAME=logUser");
		assertEquals("SUCCESS", ret.get("SERVER_RET"));
		assertEquals("调用空服务成功!", ret.get("RET_MSG"));
		assertEquals("LOG_TEST", ret.get("CLIENT_COMMAND"));
		assertEquals("logUser", runSql("SELECT LOG_USER FROM SYS_LOG WHERE OP_TYPE = 'LOG_TEST'"));
	}

	@Test
	public void broadcastNeedsLogin() {
		// A fresh session has no login, so the broadcast is refused.
		Map ret = send("COMMAND=BROADCAST REQ_SERVICE_NAME=NO_SUCH_SERVICE");
		assertEquals("FAILED", ret.get("SERVER_RET"));
		assertEquals("User Not Login!", ret.get("RET_MSG"));
	}

	@Test
	public void registGetPwdLoginThenBroadcast() {
		// REGIST is accepted through BROADCAST without login, while NO_SUCH_SERVICE at the end
		// succeeds only after LOGIN has stored the user on this session.
		assertEquals("SUCCESS", send("COMMAND=BROADCAST REQ_SERVICE_NAME=REGIST USER_NAME=ann PASSWORD=pw1 REG_EMAIL=ann@mail.example").get("SERVER_RET"));
		Map pwd = send("COMMAND=GET_PWD REQ_SERVICE_NAME=GET_PWD USER_NAME=ann REG_EMAIL=ann@mail.example");
		assertEquals("pw1", pwd.get("PASSWORD"));
		assertEquals("SUCCESS", send("COMMAND=LOGIN USER_NAME=ann PASSWORD=" + pwd.get("PASSWORD")).get("SERVER_RET"));
		assertEquals("SUCCESS", send("COMMAND=BROADCAST REQ_SERVICE_NAME=NO_SUCH_SERVICE").get("SERVER_RET"));
	}

	@Test
	public void wrongPasswordDoesNotLogIn() {
		send("COMMAND=BROADCAST REQ_SERVICE_NAME=REGIST USER_NAME=bob PASSWORD=pw2 REG_EMAIL=bob@mail.example");
		// The failed login leaves the session logged out, and a wrong e-mail makes GET_PWD fail.
		assertEquals("FAILED", send("COMMAND=LOGIN USER_NAME=bob PASSWORD=wrong").get("SERVER_RET"));
		assertEquals("User Not Login!", send("COMMAND=BROADCAST REQ_SERVICE_NAME=NO_SUCH_SERVICE").get("RET_MSG"));
		assertEquals("FAILED", send("COMMAND=GET_PWD REQ_SERVICE_NAME=GET_PWD USER_NAME=bob REG_EMAIL=x@mail.example").get("SERVER_RET"));
	}

	@Test
	public void autoDeductChargesBalancesThatCoverTheFee() throws Exception {
		// Zeroes balances left by other tests so only the two users here can be charged, making
		// the count exactly 1.
		runSql("UPDATE CAMP_USER_INFO SET BALANCE = 0");
		registWithBalance("rich", "rich@mail.example", 100);
		registWithBalance("poor", "poor@mail.example", 5);
		// With FEE=10, rich's 100 covers it and drops to 90, while poor's 5 does not and stays 5,
		// so one user is charged.
		assertEquals(1, send("COMMAND=AUTO_DEDUCT FEE=10").get("DEDUCT_COUNT"));
		assertEquals("90", runSql("SELECT BALANCE FROM CAMP_USER_INFO WHERE USER_NAME = 'rich'"));
		assertEquals("5", runSql("SELECT BALANCE FROM CAMP_USER_INFO WHERE USER_NAME = 'poor'"));
		// A non-numeric fee makes the service fail, and the error text arrives under MSG rather
		// than RET_MSG.
		assertTrue(((String) send("COMMAND=AUTO_DEDUCT FEE=ten").get("MSG")).startsWith("自动扣费服务异常:"));
	}

	@Test
	public void broadcastAutoDeductIsForTheAdminOnly() throws Exception {
		runSql("UPDATE CAMP_USER_INFO SET BALANCE = 0");
		registWithBalance("carl", "carl@mail.example", 50);
		send("COMMAND=LOGIN USER_NAME=carl PASSWORD=pw");
		// An ordinary logged-in user is refused AUTO_DEDUCT through broadcast.
		assertEquals("No Access Permissions!", send("COMMAND=BROADCAST REQ_SERVICE_NAME=AUTO_DEDUCT FEE=10").get("RET_MSG"));
		// Dropping the client starts a new session, so carl's login does not carry over to root.
		client.close();
		client = null;
		send("COMMAND=BROADCAST REQ_SERVICE_NAME=REGIST USER_NAME=root PASSWORD=pw REG_EMAIL=admin@mail.example");
		send("COMMAND=LOGIN USER_NAME=root PASSWORD=pw");
		// Root's session is allowed to run it, and since only carl has a balance, the count is 1.
		assertEquals(1, send("COMMAND=BROADCAST REQ_SERVICE_NAME=AUTO_DEDUCT FEE=10").get("DEDUCT_COUNT"));
	}

	@Test
	public void ipcRunsAServiceWithoutLogin() {
		send("COMMAND=BROADCAST REQ_SERVICE_NAME=REGIST USER_NAME=ivy PASSWORD=pw3 REG_EMAIL=ivy@mail.example");
		// A new session ensures the IPC call runs without any login.
		client.close();
		client = null;
		assertEquals("pw3", send("COMMAND=IPC REQ_SERVICE_NAME=GET_PWD USER_NAME=ivy REG_EMAIL=ivy@mail.example").get("PASSWORD"));
	}
}
