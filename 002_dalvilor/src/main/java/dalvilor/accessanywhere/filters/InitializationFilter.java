package dalvilor.accessanywhere.filters;

import dalvilor.accessanywhere.init.AanyInitBean;
import dalvilor.util.RegexpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class implements a filter that performs checks to ensure
 * that initialization has completed. If it detects that 
 * initialization has not yet completed AND the page being displayed
 * is not one of the pages in the pages for which 
 * initialization checks should not be performed, an error 
 * message is displayed. Otherwise, the filter passes on to the 
 * next filter in the chain or the process carries on regardless.
 *
 */
public class InitializationFilter implements Filter {

    private static Logger logger = Logger.getLogger(InitializationFilter.class.getName());
    /**
     * init replaces this list wholesale with the patterns built from the excludePathRegexps init
     * parameter.
     */
    protected List excludePathRegexps = new ArrayList();
    
    /**
     * Determines whether the page being displayed can be excluded from 
     * the initialization check.
     * @param resourcePath The page being requested
     * @return <code>true</code> if the page can be excluded from
     * the initialization check; <code>false</code> otherwise.
     */
    protected boolean canExclude(String resourcePath) {
        boolean result = false;
        
        // A null path is never excluded, so such a request always goes through the initialization
        // check.
        if ((resourcePath != null) && 
                (RegexpUtils.match(excludePathRegexps, resourcePath) != null)) {
            
            result = true;
        }
        return (result);
    }

    /**
     * Initialises this filter. This method loads all 
     * configuration parameters that are used to control the filter
     * and the initialization check process from the config
     * object that will be passed to it.
     * @param config A <code>FilterConfig</code> instance from which
     * all configuration parameters that are used by the filter and
     * the initialization check process will be loaded.
     */
    public void init(FilterConfig config) throws ServletException {    
        
        // The patterns are read once, when the container initializes the filter. A changed
        // parameter takes effect only after the filter is initialized again.
        excludePathRegexps =
            RegexpUtils.generatePatternList(config.
            getInitParameter("excludePathRegexps"));
    }
    
    public void destroy() {        
    }
    
    /**
     * Performs the processing of this filter.
     * @param request The servlet request being intercepted
     * @param response The servlet response  being intercepted
     * @param chain The filter chain to be passed on to the next step
     * in the processing chain.
     */
    public void doFilter(ServletRequest request, ServletResponse response,
            FilterChain chain) throws IOException, ServletException {
        
        HttpServletRequest hreq = (HttpServletRequest) request;
        // The matched path is the servlet path followed by the path info; for example, "/app" and
        // "/x/y" give "/app/x/y". A null part is skipped, and the result is trimmed before
        // matching.
        StringBuffer pagePath = new StringBuffer();
        
        if(hreq.getServletPath() != null) {
            pagePath.append(hreq.getServletPath());
        }
        
        if(hreq.getPathInfo() != null) {
            pagePath.append(hreq.getPathInfo());
        }
        
        // Excluded paths skip the check and always reach the rest of the chain, even before
        // initialization has finished.
        if(! canExclude(pagePath.toString().trim())) {
            boolean aawwpInitialized = AanyInitBean.getInstance().isInitialized();
            if(!aawwpInitialized) {
                HttpServletResponse httpServletResponse = (HttpServletResponse) response;
                // Before initialization, non-excluded requests get 400 "Not initialized". The
                // return keeps the chain from running and from writing to a response that has
                // already been committed.
                httpServletResponse.sendError(HttpServletResponse.SC_BAD_REQUEST, "Not initialized");
                logger.warning("AAWWP has not initialized yet.");
                return;
            }
        }
        
        chain.doFilter(request, response);
    }
}
