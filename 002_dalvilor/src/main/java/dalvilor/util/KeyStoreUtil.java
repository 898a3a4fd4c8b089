/*
 * Wraps one key store file: a constructor loads it into memory, methods change entries there, and
 * most changes are written back at once to the same path under the current store password.
 * Importing a certificate file depends on the alias: if it already holds a private key, the file
 * is taken as a reply and a certificate chain is built or checked; otherwise it is stored as a
 * trusted certificate. Key generation makes an RSA pair with a self-signed certificate. Password
 * changes re-protect matching key entries first, then rewrite the file under the new store
 * password.
 */
package dalvilor.util;

import com.ibm.crypto.tools.KeyTool;
import com.ibm.security.x509.AlgorithmId;
import com.ibm.security.x509.CertificateAlgorithmId;
import com.ibm.security.x509.CertificateIssuerName;
import com.ibm.security.x509.CertificateSerialNumber;
import com.ibm.security.x509.CertificateSubjectName;
import com.ibm.security.x509.CertificateValidity;
import com.ibm.security.x509.CertificateVersion;
import com.ibm.security.x509.CertificateX509Key;
import com.ibm.security.x509.X500Name;
import com.ibm.security.x509.X509CertImpl;
import com.ibm.security.x509.X509CertInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class KeyStoreUtil
{
	/**
	 * In-memory store filled by loadKeystore; each change is made here and reaches disk only when
	 * the whole store is written to keystoreFile.
	 */
	private KeyStore keyStore;
	private String keystoreFile;
	/**
	 * Never null once a constructor finishes; it unlocks the file and also protects every key
	 * entry this class writes.
	 */
	private String storepass;

	/**
	 * A null password becomes the empty string so later toCharArray calls work; loading happens at
	 * once, so a missing file yields an empty store.
	 */
	public KeyStoreUtil(String ksFile, String password) throws Exception
	{
		keystoreFile = ksFile;
		if( password != null )
		{
			storepass = password;
		}
		else
		{
			storepass = "";
		}
		loadKeystore();
	}

	/**
	 * The trust store properties are used only when the keyStore property is unset or empty, and
	 * then both path and password come from them, so a keyStorePassword is never paired with the
	 * trust store file.
	 */
	public KeyStoreUtil() throws IOException, KeyStoreException
	{
		keystoreFile = System.getProperty( "javax.net.ssl.keyStore" );
		storepass = System.getProperty( "javax.net.ssl.keyStorePassword" );
		if( keystoreFile == null || keystoreFile.length() == 0 )
		{
			keystoreFile = System.getProperty( "javax.net.ssl.trustStore" );
			storepass = System.getProperty( "javax.net.ssl.trustStorePassword" );
		}
		if( storepass == null )
		{
			storepass = "";
		}
		loadKeystore();
	}

	/**
	 * Writes the in-memory store once more with the current password; the stream is closed even
	 * when store throws.
	 */
	public void close() throws Exception
	{
		if( keyStore != null )
		{
			// flush the working keystore
			FileOutputStream fs = new FileOutputStream( keystoreFile );
			try
			{
				keyStore.store( fs, storepass.toCharArray() );
			}
			finally
			{
				fs.close();
			}
		}
	}

	public KeyStore getKeyStore()
	{
		return keyStore;
	}

	/**
	 * The reply branch changes memory only, so the new chain reaches disk on a later flush or
	 * close(); the trusted branch writes the file itself.
	 */
	public boolean importKey( String alias, String certFile ) throws Exception
	{
		FileInputStream fs = new FileInputStream( certFile );
		boolean result;
		try
		{
			if( keyStore.isKeyEntry( alias ) )
			{
				result = installReply( alias, fs );
			}
			else
			{
				result = addTrustedCert( alias, fs );
			}
		}
		finally
		{
			fs.close();
		}
		return result;
	}

	private boolean addTrustedCert( String alias, InputStream in ) throws Exception
	{
		// Any existing alias, key or certificate, is refused here, so this path never overwrites
		// an entry.
		if( keyStore.containsAlias( alias ) )
		{
			MessageFormat messageformat = new MessageFormat( "Certificate not imported, alias <alias> already exists" );
			Object arguments[] = { alias };
			throw new Exception( messageformat.format( arguments ) );
		}
		CertificateFactory cf = CertificateFactory.getInstance( "X509" );
		X509Certificate x509certificate = null;
		try
		{
			x509certificate = (X509Certificate) cf.generateCertificate( in );
		}
		catch( ClassCastException classcastexception )
		{
			// The result of generateCertificate is cast to X509Certificate, so input that parses
			// as another certificate type fails the cast and is reported as not X.509.
			throw new Exception( "Input not an X.509 certificate" );
		}
		// isSelfSigned compares names only, so verify against the certificate's own key confirms
		// the signature; if it fails the exception propagates and nothing is stored.
		if( isSelfSigned( x509certificate ) )
		{
			x509certificate.verify( x509certificate.getPublicKey() );
		}
		keyStore.setCertificateEntry( alias, x509certificate );
		flushKeystore();
		return true;
	}

	private boolean installReply( String alias, InputStream in ) throws Exception
	{
		CertificateFactory cf = CertificateFactory.getInstance( "X509" );
		// The key is recovered with the store password, so a key entry protected by a different
		// password cannot take a reply.
		Object keyAndPassword[] = recoverPrivateKey( alias, storepass.toCharArray() );
		PrivateKey privatekey = (PrivateKey) keyAndPassword[0];

		Certificate certificate = keyStore.getCertificate( alias );
		if( certificate == null )
		{
			MessageFormat messageformat = new MessageFormat( "alias has no public key (certificate)" );
			Object source[] = { alias };
			throw new Exception( messageformat.format( source ) );
		}

		Collection collection = cf.generateCertificates( in );
		if( collection.isEmpty() )
		{
			throw new Exception( "Reply has no certificates" );
		}
		Certificate[] replyCerts = (Certificate[]) collection
				.toArray( new Certificate[collection.size()] );
		Certificate newChain[];
		// A one-certificate reply is linked to certificates already in the store; a longer reply
		// must carry its own chain, which validateReply orders and checks.
		if( replyCerts.length == 1 )
		{
			newChain = establishCertChain( certificate, replyCerts[0] );
		}
		else
		{
			newChain = validateReply( alias, certificate, replyCerts );
		}
		if( newChain != null )
		{
			// Replaces the old chain while keeping the same private key and protecting it with the
			// store password.
			keyStore.setKeyEntry( alias, privatekey, storepass.toCharArray(), newChain );
			return true;
		}
		return false;
	}

	private Object[] recoverPrivateKey( String alias, char password[] ) throws Exception
	{
		Key key = null;
		if( !keyStore.containsAlias( alias ) )
		{
			MessageFormat messageformat = new MessageFormat( "Alias <alias> does not exist" );
			Object[] source = { alias };
			throw new Exception( messageformat.format( source ) );
		}
		if( !keyStore.isKeyEntry( alias ) )
		{
			MessageFormat messageformat = new MessageFormat( "Alias <alias> has no (private) key" );
			Object source[] = { alias };
			throw new Exception( messageformat.format( source ) );
		}

		try
		{
			key = keyStore.getKey( alias, password );
		}
		catch( UnrecoverableKeyException unrecoverablekeyexception )
		{
			unrecoverablekeyexception.printStackTrace();
			throw unrecoverablekeyexception;
		}
		if( !(key instanceof PrivateKey) )
		{
			throw new Exception( "Recovered key is not a private key" );
		}
		else
		{
			return (new Object[] { (PrivateKey) key, password });
		}
	}

	/**
	 * Builds a chain from the stored certificates. Example: if the reply is signed by CA, whose
	 * root is stored, buildChain appends root, then CA, then the reply, and the reverse below puts
	 * the reply at index 0.
	 */
	private Certificate[] establishCertChain( Certificate userCert, Certificate certToVerify ) throws Exception
	{
		if( userCert != null )
		{
			PublicKey origPubKey = userCert.getPublicKey();
			PublicKey replyPubKey = certToVerify.getPublicKey();
			if( !origPubKey.equals( replyPubKey ) )
			{
				throw new Exception( "Public keys in reply and keystore don't match" );
			}
			if( certToVerify.equals( userCert ) )
			{
				throw new Exception( "Certificate reply and certificate in keystore are identical" );
			}
		}
		Hashtable certs = null;
		if( keyStore.size() > 0 )
		{
			certs = new Hashtable( 11 );
			keystorecerts2Hashtable( keyStore, certs );
		}
		if( certs == null )
		{
			certs = new Hashtable( 11 );
		}
		// The helper skips certificates already in a subject's list, so filling the same table
		// twice does not duplicate entries.
		keystorecerts2Hashtable( keyStore, certs );
		Vector chain = new Vector( 2 );

		if( buildChain( (X509Certificate) certToVerify, chain, certs ) )
		{
			Certificate newChain[] = new Certificate[chain.size()];
			int i = 0;
			// Reverses the root-first vector; [root, ca, user] becomes [user, ca, root].
			for( int j = chain.size() - 1; j >= 0; j-- )
			{
				newChain[i] = (Certificate) chain.elementAt( j );
				i++;
			}

			return newChain;
		}
		else
		{
			throw new Exception( "Failed to establish chain from reply" );
		}
	}

	/**
	 * Groups every alias's certificate by subject name, one list per subject; for a key entry
	 * getCertificate yields the first certificate of its chain. A non-X.509 certificate fails the
	 * cast.
	 */
	private void keystorecerts2Hashtable( KeyStore keystore, Hashtable hashtable ) throws Exception
	{
		Enumeration enumeration = keystore.aliases();
		while( enumeration.hasMoreElements() )
		{
			String alias = (String) enumeration.nextElement();
			Certificate certificate = keystore.getCertificate( alias );
			if( certificate != null )
			{
				Principal principal = ((X509Certificate) certificate).getSubjectDN();
				Vector vector = (Vector) hashtable.get( principal );

				if( vector == null )
				{
					vector = new Vector();
					vector.addElement( certificate );
				}
				else if( !vector.contains( certificate ) )
				{
					vector.addElement( certificate );
				}
				hashtable.put( principal, vector );
			}
		}

	}

	/**
	 * Name equality only; no signature is checked here.
	 */
	private boolean isSelfSigned( X509Certificate x509certificate )
	{
		return x509certificate.getSubjectDN().equals( x509certificate.getIssuerDN() );
	}

	/**
	 * Reorders the reply in place into a leaf-to-root chain and checks each link. Example: [root,
	 * user, ca] finds the user's key at i=1 and swaps to [user, root, ca]; with issuer set to ca's
	 * name, j=1 scans from index 1 and swaps ca in, giving [user, ca, root].
	 */
	private Certificate[] validateReply( String alias, Certificate userCert, Certificate[] replyCerts )
			throws Exception
	{
		PublicKey userPubKey = userCert.getPublicKey();
		int i;
		// Empty body: the loop only advances i to the first certificate whose public key equals
		// the stored one.
		for( i = 0; i < replyCerts.length && !userPubKey.equals( replyCerts[i].getPublicKey() ); i++ )
		{
		}
		if( i == replyCerts.length )
		{
			MessageFormat messageformat = new MessageFormat(
					"Certificate reply does not contain public key for <alias>" );
			Object[] source = { alias };
			throw new Exception( messageformat.format( source ) );
		}
		Certificate firstCert = replyCerts[0];
		replyCerts[0] = replyCerts[i];
		replyCerts[i] = firstCert;
		Principal issuer = ((X509Certificate) replyCerts[0]).getIssuerDN();
		// Stops before the last slot, which keeps whatever certificate is left after the earlier
		// swaps.
		for( int j = 1; j < replyCerts.length - 1; j++ )
		{
			int l;
			for( l = j; l < replyCerts.length; l++ )
			{
				Principal subject = ((X509Certificate) replyCerts[l]).getSubjectDN();
				if( subject.equals( issuer ) )
				{
					Certificate tmpCert = replyCerts[j];
					replyCerts[j] = replyCerts[l];
					replyCerts[l] = tmpCert;
					issuer = ((X509Certificate) replyCerts[j]).getIssuerDN();
					break;
				}
			}

			// The inner loop ran to the end without finding the current issuer's subject among the
			// unplaced certificates.
			if( l == replyCerts.length )
			{
				throw new Exception( "Incomplete certificate chain in reply" );
			}
		}

		// Checks each certificate against the key of the next one, so n certificates get n-1
		// verifications.
		for( int k = 0; k < replyCerts.length - 1; k++ )
		{
			PublicKey pubKey = replyCerts[k + 1].getPublicKey();
			try
			{
				replyCerts[k].verify( pubKey );
			}
			catch( Exception exception )
			{
				throw new Exception( new StringBuffer().append( "Certificate chain in reply does not verify:" )
						.append( exception.getMessage() ).toString() );
			}
		}

		return replyCerts;
	}

	/**
	 * Depth-first search by issuer name; recursion ends at a self-issued certificate. Certificates
	 * are appended only as successful calls return, so failed branches leave chain unchanged and
	 * the root ends up first.
	 */
	private boolean buildChain( X509Certificate certToVerify, Vector chain, Hashtable certs )
	{
		Principal subject = certToVerify.getSubjectDN();
		Principal issuer = certToVerify.getIssuerDN();
		if( subject.equals( issuer ) )
		{
			chain.addElement( certToVerify );
			return true;
		}
		Vector issuerCerts = (Vector) certs.get( issuer );
		if( issuerCerts == null )
		{
			return false;
		}
		Enumeration enumeration = issuerCerts.elements();
		// Each candidate whose key does not verify certToVerify is skipped by continue, which
		// returns to the hasMoreElements check; the loop exits once candidates run out.
		do
		{
			if( !enumeration.hasMoreElements() )
			{
				break;
			}
			X509Certificate issuerCert = (X509Certificate) enumeration.nextElement();
			PublicKey issuerPubKey = issuerCert.getPublicKey();
			try
			{
				certToVerify.verify( issuerPubKey );
			}
			catch( Exception exception )
			{
				continue;
			}
			if( buildChain( issuerCert, chain, certs ) )
			{
				chain.addElement( certToVerify );
				return true;
			}
		}
		while( true );
		return false;
	}

	/**
	 * Makes a self-signed certificate with the same name as subject and issuer, and replaces any
	 * entry already under alias before writing the file.
	 */
	public void generateKeyPair( String alias, String strX500Name ) throws Exception
	{
		String keyAlgorithm = "RSA";
		String sigAlgorithm = "SHA256WithRSA";

		KeyPairGenerator keygen = KeyPairGenerator.getInstance( keyAlgorithm );
		keygen.initialize( 2048 );
		KeyPair pair = keygen.generateKeyPair();
		PrivateKey privatekey = pair.getPrivate();
		PublicKey publickey = pair.getPublic();

		Signature signature = Signature.getInstance( sigAlgorithm );
		signature.initSign( privatekey );

		X500Name myName = new X500Name( strX500Name );

		Date firstDate = new Date();
		Date lastDate = new Date();

		// valid for about 17 days
		lastDate.setTime( lastDate.getTime() + 1471228928L );
		CertificateValidity interval = new CertificateValidity( firstDate, lastDate );

		X509CertInfo info = new X509CertInfo();

		// The X.509 version field value 0 denotes a version 1 certificate, which carries no
		// extensions.
		info.set( "version", new CertificateVersion( 0 ) );
		// The serial is the creation time in whole seconds cast to int, so two certificates made
		// in the same second get equal serials.
		info.set( "serialNumber", new CertificateSerialNumber( (int) (firstDate.getTime() / 1000) ) );
		info.set( "algorithmID", new CertificateAlgorithmId( AlgorithmId.get( "SHA256WithRSA" ) ) );
		info.set( "subject", new CertificateSubjectName( myName ) );
		info.set( "key", new CertificateX509Key( publickey ) );
		info.set( "validity", interval );
		info.set( "issuer", new CertificateIssuerName( myName ) );

		X509CertImpl cert = new X509CertImpl( info );
		// Signed with the private key of the same pair, which makes the certificate verify against
		// its own public key.
		cert.sign( privatekey, sigAlgorithm );
		X509Certificate[] certChain = { cert };

		// The one-element chain of the self-signed certificate is stored beside the private key.
		keyStore.setKeyEntry( alias, privatekey, storepass.toCharArray(), certChain );
		flushKeystore();
	}

	/**
	 * The alias check runs on the in-memory store, but keytool reads keystoreFile on disk, so
	 * changes not yet written are not seen by the request.
	 */
	public void generateCSR( String alias, String file ) throws Exception
	{
		Certificate certificate = keyStore.getCertificate( alias );
		if( certificate == null )
		{
			MessageFormat messageformat = new MessageFormat( "alias has no public key (certificate)" );
			Object source[] = { alias };
			throw new Exception( messageformat.format( source ) );
		}
		String[] genCSR = { "-certreq", "-alias", alias, "-keyalg", "RSA", "-file", file, "-keystore", keystoreFile,
				"-storepass", storepass };
		KeyTool.main( genCSR );
	}

	/**
	 * nextInt(25) yields 0 to 24, which forDigit in base 36 maps to '0'-'9' and 'a'-'o'; seeding
	 * with the current time means calls in the same millisecond return the same string.
	 */
	private String generateRandomString( int size )
	{
		StringBuffer randStr = new StringBuffer( size );
		Random rand = new Random( System.currentTimeMillis() );
		for( int i = 0; i < size; i++ )
		{
			int randInt = rand.nextInt( 25 );
			randStr.append( Character.forDigit( randInt, 36 ) );
		}
		return randStr.toString();
	}

	/**
	 * Deletes the old file, then renames the new one to its path, each with up to 10 tries.
	 * Between tries it asks for garbage collection and finalization, which can close streams still
	 * holding the file. If the delete succeeds but the rename fails, no file remains at oldKs.
	 */
	private void moveKeyStore( String oldKs, String newKs ) throws Exception
	{
		boolean bDel = false;
		int tries = 10;
		File oldFile = new File( oldKs );
		for( int i = 0; i < tries; i++ )
		{
			bDel = oldFile.delete();
			if( bDel )
			{
				break;
			}
			System.gc();
			System.runFinalization();
		}
		if( !bDel )
		{
			throw new Exception( "The old keystore could not be removed for changed password" );
		}
		bDel = false;
		File newFile = new File( newKs );
		for( int i = 0; i < tries; i++ )
		{
			bDel = newFile.renameTo( oldFile );
			if( bDel )
			{
				break;
			}
			System.gc();
			System.runFinalization();
		}
		if( !bDel )
		{
			throw new Exception( "The new keystore could not be renamed for changed password" );
		}
	}

	/**
	 * Only key entries that open with the current store password are re-protected; entries with
	 * other passwords keep them. Each re-protection writes the file under the old store password,
	 * and the final step rewrites it under the new one.
	 */
	public void changePassword( String newPass ) throws Exception
	{
		if( newPass == null )
		{
			throw new IllegalArgumentException( "New keystore password cannot be null." );
		}
		// re-write every private key entry with new password
		Enumeration keyEnum = this.keyStore.aliases();
		while( keyEnum.hasMoreElements() )
		{
			String elem = (String) keyEnum.nextElement();
			if( this.keyStore.isKeyEntry( elem ) )
			{
				boolean update = false;
				// If the key can be retrieved, assume the pw is the store pw
				try
				{
					this.keyStore.getKey( elem, storepass.toCharArray() );
					update = true;
				}
				catch( UnrecoverableKeyException e )
				{
					// An entry whose password differs from the store password is left as it is.
					update = false;
				}
				if( update )
				{
					changeKeyPassword( elem, storepass, newPass );
				}
			}
		}
		changeStorePassword( newPass );
	}

	public void changeStorePassword( String newPass ) throws Exception
	{
		if( newPass == null )
		{
			throw new IllegalArgumentException( "New keystore password cannot be null." );
		}
		// The store password field changes only after store succeeds, so on failure later writes
		// still use the old one.
		FileOutputStream fs = new FileOutputStream( keystoreFile );
		try
		{
			keyStore.store( fs, newPass.toCharArray() );
		}
		finally
		{
			fs.close();
		}
		storepass = newPass;
	}

	/**
	 * Changes the password of the key with the specified alias Once the password is changed the keystore is flushed.
	 * This is the same as doing keytool -keypasswd
	 * 
	 * @param alias
	 *            specifies the alias of the entry to process
	 * @param oldPass
	 *            the current password for the key
	 * @param newPass
	 *            the new password to use
	 */
	public void changeKeyPassword( String alias, String oldPass, String newPass ) throws Exception
	{
		// sanity check
		if( alias == null )
		{
			throw new IllegalArgumentException( "Alias can not be null." );
		}
		if( newPass == null )
		{
			throw new IllegalArgumentException( "New password can not be null." );
		}

		// if the oldpass is not specified use the keystore password
		if( oldPass == null )
		{
			// A null old password means the key is taken to share the store password.
			oldPass = this.storepass;
		}

		if( !this.keyStore.containsAlias( alias ) )
		{
			throw new KeyStoreException( new StringBuffer().append( "There is no entry with alais <" ).append( alias )
					.append( "> in the specified keystore." ).toString() );
		}

		if( !this.keyStore.isKeyEntry( alias ) )
		{
			throw new KeyStoreException( new StringBuffer().append( "Entry with alias <" ).append( alias )
					.append( "> has no private key." ).toString() );
		}

		PrivateKey pk = null;
		// A wrong oldPass throws here, before any entry is changed.
		pk = (PrivateKey) this.keyStore.getKey( alias, oldPass.toCharArray() );
		if( pk == null )
		{
			throw new KeyStoreException( new StringBuffer().append( "Can not find private key for entry with alias <" )
					.append( alias ).append( ">." ).toString() );
		}

		// The existing chain is reused, so only the key's protection password changes.
		Certificate[] certs = this.keyStore.getCertificateChain( alias );
		this.keyStore.setKeyEntry( alias, pk, newPass.toCharArray(), certs );
		flushKeystore();
	}

	/**
	 * Expects the file path as the first argument; the store must open with the fixed password,
	 * and after the change both the store and its matching keys use the second one.
	 */
	public static void main( String argv[] ) throws Exception
	{
		// The keystore file is the first argument.
		KeyStoreUtil util = new KeyStoreUtil( argv[0], "password" );
		util.changePassword( "changeit" );
		util.close();

	}

	/**
	 * Unlike the stream version, this does not check the alias first: KeyStore replaces an
	 * existing trusted certificate entry and throws KeyStoreException if the alias holds a key.
	 */
	public void addTrustedCert( String alias, Certificate cert ) throws IOException, KeyStoreException
	{
		keyStore.setCertificateEntry( alias, cert );
		flushKeystore();
	}

	/*******************************************************************************************
	 * Writes keyStore to the file system (as keystoreFile)
	 ******************************************************************************************/
	private void flushKeystore() throws IOException, KeyStoreException
	{
		// Opening the stream truncates the file before store writes it.
		FileOutputStream out = new FileOutputStream( keystoreFile );
		try
		{
			keyStore.store( out, storepass.toCharArray() );
		}
		catch( NoSuchAlgorithmException e )
		{
			// Algorithm and certificate failures are rethrown as KeyStoreException naming the
			// file; IOException passes through unchanged.
			throw new KeyStoreException(
					new StringBuffer().append( "Cannot write to keystore '" ).append( keystoreFile )
							.append( "': " )
							.append( e.getMessage() ).toString() );
		}
		catch( CertificateException e )
		{
			throw new KeyStoreException(
					new StringBuffer().append( "Cannot write to keystore '" ).append( keystoreFile )
							.append( "': " )
							.append( e.getMessage() ).toString() );
		}
		finally
		{
			out.close();
		}
	}

	/*******************************************************************************************
	 * Retrieves certificate identified by alias from keyStore
	 * 
	 * @return null if alias not found in trust store.
	 ******************************************************************************************/
	public Certificate getTrustedCert( String alias ) throws IOException, KeyStoreException
	{
		// For a key entry this returns the first certificate of its chain, so a result does not
		// mean the alias is a trusted entry.
		return (keyStore.getCertificate( alias ));
	}

	/*******************************************************************************************
	 * Deletes entry identified by alias from keyStore and flushes keyStore to the file system.
	 ******************************************************************************************/
	public void deleteEntry( String alias ) throws IOException, KeyStoreException
	{
		// The removal is written to disk at once under the current store password.
		keyStore.deleteEntry( alias );
		flushKeystore();
	}

	/*******************************************************************************************
	 * Loads key store. If the file name could not be determined, throws IOException.
	 ******************************************************************************************/
	private void loadKeystore() throws IOException, KeyStoreException
	{
		FileInputStream keystoreFis;

		/*
		 * short-circuit if neither keystore nor truststore properties were set - no keystore available
		 */
		if( keystoreFile == null || keystoreFile.length() == 0 )
		{
			throw new IOException( "Invalid null or empty keystore file name" );
		}
		try
		{
			// A missing file is allowed; load with a null stream sets up a new empty store.
			keystoreFis = new FileInputStream( keystoreFile );
		}
		catch( FileNotFoundException e )
		{
			/* keystore is not required to exist at this point */
			keystoreFis = null;
		}
		// The store type is the platform default, so the file must be in that format.
		keyStore = KeyStore.getInstance( KeyStore.getDefaultType() );
		try
		{
			// For an existing file, a wrong password makes load throw IOException, which passes
			// through; the input stream is still closed.
			keyStore.load( keystoreFis, storepass.toCharArray() );
		}
		catch( NoSuchAlgorithmException e )
		{
			throw new KeyStoreException(
					new StringBuffer().append( "Cannot load keystore '" ).append( keystoreFile )
							.append( "': " )
							.append( e.getMessage() ).toString() );
		}
		catch( CertificateException e )
		{
			throw new KeyStoreException(
					new StringBuffer().append( "Cannot load keystore '" ).append( keystoreFile )
							.append( "': " )
							.append( e.getMessage() ).toString() );
		}
		finally
		{
			if( keystoreFis != null )
			{
				keystoreFis.close();
			}
		}
	}

}
