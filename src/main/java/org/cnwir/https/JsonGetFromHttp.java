/*
 * Sends HttpURLConnection requests with 10-second connect and read timeouts and returns the body
 * only for HTTP 200. post and get pass the fetched text to the request's jsonParser. Any exception
 * during the fetch becomes null instead of propagating.
 */
package org.cnwir.https;

import com.brilenia.Teacher.bean.RequestVo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** Fetches a URL's body: form POSTs and GETs, null on any failure. */
public class JsonGetFromHttp {

  private static final int TIMEOUT = 10000;

  public static String PostLoadJson(String url, Map<String, String> params) {
    try {
      StringBuilder form = new StringBuilder();
      // Fields are joined in the map's iteration order; for example a="x y" and b=null encode as
      // a=x+y&b=. A null params map throws inside the try and so also returns null.
      for (Map.Entry<String, String> e : params.entrySet()) {
        if (form.length() > 0) {
          form.append('&');
        }
        form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
      }
      HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
      conn.setConnectTimeout(TIMEOUT);
      conn.setReadTimeout(TIMEOUT);
      conn.setRequestMethod("POST");
      // Output must be enabled before getOutputStream is called.
      conn.setDoOutput(true);
      conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
      OutputStream out = conn.getOutputStream();
      out.write(form.toString().getBytes("UTF-8"));
      out.close();
      return read(conn);
    } catch (Exception e) {
      return null;
    }
  }

  public static String GetDownloadJson(String url) {
    try {
      HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
      conn.setConnectTimeout(TIMEOUT);
      conn.setReadTimeout(TIMEOUT);
      return read(conn);
    } catch (Exception e) {
      return null;
    }
  }

  public static Object post(RequestVo vo) {
    String json = PostLoadJson(vo.requestUrl, vo.requestDataMap);
    // A failed fetch returns null without calling the parser; exceptions thrown by parseJSON are
    // not caught here.
    return json == null ? null : vo.jsonParser.parseJSON(json);
  }

  public static Object get(RequestVo vo) {
    String json = GetDownloadJson(vo.requestUrl);
    return json == null ? null : vo.jsonParser.parseJSON(json);
  }

  private static String read(HttpURLConnection conn) throws Exception {
    // Any other status code returns null without reading the body.
    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
      return null;
    }
    InputStream in = conn.getInputStream();
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    byte[] b = new byte[4096];
    // read returns -1 at end of stream. Decoding waits until every byte is buffered, so a
    // multi-byte UTF-8 character split across two 4096-byte reads still decodes whole.
    for (int n; (n = in.read(b)) > 0; ) {
      buf.write(b, 0, n);
    }
    in.close();
    return buf.toString("UTF-8");
  }
}
