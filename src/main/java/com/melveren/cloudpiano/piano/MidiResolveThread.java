/*
 * Reassembles 8-byte MIDI packets from raw byte chunks in a shared queue into MidiEvents, then
 * replays them with shifted ticks to the receiver of recordTransmitter. The run loop sleeps on
 * this object's monitor until startSolve or stopThread wakes it. Each wakeup drains minput under
 * the moutput lock, parsing bytes through aitemmessage and appending events with ticks relative to
 * the first packet. postMessageEvent waits for parsing to end, drains moutput under the same lock,
 * rebases ticks on a given start, sends each event, broadcasts a completion intent and clears
 * every buffer.
 */
package com.melveren.cloudpiano.piano;

import android.content.Intent;
import android.util.Log;

import com.melveren.cloudpiano.utils.ActionUtils;
import com.melveren.cloudpiano.utils.MyApplication;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;

import jp.kshoji.javax.sound.midi.InvalidMidiDataException;
import jp.kshoji.javax.sound.midi.MidiEvent;
import jp.kshoji.javax.sound.midi.Receiver;
import jp.kshoji.javax.sound.midi.ShortMessage;
import jp.kshoji.javax.sound.midi.Transmitter;

public class MidiResolveThread extends Thread {
  /**
   * Parsed events in arrival order; its monitor guards both parsing in run and draining in
   * postMessageEvent, so the two never overlap.
   */
  private LinkedList<MidiEvent> moutput = new LinkedList<>();
  /**
   * Read only through poll, so a chunk may end mid-packet and the partial packet carries over in
   * aitemmessage.
   */
  private ConcurrentLinkedQueue<byte[]> minput;
  /**
   * 接收模式
   */
  private boolean isRecoder = false;

  /**
   * Its position is the parser's state: 0 waits for a status byte, 1 and 2 take data bytes, 3
   * takes a spare byte, 4 to 7 take the tick; a resync replaces it with a new buffer.
   */
  private ByteBuffer aitemmessage = ByteBuffer.allocate(16);


  /**
   * No method here clears it, so the pedal check below runs only until the first matching event
   * this object ever sees.
   */
  private boolean findfirstB0 = false;
  /**
   * True when run prepended a synthetic control change, so postMessageEvent gives the following
   * event the same start tick.
   */
  private boolean addbyauto = false;
  private boolean stop = false;
  /**
   * Raw tick of the packet that went into an empty moutput; stored event ticks are offsets from
   * it.
   */
  private long firsttick = 0;
  private Transmitter recordTransmitter;

  public MidiResolveThread(ConcurrentLinkedQueue<byte[]> minput){
    this.minput = minput;
  }

  public void setRecordTransmitter(Transmitter recordTransmitter) {
    this.recordTransmitter = recordTransmitter;
  }

  public Transmitter getRecordTransmitter() {
    return recordTransmitter;
  }

  /**
   * The parameter shadows the field and is the new start tick. Example: start 200 with stored
   * ticks 0, 30, 80 sends 200, 230, 280. A negative start drops events until start plus tick
   * reaches zero: start -50 with ticks 0, 30, 80, 100 drops two, sets ticks to 30, takes 80 as
   * startTick, and sends 30 then 30+100-80 = 50.
   */
  public void postMessageEvent(final long firsttick) {

      new Thread() {
          @Override
          public void run() {
              try {
                  // Polls because run clears isRecoder only before it sleeps again.
                  while (isRecoder == true) {
                      Thread.sleep(500);
                  }
              } catch (InterruptedException e) {
                  e.printStackTrace();
              }
              synchronized (moutput) {

                  long ticks = firsttick;
                  int size = 0;
                  long startTick = 0;
                  while (moutput.size() > 0) {
                      Log.e("saver", "moutput.size()" + moutput.size());
                      MidiEvent aItem = moutput.remove();
                      // Once ticks turns non-negative this branch never runs again, so only
                      // leading events can be dropped.
                      if(ticks<0) {
                          if(ticks + aItem.getTick() < 0){
                              Log.e("saver","current tick is:"+aItem.getTick()+ticks);
                              // Marks a drop so the first kept event's own tick becomes the base
                              // for later offsets.
                              startTick = -1;
                              continue;
                          }else {
                              ticks = ticks + aItem.getTick();
                          }
                      }
                      if (size == 0) {
                          if(startTick==-1) {
                              startTick = aItem.getTick();
                          }
                          aItem.setTick(ticks);
                      }else if(size==1&&addbyauto==true){
                          aItem.setTick(ticks);
                      }else {
                          // Adds the event's offset from startTick to the new start, keeping the
                          // original spacing.
                          aItem.setTick(ticks + aItem.getTick() - startTick);

                      }

                      // A failed send is logged and skipped; size still grows, so later events
                      // keep their offsets.
                      try {
                          Receiver receiver = recordTransmitter.getReceiver();
                          Log.e("saver","当前receiver"+receiver);
                          receiver.send(aItem);
                          Log.e("saver","ecordTransmitter.getReceiver().send(aItem)");
                      } catch (Exception e) {
                          e.printStackTrace();
                          Log.e("saver","ecordTransmitter.getReceiver().send(aItem) error");
                      }
                      size++;
                  }
                  // Sent after every event was handed over; resetInput then empties all buffers
                  // for the next take.
                  MyApplication.newInstance().getApplicationContext().sendBroadcast(new Intent(ActionUtils.ACTION_Midi_COMPLETE));
                  resetInput();
              }
           }
      }.start();

    }

  /**
   * Clears the raw queue, the partial packet and the parsed events together so stale bytes cannot
   * join the next take; does nothing when minput is null.
   */
  public void resetInput() {
    if (minput != null) {
        System.out.println("saver,minput.clear"+moutput.size());
        minput.clear();
        aitemmessage.clear();
        moutput.clear();
    }
  }

  @Override
  public void run() {
    super.run();
    // The thread holds this monitor for its whole life and releases it only inside wait, so
    // startSolve and stopThread block while a pass runs.
    synchronized(this) {
      while (true) {
        try {
          isRecoder = false;
          wait();
        } catch (InterruptedException e) {
          e.printStackTrace();

        }
        // stop is seen only after a wakeup, which is why stopThread notifies.
        if (stop == true) {
          return;
        }

        // Any exception ends the pass: the rest of the polled chunk is lost and events already
        // parsed stay in moutput.
        try {
          byte[] item = null;
            synchronized(moutput) {
            isRecoder = true;

            while((item=minput.poll()) != null) {

              // 8-byte packet: status, data1, data2, one skipped byte, 4-byte tick
              for (int i = 0; i < item.length; i++) {
                // Anything before a note-off, note-on or control-change status byte is discarded.
                if (aitemmessage.position() == 0) {
                  int controller = item[i] & 0xF0;
                  if (controller == 0x80 || controller == 0x90 || controller == 0xB0) {
                    aitemmessage.put(item[i]);
                  }
                } else if (aitemmessage.position() > 0 && aitemmessage.position() < 3) {
                  // A byte above 0x7F where data belongs breaks the packet: the old status byte is
                  // skipped and the rest copied from the next valid status byte, and the current
                  // byte is not kept. Example: 90 3C then 85 leaves an empty buffer.
                  if ((item[i] & 0xff) > 0x7F) {
                    ByteBuffer bt = ByteBuffer.allocate(16);
                    aitemmessage.flip();
                    aitemmessage.get();
                    while (aitemmessage.position() < aitemmessage.limit()) {
                      try {
                        byte b = aitemmessage.get();
                        if (bt.position() == 0) {
                          int controller = b & 0xF0;
                          if (controller == 0x80 || controller == 0x90 || controller == 0xB0) {
                            bt.put(b);
                          } else {
                            continue;
                          }
                        } else {
                          bt.put(b);
                          continue;
                        }
                      } catch (Exception e) {

                        aitemmessage.clear();
                        break;
                      }
                    }
                    aitemmessage = bt;
                  } else {
                    aitemmessage.put(item[i]);
                  }
                } else if (aitemmessage.position() == 3) {
                  // The spare byte must be zero, or the same resync runs; this copy loop stops
                  // when get passes the limit and throws.
                  if ((item[i] & 0xff) > 0x00) {
                    ByteBuffer bt = ByteBuffer.allocate(16);
                    aitemmessage.flip();
                    aitemmessage.get();
                    while (aitemmessage.position() <= aitemmessage.limit()) {
                      byte b = 0;
                      try {
                        b = aitemmessage.get();
                      } catch (Exception e) {
                        e.printStackTrace();
                        break;
                      }
                      if (bt.position() == 0) {
                        int controller = b & 0xF0;
                        if (controller == 0x80 || controller == 0x90 || controller == 0xB0) {
                          bt.put(b);
                        } else {
                          continue;
                        }
                      } else {
                        bt.put(b);
                      }
                    }
                    aitemmessage = bt;
                  } else {
                    aitemmessage.put(item[i]);
                  }
                } else if (aitemmessage.position() == 7) {
                  aitemmessage.put(item[i]);
                  aitemmessage.flip();
                  int data1 = aitemmessage.get() & 0xff;
                  int data2 = aitemmessage.get() & 0xff;
                  int data3 = aitemmessage.get() & 0xff;
                  aitemmessage.get();
                  // ByteBuffer reads big-endian by default, and the value is a signed int, so high
                  // tick values come out negative.
                  long ticks = aitemmessage.getInt();
                  if (moutput.size() == 0) {
                    firsttick = ticks;
                    addbyauto = false;
                  }
                  if (findfirstB0 == false) {
                    // A control change on controller 0x40 with value below 0x40 as the first such
                    // event makes run prepend value 0x7F for that controller at tick 0.
                    if ((data1 & 0xF0) == 0xB0 && data2 == 0x40) {
                      findfirstB0 = true;
                      if (data3 < 0x40) {
                        try {
                          moutput.addFirst(new MidiEvent(new ShortMessage(0xB0, 0x00, 0x40, 0x7F), 0));
                          addbyauto = true;
                        } catch (InvalidMidiDataException e) {
                          e.printStackTrace();
                        }
                      }
                    }
                  }
                  // firsttick was taken above, so a first packet with tick 0 is stored at tick 1.
                  if (ticks == 0) {
                    ticks = 1;
                  }
                  try {
                    // Example: a first packet at 1000 and the next at 1250 are stored at 0 and
                    // 250.
                    MidiEvent aItem = new MidiEvent(new ShortMessage(data1, 0, data2, data3), ticks - firsttick);
                    moutput.add(aItem);
                    System.out.println("saver,moutput.add(new MidiEvent" + data2 + data3 + "size:" + moutput.size() + "ticks" + ticks + "firstTick" + firsttick);
                    if (ticks-firsttick <0) {
                        System.out.println("saver,moutput.add(new MidiEvent" + data2 + data3 + "size:" + moutput.size() + "ticks" + (Long.toHexString(ticks)) + "firstTick" + firsttick);
                    }
                  } catch (InvalidMidiDataException e) {
                    e.printStackTrace();
                    System.out.println("saveException" + e.getMessage());
                  }
                  // Remaining bytes of the chunk start the next packet.
                  aitemmessage.clear();
                } else {
                  aitemmessage.put(item[i]);
                }
              }
            }
                }
        }catch (NoSuchElementException e) {
            Log.e("saveException", e.getMessage());
        }catch (Exception e) {
            e.printStackTrace();

        }
        }

    }
  }

  /**
   * Wakes run for one parse pass.
   */
  public void startSolve() {
    synchronized (this) {
    if (isRecoder == true) {
        return;
    }
        notifyAll();
    }
  }

  /**
   * stop is set before the lock so run sees it as soon as it is notified.
   */
  public void stopThread(){
      stop = true;
      synchronized (this) {
         notifyAll();
      }
  }
}
