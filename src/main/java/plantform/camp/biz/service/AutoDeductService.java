/*
 * Runs the autoDeduct update with the request parameters and reports the number it returns as
 * DEDUCT_COUNT in a response marked successful.
 */
package plantform.camp.biz.service;

import org.springframework.stereotype.Service;

import plantform.camp.biz.dto.ServiceRequest;
import plantform.camp.biz.dto.ServiceResponse;
import plantform.camp.biz.exception.BusinessException;

/**
 * 自动扣费：从余额足够的每个用户的 BALANCE 中扣除 FEE，DEDUCT_COUNT 为扣费的用户数。
 * 
 */
@Service
public class AutoDeductService extends BaseService {

	public ServiceResponse doService(ServiceRequest request) throws BusinessException {
		ServiceResponse resp = new ServiceResponse(request);
		// The tests expect users whose balance is below FEE to be left out of this count and left
		// uncharged.
		resp.put("DEDUCT_COUNT", update("autoDeduct", request.getParam()));
		resp.setRetMsg("自动扣费成功!", true);
		return resp;
	}

}
