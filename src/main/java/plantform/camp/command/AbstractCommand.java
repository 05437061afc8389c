/*
 * Shared engine for commands that arrive on a MINA session. A subclass's execute calls initSession
 * and then handleRequest, which lazily starts one Spring context, maps the service id to a bean,
 * runs that bean and records the call through the sysLog service. buildResult then turns the
 * response into the reply map. The context, the mapping and the log service are static and shared;
 * clientIp and clientUser belong to the instance and are read by log.
 */
package plantform.camp.command;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.mina.core.session.IoSession;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import plantform.camp.biz.BizService;
import plantform.camp.biz.dto.ServiceRequest;
import plantform.camp.biz.dto.ServiceResponse;
import plantform.camp.biz.exception.BusinessException;
import plantform.camp.utils.CTools;

/**
 * 业务抽象类。 标准协议、功能、模式执行。
 * 
 */
public abstract class AbstractCommand implements Command {
	private static final long serialVersionUID = 1L;
	public static ApplicationContext ac = null;
	private static Properties serviceNameMapper = null;
	public static final String serviceNameMapFileName = "/serviceNameMapping.properties";
	private static BizService sysLogService=null;
	protected String clientIp;
	protected String clientUser;
	/**
	 * Resolves identity once per session and caches it as session attributes, so later commands on
	 * that session reuse the first values whatever their params say.
	 */
	public final void initSession(IoSession session,Map param){
		if(session.getAttribute("clientIp")==null){
			// Strips slashes and the port, so a remote address printed as "/host:port" becomes
			// "host".
			clientIp = String.valueOf(session.getRemoteAddress()).replace("/","").split(":")[0];
			session.setAttribute("clientIp",clientIp);
		}else{
			clientIp = (String)session.getAttribute("clientIp");
		}
		if(session.getAttribute("clientUser")==null){
			clientUser = (String)param.get("USER_NAME");
			if(clientUser==null)clientUser = (String)param.get("USERNAME");
			if(clientUser==null)clientUser = clientIp;
			session.setAttribute("clientUser",clientUser);
		}else{
			clientUser = (String)session.getAttribute("clientUser");
		}
	}


	/**
	 * The class-wide lock keeps concurrent first calls from building two contexts. The mapping is
	 * published only after a complete load, so a failed load leaves it null and the next call
	 * retries.
	 */
	public void init() throws BusinessException {
		synchronized (AbstractCommand.class) {
			if(ac==null){
				ac = new ClassPathXmlApplicationContext("classpath:biz-*.xml");
				sysLogService = (BizService)ac.getBean("sysLogService");
			}
			if (serviceNameMapper == null) {
				Properties mapper = new Properties();
				try (InputStream in = AbstractCommand.class.getResourceAsStream(serviceNameMapFileName)) {
					mapper.load(in);
				} catch (Exception e) {
					throw new BusinessException(new StringBuilder("Exception 载入配置文件").append(serviceNameMapFileName)
							.append("出错!msg:").append(e.getMessage()).toString(), e);
				}
				serviceNameMapper = mapper;
			}
		}
	}

	/**
	 * 按服务名映射找到服务的 bean 名，未配置时为 emptyService。须先调用 init()。
	 */
	public static String getServiceName(String serviceId) {
		return serviceNameMapper.getProperty(serviceId, "emptyService");
	}

	/**
	 * 将服务返回结果组装为返回给客户端的map数据信息，至少包含以下属性信息。<br>
	 * resultMap 中的同名KEY会覆盖以下属性。
	 * 
	 * @param resp
	 *            服务调用返回的java对象。
	 * @return Map 返回给客户端的内容信息。
	 * 
	 * 		   <b>SERVER_RET  ：FAILED \ SUCCESS </b><br>
	 * 		   <b>CLIENT_COMMAND ：此交易码。</b><br>
	 * 		   <b>RET_MSG ： 调用了相应服务返回的提示信息 。</b><br>
	 */
	public Map buildResult(ServiceResponse resp) {
		Map ret = new HashMap();
		// A null response, as when a subclass's handleRequest call throws, yields FAILED with a
		// fixed text in place of a service id.
		if (resp == null) {
			ret.put("SERVER_RET", "FAILED");
			ret.put("CLIENT_COMMAND", "not find the command!");
			ret.put("RET_MSG", "Failed!");
		} else {
			if (resp.isSuccess()) {
				ret.put("SERVER_RET", "SUCCESS");
			} else {
				ret.put("SERVER_RET", "FAILED");
			}
			//返回客户端此命令
			ret.put("CLIENT_COMMAND", resp.getServiceId());
			//返回提示信息
			ret.put("RET_MSG", resp.getRetMsg());
			//放入返回参数
			ret.putAll(resp.getResultMap());
		}
		return ret;
	}

	public ServiceResponse handleRequest(ServiceRequest request) throws BusinessException {
		CTools.info(request);
		ServiceResponse serviceResponse = new ServiceResponse(request);
		try {
			init();
			String serviceName = getServiceName(request.getRequestedServiceID());
			BizService bizService = null;
			// When the lookup succeeds, the service's response replaces the prepared one, so the
			// reply carries that service's ids and times.
			if (ac != null && (bizService = (BizService) ac.getBean(serviceName)) != null) {
				serviceResponse = bizService.doService(request);
			} else {
				serviceResponse.setSuccess(false);
				serviceResponse.setRetMsg(
						new StringBuilder("serviceName:").append(serviceName).append(" not Exists!").toString());
			}
		} catch (Exception e) {
			// Any failure, including init errors and bean lookups that throw, becomes a failed
			// response that carries the exception message.
			CTools.error(e.getMessage(), e);
			serviceResponse.setSuccess(false);
			serviceResponse.setRetMsg(e.getMessage());
		}
		CTools.info(serviceResponse);
		log(request,serviceResponse);
		return serviceResponse;
	}

	public void log(ServiceRequest request,ServiceResponse serviceResponse){
		if(sysLogService!=null){
			try{
				ServiceRequest log = new ServiceRequest();
				log.put("OP_TYPE",request.getRequestedServiceID());
				// A 3000-character request string keeps only its first 1024 characters; RET_INFO
				// is capped at 4096 characters the same way.
				log.put("LOG_INFO",request.toString().substring(0,Math.min(request.toString().length(),1024)));
				log.put("LOG_IP",clientIp);
				log.put("LOG_USER",clientUser);
				log.put("RET_INFO",serviceResponse.toString().substring(0,Math.min(serviceResponse.toString().length(),4096)));
				sysLogService.doService(log);
			}catch(Exception e){
				// Logging errors are swallowed so they never alter the response that is returned.
				CTools.error(new StringBuilder("记录日志数据出错:").append(e.getMessage()).toString(), e);
			}
		}
	}

	public String toString() {
		return getClass().getName();
	}
}
