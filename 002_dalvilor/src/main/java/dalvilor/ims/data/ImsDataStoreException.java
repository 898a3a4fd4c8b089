/*
 * Checked data-store failure that carries an IMS result code; a SQLException is translated into a
 * result code, and its vendor error code is kept for getDataSourceErrorCode.
 */
package dalvilor.ims.data;

import dalvilor.data.RdbConstants;
import dalvilor.ims.result.ImsException;

import java.sql.SQLException;
import dalvilor.ims.result.ResultCode;

public class ImsDataStoreException
extends ImsException
{
	/**
	 * Stays 0 unless the exception is built from a SQLException.
	 */
	private int dsErrorCode = 0;

	public ImsDataStoreException(String errorMsg) {
		super(ResultCode.DATASTORE_EXCP, errorMsg);
	}

	public ImsDataStoreException(String errorMsg, int errorCode) {
		super(errorCode, errorMsg);
	}

	public ImsDataStoreException(SQLException sqlExcep) {
		// getResultCode is static because it runs inside the super call; for example, a
		// duplicate-key vendor code yields DUPLICATE_KEY.
		super(getResultCode(sqlExcep.getErrorCode()), sqlExcep);
		this.dsErrorCode = sqlExcep.getErrorCode();
	}

	public ImsDataStoreException(Exception e) {
		super(ResultCode.DATASTORE_EXCP, e);
	}

	public int getDataSourceErrorCode() {
		return(this.dsErrorCode);
	}

	private static int getResultCode(int rdbErrorCode) {
		if (RdbConstants.isDuplicateKeyEc(rdbErrorCode)) {
			return ResultCode.DUPLICATE_KEY;
		}
		else if (rdbErrorCode == RdbConstants.getEcColSizeExceeded()) {
			return ResultCode.VAL_TOO_LARGE;
		}
		else if (rdbErrorCode == RdbConstants.getEcFkConflict()) {
			return ResultCode.FK_CONFLICT;
		}
		else {
			// Any code not matched above is printed to standard output and falls back to
			// DATASTORE_EXCP.
			System.out.println("rdbErrorCode = " + rdbErrorCode);
			return ResultCode.DATASTORE_EXCP;
		}
	}

}
