/*
 * Base for template messages that serialize through a CommandMessage delegate and take their type
 * name from the TemplateId annotation.
 */
package com.qiyukf.unicorn.template;

import com.qiyukf.unicorn.message.BaseMessage;
import com.qiyukf.unicorn.message.CommandMessage;
import com.qiyukf.unicorn.message.Json.TemplateId;

public abstract class BaseTemplate extends BaseMessage {

    private CommandMessage delegate;

    public final void setDelegate(CommandMessage delegate) {
        this.delegate = delegate;
    }

    /**
     * Looks at the runtime class, so CustomTemplate returns "custom"; the result is null when
     * getAnnotation finds none.
     */
    public final String getTemplateType() {
        TemplateId type = getClass().getAnnotation(TemplateId.class);
        return (type != null) ? type.value() : null;
    }

    @Override
    public String toJson(boolean serviceSdk) {
        // Fully delegated: setDelegate must be called first, because a null delegate here throws
        // NullPointerException.
        return delegate.toJson(serviceSdk);
    }

    public final CommandMessage getDelegate() {
        return delegate;
    }

    public boolean isAction() {
        return false;
    }
}
