<%@ page contentType="text/html; charset=utf-8"
%><%--
  The reverse proxy's basic-authentication page. When a target answers 401, the post-request
  HandleBasicAuthCommand forwards here with the request attributes REALM, TARGET and METHOD. The
  form asks for the realm's user name and password; its answer stores base64(user:password) in the
  cookie DALVILOR-A (path: the proxy prefix and the target's host), which the pre-request
  HandleBasicAuthCommand sends to the target as "Authorization: Basic", and returns to the proxy
  prefix and the target.
--%><%
String proxyPath = request.getParameter("proxy");
String target = request.getParameter("target");
if (proxyPath != null && target != null && request.getParameter("user") != null) {
    String credentials = request.getParameter("user") + ":" + request.getParameter("password");
    Cookie auth = new Cookie("DALVILOR-A", dalvilor.util.Base64.encodeBytes(credentials.getBytes("UTF-8")));
    java.net.URL url = new java.net.URL(target);
    auth.setPath(request.getContextPath() + proxyPath + "/" + url.getProtocol() + "://" + url.getAuthority() + "/");
    response.addCookie(auth);
    response.sendRedirect(request.getContextPath() + proxyPath + "/" + target);
    return;
}
// forwarded by the proxy (ReverseProxyServlet): its servlet path and the target
proxyPath = (String) request.getAttribute("javax.servlet.forward.servlet_path");
target = (String) request.getAttribute("TARGET");
%><html>
<head><title>Authentication required</title></head>
<body>
<h1>Authentication required</h1>
<p><%= dalvilor.ims.ui.JspText.escapeHTML(target) %> asks for the user name and password of the realm
"<%= dalvilor.ims.ui.JspText.escapeHTML((String) request.getAttribute("REALM")) %>".</p>
<form method="post" action="<%= request.getContextPath() %>/auth/index.jsp">
<input type="hidden" name="proxy" value="<%= dalvilor.ims.ui.JspText.escapeHTML(proxyPath) %>">
<input type="hidden" name="target" value="<%= dalvilor.ims.ui.JspText.escapeHTML(target) %>">
<p>User name: <input type="text" name="user"></p>
<p>Password: <input type="password" name="password"></p>
<p><input type="submit" value="Log in"></p>
</form>
</body>
</html>
