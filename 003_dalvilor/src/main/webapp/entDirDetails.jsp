<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %><%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %><%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<%-- view "entDirDetails": sessionInfo.entDir, its connector (sessionInfo.configGroup) and forests --%>
<html><head><title>Enterprise directory</title></head><body><f:view><h:messages showDetail="true"/>
<h:form id="entDir">
  Id: <h:inputText id="id" value="#{sessionInfo.entDir.entDir.id}" readonly="#{!sessionInfo.entDir.newEntDir}"/><br/>
  Name: <h:inputText id="name" value="#{sessionInfo.entDir.entDir.displayName}"/><br/>
  Description: <h:inputText id="description" value="#{sessionInfo.entDir.entDir.description}"/><br/>
  Sync type: <h:inputText id="syncType" value="#{sessionInfo.entDir.entDir.syncTypeStr}"/><br/>
  Bind directory (pid_bind_edir_list): <h:selectBooleanCheckbox id="inList" value="#{sessionInfo.entDir.inTheEdirList}"/><br/>
  Connector type: <input type="text" name="appConnector"/>
  <h:commandButton id="newConnector" action="#{sessionInfo.newAppConnectorAction}" value="New connector"/><br/>
  Connector: <h:outputText id="connector" value="#{sessionInfo.configGroup.id}"/>
  <h:dataTable id="keys" value="#{sessionInfo.configGroup.otherKeys}" var="key" rendered="#{sessionInfo.configGroup != null}">
    <h:column><h:outputText value="#{key.name}"/></h:column>
    <h:column><h:inputText id="v" value="#{key.value}" rendered="#{!key.multiValued}"/><h:outputText value="#{key.values}" rendered="#{key.multiValued}"/></h:column>
  </h:dataTable>
  Tested: <h:outputText id="tested" value="#{sessionInfo.entDir.tested}"/>, passed: <h:outputText id="testSuccess" value="#{sessionInfo.entDir.testSuccess}"/><br/>
  <h:commandButton id="save" action="#{sessionInfo.processEntDirUpdate}" value="Save"/>
  <h:commandButton id="test" action="#{sessionInfo.testConnectorAction}" value="Test connector"/>
  <h:commandButton id="head" action="#{sessionInfo.updateConnectorHead}" value="Apply connector changes"/>
  <h:commandButton id="deleteConnector" action="#{sessionInfo.deleteAppConnectorAction}" value="Delete connector"/>
  <h:dataTable id="forests" value="#{sessionInfo.forests}" var="forest" rendered="#{sessionInfo.entDir.multiEntDir}">
    <h:column>
      Forest <h:outputText id="forestName" value="#{forest.forestName}"/>
      <h:commandLink id="remove" action="#{sessionInfo.processRemoveForestAction}" value="Remove"><t:updateActionListener property="#{sessionInfo.foresName}" value="#{forest.forestName}"/></h:commandLink>
      <h:dataTable id="keys" value="#{forest.configGroupForest.otherKeys}" var="key">
        <h:column><h:outputText value="#{key.name}"/></h:column>
        <h:column><h:inputText id="v" value="#{key.value}"/></h:column>
      </h:dataTable>
    </h:column>
  </h:dataTable>
  <h:commandButton id="addForest" action="#{sessionInfo.addNewForestAction}" value="Add forest" rendered="#{sessionInfo.entDir.multiEntDir}"/>
  <h:panelGroup id="newForest" rendered="#{sessionInfo.forest != null}">
    <h:outputText value="New forest:"/> <h:inputText id="forestName" value="#{sessionInfo.forest.forestName}"/>
    <h:dataTable id="forestKeys" value="#{sessionInfo.forest.configGroupForest.otherKeys}" var="key">
      <h:column><h:outputText value="#{key.name}"/></h:column>
      <h:column><h:inputText id="v" value="#{key.value}"/></h:column>
    </h:dataTable>
    <h:commandButton id="ok" action="#{sessionInfo.processAddForestAction}" value="OK"/>
  </h:panelGroup>
</h:form></f:view></body></html>
