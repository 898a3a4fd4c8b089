<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%-- ad-config-flow: one domain; Save tests it with its lookup account and stores it --%>
<html>
<head><title>Active Directory domain</title></head>
<body>
<f:view>
  <h:form id="domain">
    <p><h:outputText id="error" value="#{error}"/></p>
    <h:panelGrid columns="2">
      <h:outputText value="Domain name"/>
      <h:inputText id="domainName" value="#{domain.domainName}" disabled="#{!domain.newDomain}"/>
      <h:outputText value="Lookup user"/>
      <h:inputText id="lookupUser" value="#{domain.lookupUser}"/>
      <h:outputText value="Lookup password"/>
      <h:inputSecret id="lookupPassword" value="#{domain.lookupPassword}"/>
      <h:outputText value="Server name"/>
      <h:inputText id="serverName" value="#{domain.serverName}"/>
      <h:outputText value="Use server name"/>
      <h:selectBooleanCheckbox id="useServerName" value="#{domain.useServerName}"/>
    </h:panelGrid>
    <h:commandButton id="save" action="save" value="Save"/>
    <h:commandButton id="cancel" action="cancel" value="Cancel" immediate="true"/>
  </h:form>
</f:view>
</body>
</html>
