/*
 * A template base for commands that post-process 200 responses in one of two ways. HTML pages go
 * to handleTags with the parsed node list, and every other content type goes to handleContent with
 * its code. Subclasses supply both hooks, and their result becomes the doExecute result. False is
 * returned for non-200 statuses, a missing node list or any exception.
 */
package dalvilor.accessanywhere.rproxy.command.postreq;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.htmlparser.util.NodeList;

/**
 * Post-processes a successful response either through its HTML tags
 * (located using a <b>NodeList</b>) or through its whole content
 * (located using the <b>Content Type</b>).
 */
public abstract class MultiLocationCommand
    extends BasePostRequestCommand
{
    protected static Logger logger = Logger.getLogger(MultiLocationCommand.class.getName());

    protected boolean doExecute(Context context, int statusCode, int contentTypeCode)
    {
        boolean retCode = false;

        try
        {
            if (statusCode == 200)
            {
                if (contentTypeCode == CONTENT_IS_HTML)
                {
                    NodeList nodeList = null;

                    nodeList = getHtmlNodeList(context);
                    if (nodeList != null)
                    {
                        retCode = handleTags(context, nodeList);
                    }
                    else
                    {
                        // An HTML response without a node list returns false; handleContent is not
                        // tried as a fallback.
                        logger.log(Level.WARNING, "Context NodeList is NULL!");
                    }
                }
                else
                {
                    retCode = handleContent(context, contentTypeCode);
                }
            }
        }
        catch (Exception e)
        {
            logger.log(Level.WARNING, "Caught exception - " + e.getMessage());
            // Unlike the other commands here, this one prints the stack trace in addition to
            // logging the warning.
            e.printStackTrace();
        }

        return retCode;
    }

    protected abstract boolean handleTags(Context context, NodeList nodeList) throws Exception;
    protected abstract boolean handleContent(Context context, int contentTypeCode) throws Exception;
}
