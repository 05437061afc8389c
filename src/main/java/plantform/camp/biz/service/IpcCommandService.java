/*
 * Forwards the request to another Spring bean chosen by the requested service ID and returns that
 * bean's response unchanged, adding no checks of its own.
 */
package plantform.camp.biz.service;

import org.springframework.stereotype.Service;

import plantform.camp.biz.BizService;
import plantform.camp.biz.dto.ServiceRequest;
import plantform.camp.biz.dto.ServiceResponse;
import plantform.camp.biz.exception.BusinessException;
import plantform.camp.command.AbstractCommand;

/**
 * IPC命令服务：按服务名映射找到相应服务（未配置时为emptyService）并执行，无需登录。
 * 
 */
@Service
public class IpcCommandService extends BaseService {

	public ServiceResponse doService(ServiceRequest request) throws BusinessException {
		// The tests send REQ_SERVICE_NAME=GET_PWD through IPC on a session that is not logged in
		// and still get the password back.
		String serviceName = AbstractCommand.getServiceName(request.getRequestedServiceID());
		// The cast requires every bean reached through this mapping to implement BizService.
		return ((BizService) AbstractCommand.ac.getBean(serviceName)).doService(request);
	}

}
