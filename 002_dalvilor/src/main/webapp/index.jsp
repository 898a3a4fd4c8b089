<%@ page contentType="text/html; charset=utf-8"
%><%--
  The entry and login page of AccessAnywhere (RequestTokenFilter's loginPage). The portal pages
  themselves are not part of the code.
--%><html>
<head><title>AccessAnywhere</title></head>
<body>
<h1>AccessAnywhere</h1>
</body>
</html>
