/*
 * Action template annotated with the template id "custom", with no members of its own.
 */
package com.qiyukf.unicorn.template.action;

import com.qiyukf.unicorn.message.Json.TemplateId;

@TemplateId("custom")
public class CustomTemplate extends ActionTemplate {
}
