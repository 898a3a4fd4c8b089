<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%-- The view of /ui/admin/faces/systemPolicies.jsp: the compiled System Policies page inside an f:view --%>
<html>
<head><title>System Policies</title></head>
<body>
<f:view>
  <f:subview id="page">
    <jsp:include page="/WEB-INF/ui/admin/faces/systemPolicies.jsp"/>
  </f:subview>
</f:view>
</body>
</html>
