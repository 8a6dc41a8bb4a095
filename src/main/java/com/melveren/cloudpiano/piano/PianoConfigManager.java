/*
 * Queues short command frames for the piano and sends them from one background worker thread
 * through the WifiWrapper connector. writeMsg, writeConfigMsg and writeMuteMsg append a buffer to
 * a shared FIFO queue and wake the worker, which drains the queue and then sleeps until the next
 * write. setPianoConnector must be called before anything is sent, and startThread must be called
 * once to start the worker. A type-7 config frame also switches the RemoteConnector between master
 * and slave, so setRemoteConnector must be called before such a frame is written.
 */
package com.melveren.cloudpiano.piano;

import android.util.Log;

import com.melveren.connect.wifi.WifiWrapper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;

/**
 * 向钢琴写入配置数据的管理类
 */
public class PianoConfigManager {
	/**
	 * FIFO queue shared by the writer methods and the worker thread; frames are sent in the order
	 * they were added.
	 */
	private LinkedList <ByteBuffer> configBuffer=new LinkedList<ByteBuffer>();
	private WifiWrapper pianoConnector;
	private PianoConfigThread pianoConfigThread=new PianoConfigThread();
	private RemoteConnector remoteConnector;
	//写入数据接口
	public void writeMsg(ByteBuffer msg){
		// The buffer is queued as given, so its position and limit must already bound the bytes to
		// send.
		configBuffer.add(msg);
		pianoConfigThread.startConfig();
	}
	/**
	 * @param type 配置数据类型 
	 * @param number1 对应类型的第一个参数
	 * @param number2 对应类型的第二个参数
	 */
	public void writeConfigMsg(byte type,byte number1,byte number2){
		// The frame is type, number1 and number2 followed by four zero bytes; after the flip the
		// limit is 7, so only 7 of the 20 allocated bytes are sent.
		ByteBuffer buffer=ByteBuffer.allocate(20);
		((Buffer) buffer).clear();
			buffer.put(type);
			buffer.put(number1);
			buffer.put(number2);
			buffer.put((byte) 0);
			buffer.put((byte)0);
			buffer.put((byte)0);
			buffer.put((byte)0);
		((Buffer) buffer).flip();
			configBuffer.add(buffer);
			pianoConfigThread.startConfig();
			// number1 of 1 makes the remote link master (it sends messages), 0 makes it slave (it
			// decodes received ones), and any other value leaves it as it is.
			if(type==7){//开关网络通信接口
				if(number1==1){
					remoteConnector.setIsNetMaster(true);
				}else if(number1==0){
					remoteConnector.setIsNetMaster(false);
				}
			}
	}
	//对应0-15通道的静音控制
	public void writeMuteMsg(byte channel){
		ByteBuffer buffer=ByteBuffer.allocate(20);
		((Buffer) buffer).clear();
			// Keeps the low nibble of channel and ORs in 0xB0, the MIDI control-change status;
			// channel 17 becomes 0x11 & 0x0F = 1, giving 0xB1.
			buffer.put((byte)(( ((byte)channel) &0x0F) | 0xB0));
			// MIDI controller 120 (All Sound Off) with value 0 silences the chosen channel.
			buffer.put((byte)0x78);
			buffer.put((byte)0);
			buffer.put(((byte)0));
			buffer.put(((byte)0));
			buffer.put(((byte)0));
			buffer.put(((byte)0));
		((Buffer) buffer).flip();
		configBuffer.add(buffer);
		pianoConfigThread.startConfig();
		
	}
	class PianoConfigThread extends Thread{
		private boolean isOpen=true;
		private boolean isRunning=false;
		@Override
		public void run() {
			super.run();
			while(isOpen){
				synchronized (this) {
					// Blocks on this thread's monitor until startConfig sets isRunning and calls
					// notifyAll.
					while(!isRunning&&isOpen){
						try {
							wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				try {
					while(configBuffer.size()>0){
						pianoConnector.sendForPlayMsgBuff(configBuffer.removeFirst());
					}
				} catch (Exception e) {
					
					// Any send failure discards all pending frames, so later writes start from an
					// empty queue.
					configBuffer.clear();
				}finally{
					Log.e("PianoConfigManager", "PianoConfigManager");
					// isRunning is cleared only when the queue is empty, so a frame that arrives
					// during a send is picked up on the next pass.
					if(configBuffer.size()<=0){
						isRunning=false;
					}
					
				}
			}
		}
		private void startConfig(){
			// While the worker is draining, a newly queued frame is taken by its loop, so no
			// wake-up is needed.
			if(isRunning){
				return;
			}
			isRunning=true;
			synchronized (this) {
				notifyAll();
			}
		}
	}

	public void setPianoConnector(WifiWrapper pianoConnector) {
		this.pianoConnector = pianoConnector;
	}

	public void setRemoteConnector(RemoteConnector remoteConnector) {
		this.remoteConnector = remoteConnector;
	}
	public void startThread(){
		// Must be called only once, because Thread.start throws IllegalThreadStateException on a
		// thread that has already started.
		pianoConfigThread.start();
	}
}
