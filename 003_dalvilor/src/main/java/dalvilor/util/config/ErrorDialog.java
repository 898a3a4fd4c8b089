/*
 * Shows a modal error message with an OK button. showError supplies a temporary frame when no
 * parent is given; the constructor builds the two-row layout and calls show(), which blocks for a
 * modal dialog until OK disposes it, so the finally block in showError releases the temporary
 * frame only after the user has closed the message.
 */
package dalvilor.util.config;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * GUI dialog box for displaying errors in the server.
 * 
 */
public final class ErrorDialog extends Dialog {

    private String messageString = "";

    public static void showError(java.awt.Frame parent, String message) {
        java.awt.Frame createdFrame = null;
        // The dialog needs an owner frame, so one is made and remembered for disposal; a
        // caller-supplied parent is never disposed here.
        if (parent == null) {
            parent = new java.awt.Frame(
                    "TAM E-SSO IMS Server");
            createdFrame = parent;
            parent.setLocationRelativeTo(null);
        }
        try {
            new ErrorDialog(parent,
                    message);
        } finally {
            if (createdFrame != null) {
                createdFrame.dispose();
            }
        }

    }

    /** Creates a new instance of ErrorDialog */
    private ErrorDialog(java.awt.Frame parent, String message) {
        super(parent,
                "TAM E-SSO IMS Server", true);
        this.messageString = message;

        setResizable(false);
        setLocationRelativeTo(null);
        add(buildGui());
        setSize(310, 120);
        show();
    }

    private Component buildGui() {
        // Two rows of equal height: the message above, the OK button below.
        GridLayout layout = new GridLayout(2, 1);
        Panel jpanel = new Panel(layout);
        jpanel.add(buildMessage());
        jpanel.add(buildOKButton());
        return jpanel;
    }

    private Component buildMessage() {
        FlowLayout layout = new FlowLayout();
        Panel jpanel = new Panel(layout);

        Label label = new Label(messageString);
        label.setFont(new Font("Default",Font.BOLD,12));

        jpanel.add(label);
        return jpanel;
    }

    private Component buildOKButton() {
        FlowLayout layout = new FlowLayout();
        Panel jpanel = new Panel(layout);
        Button okButton = new Button("OK");
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                // Disposing closes the dialog and lets the blocked show() call return.
                dispose();
            }
        });

        jpanel.add(okButton);
        return jpanel;
    }
}
