/*
 * Runs the client side of a challenge-and-response login over HTTP POST, exchanging XML messages
 * built from Properties, and then fetches a resource under the session it sets up. A session ID
 * comes from a separate login page, an initial request or the server's certificate reply. It is
 * then appended once to serverUrl, and every later connection is opened from that rewritten URL.
 * The handshake order is fixed: fetch the server certificate, send an encrypted client random,
 * check that the server echoed it back, then return the server random encrypted. accessServerUrl
 * only reaches the session once authenticate has finished.
 */
package dalvilor.bridges.client;

import dalvilor.bridges.scr.MessageConverter;
import dalvilor.bridges.scr.ScrErrorCode;
import dalvilor.bridges.scr.ScrException;
import dalvilor.bridges.scr.ScrNode;
import dalvilor.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;

/**
 * encrypt, decrypt, nextRandom, getPrivateKey, transformCert and getSelfCertBase64 have no body
 * here, so they come from ScrNode.
 */
public class ScrClient extends ScrNode
{
    public final static String SCR = "scr";
    public final static String ROUTER = "router";

    /**
     * Sent as a request header on handshake connections, and as a form field name in the body of
     * the initial request.
     */
    private final static String AUTH_HEADER_NAME = "auth_method";
    /**
     * Compared case-insensitively with the first cookie name, and used as the ";jsessionid=" path
     * parameter added to serverUrl.
     */
    private final static String SESS_ID_NAME = "jsessionid";



    /**
     * Rewritten at most once by setSessionIdInUrl; getConnection opens every request from its
     * current value.
     */
    private URL serverUrl;
    private MessageConverter converter = null;
    private Logger logger;
    /**
     * Stays null until the first setSessionIdInUrl call; after that it only serves to check later
     * IDs against it.
     */
    private  String sessionId = null;
    /**
     * Base64 certificate text, sent unchanged in the CERT field of the server challenge.
     */
    private String clientCert;
    /**
     * When true, the initial request turns redirects off and reads the session ID from Set-Cookie
     * instead of from an XML body.
     */
    private boolean expectLoginPage;


    /**
     * Loads key material from the keystore through the superclass; a null clientCert falls back to
     * the keystore's own certificate in Base64.
     */
    public ScrClient(String serverUrlString, 
                     boolean expectLoginPage, 
                     String keystoreFile, 
                     char[] keystorePw, 
                     String keyAlias, 
                     String clientCert) throws Exception
    {
        super(keystoreFile, keystorePw, keyAlias);
        this.expectLoginPage = expectLoginPage;
        converter = new MessageConverter();
        logger = Logger.getLogger(this.getClass().getName());
        
        serverUrl = new URL(serverUrlString);
        if (clientCert != null)
        {
            this.clientCert = clientCert;
        }
        else
        {
            this.clientCert = getSelfCertBase64();
        }
    }


    /**
     * Base64-encodes the raw certificate bytes and delegates to the String constructor.
     */
    public ScrClient(String serverUrlString, byte[] clientCert) throws java.net.MalformedURLException, java.security.NoSuchAlgorithmException, javax.crypto.NoSuchPaddingException
    {
        this(serverUrlString, Base64.encodeBytes(clientCert));
    }

    /* This constructor takes the content of the client certificate
     * explicitly instead of reading it from a keystore.
     *
     * @param clientCert A base64 encoded X509Certificate
     */

    public ScrClient(String serverUrlString, String clientCert) throws java.net.MalformedURLException, java.security.NoSuchAlgorithmException, javax.crypto.NoSuchPaddingException
    {
        // No keystore is given here, so expectLoginPage is false and the initial request reads the
        // session ID from the XML reply.
        super();
        if(serverUrlString == null)
        {
            throw new IllegalArgumentException("Server URL is null");
        }

        this.expectLoginPage = false;
	converter = new MessageConverter();
        logger = Logger.getLogger(this.getClass().getName());
        serverUrl = new URL(serverUrlString);
        this.clientCert = clientCert;
    }



    /**
     * With a login URL, the augmented login stores a cookie session ID first. The handshake's
     * later setSessionIdInUrl calls must then see the same ID, or INVALID_SESSION is thrown. An
     * IOException from the login is wrapped as HTTP_IO_EXCP.
     */
    public String authenticate(boolean sendInitialRequest, 
                               String amLoginUrl, 
                               String amLoginMethod,
                               String loginData) throws ScrException
    {
        // If amLoginUrl is not null, initial request is not sent to 
        // server until after the login. 

        if(amLoginUrl != null)
        {
            try
            {
                performAugmentModeLogin(amLoginUrl, amLoginMethod, 
                                        loginData);
            }
            catch(java.io.IOException e)
            {
                throw new ScrException(ScrErrorCode.HTTP_IO_EXCP, e);
            }
        }
        return authenticate(sendInitialRequest);
    }
        
            
    public String authenticate(boolean sendInitialRequest) throws ScrException
    {
        // This local variable hides the field and is what the method returns; the field is set
        // through setSessionIdInUrl.
        String sessionId = null;

        // -- Send initial request if requested, to obtain Session Id
        if(sendInitialRequest)
        {
            logger.log(Level.INFO, "[1] Sending initial request to server...");
            sessionId = sendInitialRequest();
            logger.log(Level.INFO, "Server returned Session ID: '" +
                sessionId+"'");
            setSessionIdInUrl(sessionId);
        }

        // -- Get X509Certificate object from server
        logger.log(Level.INFO, "[2] Requesting certificate from server...");
        // The reply is checked for an ERROR message type before any CERT element is read from it.
        Document svrRespDom = sendGetServerCert();
        if (getErrorMessage(svrRespDom))
        {
            throwScrException(svrRespDom);
        }
        Certificate svrCert = extractServerCert(svrRespDom);

        // -- Extract Session Id if initial request was not sent
        if(!sendInitialRequest)
        {
            // Without an initial request, the certificate request goes out on the plain URL, and
            // its reply supplies the SESSIONID that later steps use.
            sessionId = converter.getElementValue(svrRespDom, 
                "SESSIONID");
            setSessionIdInUrl(sessionId);
        }



        // -- Challenge server
        byte[] clientRandom = nextRandom();
        logger.log(Level.INFO, "[3] Sending challenge to server...");
        svrRespDom = sendChallengeServer(clientRandom, svrCert);
        if (getErrorMessage(svrRespDom))
        {
            throwScrException(svrRespDom);
        }

        // -- Verify Server's response
        logger.log(Level.INFO, "[4] Verifying server's response...");
        // Only CLIENT_RANDOM is read during verification; the other fields are collected but not
        // checked here.
        Properties svrRespProps = getServerRespFields(svrRespDom);
        byte[] svrRandom = verifyServerResponse(svrRespProps, clientRandom, 
            svrCert);

        // -- Respond to server challenge
        logger.log(Level.INFO, "[5] Sending response to server challenge...");
        // Only an ERROR type is checked on this last reply, and the session ID is then returned.
        svrRespDom = sendResponseToServer(svrRandom, svrCert);
        if(getErrorMessage(svrRespDom))
        {
            throwScrException(svrRespDom);
        }
        return sessionId;
    }


    /**
     * POSTs with no auth header and no body to the current serverUrl, which carries the session ID
     * after authentication. Returns the body with blank lines dropped; an IOException becomes
     * HTTP_IO_EXCP.
     */
    public String accessServerUrl() throws ScrException
    {
        HttpURLConnection connection = getConnection(false);
        String resource = null;
        try
        {
            resource = readInputStream(connection.getInputStream());
        }
        catch (IOException e)
        {
            throw new ScrException(ScrErrorCode.HTTP_IO_EXCP, 
              "While accessing server resource", e);
        }
        return resource;
    }


    // Returns the ScrClient's server session ID.
    String sendInitialRequest() throws ScrException
    {
        if (expectLoginPage)
        {
            // setFollowRedirects is static, so it affects every HttpURLConnection made afterwards.
            // The finally block sets it back to true, whatever it was before.
            HttpURLConnection.setFollowRedirects(false);
        }
        try
        {

        HttpURLConnection connection = getConnection(false);

        // The body is the form pair "auth_method=scr"; this connection carries no auth header.
        sendHttpMessage(connection, AUTH_HEADER_NAME+"="+SCR);

        if (expectLoginPage)
        {
            System.out.println("Expecting login page...");
            // The redirect or login-page body is never read; only the Set-Cookie header is used.
            String sessionId = extractSessionId(connection);
            return sessionId;
        }
        else
        {
            Document svrRespDom = getServerResponse(connection);
	    return converter.getElementValue(svrRespDom, 
                "SESSIONID");
        }    
        }
        finally
        {
        if (expectLoginPage)
        {
            HttpURLConnection.setFollowRedirects(true);
        }
        }
    }// End sendInitialRequest()


    /**
     * Tokenizes the Set-Cookie value on '=' and ';'. For example, "JSESSIONID=abc123; Path=/"
     * gives "JSESSIONID", then "abc123", which is returned. If the first cookie has another name,
     * null is returned. A missing header throws INVALID_SESSION.
     */
    String extractSessionId(HttpURLConnection connection) throws ScrException
    {
        String cookieString = connection.getHeaderField(
              "Set-Cookie");
        if(cookieString == null)
        {
             throw new ScrException(ScrErrorCode.INVALID_SESSION,
               "The server returned no session cookie.");
        }
        StringTokenizer cookieTokenizer = new StringTokenizer(cookieString, 
                                                              "=;");
        String cookieName = cookieTokenizer.nextToken();
        if(cookieName != null && cookieName.equalsIgnoreCase(SESS_ID_NAME))
        {
             return cookieTokenizer.nextToken();
        }
        else
        {
             return null;
        }
    }

      

    /**
     * Sends a REQ_SCERT message, version 0.2, on a connection that carries the auth header, and
     * returns the parsed reply.
     */
    Document sendGetServerCert() throws ScrException
    {
        HttpURLConnection connection = getConnection(true);

        Properties fields = new Properties();
        fields.put("VERSION", "0.2");
        fields.put("MSGTYPE", "REQ_SCERT");
        String scrMsg = converter.propertiesToXml(fields);
        sendHttpMessage(connection, scrMsg);

        return getServerResponse(connection);
              
    } // End sendGetServerCert()



    /**
     * Takes the text child of the first CERT element and hands it to transformCert to build the
     * Certificate.
     */
    Certificate extractServerCert(Document document) throws ScrException
    {
        org.w3c.dom.Node svrCertNode = document.getElementsByTagName("CERT").
            item(0);
        String certString = ((org.w3c.dom.Text)svrCertNode.getFirstChild()).
            getData();
        return transformCert(certString);
    }



    /**
     * Encrypts the client random against the server certificate and sends it as CRANDOM, together
     * with the client certificate, in a CHALLENGE_SVR message. A GeneralSecurityException becomes
     * CRYPTO_EXCP.
     */
    Document sendChallengeServer(byte[] clientRandom, 
        Certificate svrCert) throws ScrException
    {
        HttpURLConnection connection = getConnection(true);

        String clientSignature = "client-signature";
        String encrClientRandom = null;
        try
        {
            encrClientRandom = encrypt(clientRandom, svrCert);
        }
        catch (GeneralSecurityException e)
        {
            throw new ScrException(ScrErrorCode.CRYPTO_EXCP, e);
        }

        Properties fields = new Properties();
        fields.put("VERSION", "0.2");
        fields.put("MSGTYPE", 
            "CHALLENGE_SVR");
        fields.put("CERT", clientCert);
        fields.put("SIGNATURE", clientSignature);
        fields.put("CRANDOM", encrClientRandom);
        String scrMsg = converter.propertiesToXml(fields);

        sendHttpMessage(connection, scrMsg);

        return getServerResponse(connection);
    } // End sendChallengeServer()



    /**
     * Returns the server random encrypted against the server certificate in a RESP_TO_SVR message.
     * Being able to do this shows the client decrypted the server's reply.
     */
    Document sendResponseToServer(byte[] svrRandom, 
        Certificate svrCert) throws ScrException
    {
        HttpURLConnection connection = getConnection(true);

        String encrSvrRandom = null;
        try
        {
            encrSvrRandom = encrypt(svrRandom, svrCert);
        }
        catch (GeneralSecurityException e)
        {
            throw new ScrException(ScrErrorCode.CRYPTO_EXCP, e);
        }

        Properties fields = new Properties();
        fields.put("VERSION", "0.2");
        fields.put("MSGTYPE", 
            "RESP_TO_SVR");
        fields.put("SRANDOM", encrSvrRandom);
        String scrMsg = converter.propertiesToXml(fields);

        sendHttpMessage(connection, scrMsg);

        return getServerResponse(connection);
    } // End sendResponseToServer()



    /**
     * Copies the SIGNATURE, SRANDOM and CRANDOM element values under the keys SVR_SIGNATURE,
     * SVR_RANDOM and CLIENT_RANDOM, which verifyServerResponse reads.
     */
    Properties getServerRespFields(Document document) throws ScrException 
    {
        String svrSignature = converter.getElementValue(document, 
            "SIGNATURE");

        String svrRandom = converter.getElementValue(document, 
            "SRANDOM");

        String clientRandomFromSvr = converter.getElementValue(document, 
            "CRANDOM");

        Properties svrChallenge = new Properties();
        svrChallenge.put("SVR_SIGNATURE", svrSignature);
        svrChallenge.put("SVR_RANDOM", svrRandom);
        svrChallenge.put("CLIENT_RANDOM", clientRandomFromSvr);
      
        return svrChallenge;
    } // End getServerRespFields()



    /**
     * Decrypts CLIENT_RANDOM with the client's private key and splits the bytes into two equal
     * halves. For example, 32 decrypted bytes give bytes 0 to 15 as the echoed client random and
     * 16 to 31 as the server random. Only a matching echo returns the server random.
     */
    byte[] verifyServerResponse(Properties svrResponse, byte[] clientRandom, 
        Certificate svrCert) throws ScrException
    {
        // -- Decrypt and verify Server's response to Client challenge
        String  encrRandom = (String)svrResponse.get(
            "CLIENT_RANDOM");

        byte[] combinedRandom = null;
        byte[] clientRandFrSvr = null;
        byte[] svrRandom = null;

        try
        {
            combinedRandom = decrypt(encrRandom, getPrivateKey());
        }
        catch (GeneralSecurityException e)
        {
            throw new ScrException(ScrErrorCode.CRYPTO_EXCP, e);
        }

        int randomLength = combinedRandom.length;

        // First half is the client random echoed back, second half the server random
        clientRandFrSvr = new byte[ randomLength/2 ];
        svrRandom       = new byte[ randomLength/2 ];

        for(int i=0; i < randomLength; i++)
        {
            if(i < randomLength/2)
            {
                clientRandFrSvr[i] = combinedRandom[i];
            }
            else
            {
                svrRandom[i - randomLength/2] = combinedRandom[i];
            }
        }

        // Arrays.equals checks both length and content, so an echo of a different length also
        // fails with CRYPTO_EXCP.
        if(Arrays.equals(clientRandFrSvr, clientRandom))
        {
            return svrRandom;
        }
        else
        {
            throw new ScrException(ScrErrorCode.CRYPTO_EXCP,
                "CLIENT verify SERVER's response FAILED!");
        }
    } // End verifyServerResponse()



    public void setSessionIdInUrl(String sessionId) throws ScrException
    {
        // If not set, then set it.
        if(this.sessionId == null)
        {
            this.sessionId = sessionId;
            try
            {
                serverUrl = new URL(serverUrl.toString()+";"+SESS_ID_NAME+"="+
                    sessionId);
            }
            catch(MalformedURLException e)
            {
                throw new ScrException(ScrErrorCode.HTTP_URL_EXCP, 
                  "While adding session ID to the URL", e);
            }
        }
        // If already set, then make sure new one matches
        else if(!this.sessionId.equals(sessionId))
        {
            throw new ScrException(ScrErrorCode.INVALID_SESSION,
              "The external session ID set does not"+
              "match the one returned by server.");
        }
    }


    /**
     * Replaces the whole URL, including any appended session ID. The stored sessionId stays set,
     * so setSessionIdInUrl will not append it again.
     */
    void setServerUrl(String url) throws Exception
    {
        serverUrl = new URL(url);
    }



    //-------------------- HTTP Connection section -----------------

    HttpURLConnection getConnection(boolean scr)
    {
        // Opens a POST connection with output enabled. With scr true, it also sends the header
        // "auth_method: scr". Callers write the body before they read the reply.
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection)serverUrl.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if(scr)
            {
                connection.setRequestProperty(AUTH_HEADER_NAME, SCR);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return connection;
    } // End getConnection()



    /**
     * println adds a line separator after the message. Closing the writer finishes the request
     * body before the caller reads the response.
     */
    private void sendHttpMessage(HttpURLConnection connection, 
                                 String message) throws ScrException
    {
        try
        {
            PrintWriter out = new PrintWriter(connection.getOutputStream());
            out.println(message);
            out.flush();
            out.close();
        }
        catch (IOException e)
        {
            throw new ScrException(ScrErrorCode.HTTP_IO_EXCP, e);
        }
    }



    //-------------------- methods using xml section -----------------

    Document getServerResponse(HttpURLConnection connection) 
        throws ScrException
    {
        // Any failure, whether reading or XML parsing, is reported as HTTP_IO_EXCP, with the cause
        // attached.
        Document resp = null;
        String serverResp = null;
        try
        {
            serverResp = readInputStream(connection.getInputStream());
            resp = converter.xmlToDom(serverResp);
        }
        catch (Exception e)
        {
            throw new ScrException(ScrErrorCode.HTTP_IO_EXCP, e);
        }
        return resp;
    } // End getServerResponse()



    /**
     * Reads with the platform default charset, drops empty lines and ends each kept line with
     * "\n". For example, "a\r\n\r\nb" becomes "a\nb\n".
     */
    String readInputStream(InputStream input) throws IOException
    {
        BufferedReader br = new BufferedReader(new InputStreamReader(input));
        StringBuffer sb = new StringBuffer();
        String s;
        while ((s = br.readLine()) != null)
        {
            if (!s.equals(""))
            {
                sb.append(s).append("\n");
            }
        }
        return sb.toString();
    }



    boolean getErrorMessage(Document svrRespDom)
    {
        // A reply counts as an error only when its message type equals "ERROR".
        String mesgType = converter.getMessageType(svrRespDom);
        if (mesgType.equals("ERROR"))
        {
            return true;
        }

        return false;
    }


    void throwScrException(Document svrRespDom) throws ScrException
    {
        // Always throws, building the error code from the integer the server put in its ERROR
        // message.
        int errorCode = converter.getIntErrorCode(svrRespDom);
        throw new ScrException(new ScrErrorCode(errorCode),
            "Get error message during authentication.");
    }


    /**
     * POSTs the caller's raw login data to a separate URL with redirects turned off, so that a
     * redirecting reply's Set-Cookie is seen. The body is read and discarded, and the cookie's
     * session ID is then fixed into serverUrl. Redirects are set back to true in finally.
     */
    public void performAugmentModeLogin(String url, String method, 
                                        String data) throws java.io.IOException,
                                                            ScrException
    {
        HttpURLConnection.setFollowRedirects(false);
        try
        {

        URL augmentLoginUrl = new URL(url);
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection)augmentLoginUrl.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        sendHttpMessage(connection, data);

        //Read and discard response
        readInputStream(connection.getInputStream());

        String mySessionId = extractSessionId(connection);
        setSessionIdInUrl(mySessionId);
        }
        finally
        {
        HttpURLConnection.setFollowRedirects(true);
        }
    }
}
