/*
 * Runs the LOGIN service for a client's parameter map. On success it stores the user ID and e-mail
 * on the IoSession, so later commands on the same connection see a logged-in user. Errors are
 * logged, and a reply is still built through buildResult.
 */
package plantform.camp.command;

import java.util.Map;

import org.apache.mina.core.session.IoSession;

import plantform.camp.biz.dto.ServiceRequest;
import plantform.camp.biz.dto.ServiceResponse;
import plantform.camp.biz.exception.BusinessException;
import plantform.camp.utils.CTools;

/**
 * 用户登录，成功后在SESSION中保存ID_CAMP_USER_INFO与REG_EMAIL。
 */
public class LoginCommand extends AbstractCommand{
	public Map execute(IoSession session,Map param) {
		initSession(session,param);
		ServiceResponse resp = null;
		try {
			resp = super.handleRequest(new ServiceRequest("LOGIN",param));
			// Attributes are only set on success, so a failed attempt does not clear an earlier
			// login on this session.
			if (resp.isSuccess()) {
				session.setAttribute("ID_CAMP_USER_INFO", resp.get("ID_CAMP_USER_INFO"));
				session.setAttribute("REG_EMAIL", resp.get("REG_EMAIL"));
			}
		} catch (BusinessException e) {
			CTools.error(new StringBuilder("BusinessException LOGIN:").append(e.getMessage()).toString(), e);
		}
		return super.buildResult(resp);
	}
	
}
