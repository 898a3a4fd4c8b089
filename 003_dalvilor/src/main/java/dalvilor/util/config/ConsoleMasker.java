package dalvilor.util.config;

/**
 * Mask the echoed charactes in the console by overwriting the line
 * with the prompt string.
 */
class ConsoleMasker implements Runnable {
    /**
     * An extra length of blanks to clear the echoed characters on the console.
     */
    private static final String TEN_BLANKS = "          ";

    /**
     * Whether to stop or not
     */
    private volatile boolean stop = false;

    /**
     * The prompt with the blanks
     */
    private String promptOverwrite;

    public ConsoleMasker(String prompt) {
        // The sequence is return, prompt, blanks, return, prompt. It wipes up to ten echoed
        // characters past the prompt and leaves the cursor right after it.
        promptOverwrite = "\r" + prompt + TEN_BLANKS + "\r" + prompt;
    }

    /**
     * Stay in a loop overwrite the console line by line.
     */
    public void run() {
        int priorityOriginal = Thread.currentThread().getPriority();
        // Top priority so the overwrite keeps pace with keystrokes; the finally block restores the
        // original priority even if printing throws.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        try {
            while(!stop){
                System.out.print(promptOverwrite);
                System.out.flush();
                // Just to check if we have to stop.
                try {
                    // The line is rewritten about every millisecond. Because the flag is volatile,
                    // stop() takes effect on the next pass.
                    Thread.currentThread().sleep(1);
                } catch(InterruptedException iex){
                    iex.printStackTrace();
                }
            }
            // And done ...
            System.out.print("\r                    \r");
            System.out.flush();
        } finally { 
            Thread.currentThread().setPriority(priorityOriginal);
        }
    }

    /**
     * Set the stop flag.
     */
    public void stop(){
        stop = true;
    }
}
