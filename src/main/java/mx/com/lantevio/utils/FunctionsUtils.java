/*
 * Static helpers used by the processors, most of which return a fallback value in place of null or
 * blank input.
 */
package mx.com.lantevio.utils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FunctionsUtils {

  private static final Logger log = LoggerFactory.getLogger(FunctionsUtils.class);

  private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

  private FunctionsUtils() {}

  public static String validateHeaders(Map<String, Object> headers, String headerToValidate, String defaultValue) {

    // A present key must map to a non-null value, because its toString is called.
    return headers.containsKey(headerToValidate) ? headers.get(headerToValidate).toString() : defaultValue;
  }

  public static String validateField(Object header, String defaultValue) {

    return header != null ? header.toString() : defaultValue;
  }

  public static boolean isNullOrEmpty(String str) {
    // Whitespace-only strings count as empty, so "  " returns true.
    return str == null || str.trim().isEmpty();
  }

  public static List<String> commaSeparatedToList(String commaSeparated) {
    // The pattern also drops spaces around each comma, so "a , b,c" gives [a, b, c]; split
    // discards trailing empty items, so "a,b," gives [a, b].
    String[] commaSeparatedArr = commaSeparated.split("\\s*,\\s*");
    return Arrays.stream(commaSeparatedArr).collect(Collectors.toList());
  }

  public static String validateDate(String date) {

    if (isNullOrEmpty(date)) {
      // Builds a new formatter per call because SimpleDateFormat is not thread-safe; the current
      // time is formatted in the default time zone.
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
      return simpleDateFormat.format(new Date());
    } else {
      // A non-blank date is returned as given, without checking its format.
      return date;
    }
  }  

  public static int validateInteger(Integer value) {
    return value == null ? 0 : value;
  }     
  
  public static String validateContext(HttpServletRequest httpServletRequest) {
    // A root-context application has an empty context path and so also gets the "portalserver"
    // fallback, which has no leading slash, unlike a servlet context path such as "/app".
    return (httpServletRequest != null && !httpServletRequest.getContextPath().isEmpty()) ? httpServletRequest.getContextPath()
        : "portalserver";
  }    
}
