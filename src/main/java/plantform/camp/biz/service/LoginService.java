/*
 * Checks a user name and password with the login query. A matching row is copied whole into the
 * response for the caller to read, and no row yields a failed response.
 */
package plantform.camp.biz.service;

import java.util.Map;

import org.springframework.stereotype.Service;

import plantform.camp.biz.dto.ServiceRequest;
import plantform.camp.biz.dto.ServiceResponse;
import plantform.camp.biz.exception.BusinessException;

/**
 * 用户登录：按 USER_NAME、PASSWORD 查找用户，返回其 ID_CAMP_USER_INFO 与 REG_EMAIL。
 * 
 */
@Service
public class LoginService extends BaseService {

	public ServiceResponse doService(ServiceRequest request) throws BusinessException {
		ServiceResponse resp = new ServiceResponse(request);
		Map user = queryForMap("login", request.getParam());
		// Null covers both an unknown name and a wrong password, so the two cases share one
		// message.
		if (user == null) {
			resp.setRetMsg("用户不存在或密码错误!", false);
		} else {
			resp.putAll(user);
			resp.setRetMsg("登录成功!", true);
		}
		return resp;
	}

}
