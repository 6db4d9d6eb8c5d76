/*
 * Builds TLS helpers that rely only on platform defaults: a TLS socket factory whose trust manager
 * comes from the default trust store, and a hostname verifier that hands each check to the default
 * verifier. createSSLSocketFactory uses createSystemTrustManager, so both share one source of
 * trust. Either factory method returns null when setup throws, because exceptions are caught and
 * dropped.
 */
package com.task.engage.net.network;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSLSocketFactoryUtils
 * 1. 创建使用系统证书校验的SSLSocketFactory
 * 2. 创建自定义的HostnameVerifier
 */
public class SSLSocketFactoryUtils {

    /**
     * 创建使用系统证书校验的SSLSocketFactory
     */
    public static SSLSocketFactory createSSLSocketFactory(){
        // Stays null if any step below throws, and that null is what the caller gets.
        SSLSocketFactory ssfFactory=null;
        try{
            SSLContext sslContext =SSLContext.getInstance("TLS");
            // Trust comes from the platform default trust store, so certificates are checked.
            sslContext.init(null,new TrustManager[]{createSystemTrustManager()}, new SecureRandom());
            ssfFactory=sslContext.getSocketFactory();
        }catch (Exception e){}
        return ssfFactory;
    }

    /**
     * 获取系统默认的证书校验类
     */
    public static X509TrustManager createSystemTrustManager(){
        X509TrustManager systemTrustManager = null;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust store.
            factory.init((KeyStore) null);
            // The first X509TrustManager found is taken; if there is none, the method returns
            // null.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    systemTrustManager = (X509TrustManager) manager;
                    break;
                }
            }
        }catch (Exception e){}
        return systemTrustManager;
    }

    /**
     * 创建自定义的HostnameVerifier
     */
    public static class SystemHostnameVerifier implements HostnameVerifier{
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The default verifier is looked up on every call, so a later change to
            // HttpsURLConnection's default applies here too.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
