/*
 * Receives the parsed language array, synchronously, from Requester.loadLanguages.
 */
package coder.genuine.com.grammarchecker.listeners;

import coder.genuine.com.grammarchecker.languages.SupportedLanguage;

public interface LanguageLoadCompleteListener {
    void Complete(SupportedLanguage[] supportedLanguages);
}
