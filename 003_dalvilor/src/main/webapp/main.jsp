<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %><%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%-- view "main": the navigation links of sessionInfo.changeLinkAction --%>
<html><head><title>Web Configurator</title></head><body><f:view><h:messages showDetail="true"/>
<h:form id="main">
  <h:commandLink id="authServices" action="#{sessionInfo.changeLinkAction}" value="Authentication services"><f:param name="selectedLink" value="authServices"/></h:commandLink><br/>
  <h:commandLink id="entDir" action="#{sessionInfo.changeLinkAction}" value="Enterprise directories"><f:param name="selectedLink" value="entDir"/></h:commandLink><br/>
  <h:commandLink id="manageIms" action="#{sessionInfo.changeLinkAction}" value="Start, stop, reload IMS"><f:param name="selectedLink" value="manageIms"/></h:commandLink><br/>
  <h:commandLink id="adWizard" action="#{sessionInfo.changeLinkAction}" value="Active Directory wizard"><f:param name="selectedLink" value="adWizard"/></h:commandLink><br/>
  <h:commandLink id="config" action="#{sessionInfo.changeLinkAction}" value="Configuration"><f:param name="selectedLink" value="config"/></h:commandLink><br/>
</h:form>
<%-- a form of its own: beside the links' selectedLink parameter a second field of that name is sent empty --%>
<h:form id="group">
  Configuration group: <input type="text" name="selectedLink"/>
  <h:commandButton id="open" action="#{sessionInfo.changeLinkAction}" value="Open"/>
</h:form></f:view></body></html>
