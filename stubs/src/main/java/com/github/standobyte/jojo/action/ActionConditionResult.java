// Stand-in for the stand mod's ActionConditionResult: whether an action may be used, with the warning shown if not.
package com.github.standobyte.jojo.action;

import net.minecraft.util.text.ITextComponent;

public final class ActionConditionResult {
    public static final ActionConditionResult POSITIVE = new ActionConditionResult(true, null);
    public static final ActionConditionResult NEGATIVE = new ActionConditionResult(false, null);
    private final boolean positive;
    private final ITextComponent warning;

    private ActionConditionResult(boolean positive, ITextComponent warning) {
        this.positive = positive;
        this.warning = warning;
    }

    public static ActionConditionResult createNegative(ITextComponent warning) {
        return new ActionConditionResult(false, warning);
    }

    public boolean isPositive() {
        return positive;
    }

    public ITextComponent getWarning() {
        return warning;
    }
}
