<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %><%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%-- view "newAppConnectorAfterTest": the result of the connector test --%>
<html><head><title>Connector test</title></head><body><f:view><h:messages showDetail="true"/>
<h:form id="afterTest">
  Group: <h:outputText value="#{sessionInfo.configGroup.id}"/><br/>
  Test passed: <h:outputText id="tested" value="#{sessionInfo.authService.tested}"/><br/>
  <h:commandButton id="ok" action="#{sessionInfo.processNewGroupAction}" value="OK"/>
  <h:commandLink id="main" action="main" value="Main"/>
</h:form></f:view></body></html>
