package dalvilor.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PushbackInputStream;
import java.util.ArrayList;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * deleteFile calls File.delete up to MAX_TRIES + 1 times, with no pause between calls.
     */
    private static final int MAX_TRIES = 5; //Maximum number of tries to delete the file
    /**
     * Number of bytes read ahead to check for a byte order mark.
     */
    private static final int BOM_SIZE = 4;

    /**
     * Uses the file & encoding to return an InputStreamReader.
     * @param fileName the full path of the file to read
     * @param encoding the encoding to use or null, in which case it uses
     *                 the default encoding.
     * @return InputStreamReader the InputStreamReader that was created from
     *         the file and encoding.
     * @throws FileNotFoundException
     * @throws UnsupportedEncodingException if the encoding is not supported
     */
    public static InputStreamReader getInputStreamReader(final String fileName,
            final String encoding) throws IOException {
        // The returned reader wraps this stream, so closing the reader closes the file.
        FileInputStream inputStream = new FileInputStream(fileName);
        InputStreamReader inputReader;
        try {
            inputReader = getUnicodeInputStreamReader(inputStream, encoding);
        } catch (IOException e) {
            inputStream.close();
            throw e;
        }
        return inputReader;
    }

    /**
     * Uses the filename and encoding to return the String of the file's data.
     * @param fileName the full path of the file.
     * @param encoding the encoding to use or null to use the default.
     * @return String the String representation of the file.
     * @throws IOException encoding is garbled or not supported.
     */
    public static String getStringFromFile(final String fileName,
                    final String encoding)
    throws IOException {
        // A null encoding means the platform default. A leading UTF-8 byte order mark is dropped
        // either way.
        BufferedReader in = new BufferedReader(getInputStreamReader(fileName,
                encoding));
        int ch = 0;
        StringBuffer buf = new StringBuffer();
        // Reads one char at a time; the BufferedReader keeps this from becoming one file read per
        // char.
        try {
            while ((ch = in.read()) >= 0) {
                buf.append((char) ch);
            }
        } finally {
            in.close();
        }
        return (buf.toString());
    }

    /**
     * Same as getStringFromFile with "UTF-8" as the encoding parameter.
     * @param fileName UTF-8 encoded file.
     * @return the string data form the file.
     * @see #getStringFromFile(String, String)
     * @throws IOException on error in reading data from the file.
     */
    public static String getStringFromFile(final String fileName)
    throws IOException {
      return FileUtils.getStringFromFile(fileName, "UTF-8"); 
    }

    /**
     * Uses the file, contents, and encoding to append the String to
     * the file.
     * @param fileName the full path of the file.
     * @param contents the String to append to the file.
     * @param encoding the encoding to use.
     * @throws IOException on error in writing data to the file.
     */
    public static void appendStringToFile(final String fileName,
            final String contents,
            final String encoding)
    throws IOException {
        // Opens in append mode and creates the file if missing. Unlike the readers, encoding may
        // not be null here, because OutputStreamWriter rejects a null charset name.
        FileOutputStream fileOut = new FileOutputStream(fileName, true);
        try {
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
                    fileOut, encoding));
            out.write(contents);
            out.flush();
            out.close();
        } finally {
            fileOut.close();
        }
    }

    /**
     * Same as appendStringToFile with "UTF-8" as the encoding parameter.
     * @param fileName UTF-8 encoded file.
     * @param contents the string to append to the end of it.
     * @throws IOException on error in writing data to the file.
     */
    public static void appendStringToFile(final String fileName,
            final String contents)
    throws IOException {
      FileUtils.appendStringToFile(fileName, contents, "UTF-8");
    }

    /**
     * Writes a string to a file using the UTF-8 encoding.
     * @param fileName the full path of the file.
     * @param contents the String to write to the file.
     * @throws IOException on error writing string to the file
     */
    public static void writeStringToFile(final String fileName,
            final String contents)
    throws IOException {
        // Truncates an existing file; no byte order mark is written.
        FileOutputStream fileOut = new FileOutputStream(fileName);
        try {
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
                    fileOut, "UTF-8"));
            out.write(contents);
            out.flush();
            out.close();
        } finally {
            fileOut.close();
        }
    }

    /**
     * Write a byte array to the specified file.
     * @param aFile the file to write to.
     * @param content is the byte[] of data to write.
     * @throws IOException on error writing the data to the file.
     */
    public static void writeBytesToFile(final File aFile,
            final byte[] content) throws IOException {
      FileOutputStream fout = new FileOutputStream(aFile);
      try {
        fout.write(content);
        fout.flush();
      } finally {
        fout.close();
      }
    }

    /**
     * Write a byte array to the specified file.
     * @param fileName the file name to write to.
     * @param content is the byte[] of data to write.
     * @throws IOException on error writing the data to the file.
     */
    public static void writeBytesToFile(final String fileName,
            final byte[] content) throws IOException {
        FileUtils.writeBytesToFile(new File(fileName), content);
    }

    /**
     * Returns the byte[] of a file specified by the path name.
     * @param aFile refers to the dir or file to read into bytes from..
     * @return byte[] contains the bytes of the file.
     * @throws IOException on file error
     */
    public static byte[] readBytesFromFile(final File aFile) throws IOException {
      BufferedInputStream bufIn = new BufferedInputStream(
          new FileInputStream(aFile));
      ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

      byte[] tempArr = new byte[4096];
      int bytesRead;
      try {
        while((bytesRead = bufIn.read(tempArr)) != -1) {
          // Append the read content..
          byteOut.write(tempArr, 0, bytesRead);
        }
      } finally {
        bufIn.close();
      }
      // An empty file gives an empty array.
      return byteOut.toByteArray();
    }

    /**
     * Returns the bytes of a file specified by the path name.
     * @param fileName refers to the dir or file to read into bytes from..
     * @return byte[] contains the bytes of the file.
     * @throws IOException on errors in reading the byte[] data from the file.
     */
    public static byte[] readBytesFromFile(final String fileName)
    throws IOException {
      return FileUtils.readBytesFromFile(new File(fileName));
    }

    /**
     * Copies file from one mount to another
     * @param fromName directory path of file to copy
     * @param toName directory path of destination to copy file to
     * @throws IOException if there is an i/o error
     */
    public static void copy(final String fromName, final String toName)
    throws IOException {
      File fromFile = new File(fromName);
      File toFile = new File(toName);
    
      // All checks run before any stream is opened, so a bad source fails with a descriptive
      // IOException and the destination is not touched.
      if (! fromFile.exists())
        abort("FileCopy: " + "no such source file: "
          + fromName);

      if (! fromFile.isFile())
        abort("FileCopy: " + "can't copy directory: " + fromName);
      if (! fromFile.canRead())
        abort("FileCopy: " + "source file is unreadable: "
          + fromName);
    
      // A directory destination receives a file named like the source. An existing destination
      // file is overwritten.
      if (toFile.isDirectory())
        toFile = new File(toFile, fromFile.getName());

      FileInputStream  from = null;
      FileOutputStream to = null;
      try {
        from = new java.io.FileInputStream(fromName);
        to = new java.io.FileOutputStream(toFile);
        byte[] buffer = new byte[4096];
        int bytesRead;

        while ((bytesRead = from.read(buffer)) != -1)
          to.write(buffer, 0, bytesRead); // write
        to.flush();
      } finally {
        // Close errors are swallowed so that both streams get closed and an exception from the
        // copy itself is not replaced.
        if (from != null) try { from.close(); } catch (IOException e) { ; }
        if (to != null) try { to.close(); } catch (IOException e) { ; }
      }
    }

// Recursively delete a file or directory
// Be careful with this method it can delete files outside of the server

    /**
     * Deletes a file
     * @param fileName The name of the file to delete
     */
    public static void delete(final String fileName) {
      FileUtils.delete(new File(fileName));
    }

    /**
     * Deletes a file
     * @param file The file to delete
     */
    public static void delete(final File file) {
      if (!file.exists())
        // Fail silently
        return;
  
      // Children are deleted before their directory, since File.delete fails on a non-empty
      // directory. isDirectory follows symbolic links, so for a link to a directory the target's
      // contents are removed.
      if(file.isDirectory()) {
        // Delete the directory's contents
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
          FileUtils.delete(files[i]);
        }
      }
      // Delete the (empty) directory or plain file
      FileUtils.deleteFile(file);
    }

    /**
     * Deletes a file, retrying up to MAX_TRIES times.
     * @param aFile refers to the file to be removed.
     */
    private static void deleteFile(final File aFile) {
      if(!aFile.exists())
        // Fail silently
        return;
      // i runs 0 to 5, so delete is called at most six times. Failure after the last call is
      // silent; check exists() afterward when the outcome matters.
      for(int i = 0; !aFile.delete() && i < MAX_TRIES; i++);
    }

    /**
     * Throws an IOException with the given reason.
     */
    private static void abort(final String reason) throws IOException {
        throw new IOException(reason);
    }

    /**
     * Reads thru a file, and returns an array of trimmed file lines.  Empty
     * lines are included in the returned array.
     */
    public static String[] readLines(final String fileName, final String enc)
    throws FileNotFoundException, IOException {
      BufferedReader in = new BufferedReader(
              FileUtils.getInputStreamReader(fileName, enc));
      ArrayList lines = new ArrayList();
      String oneLine = null;
      try {
        while((oneLine = in.readLine()) != null) {
          // Trimming turns whitespace-only lines into empty strings, and those are kept.
          lines.add(oneLine.trim());
        }
      } finally {
        in.close();
      }

      String [] returnVal = new String[lines.size()];
      returnVal = (String[])lines.toArray(returnVal);
      return returnVal;
    }

    /**
     * Reads thru a file, and returns an array of file lines.  Empty
     * lines are included in the returned array. The encoding is UTF-8.
     */
    public static String[] readLines(final String fileName)
    throws FileNotFoundException, IOException {
      return FileUtils.readLines(fileName, "UTF-8");
    }

  public static InputStreamReader
  getUnicodeInputStreamReader(final InputStream in, final String encoding)
  throws IOException {
    PushbackInputStream pushbackInputStream = null;
    InputStreamReader inputStreamReader = null;
    // The pushback buffer must hold every byte pushed back, which is at most BOM_SIZE.
    pushbackInputStream = new PushbackInputStream(in, BOM_SIZE);
    byte[] bom = new byte[BOM_SIZE];
    // read the BOM out and move it out of the way
    int n = pushbackInputStream.read(bom, 0, bom.length);
    // Skip a UTF-8 BOM and push the remaining bytes back into the
    // pushbackInputStream...
    int unread = n;
    // n may be below 4, or -1, on a short or empty stream. Unfilled slots stay 0 and never match
    // 0xEF, so the test holds only when 3 real bytes match. Only the UTF-8 mark is removed; any
    // other mark is passed on as data, whatever the encoding argument.
    if ((bom[0] == ((byte) 0xEF)) &&
         (bom[1] == ((byte) 0xBB)) &&
         (bom[2] == ((byte) 0xBF))) {
      unread = unread - 3;
    }
    // Example: 4 bytes read, starting with the mark, give unread = 1, so only bom[3] goes back.
    // Without a mark, all n bytes go back; for n = -1, nothing does.
    if(unread > 0) {
      // put everything back except the BOM
      pushbackInputStream.unread(bom, (n - unread), unread);
    } else if (unread < -1) {
      pushbackInputStream.unread(bom, 0, 0);
    }
    if(encoding == null) {
      inputStreamReader = new InputStreamReader(pushbackInputStream);
    } else {
      inputStreamReader = new InputStreamReader(pushbackInputStream, encoding);
   }
    return inputStreamReader;
  }
  
  /**
   * createFilesIfNotExist     
   * @param newFile
   * Method creates parent directories and the specified file if the directory does not exist.
   * @throws IOException
   */
    public static void createFilesIfNotExist(final String newFile)
    throws IOException {
	    // Ensure that the file name is not null
	    if (newFile == null) {
	      throw new IOException("Pathname of the file is null");
	    }
	
	    File newFileObj = new File(newFile);
	  
	    // Create the parent directories if they do not exist
	    String parentDir = newFileObj.getParent();
	    // Only when the file has a parent directory
	    if (parentDir != null) {
	      File newFileParent = new File(parentDir);
	      // The result of mkdirs is not checked; if the parent is still missing, createNewFile
	      // below throws IOException.
	      newFileParent.mkdirs();
	    }
	    // An existing file is left as it is; createNewFile then just returns false.
	    newFileObj.createNewFile();
  }



}
