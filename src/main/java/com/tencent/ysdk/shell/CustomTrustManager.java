/*
 * Builds an X509 trust manager and forwards every certificate check to it. The constructor first
 * tries a JKS key store loaded from the file "trustedCerts" through a SunX509/SunJSSE factory. If
 * no JKS store type exists, it uses the platform default factory instead. getInstance lazily
 * creates one shared instance, and any constructor failure leaves it null.
 */
package com.tencent.ysdk.shell;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that delegates to the first X509 trust manager built from the "trustedCerts"
 * key store, or from the platform default when no JKS key store is available.
 */
public class CustomTrustManager implements X509TrustManager
{
	/**
	 * Volatile so the double-checked locking in getInstance sees a fully constructed object.
	 */
	private static volatile CustomTrustManager instance;

	/**
	 * Set by the constructor to the first X509 manager found; the three check methods dereference
	 * it.
	 */
	X509TrustManager delegate;

	public CustomTrustManager() throws Exception
	{
		KeyStore trustStore = null;
		try
		{
			trustStore = KeyStore.getInstance("JKS");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		TrustManager[] trustManagers;

		// Only a missing JKS type reaches the default branch; a missing file or failed load throws
		// out of the constructor after finally closes the stream.
		if (trustStore != null)
		{
			InputStream in = null;
			try
			{
				in = new FileInputStream("trustedCerts");
				trustStore.load(in, "passphrase".toCharArray());
				TrustManagerFactory tmf;

				tmf = TrustManagerFactory.getInstance("SunX509", "SunJSSE");

				tmf.init(trustStore);
				trustManagers = tmf.getTrustManagers();
			}
			finally
			{
				if (in != null)
				{
					in.close();
					in = null;
				}
			}
		}
		else
		{
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null key store makes the factory use the platform's default trust anchors.
			tmf.init((KeyStore)null);

			trustManagers = tmf.getTrustManagers();
		}
		for (int i = 0; i < trustManagers.length; i++)
		{
			if (trustManagers[i] instanceof X509TrustManager)
			{
				delegate = (X509TrustManager)trustManagers[i];
				return;
			}
		}
		throw new Exception("Couldn't initialize");
	}

	public static CustomTrustManager getInstance()
	{
		// On failure null is returned, and the next call tries construction again.
		if (instance == null)
		{
			synchronized (CustomTrustManager.class)
			{
				if (instance == null)
				{
					try
					{
						instance = new CustomTrustManager();
					}
					catch (Exception e)
					{
						e.printStackTrace();
						instance = null;
					}
				}
			}

		}

		return instance;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		delegate.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		delegate.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return delegate.getAcceptedIssuers();
	}
}
