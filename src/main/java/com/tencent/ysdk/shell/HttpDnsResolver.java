/*
 * Rewrites a URL so that its host becomes the first IP in the DNS record for that URL, keeping the
 * protocol, explicit port, path, query and fragment. The resolver is a lazily created singleton.
 * In debug mode its constructor logs a warning when the app targets API 28 or later without
 * cleartext traffic allowed. The URL comes back unchanged when a JVM HTTP proxy is set, when it is
 * empty or malformed, or when no usable first IP is recorded.
 */
package com.tencent.ysdk.shell;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.shell.framework.AppContext;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class HttpDnsResolver
{
    private static volatile HttpDnsResolver instance = null;
    
    public static HttpDnsResolver getInstance()
    {
        
        if (instance == null)
        {
            synchronized (HttpDnsResolver.class)
            {
                instance = new HttpDnsResolver();
            }
        }
        instance.resolveUrl("");
        return instance;
    }
    
    private HttpDnsResolver()
    {
        if (AppContext.getInstance().isDebugMode())
        {
            checkCleartextTraffic();
        }
    }
    
    private void checkCleartextTraffic()
    {
        try
        {
            ApplicationInfo info = AppContext.getInstance().getContext().getPackageManager().getApplicationInfo(AppContext.getInstance().getContext().getPackageName(), 0);
            // From API 28, cleartext HTTP is disallowed by default, so an unset
            // FLAG_USES_CLEARTEXT_TRAFFIC means plain HTTP requests may be blocked.
            if ( info.targetSdkVersion >= 28 && (info.flags & ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC) == 0 )
            {
                Logger.e("YSDK_DOCTOR", "注意！！android:usesCleartextTraffic为false，HTTP请求可能无法访问将导致HttpDNS功能异常");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public String resolveUrl(final String url)
    {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        
        // 未使用代理
        if (proxyHost == null || proxyPort == null)
        {
            if (!TextUtils.isEmpty(url))
            {
                URL orialUrl;
                try
                {
                    orialUrl = new URL(url);
                }
                catch (MalformedURLException e)
                {
                    return url;
                }
                
                String resultUrl = url;
                // The lookup key is the full URL string, not only the host.
                DnsRecord record = HttpDnsService.getInstance().getDnsRecord(url);
                if (record != null)
                {
                    List<String> ips = record.getIps();
                    if (ips != null && ips.size() != 0)
                    {
                        String ip = ips.get(0);
                        if (!TextUtils.isEmpty(ip))
                        {
                            String protocol = orialUrl.getProtocol();
                            int port = orialUrl.getPort();
                            String ref = orialUrl.getRef();
                            // Only the host changes. For a URL with port 8080, file /a?b=1 and ref
                            // top, the result joins the protocol, "://", the IP, ":8080", "/a?b=1"
                            // and "#top" in that order. Without an explicit port, getPort returns
                            // -1 and no port is written.
                            resultUrl = protocol + "://" + ip + (port != -1 ? ":" + port : "") + orialUrl.getFile() + (ref != null ? "#" + ref : "");
                            return resultUrl;
                        }
                    }
                }
            }
        }
        
        return url;
    }
}
