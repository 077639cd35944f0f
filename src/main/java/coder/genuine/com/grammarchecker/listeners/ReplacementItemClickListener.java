/*
 * Callback that carries a chosen replacement word together with its Match.
 */
package coder.genuine.com.grammarchecker.listeners;

import coder.genuine.com.grammarchecker.data.Match;

public interface ReplacementItemClickListener {
    void replacementClicked(String replacedWord, Match m);
}
