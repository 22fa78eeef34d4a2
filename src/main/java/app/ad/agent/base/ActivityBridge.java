/*
 * Adds no members; implementers supply only the inherited activity and view-binding contract.
 */
package app.ad.agent.base;

public interface ActivityBridge extends ActivityHost {
}
