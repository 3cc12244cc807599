/*
 * Wraps the first X509TrustManager taken from either a JKS key store loaded from a local file or
 * the platform's default trust store, and forwards every client, server and issuer check to it
 * unchanged. getInstance lazily builds one shared instance, but the public constructor can still
 * build separate ones.
 */
package com.tencent.ysdk.shell;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CertTrustManager implements X509TrustManager {
   X509TrustManager delegate;


   private static volatile CertTrustManager instance;


   /**
    * Double-checked locking on the volatile field builds the instance at most once; if the
    * constructor throws, the trace is printed and null is returned, so a later call tries again.
    */
   public static CertTrustManager getInstance() {
      if(instance == null) {
         synchronized(CertTrustManager.class) {
            if(instance == null) {
               try {
                  instance = new CertTrustManager();
               } catch (Exception ex) {
                  ex.printStackTrace();
                  instance = null;
               }
            }
         }
      }

      return instance;
   }

   public CertTrustManager() throws Exception {
      KeyStore keyStore = null;

      try {
         // If no JKS provider is available, the key store stays null and the default trust store
         // below is used instead.
         keyStore = KeyStore.getInstance("JKS");
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      TrustManager[] trustManagers;
      if(keyStore != null) {
         FileInputStream in = null;

         try {
            in = new FileInputStream("trustedCerts");
            keyStore.load(in, "passphrase".toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509", "SunJSSE");
            tmf.init(keyStore);
            trustManagers = tmf.getTrustManagers();
         } finally {
            if(in != null) {
               in.close();
            }

         }
      } else {
         TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
         // A null KeyStore makes the factory use its default trust anchors.
         tmf.init((KeyStore)null);
         trustManagers = tmf.getTrustManagers();
      }

      // Only the first X509TrustManager is kept; if the factory returns none, the constructor
      // throws.
      for(int i = 0; i < trustManagers.length; ++i) {
         TrustManager trustManager = trustManagers[i];
         if(trustManager instanceof X509TrustManager) {
            this.delegate = (X509TrustManager)trustManager;
            return;
         }
      }

      throw new Exception("Couldn\'t initialize");
   }

   @Override
   public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      this.delegate.checkClientTrusted(chain, authType);
   }

   @Override
   public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      this.delegate.checkServerTrusted(chain, authType);
   }

   @Override
   public X509Certificate[] getAcceptedIssuers() {
      return this.delegate.getAcceptedIssuers();
   }
}
