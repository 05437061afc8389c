/*
 * Base for business services: wraps an injected iBATIS SqlMapClient so subclasses run mapped
 * statements by id and only implement doService. Every helper follows the same pattern: delegate
 * to the client, log the statement id with its result through CTools.info, and on SQLException log
 * the error and rethrow it as BusinessException with the same message and cause. Callers therefore
 * handle one checked exception type and never see SQLException.
 */
package plantform.camp.biz.service;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import plantform.camp.biz.BizService;
import plantform.camp.biz.exception.BusinessException;
import plantform.camp.utils.CTools;

@Service
public abstract class BaseService implements BizService {

	/**
	 * Spring fills this by field injection; the setter allows replacing it by hand.
	 */
	@Autowired
	private SqlMapClient baseDao;
	
	
	public SqlMapClient getBaseDao() {
		return baseDao;
	}

	public void setBaseDao(SqlMapClient baseDao) {
		this.baseDao = baseDao;
	}

	/**
	 * Returns only the first row, cast to Map, and returns null when the statement gives a null
	 * list or no rows. Further rows are ignored: a three-row result returns just the first row.
	 */
	public Map queryForMap(String statementId) throws BusinessException {
		try {
			List list = baseDao.queryForList(statementId);
			CTools.info(new StringBuilder(String.valueOf(statementId)).append("--->ret:").append(list).toString());
			if (list == null || list.size() <= 0) {
				return null;
			}
			return (Map) list.get(0);
		} catch (SQLException e) {
			CTools.error(e.getMessage(), e);
			throw new BusinessException(e.getMessage(), e);
		}
	}

	/**
	 * Same as the one-argument form, except that param is passed to the statement as its parameter
	 * object.
	 */
	public Map queryForMap(String statementId, Object param) throws BusinessException {
		try {
			List list = baseDao.queryForList(statementId, param);
			CTools.info(new StringBuilder(String.valueOf(statementId)).append("--->ret:").append(list).toString());
			if (list == null || list.size() <= 0) {
				return null;
			}
			return (Map) list.get(0);
		} catch (SQLException e) {
			CTools.error(e.getMessage(), e);
			throw new BusinessException(e.getMessage(), e);
		}
	}

	/**
	 * Returns the client's list as it is, including an empty list; nothing is filtered.
	 */
	public List queryForList(String statementId) throws BusinessException {
		try {
			List ret = baseDao.queryForList(statementId);
			CTools.info(new StringBuilder(String.valueOf(statementId)).append("--->ret:").append(ret).toString());
			return ret;
		} catch (SQLException e) {
			CTools.error(e.getMessage(), e);
			throw new BusinessException(e.getMessage(), e);
		}
	}

	public List queryForList(String statementId, Object param) throws BusinessException {
		try {
			List ret = baseDao.queryForList(statementId, param);
			CTools.info(new StringBuilder(String.valueOf(statementId)).append("--->ret:").append(ret).toString());
			return ret;
		} catch (SQLException e) {
			CTools.error(e.getMessage(), e);
			throw new BusinessException(e.getMessage(), e);
		}
	}

	/**
	 * Returns whatever value SqlMapClient.insert gives back for the mapped statement.
	 */
	public Object insert(String statementId) throws BusinessException {
		try {
			Object ret = baseDao.insert(statementId);
			CTools.info(new StringBuilder(String.valueOf(statementId)).append("--->ret:").append(ret).toString());
			return ret;
		} catch (SQLException e) {
			CTools.error(e.getMessage(), e);
			throw new BusinessException(e.getMessage(), e);
		}
	}

	public Object insert(String statementId, Object param) throws BusinessException {
		try {
			Object ret = baseDao.insert(statementId, param);
			CTools.info(new StringBuilder(String.valueOf(statementId)).append("--->ret:").append(ret).toString());
			return ret;
		} catch (SQLException e) {
			CTools.error(e.getMessage(), e);
			throw new BusinessException(e.getMessage(), e);
		}
	}

	/**
	 * Unlike the parameterised form, this discards the affected-row count and logs nothing on
	 * success.
	 */
	public void update(String statementId) throws BusinessException {
		try {
			baseDao.update(statementId);
		} catch (SQLException e) {
			CTools.error(e.getMessage(), e);
			throw new BusinessException(e.getMessage(), e);
		}
	}

	/**
	 * Returns the affected-row count, so callers can detect zero matches.
	 */
	public int update(String statementId, Object param) throws BusinessException {
		try {
			int n = baseDao.update(statementId, param);
			CTools.info(new StringBuilder(String.valueOf(statementId)).append("--->ret:").append(n).toString());
			return n;
		} catch (SQLException e) {
			CTools.error(e.getMessage(), e);
			throw new BusinessException(e.getMessage(), e);
		}
	}

	/**
	 * As with the no-argument update, the row count is dropped and nothing is logged on success.
	 */
	public void delete(String statementId) throws BusinessException {
		try {
			baseDao.delete(statementId);
		} catch (SQLException e) {
			CTools.error(e.getMessage(), e);
			throw new BusinessException(e.getMessage(), e);
		}
	}

	/**
	 * Returns the deleted-row count; 0 means no row matched.
	 */
	public int delete(String statementId, Object param) throws BusinessException {
		try {
			int n = baseDao.delete(statementId, param);
			CTools.info(new StringBuilder(String.valueOf(statementId)).append("--->ret:").append(n).toString());
			return n;
		} catch (SQLException e) {
			CTools.error(e.getMessage(), e);
			throw new BusinessException(e.getMessage(), e);
		}
	}
}
