<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%-- ad-config-flow: no AD enterprise directory is bound; Create makes one --%>
<html>
<head><title>Active Directory</title></head>
<body>
<f:view>
  <h:form id="edir">
    <p><h:outputText id="error" value="#{error}"/></p>
    <p>No Active Directory enterprise directory is bound.</p>
    <h:selectBooleanCheckbox id="pwdSync" value="#{settings.pwdSync}"/> Password synchronization
    <h:commandButton id="create" action="create" value="Create"/>
  </h:form>
</f:view>
</body>
</html>
