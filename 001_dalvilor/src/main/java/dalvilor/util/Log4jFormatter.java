package dalvilor.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * A java.util.logging formatter that writes one line per record in the layout of log4j's
 * "%d{ISO8601} %-5p [%c] %m%n", followed by the stack trace of a thrown exception, if any.
 */
public class Log4jFormatter extends Formatter {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");

    public synchronized String format(LogRecord record) {
        StringBuffer sb = new StringBuffer();
        sb.append(dateFormat.format(new Date(record.getMillis())));
        sb.append(' ');
        String level = record.getLevel().getName();
        sb.append(level);
        for (int i = level.length(); i < 5; i++) {
            sb.append(' ');
        }
        sb.append(" [").append(record.getLoggerName()).append("] ");
        sb.append(formatMessage(record));
        sb.append(LINE_SEPARATOR);
        if (record.getThrown() != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            record.getThrown().printStackTrace(pw);
            pw.close();
            sb.append(sw.toString());
        }
        return sb.toString();
    }
}
