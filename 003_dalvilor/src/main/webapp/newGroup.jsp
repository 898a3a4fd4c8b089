<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %><%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%-- view "newGroup": a new configuration group from the template sessionInfo.configGroup --%>
<html><head><title>New configuration group</title></head><body><f:view><h:messages showDetail="true"/>
<h:form id="newGroup">
  Template: <h:outputText value="#{sessionInfo.configGroup.id}"/><br/>
  Name: <h:inputText id="name" value="#{sessionInfo.configGroup.taskNameValue}"/><br/>
  Additional data: <h:inputText id="data" value="#{sessionInfo.configGroup.taskAdditionalDataValue}"/>
  <h:dataTable id="keys" value="#{sessionInfo.configGroup.otherKeys}" var="key">
    <h:column><h:outputText value="#{key.name}"/></h:column>
    <h:column><h:inputText id="v" value="#{key.value}" rendered="#{!key.multiValued}"/><h:outputText value="#{key.values}" rendered="#{key.multiValued}"/></h:column>
  </h:dataTable>
  <h:commandButton id="ok" action="#{sessionInfo.processNewGroupAction}" value="OK"/>
  <h:commandButton id="test" action="#{sessionInfo.testNewAppConnectorAction}" value="Test"/>
</h:form></f:view></body></html>
