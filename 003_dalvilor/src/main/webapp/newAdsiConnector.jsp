<%-- view "newAdsiConnector": the enterprise directory page after a forest was removed --%>
<%@ include file="entDirDetails.jsp" %>
