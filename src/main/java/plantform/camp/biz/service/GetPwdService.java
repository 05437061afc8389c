/*
 * Looks up one user with the getPwd query using the request parameters. It copies every returned
 * column into the response, or marks the response failed when nothing matches.
 */
package plantform.camp.biz.service;

import java.util.Map;

import org.springframework.stereotype.Service;

import plantform.camp.biz.dto.ServiceRequest;
import plantform.camp.biz.dto.ServiceResponse;
import plantform.camp.biz.exception.BusinessException;

/**
 * 取回密码：按 USER_NAME、REG_EMAIL 查找用户，返回其 PASSWORD。
 * 
 */
@Service
public class GetPwdService extends BaseService {

	public ServiceResponse doService(ServiceRequest request) throws BusinessException {
		ServiceResponse resp = new ServiceResponse(request);
		Map user = queryForMap("getPwd", request.getParam());
		// A null map is the not-found case, and the response then carries no user columns.
		if (user == null) {
			resp.setRetMsg("用户名与注册邮箱不匹配，用户不存在!", false);
		} else {
			resp.putAll(user);
			resp.setRetMsg("取回密码成功!", true);
		}
		return resp;
	}

}
