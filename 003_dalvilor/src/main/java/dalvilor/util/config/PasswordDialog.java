/*
 * Asks for a password in a small AWT dialog whose text field shows '*' for each typed character.
 * getInputSecure creates a hidden parent frame, and the constructor builds and shows the dialog. A
 * modal dialog blocks in show until OK or Cancel disposes both windows, after which getInput
 * returns the value that the button stored. OK yields the typed text and Cancel yields null.
 */
package dalvilor.util.config;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class PasswordDialog extends Dialog
{
    /**
     * The caller can tell a cancel (null) from an empty entry (""); with modal false, show returns
     * at once and the result is null.
     */
    public static String getInputSecure(String title, String heading,
                                        boolean modal, String prompt,
                                        int columns)
    {
        Frame parent = new Frame("TAM E-SSO IMS Server");
        parent.setLocationRelativeTo(null);
        PasswordDialog textDialog = new PasswordDialog(parent, title,
                                                       heading, modal,
                                                       prompt, columns);
        return textDialog.getInput();
    }

    private TextField secureField = new TextField();
    private String heading = "";
    private String prompt;
    private int columns;
    /**
     * Stays null until OK sets it, so an unanswered or cancelled dialog reads as null.
     */
    private String password = null;
    private PasswordDialog(Frame parent, String title, String headingParam,
                          boolean modal, String promptParam, int columnsParam)
    {
        super(parent, title, modal);

        prompt = promptParam;
        heading = headingParam;
        columns = columnsParam;

        // Uses a fixed size instead of pack; the three rows share the 350 by 150 area.
        setSize(350,150);
        setResizable(false);
        setLocationRelativeTo(null);
        add(buildGui());
        // Must come last: for a modal dialog, show blocks until a button disposes the dialog.
        this.show();

    }
    private String getInput()
    {
        return password;
    }
    private Component buildGui()
    {
        GridLayout layout = new GridLayout(3,1);
        Panel jpanel = new Panel(layout);
        jpanel.add(buildWarning());
        jpanel.add(buildSecureEntry());
        jpanel.add(buildOKAndCancelButtons());
        return jpanel;
    }
    private Component buildSecureEntry()
    {
        secureField.setColumns(columns);
        // The echo char masks the input on screen only; getText still returns the real characters.
        secureField.setEchoChar('*');
        Panel jpanel = new Panel();
        jpanel.add(new Label(prompt));
        jpanel.add(secureField);
        return jpanel;
    }

    private Component buildWarning()
    {
        FlowLayout layout = new FlowLayout();
        Panel jpanel = new Panel(layout);
        jpanel.add(new Label(heading));
        return jpanel;
    }
    private Component buildOKAndCancelButtons()
    {
        FlowLayout layout = new FlowLayout();
        Panel jpanel = new Panel(layout);
        Button okButton = new Button("OK");
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                password = secureField.getText();
                // Turns a null text into "", so OK always returns a non-null string.
                if (password == null)
                    password = "";
                Frame theParent = (Frame)getParent();

                dispose();
                theParent.dispose();
            }
        });
        jpanel.add(okButton);

        Button cancelButton = new Button("Cancel");
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                // Null is the cancel signal for the caller of getInputSecure.
                password = null;
                Frame theParent = (Frame)getParent();

                dispose();
                theParent.dispose();
            }
        });
        jpanel.add(cancelButton);
        return jpanel;
    }
}
