/*
 * Sends every request to the ipcCommandService bean whatever REQ_SERVICE_NAME says, since that
 * value only labels the request, and returns the bare result map without SERVER_RET or RET_MSG. A
 * configuration failure is rethrown as RuntimeException. A failing service leaves the prepared
 * response, still marked successful, with an MSG entry.
 */
package plantform.camp.command;

import java.util.Map;

import org.apache.mina.core.session.IoSession;

import plantform.camp.biz.dto.ServiceRequest;
import plantform.camp.biz.dto.ServiceResponse;
import plantform.camp.biz.exception.BusinessException;
import plantform.camp.biz.service.BaseService;
import plantform.camp.utils.CTools;

public class IpcCommand extends AbstractCommand{

	public Map execute(IoSession session,Map param) {
		try{super.init();}catch(BusinessException e){
			CTools.error(new StringBuilder("IPC命令执行失败，加载配置文件信息错误").append(e.getMessage()).toString(), e);
			throw new RuntimeException(new StringBuilder("IPC命令执行失败，加载配置文件信息错误!").append(e.getMessage()).toString(), e);
		}
		// This is a cast rather than String.valueOf, so a missing name stays null here.
		ServiceRequest req = new ServiceRequest((String)param.get("REQ_SERVICE_NAME"),param);
		ServiceResponse resp = new ServiceResponse(req);
		try {
			resp = ((BaseService)ac.getBean("ipcCommandService")).doService(req);
		} catch (Exception e) {
			resp.put("MSG", new StringBuilder("IPC命令执行异常:").append(e.getMessage()).toString());
			CTools.error(new StringBuilder("IPC命令执行异常:").append(e.getMessage()).toString(), e);
		}
		log(req,resp);
		return resp.getResultMap();
	}

}
