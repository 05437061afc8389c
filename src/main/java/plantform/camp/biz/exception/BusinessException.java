/*
 * Checked exception that the business services throw, carrying a message together with the
 * underlying cause.
 */
package plantform.camp.biz.exception;

/**
 * 业务处理异常。
 * 
 */
public class BusinessException extends Exception {
	private static final long serialVersionUID = 1L;

	public BusinessException(String message, Throwable cause) {
		super(message, cause);
	}
}
