/*
 * Fixed set of data-object type constants, each wrapping a name string passed to DoType. The
 * private constructor limits the instances to the ones declared here. TEMPLATED_SYNC is the only
 * constant whose name depends on the database vendor.
 */
package dalvilor.ims.data;

import dalvilor.data.DoType;

public final class ImsDoType
extends DoType
{
	/* DAO used for paging */
	public static final ImsDoType PAGING        = new ImsDoType("paging.page.PagingRdbDo");
	
	/* Other */
	public static final ImsDoType CATALOG       = new ImsDoType("DataCatalogRdbDo");
	/**
	 * Not final because the static block below assigns it; it is null until that block runs, after
	 * all the final constants above.
	 */
	public static ImsDoType TEMPLATED_SYNC;
	public static final ImsDoType POLICY        = new ImsDoType("PolicyRdbDo");
	public static final ImsDoType IMSID         = new ImsDoType("ImsIdRdbDo");
	public static final ImsDoType CERT          = new ImsDoType("CertRdbDo");
	public static final ImsDoType SYNC          = new ImsDoType("SyncRdbDo");
	public static final ImsDoType GLOBAL_SYNC   = new ImsDoType("GlobalSyncRdbDo");
	public static final ImsDoType SESSION       = new ImsDoType("SessionRdbDo");
	public static final ImsDoType APP_BINDING   = new ImsDoType("AppBindingRdbDo");
	public static final ImsDoType RAW_SQL	 = new ImsDoType("ExecuteSqlRdbDo");
	public static final ImsDoType MSG_CONN      = new ImsDoType("MsgConnRdbDo");
	public static final ImsDoType IMS_OTP       = new ImsDoType("ImsOtpRdbDo");
	public static final ImsDoType ARMSMANAGER   = new ImsDoType("ARMSManagerRdbDo");
	public static final ImsDoType RESOURCE      = new ImsDoType("ResourceResGroupRdbDo");
	public static final ImsDoType DE_PROVISION  = new ImsDoType("DeprovRdbDo");
	public static final ImsDoType REPORT        = new ImsDoType("ReportRdbDo");
	public static final ImsDoType PS_QUEUE      = new ImsDoType("PsQueueRdbDo");
	
	/* Static block used for creating dos for different database types */
	static {
	    // Every non-Oracle database gets the SyncSqlSvrRdbDo name. The choice is made once, at
	    // class load, so it follows the database type seen at that time.
	    if(!(RdbSpecifics.isOracle())){
	        TEMPLATED_SYNC = new ImsDoType("SyncSqlSvrRdbDo");
	    }
	    else{
	        TEMPLATED_SYNC = new ImsDoType("SyncOracleRdbDo");
	    }

	}

	private ImsDoType(String name) {
		super(name);
	}
}
