/*
 * Sends one SNTP request over UDP and turns the reply into a corrected current time. requestTime
 * stamps a 48-byte packet with the local clock and waits up to 5 s for a reply. It then validates
 * the reply and stores the server's time for getNtpTime. The helpers convert between Java
 * milliseconds and NTP timestamps, which hold 32-bit seconds since 1900 and a 32-bit fraction.
 */
package com.startapp.networkTest.time;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

/**
 * SNTP client (RFC 4330): asks a server on UDP port 123 for its time.
 */
public class NtpClient {
    private static final int NTP_PORT = 123;
    private static final int TIMEOUT_MS = 5000;
    private static final int PACKET_SIZE = 48;
    private static final int ORIGINATE_OFFSET = 24;
    private static final int RECEIVE_OFFSET = 32;
    private static final int TRANSMIT_OFFSET = 40;
    /** Seconds from 1900, where NTP time starts, to 1970. */
    private static final long SECONDS_1900_TO_1970 = 2208988800L;

    private long ntpTime;

    /**
     * Returns true when the host gave a valid answer in time; getNtpTime() then gives its time.
     * Any failure returns false.
     */
    public boolean requestTime(String host) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(TIMEOUT_MS);
            ByteBuffer request = ByteBuffer.allocate(PACKET_SIZE);
            // Leap indicator 0, version 3, mode 3 (client).
            request.put(0, (byte) 0x1B);
            long requestTime = System.currentTimeMillis();
            // The reply must echo these 8 bytes as its originate time, which ties the answer to
            // this request.
            writeTimestamp(request, TRANSMIT_OFFSET, requestTime);
            socket.send(new DatagramPacket(request.array(), PACKET_SIZE,
                    InetAddress.getByName(host), NTP_PORT));

            ByteBuffer response = ByteBuffer.allocate(PACKET_SIZE);
            DatagramPacket packet = new DatagramPacket(response.array(), PACKET_SIZE);
            socket.receive(packet);
            long responseTime = System.currentTimeMillis();

            // Leap 3 marks an unsynchronized server clock, mode 4 is a server reply and stratum 1
            // to 15 a usable source; a short packet, a missing echo or a zero transmit time is
            // also rejected.
            int leap = (response.get(0) >> 6) & 3;
            int mode = response.get(0) & 7;
            int stratum = response.get(1) & 0xFF;
            // The server echoes our transmit time as its originate time.
            boolean echoed = slice(response, ORIGINATE_OFFSET).equals(slice(request, TRANSMIT_OFFSET));
            if (packet.getLength() < PACKET_SIZE || leap == 3 || mode != 4 || stratum < 1
                    || stratum > 15 || !echoed || response.getLong(TRANSMIT_OFFSET) == 0) {
                return false;
            }
            long receiveTime = readTimestamp(response, RECEIVE_OFFSET);
            long transmitTime = readTimestamp(response, TRANSMIT_OFFSET);
            // If the request leaves at 1000, the server receives it at 1600 and replies at 1610,
            // and the reply arrives at 1030, the offset is (600 + 580) / 2 = 590, so ntpTime is
            // 1620.
            long clockOffset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2;
            ntpTime = responseTime + clockOffset;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The server's time in ms at the moment its answer arrived. */
    public long getNtpTime() {
        return ntpTime;
    }

    private static ByteBuffer slice(ByteBuffer buffer, int offset) {
        return ByteBuffer.wrap(buffer.array(), offset, 8);
    }

    private static long readTimestamp(ByteBuffer buffer, int offset) {
        long seconds = buffer.getInt(offset) & 0xFFFFFFFFL;
        long fraction = buffer.getInt(offset + 4) & 0xFFFFFFFFL;
        // The fraction counts units of 2^-32 s, so a fraction of 0x80000000 gives 500 ms.
        return (seconds - SECONDS_1900_TO_1970) * 1000 + (fraction * 1000 >>> 32);
    }

    private static void writeTimestamp(ByteBuffer buffer, int offset, long millis) {
        buffer.putInt(offset, (int) (millis / 1000 + SECONDS_1900_TO_1970));
        buffer.putInt(offset + 4, (int) ((millis % 1000 << 32) / 1000));
    }
}
