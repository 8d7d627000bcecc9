/*
 * Adds the fixed request headers the backend expects to a Camel exchange. commonHeaders writes the
 * full set, including uuid and sid copied from exchange properties and the Authorization value.
 * completeHeaders writes the same fixed set without those three and records Authorization only as
 * an exchange property. Both edit the in message's header map in place and then set that same map
 * on the out message.
 */
package mx.com.lantevio.processor;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import mx.com.lantevio.utils.Headers;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SetCommonHeaders implements Processor {
    
    private static final Logger log = LoggerFactory.getLogger(SetCommonHeaders.class);

    @Autowired
    private HttpServletRequest request;

    @Value("${citibanamex.css.clientId}")
    private String clientId;
    /**
     * Without a ${...} placeholder Spring injects the literal text "authorization", so that is the
     * value used until setAuthorization replaces it.
     */
    @Value("authorization")
    private String authorization;    

    public void commonHeaders(Exchange exchange) {
        Map<String, Object> headers = exchange.getIn().getHeaders();

        headers.put(Headers.ACCEPT, Headers.ACCEPT_VALUE);
        headers.put(Headers.ACCEPT_LANGUAGE, Headers.ACCEPT_LANGUAGE_VALUE);
        headers.put(Headers.CHANNEL_ID, Headers.CHANNEL_ID_VALUE);
        headers.put(Headers.CLIENT_ID, clientId);
        headers.put(Headers.CONTENT_TYPE, Headers.CONTENT_TYPE_VALUE);
        // uuid and sid must have been set as exchange properties by an earlier step; otherwise
        // these headers are stored with null values.
        headers.put(Headers.UUID, exchange.getProperty(Headers.UUID));
        headers.put(Headers.SID, exchange.getProperty(Headers.SID));
        headers.put(Headers.AUTHORIZATION, getAuthorization());

        // Also kept as an exchange property, which stays with the exchange for the rest of the
        // route apart from any message headers.
        exchange.setProperty(Headers.AUTHORIZATION, getAuthorization());
        headers.put(Headers.BUSINESS_CODE, Headers.BUSINESS_CODE_VALUE);
        headers.put(Headers.COUNTRY_CODE, Headers.COUNTRY_CODE_VALUE);

        exchange.getOut().setHeaders(headers);
        // The in body is carried over explicitly, since the out message is given only the headers
        // above.
        exchange.getOut().setBody(exchange.getIn().getBody()); 
    }

    public void completeHeaders(Exchange exchange) {
        Map<String, Object> headers = exchange.getIn().getHeaders();
        headers.put(Headers.ACCEPT, Headers.ACCEPT_VALUE);
        headers.put(Headers.CONTENT_TYPE, Headers.CONTENT_TYPE_VALUE);       
        headers.put(Headers.ACCEPT_LANGUAGE, Headers.ACCEPT_LANGUAGE_VALUE);
        headers.put(Headers.COUNTRY_CODE, Headers.COUNTRY_CODE_VALUE);
        headers.put(Headers.BUSINESS_CODE, Headers.BUSINESS_CODE_VALUE);
        headers.put(Headers.CHANNEL_ID, Headers.CHANNEL_ID_VALUE);           
        headers.put(Headers.CLIENT_ID, clientId);
        exchange.setProperty(Headers.AUTHORIZATION, getAuthorization());
        exchange.getOut().setHeaders(headers);
    }

    private String generateRandomUUID() {
        return java.util.UUID.randomUUID().toString();
    }

    @Override
    public void process(Exchange exchange) {
        // the token value itself is not written to the log
        log.debug("Generated token: {}", getAuthorization() != null ? "[PROTECTED]" : null);        
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }
    
}
