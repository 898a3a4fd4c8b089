package dalvilor.ng.common.dao;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Stores model objects through iBATIS. The mapped statements of a model class are named
 * after its short class name: "&lt;ClassName&gt;.create" and "&lt;ClassName&gt;.update".
 */
public class BaseObjectDao extends SqlMapClientDaoSupport {

	private static Logger logger =
		Logger.getLogger(BaseObjectDao.class.getName());

	/**
	 * Inserts the object; errors are logged and false is returned.
	 */
	public boolean create(Object object) {
		try {
			getSqlMapClientTemplate().insert(statement(object, "create"), object);
			return true;
		} catch (DataAccessException ex) {
			logger.log(Level.WARNING, "Error occurs while create " + object.getClass().getName(), ex);
			return false;
		}
	}

	/**
	 * Updates the object's row; returns false when no row was changed or on an error.
	 */
	public boolean update(Object object) {
		try {
			return getSqlMapClientTemplate().update(statement(object, "update"), object) > 0;
		} catch (DataAccessException ex) {
			logger.log(Level.WARNING, "Error occurs while update " + object.getClass().getName(), ex);
			return false;
		}
	}

	private static String statement(Object object, String operation) {
		String name = object.getClass().getName();
		return name.substring(name.lastIndexOf('.') + 1) + "." + operation;
	}
}
