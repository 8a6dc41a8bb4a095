/*
 * Finds devices on the local network by UDP broadcast and keeps one TCP link to a chosen device
 * for reading and writing bytes. A SearchThread broadcasts a fixed command and queues each reply,
 * which MyHandle parses into a device map reported through uiDeviceFound. reConnectPiano replaces
 * the RcvPianoThread, which connects to the given IP, forwards reads to uiReader and posts connect
 * and disconnect events. The send methods write on a short-lived thread while the caller waits on
 * this object's monitor. Handler messages 1 to 5 carry events to the callbacks, and message 4
 * repeats to drop a silent link.
 */
package com.melveren.connect.wifi;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.almevel.framework.utils.SharedPreferencesUtils;
import com.melveren.connect.MyDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * wifi扫描、连接、读取、发送
 */

public class WifiWrapper  {

	/**
	 * Keyed by the text before the first comma of each reply; filled by the handler and cleared by
	 * sendSearchCmd.
	 */
	private HashMap<String, MyDevice> pianoTags = new HashMap<>();
	private SearchThread searchThread = new SearchThread();
	private RcvPianoThread rcvPianoThread;
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * creating this wrapper, and its cases run there.
	 */
	private MyHandle handle = new MyHandle();
	/**
	 * Zero means no silence check (message 4) is scheduled; the next received data starts one.
	 */
	private long receTime;//长连接：读取最新数据的时间 毫秒

	private WifiWrapperUiCallbacks uiCallbacks;
	/**
	 * One entry is queued per message 1, so each poll in the handler finds data.
	 */
	private ConcurrentLinkedQueue<byte[]> reciverdata = new ConcurrentLinkedQueue<>();

	public void setUiCallbacks(WifiWrapperUiCallbacks wifiWrapperUiCallbacks)
	{
		this.uiCallbacks=wifiWrapperUiCallbacks;
	}

	private String searchCmd = "HF-A11ASSISTHREAD";

	/**
	 * 开始wifi扫描
	 */
	public void startSearchPiano() {
		// A finished Thread cannot be started again, so a dead one is replaced.
		if (!searchThread.isAlive()) {
			searchThread = new SearchThread();
			searchThread.start();
		}
		searchThread.isRunning = true;
	}

	public synchronized void reConnectPiano(String PianoIP) {
		if (PianoIP == null) {
			return;
		}
		if (rcvPianoThread != null && rcvPianoThread.isRunning) {
			disWifiConnect();
		}

		// On the first call rcvPianoThread is still null and the exception is swallowed; otherwise
		// the old loop is told to stop before its replacement starts.
		try {
			rcvPianoThread.setIsRunning(false);
			rcvPianoThread.interrupt();
		} catch (Exception e) {}
		rcvPianoThread = new RcvPianoThread();
		rcvPianoThread.newSocket(PianoIP);
		rcvPianoThread.start();
	}

	/**
	 * 断开wifi连接
	 */
	public void disWifiConnect() {
		if (rcvPianoThread != null) {
			rcvPianoThread.disWifiConnect();
		}
	}

	/**
	 * 发送 ByteBuffer 数据包
	 *
	 * @param data 数据
	 */

	public void sendForPlayMsgBuff(final ByteBuffer data) {
		// The writer's notify needs this same monitor, so it cannot run until wait() below
		// releases it and the wakeup is never lost.
		synchronized (this) {
			if (rcvPianoThread != null) {
				new Thread() {
					public void run() {
						super.run();
						try {
							Socket socket =  rcvPianoThread.getPianoChannel();
							if (socket != null && !socket.isClosed()
									&& socket.isConnected()) {
								OutputStream os = socket.getOutputStream();
								// Copies limit() bytes starting at the buffer's current position,
								// advancing it.
								byte[] d = new byte[data.limit()];
								data.get(d, 0, d.length);
								os.write(d);
								os.flush();
								uiCallbacks.uiSuccessfulWrite(d);
							}
						} catch (Exception e) {
							// Makes the receive loop close and reopen the socket before its next
							// read.
							rcvPianoThread.isRebuild = true;
							e.printStackTrace();
						}

						synchronized (WifiWrapper.this) {
							WifiWrapper.this.notify();
						}
					}
				}.start();

				synchronized (this) {
					try {
						// Blocks until the writer finishes, so sends stay ordered while socket I/O
						// and uiSuccessfulWrite run on the writer thread.
						this.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 发送 byte[] 数据包
	 *
	 * @param data 数据
	 */
	public void sendForPlayMsgBuff(final byte[] data) {
		synchronized (this) {
			if (rcvPianoThread != null) {
				new Thread() {
					public void run() {
						super.run();
						Socket socket =  rcvPianoThread.getPianoChannel();
						if (socket != null) {
							try {
								if (!socket.isClosed()
										&& socket.isConnected()) {
									OutputStream os = socket.getOutputStream();
									os.write(data);
									os.flush();
									uiCallbacks.uiSuccessfulWrite(data);
								}
							} catch (Exception e) {
								rcvPianoThread.isRebuild = true;
								e.printStackTrace();
							}
						}

						synchronized (WifiWrapper.this) {
							WifiWrapper.this.notify();
						}
					}
				}.start();

				synchronized (this) {
					try {
						this.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 手动触发搜索指令
	 */
	public void sendSearchCmd() {

		// Starts a fresh scan: five broadcasts 500 ms apart and a first device report after 500
		// ms.
		pianoTags.clear();
		SendCmsThread sendCmsThread = new SendCmsThread();
		sendCmsThread.start();
		handle.sendEmptyMessageDelayed(5, 500);
	}

	class SendCmsThread extends Thread {
		int i = 5;

		public void run() {
			super.run();
			while (i > 0) {
				i--;
				searchThread.sendSearchCmd();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Binds UDP port 48899, receives replies in a loop and queues a trimmed copy of each.
	 */
	class SearchThread extends Thread {
		boolean isRunning = true;
		private int searchPort = 48899;

		private byte[] recvDate = null;
		private byte[] sendDate = null;
		private DatagramPacket recvDP = null;// 接收数据包，即接受扫描结果
		private DatagramSocket recvDS = null;// 接收通道，即接受扫描结果

		public void run() {
			try {
				Log.e("ltz", "初始化广播扫描端口");
				init();
				while (isRunning) {
					recvDS.receive(recvDP);
					// The packet and its 50-byte buffer are reused, so only the received range is
					// copied; longer datagrams are cut to 50 bytes.
					reciverdata.add(Arrays.copyOfRange(recvDP.getData(), recvDP.getOffset(), recvDP.getOffset() + recvDP.getLength()));
					handle.sendEmptyMessage(1);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (recvDS != null) {
					isRunning = false;
					recvDS.close();
				}
			}
		}

		public void sendSearchCmd() {
			try {

				// A send can come before run() binds the socket or after closeSocket() nulls it.
				if(recvDS == null){
					Log.e("ltz", "搜索钢琴时，发现广播端口绑定有问题，需要重新绑定");
					init();
				}

                    /* 向网络中发送搜索命令，即广播的方式 */
				sendDate = searchCmd.getBytes();
				// Sent from the socket bound to 48899, so replies reach the receive loop; the
				// target comes from the WIFI_SEARCH_ADDRESS preference, else the limited broadcast
				// address.
				DatagramPacket sendDP = new DatagramPacket(sendDate,
						sendDate.length,
						InetAddress.getByName(SharedPreferencesUtils.getString("WIFI_SEARCH_ADDRESS", "255.255.255.255")), searchPort);

					/* 通过设置IP将数据包发送到广播地址 */

				recvDS.send(sendDP);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Synchronized because run() and sendSearchCmd() both call it; does nothing while an open
		 * socket exists.
		 */
		public synchronized void init() throws SocketException {
			if (recvDS != null && !recvDS.isClosed()) return;

			recvDate = new byte[50];
			/* 创建要与服务器绑定的空数据包 */
			recvDP = new DatagramPacket(recvDate, 0, recvDate.length);

			// Created unbound so broadcast, buffer size and address reuse apply before bind.
			recvDS = new DatagramSocket(null);
			recvDS.setBroadcast(true);
			recvDS.setReceiveBufferSize(256);
			recvDS.setReuseAddress(true);
			recvDS.bind(new InetSocketAddress(48899));
		}

		public void closeSocket() throws SocketException {
			if (recvDS != null) {
				recvDS.close();
				recvDS = null;
				isRunning = false;
			}
		}
	}

	/**
	 * Holds the TCP socket to one device on port 8899 and reads until end of stream or an error.
	 */
	class RcvPianoThread extends Thread {
		public boolean isRunning = false;
		public boolean isRebuild = false;
		private int pianoPort = 8899;
		private Socket pianoChannel;
		public String pianoIP;

		public void newSocket(String PianoIP) {
			this.pianoIP = PianoIP;
		}

		public void run() {
			try {
				isRunning = true;
				while (isRunning) {
					// Connects once per thread, then posts message 2 so the handler reports
					// uiDeviceConnected.
					if(pianoChannel == null) {
						if(pianoIP == null){//异常情况
							Thread.sleep(500);
							continue;
						}
						pianoChannel = new Socket(InetAddress.getByName(pianoIP), pianoPort);
						if(handle !=null) {
							Message m = Message.obtain();
							m.what = 2;
							m.obj = pianoIP;
							handle.sendMessage(m);
						}


					}
					if(isRebuild) {
						pianoChannel.close();
						isRebuild = false;
						pianoChannel = new Socket(InetAddress.getByName(pianoIP), pianoPort);
					}

					InputStream in = pianoChannel.getInputStream();
					final int size = in.available();
					// With 0 bytes available the read blocks on a 20-byte buffer; with 64
					// available it allocates 64.
					final byte[] buff = new byte[Math.max(size, 20)];
					int res = in.read(buff);
					if (res == -1) {
						isRunning = false;
						break;
					}
					if (res > 0) {
						if(uiCallbacks != null){
							// Runs on this thread, not the handler's; a read of 7 into 20 bytes
							// passes a 7-byte copy.
							uiCallbacks.uiReader(res == buff.length ? buff : Arrays.copyOf(buff, res));
							// First data since a reset starts the repeating silence check.
							if(receTime == 0L){
								handle.sendEmptyMessage(4);
							}
							receTime = System.currentTimeMillis();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				isRunning = false;
				try {
					if (pianoChannel != null) {
						pianoChannel.close();
					}
					if(handle !=null) {
						Message m = Message.obtain();
						m.what = 3;
						m.obj = pianoIP;
						handle.sendMessage(m);
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}

		/**
		 * Closing the socket makes a blocked read in run() throw, ending that loop.
		 */
		public void disWifiConnect() {
			if (pianoChannel == null) {
				return;
			}
			try {
				pianoChannel.close();
				pianoChannel = null;
				uiCallbacks.uiDeviceDisconnected(pianoIP);
				pianoIP = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public Socket getPianoChannel() {
			return pianoChannel;
		}

		public void setIsRunning(boolean isRun) {
			this.isRunning = isRun;
		}
	}

	/**
	 * Closing the UDP socket makes the blocked receive throw and stops the search thread; the TCP
	 * link is untouched.
	 */
	public void close() {
		try {
			searchThread.closeSocket();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private class MyHandle extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
				case 1:
					if(uiCallbacks != null){
						byte[] rcvData = reciverdata.poll();
						String dataStr = new  String(rcvData);
						Log.e("LTZ","wifi搜索："+dataStr);
						// Replies containing the search command, such as this socket's own
						// broadcast, are skipped.
						if (!dataStr.contains(searchCmd)) {
							int containFlag = pianoTags.size();
							String[] infos = dataStr.split(",");
							// Only a new key reschedules the report, so the list goes out 100 ms
							// after the last new device; reply "A,B" registers under "A".
							if(!pianoTags.containsKey(infos[0])){

								pianoTags.put(infos[0], new MyDevice(dataStr));
								Log.e("LTZ","add wifi:"+infos[0]+" containFlag "+":"+ containFlag+" pianoTags Size:"+pianoTags.size());
								this.removeMessages(5);
								sendEmptyMessageDelayed(5,100);
							}

						}
					}

					break;
				case 2:
					if(uiCallbacks != null){
						uiCallbacks.uiDeviceConnected(msg.obj.toString());
					}

					break;
				case 3:
					// Stops the silence check and resets receTime for the next connection.
					removeMessages(4);
					receTime = 0L;
					if(uiCallbacks != null){
						uiCallbacks.uiDeviceDisconnected((String) msg.obj);
					}

					break;
				case 4:
					// Repeats every 40 s; with last data at 0 s, the 40 s check passes and the 80
					// s one, past 70 s, reports a disconnect with a null IP and stops.
					sendEmptyMessageDelayed(4,40000);
					if(System.currentTimeMillis()-receTime > 70000){
						removeMessages(4);
						receTime = 0L;
						if(uiCallbacks != null){
							uiCallbacks.uiDeviceDisconnected(null);
						}
					}
					break;
				case 5:
					try {
						// Reports a copy of the device list; any exception, including from a null
						// callback, is ignored.
						uiCallbacks.uiDeviceFound(new ArrayList<MyDevice>(pianoTags.values()));
					} catch (Exception e) {
					}
					break;

			}
		}

	}
}
