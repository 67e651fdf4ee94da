/*
 * Pairs a level's display name with the drawable resource id of its icon, for one EvaluationDialog
 * item.
 */
package com.qiyukf.unicorn.evaluation;

/**
 * ClassName:EvaluationLevel
 * 评价等级
 */
public final class EvaluationLevel {

    private String text;
    private int iconRes;

    public EvaluationLevel(String text, int iconRes) {
        this.text = text;
        this.iconRes = iconRes;
    }

    public final String getText() {
        return text;
    }

    public final int getIconRes() {
        return iconRes;
    }
}
