/*
 * Shows an AWT dialog that lets a user pick an existing file path, starting from a previous path,
 * and hands the chosen path back to the caller. getFileName builds a throwaway parent frame, and
 * the constructor lays out the panels and shows the dialog. For a modal dialog show blocks until
 * OK or Cancel disposes it, and only then does getInput read the result. The read-only text field
 * holds the candidate path, which only the Choose... and Restore buttons change through
 * actionPerformed.
 */
package dalvilor.util.config;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

public final class KeyFileDialog extends Dialog implements ActionListener
{
    /**
     * Returns the accepted path, or null after Cancel; when modal is false, show returns at once
     * and the caller gets oldFileName unchanged.
     */
    public static String getFileName(String title, String heading, boolean modal,
                                     String oldFileName)
    {
        // The hidden frame only owns the dialog; OK and Cancel dispose both windows together.
        Frame parent = new Frame("TAM E-SSO IMS Server");
        KeyFileDialog fileDialog = new KeyFileDialog(parent, title, heading,
                                                 modal, oldFileName);
        return fileDialog.getInput();
    }

    /**
     * Result read by getInput: starts as the old name, is set to the field text on each OK press,
     * and is null after Cancel.
     */
    private String filename;
    private final TextField filenameField = new TextField();
    /**
     * Kept apart from filename so Restore can put back the starting path after Choose... changed
     * the field.
     */
    private String oldFilename;
    private String heading = "";

    private KeyFileDialog(Frame parent, String title, String headingParam, boolean modal,
                          String oldFileName)
    {
        super(parent, title, modal);
        heading = headingParam;
        filename = oldFileName;
        oldFilename = oldFileName;
        setResizable(false);
        setLocationRelativeTo(null);

        add(buildGui());
        pack();

        // Must come after pack and after every listener is wired; for a modal dialog this call
        // does not return until dispose.
        this.show();
    }

    private String getInput()
    {
        return filename;
    }

    private Component buildGui()
    {
        // Four rows in fixed order: heading, path field, Restore and Choose row, OK and Cancel
        // row.
        GridLayout layout = new GridLayout(4,1);
        layout.setVgap(0);
        Panel jpanel = new Panel(layout);
        jpanel.add(buildHeading());
        jpanel.add(buildFilenameField());
        jpanel.add(buildBrowseButton());
        jpanel.add(buildOKAndCancelButtons());
        return jpanel;
    }
    private Component buildBrowseButton()
    {
        FlowLayout layout = new FlowLayout();
        layout.setAlignment(FlowLayout.RIGHT);
        layout.setVgap(0);
        Panel jpanel = new Panel(layout);
        Button chooseButton = new Button("Choose...");
        // The dialog handles both buttons itself; actionPerformed tells them apart by action
        // command, which defaults to the button label.
        chooseButton.addActionListener(this);
        Button restoreButton = new Button(RESTORE_BUTTON_NAME);
        restoreButton.addActionListener(this);
        jpanel.add(restoreButton);
        jpanel.add(chooseButton);
        return jpanel;
    }
    private Component buildHeading()
    {
        FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
        Label headingLabel = new Label(heading);
        headingLabel.setFont(new Font("Default", Font.BOLD, 12));
        Panel jpanel = new Panel(layout);
        jpanel.add(headingLabel);
        return jpanel;
    }
    private Component buildFilenameField()
    {
        FlowLayout layout = new FlowLayout();
        layout.setVgap(0);
        layout.setAlignment(FlowLayout.RIGHT);
        Panel jpanel = new Panel(layout);
        filenameField.setColumns(60);
        filenameField.setText(filename);
        // Not editable, so a path can only come from the file chooser or from Restore.
        filenameField.setEditable(false);
        jpanel.add(filenameField);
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
                pressedOK();
            }
        });
        jpanel.add(okButton);

        Button cancelButton = new Button("Cancel");
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                // Null marks a cancel for the caller of getFileName.
                filename = null;
                Frame theParent = (Frame)getParent();

                dispose();
                theParent.dispose();
            }
        });
        jpanel.add(cancelButton);
        return jpanel;
    }

    private static final String BROWSE_BUTTON_NAME = "Choose...";
    private static final String RESTORE_BUTTON_NAME = "Restore Original File";

    public void actionPerformed(ActionEvent e)
    {
        // Matches because the Choose... button label equals BROWSE_BUTTON_NAME.
        if (e.getActionCommand().equals(BROWSE_BUTTON_NAME))
        {
            FileDialog fileChooser = new FileDialog((Frame)getParent(), "Select file");

            // Opens the chooser at the path currently in the field.
            fileChooser.setFile(filenameField.getText());
            fileChooser.show();

            String directory = fileChooser.getDirectory();
            String curFilename = fileChooser.getFile();

            // Both parts are null when the chooser is dismissed, so the field keeps its previous
            // path.
            if (curFilename != null && directory != null)
            {
                filenameField.setText(directory+curFilename);
            }
        }
        else if (e.getActionCommand().equals(RESTORE_BUTTON_NAME))
        {
            filenameField.setText(oldFilename);
        }
    }
    private void pressedOK()
    {
        // Stored before the existence check, so a rejected path stays in filename while the dialog
        // stays open for another try.
        filename = filenameField.getText();

        File testFile = new File(filename);

        // Only a path that exists as a file or directory closes the dialog; any other path shows
        // an error box instead.
        if (testFile.exists())
        {
            Frame theParent = (Frame)getParent();

            dispose();
            theParent.dispose();
        }
        else
        {
            ErrorDialog.showError(null, "The file selected is invalid");
        }
    }
}
