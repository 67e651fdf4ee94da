/*
 * Which side of an anchor message's time a history query reads.
 */
package im.service.msg.model;

public enum QueryDirection {
    QUERY_OLD,
    QUERY_NEW
}
