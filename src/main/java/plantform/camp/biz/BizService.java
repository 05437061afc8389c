/*
 * Declares the single entry point every business service implements: take a ServiceRequest, return
 * a ServiceResponse, or throw BusinessException.
 */
package plantform.camp.biz;

import plantform.camp.biz.dto.ServiceRequest;
import plantform.camp.biz.dto.ServiceResponse;
import plantform.camp.biz.exception.BusinessException;

public interface BizService {
	/**
	 * 完成对指定服务调用的业务逻辑处理。
	 * 
	 * @param request
	 *            ServiceRequest 封装了具体请求和请求参数内容 。
	 * @throws BusinessException
	 * @return 处理的返回结果内容 。
	 */
	public ServiceResponse doService(ServiceRequest request) throws BusinessException;
}
