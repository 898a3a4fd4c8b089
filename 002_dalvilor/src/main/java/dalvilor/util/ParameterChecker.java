package dalvilor.util;

/**
 * Utility class to perform common parameter checking
 * 
 * Most methods within this class are to be public and static.
 * It is therefore generally prudent to have this class be final and 
 * have a private constructor to prevent object construction.
 *
 */
public final class ParameterChecker
{
    private ParameterChecker()
    {
        // Prevent construction
    }
    
    /**
        Check that a string is neither null nor empty.
    
        @param paramName   Name to be included in the exception message.
        @param paramValue  String to be tested for null/empty.
    
        @throws IllegalArgumentException   When paramValue is null or empty
    */
    public static void checkNullOrEmptyString( String paramName, String paramValue )
      throws IllegalArgumentException
    {
        // Only null and zero length fail; a whitespace-only string passes.
        if( paramValue == null || paramValue.length() == 0 )
            throw new IllegalArgumentException( new StringBuffer().
              append( "Parameter \"" ).
              append( paramName ).
              append( "\" is empty or null." ).
              toString() );
    }
    
    /**
        Check that an object is not null.
    
        @param paramName   Name to be included in the exception message.
        @param paramValue  Object to be tested for null.
    
        @throws IllegalArgumentException   When paramValue is null
    */
    public static void checkNullObject( String paramName, Object paramValue )
      throws IllegalArgumentException
    {
        if( paramValue == null )
            throw new IllegalArgumentException( new StringBuffer().
              append( "Parameter \"" ).
              append( paramName ).
              append( "\" is null." ).
              toString() );
    }
    
    /**
        Check that every element in a non-null array
        contains a non-null and non-empty string.
    
        @param paramName   Name to be included in the exception message.
        @param inputArray  Array whose elements are tested for null/empty.
    
        @throws IllegalArgumentException   The array is null, or one or more
                                           elements of it are null or empty
    */
    public static void checkNullOrEmptyEntries( String paramName, String inputArray[] )
      throws IllegalArgumentException
    {
        // The message names the array, not the index of the failing element, and checking stops at
        // the first bad one. An empty array passes.
        checkNullObject( paramName, inputArray );
        for( int i = 0 ; i < inputArray.length ; ++ i )
            checkNullOrEmptyString( paramName, inputArray[ i ] );
    }
    
    /**
        Check that every element in a non-null array is non-null.
    
        @param paramName   Name to be included in the exception message.
        @param inputArray  Array to be tested for null elements.
    
        @throws IllegalArgumentException   The array is null, or one or more
                                           elements of it are null.
    */
    public static void checkNullEntries( String paramName, Object[] inputArray )
      throws IllegalArgumentException
    {
        // As above, but only null elements fail. An empty array passes.
        checkNullObject( paramName, inputArray );
        for( int i = 0 ; i < inputArray.length ; ++ i )
            checkNullObject( paramName, inputArray[ i ] );
    }
    
    /**
        Check that an array is neither null nor empty.
    
        @param paramName   Name to be included in the exception message.
        @param inputArray  Array to be tested for nullness and empty length.
    
        @throws IllegalArgumentException   The array is null or of zero length
    */
    public static void checkNullOrEmptyArray( String paramName, Object[] inputArray )
      throws IllegalArgumentException
    {
        // A null array fails here with the "is null" message, not the empty-array one, so callers
        // see which case occurred.
        checkNullObject( paramName, inputArray );
        if( inputArray.length == 0 )
            throw new IllegalArgumentException( new StringBuffer().
              append( "Parameter \"" ).
              append( paramName ).
              append( "\" is an empty array." ).
              toString() );
    }
}
