/*
 * Downloads the MIDI file of each queued SelectionData into the local "mid" play directory on a
 * background thread. addData queues an entry and wakes the worker, which takes entries in order.
 * For each one it builds playDir/worksName.mid, skips names that resolve outside that directory,
 * deletes any existing file, and copies the HTTP response from the entry's MIDI URL into the file
 * in 1 KB chunks. OpenSave must be called before addData, because addData calls the worker
 * directly. close clears the flag that the worker loops test and drops the worker reference.
 */
package com.melveren.cloudpiano.piano;

import android.util.Log;

import com.melveren.cloudpiano.entity.SelectionData;
import com.melveren.cloudpiano.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;

public class PlaySave {
	private LinkedList<SelectionData> saveList = new LinkedList<SelectionData>();
	private SaveThread saveThread;
	/**
	 * Read by the worker's outer and wait loops; when false, run returns the next time it tests
	 * the flag.
	 */
	private boolean isOpenSave = true;

	public void addData(SelectionData data) {
		// A null entry is ignored and does not wake the worker.
		if (data != null) {
			synchronized (saveList) {
				saveList.add(data);
			}
			saveThread.startSave();
		}
	}

	/**
	 * A worker is created only when none is held; calling this twice without close in between
	 * calls start on the same thread, which throws IllegalThreadStateException.
	 */
	public void OpenSave() {

		if (saveThread == null) {
			saveThread = new SaveThread();
		}
		isOpenSave = true;
		saveThread.start();
	}

	/**
	 * Does not wake a waiting worker; a running one stops after it next tests isOpenSave.
	 */
	public void close() {
		isOpenSave = false;
		if (saveThread != null) {
			saveThread = null;
		}
	}

	/**
	 * 根据路径删除指定的文件
	 * 
	 * @param fileName
	 *            要删除的文件名
	 * @return 单个文件删除成功返回true，否则返回false
	 */
	public boolean deleteFiled(String fileName) {
		// Returns false for a missing path or a directory, and otherwise returns the result of
		// File.delete.
		File file = new File(fileName);
		// 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
		if (file.isFile() && file.exists()) {
			boolean flag = file.delete();
			return flag;
		}
		return false;
	}

	/**
	 * Both paths are made canonical, which resolves "." and "..", and the folder gets a trailing
	 * separator so that "/x/mid" does not match "/x/midi/a.mid". For example, "/x/mid/../a.mid"
	 * becomes "/x/a.mid" and fails the prefix test. An IOException counts as outside.
	 */
	private boolean isInsideFolder(String folder, String filePath) {
		try {
			String base = new File(folder).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return new File(filePath).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 判断文件是否存在
	 */
	public boolean fileIsExists(String strFile) {
		// Any exception while checking, such as a SecurityException, is reported as "does not
		// exist".
		try {
			File f = new File(strFile);
			if (!f.exists()) {
				return false;
			}

		} catch (Exception e) {
			return false;
		}
		return true;
	}

	class SaveThread extends Thread {
		private boolean isRunning = false;
		private boolean isPause = false;

		@Override
		public void run() {
			super.run();

			while (isOpenSave) {
				// Waits on this thread's monitor until startSave sets isRunning and notifies.
				while (isOpenSave && !isRunning) {
					synchronized (this) {
						try {
							Log.e("midi", "wait");
							wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				Log.e("midi", "SaveThread");
				while (saveList.size() > 0) {
					// When pauseSave has set isPause, blocks on this thread's monitor before
					// taking the next entry, until some caller notifies that monitor.
					if (isPause) {
						synchronized (this) {
							try {
								wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					SelectionData data;
					synchronized (saveList) {
						data = saveList.removeFirst();
					}
					// A null entry ends run completely, not just this entry.
					if (data == null) {
						return;
					}
					String playDir = FileUtil.getPlayFile("mid");
					// A works name "song" gives playDir + "/song.mid".
					String fileSavePath=playDir+ "/" + data.getWorksName() + ".mid";
					// Names containing ".." or separators that resolve outside playDir are skipped
					// without downloading; "../x" is one example.
					if (!isInsideFolder(playDir + "/", fileSavePath)) {
						continue;
					}
					String url = data.getMidiPath();
					// 将 file 保存到本地
					if (fileIsExists(fileSavePath)) {
						if(deleteFiled(fileSavePath)){
							Log.e("thread", "file delte"+url+":"+fileSavePath);
							// 下载
							try {
								HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();  
								// A 3-second connect timeout is set only in this re-download
								// branch.
								conn.setConnectTimeout(3000);     
								conn.setDoInput(true);     
								conn.setUseCaches(false);     
								InputStream inStream =conn.getInputStream();   
								byte[] byBuffer = new byte[1024];  
								int len = -1;
								Log.e("midi", "connect");
								FileOutputStream outStream = new FileOutputStream(new File(fileSavePath));    
								while( (len=inStream.read(byBuffer)) != -1){
									
									outStream.write(byBuffer,0,len);
								}    
								inStream.close();    
								outStream.close();    
								conn.disconnect();
								Log.e("save", "%%%%%%%%%%%%%%%");
								
							} catch (MalformedURLException e1) {
								e1.printStackTrace();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
						
					} else {
						Log.e("thread", "donwn url" + url + " : " + fileSavePath);
						// 下载
						try {
							// A first-time download that sets no timeout of its own.
							URL sourceUrl = new URL(url);
							HttpURLConnection connection = (HttpURLConnection) sourceUrl.openConnection();
							InputStream input = connection.getInputStream();

							byte[] buffer = new byte[1024];
							int len = 0;
							FileOutputStream fos = new FileOutputStream(new File(fileSavePath));
							while ((len = input.read(buffer)) >0) {
								fos.write(buffer, 0, len);
							}
							input.close();
							fos.close();
							
							connection.disconnect();
							Log.e("save", "%%%%%%%%%%%%%%%");
						} catch (MalformedURLException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					Log.e("midi", "SaveThread in");
				}
				// Clearing isRunning lets the next addData wake the worker through startSave.
				if (saveList.size() <= 0) {

					isRunning = false;
				}

			}
		}

		private void startSave() {
			// While the worker is draining, a new entry is taken by its loop, so no wake-up is
			// needed.
			if (isRunning) {
				return;
			}

			isRunning = true;
			synchronized (this) {
				notifyAll();
			}

		}

		/* 停止保存 */
		private void stopSave() {

			// Both branches notify and interrupt the worker, so a thread blocked in wait wakes up;
			// isRunning ends up false either way.
			if (!isRunning) {

				synchronized (this) {
					notifyAll();
				}
				this.interrupt();
				return;
			}
			isRunning = false;
			synchronized (this) {
				notifyAll();
			}
			this.interrupt();
		}

		/* 暂停保存 */
		private void pauseSave() {
			// Takes effect before the next entry is taken; a download already in progress runs to
			// the end.
			isPause = true;

		}

		/* 继续保存 */
		private void restartSave() {
			isPause = false;
		}

	}

}
