/*
 * Servlet entry point that hands every GET and POST request to one Proxy instance, which is
 * configured from the servlet config at init. Other HTTP methods keep HttpServlet's default
 * handling.
 */
package dalvilor.accessanywhere.rproxy.servlet;

import dalvilor.accessanywhere.rproxy.Proxy;

import java.io.IOException;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReverseProxyServlet extends HttpServlet
{
	protected static Logger logger = Logger.getLogger(ReverseProxyServlet.class.getName());
	/**
	 * Static field, so all instances of this servlet class share one Proxy, and each init call
	 * configures it again.
	 */
	protected static Proxy revProxy = new Proxy();

	public void init(ServletConfig config) throws ServletException
    {
        // super.init must run first so that the servlet keeps its config before the proxy is set
        // up.
        super.init(config);
        revProxy.init(config);
    }


	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		revProxy.process(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		revProxy.process(request, response);
	}

}
