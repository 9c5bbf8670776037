package com.galtario.zxxy.utils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Network facts about the device.
 */
public class NetWorkUtils {

    /**
     * The hardware address of the first interface that reports one, as "aa:bb:cc:dd:ee:ff", or
     * "" when none does (recent Android versions hide it).
     */
    public static String getMac() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Interfaces without an address, such as loopback, are skipped.
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02x prints a byte as unsigned, so (byte) -1 becomes "ff" and 10 becomes
                    // "0a".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}
