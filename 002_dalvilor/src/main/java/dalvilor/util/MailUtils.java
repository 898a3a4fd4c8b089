/*
 * Sends plain-text e-mail over SMTP through JavaMail. Constructors and setters keep server, port
 * and credentials in fields and also write mail.smtp.host, mail.smtp.port and mail.smtp.auth into
 * a Properties object. The shorter sendMail overloads fill in sender, recipient or subject from
 * configuration or constants, then pass everything to the five-argument sendMail. That method
 * validates the input, connects a transport, builds the message and sends it. setSmtpAuth must run
 * again whenever the username or password changes, so the auth flag always matches the stored
 * credentials.
 */
package dalvilor.util;

import dalvilor.ims.result.ImsException;
import dalvilor.ims.result.ResultCode;
import dalvilor.util.config.ConfiguratorManager;

import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class MailUtils
{
    private static Logger logger = Logger.getLogger( MailUtils.class.getName() );

    /**
     * This is the JVM's system properties object itself, so every setProperty call here changes
     * mail.smtp.* for the whole process and for every other instance.
     */
    private Properties props = System.getProperties();

    private String smtpPassword = null;

    private String smtpServer = null;

    private String smtpUsername = null;

    private int smtpPort;

    protected static final String DEFAULT_FROM_ADDR = "helpdesk@mail.example";
    protected static final String DEFAULT_FEEDBACK_TO_ADDR = "helpdesk@mail.example";
    protected static final String DEFAULT_FEEDBACK_SUBJ = "IMS User Feedback";

    public MailUtils()
    {
        smtpUsername =
            ConfiguratorManager.getInstance().getConfigKeyValue( "dalvilor.mail.smtp.userName", null );
        smtpPassword =
            ConfiguratorManager.getInstance().getConfigKeyValue( "dalvilor.mail.smtp.password", null );

        // An existing mail.smtp.host system property wins over the configured server, which in
        // turn falls back to "smtp".
        smtpServer =
            props.getProperty(
                "mail.smtp.host",
                ConfiguratorManager.getInstance().getConfigKeyValue( "dalvilor.mail.smtp.server", "smtp" ) );
        // A configured port that is not numeric makes Integer.parseInt throw NumberFormatException
        // out of the constructor.
        setSmtpPort( Integer.parseInt( ConfiguratorManager.getInstance().getConfigKeyValue( "dalvilor.mail.smtp.port", "25" ) ) );
        // Runs after both credentials are read, so mail.smtp.auth is "true" only when the username
        // and password are both configured.
        setSmtpAuth();
    }

    // Define how MailUtils authenticates with the SMTP server
    public MailUtils( String userName, String password, String smtpServerName, int port )
    {
        // A null or empty server name leaves both mail.smtp.host and smtpServer as they were.
        if( smtpServerName != null && smtpServerName.length() != 0 )
        {
            props.setProperty( "mail.smtp.host", smtpServerName );
            this.smtpServer = smtpServerName;
        }
        setSmtpPort( port );
        setSmtpUsername( userName );
        setSmtpPassword( password );
        setSmtpAuth();
    }

    public MailUtils( String userName, String password, String smtpServerName )
    {
        if( smtpServerName != null && smtpServerName.length() != 0 )
        {
            props.setProperty( "mail.smtp.host", smtpServerName );
            this.smtpServer = smtpServerName;
        }
        setSmtpPort( 25 );
        setSmtpUsername( userName );
        setSmtpPassword( password );
        setSmtpAuth();
    }

    public void setSmtpUsername( String smtpUserName )
    {
        this.smtpUsername = smtpUserName;
        setSmtpAuth();
    }

    public void setSmtpPassword( String smtpPassWord )
    {
        this.smtpPassword = smtpPassWord;
        setSmtpAuth();
    }

    // javax.mail SMTP's session parameters
    public void setSmtpServer( String smtpServerName )
    {
        // Null is ignored, but unlike the constructors an empty string is stored.
        if ( smtpServerName == null ) return;
        this.smtpServer = smtpServerName;
        props.setProperty( "mail.smtp.host", smtpServerName );
    }

    public void setSmtpPort( int port )
    {
        props.setProperty( "mail.smtp.port", String.valueOf( port ) );
        this.smtpPort = port;
    }

    public void sendMail( String to, String from, String subject, String body, String fromFriendlyName )
        throws ImsException
    {
        // Subject and friendly name may be null and get defaults below; to, from and body must be
        // non-empty.
        if ( to == null || to.length() == 0 || from == null || from.length() == 0
                || body == null || body.length() == 0 )
        {
            throw new ImsException( ResultCode.BAD_INPUT_PARAMETERS,
                                    "A field for sending an e-mail is null or empty." );
        }

        if ( subject == null ) subject = "<no subject>";
        if ( fromFriendlyName == null ) fromFriendlyName = "";
        Transport trans = null;
        try
        {
            // JavaMail builds its default session once, so props passed on later calls may not
            // take effect.
            Session session = Session.getDefaultInstance( props );
            trans = session.getTransport( "smtp" );

            // Uses the same test as setSmtpAuth, so the credentials are sent only when the auth
            // flag is "true".
            if ( smtpUsername != null && smtpPassword != null )
            {
                trans.connect( smtpServer, smtpPort, smtpUsername, smtpPassword );
            }
            else
            {
                trans.connect( smtpServer, smtpPort, null, null );
            }

            Message msg = new MimeMessage( session );

            // The two-argument InternetAddress constructor is what can throw the
            // UnsupportedEncodingException handled below.
            if ( fromFriendlyName.length() == 0 ) msg.setFrom( new InternetAddress( from ) );
            else msg.setFrom( new InternetAddress( from, fromFriendlyName ) );

            // Non-strict parsing of a comma-separated list, so "a@x, b@y" gives two recipients,
            // and the same array is used as the send list.
            InternetAddress[] toAddress = InternetAddress.parse( to, false );

            msg.setRecipients( Message.RecipientType.TO, toAddress );
            msg.setSubject( subject );
            msg.setText( body );
            msg.setSentDate( new Date() );
            msg.saveChanges();
            trans.sendMessage( msg, toAddress );
            trans.close();
        }
        catch ( javax.mail.MessagingException e )
        {
            logger.log( Level.WARNING, "Error sending mail", e );
            throw new ImsException( ResultCode.MAIL_SYSTEM_ERROR, e );
        }
        catch ( java.io.UnsupportedEncodingException e )
        {
            logger.log( Level.WARNING, "Error sending mail", e );
            throw new ImsException( ResultCode.MAIL_SYSTEM_ERROR, e );
        }
        finally
        {
            // After a successful send the transport is already closed, so this only runs when an
            // exception left it connected. A close failure is just logged, so the original
            // exception still propagates.
            if ( trans != null && trans.isConnected() )
            {
                try
                {
                    trans.close();
                }
                catch ( javax.mail.MessagingException e )
                {
                    logger.log( Level.WARNING, "Error closing mail transport", e );
                }
            }
        }
    }

    public void sendMail( String to, String from, String subject, String body )
        throws ImsException
    {
        String fromFriendly = "";
        sendMail( to, from, subject, body, fromFriendly );
    }

    public void sendMail( String to, String subject, String body )
        throws ImsException
    {
        String from = 
            ConfiguratorManager.getInstance().getConfigKeyValue( "dalvilor.mail.smtp.fromAddress",
                                                                 DEFAULT_FROM_ADDR );
        // Sends with no friendly name.
        sendMail( to, from, subject, body );
    }

    public void sendMail( String body )
        throws ImsException
    {
        String to = 
            ConfiguratorManager.getInstance().getConfigKeyValue( "dalvilor.mail.feedbackAddress",
                                                                 DEFAULT_FEEDBACK_TO_ADDR );
        String from = 
            ConfiguratorManager.getInstance().getConfigKeyValue( "dalvilor.mail.smtp.fromAddress",
                                                                 DEFAULT_FROM_ADDR );
        // Sends to the configured feedback address with the fixed feedback subject.
        sendMail( to, from, DEFAULT_FEEDBACK_SUBJ, body );
    }

    /**
     * With two arguments the first one is the sender, not the recipient as in the three-argument
     * overload.
     */
    public void sendMail( String from, String body )
        throws ImsException
    {
        String to = 
            ConfiguratorManager.getInstance().getConfigKeyValue( "dalvilor.mail.feedbackAddress",
                                                                 DEFAULT_FEEDBACK_TO_ADDR );

        sendMail( to, from, DEFAULT_FEEDBACK_SUBJ, body );
    }

    /**
     * Both values must be non-null. Empty strings still count as present.
     */
    private void setSmtpAuth()
    {
        if ( this.smtpUsername != null && this.smtpPassword != null )
        {
            props.setProperty( "mail.smtp.auth", "true" );
        }
        else
        {
            props.setProperty( "mail.smtp.auth", "false" );
        }
    }
}
