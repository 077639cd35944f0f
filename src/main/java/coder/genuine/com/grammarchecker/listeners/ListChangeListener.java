/*
 * Single callback that passes an integer count to its implementer.
 */
package coder.genuine.com.grammarchecker.listeners;

public interface ListChangeListener {
    void updateCount(int count);
}
