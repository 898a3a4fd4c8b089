package dalvilor.ims.ui.beans;

import dalvilor.ims.accountinfo.enterprisedirectory.EnterpriseDirectory;
import dalvilor.ims.policies.AppBindingPolicy;
import dalvilor.ims.policies.instance.PolicyInstanceManager;
import dalvilor.ims.policies.resolution.PolicyResolutionEngine;
import dalvilor.ims.result.ImsException;
import dalvilor.util.config.ConfigMetaDataHandler;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An enterprise directory being edited in the web configurator, with the page state around it:
 * new or stored, its connector kind (multi-forest, Active Directory), whether it is in the
 * list of directories allowed for binding (system policy pid_bind_edir_list) and the result of
 * the last connection test.
 */
public class WebConfEntDir
{
    private static final String EDIR_LIST_POLICY = "pid_bind_edir_list";

    private EnterpriseDirectory entDir;
    private boolean newEntDir;
    private boolean multiEntDir = false;
    private boolean adServer = false;
    private boolean inTheEdirList = false;
    private boolean tested = false;
    private boolean testSuccess = false;

    /**
     * @param entDirIn the directory
     * @param isNew true for a directory not stored yet
     * @throws ImsException when a stored directory lacks its id, name or type
     */
    public WebConfEntDir(EnterpriseDirectory entDirIn, boolean isNew) throws ImsException
    {
        entDir = entDirIn;
        newEntDir = isNew;
        if (!isNew)
        {
            entDir.selfCheck();
        }
        if (entDir.getLinkedAuthSrvGroups() == null)
        {
            entDir.setLinkedAuthSrvGroups(new ArrayList());
        }
        if (entDir.getExistedAuthServices() == null)
        {
            entDir.setExistedAuthServices(new ArrayList());
        }
    }

    public EnterpriseDirectory getEntDir()
    {
        return entDir;
    }

    /** Whether the directory has a connector configuration group. */
    public boolean isGroupConfigured()
    {
        return entDir.getId() != null
            && ConfigMetaDataHandler.getInstance().isGroupConfigured(entDir.getId());
    }

    public boolean isNewEntDir()
    {
        return newEntDir;
    }

    public void setNewEntDir(boolean newEntDirIn)
    {
        newEntDir = newEntDirIn;
    }

    public boolean isMultiEntDir()
    {
        return multiEntDir;
    }

    public void setMultiEntDir(boolean multiEntDirIn)
    {
        multiEntDir = multiEntDirIn;
    }

    public boolean isAdServer()
    {
        return adServer;
    }

    /** The directory's connector is an Active Directory connector. */
    public void markAsAdServer()
    {
        adServer = true;
    }

    public boolean isInTheEdirList()
    {
        return inTheEdirList;
    }

    public void setInTheEdirList(boolean inTheEdirListIn)
    {
        inTheEdirList = inTheEdirListIn;
    }

    public boolean isTested()
    {
        return tested;
    }

    public void setTested(boolean testedIn)
    {
        tested = testedIn;
    }

    public boolean isTestSuccess()
    {
        return testSuccess;
    }

    public void setTestSuccess(boolean testSuccessIn)
    {
        testSuccess = testSuccessIn;
    }

    /**
     * Adds the directory to the directories allowed for binding, unless it is there.
     */
    public void addIntoEntDirList(String entDirId) throws ImsException
    {
        ArrayList list = readEntDirList();
        for (int i = 0; i < list.size(); i++)
        {
            if (entDirId.equalsIgnoreCase((String) list.get(i)))
            {
                return;
            }
        }
        list.add(entDirId);
        storeEntDirList(list);
    }

    /**
     * Removes the directory from the directories allowed for binding.
     */
    public void deleteFromEntDirList(String entDirId) throws ImsException
    {
        ArrayList list = readEntDirList();
        boolean found = false;
        for (int i = list.size() - 1; i >= 0; i--)
        {
            if (entDirId.equalsIgnoreCase((String) list.get(i)))
            {
                list.remove(i);
                found = true;
            }
        }
        if (found)
        {
            storeEntDirList(list);
        }
    }

    private static ArrayList readEntDirList() throws ImsException
    {
        String[] current = PolicyResolutionEngine.getEntDirListPolicy();
        ArrayList list = new ArrayList();
        if (current != null)
        {
            list.addAll(Arrays.asList(current));
        }
        return list;
    }

    /**
     * Stores the list as the system policy (a pvt_string_list_value) and reloads the binding
     * policies.
     */
    private static void storeEntDirList(ArrayList list) throws ImsException
    {
        StringBuffer value = new StringBuffer("<pvt_string_list_value>");
        for (int i = 0; i < list.size(); i++)
        {
            value.append("<pvt_string_value>")
                 .append(escape((String) list.get(i)))
                 .append("</pvt_string_value>");
        }
        value.append("</pvt_string_list_value>");
        PolicyInstanceManager.setSystemPolicyWithoutAccessControl(EDIR_LIST_POLICY, value.toString());
        AppBindingPolicy.reinitialize();
    }

    private static String escape(String s)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '&')
            {
                sb.append("&amp;");
            }
            else if (c == '<')
            {
                sb.append("&lt;");
            }
            else if (c == '>')
            {
                sb.append("&gt;");
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
