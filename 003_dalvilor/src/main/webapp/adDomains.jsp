<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%-- ad-config-flow: the domains of the AD enterprise directory --%>
<html>
<head><title>Active Directory domains</title></head>
<body>
<f:view>
  <h:form id="domains">
    <p><h:outputText id="error" value="#{error}"/></p>
    <h2><h:outputText id="edir" value="#{edirId}"/></h2>
    <h:dataTable id="list" value="#{domains}" var="d">
      <h:column><h:outputText id="name" value="#{d.domainName}"/></h:column>
      <h:column><h:outputText id="user" value="#{d.lookupUser}"/></h:column>
      <h:column><h:commandButton id="edit" action="edit" value="Edit"/></h:column>
      <h:column><h:commandButton id="delete" action="delete" value="Delete"/></h:column>
    </h:dataTable>
    <h:commandButton id="add" action="add" value="Add domain"/>
    <h:commandButton id="finish" action="finish" value="Finish"/>
  </h:form>
</f:view>
</body>
</html>
