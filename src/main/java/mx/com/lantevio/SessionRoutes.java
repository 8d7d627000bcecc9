package mx.com.lantevio;

import mx.com.lantevio.utils.Headers;

import org.apache.camel.builder.RouteBuilder;
import org.springframework.stereotype.Component;

/**
 * The client's login and logout endpoints: each prepares the backend call with the beans and
 * hands the backend's status and body back to the client as they came.
 */
@Component
public class SessionRoutes extends RouteBuilder {

  @Override
  public void configure() {
    // httpMethodRestrict makes the servlet answer 405 to any other method before the route runs,
    // so the backend is never called.
    from("servlet:login?httpMethodRestrict=POST").routeId("login")
        .bean("setCommonHeaders", "completeHeaders")
        .bean("manageSession", "createSession")
        .to("direct:backend");

    // Unlike login, logout sends an Authorization header to the backend, and the tests expect it
    // masked in the log.
    from("servlet:logout?httpMethodRestrict=POST").routeId("logout")
        .bean("setCommonHeaders", "commonHeaders")
        .process("setCommonHeaders")
        .bean("manageSession", "deleteSession")
        .to("direct:backend");

    // Both calls send a form body. bridgeEndpoint keeps the client's request URI from replacing
    // the backend's; the path is the CamelHttpPath that ManageSession set.
    from("direct:backend").routeId("backend")
        .setHeader(Headers.CONTENT_TYPE, constant(Headers.CONTENT_TYPE_VALUE_URL_ENCODE))
        .bean("bodyLogger", "request")
        .to("https://{{citibanamex.bne.server.host}}?bridgeEndpoint=true&throwExceptionOnFailure=false")
        .bean("bodyLogger", "response");
  }
}
