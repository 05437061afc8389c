/*
 * Inserts a user record from the request parameters with the insertUser statement and reports
 * success whenever the insert returns normally.
 */
package plantform.camp.biz.service;

import org.springframework.stereotype.Service;

import plantform.camp.biz.dto.ServiceRequest;
import plantform.camp.biz.dto.ServiceResponse;
import plantform.camp.biz.exception.BusinessException;

/**
 * 注册用户：保存 USER_NAME、PASSWORD、REG_EMAIL。
 * 
 */
@Service
public class RegistService extends BaseService {

	public ServiceResponse doService(ServiceRequest request) throws BusinessException {
		ServiceResponse resp = new ServiceResponse(request);
		// If insert throws, the exception leaves doService before the success message is set.
		insert("insertUser", request.getParam());
		resp.setRetMsg("注册成功!", true);
		return resp;
	}

}
