package dalvilor.ims.data;

import dalvilor.data.BaseRdbDo;
import dalvilor.data.RdbConstants;
import dalvilor.ims.common.Role;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.NameValuePair;
import dalvilor.util.config.ConfiguratorManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * RDB Interface for IMSIdentity objects, including {@link ImsIdentity} and
 * {@link Soci} objects.
 */
public class ImsIdRdbDo extends BaseRdbDo implements ImsIdDo {
	/**
	 * Class logger
	 */
	private static Logger logger = Logger.getLogger(ImsIdRdbDo.class.getName());

	/**
	 * Instance field initializers run after the BaseRdbDo constructor returns, so getSchemaName()
	 * sees the schema passed to super. They also run in textual order, so every SQL string below
	 * must be declared after the table names it uses. The prefix is joined to each table name with
	 * nothing in between.
	 */
	private final String imsIdTable = getSchemaName() + "IMSIdentity";
	private final String imsIdRoleTable = getSchemaName() + "IMSIdentityRole";
	private final String sociIdTable = getSchemaName() + "IMSSoci";
	private final String roleTable = getSchemaName() + "IMSRole";
	private final String roleResourceTable = getSchemaName()
			+ "IMSAllowedResource";
	private final String attrInfoTable = getSchemaName() + "IMSAttributeName";
	private final String sociAttrsTable = getSchemaName() + "IMSSociAttribute";
	private final String sociUniqAttrsTable = getSchemaName()
			+ "IMSSociUniqueAttribute";
	private final String imsAttrsTable = getSchemaName()
			+ "IMSIdentityAttribute";
	private final String imsUniqAttrsTable = getSchemaName()
			+ "IMSIdentityUniqueAttribute";
	private final String pendingSociTable = getSchemaName() + "IMSPendingSoci";
	private final String revokedSociAttrTable = getSchemaName()
			+ "IMSRevokedSociAttribute";
	private final String unassignedSociAttrTable = getSchemaName()
			+ "IMSUnassignedSociAttribute";
	private final String resourceAsg = getSchemaName()
			+ "IMSResourceAssignment";

	private static final String NULL_STRING = RdbConstants.getNullString();

	/**
	 * This is a positional INSERT without a column list, so the seven values must match the
	 * table's column order. The IMS ID is the only parameter. NULL_STRING is written into the SQL
	 * text itself, and CURRENT_TIMESTAMP fills the last three values.
	 */
	private final String addImsIdSql = "INSERT INTO " + imsIdTable
			+ " VALUES (?, 0, " + NULL_STRING + ", " + NULL_STRING + ", "
			+ "CURRENT_TIMESTAMP, CURRENT_TIMESTAMP," + " CURRENT_TIMESTAMP)";

	private final String addRoleToImsIdSql = "INSERT INTO " + imsIdRoleTable
			+ " ( imsID, roleID )" + " VALUES (?, ?)";

	private final String getRoleIdFromRoleDescrSql = "SELECT roleID FROM "
			+ roleTable + " WHERE roleDescription = ? ";

	private final String setPasswordHashSql = "UPDATE " + imsIdTable
			+ " set hashedPassword = ? " + "WHERE imsID = ? ";
	private final String getPasswordHashSql = "SELECT hashedPassword FROM "
			+ imsIdTable + " WHERE imsID = ? ";
	private final String getImsIdsWithActivePassword = "SELECT imsID FROM "
			+ imsIdTable + " WHERE isPasswordActive = 1 ";

	private final String setPasswordExpirySql = "UPDATE " + imsIdTable
			+ " set passwordValidity = ? " + "WHERE imsID = ? ";
	private final String resetPasswordDataSql = "UPDATE " + imsIdTable
			+ " SET hashedPassword = NULL, isPasswordActive = 0,"
			+ " passwordValidity = NULL" + " WHERE imsID=? ";
	private final String getPasswordExpirySql = "SELECT passwordValidity FROM "
			+ imsIdTable + " WHERE imsID = ? ";
	private final String setPasswordStatusSql = "UPDATE " + imsIdTable
			+ " set isPasswordActive = ? " + "WHERE imsID = ? ";
	private final String getPasswordStatusSql = "SELECT isPasswordActive FROM "
			+ imsIdTable + " WHERE imsID = ? ";

	/**
	 * Clean password status, if expired
	 */
	private final String cleanPasswordStatusSql = "UPDATE " + imsIdTable
			+ " set isPasswordActive = 0 "
			+ "WHERE passwordValidity < CURRENT_TIMESTAMP "
			+ "AND isPasswordActive = 1";

	private final String getUpdateTimeStampsSql = "SELECT "
			+ "attributeUpdateTimeStamp, authenticatorUpdateTimeStamp, "
			+ "syncDataUpdateTimeStamp FROM " + imsIdTable
			+ " WHERE imsID = ? ";
	private final String initAttributeUpdateTimeStampSql = "UPDATE "
			+ imsIdTable + " SET attributeUpdateTimeStamp = CURRENT_TIMESTAMP"
			+ " WHERE imsID = ? ";
	private final String initAuthenticatorUpdateTimeStampSql = "UPDATE "
			+ imsIdTable
			+ " SET authenticatorUpdateTimeStamp = CURRENT_TIMESTAMP"
			+ " WHERE imsID = ? ";
	private final String initSyncDataUpdateTimeStampSql = "UPDATE "
			+ imsIdTable + " SET syncDataUpdateTimeStamp = CURRENT_TIMESTAMP"
			+ " WHERE imsID = ? ";
	private final String getImsIdFromRoleDescrSql = "SELECT imsID FROM "
			+ imsIdRoleTable + " WHERE roleID in (select roleID from "
			+ roleTable + " where roleDescription like ? )";

	private final String getCountsForRolesSql = "SELECT roleID, COUNT(*) AS cnt FROM "
			+ imsIdRoleTable;

	/**
	 * Uses the same max(roleID) reduction as getImsIdFromHighestRoleSql. Callers append the
	 * parenthesised list of IMS IDs and GROUP BY m.b.
	 */
	private final String getCountsForRolesSql1 = "SELECT m.b, count(*) FROM "
			+ "(SELECT imsID AS a, max(roleID) AS b FROM " + imsIdRoleTable
			+ " GROUP BY imsID) m where m.a in ";

	/**
	 * Joins tokenType attribute rows to their SOCI and counts distinct IMS IDs per token type. An
	 * identity with two SOCIs of the same type counts once. Callers append the factor placeholders
	 * and ")".
	 */
	private final String getAuthCountsSql = "SELECT attrValue, COUNT(DISTINCT imsID) AS cnt FROM "
			+ sociAttrsTable
			+ ","
			+ sociIdTable
			+ " WHERE "
			+ sociIdTable
			+ ".sociID="
			+ sociAttrsTable
			+ ".sociID AND attrName='tokenType' AND attrValue IN (";

	/**
	 * The outer query reads the SOCI table, so only IMS IDs owning at least one SOCI can be
	 * counted. An identity with no SOCIs is never part of the result. Callers close the factor
	 * list and the subquery with "))".
	 */
	private final String getNoAuthCountSql = "SELECT COUNT(DISTINCT imsID) AS cnt FROM "
			+ sociIdTable
			+ " WHERE imsID NOT IN (SELECT DISTINCT imsID FROM "
			+ sociAttrsTable
			+ ","
			+ sociIdTable
			+ " WHERE "
			+ sociIdTable
			+ ".sociID="
			+ sociAttrsTable
			+ ".sociID AND attrName='tokenType' AND attrValue IN (";

	/**
	 * Same shape as getNoAuthCountSql but lists the IDs themselves. The "cnt" alias is not used,
	 * since results are read by index.
	 */
	private final String getNoAuthImsIdsSql = "SELECT DISTINCT imsID AS cnt FROM "
			+ sociIdTable
			+ " WHERE imsID NOT IN (SELECT DISTINCT imsID FROM "
			+ sociAttrsTable
			+ ","
			+ sociIdTable
			+ " WHERE "
			+ sociIdTable
			+ ".sociID="
			+ sociAttrsTable
			+ ".sociID AND attrName='tokenType' AND attrValue IN (";

	private final String getImsIdFromRoleSql = "SELECT imsID FROM "
			+ imsIdRoleTable + " WHERE roleID = ? ";

	/**
	 * "Highest" means the numerically largest roleID an IMS ID holds. The subquery reduces each
	 * IMS ID to that single value before the comparison.
	 */
	private final String getImsIdFromHighestRoleSql = "SELECT m.a FROM "
			+ "(SELECT imsID AS a, max(roleID) AS b FROM " + imsIdRoleTable
			+ " GROUP BY imsID) m WHERE m.b = ? ";

	private final String getSociAttrSql = "SELECT attrValue FROM "
			+ sociAttrsTable + " WHERE sociID = ? AND attrName = ?";
	private final String getUniqSociAttrSql = "SELECT attrValue FROM "
			+ sociUniqAttrsTable + " WHERE sociID = ? AND attrName = ?";
	private final String getImsIdSql = "SELECT imsID FROM " + sociIdTable
			+ " WHERE sociID = ?";
	private final String getSociIdsSql = "SELECT sociID FROM " + sociIdTable
			+ " WHERE imsID = ?";
	private final String delImsIdSql = "DELETE FROM " + imsIdTable
			+ " WHERE imsID = ?";
	private final String delSociSql = "DELETE FROM " + sociIdTable
			+ " WHERE sociID = ?";
	private final String bindSociIdSql = "INSERT INTO " + sociIdTable
			+ " VALUES (?, ?, ?)";

	private final String getAttrInfoSql = "SELECT attrName, isSoci, "
			+ "isUnique, isRequired, isRequiredForBind, "
			+ "isSelfProvided, displayOrder, displayType  FROM "
			+ attrInfoTable + " WHERE ";

	private final String addSociAttrSql = "INSERT INTO " + sociAttrsTable
			+ "(sociID, attrName, attrValue)" + " VALUES (?, ?, ?)";

	private final String addSociLargeAttrLinkSql = "INSERT INTO "
			+ sociAttrsTable + "(sociID, attrName, largeAttrValueGUID)"
			+ " VALUES (?, ?, ?)";

	private final String addSociUniqueLargeAttrLinkSql = "INSERT INTO "
			+ sociUniqAttrsTable + "(sociID, attrName, largeAttrValueGUID)"
			+ " VALUES (?, ?, ?)";

	private final String addUniqSociAttrSql = "INSERT INTO "
			+ sociUniqAttrsTable + "(sociID, attrName, attrValue)"
			+ " VALUES (?, ?, ?)";
	private final String addImsAttrSql = "INSERT INTO " + imsAttrsTable
			+ "(imsID, attrName, attrValue)" + " VALUES (?, ?, ?)";
	private final String addUniqImsAttrSql = "INSERT INTO " + imsUniqAttrsTable
			+ "(imsID, attrName, attrValue, ucAttrValue)"
			+ " VALUES (?, ?, ?, ?)";

	private final String updateSociAttrSql = "UPDATE " + sociAttrsTable
			+ " set attrValue = ?" + " WHERE sociID = ? AND attrName = ?";
	private final String updateSociLargeAttrIdSql = "UPDATE " + sociAttrsTable
			+ " set largeAttrValueGUID = ?"
			+ " WHERE sociID = ? AND attrName = ?";
	private final String updateSociUniqueLargeAttrIdSql = "UPDATE "
			+ sociUniqAttrsTable + " set largeAttrValueGUID = ?"
			+ " WHERE sociID = ? AND attrName = ?";
	private final String updateSociAttrGivenOldValSql = "UPDATE "
			+ sociAttrsTable + " set attrValue = ?"
			+ " WHERE sociID = ? AND attrName = ? AND attrValue = ?";
	private final String updateUniqSociAttrSql = "UPDATE "
			+ sociUniqAttrsTable + " set attrValue = ?"
			+ " WHERE sociID = ? AND attrName = ?";
	private final String updateUniqSociAttrGivenOldValSql = "UPDATE "
			+ sociUniqAttrsTable + " set attrValue = ?"
			+ " WHERE sociID = ? AND attrName = ? AND attrValue = ?";
	private final String updateImsAttrSql = "UPDATE " + imsAttrsTable
			+ " set attrValue = ?" + " WHERE imsID = ? AND attrName = ?";
	private final String updateUniqImsAttrSql = "UPDATE " + imsUniqAttrsTable
			+ " set attrValue = ?, " + "ucAttrValue = ? "
			+ " WHERE imsID = ? AND attrName = ?";
	/**
	 * Besides matching the id and name, the update applies only when no other IMS ID has the same
	 * upper-cased value. The subquery's "imsID <> ?" keeps the identity's own row from counting as
	 * a collision.
	 */
	private final String updateCiUniqImsAttrSql = "UPDATE "
			+ imsUniqAttrsTable
			+ " set attrValue = ?, "
			+ "ucAttrValue = ? "
			+ " WHERE imsID = ? AND attrName = ?"
			+ " AND (NOT EXISTS"
			+ " (SELECT imsID FROM "
			+ imsUniqAttrsTable
			+ " WHERE ucAttrValue = ? AND imsID <> ? ))";

	/**
	 * UNION ALL keeps duplicates, so a name stored in both IMS tables is returned twice.
	 */
	private final String getImsAttrsSql = "SELECT attrName, attrValue FROM "
			+ imsUniqAttrsTable + " WHERE imsID = ? " + "UNION ALL "
			+ "SELECT attrName, attrValue " + "FROM " + imsAttrsTable
			+ " WHERE imsID = ?";

	private final String getNonUniqueImsAttrsSql = "SELECT attrName, attrValue FROM "
			+ imsAttrsTable + " WHERE imsID = ? AND attrName IN(";

	private final String getUniqueImsAttrsSql = "SELECT attrName, attrValue FROM "
			+ imsUniqAttrsTable + " WHERE imsID = ? AND attrName IN(";

	private final String getSociAttrsSql = "SELECT attrName, attrValue FROM "
			+ sociUniqAttrsTable + " WHERE sociID = ? " + "UNION ALL "
			+ "SELECT attrName, attrValue " + "FROM " + sociAttrsTable
			+ " WHERE sociID = ?";
	private final String getSingleImsAttrSql = "SELECT attrValue FROM "
			+ imsUniqAttrsTable + " WHERE imsID = ? AND attrName = ? "
			+ "UNION ALL " + "SELECT attrValue " + "FROM " + imsAttrsTable
			+ " WHERE imsID = ? AND attrName = ?";
	private final String getSingleSociAttrSql = "SELECT attrValue FROM "
			+ sociUniqAttrsTable + " WHERE sociID = ? AND attrName = ? "
			+ "UNION ALL " + "SELECT attrValue " + "FROM " + sociAttrsTable
			+ " WHERE sociID = ? AND attrName = ?";

	private final String getSidLargeAttributeLinkSql = "SELECT largeAttrValueGUID FROM "
			+ sociUniqAttrsTable
			+ " WHERE sociID = ? AND attrName = ? "
			+ "UNION ALL "
			+ "SELECT largeAttrValueGUID "
			+ "FROM "
			+ sociAttrsTable + " WHERE sociID = ? AND attrName = ?";

	/**
	 * ListPlaceHolder occurs twice and is replaced with the same "?,?,..." list in both halves.
	 */
	private final String getSociAttrForListOfSocisSql = "SELECT sociID, attrValue FROM "
			+ sociUniqAttrsTable
			+ " WHERE "
			+ "sociID IN (ListPlaceHolder) AND attrName = ? "
			+ "UNION ALL "
			+ "SELECT sociID, attrValue "
			+ "FROM "
			+ sociAttrsTable
			+ " WHERE "
			+ "sociID IN (ListPlaceHolder) AND attrName = ?";

	/**
	 * TablePlaceHolder and ListPlaceHolder are replaced by getImsAttributesForImsIds before
	 * preparing the statement.
	 */
	private final String getImsAttrForListOfImsIdsSql = "SELECT imsID, attrValue FROM "
			+ "TablePlaceHolder"
			+ " WHERE "
			+ "imsID IN (ListPlaceHolder) AND attrName = ? ORDER BY attrValue ASC";

	private final String deleteUniqImsAttrSql = "DELETE FROM "
			+ imsUniqAttrsTable + " WHERE imsID = ? AND attrName = ?";
	private final String deleteAllUniqImsAttrsSql = "DELETE FROM "
			+ imsUniqAttrsTable + " WHERE imsID = ?";
	private final String deleteImsAttrSql = "DELETE FROM " + imsAttrsTable
			+ " WHERE imsID = ? AND attrName = ?";
	private final String deleteAllImsAttrsSql = "DELETE FROM " + imsAttrsTable
			+ " WHERE imsID = ?";
	private final String deleteUniqSociAttrSql = "DELETE FROM "
			+ sociUniqAttrsTable + " WHERE sociID = ? AND attrName = ?";
	private final String deleteAllUniqSociAttrsSql = "DELETE FROM "
			+ sociUniqAttrsTable + " WHERE sociID = ?";
	private final String deleteSociAttrSql = "DELETE FROM " + sociAttrsTable
			+ " WHERE sociID = ? AND attrName = ?";
	private final String deleteAllSociAttrsSql = "DELETE FROM " + sociAttrsTable
			+ " WHERE sociID = ?";

	private final String getSociFromUniqueAttrSql = "SELECT sociID FROM "
			+ sociUniqAttrsTable + " WHERE attrName = ? AND attrValue = ?";
	private final String getImsFromUniqueAttrSql = "SELECT imsID FROM "
			+ imsUniqAttrsTable + " WHERE attrName = ? AND attrValue = ?";
	/**
	 * Compares the stored upper-cased copy, so the caller must upper-case the value before binding
	 * it.
	 */
	private final String getImsFromUpperedUniqueAttrSql = "SELECT imsID FROM "
			+ imsUniqAttrsTable + " WHERE attrName = ? AND ucAttrValue = ?";
	/**
	 * The SOCI unique table is written without an upper-cased copy, so upper-casing happens in
	 * SQL.
	 */
	private final String getSociFromUpperedUniqueAttrSql = "SELECT sociID "
			+ "FROM " + sociUniqAttrsTable
			+ " WHERE attrName = ? AND UPPER(attrValue) = ?";
	private final String getImsFromAttrSql = "SELECT imsID FROM "
			+ imsAttrsTable + " WHERE attrName = ? AND attrValue = ?";
	private final String getImsFromUpperedAttrSql = "SELECT imsID FROM "
			+ imsAttrsTable + " WHERE attrName = ? AND UPPER(attrValue) = ? ";
	private final String getSociIdsFromAttrSql = "SELECT sociID FROM "
			+ sociAttrsTable + " WHERE attrName = ? AND attrValue = ?";

	private final String getSociIdsWithAttributeValueSql = "SELECT sociID,attrValue FROM "
			+ sociAttrsTable
			+ " WHERE attrName = ? AND sociID IN("
			+ "SELECT sociID FROM " + sociIdTable + " WHERE imsID = ?)";

	private final String getSociIdsFromAttrForId = "SELECT sociID FROM "
			+ sociAttrsTable
			+ " WHERE attrName = ? AND attrValue = ? and sociID IN ("
			+ " SELECT sociID FROM " + sociIdTable + " WHERE imsID = ?)";
	private final String getSociIdsFromUpperedAttrSql = "SELECT sociID FROM "
			+ sociAttrsTable + " WHERE attrName = ? AND UPPER(attrValue) = ?";
	private final String getOwnedSociIdsFromAttrSql = "SELECT s.sociID FROM "
			+ sociIdTable + " s, " + sociAttrsTable + " sa "
			+ " WHERE s.sociID = sa.sociID " + " AND s.imsID = ? "
			+ " AND sa.attrName = ? AND sa.attrValue = ? ";
	private final String getOwnedSociIdsFromAttrNameSql = "SELECT s.sociID FROM "
			+ sociIdTable
			+ " s, "
			+ sociAttrsTable
			+ " sa "
			+ " WHERE s.sociID = sa.sociID "
			+ " AND s.imsID = ? "
			+ " AND sa.attrName = ? ";
	private final String getOwnedSociIdsFromWildAttrSql = "SELECT s.sociID FROM "
			+ sociIdTable
			+ " s, "
			+ sociAttrsTable
			+ " sa "
			+ " WHERE s.sociID = sa.sociID "
			+ " AND s.imsID = ? "
			+ " AND sa.attrName = ? AND sa.attrValue LIKE ? ";

	private final String getOwnedSociIdsFromUniqueAttrSql = "SELECT s.sociID FROM "
			+ sociIdTable
			+ " s, "
			+ sociUniqAttrsTable
			+ " sa "
			+ " WHERE s.sociID = sa.sociID "
			+ " AND s.imsID = ? "
			+ " AND sa.attrName = ? AND sa.attrValue = ? ";
	private final String getOwnedSociIdsFromWildUniqueAttrSql = "SELECT s.sociID FROM "
			+ sociIdTable
			+ " s, "
			+ sociUniqAttrsTable
			+ " sa "
			+ " WHERE s.sociID = sa.sociID "
			+ " AND s.imsID = ? "
			+ " AND sa.attrName = ? AND sa.attrValue LIKE ? ";

	private final String getSociFromUniqueAttrWildcardSql = "SELECT sociID FROM "
			+ sociUniqAttrsTable + " WHERE attrName = ? AND attrValue LIKE ?";

	private final String deleteRevokedSociAttrSql = "DELETE FROM "
			+ revokedSociAttrTable + " WHERE sociID = ?";

	private final String getImsIdsFromSociUniqueAttrWildcardSql = "SELECT DISTINCT imsID FROM "
			+ sociIdTable
			+ " WHERE sociID IN("
			+ "SELECT sociID FROM "
			+ sociUniqAttrsTable
			+ " WHERE attrName = ? AND attrValue LIKE ? )";

	private final String getSociFromUniqueAttrWildcardSqlSoftwareKey = "SELECT sociID FROM "
			+ sociUniqAttrsTable
			+ " WHERE attrName = ? AND (attrValue LIKE ? OR attrValue LIKE ?)";

	private final String getImsFromUniqueAttrWildcardSql = "SELECT imsID FROM "
			+ imsUniqAttrsTable + " WHERE attrName = ? AND attrValue LIKE ?";

	private final String getImsFromUniqueCiAttrWildcardSql = "SELECT imsID FROM "
			+ imsUniqAttrsTable
			+ " WHERE attrName = ? AND ucAttrValue LIKE ?";

	private final String getImsFromUniqueCiAttrsWildcardSql = "SELECT imsID FROM "
			+ imsUniqAttrsTable + " WHERE attrName = ? AND ";
	private final String getImsFromAttrWildcardSql = "SELECT imsID FROM "
			+ imsAttrsTable + " WHERE attrName = ? AND attrValue LIKE ?";

	private final String getImsFromCiAttrWildcardSql = "SELECT imsID FROM "
			+ imsAttrsTable + " WHERE attrName = ? AND UPPER(attrValue) LIKE ?";

	private final String getSociIdsFromAttrWildcardSql = "SELECT sociID "
			+ "FROM " + sociAttrsTable
			+ " WHERE attrName = ? AND attrValue LIKE ?";

	private final String getImsIdsFromSociAttrWildcardSql = "SELECT DISTINCT imsID FROM "
			+ sociIdTable
			+ " WHERE sociID IN("
			+ "SELECT sociID FROM "
			+ sociAttrsTable
			+ " WHERE attrName = ? AND attrValue LIKE ? )";

	private final String getSociIdsFromAttrWildcardSqlSoftwareKey = "SELECT sociID FROM "
			+ sociAttrsTable
			+ " WHERE attrName = ? AND (attrValue LIKE ? OR attrValue LIKE ?)";

	private final String getSociIdsWildcardSql = "SELECT sociID FROM "
			+ sociIdTable + " WHERE sociID LIKE ?";

	private final String getSociIdsWildcardForImsIdSql = "SELECT sociID FROM "
			+ sociIdTable + " WHERE imsID = ? AND sociID LIKE ?";

	private final String getImsIdsWildcardSql = "SELECT DISTINCT imsID FROM "
			+ sociIdTable + " WHERE sociID LIKE ?";

	private final String getRolesFromImsIdSql = "SELECT roleDescription From "
			+ roleTable
			+ " join "
			+ imsIdRoleTable
			+ " on "
			+ roleTable
			+ ".roleID = "
			+ imsIdRoleTable + ".roleID " + " WHERE imsID = ?";

	private String getRoleAndResourceSql = "SELECT allowedResource, roleID FROM "
			+ roleResourceTable + " WHERE allowedResource = ? AND ";

	private String getAllRolesSql = "SELECT roleDescription, roleID FROM "
			+ roleTable;

	private String deleteRoleForImsIdSql = "DELETE FROM " + imsIdRoleTable
			+ " WHERE imsID = ? AND roleID = ?";

	private String deleteRolesForImsIdSql = "DELETE FROM " + imsIdRoleTable
			+ " WHERE imsID = ? AND roleID IN (";

	private final String addPendingSociSql = "INSERT INTO " + pendingSociTable
			+ "(authorizationCode, isRenewable, certValidity, imsID)"
			+ " VALUES (?, ?, ?, ?)";

	private final String deletePendingSociSql = "DELETE FROM "
			+ pendingSociTable + " WHERE authorizationCode = ?";

	private final String deleteAllPendingSocisSql = "DELETE FROM "
			+ pendingSociTable + " WHERE imsID = ?";

	/**
	 * Clean pending SOCI, if password is not active
	 */
	private final String cleanPendingSociSql = "DELETE FROM "
			+ pendingSociTable
			+ " WHERE authorizationCode in (SELECT authorizationCode from "
			+ pendingSociTable
			+ ", "
			+ imsIdTable
			+ " WHERE "
			+ pendingSociTable
			+ ".imsID = "
			+ imsIdTable
			+ ".imsID AND isPasswordActive = 0)";

	private final String getIsRenewableFromPendingSociSql = "SELECT isRenewable FROM "
			+ pendingSociTable + " WHERE authorizationCode = ?";

	private final String getCertValididtyFromPendingSociSql = "SELECT certValidity FROM "
			+ pendingSociTable + " WHERE authorizationCode = ?";
	private final String getImsIdFromPendingSociSql = "SELECT imsID FROM "
			+ pendingSociTable + " WHERE authorizationCode = ?";
	private final String getAllAuthCodesFromPendingSociSql = "SELECT authorizationCode FROM "
			+ pendingSociTable + " WHERE imsID = ?";

	private final String checkRoleIdSql = "SELECT roleID FROM " + roleTable
			+ " WHERE roleID = ?";

	private final String getRoleIdsFromImsIdSql = "SELECT roleID FROM "
			+ imsIdRoleTable + " WHERE imsID = ?";

	private final String getSociIdSql = "SELECT sociID FROM " + sociIdTable
			+ " WHERE sociID = ?";

	/**
	 * The revoked SOCI attribute table contains SOCI attribute during revoke
	 * operation.
	 */
	private String getRevokedSociAttrSql = "SELECT attrValue FROM "
			+ revokedSociAttrTable + " WHERE sociID = ? AND attrName = ? ";

	/**
	 * An INSERT from a parenthesised SELECT; locale is copied along with the value. Zero matching
	 * rows copy nothing and raise no error.
	 */
	private String copyRevokedSociAttrSql = "insert into "
			+ revokedSociAttrTable + "( sociID, attrName, attrValue, "
			+ "locale ) ( select sociID, " + " attrName, attrValue, locale from "
			+ sociAttrsTable + " where sociID" + " = ?  and attrName = ? )";

	private final String getUnassignedSociAttrSql = "SELECT attrValue FROM "
			+ unassignedSociAttrTable + " WHERE sociID = ? AND attrName = ?";

	private final String getAllUnassignedSociAttrsSql = "SELECT attrName, attrValue FROM "
			+ unassignedSociAttrTable + " WHERE sociID = ?";

	private final String updateUnassignedSociAttrSql = "UPDATE "
			+ unassignedSociAttrTable + " set attrValue = ?"
			+ " WHERE sociID = ? AND attrName = ?";

	private final String addUnassignedSociAttrSql = "INSERT INTO "
			+ unassignedSociAttrTable + "(sociID, attrName, attrValue)"
			+ " VALUES (?, ?, ?)";

	private final String getUnassignedSocisGivenAttrWildCardSql = "SELECT DISTINCT sociID FROM "
			+ unassignedSociAttrTable
			+ " WHERE attrName = ? AND attrValue LIKE ?";

	private final String getUnassignedSocisGivenAttrSql = "SELECT DISTINCT sociID FROM "
			+ unassignedSociAttrTable
			+ " WHERE attrName = ? AND attrValue = ?";

	private final String getAllUnassignedSocisSql = "SELECT DISTINCT sociID FROM "
			+ unassignedSociAttrTable;

	private final String deleteUnassignedSociSql = "DELETE FROM "
			+ unassignedSociAttrTable + " WHERE sociID = ?";

	private final String getAllAssignedSocisWithAttrValueSql = "SELECT sociID, attrValue FROM "
			+ sociAttrsTable
			+ " WHERE sociID IN ("
			+ "SELECT DISTINCT sociID FROM "
			+ sociIdTable
			+ " WHERE imsID = ?) AND (attrName = ?)";

	private String copyToUnassignedSociAttrSql = "insert into "
			+ unassignedSociAttrTable + "( sociID, attrName, attrValue, "
			+ "locale ) ( select sociID, " + " attrName, attrValue, locale from "
			+ sociAttrsTable + " where sociID" + " = ? AND attrName IN (";

	/**
	 * Copies every unassigned attribute of the SOCI back. The unassigned rows stay until
	 * deleteUnassignedSoci removes them.
	 */
	private String copyToAssignedSociAttrSql = "insert into " + sociAttrsTable
			+ "( sociID, attrName, attrValue, " + "locale ) ( select sociID, "
			+ " attrName, attrValue, locale from " + unassignedSociAttrTable
			+ " where sociID" + " = ? )";

	/**
	 * We take in three parameters, ims id, attribute name and attribute value
	 * for search
	 */
	private final String getSidIdsForImsIdFromAttrSql = "SELECT sociID FROM "
			+ sociAttrsTable + " WHERE sociID IN (" + "SELECT sociID FROM "
			+ sociIdTable + " WHERE imsID = ?)"
			+ " AND attrName = ? AND attrValue = ?";

	// Max result count, overridable from the config file
	private int returnSize = 100;
	/**
	 * Read once when the class is loaded and shared by every instance. Later changes to the
	 * configuration are not picked up by this field.
	 */
	private static final String RETURN_SIZE_CONFIG_VALUE = ConfiguratorManager
			.getInstance().getConfigKeyValue(
					"dalvilor.ims.data.ReturnResultCount");

	private final String getEntIdSql = "SELECT attrValue FROM "
			+ imsUniqAttrsTable + " WHERE attrName = 'Enterprise Login'";

	private final String getEnterpriseIdsForGivenRoleSql = "SELECT attrValue FROM "
			+ imsUniqAttrsTable
			+ " A, "
			+ imsIdRoleTable
			+ " B "
			+ "WHERE A.attrName = 'Enterprise Login' "
			+ "AND B.roleID = ? AND A.imsID = B.imsID";

	private final String getCountForRoleSql = "SELECT COUNT(*) AS cnt FROM "
			+ imsIdRoleTable + " WHERE roleID = ?";

	/**
	 * Counts each IMS ID once, even when it holds several roles at or above the given ID. A larger
	 * roleID is treated as a higher role.
	 */
	private final String getUserCountIncludingRoleSql = "SELECT "
			+ "COUNT(DISTINCT(imsID)) AS cnt FROM " + imsIdRoleTable
			+ " WHERE roleID >= ?";

	/**
	 * Construct a IMSIdentity table.
	 * 
	 * @param schemaName
	 *            Name of the associated schema.
	 */
	public ImsIdRdbDo(String schemaName) {
		super(schemaName, ImsDoType.IMSID);

		// get max result count from config file
		try {
			// A null or non-numeric value throws NumberFormatException and leaves the default of
			// 100. Under JDBC rules, 0 passed to setMaxRows means no limit. A negative value makes
			// setMaxRows throw SQLException, which surfaces as ImsDataStoreException on every
			// limited query.
			returnSize = Integer.parseInt(RETURN_SIZE_CONFIG_VALUE);
		} catch (NumberFormatException e) {
			returnSize = returnSize; // use default if exception occurs
		}

	}

	/**
	 * Add a new IMSIdentity
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @param sociId
	 *            Associated SOCI ID.
	 * @param dpc
	 *            Associated DPC.
	 * @throws ImsDataStoreException
	 *             if there is any database error
	 */
	public void addImsIdentity(String imsId, int role, String sociId, String dpc)
			throws ImsDataStoreException {
		assert imsId != null;

		PreparedStatement pstmt = null;
		try {
			// Three steps run in order: the identity row, its role row, then the SOCI binding.
			// Each statement is closed before the variable is reused, so the finally block only
			// closes the last one. Earlier inserts are not undone here when a later step fails.
			pstmt = getConnection().prepareStatement(addImsIdSql);
			setAsciiString(pstmt, 1, imsId);
			pstmt.executeUpdate();
			pstmt.close();

			pstmt = getConnection().prepareStatement(addRoleToImsIdSql);
			setAsciiString(pstmt, 1, imsId);
			pstmt.setInt(2, role);
			pstmt.executeUpdate();
			pstmt.close();

			// add SOCI ID binding
			bindSidToImsIdentity(imsId, sociId, dpc);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Bind a SOCI to an existing IMSIdentity.
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @param sociId
	 *            SOCI ID.
	 * @param dpc
	 *            DPC.
	 * @throws ImsDataStoreException
	 *             if there is any database error
	 */
	public void bindSidToImsIdentity(String imsId, String sociId, String dpc)
			throws ImsDataStoreException {
		assert sociId != null;
		PreparedStatement pstmt = null;
		// A null DPC is passed to setAsciiString as the NULL_STRING text rather than as SQL NULL.
		if (dpc == null) {
			dpc = NULL_STRING;
		}
		try {
			// Positional INSERT: the values must be bound in the table's column order, which is
			// sociId, dpc, imsId.
			pstmt = getConnection().prepareStatement(bindSociIdSql);
			setAsciiString(pstmt, 1, sociId);
			setAsciiString(pstmt, 2, dpc);
			setAsciiString(pstmt, 3, imsId);
			pstmt.executeUpdate();
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Set the password hash for an IMS Identity. This operation fails if the
	 * IMS Identity has not yet been created.
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @param passwordHash
	 *            IMS Identity password hash.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such IMS ID exists
	 */
	public void setPasswordHash(String imsId, String passwordHash)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(setPasswordHashSql);

			// A null hash is stored as a typed SQL NULL.
			if (passwordHash == null) {
				pstmt.setNull(1, Types.VARCHAR);
			} else {
				setAsciiString(pstmt, 1, passwordHash);
			}

			setAsciiString(pstmt, 2, imsId);

			// Zero rows updated means no such IMS ID; the update never creates one.
			if (pstmt.executeUpdate() == 0) {
				throw new ImsDataStoreException("IMS ID " + imsId
						+ " not found.", ResultCode.ENTRY_NOT_FOUND);
			}
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Fetch the stored password hash for an IMS Identity.
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @return Password hash.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such IMS ID exists
	 */
	public String getPasswordHash(String imsId) throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(getPasswordHashSql);
			setAsciiString(pstmt, 1, imsId);
			ResultSet rs = pstmt.executeQuery();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("IMS ID " + imsId
						+ " not found.", ResultCode.ENTRY_NOT_FOUND);
			}
			String pwHash = rs.getString(1);
			rs.close();
			return pwHash;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Set the password expiry date for an IMS Identity. This operation fails if
	 * the IMS Identity has not yet been created.
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @param expiryDate
	 *            The new expiry date of the password. Set to NULL for no
	 *            expiration.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such IMS ID exists
	 */
	public void setPasswordExpiryDate(String imsId, Date expiryDate)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(setPasswordExpirySql);

			// A null date stores SQL NULL, meaning no expiry. cleanPasswordStatus never
			// deactivates such a password.
			if (expiryDate == null) {
				pstmt.setNull(1, Types.TIMESTAMP);
			} else {
				pstmt.setTimestamp(1, new Timestamp(expiryDate.getTime()));
			}

			setAsciiString(pstmt, 2, imsId);

			if (pstmt.executeUpdate() == 0) {
				throw new ImsDataStoreException("IMS ID " + imsId
						+ " not found.", ResultCode.ENTRY_NOT_FOUND);
			}
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Reset the password data for an IMS Identity. This operation fails if the
	 * IMS Identity has not yet been created.
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such IMS ID exists
	 */
	public void resetPasswordData(String imsId) throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(resetPasswordDataSql);

			setAsciiString(pstmt, 1, imsId);

			if (pstmt.executeUpdate() == 0) {
				throw new ImsDataStoreException("IMS ID " + imsId
						+ " not found.", ResultCode.ENTRY_NOT_FOUND);
			}
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Fetch the password expiry date for an IMS Identity.
	 * 
	 * @param imsId
	 *            IMS Identity name
	 * @return Expiry date of the IMS Identity's password. Null means password
	 *         does not expiry.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such IMS ID exists
	 */
	public Date getPasswordExpiryDate(String imsId)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(getPasswordExpirySql);
			setAsciiString(pstmt, 1, imsId);
			ResultSet rs = pstmt.executeQuery();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("IMS ID " + imsId
						+ " not found.", ResultCode.ENTRY_NOT_FOUND);
			}
			// A NULL column comes back as null, meaning no expiry. The Timestamp is returned as a
			// Date.
			Date expiryDate = rs.getTimestamp(1);
			rs.close();
			return expiryDate;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Set the status of password of an IMS Identity. This operation fails if the
	 * IMS Identity has not yet been created.
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @param active
	 *            Status of the password.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such IMS ID exists
	 */
	public void setPasswordStatus(String imsId, boolean active)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(setPasswordStatusSql);
			setBooleanValue(pstmt, 1, active);
			setAsciiString(pstmt, 2, imsId);

			if (pstmt.executeUpdate() == 0) {
				throw new ImsDataStoreException("IMS ID " + imsId
						+ " not found.", ResultCode.ENTRY_NOT_FOUND);
			}
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Fetch the status of password for an IMS Identity
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such IMS ID exists
	 */

	public boolean isPasswordActive(String imsId) throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(getPasswordStatusSql);
			setAsciiString(pstmt, 1, imsId);
			ResultSet rs = pstmt.executeQuery();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("IMS ID " + imsId
						+ " not found.", ResultCode.ENTRY_NOT_FOUND);
			}
			// Only exactly 1 counts as active; any other stored value reads as inactive.
			boolean result = (rs.getInt(1) == 1);
			rs.close();
			return result;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Fetch the IMS ID associated with a SOCI ID.
	 * 
	 * @param sociId
	 *            SOCI ID.
	 * @return IMS Identity name.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists
	 */
	public String getImsIdentity(String sociId) throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(getImsIdSql);
			setAsciiString(pstmt, 1, sociId);
			ResultSet rs = pstmt.executeQuery();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("SID ID " + sociId
						+ " not found.", ResultCode.ENTRY_NOT_FOUND);
			}
			String imsId = rs.getString(1);
			rs.close();
			return imsId;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Fetch all SOCI IDs associated with a IMS ID.
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @return String array of SOCI IDs.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such IMS ID exists
	 * 
	 */

	public String[] getSidIds(String imsId) throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(getSociIdsSql);
			setAsciiString(pstmt, 1, imsId);
			ResultSet rs = pstmt.executeQuery();

			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			while (rs.next()) {
				String soci = rs.getString(1);
				reuseVector.add(soci);
			}
			rs.close();
			// An IMS ID with no SOCIs is reported the same way as an unknown IMS ID.
			if (reuseVector.size() == 0) {
				throw new ImsDataStoreException("The IMS ID '" + imsId
						+ "' does not have any SOCIs.",
						ResultCode.ENTRY_NOT_FOUND);
			}
			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Delete an IMSIdentity, along with all its attributes.
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such IMS ID exists
	 */
	public void deleteImsIdentity(String imsId) throws ImsDataStoreException {
		// First delete all the IMSIdentity attributes
		deleteAllImsAttributes(imsId);

		// If the IMS ID does not exist, the attribute deletes above touch nothing and the
		// not-found error comes from this delete. Role rows, SOCIs and pending SOCIs are not
		// removed here.
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(delImsIdSql);
			setAsciiString(pstmt, 1, imsId);

			if (pstmt.executeUpdate() == 0) {
				throw new ImsDataStoreException("IMS ID " + imsId
						+ " not found.", ResultCode.ENTRY_NOT_FOUND);
			}
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Copy a SOCI attribute to the revoked SOCI attribute table.
	 * 
	 * @param sidId
	 *            SOCI ID
	 * @param attrName
	 *            Name of the SOCI attribute.
	 * @throws ImsDataStoreException
	 *             if there is any database error
	 */
	public void copyToRevokedSociAttribute(String sidId, String attrName)
			throws ImsDataStoreException {

		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(copyRevokedSociAttrSql);
			setAsciiString(pstmt, 1, sidId);
			setAsciiString(pstmt, 2, attrName);
			// Copying a name the SOCI does not have inserts nothing and raises no error.
			pstmt.executeUpdate();
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Delete a SOCI, along with all its SOCI attributes from this IMS Identity
	 * database
	 * 
	 * @param sociId
	 *            SOCI ID.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists
	 */
	public void deleteSid(String sociId) throws ImsDataStoreException {
		// Delete the SOCI attributes first
		deleteAllSidAttributes(sociId);
		// The attribute deletes above succeed even for an unknown SOCI; the not-found error comes
		// from this delete. Revoked and unassigned attributes are not removed here.
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(delSociSql);
			setAsciiString(pstmt, 1, sociId);

			if (pstmt.executeUpdate() == 0) {
				throw new ImsDataStoreException("SID ID " + sociId
						+ " not found.", ResultCode.ENTRY_NOT_FOUND);
			}
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Add an IMSIdentity attribute.
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @param attrName
	 *            Name of the IMSIdentity attribute.
	 * @param attrValue
	 *            Attribute value.
	 * @param unique
	 *            Whether the value is unique
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such IMS ID exists or
	 *             that exists another attribute with the same name
	 */
	public void addImsAttribute(String imsId, String attrName,
			String attrValue, boolean unique) throws ImsDataStoreException {
		addAttributeHelper(imsId, false, false, attrName, attrValue, unique);
	}

	/**
	 * Set an IMSIdentity attribute.
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @param attrName
	 *            Name of the IMSIdentity attribute.
	 * @param attrValue
	 *            Attribute value.
	 * @param unique
	 *            Whether this attribute should be unique
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such IMS ID exists or
	 *             that exists another attribute with the same name
	 */
	public void setImsAttribute(String imsId, String attrName,
			String attrValue, boolean unique) throws ImsDataStoreException {
		// Update first, and insert only when the update reports the not-found code. Any other
		// failure propagates unchanged.
		try {
			updateImsAttribute(imsId, attrName, attrValue, unique);
		} catch (ImsDataStoreException e) {
			if (e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
				throw e;
			} else {
				addImsAttribute(imsId, attrName, attrValue, unique);
			}
		}
	}

	/**
	 * Set an IMSIdentity attribute.
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @param attrName
	 *            Name of the IMSIdentity attribute.
	 * @param attrValue
	 *            Attribute value.
	 * @param unique
	 *            Whether this attribute should be unique
	 * @param isCaseSensitive
	 *            if the attribute value is case sensitive
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such IMS ID exists or
	 *             that exists another attribute with the same name
	 */
	public void setImsAttribute(String imsId, String attrName,
			String attrValue, boolean unique, boolean isCaseSensitive)
			throws ImsDataStoreException {
		// The fallback insert is addImsAttribute. It applies no case-insensitive collision check
		// of its own, and it writes the upper-cased copy only when unique is true.
		try {
			updateImsAttribute(imsId, attrName, attrValue, unique,
					isCaseSensitive);
		} catch (ImsDataStoreException e) {
			if (e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
				throw e;
			} else {
				addImsAttribute(imsId, attrName, attrValue, unique);
			}
		}
	}

	/**
	 * Set a SOCI attribute.
	 * 
	 * @param sociId
	 *            SOCI Identity name.
	 * @param attrName
	 *            Name of the SOCI attribute.
	 * @param attrValue
	 *            Attribute value.
	 * @param unique
	 *            Whether this attribute should be unique
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists or
	 *             that exists another attribute with the same name
	 */
	public void setSidAttribute(String sociId, String attrName,
			String attrValue, boolean unique) throws ImsDataStoreException {
		try {
			updateSidAttribute(sociId, attrName, attrValue, unique);
		} catch (ImsDataStoreException e) {
			if (e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
				throw e;
			} else {
				addSidAttribute(sociId, attrName, attrValue, unique);
			}
		}
	}

	/**
	 * Set a SOCI large attribute link.
	 * 
	 * @param sociId
	 *            SOCI Identity name.
	 * @param attrName
	 *            Name of the SOCI attribute linked to a large attribute GUID.
	 * @param largeAttrValueId
	 *            Large Attribute GUID referencing the actual large attribute.
	 * @param unique
	 *            Whether this attribute should be unique
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists or
	 *             that exists another attribute with the same name
	 */
	public void setSidLargeAttributeLink(String sociId, String attrName,
			String largeAttrValueId, boolean unique)
			throws ImsDataStoreException {
		try {
			updateSidLargeAttributeLink(sociId, attrName, largeAttrValueId,
					unique);
		} catch (ImsDataStoreException e) {
			if (e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
				throw e;
			} else {
				addSidLargeAttributeLink(sociId, attrName, largeAttrValueId,
						unique);
			}
		}
	}

	/**
	 * Add a SOCI attribute
	 * 
	 * @param sociId
	 *            SOCI ID
	 * @param attrName
	 *            Name of the SOCI attribute.
	 * @param attrValue
	 *            Attribute value.
	 * @param unique
	 *            Whether this attribute should be unique
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists or
	 *             that exists another attribute with the same name
	 */
	public void addSidAttribute(String sociId, String attrName,
			String attrValue, boolean unique) throws ImsDataStoreException {
		addAttributeHelper(sociId, true, false, attrName, attrValue, unique);
	}

	/**
	 * Add a SOCI large attribute link.
	 * 
	 * @param sidId
	 *            SOCI ID
	 * @param attrName
	 *            Name of the SOCI attribute that is linked to a large attribute
	 *            GUID.
	 * @param largeAttrValueId
	 *            The large attribute GUID.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists or
	 *             that exists another attribute with the same name
	 */
	public void addSidLargeAttributeLink(String sidId, String attrName,
			String largeAttrValueId, boolean unique)
			throws ImsDataStoreException {
		// Only the GUID is stored; the plain value column is left unset.
		String sqlStmt = (unique) ? addSociUniqueLargeAttrLinkSql
				: addSociLargeAttrLinkSql;
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(sqlStmt);
			setAsciiString(pstmt, 1, sidId);
			setAsciiString(pstmt, 2, attrName);
			pstmt.setString(3, largeAttrValueId);
			pstmt.executeUpdate();
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Add an unassigned SOCI attribute
	 * 
	 * @param sociId
	 *            SOCI ID
	 * @param attrName
	 *            Name of the SOCI attribute.
	 * @param attrValue
	 *            Attribute value.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists or
	 *             that exists another attribute with the same name
	 */
	public void addUnassignedSidAttribute(String sociId, String attrName,
			String attrValue) throws ImsDataStoreException {
		addAttributeHelper(sociId, true, true, attrName, attrValue, false);
	}

	/**
	 * Helper method.
	 * 
	 * @param id
	 * @param isSoci
	 * @param isUnassignedSoci
	 * @param attrName
	 * @param attrValue
	 * @param isUnique
	 * @throws ImsDataStoreException
	 */
	private void addAttributeHelper(String id, boolean isSoci,
			boolean isUnassignedSoci, String attrName, String attrValue,
			boolean isUnique) throws ImsDataStoreException {
		// Also add uppered attr to uniq table
		boolean addUcAttribute = false;
		String sqlSkel;
		// Unassigned SOCI attributes ignore isUnique and always go to the single unassigned table.
		// SOCI unique rows are written without an upper-cased copy, so case-insensitive SOCI
		// lookups upper-case in SQL instead.
		if (isSoci) {
			if (isUnassignedSoci) {
				sqlSkel = addUnassignedSociAttrSql;
			} else {
				sqlSkel = (isUnique == true) ? addUniqSociAttrSql
						: addSociAttrSql;
			}
		} else {
			sqlSkel = (isUnique == true) ? addUniqImsAttrSql : addImsAttrSql;
			if (isUnique) {
				addUcAttribute = true;
			}
		}

		PreparedStatement pstmt = null;
		String ucAttrValue = null;
		try {
			pstmt = getConnection().prepareStatement(sqlSkel);
			setAsciiString(pstmt, 1, id);
			setAsciiString(pstmt, 2, attrName);
			pstmt.setString(3, attrValue);
			if (addUcAttribute) {
				// Only the IMS unique table takes a fourth value: the upper-cased copy that
				// case-insensitive IMS lookups compare against. A null value leaves the copy null.
				if (attrValue != null)
					ucAttrValue = attrValue.toUpperCase();
				pstmt.setString(4, ucAttrValue);
			}
			pstmt.executeUpdate();
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Update an IMSIdentity attribute
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @param attrName
	 *            Name of the IMSIdentity attribute.
	 * @param attrValue
	 *            Attribute value.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such IMS ID exists or
	 *             that exists another attribute with the same name
	 */
	public void updateImsAttribute(String imsId, String attrName,
			String attrValue, boolean unique) throws ImsDataStoreException {
		updateAttributeHelper(imsId, false, false, attrName, attrValue, unique,
				true);
	}

	/**
	 * Update an IMSIdentity attribute
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @param attrName
	 *            Name of the IMSIdentity attribute.
	 * @param attrValue
	 *            Attribute value.
	 * @param unique
	 *            True if the value must be unique, false otherwise
	 * @param isCaseSensitive
	 *            True if the value is case sensitive, false otherwise
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such IMS ID exists or
	 *             that exists another attribute with the same name
	 */
	public void updateImsAttribute(String imsId, String attrName,
			String attrValue, boolean unique, boolean isCaseSensitive)
			throws ImsDataStoreException {
		updateAttributeHelper(imsId, false, false, attrName, attrValue, unique,
				isCaseSensitive);
	}

	/**
	 * Update a SOCI attribute
	 * 
	 * @param sociId
	 *            SOCI ID
	 * @param attrName
	 *            Name of the SOCI attribute.
	 * @param attrValue
	 *            Attribute value.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists or
	 *             that exists another attribute with the same name
	 */
	public void updateSidAttribute(String sociId, String attrName,
			String attrValue, boolean unique) throws ImsDataStoreException {
		updateAttributeHelper(sociId, true, false, attrName, attrValue, unique,
				true);
	}

	/**
	 * Update a SOCI large attribute link.
	 * 
	 * @param sidId
	 *            SOCI ID
	 * @param attrName
	 *            Name of the SOCI attribute.
	 * @param largeAttrValueId
	 *            Large attribute GUID referencing the actual large attribute.
	 * @param unique
	 *            True if the value must be unique, false otherwise.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists or
	 *             that exists another attribute with the same name
	 */
	public void updateSidLargeAttributeLink(String sidId, String attrName,
			String largeAttrValueId, boolean unique)
			throws ImsDataStoreException {
		String sqlStmt = (unique) ? updateSociUniqueLargeAttrIdSql
				: updateSociLargeAttrIdSql;
		PreparedStatement pstmt = null;

		try {
			pstmt = getConnection().prepareStatement(sqlStmt);
			// Binding order follows the statement: GUID first, then SOCI ID and name for the WHERE
			// clause.
			pstmt.setString(1, largeAttrValueId);
			setAsciiString(pstmt, 2, sidId);
			setAsciiString(pstmt, 3, attrName);
			int result = pstmt.executeUpdate();
			if (result == 0) {
				String errMsg = "Trying to update attribute value for ";
				errMsg += " SOCI '" + sidId + "', ";
				errMsg += "where attribute name = '" + attrName + "'"
						+ " and current attribute value = '" + largeAttrValueId
						+ "', but this combination does not exist"
						+ " in IMS database.";
				throw new ImsDataStoreException(errMsg,
						ResultCode.ENTRY_NOT_FOUND);
			}
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Update an unassigned SOCI attribute.
	 * 
	 * @param sociId
	 * @param attrName
	 * @param attrValue
	 * @throws ImsDataStoreException
	 */
	public void updateUnassignedSidAttribute(String sociId, String attrName,
			String attrValue) throws ImsDataStoreException {
		updateAttributeHelper(sociId, true, true, attrName, attrValue, false,
				true);
	}

	/**
	 * Update a SOCI attribute
	 * 
	 * @param sidId
	 *            SOCI ID
	 * @param attrName
	 *            Name of the SOCI attribute.
	 * @param oldValue
	 *            Old attribute value.
	 * @param newValue
	 *            New attribute value.
	 * @param isUnique
	 *            True if the value must be unique, false otherwise
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists or
	 *             that exists another attribute with the same name or have a
	 *             different old value
	 */
	public void updateSidAttribute(String sidId, String attrName,
			String oldValue, String newValue, boolean isUnique)
			throws ImsDataStoreException {
		// Compare-and-set: the row changes only while it still holds oldValue. Zero rows therefore
		// means the name is missing or its current value differs.
		String sqlSkel = (isUnique) ? updateUniqSociAttrGivenOldValSql
				: updateSociAttrGivenOldValSql;
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(sqlSkel);
			pstmt.setString(1, newValue);
			setAsciiString(pstmt, 2, sidId);
			setAsciiString(pstmt, 3, attrName);
			pstmt.setString(4, oldValue);

			if (pstmt.executeUpdate() == 0) {
				throw new ImsDataStoreException(
						"Tying to update attribute value for SOCI '" + sidId
								+ "', with attribute name = '" + attrName
								+ "', and current attribute value = '"
								+ oldValue + "', but there is no such "
								+ "combination in IMS database.",
						ResultCode.ENTRY_NOT_FOUND);
			}
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * 
	 * Helper method.
	 * 
	 * @param id
	 * @param isSoci
	 * @param isUnassignedSoci
	 * @param attrName
	 * @param attrValue
	 * @param isUnique
	 * @param isCaseSensitive
	 * @throws ImsDataStoreException
	 */
	private void updateAttributeHelper(String id, boolean isSoci,
			boolean isUnassignedSoci, String attrName, String attrValue,
			boolean isUnique, boolean isCaseSensitive)
			throws ImsDataStoreException {
		// Also update uppered attr in uniq table if needed
		boolean updateUcAttr = false;
		String sqlSkel;
		if (isSoci) {
			if (isUnassignedSoci) {
				sqlSkel = updateUnassignedSociAttrSql;
			} else {
				sqlSkel = (isUnique == true) ? updateUniqSociAttrSql
						: updateSociAttrSql;
			}
		} else {
			// Unique and case-sensitive updates both value columns. Unique and case-insensitive
			// also refuses a value whose upper-cased form another IMS ID already holds. Non-unique
			// writes attrValue only. SOCI and unassigned SOCI rows never get an upper-cased copy.
			sqlSkel = (isUnique == true) ? ((isCaseSensitive) ? updateUniqImsAttrSql
					: updateCiUniqImsAttrSql)
					: updateImsAttrSql;
			if (isUnique) {
				updateUcAttr = true;
			}
		}

		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(sqlSkel);

			// Parameter order must follow the chosen statement: the value, then the upper-cased
			// value (IMS unique only), then the id and the name. The case-insensitive variant then
			// needs the upper-cased value and the id again. For updateCiUniqImsAttrSql that is
			// 1=value, 2=upper-cased value, 3=id, 4=name, 5=upper-cased value, 6=id.
			int ctr = 1;

			// Fill in update attr
			pstmt.setString(ctr++, attrValue);
			// ucAttrValue stays null for a null attrValue, so a null value stores NULL in both
			// columns.
			String ucAttrValue = null;
			if (updateUcAttr) {
				if (attrValue != null)
					ucAttrValue = attrValue.toUpperCase();
				pstmt.setString(ctr++, ucAttrValue);
			}

			// Fill in id
			setAsciiString(pstmt, ctr++, id);

			// Fill in attr name
			setAsciiString(pstmt, ctr++, attrName);

			// The NOT EXISTS clause makes the update touch zero rows when another IMS ID already
			// holds the same upper-cased value. A case-insensitive collision therefore ends in the
			// same error code as a missing attribute.
			if (updateUcAttr && !isCaseSensitive) {
				// Fill in ucAttrValue again to check collision
				pstmt.setString(ctr++, ucAttrValue);

				// Fill in id again
				setAsciiString(pstmt, ctr++, id);
			}

			int result = pstmt.executeUpdate();
			// setImsAttribute, setSidAttribute and setUnassignedSociAttribute check for this exact
			// error code to decide on an insert instead. Any other code passes through them
			// unchanged.
			if (result == 0) {
				String errMsg = "Trying to update attribute value for ";
				if (isSoci)
					errMsg += " SOCI '" + id + "', ";
				else
					errMsg += "IMS ID '" + id + "', ";
				errMsg += "where attribute name = '" + attrName + "'"
						+ " and current attribute value = '" + attrValue
						+ "', but this combination does not exist"
						+ " in IMS database.";
				throw new ImsDataStoreException(errMsg,
						ResultCode.ENTRY_NOT_FOUND);
			}
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Fetch all IMSIdentity attributes.
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @return Array of attribute name and value pairs.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such IMS ID exists
	 */
	public NameValuePair[] getImsAttributes(String imsId)
			throws ImsDataStoreException {
		return getAttrsHelper(imsId, false);
	}

	/**
	 * Fetch IMSIdentity attributes of AttributeName in the attrNames argument.
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @param attrNames
	 *            String array of attribute names that the caller wishes to
	 *            be returned.
	 * @return Array of attribute name and value pairs.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such IMS ID exists
	 */
	public NameValuePair[] getImsAttributes(String imsId, String[] attrNames)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			String attrNameList = "";
			// Builds one '?' per name: n-1 copies of "?," followed by a final "?". For example,
			// three names give "?,?,?".
			for (int i = 0; i < attrNames.length - 1; i++) {
				attrNameList += "?,";
			}

			if (attrNames.length > 0) {
				attrNameList += "?";
			}

			// We use getNonUniqueImsAttrsSql and getUniqueImsAttrsSql which are
			// missing the last ")"
			String sqlSkel = getNonUniqueImsAttrsSql + attrNameList + ")"
					+ " UNION ALL " + getUniqueImsAttrsSql + attrNameList + ")";

			pstmt = getConnection().prepareStatement(sqlSkel);
			int ctr = 1;

			setAsciiString(pstmt, ctr++, imsId);

			for (int i = 0; i < attrNames.length; i++) {
				setAsciiString(pstmt, ctr++, attrNames[i]);
			}

			setAsciiString(pstmt, ctr++, imsId);

			for (int i = 0; i < attrNames.length; i++) {
				setAsciiString(pstmt, ctr++, attrNames[i]);
			}
			ResultSet rs = pstmt.executeQuery();

			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			while (rs.next()) {
				String attrName = rs.getString(1);
				String attrVal = rs.getString(2);
				reuseVector.add(new NameValuePair(attrName, attrVal));
			}
			rs.close();
			// The not-found code here does not tell an unknown IMS ID from one that simply lacks
			// these attributes.
			if (reuseVector.size() == 0) {
				throw new ImsDataStoreException("Attributes for IMS ID "
						+ imsId + " not found.", ResultCode.ENTRY_NOT_FOUND);
			}
			return toNvpArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Fetch all SOCI attributes.
	 * 
	 * @param sociId
	 *            SOCI ID.
	 * @return Array of attribute name and value pairs.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists
	 */
	public NameValuePair[] getSidAttributes(String sociId)
			throws ImsDataStoreException {
		return getAttrsHelper(sociId, true);
	}

	/**
	 * 
	 * Helper method.
	 * 
	 * @param id
	 * @param isSoci
	 * @return
	 * @throws ImsDataStoreException
	 */
	private NameValuePair[] getAttrsHelper(String id, boolean isSoci)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			// get the sql statement skeleton (with question marks)
			String sqlSkel = (isSoci == true) ? getSociAttrsSql
					: getImsAttrsSql;
			pstmt = getConnection().prepareStatement(sqlSkel);
			setAsciiString(pstmt, 1, id);
			setAsciiString(pstmt, 2, id);
			ResultSet rs = pstmt.executeQuery();

			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			while (rs.next()) {
				String attrName = rs.getString(1);
				String attrVal = rs.getString(2);
				reuseVector.add(new NameValuePair(attrName, attrVal));
			}
			rs.close();
			// An identity with no attributes is reported the same way as an unknown identity.
			if (reuseVector.size() == 0) {
				String idType = (isSoci == true) ? "SID" : "IMS";
				throw new ImsDataStoreException(idType + " ID " + id
						+ " not found.", ResultCode.ENTRY_NOT_FOUND);
			}
			return toNvpArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Fetch an IMSIdentity attribute.
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @param attrName
	 *            Name of the IMSIdentity attribute.
	 * @return The IMSIdentity attribute value.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such IMS ID exists or no
	 *             such attribute exists
	 */
	public String getImsAttribute(String imsId, String attrName)
			throws ImsDataStoreException {
		return getSingleAttrHelper(imsId, false, attrName);
	}

	/**
	 * Fetch a SOCI attribute.
	 * 
	 * @param sociId
	 *            SOCI ID.
	 * @param attrName
	 *            Name of the SOCI attribute.
	 * @return The SOCI attribute value.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists or
	 *             no such attribute exists
	 */
	public String getSidAttribute(String sociId, String attrName)
			throws ImsDataStoreException {
		return getSingleAttrHelper(sociId, true, attrName);
	}

	/**
	 * Fetch a SOCI large attribute link.
	 * 
	 * @param sidId
	 *            SOCI ID
	 * @param attrName
	 *            Name of the SOCI attribute linked to a large attribute GUID.
	 * @return The Large Attribute GUID referencing the actual large attribute.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists or
	 *             no such attribute exists
	 */
	public String getSidLargeAttributeLink(String sidId, String attrName)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(getSidLargeAttributeLinkSql);
			setAsciiString(pstmt, 1, sidId);
			setAsciiString(pstmt, 2, attrName);
			setAsciiString(pstmt, 3, sidId);
			setAsciiString(pstmt, 4, attrName);
			ResultSet rs = pstmt.executeQuery();
			// When the name exists in both tables, whichever link the database returns first is
			// used.
			if (!rs.next()) {
				rs.close();
				String errMsg = "Can not find attribute '" + attrName + "' for ";
				errMsg += "SOCI '" + sidId + "'";
				throw new ImsDataStoreException(errMsg,
						ResultCode.ENTRY_NOT_FOUND);
			}
			String attrVal = rs.getString(1);
			rs.close();
			return attrVal;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Fetch attribute of a list of Socis
	 * 
	 * @sociId
	 *            A list of Socis
	 * @attrName
	 *            Soci Attribute Name
	 * @Return A list of sociId->attrValue pairs
	 * @throws ImsDataStoreException
	 *             if there is any database error
	 */
	public NameValue[] getSociAttrValuesFromSocis(String[] socis,
			String attrName) throws ImsDataStoreException {
		// An empty list returns at once; the IN clause would otherwise be empty.
		if (socis.length == 0)
			return new NameValue[0];
		PreparedStatement pstmt = null;

		Hashtable results = new Hashtable();
		try {
			// one placeholder per SOCI ID
			StringBuffer cslOfSocis = new StringBuffer(socis.length * 2);
			for (int i = 0; i < socis.length; i++)
				cslOfSocis.append("?,");
			// Drops the trailing comma, so three SOCIs give "?,?,?".
			cslOfSocis.deleteCharAt(cslOfSocis.length() - 1);
			// replaceAll substitutes both occurrences of ListPlaceHolder, one in each half of the
			// UNION ALL. Binding order is therefore socis, attrName, socis, attrName.
			String sqlSkel = getSociAttrForListOfSocisSql.replaceAll(
					"ListPlaceHolder", cslOfSocis.toString());

			pstmt = getConnection().prepareStatement(sqlSkel);
			int ctr = 1;
			for (int i = 0; i < socis.length; i++)
				setAsciiString(pstmt, ctr++, socis[i]);
			setAsciiString(pstmt, ctr++, attrName);
			for (int i = 0; i < socis.length; i++)
				setAsciiString(pstmt, ctr++, socis[i]);
			setAsciiString(pstmt, ctr++, attrName);
			ResultSet rs = pstmt.executeQuery();
			while (rs.next()) {
				String soci = rs.getString(1);
				String attrVal = rs.getString(2);
				results.put(soci, attrVal);
			}
			rs.close();
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
		// The output follows the input order, with one entry per input SOCI. A SOCI lacking the
		// attribute gets a null value, and duplicate input IDs give duplicate entries. When a SOCI
		// holds the name in both tables, the row read last wins.
		Vector v = getReuseVector();
		v.clear();
		NameValue oneSoci = null;
		String sociId = null, attrValue = null;
		for (int i = 0; i < socis.length; i++) {
			sociId = socis[i];
			attrValue = (String) results.get(sociId);
			oneSoci = new NameValue(sociId, attrValue);
			v.add(oneSoci);
		}
		return (NameValue[]) v.toArray(new NameValue[v.size()]);
	}

	/**
	 * Helper method.
	 * 
	 * @param id
	 * @param isSoci
	 * @param attrName
	 * @return
	 * @throws ImsDataStoreException
	 */
	private String getSingleAttrHelper(String id, boolean isSoci,
			String attrName) throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			// get the sql statement skeleton (with question marks)
			String sqlSkel = (isSoci == true) ? getSingleSociAttrSql
					: getSingleImsAttrSql;
			pstmt = getConnection().prepareStatement(sqlSkel);

			setAsciiString(pstmt, 1, id);
			setAsciiString(pstmt, 2, attrName);
			setAsciiString(pstmt, 3, id);
			setAsciiString(pstmt, 4, attrName);
			ResultSet rs = pstmt.executeQuery();
			// When a name exists in both tables, whichever row the database returns first is used.
			if (!rs.next()) {
				rs.close();
				String errMsg = "Can not find attribute '" + attrName + "' for ";
				if (isSoci) {
					errMsg += "SOCI '" + id + "'";
				} else {
					errMsg += "IMS ID '" + id + "'";
				}
				throw new ImsDataStoreException(errMsg,
						ResultCode.ENTRY_NOT_FOUND);
			}
			String attrVal = rs.getString(1);
			rs.close();
			return attrVal;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Delete an IMSIdentity attribute.
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @param attrName
	 *            Name of the IMSIdentity attribute.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such IMS ID exists
	 */
	public void deleteImsAttribute(String imsId, String attrName)
			throws ImsDataStoreException {
		deleteAttrHelper(imsId, false, attrName);
	}

	/**
	 * Delete all IMSIdentity attributes.
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @throws ImsDataStoreException
	 *             if there is any database error
	 */
	public void deleteAllImsAttributes(String imsId)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;

		try {
			// Clears both attribute tables. No error is raised when neither held anything.
			pstmt = getConnection().prepareStatement(deleteAllImsAttrsSql);
			setAsciiString(pstmt, 1, imsId);
			pstmt.executeUpdate();
			pstmt.close();
			pstmt = getConnection().prepareStatement(deleteAllUniqImsAttrsSql);
			setAsciiString(pstmt, 1, imsId);
			pstmt.executeUpdate();
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Delete a SOCI attribute.
	 * 
	 * @param sociId
	 *            SOCI ID.
	 * @param attrName
	 *            Name of the SOCI attribute.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists
	 */
	public void deleteSidAttribute(String sociId, String attrName)
			throws ImsDataStoreException {
		deleteAttrHelper(sociId, true, attrName);
	}

	/**
	 * Delete all SOCI attribute.
	 * 
	 * @param sociId
	 *            SOCI ID.
	 * @throws ImsDataStoreException
	 *             if there is any database error
	 */
	public void deleteAllSidAttributes(String sociId)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;

		try {
			// Clears both SOCI attribute tables. No error is raised when neither held anything.
			pstmt = getConnection().prepareStatement(deleteAllSociAttrsSql);
			setAsciiString(pstmt, 1, sociId);
			pstmt.executeUpdate();
			pstmt.close();
			pstmt = getConnection()
					.prepareStatement(deleteAllUniqSociAttrsSql);
			setAsciiString(pstmt, 1, sociId);
			pstmt.executeUpdate();
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Helper method.
	 * 
	 * @param id
	 * @param isSoci
	 * @param attrName
	 * @throws ImsDataStoreException
	 */
	private void deleteAttrHelper(String id, boolean isSoci, String attrName)
			throws ImsDataStoreException {
		// Check both the uniq and non-uniq tables.

		String sqlSkel1;
		String sqlSkel2;
		if (isSoci) {
			sqlSkel1 = deleteUniqSociAttrSql;
			sqlSkel2 = deleteSociAttrSql;
		} else {
			sqlSkel1 = deleteUniqImsAttrSql;
			sqlSkel2 = deleteImsAttrSql;
		}

		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(sqlSkel1);
			setAsciiString(pstmt, 1, id);
			setAsciiString(pstmt, 2, attrName);

			// Both tables are always tried, and the counts are summed. The not-found error is
			// thrown only when neither held the name.
			int count = pstmt.executeUpdate();
			pstmt.close();

			pstmt = getConnection().prepareStatement(sqlSkel2);
			setAsciiString(pstmt, 1, id);
			setAsciiString(pstmt, 2, attrName);

			count += pstmt.executeUpdate();

			if (count == 0) {
				String errMsg = "Can not find attribute '" + attrName + "' for ";
				if (isSoci) {
					errMsg += "SOCI '" + id + "'";
				} else {
					errMsg += "IMS ID '" + id + "'";
				}
				throw new ImsDataStoreException(errMsg,
						ResultCode.ENTRY_NOT_FOUND);
			}

		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Fetch the SOCI ID containing a unique attribute.
	 * 
	 * @param uniqAttrName
	 *            Name of a unique SOCI attribute.
	 * @param uniqAttrValue
	 *            Value of the unique SOCI attribute.
	 * @return SOCI ID.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists
	 * 
	 */
	public String getSidId(String uniqAttrName, String uniqAttrValue)
			throws ImsDataStoreException {
		return getIdentityHelper(true, uniqAttrName, uniqAttrValue);
	}

	/**
	 * Fetch the SOCI ID containing a unique attribute.
	 * 
	 * @param uniqAttrName
	 *            Name of a unique SOCI attribute.
	 * @param uniqAttrValue
	 *            Value of the unique SOCI attribute.
	 * @param caseSensitive
	 *            if the attribute value is case sensitive
	 * @return SOCI ID.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists
	 */
	public String getSidId(String uniqAttrName, String uniqAttrValue,
			boolean caseSensitive) throws ImsDataStoreException {
		// The case-sensitive path compares attrValue exactly. Otherwise the SOCI unique value is
		// compared upper-cased in SQL.
		if (caseSensitive)
			return getIdentityHelper(true, uniqAttrName, uniqAttrValue);
		else
			return getIdentityHelper(true, false, uniqAttrName, uniqAttrValue);
	}

	/**
	 * Fetch the IMS ID containing a unique attribute.
	 * 
	 * @param uniqAttrName
	 *            Name of a unique IMS attribute.
	 * @param uniqAttrValue
	 *            Value of the unique IMS attribute.
	 * @return IMS ID.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such IMS ID exists
	 */
	public String getImsId(String uniqAttrName, String uniqAttrValue)
			throws ImsDataStoreException {
		return getIdentityHelper(false, uniqAttrName, uniqAttrValue);
	}

	/**
	 * Fetch the IMS ID containing a unique attribute.
	 * 
	 * @param uniqAttrName
	 *            Name of a unique IMS attribute.
	 * @param uniqAttrValue
	 *            Value of the unique IMS attribute.
	 * @param caseSensitive
	 *            if the attribute value is case sensitive
	 * @return IMS ID.
	 */
	public String getImsId(String uniqAttrName, String uniqAttrValue,
			boolean caseSensitive) throws ImsDataStoreException {
		if (caseSensitive)
			return getIdentityHelper(false, uniqAttrName, uniqAttrValue);
		else
			return getIdentityHelper(false, false, uniqAttrName, uniqAttrValue);
	}

	/**
	 * Fetch the IMS ID containing a unique attribute.
	 * 
	 * @param uniqAttrName
	 *            Name of a unique IMS attribute.
	 * @param uniqAttrValue
	 *            Value of the unique IMS attribute.
	 * @param caseSensitive
	 *            if the attribute value is case sensitive
	 * @param adminImsId
	 *            administrator's IMS ID, used to filter results
	 * @param filterResults
	 *            whether to filter results based on authorization
	 * @return IMS ID.
	 */
	public String getImsId(String uniqAttrName, String uniqAttrValue,
			boolean caseSensitive, String adminImsId, boolean filterResults)
			throws ImsDataStoreException {
		// The admin ID and filter flag are passed through; with filterResults false no resource
		// check is added.
		if (caseSensitive)
			return getIdentityHelper(false, uniqAttrName, uniqAttrValue,
					adminImsId, filterResults);
		else
			return getIdentityHelper(false, false, uniqAttrName, uniqAttrValue,
					adminImsId, filterResults);
	}

	/**
	 * Fetch the IMS IDs containing an attribute.
	 * 
	 * @param name
	 *            the attribute name.
	 * @param value
	 *            the attribute value
	 * @return IMS IDs of the attribute.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such IMS ID exists
	 */
	public String[] getImsIdsFromAttribute(String name, String value)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(getImsFromAttrSql);
			setAsciiString(pstmt, 1, name);
			pstmt.setString(2, value);

			// limit lookup
			pstmt.setMaxRows(returnSize);
			ResultSet rs = pstmt.executeQuery();
			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException(
						"There is no IMS user with attribute name= '" + name
								+ "', and value = '" + value + "'.",
						ResultCode.ENTRY_NOT_FOUND);
			}

			// get all the entries which has the attribute name and value value
			reuseVector.add(rs.getString(1));
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}
			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Fetch the IMS IDs containing an attribute.
	 * 
	 * @param name
	 *            the attribute name.
	 * @param value
	 *            the attribute value
	 * @param caseSensitive
	 *            whether the attribute value is case senstive or not
	 * @return IMS IDs of the attribute.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such IMS ID exists
	 */
	public String[] getImsIdsFromAttribute(String name, String value,
			boolean caseSensitive) throws ImsDataStoreException {
		if (caseSensitive)
			return getImsIdsFromAttribute(name, value);
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(getImsFromUpperedAttrSql);
			setAsciiString(pstmt, 1, name);
			// value must not be null on this path, since toUpperCase is called on it. The SQL side
			// compares against UPPER(attrValue).
			pstmt.setString(2, value.toUpperCase());

			// limit lookup
			pstmt.setMaxRows(returnSize);
			ResultSet rs = pstmt.executeQuery();

			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException(
						"There is no IMS user with attribute name= '" + name
								+ "', and value = '" + value
								+ "', case sensitive = '" + caseSensitive
								+ "'.", ResultCode.ENTRY_NOT_FOUND);
			}

			// get all the entries which has the attribute name and value value
			reuseVector.add(rs.getString(1));
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}

			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Fetch the SOCI IDs containing an attribute.
	 * 
	 * @param name
	 *            the attribute name.
	 * @param value
	 *            the attribute value
	 * @return SOCI IDs of the attribute.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists
	 */
	public String[] getSidIdsFromAttribute(String name, String value)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(getSociIdsFromAttrSql);
			setAsciiString(pstmt, 1, name);
			pstmt.setString(2, value);

			// limit lookup
			pstmt.setMaxRows(returnSize);
			ResultSet rs = pstmt.executeQuery();

			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException(
						"There is no SOCI with attribute name= '" + name
								+ "', and value = '" + value + "'.",
						ResultCode.ENTRY_NOT_FOUND);
			}

			// get all the entries which has the attribute name and value value
			reuseVector.add(rs.getString(1));
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}
			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Fetch the SOCI IDs with a certain attribute value.
	 * 
	 * @param imsId
	 *            the owner of all the Socis.
	 * @param attrName
	 *            the attribute name.
	 * @return NameValuePair[] of Soci Id and Attr value pairs
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists
	 */
	public NameValuePair[] getSidIdsWithAttributeValue(String imsId,
			String attrName) throws ImsDataStoreException {
		PreparedStatement pstmt = null;

		try {
			pstmt = getConnection().prepareStatement(
					getSociIdsWithAttributeValueSql);
			// The bind order follows the query: attribute name first, then the owning IMS ID in
			// the subquery.
			setAsciiString(pstmt, 1, attrName);
			setAsciiString(pstmt, 2, imsId);
			pstmt.setMaxRows(returnSize);
			ResultSet rs = pstmt.executeQuery();

			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException(
						"Can not find any SOCI belonging to IMS ID '" + imsId
								+ "' and has attribute '" + attrName + "'.",
						ResultCode.ENTRY_NOT_FOUND);
			}

			// get all the entries which has the attribute name and value value
			reuseVector.add(new NameValuePair(rs.getString(1), rs.getString(2)));
			while (rs.next()) {
				reuseVector
						.add(new NameValuePair(rs.getString(1), rs.getString(2)));
			}

			return toNvpArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Fetch the SOCI IDs containing an attribute.
	 * 
	 * @param name
	 *            the attribute name.
	 * @param value
	 *            the attribute value
	 * @param caseSensitive
	 *            whether the attribute value is case senstive or not
	 * @return SOCI IDs of the attribute.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists
	 */
	public String[] getSidIdsFromAttribute(String name, String value,
			boolean caseSensitive) throws ImsDataStoreException {
		if (caseSensitive)
			return getSidIdsFromAttribute(name, value);
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(
					getSociIdsFromUpperedAttrSql);
			setAsciiString(pstmt, 1, name);
			// value must not be null on this path. SOCI attribute values are compared through
			// UPPER in SQL.
			pstmt.setString(2, value.toUpperCase());

			// limit lookup
			pstmt.setMaxRows(returnSize);
			ResultSet rs = pstmt.executeQuery();

			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException(
						"There is no SOCI with attribute name= '" + name
								+ "', and value = '" + value
								+ "', case sensitive = '" + caseSensitive
								+ "'.", ResultCode.ENTRY_NOT_FOUND);
			}

			// get all the entries which has the attribute name and value value
			reuseVector.add(rs.getString(1));
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}
			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Fetch the SOCI IDs containing an attribute.
	 * 
	 * @param imsId
	 *            the owner of all the Sociss.
	 * @param name
	 *            the attribute name.
	 * @param value
	 *            the attribute value
	 * @param wildCardValue
	 *            whether attrbute value is wildcard
	 * @return SOCI IDs of the attribute.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists
	 */
	public String[] getSociIdsFromAttribute(String imsId, String name,
			String value, boolean wildCardValue) throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			String sql = null;
			if (wildCardValue) {
				// Without the flag the value is compared with '=', so '*' is just a character.
				value = convertWildcard(value);
				sql = getOwnedSociIdsFromWildAttrSql;
			} else {
				sql = getOwnedSociIdsFromAttrSql;
			}
			pstmt = getConnection().prepareStatement(sql);
			setAsciiString(pstmt, 1, imsId);
			setAsciiString(pstmt, 2, name);
			pstmt.setString(3, value);

			ResultSet rs = pstmt.executeQuery();

			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException(
						"There are no SOCIs belonging to IMS ID '" + imsId
								+ "' and has attribute " + name + "=" + value
								+ ". Use wild card matching = " + wildCardValue,
						ResultCode.ENTRY_NOT_FOUND);
			}

			// get all the entries which has the attribute name and value value
			reuseVector.add(rs.getString(1));
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}
			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Fetch the SOCI IDs containing an attribute.
	 * 
	 * @param imsId
	 *            the owner of all the Sociss.
	 * @param name
	 *            the attribute name.
	 * @return SOCI IDs of the attribute.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists
	 */
	public String[] getSociIdsFromAttributeName(String imsId, String name)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			String sql = null;
			sql = getOwnedSociIdsFromAttrNameSql;
			pstmt = getConnection().prepareStatement(sql);
			setAsciiString(pstmt, 1, imsId);
			setAsciiString(pstmt, 2, name);

			ResultSet rs = pstmt.executeQuery();

			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException(
						"There are no SOCIs belonging to IMS ID '" + imsId
								+ "' and has attribute " + name,
						ResultCode.ENTRY_NOT_FOUND);
			}

			// get all the entries which has the attribute name
			reuseVector.add(rs.getString(1));
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}
			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Fetch the SOCI IDs containing an unique attribute.
	 * 
	 * @param imsId
	 *            the owner of all the Sociss.
	 * @param name
	 *            the unique attribute name.
	 * @param value
	 *            the unique attribute value
	 * @param wildCardValue
	 *            whether attrbute value is wildcard
	 * @return SOCI IDs of the unique attribute.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists
	 */
	public String[] getSociIdsFromUniqueAttribute(String imsId, String name,
			String value, boolean wildCardValue) throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			String sql = null;
			if (wildCardValue) {
				value = convertWildcard(value);
				sql = getOwnedSociIdsFromWildUniqueAttrSql;
			} else {
				sql = getOwnedSociIdsFromUniqueAttrSql;
			}
			pstmt = getConnection().prepareStatement(sql);
			setAsciiString(pstmt, 1, imsId);
			setAsciiString(pstmt, 2, name);
			pstmt.setString(3, value);

			ResultSet rs = pstmt.executeQuery();

			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException(
						"There are no SOCIs belonging to IMS ID '" + imsId
								+ "' and has attribute " + name + "=" + value
								+ ". Use wild card matching = " + wildCardValue,
						ResultCode.ENTRY_NOT_FOUND);
			}

			// get all the entries which has the attribute name and value value
			reuseVector.add(rs.getString(1));
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}
			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get list of IMS ID that has the same attribute and value pattern.
	 * 
	 * @param name
	 *            attribute name
	 * @param value
	 *            attribute value pattern.
	 * @param isUnique
	 *            whether attribute is unique
	 * @return an String array of IMS Id that has the matching
	 */
	public String[] getImsIdsFromAttrWithWildcard(String name, String value,
			boolean isUnique) throws ImsDataStoreException {
		value = convertWildcard(value);
		String sql = (isUnique == true) ? getImsFromUniqueAttrWildcardSql
				: getImsFromAttrWildcardSql;
		return getImsIdsWithAttributeHelper(name, value, sql);
	}

	/**
	 * Get list of IMS ID that has the same attribute and value pattern.
	 * 
	 * @param attrName
	 *            attribute name
	 * @param attrValue
	 *            attribute value pattern.
	 * @param isUnique
	 *            whether attribute is unique
	 * @param isCaseSensitive
	 *            whether the attribute value is case senstive or not
	 * @return an String array of IMS Id that has the matching
	 */
	public String[] getImsIdsFromAttrWithWildcard(String attrName,
			String attrValue, boolean isUnique, boolean isCaseSensitive)
			throws ImsDataStoreException {
		if (isCaseSensitive)
			return getImsIdsFromAttrWithWildcard(attrName, attrValue, isUnique);
		attrValue = convertWildcard(attrValue);
		// Conversion runs before upper-casing. Neither step changes what the other produces, so
		// the resulting pattern is the same either way.
		attrValue = attrValue.toUpperCase();

		// The unique table is searched on its stored upper-cased copy. The non-unique table is
		// searched with UPPER applied in SQL.
		String sql = (isUnique == true) ? getImsFromUniqueCiAttrWildcardSql
				: getImsFromCiAttrWildcardSql;
		return getImsIdsWithAttributeHelper(attrName, attrValue, sql);
	}

	/**
	 * Get list of IMS ID returned by the given attribute query.
	 * 
	 * @param attrName
	 *            attribute name
	 * @param attrValue
	 *            attribute value pattern.
	 * @param sql
	 *            the query to run
	 * @return an String array of IMS Id that has the matching
	 */
	private String[] getImsIdsWithAttributeHelper(String attrName,
			String attrValue, String sql) throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(sql);
			setAsciiString(pstmt, 1, attrName);
			pstmt.setString(2, attrValue);

			// Limits the result to returnSize rows; any further matches are dropped without
			// notice.
			pstmt.setMaxRows(returnSize);
			ResultSet rs = pstmt.executeQuery();

			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("There are no IMS users with attribute " + attrName + "=" + attrValue + ".",
						ResultCode.ENTRY_NOT_FOUND);
			}

			// get all the entries which has the attribute name and value value
			reuseVector.add(rs.getString(1));
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}
			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}
	
	/**
	 * Get list of IMS ID that has attribute value among the values list
	 * 
	 * @param attrName
	 *            attribute name
	 * @param attrValues
	 *            attribute value patterns.
	 * @param isCaseSensitive
	 *            whether the attribute value is case senstive or not
	 * @return an String array of IMS Id that has the matching
	 */
	public String[] getImsIdsWithCIUniqueAttribute(String attrName,
			String[] attrValues, boolean isCaseSensitive)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			String attrValueCol = (isCaseSensitive == true) ? "attrValue"
					: "ucAttrValue";
			// Builds "((col LIKE ?) OR (col LIKE ?))" for two values. The column name comes from a
			// fixed pair, never from caller text. Values are bound from index 2 onward.
			String attrValueFillers = "(";
			for (int i = 0; i < attrValues.length; i++) {
				attrValueFillers += "(" + attrValueCol + " LIKE ?)";
				if (i < attrValues.length - 1)
					attrValueFillers += " OR ";
			}
			attrValueFillers += ")";
			String sql = getImsFromUniqueCiAttrsWildcardSql + attrValueFillers;
			pstmt = getConnection().prepareStatement(sql);
			setAsciiString(pstmt, 1, attrName);
			String valueStr = "";
			if (isCaseSensitive) {
				for (int i = 0; i < attrValues.length; i++) {
					String value = convertWildcard(attrValues[i]);
					pstmt.setString(2 + i, value);
					valueStr += "[" + value + "]";
				}
			} else {
				for (int i = 0; i < attrValues.length; i++) {
					String value = convertWildcard(attrValues[i]);
					String ucAttrValue = value.toUpperCase();
					pstmt.setString(2 + i, ucAttrValue);
					valueStr += "[" + ucAttrValue + "]";
				}
			}

			pstmt.setMaxRows(returnSize);
			ResultSet rs = pstmt.executeQuery();

			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException(
						"There are no IMS users with attribute " + attrName
								+ "=" + valueStr + ".",
						ResultCode.ENTRY_NOT_FOUND);
			}

			// get all the entries which has the attribute name and value value
			reuseVector.add(rs.getString(1));
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}
			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get list of IMS ID that has the same attribute and value pattern.
	 * 
	 * @param name
	 *            attribute name
	 * @param value
	 *            attribute value pattern.
	 * @param isUnique
	 *            whether attribute is unique
	 * @return an String array of IMS Id that has the matching
	 */
	public String[] getAllImsIdsFromAttrWithWildcard(String name, String value,
			boolean isUnique) throws ImsDataStoreException {
		// Unlike getImsIdsFromAttrWithWildcard, no setMaxRows is applied, so every match is
		// returned.
		value = convertWildcard(value);
		String sql = (isUnique == true) ? getImsFromUniqueAttrWildcardSql
				: getImsFromAttrWildcardSql;
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(sql);
			setAsciiString(pstmt, 1, name);
			pstmt.setString(2, value);
			ResultSet rs = pstmt.executeQuery();

			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("There are no IMS users with attribute " + name + " like " + value + ".",
						ResultCode.ENTRY_NOT_FOUND);
			}

			// get all the entries which has the attribute name and value value
			reuseVector.add(rs.getString(1));
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}
			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get list of IMS ID that has the same SOCI attribute and value pattern.
	 * 
	 * @param name
	 *            attribute name
	 * @param value
	 *            attribute value pattern.
	 * @param isUnique
	 *            whether attribute is unique
	 * @return an String array of IMS Id that has the matching
	 */
	public String[] getImsIdsFromSociAttrWithWildcard(String name,
			String value, boolean isUnique) throws ImsDataStoreException {
		value = convertWildcard(value);
		String sql = (isUnique == true) ? getImsIdsFromSociUniqueAttrWildcardSql
				: getImsIdsFromSociAttrWildcardSql;
		return getImsIdsWithAttributeHelper(name, value, sql);
	}

	/**
	 * Get list of SOCI ID that has the same attribute and value pattern.
	 * 
	 * @param name
	 *            attribute name
	 * @param value
	 *            attribute value pattern.
	 * @param isUnique
	 *            whether attribute is unique
	 * @return an String array of SOCI Id that has the matching
	 */
	public String[] getSidIdsFromAttrWithWildcard(String name, String value,
			boolean isUnique) throws ImsDataStoreException {
		value = convertWildcard(value);
		String sql = (isUnique == true) ? getSociFromUniqueAttrWildcardSql
				: getSociIdsFromAttrWildcardSql;
		boolean isSoftwareKeySearch = false;
		// A tokenType search for "software key" (in any case) becomes attrValue LIKE 'software' OR
		// attrValue LIKE ''. Neither pattern holds a wildcard, so it matches values equal to
		// "software" or empty, under the database's comparison rules.
		if (name != null && name.equalsIgnoreCase("tokenType")) {
			if (value != null && value.equalsIgnoreCase("software key")) {
				isSoftwareKeySearch = true;
				value = "software";
				sql = (isUnique == true) ? getSociFromUniqueAttrWildcardSqlSoftwareKey
						: getSociIdsFromAttrWildcardSqlSoftwareKey;
			}
		}
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(sql);
			setAsciiString(pstmt, 1, name);
			pstmt.setString(2, value);
			if (isSoftwareKeySearch) {
				// The third parameter exists only in the SoftwareKey variants of the query.
				pstmt.setString(3, "");
			}
			// limit lookup
			pstmt.setMaxRows(returnSize);
			ResultSet rs = pstmt.executeQuery();

			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException(
						"There are no SOCIs with attribute " + name + "=" + value + ".",
						ResultCode.ENTRY_NOT_FOUND);
			}

			// get all the entries which has the attribute name and value value
			reuseVector.add(rs.getString(1));
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}
			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get list of SOCI ID that has wildcard matching
	 * 
	 * @param value
	 *            SOCI ID pattern.
	 */
	public String[] getSidIdsWithWildcard(String value)
			throws ImsDataStoreException {
		value = convertWildcard(value);
		PreparedStatement pstmt = null;

		try {
			pstmt = getConnection().prepareStatement(getSociIdsWildcardSql);
			pstmt.setString(1, value);
			// limit lookup
			pstmt.setMaxRows(returnSize);
			ResultSet rs = pstmt.executeQuery();

			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("There are no SOCIs with IDs like '" + value + "'.",
						ResultCode.ENTRY_NOT_FOUND);
			}

			// get all the matching entries
			reuseVector.add(rs.getString(1));
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}
			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get list of SOCI ID that has wildcard matching for an Ims ID
	 * 
	 * @param imsId
	 *            IMS Id
	 * @param wildcardSuffix
	 *            SOCI ID pattern.
	 */
	public String[] getSidIdsWithWildcard(String imsId, String wildcardSuffix)
			throws ImsDataStoreException {
		String value = convertWildcard(wildcardSuffix);
		PreparedStatement pstmt = null;

		try {
			pstmt = getConnection().prepareStatement(
					getSociIdsWildcardForImsIdSql);
			setAsciiString(pstmt, 1, imsId);
			pstmt.setString(2, value);

			pstmt.setMaxRows(returnSize);
			ResultSet rs = pstmt.executeQuery();

			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException(
						"There are no SOCIs with pattern '" + wildcardSuffix
								+ "' for IMS ID '" + imsId + "'.",
						ResultCode.ENTRY_NOT_FOUND);
			}

			// get all the matching entries
			reuseVector.add(rs.getString(1));
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}
			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get list of IMS IDs owning SOCIs whose IDs match a wildcard pattern
	 * 
	 * @param value
	 *            SOCI ID pattern.
	 */
	public String[] getImsIdsWithWildcard(String value)
			throws ImsDataStoreException {
		value = convertWildcard(value);
		PreparedStatement pstmt = null;

		try {
			pstmt = getConnection().prepareStatement(getImsIdsWildcardSql);
			pstmt.setString(1, value);
			pstmt.setMaxRows(returnSize);
			ResultSet rs = pstmt.executeQuery();

			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("No entry found.", ResultCode.ENTRY_NOT_FOUND);
			}

			// get all the matching entries
			reuseVector.add(rs.getString(1));
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}
			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * 
	 * Helper method.
	 * 
	 * @param isSoci
	 * @param uniqAttrName
	 * @param uniqAttrValue
	 * @return
	 * @throws ImsDataStoreException
	 */
	private String getIdentityHelper(boolean isSoci, String uniqAttrName,
			String uniqAttrValue) throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			// get the sql statement skeleton (with question marks)
			String sqlSkel = (isSoci == true) ? getSociFromUniqueAttrSql
					: getImsFromUniqueAttrSql;

			pstmt = getConnection().prepareStatement(sqlSkel);
			setAsciiString(pstmt, 1, uniqAttrName);
			pstmt.setString(2, uniqAttrValue);
			ResultSet rs = pstmt.executeQuery();

			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("No entry found.",
						ResultCode.ENTRY_NOT_FOUND);
			}

			String identity = rs.getString(1);
			// With assertions disabled, the whole expression, including the extra rs.next(), is
			// skipped and the first row is returned even if more exist. With -ea, a second match
			// fails the assertion.
			assert (rs.next() == false);
			rs.close();
			return identity;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * 
	 * Helper method.
	 * 
	 * @param isSoci
	 * @param caseSensitive
	 * @param uniqAttrName
	 * @param uniqAttrValue
	 * @return
	 * @throws ImsDataStoreException
	 */
	private String getIdentityHelper(boolean isSoci, boolean caseSensitive,
			String uniqAttrName, String uniqAttrValue)
			throws ImsDataStoreException {
		if (caseSensitive)
			return getIdentityHelper(isSoci, uniqAttrName, uniqAttrValue);

		PreparedStatement pstmt = null;

		// A null value is passed through as a null parameter. Equality with NULL matches no row,
		// so the result is the not-found error.
		String attributeValue = uniqAttrValue;

		// The attribute value may be null.
		if (attributeValue != null) {
			attributeValue = attributeValue.toUpperCase();
		}
		try {
			// get the sql statement skeleton (with question marks)
			String sqlSkel = (isSoci == true) ? getSociFromUpperedUniqueAttrSql
					: getImsFromUpperedUniqueAttrSql;
			pstmt = getConnection().prepareStatement(sqlSkel);
			setAsciiString(pstmt, 1, uniqAttrName);
			pstmt.setString(2, attributeValue);
			ResultSet rs = pstmt.executeQuery();

			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("No entry found.",
						ResultCode.ENTRY_NOT_FOUND);
			}

			String identity = rs.getString(1);
			// Same as the case-sensitive helper: with assertions off the first match is returned
			// and the check is skipped.
			assert (rs.next() == false);
			rs.close();
			return identity;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get roles for an imsID.
	 * 
	 * @param imsId
	 * @return All the role descriptions associated with the imsID
	 */
	public String[] getRolesFromImsId(String imsId)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(getRolesFromImsIdSql);
			setAsciiString(pstmt, 1, imsId);
			ResultSet rs = pstmt.executeQuery();
			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			while (rs.next()) {
				String soci = rs.getString(1);
				reuseVector.add(soci);
			}
			rs.close();
			if (reuseVector.size() == 0) {
				throw new ImsDataStoreException("No entries found.",
						ResultCode.ENTRY_NOT_FOUND);
			}
			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	// IMSIdentityRole Table
	/**
	 * Check access to a resource for a set of roles.
	 * 
	 * @param resource
	 *            resource
	 * @param roles
	 *            role descriptions
	 * @return true if it may be accessed, otherwise false
	 * @throws ImsDataStoreException
	 *             for any internal error
	 */

	public boolean checkAccess(String resource, String[] roles)
			throws ImsDataStoreException {
		// An empty role list grants nothing and skips the query, whose role clause would otherwise
		// be "(  )".
		if (roles.length < 1)
			return false;
		assert resource != null;
		String checkAccessSql = getCheckAccessSql(roles);
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(checkAccessSql);
			setAsciiString(pstmt, 1, resource);
			ResultSet rs = pstmt.executeQuery();
			// A single matching row is enough to grant access.
			if (rs.next()) {
				return true;
			}
			return false;
		} catch (SQLException e) {
			// The logged SQL carries the role IDs but not the resource value.
			logger.warning("SQL Exception for sql :" + checkAccessSql);
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Add a role id to an IMS Identity.
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @param roleDescription
	 *            Role Description
	 * @throws ImsDataStoreException
	 *             if there is any database error
	 */

	public void addRoleToImsId(String imsId, String roleDescription)
			throws ImsDataStoreException {
		Role role = null;

		try {
			role = Role.getInstance();
			addRoleToImsId(imsId, role.getRoleId(roleDescription));
		} catch (ImsDataStoreException e) {
			// This catch comes first, so a data-store failure is rethrown unchanged. Only other
			// ImsExceptions from the Role lookup get wrapped.
			throw e;
		} catch (ImsException e) {
			throw new ImsDataStoreException(e);
		}
	}

	/**
	 * Add a role id to an IMS Identity.
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @param roleId
	 *            Role ID
	 * @throws ImsDataStoreException
	 *             if there is any database error
	 */
	public void addRoleToImsId(String imsId, int roleId)
			throws ImsDataStoreException {
		assert imsId != null;

		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(addRoleToImsIdSql);
			setAsciiString(pstmt, 1, imsId);
			pstmt.setInt(2, roleId);
			pstmt.executeUpdate();
			pstmt.close();

		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Delete a role from an IMS Identity.
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @param roleDescription
	 *            role description
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such IMS ID exists
	 */
	public void deleteRoleFromImsId(String imsId, String roleDescription)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;

		// Find the correspond role id
		Role role = null;
		int roleId = 0;

		try {
			role = Role.getInstance();
			// The description is resolved through Role before touching the database. An unknown
			// description surfaces as a wrapped ImsException.
			roleId = role.getRoleId(roleDescription);
		} catch (ImsException e) {
			throw new ImsDataStoreException(e);
		}
		try {
			pstmt = getConnection().prepareStatement(deleteRoleForImsIdSql);
			setAsciiString(pstmt, 1, imsId);
			pstmt.setInt(2, roleId);
			if (pstmt.executeUpdate() == 0) {
				throw new ImsDataStoreException("Role ID " + roleId
						+ " for ImsId = " + imsId + " not found.",
						ResultCode.ENTRY_NOT_FOUND);
			}
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Delete roles from an IMS Identity.
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @param roleIds
	 *            role ids
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such IMS ID exists
	 */
	public void deleteRolesFromImsId(String imsId, int[] roleIds)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		String sql = deleteRolesForImsIdSql;
		// n IDs give n-1 copies of "?," then "?)". For example, three IDs give "IN (?,?,?)".
		for (int i = 0; i < roleIds.length - 1; ++i) {
			sql += "?,";
		}
		sql += "?)";
		try {
			pstmt = getConnection().prepareStatement(sql);
			int paramIndex = 1;
			setAsciiString(pstmt, paramIndex++, imsId);
			for (int i = 0; i < roleIds.length; ++i) {
				pstmt.setInt(paramIndex++, roleIds[i]);
			}
			// Throws only when none of the listed roles were held. A partial match deletes the
			// rows that exist without error.
			if (pstmt.executeUpdate() == 0) {
				throw new ImsDataStoreException("Roles for ImsId = " + imsId
						+ " not found.", ResultCode.ENTRY_NOT_FOUND);
			}
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get all roles.
	 * 
	 * @return the description and id of all the roles
	 * @throws ImsDataStoreException
	 *             if there is any database error
	 */
	public NameValuePair[] getAllRoles() throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(getAllRolesSql);
			ResultSet rs = pstmt.executeQuery();
			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			while (rs.next()) {
				// The role ID is read as an int and stored through NameValuePair's int form.
				reuseVector.add(new NameValuePair(rs
						.getString("roleDescription"),
						rs.getInt("roleID")));
			}
			rs.close();
			if (reuseVector.size() == 0) {
				throw new ImsDataStoreException("No entries found.",
						ResultCode.ENTRY_NOT_FOUND);
			}
			return (NameValuePair[]) reuseVector
					.toArray(new NameValuePair[reuseVector.size()]);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get Check Access SQL
	 * 
	 * @param roles
	 *            the roles to check against
	 * @return the constructed checkAccess SQL
	 * @throws ImsDataStoreException
	 *             some internal problem
	 */
	private String getCheckAccessSql(String[] roles)
			throws ImsDataStoreException {
		// Role IDs come from Role as ints and are written straight into the SQL. Two roles give
		// "... AND  ( roleID =3  or roleID =5  ) ".
		String remainingSql = getRoleAndResourceSql;

		// Find the correspond role id
		Role role = null;

		try {
			role = Role.getInstance();
			remainingSql += " ( ";
			for (int i = 0; i < roles.length; i++) {
				String roleName = roles[i];
				// Find corresponding role
				int roleId = role.getRoleId(roleName);
				remainingSql += "roleID =" + roleId + " ";
				if (i < roles.length - 1) {
					remainingSql += " or ";
				}
			}
			remainingSql += " ) ";
			return remainingSql;
		} catch (ImsException e) {
			throw new ImsDataStoreException(e);
		}
	}

	// //////////////////////////////////////////////////////////////////////////
	// Pending Soci table
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Add a pending SOCI
	 * 
	 * @param authorizationCode
	 *            the authorization code
	 * @param isRenewable
	 *            if this is a renewable soci
	 * @param expiryDate
	 *            the validity date
	 * @param imsId
	 *            IMS Identity name
	 * @throws ImsDataStoreException
	 *             if there is any database error
	 */
	public void addPendingSid(String authorizationCode, boolean isRenewable,
			Date expiryDate, String imsId) throws ImsDataStoreException {
		assert imsId != null;

		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(addPendingSociSql);

			setAsciiString(pstmt, 1, authorizationCode);
			setBooleanValue(pstmt, 2, isRenewable);
			// expiryDate must not be null; its time is read to build the Timestamp.
			pstmt.setTimestamp(3, new Timestamp(expiryDate.getTime()));
			setAsciiString(pstmt, 4, imsId);
			pstmt.executeUpdate();
			pstmt.close();

		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Delete a pending SOCI
	 * 
	 * @param authorizationCode
	 *            the authorization code
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such pending SOCI exists
	 */
	public void deletePendingSid(String authorizationCode)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;

		try {
			pstmt = getConnection().prepareStatement(deletePendingSociSql);

			setAsciiString(pstmt, 1, authorizationCode);
			int count = pstmt.executeUpdate();
			if (count == 0) {
				throw new ImsDataStoreException("Pending Soci not found.",
						ResultCode.ENTRY_NOT_FOUND);
			}
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Delete all pending SOCIs
	 * 
	 * @param imsId
	 *            IMS Identity name
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such pending SOCI exists
	 */
	public void deleteAllPendingSocis(String imsId)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;

		try {
			pstmt = getConnection().prepareStatement(deleteAllPendingSocisSql);

			setAsciiString(pstmt, 1, imsId);
			int count = pstmt.executeUpdate();
			// Throws when the identity had no pending SOCIs. A caller clearing them
			// unconditionally must accept the not-found code.
			if (count == 0) {
				throw new ImsDataStoreException("Pending Soci not found.",
						ResultCode.ENTRY_NOT_FOUND);
			}
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Clean pending SOCIs whose owner's password is inactive.
	 * 
	 * @return the number of SOCI removed
	 * @throws ImsDataStoreException
	 *             if there is any database error
	 * 
	 */
	public int cleanPendingSid() throws ImsDataStoreException {
		PreparedStatement pstmt = null;

		try {
			pstmt = getConnection().prepareStatement(cleanPendingSociSql);
			int count = pstmt.executeUpdate();
			return count;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Clean password active status that is expired.
	 * 
	 * @return the number of IMS Identities updated
	 * @throws ImsDataStoreException
	 *             if there is any database error
	 * 
	 */
	public int cleanPasswordStatus() throws ImsDataStoreException {
		PreparedStatement pstmt = null;

		try {
			pstmt = getConnection().prepareStatement(cleanPasswordStatusSql);
			int count = pstmt.executeUpdate();
			return count;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get the renewable property of a pending SOCI
	 * 
	 * @param authorizationCode
	 *            the authorization code
	 * @return if this is renewable
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such pending SOCI exists
	 */
	public boolean getIsRenewableFromPendingSid(String authorizationCode)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;

		try {
			pstmt = getConnection().prepareStatement(
					getIsRenewableFromPendingSociSql);
			setAsciiString(pstmt, 1, authorizationCode);
			ResultSet rs = pstmt.executeQuery();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("Authorization Code "
						+ authorizationCode + " not found.",
						ResultCode.ENTRY_NOT_FOUND);
			}
			// Only exactly 1 counts as renewable.
			boolean result = (rs.getInt(1) == 1);
			rs.close();
			return result;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get expiry date of a pending SOCI
	 * 
	 * @param authorizationCode
	 *            the authorization code
	 * @return the expiry date
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such pending SOCI exists
	 */
	public Date getExpiryDateFromPendingSid(String authorizationCode)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;

		try {
			pstmt = getConnection().prepareStatement(
					getCertValididtyFromPendingSociSql);
			setAsciiString(pstmt, 1, authorizationCode);
			ResultSet rs = pstmt.executeQuery();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("Authorization Code "
						+ authorizationCode + " not found.",
						ResultCode.ENTRY_NOT_FOUND);
			}
			Date expiryDate = rs.getTimestamp(1);
			rs.close();
			return expiryDate;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Counts the given IMS IDs grouped by their highest role ID. Keys and values are both strings
	 * read with getString. Roles held by none of the IDs are absent rather than mapped to zero,
	 * and IDs without role rows are not counted.
	 */
	public HashMap getCountsForRoles(String[] imsIds)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			String roleFillers = "";
			String imsIdFillers = "";
			for (int i = 0; i < imsIds.length; i++) {
				imsIdFillers += "?";
				if (i < imsIds.length - 1)
					imsIdFillers += ",";
			}
			// count IMS IDs per highest role
			String sqlStmt = getCountsForRolesSql1 + " (" + imsIdFillers + ") "
					+ " GROUP BY m.b";
			pstmt = getConnection().prepareStatement(sqlStmt);
			HashMap returnRes = new HashMap();
			int ctr = 1;
			// imsid
			for (int i = 0; i < imsIds.length; i++)
				setAsciiString(pstmt, ctr++, imsIds[i]);
			ResultSet rs = pstmt.executeQuery();
			while (rs.next()) {
				String roleID = rs.getString(1);
				String cnt = rs.getString(2);
				returnRes.put(roleID, cnt);
			}
			rs.close();
			return returnRes;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get the IMS Id of a pending SOCI
	 * 
	 * @param authorizationCode
	 *            the authorization code
	 * @return the IMS ID
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such pending SOCI exists
	 */
	public String getImsIdFromPendingSid(String authorizationCode)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;

		try {
			pstmt = getConnection().prepareStatement(getImsIdFromPendingSociSql);
			setAsciiString(pstmt, 1, authorizationCode);
			ResultSet rs = pstmt.executeQuery();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("Authorization Code "
						+ authorizationCode + " not found.",
						ResultCode.ENTRY_NOT_FOUND);
			}
			String imsId = rs.getString(1);
			rs.close();
			return imsId;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get all pending Soci authorization codes of a particular imsId
	 * 
	 * @param imsId
	 *            the IMS ID to look for
	 * @return all pending Soci authorization codes
	 * @throws ImsDataStoreException
	 *             if no such SOCI found or some other problem
	 */
	public String[] getAllAuthorizationCodes(String imsId)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;

		try {
			pstmt = getConnection().prepareStatement(
					getAllAuthCodesFromPendingSociSql);
			setAsciiString(pstmt, 1, imsId);
			ResultSet rs = pstmt.executeQuery();
			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("No entry found.",
						ResultCode.ENTRY_NOT_FOUND);
			}

			// get all the authorization codes
			reuseVector.add(rs.getString(1));
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}
			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	// //////////////////////////////////////////////////////////////////////////
	// Global Routine
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Validate the roleId
	 * 
	 * @param roleId
	 *            any role ID
	 * @return true if it is valid, otherwise false
	 * @throws ImsDataStoreException
	 *             if there is any database error
	 */
	private boolean validateRoleId(int roleId) throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(checkRoleIdSql);
			pstmt.setInt(1, roleId);
			ResultSet rs = pstmt.executeQuery();
			if (rs.next()) {
				rs.close();
				return true;
			}
			rs.close();
			return false;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Convert wildcard string using *, to and escape with the escape character.
	 * 
	 * @param input
	 *            the input string
	 * @return a string with % only used as wildcard character
	 */
	private String convertWildcard(String input) {
		// Rules: '*' becomes the SQL '%' wildcard, "\*" becomes a literal '*', and a backslash
		// before any other character is kept along with that character. So "ab\*c*" becomes
		// "ab*c%" and "a\b" stays "a\b". A lone trailing backslash is dropped. '%' and '_' in the
		// input pass through unchanged and still act as LIKE wildcards. A null input throws
		// NullPointerException here.
		char[] cArray = input.toCharArray();
		StringBuffer sb = new StringBuffer();
		boolean escape = false;
		for (int i = 0; i < cArray.length; i++) {
			char c = cArray[i];
			// The escape flag covers exactly one following character. Two backslashes in a row are
			// written out as the same two backslashes; they do not start a second escape.
			if (c == '\\' && !escape) {
				escape = true;
			} else if (c == '*' && !escape) {
				sb.append('%');
			} else if (c == '*' && escape) {
				sb.append(c);
				escape = false;
			} else {
				if (escape) {
					sb.append('\\');
					escape = false;
				}
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Get list of IMS IDs having a role whose description matches a pattern.
	 * 
	 * @param value
	 *            role description pattern
	 * @return Array of IMS Ids.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no entry found.
	 */
	public String[] getImsIdsFromRoleDescr(String value)
			throws ImsDataStoreException {
		value = convertWildcard(value);
		String sql = getImsIdFromRoleDescrSql;
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(sql);
			// LIKE match on the role description, limited to returnSize rows.
			pstmt.setString(1, value);
			pstmt.setMaxRows(returnSize);
			ResultSet rs = pstmt.executeQuery();
			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("No entry found.", ResultCode.ENTRY_NOT_FOUND);
			}
			reuseVector.add(rs.getString(1));
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}
			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get roleID from roleDescription
	 * 
	 * @param roleDes
	 *            : the roleDescription
	 */
	public int getRoleIdFromRoleDescr(String roleDes)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(getRoleIdFromRoleDescrSql);

			// Exact match on the description; wildcard conversion is not applied here.
			pstmt.setString(1, roleDes);
			ResultSet rs = pstmt.executeQuery();

			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("Attribute not found.",
						ResultCode.ENTRY_NOT_FOUND);
			}
			int attrVal = rs.getInt(1);
			rs.close();
			return attrVal;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get Authentication factors count per list of IMS Id.
	 * 
	 * @param imsIds
	 *            the IMS IDs to search.
	 * @param authFactors
	 *            the list of authfactor requested.
	 * @return the hash map of authfactor with its counts.
	 */
	public HashMap getAuthFactorCounts(String[] imsIds, String[] authFactors)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			String authFillers = "";
			String imsIdFillers = "";
			for (int i = 0; i < imsIds.length; i++) {
				imsIdFillers += "?";
				if (i < imsIds.length - 1)
					imsIdFillers += ",";
			}
			for (int i = 0; i < authFactors.length; i++) {
				authFillers += "?";
				if (i < authFactors.length - 1)
					authFillers += ",";
			}
			// Produces, for example, "... attrValue IN (?,?) AND imsID IN(?,?,?) GROUP BY
			// attrValue". Auth factors are bound first, then IMS IDs, in that order.
			String sqlStmt = getAuthCountsSql + authFillers + ")"
					+ " AND imsID IN(" + imsIdFillers + ")"
					+ " GROUP BY attrValue";
			pstmt = getConnection().prepareStatement(sqlStmt);
			HashMap returnRes = new HashMap();
			int ctr = 1;
			// authfactor, then imsid
			for (int i = 0; i < authFactors.length; i++) {
				pstmt.setString(ctr++, authFactors[i]);
			}
			for (int j = 0; j < imsIds.length; j++) {
				setAsciiString(pstmt, ctr++, imsIds[j]);
			}
			ResultSet rs = pstmt.executeQuery();
			String cnt;
			String authType;
			boolean hasValue = false;
			// Counts stay as strings. Factors held by none of the IDs are absent from the map.
			while (rs.next()) {
				authType = rs.getString(1);
				cnt = rs.getString(2);
				returnRes.put(authType, cnt);
				hasValue = true;
			}
			rs.close();
			// Throws the not-found code when none of the factors occur among the IDs.
			if (!hasValue) {
				throw new ImsDataStoreException("No result found",
						ResultCode.ENTRY_NOT_FOUND);
			}
			return returnRes;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}

	}

	/**
	 * Get count of IMS IDs without any of the given authfactors
	 */
	public int getNoAuthFactorCount(String[] imsIds, String[] authFactors)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			String authFillers = "";
			String imsIdFillers = "";
			for (int i = 0; i < imsIds.length; i++) {
				imsIdFillers += "?";
				if (i < imsIds.length - 1)
					imsIdFillers += ",";
			}
			for (int i = 0; i < authFactors.length; i++) {
				authFillers += "?";
				if (i < authFactors.length - 1)
					authFillers += ",";
			}
			// "))" closes the factor list and the NOT IN subquery before the IMS ID filter is
			// added.
			String sqlStmt = getNoAuthCountSql + authFillers + "))"
					+ " AND imsID IN(" + imsIdFillers + ")";
			pstmt = getConnection().prepareStatement(sqlStmt);
			int ctr = 1;
			for (int i = 0; i < authFactors.length; i++) {
				setAsciiString(pstmt, ctr++, authFactors[i]);
			}
			for (int j = 0; j < imsIds.length; j++) {
				setAsciiString(pstmt, ctr++, imsIds[j]);
			}
			ResultSet rs = pstmt.executeQuery();
			// -1 remains only if no row comes back. A COUNT query returns one row, so no matching
			// IDs gives 0.
			int count = -1;
			while (rs.next()) {
				count = rs.getInt("cnt");
				break;
			}
			rs.close();
			return count;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get IMS IDs without any of the given authfactors
	 */
	public String[] getNoAuthFactorImsIds(String[] imsIds, String[] authFactors)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			String authFillers = "";
			String imsIdFillers = "";
			for (int i = 0; i < imsIds.length; i++) {
				imsIdFillers += "?";
				if (i < imsIds.length - 1)
					imsIdFillers += ",";
			}
			for (int i = 0; i < authFactors.length; i++) {
				authFillers += "?";
				if (i < authFactors.length - 1)
					authFillers += ",";
			}
			String sqlStmt = getNoAuthImsIdsSql + authFillers + "))"
					+ " AND imsID IN(" + imsIdFillers + ")";
			pstmt = getConnection().prepareStatement(sqlStmt);
			int ctr = 1;
			for (int i = 0; i < authFactors.length; i++) {
				setAsciiString(pstmt, ctr++, authFactors[i]);
			}
			for (int j = 0; j < imsIds.length; j++) {
				setAsciiString(pstmt, ctr++, imsIds[j]);
			}
			// Returns an empty array when no IDs qualify, unlike most lookups here, which throw.
			ArrayList imsIdList = new ArrayList();
			ResultSet rs = pstmt.executeQuery();
			while (rs.next()) {
				imsIdList.add(rs.getString(1));
			}
			rs.close();
			String[] result = new String[imsIdList.size()];
			result = (String[]) imsIdList.toArray(result);
			return result;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Add a new IMS Identity with a role
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @param role
	 *            Role ID
	 * @throws ImsDataStoreException
	 *             if there is any database error
	 */

	public void addImsIdentity(String imsId, int role)
			throws ImsDataStoreException {
		assert imsId != null;

		PreparedStatement pstmt = null;
		try {
			// Same first two steps as the four-argument addImsIdentity, but no SOCI is bound.
			pstmt = getConnection().prepareStatement(addImsIdSql);
			setAsciiString(pstmt, 1, imsId);
			pstmt.executeUpdate();
			pstmt.close();

			pstmt = getConnection().prepareStatement(addRoleToImsIdSql);
			setAsciiString(pstmt, 1, imsId);
			pstmt.setInt(2, role);
			pstmt.executeUpdate();
			pstmt.close();

		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Fetch a SOCI attribute from either the unique or the non-unique table.
	 * 
	 * @param sociId
	 *            SOCI ID.
	 * @param isUnique
	 *            whether the attribute is unique
	 * @param attrName
	 *            Name of the SOCI attribute.
	 * @return The SOCI attribute value.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such attribute exists
	 */
	public String getSidAttribute(String sociId, boolean isUnique,
			String attrName) throws ImsDataStoreException {
		// Looks in one table only; a name stored in the other table reads as not found.
		PreparedStatement pstmt = null;
		try {
			String sqlSkel = (isUnique == true) ? getUniqSociAttrSql
					: getSociAttrSql;
			pstmt = getConnection().prepareStatement(sqlSkel);
			setAsciiString(pstmt, 1, sociId);
			setAsciiString(pstmt, 2, attrName);
			ResultSet rs = pstmt.executeQuery();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("Attribute not found.",
						ResultCode.ENTRY_NOT_FOUND);
			}
			String attrVal = rs.getString(1);
			rs.close();
			return attrVal;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get all SOCI IDs of an IMS Identity having an attribute.
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @param name
	 *            name of the attribute
	 * @param value
	 *            value of the attribute
	 * @return Array of SOCI IDs matching the search criteria.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI exists
	 */
	public String[] getSidIdsFromAttributeForIdentity(String imsId,
			String name, String value) throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(getSociIdsFromAttrForId);
			// The bind order follows getSociIdsFromAttrForId: name, value, then IMS ID.
			setAsciiString(pstmt, 1, name);
			pstmt.setString(2, value);
			setAsciiString(pstmt, 3, imsId);

			// limit lookup
			pstmt.setMaxRows(returnSize);
			ResultSet rs = pstmt.executeQuery();
			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("No entry found.",
						ResultCode.ENTRY_NOT_FOUND);
			}
			// get all the entries which has the attribute name and value value
			reuseVector.add(rs.getString(1));
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}
			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get all the role Ids belonging to an IMS
	 * 
	 * @param imsId
	 *            IMS Id
	 * @return Array of role Ids of the IMS.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no role is found
	 */
	public int[] getRoleIdsFromImsId(String imsId) throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(getRoleIdsFromImsIdSql);
			setAsciiString(pstmt, 1, imsId);
			ResultSet rs = pstmt.executeQuery();

			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			while (rs.next()) {
				int roleId = rs.getInt(1);
				reuseVector.add(new Integer(roleId));
			}
			rs.close();
			if (reuseVector.size() == 0) {
				throw new ImsDataStoreException("No entries found.",
						ResultCode.ENTRY_NOT_FOUND);
			}
			// Copies the boxed IDs into an int array in the order the query returned them.
			int[] result = new int[reuseVector.size()];
			Enumeration roleIds = reuseVector.elements();
			int index = 0;
			while (roleIds.hasMoreElements()) {
				result[index] = ((Integer) roleIds.nextElement()).intValue();
				index++;
			}
			return result;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get list of IMS(s) IDs that have a specific highest (most powerful) role.
	 * 
	 * @param roleId
	 *            role Id
	 * @return Array of IMS Ids.
	 * @throws ImsDataStoreException
	 *             if there is any database error.
	 */
	public String[] getImsIdsFromHighestRole(int roleId)
			throws ImsDataStoreException {
		// An unknown role ID fails with a separate error code. A valid role with no holders
		// returns an empty array instead.
		boolean roleIsValid = validateRoleId(roleId);
		if (!roleIsValid)
			throw new ImsDataStoreException("Role ID " + roleId
					+ " is not valid.", ResultCode.INVALID_USER_ROLE);
		String sql = getImsIdFromHighestRoleSql;
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(sql);
			pstmt.setString(1, Integer.toString(roleId));

			// limit lookup
			pstmt.setMaxRows(returnSize);

			ResultSet rs = pstmt.executeQuery();
			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				return new String[0];
			}

			// get all imsid
			reuseVector.add(rs.getString(1));
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}

			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get list of IMS(s) IDs that have a specific role.
	 * 
	 * @param roleId
	 *            role Id
	 * @return Array of IMS Ids.
	 * @throws ImsDataStoreException
	 *             if there is any database error.
	 */
	public String[] getImsIdsFromRole(int roleId) throws ImsDataStoreException {
		// An unknown role ID fails with a separate error code. A valid role with no holders
		// returns an empty array instead.
		boolean roleIsValid = validateRoleId(roleId);
		if (!roleIsValid)
			throw new ImsDataStoreException("Role ID " + roleId
					+ " is not valid.", ResultCode.INVALID_USER_ROLE);
		String sql = getImsIdFromRoleSql;
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(sql);
			pstmt.setString(1, Integer.toString(roleId));

			// limit lookup
			pstmt.setMaxRows(returnSize);

			ResultSet rs = pstmt.executeQuery();
			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				return new String[0];
			}

			// get all imsid
			reuseVector.add(rs.getString(1));
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}

			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get list of all IMS IDs that have a specific role, without a result
	 * limit.
	 * 
	 * @param roleId
	 *            role Id
	 * @return Array of IMS Ids.
	 * @throws ImsDataStoreException
	 *             if there is any database error.
	 */
	public String[] getAllImsIdsFromRole(int roleId)
			throws ImsDataStoreException {
		// Same as getImsIdsFromRole, but with no row limit.
		boolean roleIsValid = validateRoleId(roleId);
		if (!roleIsValid)
			throw new ImsDataStoreException("Role ID " + roleId
					+ " is not valid.", ResultCode.INVALID_USER_ROLE);
		String sql = getImsIdFromRoleSql;
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(sql);
			pstmt.setString(1, Integer.toString(roleId));

			ResultSet rs = pstmt.executeQuery();
			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				return new String[0];
			}

			// get all imsid
			reuseVector.add(rs.getString(1));
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}

			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get number of IMS(s) IDs that have a specific role.
	 * 
	 * @param roleId
	 *            role Id
	 * @return count of Ims Ids with the role.
	 * @throws ImsDataStoreException
	 *             if there is any database error.
	 */
	public int getCountForRole(int roleId) throws ImsDataStoreException {
		int result = -1;
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(getCountForRoleSql);
			pstmt.setInt(1, roleId);

			ResultSet rs = pstmt.executeQuery();
			// COUNT always returns one row, so a role without users gives 0.
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("No Users found with role: "
						+ roleId, ResultCode.ENTRY_NOT_FOUND);
			}
			result = rs.getInt(1);
			rs.close();
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
		return result;
	}

	/**
	 * Get number of IMS(s) IDs that have a specific role or Higher.
	 * 
	 * @param roleId
	 *            role Id
	 * @return count of Ims Ids with the role or higher.
	 * @throws ImsDataStoreException
	 *             if there is any database error.
	 */
	public int getUserCountIncludingRole(int roleId)
			throws ImsDataStoreException {
		int result = -1;
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection()
					.prepareStatement(getUserCountIncludingRoleSql);
			pstmt.setInt(1, roleId);

			ResultSet rs = pstmt.executeQuery();
			// COUNT always returns one row, so no qualifying users gives 0.
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("No Users found with role: "
						+ roleId, ResultCode.ENTRY_NOT_FOUND);
			}
			result = rs.getInt(1);
			rs.close();
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
		return result;
	}

	/**
	 * Check whether a SOCI exists.
	 * 
	 * @param sociId
	 *            SOCI ID.
	 * @return true if the SOCI exists, otherwise false
	 * @throws ImsDataStoreException
	 *             if there is any database error
	 */
	public boolean isSociActive(String sociId) throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			// Only presence in the SOCI table is checked; attributes play no part.
			pstmt = getConnection().prepareStatement(getSociIdSql);
			setAsciiString(pstmt, 1, sociId);
			ResultSet rs = pstmt.executeQuery();
			if (rs.next()) {
				rs.close();
				return true;
			}
			rs.close();
			return false;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get the admin reset PIN stored for a revoked SOCI.
	 * 
	 * @param sidId
	 *            SOCI ID.
	 * @return the admin reset PIN, or null if sidId is null
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such attribute exists
	 */
	public String getAdminResetPin(String sidId) throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		String attrVal = null;
		try {
			// A null sidId returns null without a query. This is the only way the method returns
			// null.
			if (sidId == null) {
				return null;
			}
			pstmt = getConnection().prepareStatement(getRevokedSociAttrSql);
			setAsciiString(pstmt, 1, sidId);
			// Read from the revoked table, not from the live SOCI attributes. In this class only
			// copyToRevokedSociAttribute writes that table.
			setAsciiString(pstmt, 2, "admResetPin");
			ResultSet rs = pstmt.executeQuery();
			if (rs.next()) {
				attrVal = rs.getString(1);
			}
			rs.close();
			// A row whose value is NULL is reported as not found, the same as a missing row.
			if (attrVal == null) {
				throw new ImsDataStoreException("Attribute not found.",
						ResultCode.ENTRY_NOT_FOUND);
			}
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
		return attrVal;
	}

	/**
	 * Delete all revoked SOCI attributes of a SOCI.
	 * 
	 * @param sociId
	 *            SOCI ID.
	 * @throws ImsDataStoreException
	 *             if there is any database error
	 */
	public void deleteRevokedSociAttributes(String sociId)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(deleteRevokedSociAttrSql);
			setAsciiString(pstmt, 1, sociId);
			pstmt.executeUpdate();
			pstmt.close();
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	// //////////////////////////////////////////////////////////////////////////
	// Unassigned soci attribute table
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Get an unassigned SOCI attribute.
	 * 
	 * @param sociId
	 *            SOCI ID.
	 * @param attrName
	 *            Name of the SOCI attribute.
	 * @return The SOCI attribute value.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists or
	 *             no such attribute exists
	 */
	public String getUnassignedSociAttribute(String sociId, String attrName)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			// get the sql statement skeleton (with question marks)
			String sqlSkel = getUnassignedSociAttrSql;
			pstmt = getConnection().prepareStatement(sqlSkel);

			setAsciiString(pstmt, 1, sociId);
			setAsciiString(pstmt, 2, attrName);
			ResultSet rs = pstmt.executeQuery();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("Attribute not found.",
						ResultCode.ENTRY_NOT_FOUND);
			}
			String attrVal = rs.getString(1);
			rs.close();
			return attrVal;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get all unassigned SOCI attributes.
	 * 
	 * @param sociId
	 *            SOCI ID.
	 * @return Array of attribute name and value pairs.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists
	 */
	public NameValue[] getAllUnassignedSociAttributes(String sociId)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			// get the sql statement skeleton (with question marks)
			String sqlSkel = getAllUnassignedSociAttrsSql;
			pstmt = getConnection().prepareStatement(sqlSkel);
			setAsciiString(pstmt, 1, sociId);

			ResultSet rs = pstmt.executeQuery();
			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("No entry found.",
						ResultCode.ENTRY_NOT_FOUND);
			}

			reuseVector.add(new NameValue(rs.getString(1), rs.getString(2)));
			while (rs.next()) {
				reuseVector.add(new NameValue(rs.getString(1), rs.getString(2)));
			}
			return toNvArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Set a unassigned SOCI attribute.
	 * 
	 * @param sociId
	 *            SOCI ID.
	 * @param attrName
	 *            Name of the SOCI attribute.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists or
	 *             that exists another attribute with the same name
	 */

	public void setUnassignedSociAttribute(String sociId, String attrName,
			String attrValue) throws ImsDataStoreException {
		try {
			updateUnassignedSidAttribute(sociId, attrName, attrValue);
		} catch (ImsDataStoreException e) {
			if (e.getErrorCode() != ResultCode.ENTRY_NOT_FOUND) {
				throw e;
			} else {
				addUnassignedSidAttribute(sociId, attrName, attrValue);
			}
		}
	}

	/**
	 * Get all unassigned SOCI IDs having an attribute.
	 * 
	 * @param name
	 *            name of the attribute
	 * @param value
	 *            value of the attribute
	 * @return Array of SOCI IDs matching the search criteria.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI exists
	 */

	public String[] getUnassignedSocis(String name, String value)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			String sql = null;
			// Wildcard matching applies only when the value contains '*'. Otherwise an exact '='
			// match is used, in which '%' and '_' are literal. A null value takes the exact path,
			// matches nothing, and reports not found.
			if ((value != null) && (value.indexOf('*') != -1)) {
				value = convertWildcard(value);
				// Get all SOCIs with the corresponding attribute, using %-
				// wildcard
				sql = getUnassignedSocisGivenAttrWildCardSql;
			} else {
				// Exact match
				sql = getUnassignedSocisGivenAttrSql;
			}
			pstmt = getConnection().prepareStatement(sql);
			setAsciiString(pstmt, 1, name);
			pstmt.setString(2, value);

			ResultSet rs = pstmt.executeQuery();
			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("No entry found.",
						ResultCode.ENTRY_NOT_FOUND);
			}

			reuseVector.add(rs.getString(1));
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}
			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get all unassigned SOCI IDs.
	 * 
	 * @return Array of SOCI IDs matching the search criteria.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI exists
	 */

	public String[] getAllUnassignedSocis() throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			String sql = getAllUnassignedSocisSql;
			pstmt = getConnection().prepareStatement(sql);
			ResultSet rs = pstmt.executeQuery();
			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("No entry found.",
						ResultCode.ENTRY_NOT_FOUND);
			}

			reuseVector.add(rs.getString(1));
			while (rs.next()) {
				reuseVector.add(rs.getString(1));

			}
			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Delete an unassigned SOCI.
	 * 
	 * @param sociId
	 *            SOCI ID.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists
	 */

	public void deleteUnassignedSoci(String sociId)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(deleteUnassignedSociSql);
			setAsciiString(pstmt, 1, sociId);
			if (pstmt.executeUpdate() == 0) {
				throw new ImsDataStoreException("SOCI ID " + sociId
						+ " not found.", ResultCode.ENTRY_NOT_FOUND);
			}
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get all Assigned SOCIs for this IMS which have the input attribute name.
	 * 
	 * @param imsId
	 *            IMS Identity name.
	 * @return Array of SOCI ID and attribute value pairs.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI exists
	 */

	public NameValuePair[] getAssignedSocisWithAttribute(String imsId,
			String attrName) throws ImsDataStoreException {
		PreparedStatement pstmt = null;

		try {
			String sql = getAllAssignedSocisWithAttrValueSql;
			pstmt = getConnection().prepareStatement(sql);
			setAsciiString(pstmt, 1, imsId);
			setAsciiString(pstmt, 2, attrName);

			ResultSet rs = pstmt.executeQuery();
			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			while (rs.next()) {
				String sociId = rs.getString(1);
				String attrVal = rs.getString(2);
				reuseVector.add(new NameValuePair(sociId, attrVal));
			}
			rs.close();
			if (reuseVector.size() == 0) {
				throw new ImsDataStoreException(
						"Assigned SOCI attributes for IMS ID " + imsId
								+ " not found.", ResultCode.ENTRY_NOT_FOUND);
			}
			return toNvpArray(reuseVector);
		} catch (SQLException e) {
			// The stack trace is printed here in addition to being wrapped and rethrown.
			e.printStackTrace();
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Copy SOCI attributes to unassigned SOCI attribute table.
	 * 
	 * @param sociId
	 *            SOCI ID.
	 * @param attrNames
	 *            names of the attributes to copy
	 * @throws ImsDataStoreException
	 *             if there is any database error
	 */

	public void copyToUnassignedSociAttributes(String sociId, String[] attrNames)
			throws ImsDataStoreException {

		PreparedStatement pstmt = null;
		try {
			String tmpUnassignedSqlStmt = copyToUnassignedSociAttrSql;
			// n names give " ?," n-1 times and then "? ))". Three names give "IN ( ?, ?,? ))",
			// where "))" closes both the IN list and the parenthesised SELECT.
			for (int i = 0; i < attrNames.length - 1; i++) {
				tmpUnassignedSqlStmt += " ?,";
			}
			if (attrNames.length > 0) {
				tmpUnassignedSqlStmt += "? ))";
			}

			pstmt = getConnection().prepareStatement(tmpUnassignedSqlStmt);
			setAsciiString(pstmt, 1, sociId);

			// Names are bound from index 2 onward, since index 1 is the SOCI ID.
			for (int i = 0; i < attrNames.length; i++) {
				setAsciiString(pstmt, i + 2, attrNames[i]);
			}

			pstmt.executeUpdate();
			pstmt.close();
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Copy all unassigned SOCI attributes back to the SOCI attribute table.
	 * 
	 * @param sociId
	 *            SOCI ID.
	 * @throws ImsDataStoreException
	 *             if there is any database error
	 */

	public void copyToAssignedSociAttributes(String sociId)
			throws ImsDataStoreException {

		PreparedStatement pstmt = null;
		try {
			String tmpUnassignedSqlStmt = copyToAssignedSociAttrSql;

			pstmt = getConnection().prepareStatement(tmpUnassignedSqlStmt);
			setAsciiString(pstmt, 1, sociId);
			pstmt.executeUpdate();
			pstmt.close();
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Fetch the SOCI IDs containing an attribute.
	 * 
	 * @param imsId
	 *            IMS Id for this attribute.
	 * @param name
	 *            the attribute name.
	 * @param value
	 *            the attribute value
	 * @return SOCI IDs of the attribute.
	 * @throws ImsDataStoreException
	 *             if there is any database error or no such SOCI ID exists for
	 *             given IMS ID
	 */
	public String[] getSidIdsForImsIdFromAttr(String imsId, String name,
			String value) throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(
					getSidIdsForImsIdFromAttrSql);
			// The bind order follows the query: IMS ID in the subquery, then name and value.
			setAsciiString(pstmt, 1, imsId);
			setAsciiString(pstmt, 2, name);
			pstmt.setString(3, value);

			// limit lookup
			pstmt.setMaxRows(returnSize);
			ResultSet rs = pstmt.executeQuery();
			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("No entry found.",
						ResultCode.ENTRY_NOT_FOUND);
			}

			// get all the entries which has the attribute name and value value
			reuseVector.add(rs.getString(1));
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}
			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Fetch all enterprise ids.
	 * 
	 * @return all enterprise ids.
	 */
	public String[] getAllEnterpriseIds() throws ImsDataStoreException {
		PreparedStatement pstmt = null;

		try {
			pstmt = getConnection().prepareStatement(getEntIdSql);

			ResultSet rs = pstmt.executeQuery();
			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}
			rs.close();

			// An empty result comes back as an empty array, never null.
			String[] returnResult = toStringArray(reuseVector);
			if (returnResult == null)
				returnResult = new String[0];
			return returnResult;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Fetch all enterprise ids of users having a role.
	 * 
	 * @param roleId
	 *            the role id.
	 * @return all enterprise ids which have the role at their imsID.
	 */
	public String[] getAllEnterpriseIds(int roleId)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;

		try {
			pstmt = getConnection()
					.prepareStatement(getEnterpriseIdsForGivenRoleSql);

			pstmt.setInt(1, roleId);

			ResultSet rs = pstmt.executeQuery();
			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}
			rs.close();

			// An empty result comes back as an empty array, never null.
			String[] returnResult = toStringArray(reuseVector);
			if (returnResult == null)
				returnResult = new String[0];
			return returnResult;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get all Imsids with active password
	 * 
	 * @return all Ims Ids with active passwords that might have expired.
	 */
	public String[] getImsIdsWithActivePassword() throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(
					getImsIdsWithActivePassword);

			ResultSet rs = pstmt.executeQuery();
			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			while (rs.next()) {
				String id = rs.getString(1);
				reuseVector.add(id);
			}
			rs.close();
			// Throws the not-found code when no password is active.
			if (reuseVector.size() == 0) {
				throw new ImsDataStoreException("No entries found.",
						ResultCode.ENTRY_NOT_FOUND);
			}
			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Returns only the stamps that are set, keyed by column name. A NULL stamp is set to
	 * CURRENT_TIMESTAMP in the database but is missing from this call's result; it appears on the
	 * next call.
	 */
	public Hashtable getUpdateTimeStamps(String imsId)
			throws ImsDataStoreException {
		Hashtable result = new Hashtable();

		// Determines whether initializing is needed
		boolean attributeUpdateTimeStampMissing = false;
		boolean authenticatorUpdateTimeStampMissing = false;
		boolean syncDataUpdateTimeStampMissing = false;

		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(getUpdateTimeStampsSql);

			setAsciiString(pstmt, 1, imsId);

			ResultSet rs = pstmt.executeQuery();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("IMS ID " + imsId
						+ " not found.", ResultCode.ENTRY_NOT_FOUND);
			}

			Date attributeUpdateTimeStamp = rs
					.getTimestamp("attributeUpdateTimeStamp");
			Date authenticatorUpdateTimeStamp = rs
					.getTimestamp("authenticatorUpdateTimeStamp");
			Date syncDataUpdateTimeStamp = rs
					.getTimestamp("syncDataUpdateTimeStamp");
			if (attributeUpdateTimeStamp != null) {
				result.put("attributeUpdateTimeStamp", attributeUpdateTimeStamp);
			} else {
				attributeUpdateTimeStampMissing = true;
			}

			if (authenticatorUpdateTimeStamp != null) {
				result.put("authenticatorUpdateTimeStamp",
						authenticatorUpdateTimeStamp);
			} else {
				authenticatorUpdateTimeStampMissing = true;
			}

			if (syncDataUpdateTimeStamp != null) {
				result.put("syncDataUpdateTimeStamp", syncDataUpdateTimeStamp);
			} else {
				syncDataUpdateTimeStampMissing = true;
			}
			rs.close();
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}

		// Initializes the update time stamps, if needed
		if (attributeUpdateTimeStampMissing) {
			initializeUpdateTimeStamp(imsId, initAttributeUpdateTimeStampSql);
		}
		if (authenticatorUpdateTimeStampMissing) {
			initializeUpdateTimeStamp(imsId,
					initAuthenticatorUpdateTimeStampSql);
		}
		if (syncDataUpdateTimeStampMissing) {
			initializeUpdateTimeStamp(imsId, initSyncDataUpdateTimeStampSql);
		}

		return result;
	}

	/**
	 * 
	 * Helper method.
	 * 
	 * @param imsId
	 * @param sqlCmd
	 * @throws ImsDataStoreException
	 */
	private void initializeUpdateTimeStamp(String imsId, String sqlCmd)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(sqlCmd);
			setAsciiString(pstmt, 1, imsId);
			pstmt.executeUpdate();
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get users whose attribute value contains a specified string. If
	 * isUnique==true, search in the unique IMS Identity attribute table;
	 * otherwise, search in the non-unique IMS Identity attribute table. The
	 * Enterprise Login is also returned.
	 * 
	 * @param attrName
	 *            attribute name
	 * @param attrValue
	 *            attribute value
	 * @param isUnique
	 *            whether the attribute is unique
	 * @param isCaseSensitive
	 *            whether the query should be case sensitive
	 * @param adminImsId
	 *            the admin's imsId
	 * @param filterResults
	 *            whether the results should be filtered based on authorization
	 * @return array of IMS ID+Enterprise Login pairs
	 */
	public NameValue[] getUsersFromImsAttribute(String attrName,
			String attrValue, boolean isUnique, boolean isCaseSensitive,
			String adminImsId, boolean filterResults)
			throws ImsDataStoreException {
		String currSql = "";
		String table;

		if (isUnique)
			table = imsUniqAttrsTable;
		else
			table = imsAttrsTable;

		String attrValueCol = (isCaseSensitive == true) ? "attrValue"
				: (isUnique ? "ucAttrValue" : "UPPER(attrValue)");
		// Upper-casing happens before convertWildcard. It leaves '*', '%' and '\' unchanged, so
		// escapes still work. A null attrValue throws here or in convertWildcard.
		attrValue = (isCaseSensitive == true) ? attrValue : attrValue
				.toUpperCase();
		attrValue = convertWildcard(attrValue);

		// Note: imsUnique table is always searched for the Enterprise Login
		if (attrName.equalsIgnoreCase("Enterprise Login")) {
			currSql = "SELECT B.imsID, B.attrValue FROM " + table
					+ " B WHERE attrName=? AND " + attrValueCol + " LIKE ?";
		} else {
			currSql = "SELECT B.imsID, B.attrValue FROM " + table
					+ " A, " + imsUniqAttrsTable + " B " + " WHERE A.attrName=? AND "
					+ ((isCaseSensitive || isUnique) ? "A." + attrValueCol
							: "UPPER(A.attrValue)") + " LIKE ?" + " AND B.attrName='"
					+ "Enterprise Login" + "'" + " AND A.imsID=B.imsID";
		}

		// Keeps only users listed as resourceID against the admin's IMS ID in the resource
		// assignment table. adminImsId is therefore bound last.
		if (filterResults) {
			currSql += " AND B.imsID IN (SELECT resourceID FROM " + resourceAsg
					+ " C WHERE C.imsID=?)";
		}

		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(currSql);
			int ctr = 1;
			setAsciiString(pstmt, ctr++, attrName);
			pstmt.setString(ctr++, attrValue);
			if (filterResults) {
				setAsciiString(pstmt, ctr++, adminImsId);
			}

			pstmt.setMaxRows(returnSize);
			ResultSet rs = pstmt.executeQuery();

			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("No entry found.",
						ResultCode.ENTRY_NOT_FOUND);
			}
			reuseVector.add(new NameValue(rs.getString(1), rs.getString(2)));
			while (rs.next()) {
				reuseVector.add(new NameValue(rs.getString(1), rs.getString(2)));
			}
			return toNvArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * For each given IMS Id, find the specified attribute value. If isUnique ==
	 * true, search on in the unique IMS attributes table; otherwise, search in
	 * the non-unique IMS attributes table. A list of IMS Id-attrValue pairs is
	 * returned.
	 * 
	 * @param imsIds
	 *            a list of IMS IDs
	 * @param attrName
	 *            attributte name
	 * @param isUnique
	 *            whether the attribute is unique
	 * @return NameValue[] a list of imsId+attrValue pairs
	 */
	public NameValue[] getImsAttributesForImsIds(String[] imsIds,
			String attrName, boolean isUnique) throws ImsDataStoreException {
		// An empty list returns at once; the IN clause would otherwise be empty.
		if (imsIds.length == 0)
			return new NameValue[0];
		PreparedStatement pstmt = null;

		Hashtable results = new Hashtable();
		try {
			// one placeholder per IMS ID
			StringBuffer cslOfImsIds = new StringBuffer(imsIds.length * 2);
			for (int i = 0; i < imsIds.length; i++)
				cslOfImsIds.append("?,");
			cslOfImsIds.deleteCharAt(cslOfImsIds.length() - 1);
			// Both placeholders are replaced as plain text. The table name comes only from the two
			// fields, so no caller text enters the SQL.
			String sqlSkel = getImsAttrForListOfImsIdsSql
					.replaceAll("ListPlaceHolder", cslOfImsIds.toString());
			if (isUnique)
				sqlSkel = sqlSkel.replaceAll("TablePlaceHolder",
						imsUniqAttrsTable);
			else
				sqlSkel = sqlSkel
						.replaceAll("TablePlaceHolder", imsAttrsTable);

			pstmt = getConnection().prepareStatement(sqlSkel);
			int ctr = 1;
			for (int i = 0; i < imsIds.length; i++)
				setAsciiString(pstmt, ctr++, imsIds[i]);
			setAsciiString(pstmt, ctr++, attrName);
			ResultSet rs = pstmt.executeQuery();
			while (rs.next()) {
				String imsId = rs.getString(1);
				String attrVal = rs.getString(2);
				results.put(imsId, attrVal);
			}
			rs.close();
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
		// The output follows the input order, with a null value for an IMS ID lacking the
		// attribute. Rows arrive sorted by attrValue ascending and later puts overwrite earlier
		// ones, so an IMS ID with several values ends up with the largest.
		Vector v = getReuseVector();
		v.clear();
		NameValue oneUser = null;
		String attrValue = null;
		for (int i = 0; i < imsIds.length; i++) {
			attrValue = (String) results.get(imsIds[i]);
			oneUser = new NameValue(imsIds[i], attrValue);
			v.add(oneUser);
		}
		return (NameValue[]) v.toArray(new NameValue[v.size()]);
	}

	/**
	 * Get users with a certain role. It also excludes users with roles
	 * specified as excludedRoleIds. The Enterprise Login is also returned.
	 * 
	 * @param roleId
	 *            role ID
	 * @param excludedRoleIds
	 *            an array of role IDs to exclude in results
	 * @param adminImsId
	 *            the admin's imsId
	 * @param filterResults
	 *            whether the results should be filtered based on authorization
	 * @return NameValue array with users' IMS ID+Enterprise Login pairs
	 */
	public NameValue[] getUsersFromRole(int roleId, int[] excludedRoleIds,
			String adminImsId, boolean filterResults)
			throws ImsDataStoreException {
		// Note: imsUnique table is always searched for the Enterprise Login
		String sql = "SELECT B.imsID, B.attrValue FROM " + imsIdRoleTable
				+ " A, " + imsUniqAttrsTable + " B" + " WHERE B.attrName='"
				+ "Enterprise Login" + "' AND A.imsID=B.imsID"
				+ " AND roleID=? ";
		// Excludes any user who also holds any excluded role. The clause is skipped for an empty
		// array, so no "IN ()" is produced.
		if (excludedRoleIds.length > 0) {
			sql += " AND NOT EXISTS ( SELECT imsID FROM " + imsIdRoleTable
					+ " C WHERE roleID IN (";

			for (int i = 0; i < excludedRoleIds.length; i++) {
				if (i < excludedRoleIds.length - 1) {
					sql += "?,";
				} else {
					sql += "?";
				}
			}
			sql += ") AND A.imsID=C.imsID )";
		}

		if (filterResults) {
			sql += " AND B.imsID IN (SELECT resourceID FROM " + resourceAsg
					+ " C WHERE C.imsID=?)";
		}

		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(sql);
			int ctr = 1;
			// Binding order is the role ID, then the excluded IDs, then the admin ID when
			// filtering.
			pstmt.setInt(ctr++, roleId);
			for (int i = 0; i < excludedRoleIds.length; i++) {
				pstmt.setInt(ctr++, excludedRoleIds[i]);
			}

			if (filterResults) {
				setAsciiString(pstmt, ctr++, adminImsId);
			}

			pstmt.setMaxRows(returnSize);
			ResultSet rs = pstmt.executeQuery();

			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("No entry found.",
						ResultCode.ENTRY_NOT_FOUND);
			}
			reuseVector.add(new NameValue(rs.getString(1), rs.getString(2)));
			while (rs.next()) {
				reuseVector.add(new NameValue(rs.getString(1), rs.getString(2)));
			}

			return toNvArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}

	}

	/**
	 * Get IDs of IMS's with SOCI attribute value like a certain value.
	 * 
	 * @param name
	 *            the attribute name
	 * @param value
	 *            the attribute value pattern
	 * @param isUnique
	 *            whether the attribute is unique
	 * @return a list of IMS IDs
	 */
	public String[] getImsIdsFromSociAttrWithWildcard(String name,
			String value, boolean isUnique, String adminImsId,
			boolean filterResults) throws ImsDataStoreException {
		value = convertWildcard(value);
		String sql = (isUnique == true) ? getImsIdsFromSociUniqueAttrWildcardSql
				: getImsIdsFromSociAttrWildcardSql;

		// Appended after the closing ")" of the SOCI subquery, so it filters the outer imsID
		// column.
		if (filterResults) {
			sql += " AND imsID IN (SELECT resourceID FROM " + resourceAsg
					+ " WHERE imsID=?)";
		}

		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(sql);
			int ctr = 1;
			setAsciiString(pstmt, ctr++, name);
			pstmt.setString(ctr++, value);
			if (filterResults) {
				setAsciiString(pstmt, ctr++, adminImsId);
			}

			pstmt.setMaxRows(returnSize);
			ResultSet rs = pstmt.executeQuery();

			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("No entry found.",
						ResultCode.ENTRY_NOT_FOUND);
			}
			reuseVector.add(rs.getString(1));
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}

			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Get ID's of IMS users who have SOCIs that match a particular SOCI ID
	 * pattern. If requested, results are filtered by checking the admin's
	 * resource assignments.
	 */
	public String[] getImsIdsFromSociIdWildcard(String sociIdWc,
			String adminImsId, boolean filterResults)
			throws ImsDataStoreException {
		String sql = getImsIdsWildcardSql;
		String value = convertWildcard(sociIdWc);

		// Filters the selected imsID against the admin's resource assignments. The admin ID is
		// bound second.
		if (filterResults) {
			sql += " AND imsID IN (SELECT resourceID FROM " + resourceAsg
					+ " WHERE imsID=?)";
		}

		PreparedStatement pstmt = null;
		try {
			pstmt = getConnection().prepareStatement(sql);
			int ctr = 1;
			pstmt.setString(ctr++, value);
			if (filterResults) {
				setAsciiString(pstmt, ctr++, adminImsId);
			}

			pstmt.setMaxRows(returnSize);
			ResultSet rs = pstmt.executeQuery();

			Vector reuseVector = getReuseVector();
			reuseVector.clear();
			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("No entry found.",
						ResultCode.ENTRY_NOT_FOUND);
			}
			reuseVector.add(rs.getString(1));
			while (rs.next()) {
				reuseVector.add(rs.getString(1));
			}

			return toStringArray(reuseVector);
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * 
	 * Helper method, optionally filtering by the admin's resource
	 * assignments.
	 * 
	 * @param isSoci
	 * @param caseSensitive
	 * @param uniqAttrName
	 * @param uniqAttrValue
	 * @param adminImsId
	 * @param filterResults
	 * @return
	 * @throws ImsDataStoreException
	 */
	private String getIdentityHelper(boolean isSoci, boolean caseSensitive,
			String uniqAttrName, String uniqAttrValue, String adminImsId,
			boolean filterResults) throws ImsDataStoreException {
		if (caseSensitive)
			return getIdentityHelper(isSoci, uniqAttrName, uniqAttrValue,
					adminImsId, filterResults);

		PreparedStatement pstmt = null;

		String attributeValue = uniqAttrValue;

		// The attribute value may be null.
		if (attributeValue != null) {
			attributeValue = attributeValue.toUpperCase();
		}
		try {
			String sqlSkel = (isSoci == true) ? getSociFromUpperedUniqueAttrSql
					: getImsFromUpperedUniqueAttrSql;
			// With filtering, the admin ID becomes the third parameter, after name and value.
			if (filterResults) {
				sqlSkel += " AND imsID IN (SELECT resourceID FROM "
						+ resourceAsg + " WHERE imsID=?)";
			}
			pstmt = getConnection().prepareStatement(sqlSkel);
			setAsciiString(pstmt, 1, uniqAttrName);
			pstmt.setString(2, attributeValue);
			if (filterResults) {
				setAsciiString(pstmt, 3, adminImsId);
			}
			ResultSet rs = pstmt.executeQuery();

			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("No entry found.",
						ResultCode.ENTRY_NOT_FOUND);
			}

			String identity = rs.getString(1);
			// With assertions off the extra rs.next() is skipped, and the first match is returned.
			assert (rs.next() == false);
			rs.close();
			return identity;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * 
	 * Helper method, optionally filtering by the admin's resource
	 * assignments.
	 * 
	 * @param isSoci
	 * @param uniqAttrName
	 * @param uniqAttrValue
	 * @param adminImsId
	 * @param filterResults
	 * @return
	 * @throws ImsDataStoreException
	 */
	private String getIdentityHelper(boolean isSoci, String uniqAttrName,
			String uniqAttrValue, String adminImsId, boolean filterResults)
			throws ImsDataStoreException {
		PreparedStatement pstmt = null;
		try {
			String sqlSkel = (isSoci == true) ? getSociFromUniqueAttrSql
					: getImsFromUniqueAttrSql;
			// With filtering, the admin ID becomes the third parameter, after name and value.
			if (filterResults) {
				sqlSkel += " AND imsID IN (SELECT resourceID FROM "
						+ resourceAsg + " WHERE imsID=?)";
			}
			pstmt = getConnection().prepareStatement(sqlSkel);
			setAsciiString(pstmt, 1, uniqAttrName);
			pstmt.setString(2, uniqAttrValue);
			if (filterResults) {
				setAsciiString(pstmt, 3, adminImsId);
			}
			ResultSet rs = pstmt.executeQuery();

			if (!rs.next()) {
				rs.close();
				throw new ImsDataStoreException("No entry found.",
						ResultCode.ENTRY_NOT_FOUND);
			}

			String identity = rs.getString(1);
			// With assertions off the extra rs.next() is skipped, and the first match is returned.
			assert (rs.next() == false);
			rs.close();
			return identity;
		} catch (SQLException e) {
			throw new ImsDataStoreException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

}
