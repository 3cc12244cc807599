/*
 * Holds a host and port and fills them by parsing "host:port" or "[ipv6]:port" text, checking the
 * host with validators and the port against 0 to 65535. toAddressString rebuilds host:port, and
 * shows -1 when no port was parsed.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

public final class ServerAddress{
  public String host;
  /**
   * -1 marks a port that has not been set.
   */
  public int port = -1;
  public int sourcePort = -1;
  public int targetPort = -1;
  public byte ipType;
  /**
   * Starts at 1, and shown code reads it only in toString.
   */
  private byte protocolType = 1;;


  public ServerAddress() {
    this.host = "";
  }

  public ServerAddress(String host) {
    this.host = host;
    this.port = -1;
  }


  public final boolean isIpType3() {
    return ipType == 3;
  }

  public final boolean isBracketedIpv6() {
    return ((!TextUtils.isEmpty(host))
            && (host.charAt(0) == '[')
            && (host.charAt(host.length() - 1) == ']'));
  }

  /**
   * "[::1]:80" splits on "]" into "[::1" and ":80", giving host "[::1]" and port 80. "[::1]" alone
   * splits into a single part because split drops trailing empty strings, so it fails.
   */
  private boolean parseBracketAddress(String address) {
    if (address.contains("]")) {
      String[] items = address.split("]");
      if (items.length != 2) {
        return false;
      }
      if (!items[1].startsWith(":")) {
        return false;
      }
      String targetHost = items[0].substring(1);
      if (!HostValidator.isValidIpv6(targetHost)) {
        return false;
      }

      int targetPort = -1;
      try {
        targetPort = Integer.parseInt(items[1].substring(1));
      } catch (NumberFormatException e) {
        e.printStackTrace();
        return false;
      }
      if ((targetPort < 0) || (targetPort > 65535)) {
        return false;
      }
      host = ("[" + targetHost + "]");
      port = targetPort;
      return true;
    }
    return false;
  }

  /**
   * "host:8080" gives port 8080, while an unbracketed IPv6 address splits into more than two parts
   * and fails. host is assigned before validation, so a failed parse can leave host or port
   * changed.
   */
  private boolean parseHostPortAddress(String address) {
    String[] items = address.split(":");
    if (items.length != 2) {
      return false;
    }
    host = items[0];
    if (!IpValidator.isValidHost(host)) {
      return false;
    }
    try {
      port = Integer.parseInt(items[1]);
    } catch (NumberFormatException e) {
      e.printStackTrace();
      return false;
    }
    // An out-of-range number such as 70000 is already stored in port when false is returned.
    return (port >= 0) && (port <= 65535);
  }

  public final boolean parseAddress(String address) {
    if (TextUtils.isEmpty(address)) {
      return false;
    }
    // A leading '[' selects the bracketed IPv6 form; all other text is treated as host:port.
    if (address.startsWith("[")) {
      return parseBracketAddress(address);
    }
    return parseHostPortAddress(address);
  }

  public final String toAddressString() {
    return host + ":" + port;
  }

  @Override
  public final String toString() {
    return host + ":" + port + ",protocalType:" + protocolType + ",ipType:" + ipType;
  }
}
