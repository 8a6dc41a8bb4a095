/*
 * Relays MIDI short messages between two devices over a single TCP socket. One side either accepts
 * connections on listenPort (startListen) or connects out to remoteIP:remotePort (connect), and
 * both paths store the live socket in the shared socket field. sendNetMessage, used when
 * isNetMaster is true, writes 12-byte frames made of three MIDI bytes padded with zeros, a
 * reserved byte, the tick count and the id. A RcvThread reads 12-byte frames from that socket, and
 * resolveData decodes them only when the side is not master. A heartbeat thread writes 12 zero
 * bytes every 5 seconds while a socket is connected.
 */
package com.melveren.cloudpiano.piano;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import jp.kshoji.javax.sound.midi.ShortMessage;

public class RemoteConnector {
	private Socket socket;
	private String remoteIP;
	private int remotePort = 8898;
	private int listenPort = 8898;
	private RcvThread rcvThread;
	private Thread listenThread;
	private SendPulseThread sendPulseThread;

	public void sendNetMessage(MyNetMessage msg) {
		if (!isNetMaster)
			return;
		ShortMessage shortMessage = msg.getShortMessage();
		// Messages longer than three bytes, such as system-exclusive data, are not sent.
		if (shortMessage.getLength() > 3) {
			return;
		}
		// A two-byte program change gets one zero pad; a three-byte note-on such as 0x90 0x3C 0x64
		// gets none. With the reserved byte and two ints, the frame is always 3 + 1 + 4 + 4 = 12
		// bytes.
		int lengthRemain = 3 - shortMessage.getLength();
		ByteBuffer buf = ByteBuffer.allocate(100);
		((Buffer) buf).clear();
		buf.put(shortMessage.getMessage());
		while (lengthRemain > 0) {
			lengthRemain--;
			buf.put((byte) 0);
		}
		buf.put((byte) 0);
		// ByteBuffer writes ints big-endian by default, which is the order resolveData reads them
		// in.
		buf.putInt(msg.getTicks());
		buf.putInt(msg.getId());
		((Buffer) buf).flip();
		try {
			// Without an open, connected socket the frame is dropped without any error.
			if (socket != null && !socket.isClosed()) {
				if (socket.isConnected()) {
					OutputStream os = socket.getOutputStream();
					// After the flip the limit is 12, so only the frame bytes of the 100-byte
					// array are written.
					os.write(buf.array(), buf.arrayOffset(), buf.limit());
					os.flush();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each thread is created and started at most once per instance.
	 */
	public void startListen() {
		if (listenThread == null) {
			listenThread = new ListenThread();
			listenThread.start();
		}
		if (sendPulseThread == null) {
			sendPulseThread = new SendPulseThread();
			sendPulseThread.start();
		}
	}

	public void connect() {
		// A new client connection starts only when no socket exists or the current one is closed;
		// RcvThread(null) creates the socket itself.
		if (socket == null || socket.isClosed()) {
			rcvThread = new RcvThread(null);
			rcvThread.setRunning(true);
			rcvThread.start();
		}
	}

	/**
	 * Closing the socket makes a blocked RcvThread read throw, and that thread's finally block
	 * then ends it.
	 */
	public void disconnect() {
		if (socket != null) {
			if (socket.isConnected()) {
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setRemoteIP(String remoteIP) {
		this.remoteIP = remoteIP;
	}

	public void setRemotePort(int remotePort) {
		this.remotePort = remotePort;
	}

	/**
	 * Starts as master, so sendNetMessage sends and resolveData ignores frames until
	 * setIsNetMaster(false).
	 */
	private boolean isNetMaster = true;

	public void setIsNetMaster(boolean isNetMaster) {
		this.isNetMaster = isNetMaster;
	}

	private class SendPulseThread extends Thread {
		private boolean running = true;

		@Override
		public void run() {
			super.run();
			while (running) {
				if (socket != null) {
					if (!socket.isClosed()) {
						if (socket.isConnected()) {
							// The heartbeat is the same 12-byte size as a data frame, matching the
							// 12-byte reads in RcvThread.
							ByteBuffer buf = ByteBuffer.allocate(12);
							((Buffer) buf).clear();
							for (int i = 0; i < 12; i++) {
								buf.put((byte) 0);
							}
							((Buffer) buf).flip();
							try {
								OutputStream os = socket.getOutputStream();
								os.write(buf.array());
								os.flush();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
				try {
					// The 5-second interval is shorter than the 10-second read timeout set on
					// sockets in this class, so an idle connected peer of this kind still receives
					// data before its reads time out.
					sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		public void setRunning(boolean running) {
			this.running = running;
		}
	}

	private class RcvThread extends Thread {
		private boolean running = true;
		private Socket rcvSocket;
		/**
		 * Reused for every frame read, cleared before each copy.
		 */
		ByteBuffer buf = ByteBuffer.allocate(100);
		byte[] readBuf = new byte[12];

		RcvThread(Socket socket) {
			this.rcvSocket = socket;
		}

		public int getLocalPort() {
			return rcvSocket.getLocalPort();
		}

		@Override
		public void run() {
			super.run();
			try {
				// A null socket means client mode: create the socket, set a 10-second read timeout
				// and no-delay, publish it to the shared field before connecting, then connect
				// with a 3-second timeout.
				if (rcvSocket == null || rcvSocket.isClosed()) {
					rcvSocket = new Socket();
					rcvSocket.setSoTimeout(10000);
					rcvSocket.setTcpNoDelay(true);
					socket = rcvSocket;
					rcvSocket.connect(
							new InetSocketAddress(remoteIP, remotePort),
							3000);
				}
				if (!rcvSocket.isConnected() || rcvSocket.isClosed()) {
					return;
				}
				BufferedInputStream bis = new BufferedInputStream(
						rcvSocket.getInputStream(), 4800);

				while (running) {

					// -1 means the peer closed the stream; a read timeout throws
					// SocketTimeoutException, which is caught below, and the finally block closes
					// the socket.
					int count = bis.read(readBuf, 0, 12);
					if (count == -1) {
						running = false;
					} else {

						((Buffer) buf).clear();
						buf.put(readBuf);
						((Buffer) buf).flip();
						resolveData(buf);
					}

				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				running = false;
				try {
					rcvSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Only a non-master side decodes. It reads the status and two data bytes masked to 0–255,
		 * skips the reserved byte, and reads the big-endian ticks; the trailing id is not read. It
		 * then packs status, data and ticks into a new 7-byte buffer.
		 */
		public void resolveData(ByteBuffer buff) {
			if (isNetMaster)
				return;
			int status0 = buff.get() & 0xff;
			int data1 = buff.get() & 0xff;
			int data2 = buff.get() & 0xff;
			// reserved byte
			buff.get();
			int ticks = buff.getInt();
			ByteBuffer buf = ByteBuffer.allocate(100);
			((Buffer) buf).clear();
			buf.put((byte) status0);
			buf.put((byte) data1);
			buf.put((byte) data2);
			buf.putInt(ticks);
			((Buffer) buf).flip();

		}

		public void setRunning(boolean isRunning) {
			this.running = isRunning;
		}
	}

	/**
	 * Accepts connections on listenPort without end; each accepted socket replaces the shared
	 * socket and gets its own RcvThread with a 10-second read timeout. Any IOException ends
	 * listening and closes the server socket.
	 */
	private class ListenThread extends Thread {

		@Override
		public void run() {
			super.run();
			ServerSocket serverSocket = null;
			try {
				serverSocket = new ServerSocket(listenPort);
				while (true) {
					socket = serverSocket.accept();
					socket.setTcpNoDelay(true);
					socket.setSoTimeout(10000);
					rcvThread = new RcvThread(socket);
					rcvThread.start();

				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (serverSocket != null) {
					try {
						serverSocket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
