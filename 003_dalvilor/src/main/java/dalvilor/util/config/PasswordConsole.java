package dalvilor.util.config;

import java.io.IOException;

public final class PasswordConsole
{
    private PasswordConsole(){}

    /**
     * Reads one line from System.in while the ConsoleMasker thread runs. The line terminator is
     * not included in the returned password.
     */
    public static String readPassword(String prompt) throws IOException 
    {
        String password = "";
        
        ConsoleMasker masker = new ConsoleMasker(prompt);
        Thread thread = new Thread(masker);
        thread.start();
        
        /*
         * The Enter key may arrive as the two characters \r and \n,
         * so a \r is only accepted as end of input when \n follows it.
         */
        while (true)
        {
            int r = System.in.read();
            // The masker is stopped as soon as any input arrives.
            masker.stop();
            // End of input: as with readLine, null when nothing was read (a cancel to the caller).
            if (r == -1)
                return password.length() == 0 ? null : password;
            char c = (char)r;
            if (c == '\r')
            {
                c = (char)System.in.read();
                // A \r followed by anything other than \n is dropped along with that following
                // character, and reading continues.
                if (c != '\n')
                    continue;
            }
            else if (c != '\n')
            {
                password = password + c;
                continue;
            }
            return password;
        }
    }
}
