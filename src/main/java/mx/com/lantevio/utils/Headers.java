package mx.com.lantevio.utils;

/**
 * Holds the header names and fixed header values shared by the processors, usually as a NAME
 * constant paired with a matching NAME_VALUE. SetCommonHeaders writes most of these pairs,
 * BodyLogger masks the AUTHORIZATION header and reads the Camel names, and ManageSession sets
 * CAMEL_HTTP_PATH.
 */
public final class Headers {

  public static final String ACCEPT = "Accept";
  public static final String ACCEPT_VALUE = "application/json";
  public static final String ACCEPT_LANGUAGE = "Accept-Language";
  public static final String ACCEPT_LANGUAGE_VALUE = "es-MX";
  public static final String AUTHORIZATION = "Authorization";
  /**
   * These scheme prefixes end in a space so that a credential can be appended directly, e.g.
   * "Bearer " + token.
   */
  public static final String AUTHORIZATION_VALUE_BEARER = "Bearer ";
  public static final String AUTHORIZATION_VALUE_BASIC = "Basic ";
  public static final String CHANNEL_ID = "channelId";
  public static final String CHANNEL_ID_VALUE = "17189501";
  public static final String CLIENT_ID = "client_id";
  public static final String CLIENT_ID_VALUE = "YOUR_CLIENT_ID";
  public static final String CONTENT_TYPE = "Content-Type";
  public static final String CONTENT_TYPE_VALUE = "application/json";
  public static final String BUSINESS_CODE = "businessCode";
  public static final String BUSINESS_CODE_VALUE = "GCB";
  public static final String CONTENT_TYPE_VALUE_URL_ENCODE = "application/x-www-form-urlencoded";
  public static final String CACHE_CONTROL = "Cache-Control";
  public static final String CACHE_CONTROL_VALUE = "no-cache";
  public static final String SID = "sid";
  public static final String UUID = "uuid";
  public static final String UUID_VALUE = "17189501";
  /**
   * These three names match the header keys Camel's HTTP components use for the response code,
   * request path and request method; BodyLogger reads all three.
   */
  public static final String CAMEL_STATUS_CODE = "CamelHttpResponseCode";
  public static final String CAMEL_HTTP_PATH = "CamelHttpPath";
  public static final String CAMEL_HTTP_METHOD = "CamelHttpMethod";
  public static final String SESSION_NOT_REQUIRED = "sessionNotRequired";  
  public static final String COUNTRY_CODE = "countryCode";
  public static final String COUNTRY_CODE_VALUE = "MX";  
  public static final String MODULUS = "modulus";
  public static final String EXPONENT = "exponent";
  public static final String EVENT_ID = "Eventid";
  public static final String SCOPE = "Scope";
  public static final String FUNCTIONAL_SERVER_TAG = "functionalServer";
  public static final String COVERAGE_AREA_COOKIE = "CITI_SITE";
  public static final String CUSTOMER_ID = "customerId";
  public static final String LEGAL_REPRESENTATIVE = "legalRepresentative";
  public static final String TRANSACTION = "transaction";
  public static final String BACKBASE_USER_LOCATION = "BackbaseUserLocation";
  
  /**
   * The private constructor, together with the final class, keeps this a constants holder that
   * cannot be instantiated or extended.
   */
  private Headers() {}
}
