<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%-- The main page of the web configurator: its links --%>
<html>
<head><title>Web Configurator</title></head>
<body>
<f:view>
  <h:form id="main">
    <h:commandLink id="adWizard" action="#{sessionInfo.changeLinkAction}" value="Active Directory domains">
      <f:param name="selectedLink" value="adWizard"/>
    </h:commandLink>
  </h:form>
</f:view>
</body>
</html>
