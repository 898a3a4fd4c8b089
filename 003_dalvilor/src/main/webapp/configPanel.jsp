<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %><%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%-- view "configPanel": sessionInfo.configGroup, its keys and sub groups --%>
<html><head><title>Configuration</title></head><body><f:view><h:messages showDetail="true"/>
<h:form id="panel">
  <h2><h:outputText value="#{sessionInfo.configGroup.id}"/></h2>
  Basic keys<h:dataTable id="basic" value="#{sessionInfo.configGroup.basicKeys}" var="key">
    <h:column><h:outputText value="#{key.name}"/></h:column>
    <h:column><h:inputText id="v" value="#{key.value}" rendered="#{!key.multiValued}"/><h:outputText value="#{key.values}" rendered="#{key.multiValued}"/></h:column>
  </h:dataTable>
  Advanced keys<h:dataTable id="advanced" value="#{sessionInfo.configGroup.advancedKeys}" var="key">
    <h:column><h:outputText value="#{key.name}"/></h:column>
    <h:column><h:inputText id="v" value="#{key.value}" rendered="#{!key.multiValued}"/><h:outputText value="#{key.values}" rendered="#{key.multiValued}"/></h:column>
  </h:dataTable>
  All keys<h:dataTable id="other" value="#{sessionInfo.configGroup.otherKeys}" var="key">
    <h:column><h:outputText value="#{key.id}"/></h:column>
    <h:column><h:outputText value="#{key.value}" rendered="#{!key.multiValued}"/><h:outputText value="#{key.values}" rendered="#{key.multiValued}"/></h:column>
  </h:dataTable>
  <h:commandButton id="update" action="#{sessionInfo.updatePanelAction}" value="Update"/>
  <h:commandButton id="test" action="#{sessionInfo.testOldAppConnectorAction}" value="Test"/>
  <h:commandButton id="delete" action="#{sessionInfo.deleteGroupAction}" value="Delete"/>
  <h:dataTable id="sub" value="#{sessionInfo.configGroup.subGroups}" var="group">
    <h:column>
      <h3><h:outputText value="#{group.id}"/></h3>
      <h:dataTable id="keys" value="#{group.otherKeys}" var="key">
        <h:column><h:outputText value="#{key.name}"/></h:column>
        <h:column><h:inputText id="v" value="#{key.value}" rendered="#{!key.multiValued}"/><h:outputText value="#{key.values}" rendered="#{key.multiValued}"/></h:column>
      </h:dataTable>
      <h:commandLink id="update" action="#{sessionInfo.updatePanelAction}" value="Update"><f:param name="curGroup" value="#{group.id}"/></h:commandLink>
      <h:commandLink id="newGroup" action="#{sessionInfo.newConfigGroupAction}" value="New group from this template"><f:param name="newGroupId" value="#{group.id}"/></h:commandLink>
      <h:commandLink id="test" action="#{sessionInfo.testOldAppConnectorAction}" value="Test"><f:param name="curGroup" value="#{group.id}"/></h:commandLink>
      <h:commandLink id="delete" action="#{sessionInfo.deleteGroupAction}" value="Delete"><f:param name="curGroup" value="#{group.id}"/><f:param name="curGroupKeyName" value="#{group.taskNameValue}"/></h:commandLink>
    </h:column>
  </h:dataTable>
</h:form></f:view></body></html>
