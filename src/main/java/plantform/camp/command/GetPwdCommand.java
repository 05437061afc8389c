/*
 * Records the client's identity on the session, then delegates to handleRequest and buildResult. A
 * BusinessException leaves resp null, which buildResult turns into a generic FAILED reply.
 */
package plantform.camp.command;

import java.util.Map;

import org.apache.mina.core.session.IoSession;

import plantform.camp.biz.dto.ServiceRequest;
import plantform.camp.biz.dto.ServiceResponse;
import plantform.camp.biz.exception.BusinessException;
import plantform.camp.utils.CTools;

/**
 * 按REQ_SERVICE_NAME转发客户端请求，不做登录校验。
 */
public class GetPwdCommand extends AbstractCommand{
	public Map execute(IoSession session,Map param) {
		initSession(session,param);
		ServiceResponse resp = null;
		try {
			// String.valueOf turns a missing REQ_SERVICE_NAME into "null", which resolves to
			// emptyService unless it is mapped.
			resp = super.handleRequest(new ServiceRequest(String.valueOf(param.get("REQ_SERVICE_NAME")),param));
		} catch (BusinessException e) {
			CTools.error(new StringBuilder("BusinessException REQ_SERVICE_NAME:").append(String.valueOf(param.get("REQ_SERVICE_NAME"))).append(e.getMessage()).toString(), e);
		}
		return super.buildResult(resp);
	}
	
}
