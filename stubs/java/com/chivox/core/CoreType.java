/*
 * Stand-in for the Chivox speech-scoring engine (com.chivox), which Maven Central does not serve:
 * only the members this app calls. It records and scores nothing: CoreService reports every
 * engine start, recording and replay as failed with ErrorCode.ENGINE_NOT_AVAILABLE.
 */
package com.chivox.core;

/** What is scored: an English word, a sentence, or a passage read aloud. */
public enum CoreType {
    en_word_score,
    en_sent_score,
    en_pred_score
}
