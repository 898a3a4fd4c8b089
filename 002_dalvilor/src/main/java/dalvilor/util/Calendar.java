package dalvilor.util;

import dalvilor.ng.g11n.G11NUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * This is effectively a utility wrapper class for GregorianCalendar.
 *
 * Part of the point is to provide some ISO8601 support, mainly following
 * ISO8601/ANSI/W3C recommendations where they differ from
 * the standard GregorianCalendar provided.
 *
 * This is only a partial implementation of ISO8601 futher this class
 * only works with calendar sets that are GregorianCalendar.  So things
 * like support for week of year will not be supported here.  Plus
 * ISO8601 also defines a duration format.
 *
 * The non-local strings are all in UTC time for easy interchange; the
 * local variants use the default timezone.
 */
public class Calendar
extends
  GregorianCalendar {
	private static final long serialVersionUID = 1L; // force serialization version

  public
  Calendar(
    ) {
    super( );
  }

  public
  Calendar(
    Date date
    ) {
    // The no-argument super() sets the current time, which setTime then replaces with the given
    // date.
    super( );

    this.setTime( date );
  }

  /**
   * Produces a GMT string that looks like 1917-07-02T10:48:00Z, or 1917-07-02Z
   * when no time of day is set.
   */
  public String
  toIso8601String(
    ) {
    final String timef = "'T'HH:mm:ss";
    final String datef = "yyyy-MM-dd";
    final String bothf = "yyyy-MM-dd'T'HH:mm:ss";

    String format = bothf;
    // The date part counts as present only when day, month or year differs from 1970-01-01.
    // Otherwise only the time is printed, so an instant that really falls on that day loses its
    // date.
    if( ( this.isSet( Calendar.DAY_OF_MONTH ) && this.get( Calendar.DAY_OF_MONTH ) != 1 )
        || ( this.isSet( Calendar.MONTH ) && this.get( Calendar.MONTH ) != 0 )
        || ( this.isSet( Calendar.YEAR ) && this.get( Calendar.YEAR ) != 1970 )
      ) {
      if( ( !this.isSet( Calendar.HOUR_OF_DAY ) || this.get( Calendar.HOUR_OF_DAY ) == 0 )
          && ( !this.isSet( Calendar.MINUTE ) || this.get( Calendar.MINUTE ) == 0 )
          && ( !this.isSet( Calendar.SECOND ) || this.get( Calendar.SECOND ) == 0 )
        ) {
        format = datef;
      }
    }
    else {
      format = timef;
    }

    // Note that we use the default locale.
    DateFormat df = new SimpleDateFormat( format, G11NUtils.getDefaultLocale( ) );
    TimeZone defaultZone = TimeZone.getDefault( );

    // Formatting in GMT is what makes the appended literal "Z" correct.
    df.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
    StringBuffer result = new StringBuffer( df.format( this.getTime( ) ) );
    result.append( "Z" );
    df.setTimeZone( defaultZone );

    return result.toString( );
  }

  /**
   * Formats along the lines of 1917-07-02T10:48:00+09 or 1917-07-02T10:48:00-1030.
   *
   * It omits the colon on the minutes; a date without a time gets no zone.
   */
  public String
  toIso8601LocalString(
    ) {
    final String timef = "'T'HH:mm:ss";
    final String datef = "yyyy-MM-dd";
    final String bothf = "yyyy-MM-dd'T'HH:mm:ss";

    String format = bothf;
    boolean dotimezone = true;
    if( ( this.isSet( Calendar.DAY_OF_MONTH ) && this.get( Calendar.DAY_OF_MONTH ) != 1 )
        || ( this.isSet( Calendar.MONTH ) && this.get( Calendar.MONTH ) != 0 )
        || ( this.isSet( Calendar.YEAR ) && this.get( Calendar.YEAR ) != 1970 )
      ) {
      if( ( !this.isSet( Calendar.HOUR_OF_DAY ) || this.get( Calendar.HOUR_OF_DAY ) == 0 )
          && ( !this.isSet( Calendar.MINUTE ) || this.get( Calendar.MINUTE ) == 0 )
          && ( !this.isSet( Calendar.SECOND ) || this.get( Calendar.SECOND ) == 0 )
        ) {
        format = datef;
        // A date-only result carries no zone suffix.
        dotimezone = false;
      }
    }
    else {
      format = timef;
    }

    // Note that we use the default locale.
    DateFormat df = new SimpleDateFormat( format, G11NUtils.getDefaultLocale( ) );
    StringBuffer result = new StringBuffer( df.format( this.getTime( ) ) );

    if( dotimezone ) {
      int offset = this.get( ZONE_OFFSET ) + this.get( DST_OFFSET );
      if( offset == 0 ) {
        result.append( "Z" );
      }
      else {
        NumberFormat nf = new DecimalFormat( "00" );

        // Note we truncate to whole minutes.
        offset = offset / ( 1000 * 60 );
        // Java's % and / keep the sign of the offset, so both parts are made positive and the sign
        // is written separately. For example, -37800000 ms is -630 minutes, giving "-1030".
        // 32400000 ms is 540 minutes, giving "+09", because zero minutes are left off.
        int om = Math.abs( offset % 60 );
        int oh = Math.abs( offset / 60 );
        String os = "+";
        if( offset < 0 ) {
          os = "-";
        }
        result.append( os ).append( nf.format( oh ) );
        if( om > 0 ) {
          result.append( nf.format( om ) );
        }
      }
    }

    return result.toString( );
  }

  /**
   * Formats a SOAP string along the lines of 19170702T104800Z
   */
  public String
  toSoap8601String(
    ) {
    final String timef = "'T'HHmmss'Z'";
    final String bothf = "yyyyMMdd'T'HHmmss'Z'";

    String format = bothf;
    // Prints only the time when day, month and year are all unset or equal to 1970-01-01. Unlike
    // the other formatters, this one has no date-only form, so midnight still prints the full
    // form.
    if( !this.isSet( Calendar.DAY_OF_MONTH ) || this.get( Calendar.DAY_OF_MONTH ) == 1 ) {
      if( !this.isSet( Calendar.MONTH ) || this.get( Calendar.MONTH ) == 0 ) {
        if( !this.isSet( Calendar.YEAR ) || this.get( Calendar.YEAR ) == 1970 ) {
          format = timef;
        }
      }
    }

    // Note that we use the default locale.
    DateFormat df = new SimpleDateFormat( format, G11NUtils.getDefaultLocale( ) );
    TimeZone defaultZone = TimeZone.getDefault( );

    df.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
    StringBuffer result = new StringBuffer( df.format( this.getTime( ) ) );
    df.setTimeZone( defaultZone );

    return result.toString( );
  }

  /**
   * Formats to SOAP string along the lines of 19170702T104800 followed by
   * the local time zone.
   */
  public String
  toSoap8601LocalString(
    ) {
    // The trailing z appends the default zone's name, so this output follows the JVM default time
    // zone.
    final String timef = "'T'HHmmssz";
    final String datef = "yyyyMMddz";
    final String bothf = "yyyyMMdd'T'HHmmssz";

    String format = bothf;
    if( ( this.isSet( Calendar.DAY_OF_MONTH ) && this.get( Calendar.DAY_OF_MONTH ) != 1 )
        || ( this.isSet( Calendar.MONTH ) && this.get( Calendar.MONTH ) != 0 )
        || ( this.isSet( Calendar.YEAR ) && this.get( Calendar.YEAR ) != 1970 )
      ) {
      if( ( !this.isSet( Calendar.HOUR_OF_DAY ) || this.get( Calendar.HOUR_OF_DAY ) == 0 )
          && ( !this.isSet( Calendar.MINUTE ) || this.get( Calendar.MINUTE ) == 0 )
          && ( !this.isSet( Calendar.SECOND ) || this.get( Calendar.SECOND ) == 0 )
        ) {
        format = datef;
      }
    }
    else {
      format = timef;
    }

    // Note that we use the default locale.
    DateFormat df = new SimpleDateFormat( format, G11NUtils.getDefaultLocale( ) );
    StringBuffer result = new StringBuffer( df.format( this.getTime( ) ) );

    return result.toString( );
  }

  /**
   * Returns something like May for the month.
   */
  public String
  toShortMonthString(
    ) {
    final String datef = "MMM";

    // Note that we use the default locale.
    DateFormat df = new SimpleDateFormat( datef, G11NUtils.getDefaultLocale( ) );
    StringBuffer result = new StringBuffer( df.format( this.getTime( ) ) );

    return result.toString( );
  }

  /**
   * Uses the very close ISO8601 format.  One of either
   * <p><code>
   *   yyyyMMdd'T'HHmmss'Z'
   *   yyyyMMdd'Z'
   *   'T'HHmmss'Z'
   * </code>
   * and tries to parse it as GMT into the calendar.
   */
  public void
  parseSOAPString(
    String soapstr
    ) throws ParseException {
    final String timef = "'T'HHmmss'Z'";
    final String datef = "yyyyMMdd'Z'";
    final String bothf = "yyyyMMdd'T'HHmmss'Z'";

    String format = bothf;
    // The date form "19170702Z" is 9 characters and the time form "T104800Z" is 8, while the full
    // form is 16. Any string under 10 characters is therefore taken as one of the short forms, and
    // a leading T selects the time form.
    if( soapstr.length( ) < 10 ) {
      if( soapstr.startsWith( "T" ) ) {
        format = timef;
      }
      else {
        format = datef;
      }
    }

    // Note that we use the default locale.
    DateFormat df = new SimpleDateFormat( format, G11NUtils.getDefaultLocale( ) );
    df.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
    // setTime runs only after parse succeeds, so a ParseException leaves the calendar's time
    // unchanged.
    this.setTime( df.parse( soapstr ) );
  }

  /**
   * Parses an ISO8601 timestamp assuming that it is in GMT time.  We also accept
   * only the date, or only the time component with a T in front.
   */
  public void
  parseIso8601String(
    String timestamp
    ) throws ParseException {
    final String timef = "'T'HH:mm:ss'Z'";
    final String datef = "yyyy-MM-dd'Z'";
    final String bothf = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    String format = bothf;
    // A date alone or a time alone is at most 11 characters long
    if( timestamp.length( ) < 12 ) {
      if( timestamp.startsWith( "T" ) ) {
        format = timef;
      }
      else {
        format = datef;
      }
    }

    // Note that we use the default locale.
    DateFormat df = new SimpleDateFormat( format, G11NUtils.getDefaultLocale( ) );
    df.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
    this.setTime( df.parse( timestamp ) );
  }

  /**
   * Parses a SOAP string of the form 19170702T104800 followed by a time zone.
   */
  public void
  parseSOAPLocalString(
    String soapstr
    ) throws ParseException {
    // Only the full date-and-time form with a zone is accepted. There are no short forms here.
    final String bothf = "yyyyMMdd'T'HHmmssz";

    String format = bothf;

    // Note that we use the default locale.
    DateFormat df = new SimpleDateFormat( format, G11NUtils.getDefaultLocale( ) );
    this.setTime( df.parse( soapstr ) );
  }

}
