/*
 * Stand-in for a Bluetooth receipt printer (the lvrenyang MPT-II kind) at the far end of an SPP link:
 * no printer hardware is reachable here. A run or a test switches a printer on at a MAC address;
 * opening a link to that address gives a stream whose bytes the printer keeps, so the run can read
 * back what it was sent. Opening a link to an address with no printer switched on fails like an
 * unanswered connection.
 */
package standin.printer;

import android.bluetooth.BluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps printers by upper-cased address in a shared map; open finds one and returns a stream that
 * appends to its byte buffer and counts the link.
 */
public final class BtPrinterLink {

    private static final Map<String, Printer> sPrinters = new HashMap<>();

    private BtPrinterLink() {
    }

    /** Switches a printer on at this MAC address (or returns the one already there). */
    public static synchronized Printer switchOn(String address) {
        Printer printer = sPrinters.get(address.toUpperCase());
        if (printer == null) {
            printer = new Printer(address.toUpperCase());
            sPrinters.put(printer.address, printer);
        }
        return printer;
    }

    /** The printer at this address, or null when none is switched on. */
    public static synchronized Printer find(String address) {
        return address == null ? null : sPrinters.get(address.toUpperCase());
    }

    /** Switches every printer off and forgets what they received. */
    public static synchronized void switchAllOff() {
        sPrinters.clear();
    }

    /** Opens an SPP link to the device; the returned stream writes to the printer. */
    public static OutputStream open(BluetoothDevice device) throws IOException {
        // No socket, UUID or pairing step happens, so a switched-on address links at once, unlike
        // a real RFCOMM connect, which blocks and can time out.
        final Printer printer = find(device.getAddress());
        if (printer == null) {
            throw new IOException("no printer answers at " + device.getAddress());
        }
        printer.links++;
        return new OutputStream() {
            private boolean closed;

            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                if (closed) {
                    throw new IOException("link closed");
                }
                printer.receive(b, off, len);
            }

            @Override
            public void close() {
                closed = true;
            }
        };
    }

    /** One printer: keeps every byte that reached it, in order. */
    public static final class Printer {
        public final String address;
        private final ByteArrayOutputStream received = new ByteArrayOutputStream();
        private int links;

        Printer(String address) {
            this.address = address;
        }

        synchronized void receive(byte[] b, int off, int len) {
            received.write(b, off, len);
        }

        public synchronized byte[] getReceivedBytes() {
            return received.toByteArray();
        }

        /** How many links were opened to this printer. */
        public synchronized int getLinkCount() {
            return links;
        }
    }
}
