/*
 * Writes a debug-level trace of each message passing through a Camel route, then passes the
 * message on unchanged. request and response differ only in their "req" or "res" tag. Each one
 * reads the body as text and turns a missing path, method or status header into "N/A". It masks
 * the Authorization header through headersForLog, hands the fields to writeLog, and copies the
 * headers and body to the out message so the next step sees the same content.
 */
package mx.com.lantevio.processor;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import mx.com.lantevio.utils.FunctionsUtils;
import mx.com.lantevio.utils.Headers;

import org.apache.camel.Exchange;
import org.apache.camel.util.CaseInsensitiveMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class BodyLogger {

  private static final Logger log = LoggerFactory.getLogger(BodyLogger.class);

  @Value("${citibanamex.bne.server.host}")
  private String host;  
  private static final String NO_INFORMATION = "N/A";
  private static final String PROTECTED = "[PROTECTED]";

  @Autowired
  private HttpServletRequest request;

  /**
   * Synchronized on the shared bean so that the eight log lines of one call are not interleaved
   * with those of another call through this bean.
   */
  public synchronized void request(Exchange exchange) {

    String in = exchange.getIn().getBody(String.class);

    String type = "req";

    writeLog(FunctionsUtils.validateField(exchange.getIn().getHeaders().get(Headers.CAMEL_HTTP_PATH), NO_INFORMATION),
        FunctionsUtils.validateField(exchange.getIn().getHeaders().get(Headers.CAMEL_HTTP_METHOD), NO_INFORMATION),
        FunctionsUtils.validateField(exchange.getIn().getHeaders().get(Headers.CAMEL_STATUS_CODE), NO_INFORMATION),
        headersForLog(exchange),
        in,
        type);
    // The out message gets the String read above as its body, so later steps receive text even
    // when the in body held another type.
    exchange.getOut().setHeaders(exchange.getIn().getHeaders());
    exchange.getOut().setBody(in);

  }

  public synchronized void response(Exchange exchange) {

    String in = exchange.getIn().getBody(String.class);

    String type = "res";
    writeLog(FunctionsUtils.validateField(exchange.getIn().getHeaders().get(Headers.CAMEL_HTTP_PATH), NO_INFORMATION),
        FunctionsUtils.validateField(exchange.getIn().getHeaders().get(Headers.CAMEL_HTTP_METHOD), NO_INFORMATION),
        FunctionsUtils.validateField(exchange.getIn().getHeaders().get(Headers.CAMEL_STATUS_CODE), NO_INFORMATION),
        headersForLog(exchange),
        in,
        type);
    exchange.getOut().setHeaders(exchange.getIn().getHeaders());
    exchange.getOut().setBody(in);
  }

  /**
   * The headers as text, with the Authorization value replaced so the credential stays out of the
   * log.
   */
  private String headersForLog(Exchange exchange) {
    // Works on a case-insensitive copy, so the Authorization name is matched in any letter case
    // while the exchange's own headers keep the real value.
    Map<String, Object> headers = new CaseInsensitiveMap(exchange.getIn().getHeaders());
    // Replaces only an existing, non-null value, e.g. {Authorization=Bearer abc,
    // Accept=application/json} is logged as {Authorization=[PROTECTED], Accept=application/json};
    // without the header the map is logged as is.
    headers.computeIfPresent(Headers.AUTHORIZATION, (name, value) -> PROTECTED);
    return headers.toString();
  }

  private boolean writeLog(String path, String method, String statusCode, String headers, String body, String type) {

    log.debug("***Mobile {}**************************************************", type);
    log.debug("Host          {}", "https://" + host);
    log.debug("Path          {}", path);
    log.debug("Method        {}", method);
    log.debug("httpCode      {}", statusCode);
    log.debug("Headers       {}", headers);
    log.debug("Body          {}", body);
    log.debug("**************************************************************");

    return true;
  }

}
