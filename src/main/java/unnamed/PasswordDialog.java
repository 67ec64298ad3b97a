/*
 * Swing panel for changing a user's password, built with absolute bounds. A form panel with three
 * labelled password fields and a progress panel share the same area, and showForm picks which one
 * shows, together with the Apply and Cancel buttons. ApplyListener and CancelListener tie the
 * buttons to PasswordChangeTask and close. PasswordChangeTask reads the package-visible fields and
 * panels directly.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;

/*
* Password change dialog.
*
*/
public final class PasswordDialog extends BasePanel {
    /**
     * Sent in the password change request; it is set at the end of the constructor.
     */
    String userName;
	private JButton cancelButton;
	private JButton applyButton;
    /**
     * Keeps JPanel's default flow layout: a 200-wide label plus a 160-wide field plus gaps is 375,
     * so within 460 each label and field pair fills one row.
     */
    JPanel formPanel = new JPanel();
    JPanel progressPanel;
    private JProgressBar progressBar;
	private JLabel currentPasswordLabel = new JLabel();
    private JLabel newPasswordLabel = new JLabel();
    private JLabel confirmPasswordLabel = new JLabel();
    JPasswordField currentPasswordField = new JPasswordField();
    JPasswordField newPasswordField = new JPasswordField();
    JPasswordField confirmPasswordField = new JPasswordField();

    public PasswordDialog(String userName) {
        this.cancelButton = new JButton();
        this.applyButton = new JButton();
        this.progressPanel = new JPanel();
        this.progressBar = new JProgressBar();

        this.setPreferredSize(new Dimension(460, 200));
        // With no layout manager, every child below needs explicit setBounds.
        setLayout(null);
        
        formPanel.setOpaque(false);
        
        currentPasswordLabel.setText("Current password");
        currentPasswordLabel.setPreferredSize(new Dimension(200, 24));
        
        formPanel.add(currentPasswordLabel);
        currentPasswordField.setOpaque(false);
        currentPasswordField.setPreferredSize(new Dimension(160, 24));
        
        formPanel.add(currentPasswordField);

        newPasswordLabel.setText("New password");
        newPasswordLabel.setPreferredSize(new Dimension(200, 24));
        
        formPanel.add(newPasswordLabel);
        newPasswordField.setOpaque(false);
        newPasswordField.setPreferredSize(new Dimension(160, 24));
        
        formPanel.add(newPasswordField);

        confirmPasswordLabel.setText("Confirm the new password");
        confirmPasswordLabel.setPreferredSize(new Dimension(200, 24));
        
        formPanel.add(confirmPasswordLabel);
        confirmPasswordField.setOpaque(false);
        confirmPasswordField.setPreferredSize(new Dimension(160, 24));
        
        formPanel.add(confirmPasswordField);

        add(formPanel);
        // Three 24-high rows with 5-pixel gaps need 92 pixels, which fits the 100-pixel height.
        formPanel.setBounds(0, 44, 460, 100);

        cancelButton.setText("Cancel");
	    cancelButton.addActionListener(new CancelListener(this));
        
        add(cancelButton);
        cancelButton.setBounds(290, 160, 90, 29);

        applyButton.setText("Apply");
        applyButton.addActionListener(new ApplyListener(this));
        
        add(applyButton);
        applyButton.setBounds(120, 160, 90, 29);

        progressPanel.setOpaque(false);
        progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.LINE_AXIS));

        progressBar.setIndeterminate(true);
        progressBar.setOpaque(false);
        
        progressPanel.add(progressBar);
        
        add(progressPanel);
        // Overlaps formPanel's area, so only one of the two should be visible at a time.
        progressPanel.setBounds(10, 44, 440, 100);
        
        // Starts with the form visible and the progress panel hidden.
        showForm(true);
        this.userName = userName;
    }

    /**
     * Shows the form and both buttons when true, and only the progress panel when false.
     */
    public final void showForm(boolean formVisible) {
        formPanel.setVisible(formVisible); progressPanel.setVisible(!formVisible);
        applyButton.setVisible(formVisible); cancelButton.setVisible(formVisible);
    }

    @Override
    public final void initWindow() {
        // The inherited frame is adjusted only after super.initWindow() has run.
        super.initWindow();

        frame.setResizable(false);
        frame.setTitle(Messages.appName + ": Change Password");
    }
}
