package plantform.camp.command;

import java.util.Map;

import org.apache.mina.core.session.IoSession;

/**
 * 提供封装调用命令
 * 
 * 
 */
public interface Command {

	/**
	 * 执行相应的命令操作。
	 * 
	 * @return Map 返回给客户端的内容信息。
	 * 
	 */
	public Map execute(IoSession session, Map param);

}
