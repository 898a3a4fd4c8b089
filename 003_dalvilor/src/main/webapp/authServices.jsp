<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %><%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%-- view "authServices": open an authentication service by id (parameter authService) or make a new one --%>
<html><head><title>Authentication services</title></head><body><f:view><h:messages showDetail="true"/>
<h:form id="authServices">
  Authentication service: <input type="text" name="authService"/>
  <h:commandButton id="open" action="#{sessionInfo.updateAuthServiceAction}" value="Open"/>
  <h:commandButton id="new" action="#{sessionInfo.newAuthServiceAction}" value="New"/>
</h:form></f:view></body></html>
