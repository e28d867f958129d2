package com.androidex.http.task;

import com.androidex.http.exception.ClientErrorException;
import com.androidex.http.exception.ServerErrorException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.HttpClientConnectionManager;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * apache HttpClient 的封装。所有经它发出的请求都在 executeHttpResponse 里按
 * 系统属性 app.server.url 改写主机(见 rewriteUrl)。
 */
public class HttpTaskClient {

    public static final String PROP_SERVER_URL = "app.server.url";
    public static final String HEADER_ORIGINAL_HOST = "X-Original-Host";

    private final CloseableHttpClient mClient;

    private HttpTaskClient(CloseableHttpClient client) {
        mClient = client;
    }

    /** 单连接的客户端，适合一个线程顺序发请求 */
    public static HttpTaskClient newDefaultHttpClient(int timeoutMillis) {
        return new HttpTaskClient(build(new BasicHttpClientConnectionManager(newRegistry()), timeoutMillis));
    }

    /** 连接池客户端，可被多个线程同时使用 */
    public static HttpTaskClient newThreadSafeHttpClient(int timeoutMillis) {
        PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager(newRegistry());
        cm.setMaxTotal(32);
        cm.setDefaultMaxPerRoute(8);
        return new HttpTaskClient(build(cm, timeoutMillis));
    }

    /**
     * https 用 JDK 的 SSLSocketFactory 和默认主机名校验：httpclient 自带的 SSLConnectionSocketFactory
     * 依赖的 org.apache.http.conn.ssl 类与 Android 框架中的旧版同名，不能加载。
     */
    private static Registry<ConnectionSocketFactory> newRegistry() {
        return RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                .register("https", new TlsSocketFactory())
                .build();
    }

    private static CloseableHttpClient build(HttpClientConnectionManager cm, int timeout) {
        RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout).setSocketTimeout(timeout)
                .setConnectionRequestTimeout(timeout).build();
        return HttpClientBuilder.create().setConnectionManager(cm).setDefaultRequestConfig(config).build();
    }

    /**
     * 设置了系统属性 app.server.url(如 http://127.0.0.1:8089)时，把 http/https 地址的
     * scheme、主机和端口换成它，保留路径和查询串；未设置或不是 http(s) 地址时原样返回。
     */
    public static String rewriteUrl(String url) {
        String base = System.getProperty(PROP_SERVER_URL);
        if (base == null || base.trim().length() == 0 || url == null) {
            return url;
        }
        String lower = url.toLowerCase();
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = hostStart;
        while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
            pathStart++;
        }
        base = base.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + url.substring(pathStart);
    }

    /**
     * 执行请求，返回 2xx/3xx 响应；4xx 抛 ClientErrorException，5xx 抛 ServerErrorException
     * (都先释放连接)。
     */
    public HttpResponse executeHttpResponse(HttpUriRequest request) throws IOException, ServerErrorException, ClientErrorException {
        URI uri = request.getURI();
        String rewritten = rewriteUrl(uri.toString());
        if (!uri.toString().equals(rewritten) && request instanceof HttpRequestBase) {
            ((HttpRequestBase) request).setURI(URI.create(rewritten));
            request.setHeader(HEADER_ORIGINAL_HOST, uri.getHost());
        }
        HttpResponse response;
        try {
            response = mClient.execute(request);
        } catch (NoSuchMethodError e) {
            // 连接超时时 httpclient 要构造的 ConnectTimeoutException 与 Android 框架中的旧版同名而缺少该构造方法
            throw new SocketTimeoutException("connect timed out: " + uri.getHost());
        }
        int code = response.getStatusLine().getStatusCode();
        if (code >= 400) {
            EntityUtils.consumeQuietly(response.getEntity());
            if (code >= 500) {
                throw new ServerErrorException(code);
            }
            throw new ClientErrorException(code);
        }
        return response;
    }

    public HttpEntity executeHttpEntity(HttpUriRequest request) throws IOException, ServerErrorException, ClientErrorException {
        return executeHttpResponse(request).getEntity();
    }

    public void shutdown() {
        try {
            mClient.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static final class TlsSocketFactory implements LayeredConnectionSocketFactory {

        @Override
        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                                    InetSocketAddress localAddress, HttpContext context) throws IOException {
            Socket sock = socket != null ? socket : createSocket(context);
            if (localAddress != null) {
                sock.bind(localAddress);
            }
            sock.connect(remoteAddress, connectTimeout);
            // 握手期间也要有读超时，否则对方不应答时会一直等待
            if (sock.getSoTimeout() == 0) {
                sock.setSoTimeout(connectTimeout);
            }
            return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
            ssl.startHandshake();
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(target, ssl.getSession())) {
                ssl.close();
                throw new SSLPeerUnverifiedException("host name does not match the certificate: " + target);
            }
            return ssl;
        }
    }
}
