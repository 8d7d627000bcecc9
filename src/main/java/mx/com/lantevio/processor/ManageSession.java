/*
 * Prepares Camel exchanges for the backend login and logout calls. It sets a URL-encoded form body
 * and the CamelHttpPath header, built from the servlet context path. createSession delegates to
 * generateSession, which sends a random numeric username, while deleteSession sends only the
 * mobile flag.
 */
package mx.com.lantevio.processor;

import java.security.SecureRandom;

import javax.servlet.http.HttpServletRequest;

import mx.com.lantevio.utils.FunctionsUtils;
import mx.com.lantevio.utils.Headers;

import org.apache.camel.Exchange;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ManageSession {
    private static final Logger log = LoggerFactory.getLogger(ManageSession.class);

    @Autowired
    private HttpServletRequest httpServletRequest;    

    @Value("${citibanamex.bne.environment}")
    private String enviroment;
    private static final String PARAM_PASS = "password";
    public static final String FULL_SESSION = "fullSession";
    public static final String COUNT_DEFAULT = "1";

    public void createSession(Exchange exchange) {
        generateSession(exchange);

    }

    private void generateSession(Exchange exchange) {
        log.debug("attempting to create new session");

        int max = 9999;
        int min = 1;

        String type = "true";
        // random username in the range 1..9999
        String randomNumber = "" + (new SecureRandom().nextInt(max) + min);
        // For example, a random number of 42 gives the body password=true&mobile=true&username=42.
        String bodyUrlEncoded = PARAM_PASS+"="+type + "&" + "mobile=true" + "&" + "username=" + randomNumber;
        exchange.getIn().setBody(bodyUrlEncoded, String.class);
        // Falls back to "portalserver" when the request is absent or the application runs at the
        // root context.
        String context =  FunctionsUtils.validateContext(httpServletRequest);
        log.debug("context: {}", context );
        // Camel's HTTP components use this header as the path appended to the endpoint address, so
        // the login call goes to the context followed by the fixed login route.
        exchange.getIn()
        .setHeader(Headers.CAMEL_HTTP_PATH,
                context.concat("/services/rest/api/v1/public/security/authentication/login"));
    }

    public void deleteSession(Exchange exchange) {
        log.debug("attempting to delete session");
        String context =  FunctionsUtils.validateContext(httpServletRequest);
        log.debug("context: {}", context );
        String bodyUrlEncoded = "mobile=true";
        exchange.getIn().setBody(bodyUrlEncoded, String.class);
        // Same context rule as login, but the path points at the private logout route and the body
        // carries only the mobile flag.
        exchange.getIn().setHeader(Headers.CAMEL_HTTP_PATH,
        context.concat("/services/rest/api/v1/private/security/authentication/logout"));

    }      
}
