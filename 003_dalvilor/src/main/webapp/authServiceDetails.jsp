<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %><%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%-- view "authServiceDetails": sessionInfo.authService --%>
<html><head><title>Authentication service</title></head><body><f:view><h:messages showDetail="true"/>
<h:form id="authService">
  Id: <h:inputText id="id" value="#{sessionInfo.authService.authService.id}" readonly="#{!sessionInfo.authService.newAuthService}"/><br/>
  Name: <h:inputText id="name" value="#{sessionInfo.authService.authService.displayName}"/><br/>
  Description: <h:inputText id="description" value="#{sessionInfo.authService.authService.description}"/><br/>
  Type: <h:inputText id="adtId" value="#{sessionInfo.authService.authService.adtId}"/><br/>
  Domain: <h:inputText id="domain" value="#{sessionInfo.authService.authService.domain}"/><br/>
  Capture monikers: <h:outputText value="#{sessionInfo.authService.captureMonikers}"/><br/>
  Injection monikers: <h:outputText value="#{sessionInfo.authService.injectionMonikers}"/><br/>
  Groups: <h:outputText value="#{sessionInfo.authService.groups}"/><br/>
  <h:commandButton id="ok" action="#{sessionInfo.processAuthServiceUpdate}" value="OK"/>
</h:form></f:view></body></html>
