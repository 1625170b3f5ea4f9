package app.streaming;

import com.aldevel.android.provider.netflix.NetflixClient;

import logging.NetflixLogTag;

/**
 * Kind 1 of MetadataCallback (Netflix GraphQL metadata): its constructor and its case, which no
 * code of the app creates (the only creator would be the Netflix client, which the tree does not
 * have); kept unchanged and left out of the build.
 */
final class MetadataCallbackLibraryCases {
  /**
   * Argument order selects the kind. (String, future) gives kind 1, the GraphQL metadata path.
   */
  public MetadataCallback(String str, CompletableFuture completableFuture) {
    this.kind = 1;
    this.contentId = str;
    this.future = completableFuture;
  }

  static Object cases(Object obj, Object obj2) {
    switch (0) {
      default:
        ProviderInfo providerInfo = (ProviderInfo) obj;
        Throwable th2 = (Throwable) obj2;
        NetflixLogTag netflixLogTag = NetflixClient.rateLimiter;
        if (th2 != null) {
          // Failures are reported as NETFLIX_ERROR along with the content id, and then the future
          // fails.
          TelemetryItemBuilder createItem = TelemetryReporter.createItem(TelemetryEventType.NETFLIX_ERROR);
          createItem.recordAction("GraphQLMetadata", th2.toString(), "GraphQL Metadata Error");
          createItem.recordContent(str, "", "netflix", "");
          TelemetryReporter.report(createItem.build());
          completableFuture.completeExceptionally(th2);
        } else {
          RemoteLogger.submitLog(LogLevel.INFO, "Using GraphQL metadata");
          // The future completes before the success telemetry is built and reported.
          completableFuture.complete(providerInfo);
          TelemetryItemBuilder createItem2 = TelemetryReporter.createItem(TelemetryEventType.NETFLIX_GRAPHQL_METADATA_SUCCESS);
          createItem2.recordContent(str, "", "netflix", "");
          TelemetryReporter.report(createItem2.build());
        }
        return null;
    }
  }
}
