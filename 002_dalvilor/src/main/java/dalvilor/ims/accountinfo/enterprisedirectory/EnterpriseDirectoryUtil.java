package dalvilor.ims.accountinfo.enterprisedirectory;

import dalvilor.ims.policies.resolution.PolicyResolutionEngine;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;
import dalvilor.ims.result.ResultArrayNameValue;
import dalvilor.ims.result.ResultCode;
import dalvilor.ims.service.ServerInfo;

public final class EnterpriseDirectoryUtil {

	/**
	 * Make constructor private so that there is no public access.
	 */
	private EnterpriseDirectoryUtil() {
	}

	/**
	 * Handles both AD and AD LDS cases. If it is AD, then only returns the AD
	 * domains of the enterprise authentication service. Otherwise returns the
	 * domains of the enterprise directory configured as the enterprise account
	 * class.
	 * 
	 * @return enterprise directory domains
	 */
	public static String[] getEnterpriseDirectoryDomains() throws ImsException {
		/* Get the app deployment configuration, AD or AD LDS */
		int deploymentType = PolicyResolutionEngine.getAppDeploymentPolicy();
		// Only value 1 reads AD domains from the enterprise authentication service. Every other
		// value treats the enterprise account class as a directory ID and uses that directory's
		// domain list.
		if (deploymentType == 1) {
			return PolicyResolutionEngine.getEnterpriseAuthServiceAdDomains();
		} else {
			String entDirId = PolicyResolutionEngine
					.getEnterpriseAccountClass();
			EnterpriseDirectoryCache dirCache = EnterpriseDirectoryCache
					.getInstance();
			EnterpriseDirectory directory = dirCache
					.getEnterpriseDirectory(entDirId);
			return directory.getDomainList();
		}
	}

	/**
	 * Domains in the enterprise directories are not DNS domain names, so the
	 * actual AD DNS domain is looked up from the server.
	 * 
	 * @param directoryId
	 *            directory id of the provider
	 * @param domain
	 *            domain in the enterprise directory definition
	 * @return AD DNS domain name
	 */
	public static String getAdDnsDomainName(String directoryId, String domain)
			throws ImsException {
		ServerInfo serverInfo = new ServerInfo();
		// The server expects exactly these two names, "service" and "domain". Its answer must
		// carry a "dnsDomain" entry.
		NameValue[] params = new NameValue[2];
		params[0] = new NameValue();
		params[0].setName("service");
		params[0].setValue(directoryId);

		params[1] = new NameValue();
		params[1].setName("domain");
		params[1].setValue(domain);

		ResultArrayNameValue result = serverInfo.getEntDirInfo(params);
		// The server's code is shown in hex, for example 255 appears as 'ff'. The thrown code is
		// always 587202562.
		if (result.getResultCode() != 0) {
			throw new ImsException(
					ResultCode.UNEXPECTED_WARNING,
					"Failed to find DNS domain name for domain '"
							+ domain
							+ "'."
							+ "Error code: '"
							+ Integer.toHexString(result.getResultCode())
							+ "'.");
		}

		NameValue[] domainInfoArray = result.getNvArr();
		for (int i = 0; i < domainInfoArray.length; i++) {
			// Names match regardless of case and the first match wins. No match ends in the same
			// 587202562 error.
			if (domainInfoArray[i].getName().equalsIgnoreCase("dnsDomain")) {
				return domainInfoArray[i].getValue();
			}
		}

		throw new ImsException(
				ResultCode.UNEXPECTED_WARNING,
				"Failed to find DNS domain name for domain '"
						+ domain
						+ "'. There is no item with name 'dnsDomain' in server returned value.");
	}

}
