/*
 * Carries one call to a business service: an id made of "SR" plus CTools.getId20L(), the target
 * service id, a creation timestamp and a raw parameter map. Callers fill the map through put or
 * putAll and read it back with get. The request-based ServiceResponse constructor copies the id,
 * service id and time, and takes the same map reference.
 */
package plantform.camp.biz.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import plantform.camp.utils.CTools;

public class ServiceRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	private Date requestTime;
	/**
	 * Set by a field initialiser, so every constructor produces a fresh id.
	 */
	private String id = new StringBuilder("SR").append(CTools.getId20L()).toString();
	private String serviceId;
	private Map param;

	public ServiceRequest() {
		requestTime = new Date();
		param = new HashMap();
	}

	public ServiceRequest(String serviceName) {
		requestTime = new Date();
		this.serviceId = serviceName;
		param = new HashMap();
	}

	/**
	 * Keeps the given map itself rather than a copy, so later put calls write into the caller's
	 * map.
	 */
	public ServiceRequest(String serviceName, Map param) {
		this.requestTime = new Date();
		this.serviceId = serviceName;
		this.param = param;
	}

	public Date getRequestTime() {
		return requestTime;
	}

	public void put(Object key, Object value) {
		param.put(key, value);
	}

	public void putAll(Map m) {
		if (m != null) {
			param.putAll(m);
		}
	}

	public Object get(Object key) {
		return param.get(key);
	}

	public String getRequestedServiceID() {
		return serviceId;
	}

	public void setRequestedServiceID(String serviceID) {
		this.serviceId = serviceID;
	}

	public String getId() {
		return id;
	}

	public Map getParam() {
		return param;
	}

	public void setParam(Map param) {
		this.param = param;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("id:").append(this.id);
		sb.append(";serviceId:").append(this.serviceId);
		sb.append(";param=").append(this.param);
		return sb.toString();
	}

}
