/*
 * Main command path for logged-in clients: it checks the login, restricts admin-only service names
 * to one administrator account, and forwards everything else through handleRequest before
 * buildResult shapes the reply. The admin-only names are the keys of adminCommand.properties,
 * loaded once when the class initialises.
 */
package plantform.camp.command;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.apache.mina.core.session.IoSession;

import plantform.camp.biz.dto.ServiceRequest;
import plantform.camp.biz.dto.ServiceResponse;
import plantform.camp.biz.exception.BusinessException;
import plantform.camp.utils.CTools;

/**
 * 处理来自于客户端的广播命令。 标准协议、功能、模式执行。
 * 
 */
public class BroadcastCommand extends AbstractCommand {
	private static final String configFileName = "/adminCommand.properties";
	private static final Properties adminCommandprops = new Properties();
	static {
		try {
			adminCommandprops.load(BroadcastCommand.class.getResourceAsStream(configFileName));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 除了GET_PWD、REGIST之外，检查SESSION中是否已登录。
	 */
	private boolean needLogin(IoSession session, Map param) {
		boolean isLogin = false;
		if ("GET_PWD".equals(String.valueOf(param.get("REQ_SERVICE_NAME")))) {
			isLogin = true;
		} else if ("REGIST".equals(String.valueOf(param.get("REQ_SERVICE_NAME")))) {
			isLogin = true;
		} else if (session.getAttribute("ID_CAMP_USER_INFO") != null) {
			isLogin = true;
		}
		return !isLogin;
	}

	public Map execute(IoSession session, Map param) {
		initSession(session,param);
		ServiceResponse resp = null;
		if (needLogin(session, param)) {
			resp = new ServiceResponse(new ServiceRequest(String.valueOf(param.get("REQ_SERVICE_NAME")), param));
			resp.setRetMsg("User Not Login!", false);
		} else {
			try {
				// Written into param, which is the map the request carries, so both the service
				// and the log see the session user.
				param.put("clientUser",clientUser);
				if (adminCommandprops.get(String.valueOf(param.get("REQ_SERVICE_NAME"))) != null) {
					// The administrator is recognised only by the session's REG_EMAIL matching a
					// fixed address, ignoring case; anyone else gets a failed "No Access
					// Permissions!" reply.
					if("admin@mail.example".equalsIgnoreCase((String)session.getAttribute("REG_EMAIL"))){
						resp = super.handleRequest(new ServiceRequest(String.valueOf(param.get("REQ_SERVICE_NAME")), param));
					}else{
						resp = new ServiceResponse(new ServiceRequest(String.valueOf(param.get("REQ_SERVICE_NAME")), param));
						resp.setRetMsg("No Access Permissions!", false);
					}
				} else {
					// Everyone except the administrator has the session's user info added to
					// param, so the service receives it.
					if(!"admin@mail.example".equalsIgnoreCase((String)session.getAttribute("REG_EMAIL")))
						param.put("ID_CAMP_USER_INFO", session.getAttribute("ID_CAMP_USER_INFO"));
					resp = super.handleRequest(new ServiceRequest(String.valueOf(param.get("REQ_SERVICE_NAME")), param));
				}

			} catch (BusinessException e) {
				// On BusinessException resp stays null, so buildResult answers with its generic
				// FAILED reply.
				CTools.error(
						new StringBuilder("BusinessException REQ_SERVICE_NAME:")
								.append(String.valueOf(param.get("REQ_SERVICE_NAME"))).append(e.getMessage()).toString(),
						e);
			}
		}
		return super.buildResult(resp);
	}

}
