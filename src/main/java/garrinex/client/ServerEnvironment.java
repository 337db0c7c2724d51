package garrinex.client;

/**
 * Server-Environment-Typen
 */
public enum ServerEnvironment {
  /**
   * Names must match the upper-cased PTXEnvironment manifest value.
   */
  DEV
  , TEST // deprecated, handled like DEV
  , STAGE
  , LIVE ;
}
