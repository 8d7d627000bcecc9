/*
 * Checks the FunctionsUtils helpers directly, without Spring: defaults for absent or null values,
 * blank detection, comma splitting, date defaulting and the context fallback.
 */
package mx.com.lantevio.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class FunctionsUtilsTest {

  @Test
  void absentOrNullValuesGiveTheDefault() {
    Map<String, Object> headers = Map.of(Headers.CAMEL_HTTP_PATH, "/login");
    assertEquals("/login", FunctionsUtils.validateHeaders(headers, Headers.CAMEL_HTTP_PATH, "N/A"));
    assertEquals("N/A", FunctionsUtils.validateHeaders(headers, Headers.CAMEL_HTTP_METHOD, "N/A"));
    // A present value comes back as its string form, so the Integer 200 gives "200".
    assertEquals("200", FunctionsUtils.validateField(200, "N/A"));
    assertEquals("N/A", FunctionsUtils.validateField(null, "N/A"));
    assertEquals(0, FunctionsUtils.validateInteger(null));
    assertEquals(7, FunctionsUtils.validateInteger(7));
  }

  @Test
  void whitespaceCountsAsEmpty() {
    assertTrue(FunctionsUtils.isNullOrEmpty(null));
    assertTrue(FunctionsUtils.isNullOrEmpty(" \t"));
    assertFalse(FunctionsUtils.isNullOrEmpty(" a "));
  }

  @Test
  void commasAndTheirSpacesSplitTheList() {
    // Spaces around each comma are dropped from the items.
    assertEquals(List.of("a", "b", "c"), FunctionsUtils.commaSeparatedToList("a , b,c"));
  }

  @Test
  void blankDateGivesNow() throws Exception {
    // The formatted date has no milliseconds, so the lower bound is cut to whole seconds:
    // 1700000000789 becomes 1700000000000, which the parsed time can't fall below.
    long before = System.currentTimeMillis() / 1000 * 1000;
    String now = FunctionsUtils.validateDate(" ");
    long parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(now).getTime();
    assertTrue(parsed >= before && parsed <= System.currentTimeMillis(), now);
    // A non-blank date comes back unchanged.
    assertEquals("2026-01-02 03:04:05", FunctionsUtils.validateDate("2026-01-02 03:04:05"));
  }

  @Test
  void contextFallsBackToPortalserver() {
    MockHttpServletRequest request = new MockHttpServletRequest();
    assertEquals("portalserver", FunctionsUtils.validateContext(null));
    // A request with no context path set falls back like a null request.
    assertEquals("portalserver", FunctionsUtils.validateContext(request));
    request.setContextPath("/app");
    assertEquals("/app", FunctionsUtils.validateContext(request));
  }
}
