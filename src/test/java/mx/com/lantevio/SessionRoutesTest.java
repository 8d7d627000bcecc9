/*
 * Runs the whole Spring Boot app on a random port with Camel held unstarted, rewires the backend
 * route's HTTPS call to a mock endpoint, then posts to the servlet endpoints through
 * TestRestTemplate. callBackend makes the mock answer 401 with a fixed JSON body, and checks that
 * the client gets both back unchanged and that exactly one exchange carrying the common headers
 * arrived. Each test then checks the body, path, Authorization header or console log.
 */
package mx.com.lantevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import mx.com.lantevio.utils.Headers;

import org.apache.camel.CamelContext;
import org.apache.camel.EndpointInject;
import org.apache.camel.Message;
import org.apache.camel.builder.AdviceWith;
import org.apache.camel.component.mock.MockEndpoint;
import org.apache.camel.test.spring.junit5.CamelSpringBootTest;
import org.apache.camel.test.spring.junit5.UseAdviceWith;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

@CamelSpringBootTest
@UseAdviceWith
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ExtendWith(OutputCaptureExtension.class)
class SessionRoutesTest {

  @Autowired
  private CamelContext context;

  @Autowired
  private TestRestTemplate client;

  @EndpointInject("mock:backend")
  private MockEndpoint backend;

  @BeforeEach
  void replaceBackend() throws Exception {
    // @UseAdviceWith leaves the Camel context stopped so the route can be rewired before it
    // starts; the context is shared by all tests, so only the first run advises and starts it.
    if (!context.isStarted()) {
      AdviceWith.adviceWith(context, "backend", a -> a.weaveByToUri("https:*").replace().to("mock:backend"));
      context.start();
    }
    // Clears the exchanges counted in the previous test, so the counts below start at zero.
    backend.reset();
  }

  private Message callBackend(String endpoint) {
    // Stands in for the backend's answer: the status and body set here are what the assertions
    // below expect the client to receive.
    backend.whenAnyExchangeReceived(e -> {
      e.getMessage().setHeader(Headers.CAMEL_STATUS_CODE, 401);
      e.getMessage().setBody("{\"answer\":\"backend\"}");
    });
    // The posted text never reaches the backend as is; the route beans build the form body the
    // tests check.
    ResponseEntity<String> answer = client.postForEntity("/camel/" + endpoint, "ignored", String.class);
    assertEquals(HttpStatus.UNAUTHORIZED, answer.getStatusCode());
    assertEquals("{\"answer\":\"backend\"}", answer.getBody());
    assertEquals(1, backend.getReceivedCounter());
    Message sent = backend.getReceivedExchanges().get(0).getIn();
    Map<String, Object> headers = sent.getHeaders();
    assertEquals(Headers.CONTENT_TYPE_VALUE_URL_ENCODE, headers.get(Headers.CONTENT_TYPE));
    assertEquals(Headers.ACCEPT_VALUE, headers.get(Headers.ACCEPT));
    assertEquals(Headers.ACCEPT_LANGUAGE_VALUE, headers.get(Headers.ACCEPT_LANGUAGE));
    assertEquals(Headers.CHANNEL_ID_VALUE, headers.get(Headers.CHANNEL_ID));
    assertEquals(Headers.CLIENT_ID_VALUE, headers.get(Headers.CLIENT_ID));
    assertEquals(Headers.BUSINESS_CODE_VALUE, headers.get(Headers.BUSINESS_CODE));
    assertEquals(Headers.COUNTRY_CODE_VALUE, headers.get(Headers.COUNTRY_CODE));
    return sent;
  }

  @Test
  void loginSendsTheFormWithARandomUsername(CapturedOutput output) {
    Message sent = callBackend("login");
    String body = sent.getBody(String.class);
    assertTrue(body.startsWith("password=true&mobile=true&username="), body);
    // Username comes last, so the text after the final '=' is its value: "...username=42" gives
    // 42, and a non-number fails the test here.
    int username = Integer.parseInt(body.substring(body.lastIndexOf('=') + 1));
    assertTrue(username >= 1 && username <= 9999, body);
    assertEquals("portalserver/services/rest/api/v1/public/security/authentication/login",
        sent.getHeader(Headers.CAMEL_HTTP_PATH));
    assertNull(sent.getHeader(Headers.AUTHORIZATION));
    // The request log, written before any backend status exists, must show N/A as its httpCode.
    assertTrue(output.getOut().contains("***Mobile req"));
    assertTrue(output.getOut().contains("httpCode      N/A"));
  }

  @Test
  void logoutSendsTheAuthorizedCallAndKeepsItsCredentialOutOfTheLog(CapturedOutput output) {
    Message sent = callBackend("logout");
    assertEquals("mobile=true", sent.getBody(String.class));
    assertEquals("portalserver/services/rest/api/v1/private/security/authentication/logout",
        sent.getHeader(Headers.CAMEL_HTTP_PATH));
    assertEquals("authorization", sent.getHeader(Headers.AUTHORIZATION));
    // The backend still gets the literal credential while the log shows it masked.
    assertTrue(output.getOut().contains("Authorization=[PROTECTED]"));
    assertFalse(output.getOut().contains("Authorization=authorization"));
  }

  @Test
  void getIsRefused() {
    // httpMethodRestrict=POST makes the servlet refuse GET with 405 before the route runs, so the
    // mock stays at zero.
    assertEquals(HttpStatus.METHOD_NOT_ALLOWED, client.getForEntity("/camel/login", String.class).getStatusCode());
    assertEquals(0, backend.getReceivedCounter());
  }
}
