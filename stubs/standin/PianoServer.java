/*
 * A stand-in for the piano device, for tests and the start. It plays the piano's side of the app's Wi-Fi link on
 * 127.0.0.1: TCP port 8899 (the port the app fixes), 20-byte reply frames
 * "90 99 <id6> 00 00 00 00 <8-byte payload>" to the F0 0F xx queries, the settings the app sends (F0 cmd a b)
 * kept so that queries answer what was set, every record the app writes kept in a list, YMODEM receive of a
 * firmware file after the update trigger (F0 B0 B1 AF / F0 B1 B2 AF), a keep-alive frame, a lock frame on request,
 * and notes played on the piano (88 88 frames) for the app's recording.
 * It answers the app's Wi-Fi search like the piano's Hi-Flying module: the app sends "HF-A11ASSISTHREAD" from its
 * UDP port 48899 to the search address (the setting WIFI_SEARCH_ADDRESS, 127.0.0.1 here) port 48899, and gets
 * "127.0.0.1,ACCF23000001,HF-LPT" back. The stand-in hears the search on a socket bound to 127.0.0.1:48899 and
 * connected to the app's 127.0.0.1:48899, so it only takes the app's own search datagrams; the reply goes from
 * another port, so it reaches the app's socket.
 * For string tuning it lights the string asked for (F0 19 01 key string, F0 1A key string) and says so with
 * F0 1B key string; the tuning results the app sends back (F0 1B key string direction difference) are records.
 * The app connects to it through its own setting (pref WIFI_IP = 127.0.0.1, or WifiWrapper.reConnectPiano).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PianoServer {
    public static final int PORT = 8899;
    public static final byte[] ID = {0x12, 0x34, 0x56, 0x78, (byte) 0x9A, (byte) 0xBC};
    private static final int SOH = 0x01, STX = 0x02, EOT = 0x04, ACK = 0x06, NAK = 0x15, CAN = 0x18;
    /** The UDP port of the Wi-Fi module's search, and what the module says about itself. */
    public static final int SEARCH_PORT = 48899;
    public static final String SEARCH_CMD = "HF-A11ASSISTHREAD";
    public static final String SEARCH_REPLY = "127.0.0.1,ACCF23000001,HF-LPT";
    private static final long KEEP_ALIVE_MS = 30000;

    /** Every record received, in order: 7-byte play/config records, 13-byte AD writes. */
    public final List<byte[]> records = new CopyOnWriteArrayList<>();
    /** ASCII commands received ("+SEVRA=...", "+USRID=..."), without the trailing CR. */
    public final List<String> texts = new CopyOnWriteArrayList<>();

    // settings, keyed by command (hex) or command + first argument
    private final Map<String, Integer> settings = new HashMap<>();
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private ServerSocket serverSocket;
    private DatagramSocket searchSocket;
    private volatile boolean running;
    /** What the piano answers to the next firmware data block instead of ACK (CAN), or 0. */
    private volatile int nextBlockReply;

    // firmware received over YMODEM
    private volatile String firmwareName;
    private volatile long firmwareSize;
    private volatile byte[] firmware;
    private volatile boolean firmwareComplete;

    public PianoServer() {
        settings.put("version", 0x0126);      // firmware 1.38
        settings.put("board", 0x0102);        // board 1.2
        settings.put("boot", 0x0100);
        settings.put("device", 0x02);         // 02 = new device
        settings.put("02", 100);              // volume
        settings.put("0B", 64);               // play velocity
        settings.put("06", 80);               // buffer time, 5 ms units (400 ms)
        settings.put("0A", 64);               // capture velocity
        settings.put("04", 50);               // hand calibration
        settings.put("0C20", 100);            // sound volume
        settings.put("0C21", 64);             // brightness
        settings.put("0C22", 1);              // reverb type
        settings.put("0C23", 40);             // reverb power
        settings.put("0C24", 30);             // chorus
        settings.put("0C25", 0);              // tone
        settings.put("0C26", 106);            // EQ low
        settings.put("0C27", 127);            // EQ mid-low
        settings.put("0C28", 102);            // EQ mid-high
        settings.put("0C29", 100);            // EQ high
        settings.put("1002", 0);              // sound compensation
        settings.put("muteAngle", 20);
        settings.put("unmuteAngle", 40);
        settings.put("silence", 0);
        settings.put("0E", 1);                // piano number
        settings.put("1F", 0);                // lock
        settings.put("10", 0);                // velocity compensation
        settings.put("1003", 1);              // 1 upright, 2 grand
        settings.put("songs", 3);             // songs stored in the piano (F0 0F 14)
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        PianoServer server = new PianoServer();
        server.start(port);
        System.out.println("piano stand-in on 127.0.0.1:" + server.getPort());
    }

    /** Listens on 127.0.0.1:port (0 = any free port). */
    public synchronized void start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        serverSocket.setReuseAddress(true);
        running = true;
        Thread accept = new Thread(() -> {
            while (running) {
                try {
                    Client client = new Client(serverSocket.accept());
                    clients.add(client);
                    client.start();
                } catch (IOException e) {
                    break;
                }
            }
        }, "piano-accept");
        accept.setDaemon(true);
        accept.start();
        startSearchReply();
        Thread keepAlive = new Thread(() -> {
            while (running) {
                try {
                    Thread.sleep(KEEP_ALIVE_MS);
                } catch (InterruptedException e) {
                    return;
                }
                for (Client client : clients) {
                    if (!client.ymodem) {
                        client.send(keepAliveFrame());
                    }
                }
            }
        }, "piano-keepalive");
        keepAlive.setDaemon(true);
        keepAlive.start();
    }

    // hears the app's search on 127.0.0.1:48899 (only datagrams from the app's 127.0.0.1:48899) and answers it
    private void startSearchReply() {
        try {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            searchSocket = new DatagramSocket(null);
            searchSocket.setReuseAddress(true);
            searchSocket.bind(new InetSocketAddress(loopback, SEARCH_PORT));
            searchSocket.connect(new InetSocketAddress(loopback, SEARCH_PORT));
        } catch (IOException e) {
            searchSocket = null;
            return;
        }
        Thread search = new Thread(() -> {
            byte[] buffer = new byte[64];
            try (DatagramSocket reply = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
                while (running) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    searchSocket.receive(packet);
                    String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.ISO_8859_1);
                    if (text.contains(SEARCH_CMD)) {
                        byte[] answer = SEARCH_REPLY.getBytes(StandardCharsets.ISO_8859_1);
                        reply.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                    }
                }
            } catch (IOException e) {
                // closed
            }
        }, "piano-search");
        search.setDaemon(true);
        search.start();
    }

    public synchronized void stop() {
        running = false;
        if (searchSocket != null) {
            searchSocket.close();
        }
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        for (Client client : clients) {
            client.close();
        }
        clients.clear();
    }

    /**
     * Drops every connected app, as the piano's Wi-Fi restarting would; the piano keeps its settings. Returns once
     * their readers have ended, so that nothing they got before is recorded after.
     */
    public void dropClients() {
        List<Client> dropped = new ArrayList<>(clients);
        for (Client client : dropped) {
            client.close();
        }
        for (Client client : dropped) {
            try {
                client.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        clients.removeAll(dropped);
    }

    public int getPort() {
        return serverSocket == null ? -1 : serverSocket.getLocalPort();
    }

    public int getClientCount() {
        return clients.size();
    }

    /** The last value set for a setting key ("02", "0C20", "0E", "1F", "silence", ...). */
    public synchronized Integer getSetting(String key) {
        return settings.get(key);
    }

    public synchronized void setSetting(String key, int value) {
        settings.put(key, value);
    }

    /** Play records: 7-byte records whose first byte is a channel status (0x80..0xEF). */
    public List<byte[]> getPlayRecords() {
        List<byte[]> result = new ArrayList<>();
        for (byte[] record : records) {
            int status = record[0] & 0xFF;
            if (record.length == 7 && status >= 0x80 && status < 0xF0) {
                result.add(record);
            }
        }
        return result;
    }

    /** Config records: those starting with F0. */
    public List<byte[]> getConfigRecords() {
        List<byte[]> result = new ArrayList<>();
        for (byte[] record : records) {
            if ((record[0] & 0xFF) == 0xF0) {
                result.add(record);
            }
        }
        return result;
    }

    /** Sends the lock frame (payload F0 0F 1F 01 00 01) to every connected app, and keeps the piano locked. */
    public void sendLock() {
        setSetting("1F", 1);
        for (Client client : clients) {
            client.send(frame(0x0F, 0x1F, 0x01, 0x00, 0x01));
        }
    }

    /**
     * Sends a note played on the piano while the app records: a frame 88 88 ... whose bytes 12..19 are
     * [status data1 data2 00 tick(4, big-endian)], the tick in the piano's 5 ms units.
     */
    public void sendPlayed(int status, int data1, int data2, long tick) {
        byte[] frame = new byte[20];
        frame[0] = (byte) 0x88;
        frame[1] = (byte) 0x88;
        System.arraycopy(ID, 0, frame, 2, 6);
        frame[12] = (byte) status;
        frame[13] = (byte) data1;
        frame[14] = (byte) data2;
        for (int i = 0; i < 4; i++) {
            frame[16 + i] = (byte) (tick >> (24 - 8 * i));
        }
        for (Client client : clients) {
            client.send(frame);
        }
    }

    /** The piano cancels the firmware transfer (CAN) at the next data block it gets. */
    public void cancelNextFirmwareBlock() {
        nextBlockReply = CAN;
    }

    /** The records received that start with the given bytes (e.g. 0xF0, 0x1B for tuning results). */
    public List<byte[]> recordsStartingWith(int... start) {
        return startingWith(records, start);
    }

    /** Whether an app still connected has sent, on that link, a record starting with the given bytes. */
    public boolean isLinkOpenThatSent(int... start) {
        for (Client client : clients) {
            if (!startingWith(client.sent, start).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static List<byte[]> startingWith(List<byte[]> records, int... start) {
        List<byte[]> result = new ArrayList<>();
        for (byte[] record : records) {
            boolean match = record.length >= start.length;
            for (int i = 0; match && i < start.length; i++) {
                match = (record[i] & 0xFF) == start[i];
            }
            if (match) {
                result.add(record);
            }
        }
        return result;
    }

    public String getFirmwareName() {
        return firmwareName;
    }

    public long getFirmwareSize() {
        return firmwareSize;
    }

    /** The received firmware file (cut to the size in the header), or null. */
    public byte[] getFirmware() {
        return firmware;
    }

    public boolean isFirmwareComplete() {
        return firmwareComplete;
    }

    /** A reply frame: 90 99, the piano ID, four zero bytes, then F0 and the payload bytes (8 in all). */
    public static byte[] frame(int... payload) {
        byte[] frame = new byte[20];
        frame[0] = (byte) 0x90;
        frame[1] = (byte) 0x99;
        System.arraycopy(ID, 0, frame, 2, 6);
        frame[12] = (byte) 0xF0;
        for (int i = 0; i < payload.length && i < 7; i++) {
            frame[13 + i] = (byte) payload[i];
        }
        return frame;
    }

    private static byte[] keepAliveFrame() {
        byte[] frame = new byte[20];
        frame[0] = (byte) 0x99;
        frame[1] = (byte) 0x99;
        return frame;
    }

    /** CRC16-XMODEM (poly 0x1021, init 0), as the app's Ymode computes it. */
    static int crc16(byte[] data, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }

    // a setting record "F0 cmd a b c d e"; returns the reply frames
    private synchronized List<byte[]> handleConfig(byte[] r) {
        int cmd = r[1] & 0xFF, a = r[2] & 0xFF, b = r[3] & 0xFF, c = r[4] & 0xFF;
        List<byte[]> replies = new ArrayList<>();
        switch (cmd) {
            case 0x02: case 0x04: case 0x0A: case 0x0B: case 0x0E: case 0x1F:
                settings.put(String.format("%02X", cmd), a);
                break;
            case 0x06:
                settings.put("06", (a << 8) | b);
                break;
            case 0x0C:
                if (a >= 0x20 && a <= 0x29) {
                    settings.put(String.format("0C%02X", a), b);
                } else if (a == 0x02 || a == 0x03) {
                    settings.put("muteAngle", settings.get("muteAngle") + (a == 0x02 ? 1 : -1));
                } else if (a == 0x13 || a == 0x14) {
                    settings.put("unmuteAngle", settings.get("unmuteAngle") + (a == 0x13 ? 1 : -1));
                } else if (a == 0x07) {
                    settings.put("muteAngle", 20);
                    settings.put("unmuteAngle", 40);
                } else if (a == 0x11 || a == 0x12) {
                    settings.put("silence", a == 0x11 ? 1 : 0);
                }
                break;
            case 0x10:
                if (a >= 0x01 && a <= 0x03) {
                    settings.put(String.format("10%02X", a), b);
                } else {
                    settings.put("10", a);
                }
                break;
            case 0x11:
                if (a == 0x09) {
                    settings.put("tone" + b, c);
                } else if (a >= 0x01 && a <= 0x04) {
                    settings.put(a <= 0x02 ? "studentMute" : "linkage", a == 0x01 || a == 0x03 ? 1 : 0);
                }
                break;
            case 0x13: case 0x14:
                settings.put(String.format("%02X%02X", cmd, a), (b << 8) | c);
                break;
            case 0x20: case 0x21:
                settings.put(String.format("%02X", cmd), a);
                break;
            case 0x16:
                settings.put("songs", Math.max(0, settings.get("songs") - 1));
                break;
            case 0x19:
                // tuning mode on (F0 19 01 key string): the piano lights that string
                if (a == 0x01) {
                    replies.add(frame(0x1B, b, c));
                }
                break;
            case 0x1A:
                // tuning start on a key and string
                replies.add(frame(0x1B, a, b));
                break;
            case 0x0F:
                query(a, b, replies);
                break;
            default:
                break;
        }
        return replies;
    }

    // called with the lock held
    private void query(int what, int arg, List<byte[]> replies) {
        int version = settings.get("version"), board = settings.get("board"), boot = settings.get("boot");
        switch (what) {
            case 0x01:
                int buffer = settings.get("06");
                replies.add(frame(0x02, settings.get("02")));
                replies.add(frame(0x0B, settings.get("0B")));
                replies.add(frame(0x06, buffer >> 8, buffer & 0xFF));
                replies.add(frame(0x0A, settings.get("0A")));
                break;
            case 0x02:
                replies.add(frame(0x0F, 0x02, version >> 8, version & 0xFF));
                break;
            case 0x03:
                replies.add(frame(0x0F, 0x03, ID[0], ID[1], ID[2], ID[3], ID[4]));
                break;
            case 0x04:
                replies.add(frame(0x0F, 0x04, boot >> 8, boot & 0xFF));
                break;
            case 0x07:
                replies.add(frame(0x0F, 0x07, settings.get("0E")));
                break;
            case 0x08:
                replies.add(frame(0x0F, 0x08, settings.get("muteAngle"), settings.get("unmuteAngle"),
                        settings.get("silence")));
                break;
            case 0x0B:
                replies.add(frame(0x0F, 0x0B, 0x00, settings.get("0C20"), settings.get("0C25"),
                        settings.get("0C22"), settings.get("0C23")));
                replies.add(frame(0x0F, 0x0B, 0x01, settings.get("0C24"), settings.get("0C21"),
                        settings.get("1002"), settings.get("04")));
                break;
            case 0x0C:
                replies.add(frame(0x0F, 0x0C, settings.get("0C26"), settings.get("0C27"), settings.get("0C28"),
                        settings.get("0C29")));
                break;
            case 0x10: {
                int ksax = valueOr("1301", 100), kstq = valueOr("1302", 600);
                replies.add(frame(0x0F, 0x10, ksax >> 8, ksax & 0xFF, kstq >> 8, kstq & 0xFF));
                break;
            }
            case 0x11: {
                int max = valueOr("1401", 3000), min = valueOr("1402", 50);
                replies.add(frame(0x0F, 0x11, max >> 8, max & 0xFF, min >> 8, min & 0xFF));
                break;
            }
            case 0x12: {
                int max = 3000, min = 50;
                replies.add(frame(0x0F, 0x12, arg, ((max >> 8) << 4) | (min >> 8), max & 0xFF, min & 0xFF, 0));
                break;
            }
            case 0x13:
                replies.add(frame(0x0F, 0x13, board >> 8, board & 0xFF));
                break;
            case 0x1F:
                int locked = settings.get("1F");
                replies.add(frame(0x0F, 0x1F, locked, 0x00, locked));
                break;
            case 0x20: case 0x21:
                replies.add(frame(0x0F, what, valueOr(String.format("%02X", what), 0)));
                break;
            case 0x22:
                replies.add(frame(0x0F, 0x22, settings.get("device")));
                break;
            case 0x14:
                replies.add(frame(0x0F, 0x14, settings.get("songs")));
                break;
            default:
                break;
        }
    }

    // called with the lock held
    private int valueOr(String key, int value) {
        Integer stored = settings.get(key);
        return stored == null ? value : stored;
    }

    private synchronized void firmwareDone(boolean board, int major, int minor, String name, long size,
                                           byte[] data) {
        firmwareName = name;
        firmwareSize = size;
        firmware = data;
        firmwareComplete = true;
        settings.put(board ? "board" : "version", (major << 8) | minor);
    }

    /** One connected app: reads its bytes, answers, and runs YMODEM when asked. */
    private class Client extends Thread {
        private final Socket socket;
        private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
        /** The records this app sent on this link. */
        final List<byte[]> sent = new CopyOnWriteArrayList<>();
        volatile boolean ymodem;
        private boolean ymodemBoard;
        private int ymodemMajor, ymodemMinor;
        private boolean headerSeen;
        private boolean afterEot;
        private int expectedBlock;
        private String ymodemName;
        private long ymodemSize;
        private ByteArrayOutputStream ymodemData;

        Client(Socket socket) {
            super("piano-client");
            setDaemon(true);
            this.socket = socket;
        }

        synchronized void send(byte[] data) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(data);
                out.flush();
            } catch (IOException ignored) {
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void run() {
            byte[] buffer = new byte[4096];
            try {
                InputStream in = socket.getInputStream();
                int n;
                while ((n = in.read(buffer)) != -1) {
                    pending.write(buffer, 0, n);
                    process();
                }
            } catch (IOException ignored) {
            } finally {
                clients.remove(this);
                close();
            }
        }

        // takes whole records (or YMODEM blocks) from the pending bytes
        private void process() {
            while (true) {
                byte[] data = pending.toByteArray();
                if (data.length == 0) {
                    return;
                }
                int used = ymodem ? ymodemStep(data) : recordStep(data);
                if (used == 0) {
                    return;
                }
                pending.reset();
                pending.write(data, used, data.length - used);
            }
        }

        private int recordStep(byte[] data) {
            if (data[0] == '+') {
                int end = indexOf(data, (byte) '\r', 0);
                String text = end < 0 ? null : new String(data, 0, end, StandardCharsets.ISO_8859_1);
                if (text != null && text.startsWith("+SEVRA=")) {
                    int end2 = indexOf(data, (byte) '\r', end + 1);
                    if (end2 < 0) {
                        return 0;
                    }
                    texts.add(text + "," + new String(data, end + 1, end2 - end - 1, StandardCharsets.ISO_8859_1));
                    return end2 + 1;
                }
                if (text == null) {
                    return 0;
                }
                texts.add(text);
                return end + 1;
            }
            boolean ad = (data[0] & 0xFF) == 0xF0 && data.length > 1 && (data[1] == 0x13 || data[1] == 0x14);
            int size = ad ? 13 : 7;
            if (data.length < size) {
                return 0;
            }
            byte[] record = new byte[size];
            System.arraycopy(data, 0, record, 0, size);
            records.add(record);
            sent.add(record);
            if ((record[0] & 0xFF) == 0xF0) {
                int cmd = record[1] & 0xFF, a = record[2] & 0xFF, b = record[3] & 0xFF;
                if ((cmd == 0xB0 && a == 0xB1 && b == 0xAF) || (cmd == 0xB1 && a == 0xB2 && b == 0xAF)) {
                    startYmodem(cmd == 0xB1, record[4] & 0xFF, record[5] & 0xFF);
                } else {
                    for (byte[] reply : handleConfig(record)) {
                        send(reply);
                        pause();
                    }
                }
            }
            return size;
        }

        private void startYmodem(boolean board, int major, int minor) {
            ymodem = true;
            ymodemBoard = board;
            ymodemMajor = major;
            ymodemMinor = minor;
            headerSeen = false;
            afterEot = false;
            expectedBlock = 1;
            ymodemData = new ByteArrayOutputStream();
            synchronized (PianoServer.this) {
                firmwareComplete = false;
            }
            send(new byte[]{'C'});
        }

        private int ymodemStep(byte[] data) {
            int first = data[0] & 0xFF;
            // Here the first EOT gets an ACK at once, unlike the usual YMODEM receiver, which
            // answers the first EOT with NAK and ACKs only the repeated one.
            if (first == EOT) {
                afterEot = true;
                send(new byte[]{ACK});
                return 1;
            }
            // Any other byte is dropped and the transfer goes on, a sender's CAN included; the
            // usual YMODEM receiver ends the transfer on two CANs in a row.
            if (first != SOH && first != STX) {
                return 1;
            }
            int size = (first == SOH ? 128 : 1024) + 5;
            if (data.length < size) {
                return 0;
            }
            int block = data[1] & 0xFF;
            int crc = ((data[size - 2] & 0xFF) << 8) | (data[size - 1] & 0xFF);
            if (((data[2] & 0xFF) ^ 0xFF) != block || crc16(data, 3, size - 5) != crc) {
                send(new byte[]{NAK});
                return data.length;
            }
            if (!headerSeen && block == 0) {
                headerSeen = true;
                int nameEnd = indexOf(data, (byte) 0, 3);
                if (nameEnd < 0 || nameEnd > size - 3) {
                    nameEnd = size - 3;
                }
                ymodemName = new String(data, 3, nameEnd - 3, StandardCharsets.ISO_8859_1);
                int sizeEnd = nameEnd + 1;
                while (sizeEnd < size - 2 && data[sizeEnd] >= '0' && data[sizeEnd] <= '9') {
                    sizeEnd++;
                }
                String digits = new String(data, nameEnd + 1, sizeEnd - nameEnd - 1, StandardCharsets.ISO_8859_1);
                ymodemSize = digits.isEmpty() ? 0 : Long.parseLong(digits);
            } else if (afterEot && block == 0) {
                // the empty header that ends the batch
                ymodem = false;
                byte[] file = ymodemData.toByteArray();
                int length = (int) Math.min(file.length, ymodemSize);
                byte[] result = new byte[length];
                System.arraycopy(file, 0, result, 0, length);
                firmwareDone(ymodemBoard, ymodemMajor, ymodemMinor, ymodemName, ymodemSize, result);
            } else if (headerSeen && !afterEot && block == (expectedBlock & 0xFF)) {
                int reply = nextBlockReply;
                if (reply != 0) {
                    nextBlockReply = 0;
                    if (reply == CAN) {
                        ymodem = false;
                    }
                    // The cancel here is a single CAN byte, unlike the usual YMODEM cancel of at
                    // least two CANs in a row.
                    send(new byte[]{(byte) reply});
                    return size;
                }
                ymodemData.write(data, 3, size - 5);
                expectedBlock++;
            }
            // The header block gets only this ACK; the usual YMODEM receiver then sends 'C' again,
            // and again after the last EOT, while this one sends 'C' only once, when the transfer
            // starts.
            send(new byte[]{ACK});
            return size;
        }

        // a short gap between the frames of one reply, as the piano writes them one by one
        private void pause() {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        private int indexOf(byte[] data, byte value, int from) {
            for (int i = from; i < data.length; i++) {
                if (data[i] == value) {
                    return i;
                }
            }
            return -1;
        }
    }
}
