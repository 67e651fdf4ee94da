package com.qiyukf.unicorn.store;

import com.qiyukf.unicorn.message.evaluation.EvaluationConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The evaluation config the server gave per session. A session without one (or a null session id)
 * gets the config stored last.
 */
public final class EvaluationStore {

    private static final Map<String, EvaluationConfig> configs = new HashMap<>();
    private static EvaluationConfig last;

    public static synchronized void putEvaluationConfig(String sessionId, EvaluationConfig config) {
        configs.put(sessionId, config);
        last = config;
    }

    public static synchronized EvaluationConfig getEvaluationConfig(String sessionId) {
        EvaluationConfig config = configs.get(sessionId);
        return config != null ? config : last;
    }
}
