/*
 * Bean that getServiceName falls back to for unmapped service ids: it returns a success response
 * linked to the request, with a fixed message and no result data.
 */
package plantform.camp.biz.service;

import org.springframework.stereotype.Service;

import plantform.camp.biz.dto.ServiceRequest;
import plantform.camp.biz.dto.ServiceResponse;
import plantform.camp.biz.exception.BusinessException;

/**
 * 空服务，不执行任何调用，直接返回成功。
 * 
 */
@Service
public class EmptyService extends BaseService {

	public ServiceResponse doService(ServiceRequest request) throws BusinessException {
		ServiceResponse resp = new ServiceResponse(request);
		resp.setRetMsg("调用空服务成功!",true);
		return resp;
	}

}
