<%@ page contentType="text/xml; charset=utf-8" import="java.io.BufferedReader,java.security.cert.Certificate,dalvilor.bridges.scr.ScrMessageConstants,dalvilor.bridges.scr.ScrServer"
%><%--
  The SCR page: SoapClient.scrLogin (ScrClient) posts its handshake messages here, at
  <ims>/services/dummy.jsp, the session travelling as ";jsessionid=". When the handshake has proven
  the client's certificate, it is kept in the HTTP session (attribute ScrMessageConstants.CERT),
  where Authentication.loginByCertificate finds it (BaseSoapService.getClientCertificate).
--%><%
    StringBuffer message = new StringBuffer();
    BufferedReader reader = request.getReader();
    String line;
    while ((line = reader.readLine()) != null) {
        message.append(line).append('\n');
    }
    ScrServer scrServer = ScrServer.getInstance();
    String reply = scrServer.respond(session.getId(), message.toString());
    Certificate clientCert = scrServer.getAuthenticatedCertificate(session.getId());
    if (clientCert != null) {
        session.setAttribute(ScrMessageConstants.CERT, clientCert);
    }
    out.print(reply);
%>
