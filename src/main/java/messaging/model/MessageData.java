/*
 * Holds one delivered push message as final fields: ids, type, collapse key, title, body,
 * priority, time to live, send time, package name and app version. platform and event are fixed to
 * ANDROID and MESSAGE_DELIVERED for every instance instead of being passed in.
 */
package messaging.model;

public final class MessageData {

    public final PlatformType platform = PlatformType.ANDROID;
    public final String packageName;
    public final String appVersion;

    public final String collapseKey;
    public final long sentTime;

    public final String senderId;
    public final String messageId;

    public final String title;
    public final String body;

    public final MessageType type;
    public final int priority;
    public final int ttl;

    public final MessageEventType event = MessageEventType.MESSAGE_DELIVERED;

    /**
     * Parameter order differs from field order: messageId comes before senderId, and title sits
     * between collapseKey and priority, so positional callers must follow this list.
     */
    public MessageData(long sentTime,
                       String messageId,
                       String senderId,
                       MessageType messageType,
                       String collapseKey,
                       String title,
                       int priority,
                       int ttl,
                       String body,
                       String packageName,
                       String appVersion) {
        this.sentTime = sentTime;
        this.messageId = messageId;
        this.senderId = senderId;
        this.type = messageType;
        this.collapseKey = collapseKey;
        this.title = title;
        this.priority = priority;
        this.ttl = ttl;
        this.body = body;
        this.packageName = packageName;
        this.appVersion = appVersion;
    }
}
