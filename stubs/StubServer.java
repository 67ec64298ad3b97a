/*
 * Stand-in for the server and the remote side of a support session, which are another program.
 * It keeps accounts in memory, serves a folder and this machine's roots through the file service,
 * and plays the peer of one session or more.
 *
 *   java stubs/StubServer.java PORT FOLDER [--name NAME] [USER=PASSWORD ...]
 *
 * It listens on the loopback address only. Each line typed on its standard input goes to the open
 * sessions as chat; the line /bye ends them.
 */
package stubs;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StubServer {
  private final ServerSocket server;
  private final File folder;
  private final String name;
  private final Map<String, String> accounts = new ConcurrentHashMap<>();
  private final List<Socket> sessions = new CopyOnWriteArrayList<>();
  /** Every line printed, so that tests in the same process can read them. */
  public final List<String> printed = new CopyOnWriteArrayList<>();

  public StubServer(int port, File folder, String name, String... accounts) throws IOException {
    this.folder = folder.getAbsoluteFile();
    this.name = name;
    for (String account : accounts) {
      String[] pair = account.split("=", 2);
      this.accounts.put(pair[0], pair[1]);
    }
    server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    new Thread(this::accept, "stub server").start();
  }

  public static void main(String[] args) throws IOException {
    String name = "support";
    List<String> accounts = new ArrayList<>();
    for (int i = 2; i < args.length; i++) {
      if (args[i].equals("--name"))
        name = args[++i];
      else
        accounts.add(args[i]);
    }
    StubServer stub = new StubServer(Integer.parseInt(args[0]), new File(args[1]), name, accounts.toArray(new String[0]));
    stub.print("listening on " + stub.server.getLocalSocketAddress() + " as " + name + ", serving " + stub.folder);
    BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line; (line = input.readLine()) != null; )
      stub.say(line);
  }

  public int getPort() {
    return server.getLocalPort();
  }

  /** Sends the line as chat to every open session; /bye ends them instead. */
  public void say(String line) throws IOException {
    for (Socket session : sessions) {
      if (line.equals("/bye")) {
        send(session, new byte[] { 4, 0 });
        sessions.remove(session);
        session.close();
      } else {
        byte[] text = line.getBytes(StandardCharsets.UTF_8);
        send(session, ByteBuffer.allocate(text.length + 1).put((byte) 2).put(text).array());
      }
    }
  }

  public void close() throws IOException {
    server.close();
    for (Socket session : sessions)
      session.close();
  }

  private void print(String line) {
    System.out.println(line);
    printed.add(line);
  }

  private void accept() {
    try {
      while (true) {
        Socket socket = server.accept();
        Thread thread = new Thread(() -> serve(socket), "stub connection");
        thread.setDaemon(true);
        thread.start();
      }
    } catch (IOException e) {
      // closed
    }
  }

  private static void send(Socket socket, byte[] body) throws IOException {
    synchronized (socket) {
      DataOutputStream out = new DataOutputStream(socket.getOutputStream());
      out.writeInt(body.length);
      out.write(body);
      out.flush();
    }
  }

  /** A session starts with a hello; any other first frame opens a run of requests and replies. */
  private void serve(Socket socket) {
    try (socket) {
      DataInputStream in = new DataInputStream(socket.getInputStream());
      while (true) {
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        ByteBuffer request = ByteBuffer.wrap(body);
        int type = request.get();
        if (type == 1) {
          session(socket, in, getString(request));
          return;
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(reply);
        int operation = request.get();
        out.write(new byte[] { (byte) type, (byte) operation });
        if (type == 2 && operation == 13)
          out.write(changePassword(getString(request), getString(request), getString(request)));
        else if (type == 4)
          fileService(operation, request, out);
        else
          out.write(3);
        send(socket, reply.toByteArray());
      }
    } catch (EOFException e) {
      // the client is done
    } catch (IOException e) {
      print("connection failed: " + e);
    }
  }

  private void session(Socket socket, DataInputStream in, String user) throws IOException {
    print("hello from " + user);
    ByteArrayOutputStream hello = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(hello);
    out.write(1);
    putString(out, name);
    out.write(1);
    send(socket, hello.toByteArray());
    sessions.add(socket);
    try {
      while (true) {
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        if (body[0] == 2) {
          print("chat from " + user + ": " + new String(body, 1, body.length - 1, StandardCharsets.UTF_8));
        } else if (body[0] == 3) {
          Files.write(new File("screen.jpg").toPath(), Arrays.copyOfRange(body, 1, body.length));
          print("screen from " + user + ": " + (body.length - 1) + " bytes, saved to screen.jpg");
        } else if (body[0] == 4) {
          print("bye from " + user + " (reason " + body[1] + ")");
          return;
        }
      }
    } catch (IOException e) {
      print("session with " + user + " closed");
    } finally {
      sessions.remove(socket);
    }
  }

  private byte[] changePassword(String user, String current, String next) {
    String stored = accounts.get(user);
    if (stored == null)
      return new byte[] { 3 };
    if (!stored.equals(current))
      return new byte[] { 2 };
    accounts.put(user, next);
    print("password of " + user + " changed");
    return new byte[] { 1 };
  }

  /** Status 1 and the payload on success, else status 3. */
  private void fileService(int operation, ByteBuffer request, DataOutputStream out) throws IOException {
    File file = new File(getString(request));
    ByteArrayOutputStream payload = new ByteArrayOutputStream();
    DataOutputStream data = new DataOutputStream(payload);
    boolean ok = true;
    switch (operation) {
      case 1:
        putNode(data, folder);
        break;
      case 2:
        putNodes(data, File.listRoots());
        break;
      case 3:
        File[] children = file.listFiles();
        ok = children != null;
        if (ok)
          putNodes(data, children);
        break;
      case 4:
        ok = file.isDirectory();
        if (ok)
          putNode(data, file);
        break;
      case 5:
        ok = file.mkdir();
        break;
      case 6:
        delete(file);
        ok = !file.exists();
        break;
      case 7:
        ok = file.isFile();
        if (ok)
          data.write(Files.readAllBytes(file.toPath()));
        break;
      case 8:
        Files.write(file.toPath(), Arrays.copyOfRange(request.array(), request.position(), request.limit()));
        break;
      default:
        ok = false;
    }
    out.write(ok ? 1 : 3);
    if (ok)
      payload.writeTo(out);
    print("file service " + operation + " " + file + ": " + (ok ? "ok" : "refused"));
  }

  private static void delete(File file) {
    File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
    if (children != null)
      for (File child : children)
        delete(child);
    file.delete();
  }

  private static void putNodes(DataOutputStream out, File[] files) throws IOException {
    out.writeInt(files.length);
    for (File file : files)
      putNode(out, file);
  }

  private static void putNode(DataOutputStream out, File file) throws IOException {
    putString(out, file.getAbsolutePath());
    putString(out, file.getName().isEmpty() ? file.getAbsolutePath() : file.getName());
    out.write(file.isDirectory() ? 1 : 0);
    out.writeLong(file.length());
    out.writeLong(file.lastModified());
  }

  private static void putString(DataOutputStream out, String text) throws IOException {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    out.writeShort(bytes.length);
    out.write(bytes);
  }

  private static String getString(ByteBuffer buffer) {
    byte[] bytes = new byte[buffer.getShort() & 0xFFFF];
    buffer.get(bytes);
    return new String(bytes, StandardCharsets.UTF_8);
  }
}
