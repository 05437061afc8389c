package plantform.camp.biz.service;

import java.util.Properties;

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
		Properties serviceNameMapper = new Properties();
		try {
			serviceNameMapper.load(AbstractCommand.class.getResourceAsStream(AbstractCommand.serviceNameMapFileName));
		} catch (Exception e) {
			throw new BusinessException(new StringBuilder("Exception 载入配置文件").append(AbstractCommand.serviceNameMapFileName)
					.append("出错!msg:").append(e.getMessage()).toString(), e);
		}
		String serviceName = serviceNameMapper.getProperty(request.getRequestedServiceID(), "emptyService");
		return ((BizService) AbstractCommand.ac.getBean(serviceName)).doService(request);
	}

}
