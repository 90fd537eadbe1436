// Replaces NetWorkHelper of the aym utils library (not available).
package aym.util.network;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetWorkHelper {

    /** the first non-loopback IPv4 address of this machine's interfaces, or null */
    public static String GetHostIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
                for (InetAddress a : Collections.list(ni.getInetAddresses()))
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address)
                        return a.getHostAddress();
        } catch (Exception e) {
        }
        return null;
    }
}
