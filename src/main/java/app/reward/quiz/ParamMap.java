package app.reward.quiz;

import java.util.HashMap;

/**
 * API 요청 파라미터용 HashMap
 */
public final class ParamMap extends HashMap<String, String> {}
