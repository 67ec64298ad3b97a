/*
 * Builds the floating window for one remote-control session: a title, a toolbar with screen-share,
 * chat, voice, file-transfer and exit controls, a voice panel, a chat panel, and a narrow left
 * strip holding a move handle and a collapse arrow. The constructor lays out the components, then,
 * when a session is given, wires the session's channel to the chat and voice panels. Event
 * handling lives in static methods that take the panel as an argument and act on its
 * package-visible fields and on the window, shape and packing support inherited from BasePanel.
 * Collapsing swaps the window outline for a small square over the left strip and docks the window
 * at the right screen edge. Dragging the move handle repositions the window, vertically only while
 * collapsed.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public final class RemoteSessionPanel extends BasePanel {
  ConnectionRegistry session;
  private SessionChannel channel;
  ImageIcon collapseIcon;
  ImageIcon expandIcon;
  /**
   * Window outlines built by initShapes and swapped in by arrowLabelClicked.
   */
  Shape expandedShape;
  Shape collapsedShape;
  /**
   * Press point inside the move label, recorded by moveLabelPressed and subtracted while dragging
   * so the grabbed point stays under the cursor.
   */
  int dragOffsetY = 0;
  int dragOffsetX = 0;
  Point lastLocation;
  boolean collapsed;
  JToggleButton chatButton;
  private JButton exitButton;
  private JButton stopButton;
  private JButton fileTransferButton;
  private JLabel moveLabel;
  JToggleButton shareButton;
  JLabel arrowLabel;
  JToggleButton voipButton;
  ChatPanel chatPanel;
  VoipPanel voipPanel;
  private JPanel leftPanel;
  private JToolBar.Separator separator;
  private JToolBar toolBar;
  private JLabel titleLabel;
  Dimension preferredSize;
  /**
   * Height the chat panel had when it was last hidden; it starts at 0, so showing chat before it
   * was ever hidden adds nothing to the window height.
   */
  int chatHeight;

  public RemoteSessionPanel( final ConnectionRegistry session ) {
    // initComponents must run first, because the code below writes to titleLabel and
    // fileTransferButton, which it creates.
    initComponents();
    this.session = session;
    movable = false;
    active = true;

    collapseIcon = new ImageIcon( getClass().getResource( "/res/images/2leftarrow.png" ) );
    expandIcon = new ImageIcon( getClass().getResource( "/res/images/2rightarrow.png" ) );
    collapsed = false;

    title = Messages.sessionTitle + "Session with:";
    // With a null session the default title label text stays, the file-transfer button keeps its
    // default visibility and no channel is wired.
    if( session != null ) {
      title += session.remoteName;
      titleLabel.setText( "<html><h2>" + Messages.sessionTitle + "</h2>Session with:"
                          + session.remoteName + "</html>" );
      fileTransferButton.setVisible( session.supportsFileTransfer() );
    }
    updateLayout();
    // initShapes sizes the expanded outline from the window's width and height at this moment.
    initShapes();
    if( session != null ) {
      connectToRemote();
    }
    stopButton.setVisible( false );
    // setSelected fires no action event, so the toggle handlers do not run here; the chat and
    // voice toggles just start in the pressed state.
    chatButton.setSelected( true );
    voipButton.setSelected( true );
  }

  @Override
  public final void close() {
    // Once the panel is closed, further calls do nothing, so the session is not disconnected
    // twice.
    if( !closed ) {
      super.close();
      if( session != null ) {
        session.disconnect( 0 );
      }
    }
  }

  private void initShapes() {
    int width = window.getWidth();
    int height = window.getHeight();
    // Collapsed outline: the 32 by 64 square at the window's top-left corner, over the top of the
    // left strip.
    collapsedShape = new Polygon( new int[]{ 0, 32, 32, 0 },
      new int[]{ 0, 0, 64, 64 },
      4 );
    // Expanded outline: the whole window except the left strip below y = 64; for a 320 by 400
    // window the six points are (0,0), (320,0), (320,400), (32,400), (32,64), (0,64).
    expandedShape = new Polygon( new int[]{ 0, width, width, 32, 32, 0 },
      new int[]{ 0, 0, height, height, 64, 64 },
      6 );
    shape = expandedShape;
  }

  private void connectToRemote() {
    channel = session.getChannel();
    // The chat listener hears channel traffic and also serves as the chat panel's connection; the
    // session listener, given the session, hears both the channel and the voice panel.
    ChatListener chatListener = new ChatListener();
    channel.addListener( chatListener );
    chatPanel.setConnection( chatListener );
    SessionListener sessionListener = new SessionListener();
    sessionListener.connection = session;
    channel.addListener( sessionListener );
    voipPanel.addListener( sessionListener );
  }

  final void deselectShareButton() {
    shareButton.setSelected( false );
  }

  public final void selectShareButton() {
    shareButton.setSelected( true );
  }

  static void moveLabelDragged( final RemoteSessionPanel panel, final MouseEvent event ) {
    if( panel.collapsed ) {
      // while collapsed the window only moves vertically
      panel.lastLocation = panel.window.getLocationOnScreen();
      panel.lastLocation.y = event.getYOnScreen();
      // Zeroing the X offset keeps the window's current x; with the label pressed at (10,5) and
      // the cursor at screen y 300, the window moves to y 295.
      panel.dragOffsetX = 0;
    } else {
      // Expanded, the window follows the cursor: pressed at (10,5) and dragged to screen
      // (500,300), it moves to (490,295).
      panel.lastLocation = event.getLocationOnScreen();
    }
    panel.window.setLocation( panel.lastLocation.x - panel.dragOffsetX,
                              panel.lastLocation.y - panel.dragOffsetY );
    panel.window.setBounds( panel.lastLocation.x - panel.dragOffsetX,
                            panel.lastLocation.y - panel.dragOffsetY,
                            panel.window.getWidth(), panel.window.getHeight() );
  }

  static void moveLabelPressed( final RemoteSessionPanel panel, final MouseEvent event ) {
    // The offsets are relative to the move label, the component whose listener receives the press.
    panel.dragOffsetX = event.getX();
    panel.dragOffsetY = event.getY();
  }

  static void arrowLabelClicked( final RemoteSessionPanel panel, final MouseEvent event ) {
    // The flag flips first, so the branches below handle the new state.
    panel.collapsed = !panel.collapsed;
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    if( panel.collapsed ) {
      // dock the collapsed window at the right screen edge
      panel.applyShape( panel.collapsedShape );
      // Only the 32-pixel-wide outline remains visible, placed 48 pixels from the right screen
      // edge; on a 1920-wide screen x becomes 1872 and y is kept.
      panel.window.setLocation( screenSize.width - 48, panel.window.getY() );
      panel.arrowLabel.setIcon( panel.collapseIcon );
      return;
    }
    panel.applyShape( panel.expandedShape );
    // Expanding puts the window flush with the right edge: a 320-wide window on a 1920-wide screen
    // goes to x 1600, again keeping y.
    panel.window.setLocation( screenSize.width - panel.window.getWidth(), panel.window.getY() );
    panel.arrowLabel.setIcon( panel.expandIcon );
  }

  static void shareButtonPressed( final RemoteSessionPanel panel, final ActionEvent event ) {
    // The toggle has already changed state when the action fires, so selected means start sharing
    // and deselected means stop.
    if( panel.shareButton.isSelected() ) {
      panel.session.startScreenSharing();
      panel.shareButton.setToolTipText( "Stop screen sharing" );
      return;
    }
    ConnectionRegistry session = panel.session;
    // Stopping calls the session's current screenSharing object and then clears that field.
    session.screenSharing.stop();
    session.screenSharing = null;
    panel.shareButton.setToolTipText( "Start screen sharing" );
  }

  static void chatButtonPressed( final RemoteSessionPanel panel, final ActionEvent event ) {
    // Showing chat adds back the height recorded when it was last hidden, then repacks the window.
    if( panel.chatButton.isSelected() ) {
      panel.chatButton.setSelected( true );
      panel.chatPanel.setVisible( true );
      panel.preferredSize = panel.window.getPreferredSize();
      panel.preferredSize.height = panel.preferredSize.height + panel.chatHeight;
      panel.window.setPreferredSize( panel.preferredSize );
      panel.packWindow();
      return;
    }
    panel.chatButton.setSelected( false );
    // The chat height is read before hiding, while the panel still has its laid-out size; a
    // 400-pixel window with a 194-pixel chat shrinks to 206 and returns to 400 when chat is shown
    // again.
    panel.chatHeight = panel.chatPanel.getHeight();
    panel.chatPanel.setVisible( false );
    panel.preferredSize = panel.window.getPreferredSize();
    panel.preferredSize.height = panel.preferredSize.height - panel.chatHeight;
    panel.window.setPreferredSize( panel.preferredSize );
    panel.packWindow();
  }

  static void voipButtonPressed( final RemoteSessionPanel panel, final ActionEvent event ) {
    // Unlike chat, toggling voice changes only visibility and does not resize the window.
    panel.voipPanel.setVisible( panel.voipButton.isSelected() );
  }

  static void fileTransferButtonPressed( final RemoteSessionPanel panel, final ActionEvent event ) {
    panel.session.openFileTransfer();
  }

  static void exitButtonPressed( final RemoteSessionPanel panel, final ActionEvent event ) {
    // The session closes only on a Yes answer; any other choice leaves it open.
    if( Dialogs.confirm( panel, Messages.translate( "Do you really want to close this session." ) ) == JOptionPane.YES_OPTION ) {
      panel.close();
    }
  }

  private void initComponents() {
    titleLabel = new JLabel();
    leftPanel = new JPanel();
    moveLabel = new JLabel();
    arrowLabel = new JLabel();
    toolBar = new JToolBar();
    shareButton = new JToggleButton();
    stopButton = new JButton();
    chatButton = new JToggleButton();
    voipButton = new JToggleButton();
    fileTransferButton = new JButton();
    separator = new JToolBar.Separator();
    exitButton = new JButton();
    chatPanel = new ChatPanel();
    voipPanel = new VoipPanel();

    setMinimumSize( new Dimension( 320, 160 ) );
    setPreferredSize( new Dimension( 320, 400 ) );

    titleLabel.setHorizontalAlignment( SwingConstants.CENTER );
    titleLabel.setText( "<html><h3>Remote Control</h3>Session</html>" );

    // The left strip is fixed at 32 pixels wide, matching the 32-pixel column in both window
    // outlines.
    leftPanel.setMaximumSize( new Dimension( 32, 32767 ) );
    leftPanel.setMinimumSize( new Dimension( 32, 64 ) );
    leftPanel.setOpaque( false );
    leftPanel.setPreferredSize( new Dimension( 32, 96 ) );

    moveLabel.setHorizontalAlignment( SwingConstants.CENTER );
    moveLabel.setIcon( new ImageIcon( getClass().getResource( "/res/images/move.png" ) ) );
    moveLabel.addMouseMotionListener( new DragMoveListener( this ) );
    moveLabel.addMouseListener( new DragPressListener( this ) );

    arrowLabel.setHorizontalAlignment( SwingConstants.CENTER );
    arrowLabel.setIcon( new ImageIcon( getClass().getResource( "/res/images/2rightarrow.png" ) ) ); // NOI18N
    arrowLabel.addMouseListener( new ArrowClickListener( this ) );

    GroupLayout leftPanelLayout = new GroupLayout( leftPanel );
    leftPanel.setLayout( leftPanelLayout );
    leftPanelLayout.setHorizontalGroup(
      leftPanelLayout.createParallelGroup( GroupLayout.Alignment.LEADING )
        .addComponent( moveLabel, GroupLayout.PREFERRED_SIZE, 0,
                       Short.MAX_VALUE )
        .addComponent( arrowLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                       Short.MAX_VALUE )
    );
    leftPanelLayout.setVerticalGroup(
      leftPanelLayout.createParallelGroup( GroupLayout.Alignment.LEADING )
        .addGroup( leftPanelLayout.createSequentialGroup()
          .addComponent( moveLabel, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE )
          .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
          .addComponent( arrowLabel )
        )
    );

    toolBar.setFloatable( false );
    toolBar.setRollover( true );
    toolBar.setMaximumSize( new Dimension( 32767, 34 ) );
    toolBar.setMinimumSize( new Dimension( 232, 34 ) );
    toolBar.setOpaque( false );
    toolBar.setPreferredSize( new Dimension( 100, 34 ) );

    shareButton.setIcon( new ImageIcon( getClass().getResource( "/res/images/logo_32.png" ) ) ); // NOI18N
    shareButton.setToolTipText( "Start screen sharing" );
    shareButton.setFocusable( false );
    shareButton.setHorizontalTextPosition( SwingConstants.CENTER );
    shareButton.setVerticalTextPosition( SwingConstants.BOTTOM );
    shareButton.addActionListener( new ShareListener( this ) );
    toolBar.add( shareButton );

    stopButton.setIcon( new ImageIcon( getClass().getResource( "/res/images/logo_32.png" ) ) );
    stopButton.setBorderPainted( false );
    stopButton.setEnabled( false );
    stopButton.addActionListener( new StopShareListener( this ) );
    toolBar.add( stopButton );

    chatButton.setIcon( new ImageIcon( getClass().getResource( "/res/images/chat.png" ) ) ); // NOI18N
    chatButton.setFocusable( false );
    chatButton.setHorizontalTextPosition( SwingConstants.CENTER );
    chatButton.setVerticalTextPosition( SwingConstants.BOTTOM );
    chatButton.addActionListener( new ChatToggleListener( this ) );
    toolBar.add( chatButton );

    voipButton.setIcon( new ImageIcon( getClass().getResource( "/res/images/voip_32.png" ) ) ); // NOI18N
    voipButton.setFocusable( false );
    voipButton.setHorizontalTextPosition( SwingConstants.CENTER );
    voipButton.setVerticalTextPosition( SwingConstants.BOTTOM );
    voipButton.addActionListener( new VoipToggleListener( this ) );
    toolBar.add( voipButton );

    fileTransferButton.setIcon( new ImageIcon( getClass().getResource( "/res/images/fileTransfer_32.png" ) ) ); // NOI18N
    fileTransferButton.setFocusable( false );
    fileTransferButton.setHorizontalTextPosition( SwingConstants.CENTER );
    fileTransferButton.setVerticalTextPosition( SwingConstants.BOTTOM );
    fileTransferButton.addActionListener( new FileTransferToggleListener( this ) );
    toolBar.add( fileTransferButton );
    toolBar.add( separator );

    exitButton.setIcon( new ImageIcon( getClass().getResource( "/res/images/exit_32.png" ) ) );
    exitButton.setBorderPainted( false );
    exitButton.addActionListener( new ExitListener( this ) );
    toolBar.add( exitButton );

    voipPanel.setMaximumSize( new Dimension( 400, 60 ) );
    voipPanel.setMinimumSize( new Dimension( 200, 60 ) );
    voipPanel.setPreferredSize( new Dimension( 200, 60 ) );

    GroupLayout layout = new GroupLayout( this );
    setLayout( layout );
    // The left strip sits directly against the right column with a zero gap, while the toolbar,
    // chat and voice panels widen with the panel.
    layout.setHorizontalGroup(
      layout.createParallelGroup( GroupLayout.Alignment.LEADING )
        .addGroup(
          layout.createSequentialGroup()
            .addComponent( leftPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                           GroupLayout.PREFERRED_SIZE )
            .addGap( 0, 0, 0 )
            .addGroup( layout.createParallelGroup( GroupLayout.Alignment.TRAILING )
              .addComponent( toolBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                             Short.MAX_VALUE )
              .addComponent( titleLabel, GroupLayout.Alignment.LEADING )
              .addComponent( chatPanel, GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE )
              .addComponent( voipPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE,
                             GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
            )
        )
    );

    layout.setVerticalGroup(
      layout.createParallelGroup( GroupLayout.Alignment.LEADING )
        .addGroup( layout.createSequentialGroup()
            .addComponent( titleLabel, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE )
            .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
            .addComponent( toolBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                           GroupLayout.PREFERRED_SIZE )
            .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
            .addComponent( voipPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                           GroupLayout.PREFERRED_SIZE )
            .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
            .addComponent( chatPanel, GroupLayout.DEFAULT_SIZE, 194, Short.MAX_VALUE )
        )
        .addGroup( layout.createSequentialGroup()
          .addComponent( leftPanel, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE )
          .addGap( 0, 0, Short.MAX_VALUE )
        )
    );
  }
}
