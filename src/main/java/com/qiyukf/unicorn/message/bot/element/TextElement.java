package com.qiyukf.unicorn.message.bot.element;

import com.qiyukf.unicorn.template.action.ActionTemplate;

/**
 * Its template id is not known, so AttachmentFactory skips it.
 */
public class TextElement extends ActionTemplate {
}
