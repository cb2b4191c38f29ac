// Stand-in for a bike's Bluetooth LE sensor (a power meter counting crank turns, with a heart rate
// strap paired to it, as on an InfiniteCycle bike), which can't be had here. A device, not a
// library: what it advertises when scanned, its GATT services, and the measurements it notifies
// as the rider pedals, encoded as the Cycling Power and Heart Rate profiles say. Robolectric's
// Bluetooth shadows are the host that carries these to the app.
package com.solvilin.stub.sensor;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class BikeSensor {
  public static final UUID CYCLING_POWER_SERVICE = uuid(0x1818);
  public static final UUID CYCLING_POWER_MEASUREMENT = uuid(0x2A63);
  public static final UUID HEART_RATE_SERVICE = uuid(0x180D);
  public static final UUID HEART_RATE_MEASUREMENT = uuid(0x2A37);
  public static final UUID CLIENT_CHARACTERISTIC_CONFIG = uuid(0x2902);

  /** Cycling Power Measurement flags: crank revolution data present. */
  private static final int CRANK_REVOLUTION_DATA_PRESENT = 0x20;

  private final String name;
  private final String address;
  private final List<BluetoothGattService> services = new ArrayList<>();

  /** The ride so far: time in seconds, crank turns (fractional), and the rider's current effort. */
  private double seconds;
  private double revolutions;
  private double lastRevolutionSeconds;
  private int watts;
  private int bpm;

  /** A sensor with the given name and address; with heartRate false it has no heart rate service. */
  public BikeSensor(String name, String address, boolean heartRate) {
    this.name = name;
    this.address = address;
    services.add(service(CYCLING_POWER_SERVICE, CYCLING_POWER_MEASUREMENT));
    if (heartRate) {
      services.add(service(HEART_RATE_SERVICE, HEART_RATE_MEASUREMENT));
    }
  }

  public String getName() {
    return name;
  }

  public String getAddress() {
    return address;
  }

  /**
   * What a scan sees of the sensor, as the host's device for its address: the advertisement (flags,
   * the 16-bit UUIDs of its services, its name) at the given signal strength.
   */
  public ScanResult scanResult(BluetoothDevice device, int rssi) {
    ByteArrayOutputStream ad = new ByteArrayOutputStream();
    ad.write(2);
    ad.write(0x01); // flags
    ad.write(0x06); // LE general discoverable, no BR/EDR
    List<UUID> services = serviceUuids();
    ad.write(1 + 2 * services.size());
    ad.write(0x03); // complete list of 16-bit service UUIDs
    for (UUID service : services) {
      int shortUuid = (int) (service.getMostSignificantBits() >>> 32);
      ad.write(shortUuid & 0xFF);
      ad.write((shortUuid >> 8) & 0xFF);
    }
    byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
    ad.write(1 + nameBytes.length);
    ad.write(0x09); // complete local name
    ad.write(nameBytes, 0, nameBytes.length);
    ScanRecord record = ScanRecord.parseFromBytes(ad.toByteArray());
    return new ScanResult(device, record, rssi, SystemClock.elapsedRealtimeNanos());
  }

  /** The GATT table: each service with its measurement characteristic (notify) and its CCC descriptor. */
  public List<BluetoothGattService> services() {
    return services;
  }

  /** The characteristic of the GATT table with the given UUID (null when the sensor has none). */
  public BluetoothGattCharacteristic characteristic(UUID uuid) {
    for (BluetoothGattService service : services) {
      BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
      if (characteristic != null) {
        return characteristic;
      }
    }
    return null;
  }

  /**
   * The rider pedals for the given time at the given power, cadence and heart rate: the crank
   * turns accumulate, and the last whole turn's time is what the next measurement reports.
   */
  public void ride(int watts, int rpm, int bpm, double seconds) {
    this.watts = watts;
    this.bpm = bpm;
    double turnsPerSecond = rpm / 60.0;
    double before = Math.floor(revolutions);
    revolutions += turnsPerSecond * seconds;
    this.seconds += seconds;
    if (turnsPerSecond > 0 && Math.floor(revolutions) > before) {
      // The whole turn finished before now by the fraction of a turn already made since.
      lastRevolutionSeconds = this.seconds - (revolutions - Math.floor(revolutions)) / turnsPerSecond;
    }
  }

  /**
   * The Cycling Power Measurement now: flags, instantaneous power (W, signed 16 bits), cumulative
   * crank revolutions (16 bits) and the last crank event time (1/1024 s, 16 bits); little endian.
   */
  public byte[] cyclingPowerMeasurement() {
    int crankRevolutions = (int) Math.floor(revolutions) & 0xFFFF;
    int lastCrankEvent = (int) Math.round(lastRevolutionSeconds * 1024) & 0xFFFF;
    return new byte[] {
        (byte) CRANK_REVOLUTION_DATA_PRESENT, 0,
        (byte) (watts & 0xFF), (byte) ((watts >> 8) & 0xFF),
        (byte) (crankRevolutions & 0xFF), (byte) (crankRevolutions >> 8),
        (byte) (lastCrankEvent & 0xFF), (byte) (lastCrankEvent >> 8)
    };
  }

  /** The Heart Rate Measurement now: flags (8-bit format), then the rate in bpm. */
  public byte[] heartRateMeasurement() {
    return new byte[] {0, (byte) Math.min(bpm, 255)};
  }

  private List<UUID> serviceUuids() {
    List<UUID> uuids = new ArrayList<>();
    for (BluetoothGattService service : services) {
      uuids.add(service.getUuid());
    }
    return uuids;
  }

  private static BluetoothGattService service(UUID serviceUuid, UUID measurementUuid) {
    BluetoothGattService service =
        new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(
        measurementUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    measurement.addDescriptor(new BluetoothGattDescriptor(
        CLIENT_CHARACTERISTIC_CONFIG,
        BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
    service.addCharacteristic(measurement);
    return service;
  }

  private static UUID uuid(int shortUuid) {
    return UUID.fromString(String.format(Locale.ROOT, "%08x-0000-1000-8000-00805f9b34fb", shortUuid));
  }
}
