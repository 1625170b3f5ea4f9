package app.core;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Cache metadata for a response.
 */
public final class CacheEntry {

  /**
   * 'etag' from the response headers.
   */
  public String etag;

  /**
   * Date from the response headers.
   */
  public long serverDate;

  /** Last modified from response headers. */
  public long lastModified;

  /** TTL for this record. */
  public long ttl;

  /** Soft TTL for this record. */
  public long softTtl;

  /**
   * Response headers as received from server.
   */
  public Map responseHeaders = Collections.emptyMap();

  /**
   * All response headers.
   */
  public List allHeaders;

  /**
   * Raw data from this response.
   */
  public byte[] data;
}
