/*
 * Runs the autoDeductService bean directly with the incoming params, bypassing the service-name
 * mapping and any login check, and returns only the result map. A configuration failure escalates
 * as RuntimeException, while a service failure instead puts an MSG entry into the prepared
 * response. initSession is never called, so the logged IP and user are whatever this instance
 * already holds.
 */
package plantform.camp.command;

import java.util.Map;

import org.apache.mina.core.session.IoSession;

import plantform.camp.biz.dto.ServiceRequest;
import plantform.camp.biz.dto.ServiceResponse;
import plantform.camp.biz.exception.BusinessException;
import plantform.camp.biz.service.BaseService;
import plantform.camp.utils.CTools;

public class AutoDeductCommand extends AbstractCommand {

	public Map execute(IoSession session, Map param) {
		try {
			super.init();
		} catch (BusinessException e) {
			CTools.error(new StringBuilder("自动扣费服务启动失败，加载配置文件信息错误").append(e.getMessage()).toString(), e);
			throw new RuntimeException(
					new StringBuilder("自动扣费服务启动失败，加载配置文件信息错误!").append(e.getMessage()).toString(), e);
		}
		ServiceRequest req = new ServiceRequest("AutoDeductCommand", param);
		ServiceResponse resp = new ServiceResponse(req);
		try {
			resp = ((BaseService) ac.getBean("autoDeductService")).doService(req);
		} catch (Exception e) {
			resp.put("MSG", new StringBuilder("自动扣费服务异常:").append(e.getMessage()).toString());
			CTools.error(new StringBuilder("自动扣费服务异常:").append(e.getMessage()).toString(), e);
		}
		log(req, resp);
		return resp.getResultMap();
	}

}
