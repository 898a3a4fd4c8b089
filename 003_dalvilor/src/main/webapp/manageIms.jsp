<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %><%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%-- view "manageIms": start, stop and reload /ims through Tomcat's manager --%>
<html><head><title>Manage IMS</title></head><body><f:view><h:messages showDetail="true"/>
<h:form id="manageIms">
  IMS started: <h:outputText id="started" value="#{sessionInfo.imsStarted}"/><br/>
  <h:commandButton id="start" action="#{sessionInfo.startImsAction}" value="Start"/>
  <h:commandButton id="stop" action="#{sessionInfo.stopImsAction}" value="Stop"/>
  <h:commandButton id="reload" action="#{sessionInfo.reloadImsAction}" value="Reload"/>
  <pre><h:outputText id="result" value="#{sessionInfo.commandResult}"/></pre>
</h:form></f:view></body></html>
