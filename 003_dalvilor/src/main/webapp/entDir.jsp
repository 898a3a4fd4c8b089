<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %><%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%-- view "entDir": open an enterprise directory by id (parameter entDir) or make a new one --%>
<html><head><title>Enterprise directories</title></head><body><f:view><h:messages showDetail="true"/>
<h:form id="entDirs">
  Enterprise directory: <input type="text" name="entDir"/>
  <h:commandButton id="open" action="#{sessionInfo.updateEntDirAction}" value="Open"/>
  <h:commandButton id="new" action="#{sessionInfo.newEntDirAction}" value="New"/>
</h:form></f:view></body></html>
