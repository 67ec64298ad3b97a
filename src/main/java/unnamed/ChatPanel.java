/*
 * Holds a read-only transcript above an input field. On Enter, the field's text goes to the
 * attached ChatListener, which sends it and echoes it here through append.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The chat transcript and the input field; Enter sends the line.
 */
public final class ChatPanel extends JPanel {
  JTextArea transcript = new JTextArea();
  JTextField inputField = new JTextField();
  private ChatListener connection;

  public ChatPanel() {
    super(new BorderLayout());
    transcript.setEditable(false);
    transcript.setLineWrap(true);
    add(new JScrollPane(transcript), BorderLayout.CENTER);
    add(inputField, BorderLayout.SOUTH);
    inputField.addActionListener(event -> {
      // Ignores Enter while no connection is attached or the field is empty.
      if (connection != null && inputField.getText().length() > 0) {
        connection.send(inputField.getText());
        inputField.setText("");
      }
    });
  }

  void setConnection(ChatListener connection) {
    this.connection = connection;
    // Back-link, so that incoming chat received by the listener lands in this transcript.
    connection.panel = this;
  }

  void append(String line) {
    // May be called from the session reader thread, so the text change is queued to the Swing
    // thread.
    SwingUtilities.invokeLater(() -> transcript.append(line + "\n"));
  }
}
