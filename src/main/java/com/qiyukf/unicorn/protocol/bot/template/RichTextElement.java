package com.qiyukf.unicorn.protocol.bot.template;

import com.qiyukf.unicorn.template.action.ActionTemplate;

/**
 * Its template id is not known, so it is never parsed.
 */
public class RichTextElement extends ActionTemplate {
}
