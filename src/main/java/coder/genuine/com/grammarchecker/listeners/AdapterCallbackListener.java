/*
 * Single no-argument callback that an implementer uses to refresh its list.
 */
package coder.genuine.com.grammarchecker.listeners;

public interface AdapterCallbackListener {
    void updateRecyclerView();
}
