/*
 * Holds the outcome of a service call: a success flag, a message, a result map, and the ids and
 * times of the request it answers. The request-based constructor links the two by copying the
 * request's id, service id, time and parameter map reference. Each response draws its own "SP" id,
 * and its response time is fixed when it is built. AbstractCommand.buildResult reads isSuccess,
 * serviceId, retMsg and resultMap to form the client reply, and toString is what gets logged.
 */
package plantform.camp.biz.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import plantform.camp.utils.CTools;

/**
 * 服务器端的结果返回值。
 * 
 */
public class ServiceResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts true in both constructors; only setSuccess or the two-argument setRetMsg turn a
	 * response into a failure.
	 */
	private boolean isSuccess;
	private Date responseTime;
	private Date requestTime;
	private String requestId;
	private String responseId;
	private String serviceId;
	private Map requestParam;
	private Map resultMap;
	private String retMsg;

	/**
	 * Leaves requestId, serviceId, requestParam and requestTime null, so getUseTime reports "null
	 * s." until requestTime is set.
	 */
	public ServiceResponse() {
		this.resultMap = new HashMap();
		this.isSuccess = true;
		this.responseId = new StringBuilder("SP").append(CTools.getId20L()).toString();

		this.responseTime = new Date();
	}

	public ServiceResponse(ServiceRequest req) {
		this.resultMap = new HashMap();
		this.isSuccess = true;
		this.responseId = new StringBuilder("SP").append(CTools.getId20L()).toString();
		this.requestId = req.getId();

		this.serviceId = req.getRequestedServiceID();
		// This is the request's own map, not a copy, so later changes to either one show in both.
		this.requestParam = req.getParam();

		this.responseTime = new Date();
		this.requestTime = req.getRequestTime();
	}

	public Date getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(Date requestTime) {
		this.requestTime = requestTime;
	}

	public Date getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(Date responseTime) {
		this.responseTime = responseTime;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public Map getRequestParam() {
		return requestParam;
	}

	public void setRequestParam(Map requestParam) {
		this.requestParam = requestParam;
	}

	public String getResponseId() {
		return responseId;
	}

	public void setResponseId(String responseId) {
		this.responseId = responseId;
	}

	public Map getResultMap() {
		return resultMap;
	}

	public void setResultMap(Map value) {
		this.resultMap = value;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void put(Object key, Object value) {
		resultMap.put(key, value);
	}

	public void putAll(Map value) {
		resultMap.putAll(value);
	}

	public Object get(Object key) {
		return resultMap.get(key);
	}

	public String getRetMsg() {
		return retMsg;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}

	/**
	 * Sets the message and the outcome together, which marks a response failed in one call.
	 */
	public void setRetMsg(String retMsg, boolean isSuccess) {
		this.retMsg = retMsg;
		this.isSuccess = isSuccess;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("responseId:").append(this.responseId);
		sb.append(";requestId:").append(this.requestId);
		sb.append(";isSuccess:").append(this.isSuccess);
		sb.append(";retMsg:").append(this.retMsg);
		sb.append(";requestParam:").append(this.requestParam);
		sb.append(";resultMap:").append(this.resultMap);
		sb.append(";requestTime:").append(this.requestTime);
		sb.append(";responseTime:").append(this.responseTime);
		sb.append(";useTime:").append(getUseTime());
		return sb.toString();
	}
	
	/**
	 * Measures from request creation to response construction, not to the end of processing: a
	 * request built 150 ms before the response gives "150 ms.".
	 */
	public String getUseTime(){
		if(this.requestTime!=null && this.responseTime!=null)
			return (this.responseTime.getTime()-this.requestTime.getTime())+" ms.";
		else
			return "null s.";
	}
}
