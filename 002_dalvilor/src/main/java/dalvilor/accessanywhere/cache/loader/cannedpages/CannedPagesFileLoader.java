/*
 * Reads and writes canned HTML pages stored as files in one directory, taken from the
 * CANNED_PAGES_PATH property with "..\config" as the default. Each public method reads the
 * property, makes sure it ends in a backslash, and builds a file name, which is the application id
 * plus ".htm" when no page name is given. resolveCannedPageFile then checks the name before any
 * file is opened. Read failures become ENTRY_NOT_FOUND for a single page, and are only logged when
 * pages are read in bulk.
 */
package dalvilor.accessanywhere.cache.loader.cannedpages;

import dalvilor.accessanywhere.util.AanyProperties;
import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.NameValue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import dalvilor.ims.result.ResultCode;

public class CannedPagesFileLoader implements CannedPagesLoader
{

	private static Logger logger =
		Logger.getLogger(CannedPagesFileLoader.class.getName());

	/**
	 * Refuses any name whose canonical path is not inside the base directory, so a name like
	 * "..\other.htm" throws IOException instead of opening a file. The base is found by appending
	 * "." and taking the parent, so "..\config\" gives the canonical "..\config". The prefix test
	 * adds a separator so that a sibling such as "config2" does not pass as being inside "config".
	 */
	private static File resolveCannedPageFile(String cannedPagesPath, String cannedPageName) throws IOException
	{
		File baseDir = new File(cannedPagesPath + ".").getAbsoluteFile().getParentFile().getCanonicalFile();
		File pageFile = new File(cannedPagesPath + cannedPageName).getCanonicalFile();
		if(!pageFile.getPath().startsWith(baseDir.getPath() + File.separator))
			throw new IOException(" Canned page is not located in " + baseDir.getPath());
		return pageFile;
	}

	public String getCannedPage(String applicationId, String cannedPageName) throws ImsException
	{
		if(applicationId == null || applicationId.length() == 0)
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS);

		AanyProperties properties = AanyProperties.getInstance();
		String cannedPagesPath = properties.getProperty("CANNED_PAGES_PATH", "..\\config");

		// Names are joined to the path by plain concatenation, so without the backslash
		// "..\config" plus "a.htm" would give "..\configa.htm".
		if(!cannedPagesPath.endsWith("\\"))
			cannedPagesPath = cannedPagesPath + "\\";
		String currLine = null;
		BufferedReader bufferedReader = null;

		StringBuffer cannedPage = new StringBuffer();

		//If canned Page name is not provided use the "appId.htm" as default
		if(cannedPageName == null || cannedPageName.length() == 0)
			cannedPageName = applicationId + ".htm";

		try
		{
			bufferedReader = new BufferedReader(new FileReader(resolveCannedPageFile(cannedPagesPath, cannedPageName)));

			currLine = null;
			// Every line is given '\n', so CRLF line ends become LF, a last line without a newline
			// gains one, and an empty file gives "".
			while((currLine = bufferedReader.readLine()) != null)
			{
				cannedPage.append(currLine + '\n');
			}


		}catch (IOException e) {
			// A missing file and a name rejected by resolveCannedPageFile both arrive here as
			// IOException, and both are reported as ENTRY_NOT_FOUND.
			logger.log(Level.WARNING,
				"Unable to find canned page for : " + applicationId + ":" + cannedPagesPath + cannedPageName + e.getMessage());

			throw new ImsException(ResultCode.ENTRY_NOT_FOUND);
		}
		finally
		{
			if(bufferedReader != null)
			{
				try
				{
					bufferedReader.close();
				}catch (IOException e)
				{
					// nothing to do if closing fails
				}
			}
		}

		return cannedPage.toString();
	}

	public void setCannedPage(String applicationId, String cannedPage) throws ImsException
	{
		if(applicationId == null || applicationId.length() == 0)
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS);

		AanyProperties properties = AanyProperties.getInstance();
		String cannedPagesPath = properties.getProperty("CANNED_PAGES_PATH", "..\\config");

		if(!cannedPagesPath.endsWith("\\"))
			cannedPagesPath = cannedPagesPath + "\\";

		BufferedWriter	bufferedWriter = null;
		// The written file is always named after the application id, so pages stored under other
		// names through getCannedPage cannot be written by this method.
		String cannedPageName = applicationId + ".htm";

		try
		{
			bufferedWriter = new BufferedWriter(new FileWriter(resolveCannedPageFile(cannedPagesPath, cannedPageName)));
			bufferedWriter.write(cannedPage);
			// Closing inside the try makes a failure to flush the buffered text show up as
			// UNEXPECTED_WARNING. The second close in finally then has nothing left to do.
			bufferedWriter.close();
		}catch (IOException e)
		{
			logger.log(Level.WARNING,
				"Unable to write canned page for : " + applicationId + ":" + cannedPagesPath + cannedPageName + e.getMessage(), e);

			throw new ImsException(ResultCode.UNEXPECTED_WARNING);
		}
		finally
		{
			if(bufferedWriter != null)
			{
				try
				{
					bufferedWriter.close();
				}catch (IOException e)
				{
					// nothing to do if closing fails
				}
			}
		}
	}

	/**
	 * Returns an array of the same length and order as the input, each entry keeping its
	 * application id. An entry whose file cannot be read keeps a null value and does not stop the
	 * rest.
	 */
	public NameValue[] getAllCannedPages(NameValue[] appIdCannedPageNames) throws ImsException
	{
		if(appIdCannedPageNames == null)
			throw new ImsException(ResultCode.BAD_INPUT_PARAMETERS);

		String currLine = null;
		BufferedReader bufferedReader = null;

		NameValue[] appIdCannedPages = new NameValue[appIdCannedPageNames.length];

		AanyProperties properties = AanyProperties.getInstance();
		String cannedPagesPath = properties.getProperty("CANNED_PAGES_PATH", "..\\config");

		if(!cannedPagesPath.endsWith("\\"))
			cannedPagesPath = cannedPagesPath + "\\";


		for(int i = 0; i < appIdCannedPageNames.length; i++)
		{
			appIdCannedPages[i] = new NameValue();

			String applicationId	= appIdCannedPageNames[i].getName();
			String cannedPageName	= appIdCannedPageNames[i].getValue();

			appIdCannedPages[i].setName(applicationId);

			try
			{
				if(cannedPageName == null || cannedPageName.length() == 0)
					cannedPageName = applicationId + ".htm";

				bufferedReader = new BufferedReader(new FileReader(resolveCannedPageFile(cannedPagesPath, cannedPageName)));
				currLine = null;
				StringBuffer cannedPage = new StringBuffer();
				while((currLine = bufferedReader.readLine()) != null)
				{
					cannedPage.append(currLine + '\n');
				}
				appIdCannedPages[i].setValue(cannedPage.toString());
			}
			catch (IOException e)
			{
				logger.log(Level.WARNING,
					"Unable to find canned page for : " + applicationId + ":" + cannedPagesPath + cannedPageName + e.getMessage());
			}
			finally
			{
				if(bufferedReader != null)
				{
					try
					{
						bufferedReader.close();
					}catch (IOException e)
					{
						// nothing to do if closing fails
					}
					// Clearing the reader keeps a failure to open the next entry's file from
					// closing this entry's reader a second time.
					bufferedReader = null;
				}
			}
		}

		return appIdCannedPages;
	}
}
