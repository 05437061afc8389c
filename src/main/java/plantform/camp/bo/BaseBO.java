/*
 * Serializable base for business objects; toString uses the commons-lang default style with the
 * class name and hash and appends no fields.
 */
package plantform.camp.bo;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class BaseBO implements Serializable {
	private static final long serialVersionUID = 1L;

	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.DEFAULT_STYLE).toString();
	}
}
