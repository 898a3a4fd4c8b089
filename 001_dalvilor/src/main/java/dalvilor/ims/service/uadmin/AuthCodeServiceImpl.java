package dalvilor.ims.service.uadmin;

/**
 * The authorization-code administration service. NonCertAuthentication only declares a field of
 * this type and calls nothing on it.
 */
public class AuthCodeServiceImpl {
}
