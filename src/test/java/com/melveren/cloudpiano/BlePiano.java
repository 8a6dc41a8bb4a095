package com.melveren.cloudpiano;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melveren.connect.PianoBlutoochManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The piano's side of a Bluetooth link, played through Robolectric's Bluetooth shadows (no radio here): it
 * advertises as "Piano-01" to the scanner, offers the piano's service (ffe0) and characteristic (ffe1, write and
 * notify), keeps what the app writes, and answers the F0 0F xx queries with notifications (raw payloads, as a
 * Bluetooth piano sends them).
 */
public final class BlePiano {
    public static final String ADDRESS = "00:11:22:33:44:55";
    public static final String NAME = "Piano-01";
    /**
     * Client Characteristic Configuration descriptor, where a client turns notifications on. It is
     * added to ffe1 so that the app's descriptor write has a target.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** What the app wrote to the characteristic, in order. */
    public final List<byte[]> written = new CopyOnWriteArrayList<>();
    /**
     * Keyed by the query's third byte (F0 0F xx). Each key holds the notifications sent, in order,
     * when that query is written.
     */
    private final Map<Integer, List<byte[]>> answers = new HashMap<>();
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic characteristic;

    private BlePiano() {
        // Granted first so the app's scan and connect calls are not refused for missing
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        // Default answers to the queries. A test replaces one with answer() or adds to it with
        // alsoAnswer().
        answer(0x02, 0xF0, 0x0F, 0x02, 0x01, 0x26);                    // firmware 1.38
        answer(0x13, 0xF0, 0x0F, 0x13, 0x01, 0x02);                    // board 1.2
        answer(0x22, 0xF0, 0x0F, 0x22, 0x02);                          // a new device
        answer(0x07, 0xF0, 0x0F, 0x07, 0x00);                          // number 0: a teacher's piano
        answer(0x03, 0xF0, 0x0F, 0x03, 0x12, 0x34, 0x56, 0x78, 0x9A, 0xBC);
    }

    /** Bluetooth on, and the piano advertising: the next scan finds it. */
    public static BlePiano advertise() {
        BlePiano piano = new BlePiano();
        // One advertising structure: a length byte covering type and name, type 0x09, then the
        // name. For Piano-01 that is 8 name bytes and a length byte of 9, 10 bytes in all.
        byte[] advertisement = new byte[2 + NAME.length()];
        advertisement[0] = (byte) (1 + NAME.length());
        advertisement[1] = 0x09; // complete local name
        System.arraycopy(NAME.getBytes(StandardCharsets.US_ASCII), 0, advertisement, 2, NAME.length());
        // parseFromBytes is not public API, so it is reached through reflection.
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(byte[].class, advertisement));
        shadowOf(piano.adapter.getBluetoothLeScanner())
                .addScanResult(new ScanResult(piano.device, record, -60, System.nanoTime()));
        return piano;
    }

    /** The notifications the piano sends when asked F0 0F query (replacing its default answer). */
    public void answer(int query, int... notification) {
        // Zero-padded to at least 8 bytes; a longer payload keeps its full length. For example, F0
        // 0F 22 02 becomes F0 0F 22 02 00 00 00 00.
        byte[] bytes = new byte[Math.max(8, notification.length)];
        for (int i = 0; i < notification.length; i++) bytes[i] = (byte) notification[i];
        List<byte[]> list = new ArrayList<>();
        list.add(bytes);
        answers.put(query, list);
    }

    /** A further notification to the same query. */
    public void alsoAnswer(int query, int... notification) {
        // Same padding as answer(). answers.get returns null for a query with no answer yet, so
        // answer() must come first or this throws.
        byte[] bytes = new byte[Math.max(8, notification.length)];
        for (int i = 0; i < notification.length; i++) bytes[i] = (byte) notification[i];
        answers.get(query).add(bytes);
    }

    /** Once the app has asked to connect: the piano accepts, with its service to discover. */
    public boolean acceptConnection() throws InterruptedException {
        // Returns false when no GATT connection from the app appears within TestApp.await.
        if (!TestApp.await(() -> !shadowOf(device).getBluetoothGatts().isEmpty())) return false;
        gatt = shadowOf(device).getBluetoothGatts().get(0);
        app = shadowOf(gatt).getGattCallback();
        // The app's callback is kept and Piano is put in front of it, so every link event passes
        // through the piano first.
        shadowOf(gatt).setGattCallback(new Piano());
        BluetoothGattService service = new BluetoothGattService(PianoBlutoochManager.UUID_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(PianoBlutoochManager.UUID_CHARACTER,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        shadowOf(gatt).addDiscoverableService(service);
        // Reported last, once the service is in place, so a discovery started on connect finds
        // ffe0.
        shadowOf(gatt).notifyConnection(ADDRESS);
        return true;
    }

    /** What the app wrote that starts with these bytes. */
    public List<byte[]> writtenStartingWith(int... start) {
        List<byte[]> result = new ArrayList<>();
        for (byte[] value : written) {
            boolean match = value.length >= start.length;
            // Bytes are compared unsigned so that 0xF0 in start matches a written 0xF0.
            for (int i = 0; match && i < start.length; i++) match = (value[i] & 0xFF) == start[i];
            if (match) result.add(value);
        }
        return result;
    }

    /** The piano sends a notification. */
    public void notifyApp(byte[] value) {
        // Posted to the main looper rather than called directly, so the app hears the notification
        // only after the current callback returns.
        new Handler(Looper.getMainLooper()).post(() -> app.onCharacteristicChanged(gatt, characteristic, value));
    }

    public BluetoothDevice device() {
        return device;
    }

    // the link's callbacks go through the piano: it sees each write, then the app hears of it
    private class Piano extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // Cloned so the recorded bytes do not change if the characteristic's value is later
            // replaced.
            byte[] value = c.getValue().clone();
            written.add(value);
            // The app hears of the write before any answer is posted to it.
            app.onCharacteristicWrite(g, c, status);
            // Only writes of at least three bytes starting F0 0F are answered. A query with no
            // entry gets no notification.
            if (value.length >= 3 && (value[0] & 0xFF) == 0xF0 && value[1] == 0x0F) {
                List<byte[]> reply = answers.get(value[2] & 0xFF);
                if (reply != null) for (byte[] notification : reply) notifyApp(notification);
            }
        }
    }
}
