/*
 * Static helpers shared across the server: an ID generator and thin wrappers around one
 * commons-logging logger.
 */
package plantform.camp.utils;

import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 工具类：编号生成与日志输出。
 * 
 */
public class CTools {
	private static final Log log = LogFactory.getLog(CTools.class);
	/**
	 * The counter is shared by all threads, so IDs made in the same millisecond differ in their
	 * last seven digits.
	 */
	private static final AtomicLong sequence = new AtomicLong();

	/**
	 * @return 20位编号：13位毫秒时间加7位序号，每次调用都不相同。
	 */
	public static String getId20L() {
		// Example: at 1234 ms with counter 42 the result is 0000000001234 followed by 0000042; the
		// counter is taken modulo 10000000 so it always fits seven digits.
		return String.format("%013d%07d", System.currentTimeMillis(), sequence.incrementAndGet() % 10000000);
	}

	public static void info(Object message) {
		log.info(message);
	}

	public static void error(String message, Throwable t) {
		log.error(message, t);
	}
}
