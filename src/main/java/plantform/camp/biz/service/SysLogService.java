/*
 * Inserts the request parameters as one log row with insertSysLog and returns a response built
 * from the request, with no message or status set.
 */
package plantform.camp.biz.service;

import org.springframework.stereotype.Service;

import plantform.camp.biz.dto.ServiceRequest;
import plantform.camp.biz.dto.ServiceResponse;
import plantform.camp.biz.exception.BusinessException;

/**
 * 记录每次请求的日志到 SYS_LOG。
 * 
 */
@Service
public class SysLogService extends BaseService {

	public ServiceResponse doService(ServiceRequest request) throws BusinessException {
		insert("insertSysLog", request.getParam());
		return new ServiceResponse(request);
	}

}
